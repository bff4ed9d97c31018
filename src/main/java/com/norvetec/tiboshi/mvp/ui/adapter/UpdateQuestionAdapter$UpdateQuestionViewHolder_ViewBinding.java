/*
 * Finds the title TextView and badge view of an UpdateQuestionViewHolder by id, and reads two
 * colour resources into int fields through the item view's context. unbind clears only the two
 * view references, leaving the colour ints as they are, and a second unbind throws.
 */
package com.norvetec.tiboshi.mvp.ui.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class UpdateQuestionAdapter$UpdateQuestionViewHolder_ViewBinding implements Unbinder {
  private UpdateQuestionAdapter.UpdateQuestionViewHolder target;

  @UiThread
  public UpdateQuestionAdapter$UpdateQuestionViewHolder_ViewBinding(
      UpdateQuestionAdapter.UpdateQuestionViewHolder target, View source) {
    this.target = target;

    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    // The badge is looked up as a plain View, so any view type with that id is accepted, but the
    // view must exist.
    target.badge = Utils.findRequiredView(source, R.id.badge, "field 'badge'");
    Context context = source.getContext();
    target.black_51 = ContextCompat.getColor(context, R.color.black_51);
    target.gray_153 = ContextCompat.getColor(context, R.color.gray_153);
  }

  @CallSuper
  @Override
  public void unbind() {
    UpdateQuestionAdapter.UpdateQuestionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
    target.badge = null;
  }
}
