/*
 * Looks up the two text views of a TypeJobViewHolder in its item view by id and stores them in the
 * holder's fields, and unbind sets them back to null. A second unbind finds target already null
 * and throws.
 */
package com.norvetec.tiboshi.mvp.ui.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class TypeJobRecyclerAdapter$TypeJobViewHolder_ViewBinding implements Unbinder {
  private TypeJobRecyclerAdapter.TypeJobViewHolder target;

  @UiThread
  public TypeJobRecyclerAdapter$TypeJobViewHolder_ViewBinding(
      TypeJobRecyclerAdapter.TypeJobViewHolder target, View source) {
    this.target = target;

    // Both lookups are required: if the id is missing or the view is not a TextView,
    // findRequiredViewAsType throws, and the quoted field name goes into its error message.
    target.typejob_recycler_item_group_tv = Utils.findRequiredViewAsType(source, R.id.typejob_recycler_item_group_tv, "field 'typejob_recycler_item_group_tv'", TextView.class);
    target.typejob_recycler_item_child_tv = Utils.findRequiredViewAsType(source, R.id.typejob_recycler_item_child_tv, "field 'typejob_recycler_item_child_tv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    TypeJobRecyclerAdapter.TypeJobViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typejob_recycler_item_group_tv = null;
    target.typejob_recycler_item_child_tv = null;
  }
}
