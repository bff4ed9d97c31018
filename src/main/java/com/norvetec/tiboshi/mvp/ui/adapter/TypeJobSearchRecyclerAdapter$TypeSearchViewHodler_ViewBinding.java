/*
 * Finds the single text view of a TypeSearchViewHodler in its item view by id and clears it on
 * unbind. Calling unbind again after the binding is cleared throws.
 */
package com.norvetec.tiboshi.mvp.ui.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class TypeJobSearchRecyclerAdapter$TypeSearchViewHodler_ViewBinding implements Unbinder {
  private TypeJobSearchRecyclerAdapter.TypeSearchViewHodler target;

  @UiThread
  public TypeJobSearchRecyclerAdapter$TypeSearchViewHodler_ViewBinding(
      TypeJobSearchRecyclerAdapter.TypeSearchViewHodler target, View source) {
    this.target = target;

    // Throws when the id is missing or the view is not a TextView, and the quoted field name goes
    // into the error message.
    target.typejob_search_recycler_item_tv = Utils.findRequiredViewAsType(source, R.id.typejob_search_recycler_item_tv, "field 'typejob_search_recycler_item_tv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    TypeJobSearchRecyclerAdapter.TypeSearchViewHodler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typejob_search_recycler_item_tv = null;
  }
}
