/*
 * Binds and releases QuestionBankFragment's two views. The constructor looks up the list and the
 * sticky header by id, failing if either is missing or of the wrong type. unbind nulls both fields
 * and refuses a second call.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class QuestionBankFragment_ViewBinding implements Unbinder {
  public QuestionBankFragment target;

  @UiThread
  public QuestionBankFragment_ViewBinding(QuestionBankFragment target, View source) {
    this.target = target;

    target.question_rlv = Utils.findRequiredViewAsType(source, R.id.question_rlv, "field 'question_rlv'", RecyclerView.class);
    target.top_suspension = Utils.findRequiredViewAsType(source, R.id.top_suspension, "field 'top_suspension'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionBankFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target here makes a repeated unbind throw the exception above.
    this.target = null;

    target.question_rlv = null;
    target.top_suspension = null;
  }
}
