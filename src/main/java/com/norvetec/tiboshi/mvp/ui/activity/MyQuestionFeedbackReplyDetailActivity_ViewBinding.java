/*
 * Binds the reply-detail screen's RecyclerView into the activity. Clicks on the question frame and
 * on the continue-feedback view go to its onViewClicked(View), which switches on the view id. The
 * two clickable views are held here so unbind can remove their listeners. unbind runs once and
 * clears the recycler field and both listeners.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class MyQuestionFeedbackReplyDetailActivity_ViewBinding implements Unbinder {
  public MyQuestionFeedbackReplyDetailActivity target;

  public View viewExamQuestion;

  public View viewContinueFeedback;

  @UiThread
  public MyQuestionFeedbackReplyDetailActivity_ViewBinding(
      MyQuestionFeedbackReplyDetailActivity target) {
    // Uses the window's decor view, so binding must follow setting the content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyQuestionFeedbackReplyDetailActivity_ViewBinding(
          final MyQuestionFeedbackReplyDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // Neither clickable view is stored on the activity; only these fields keep a reference to it.
    view = Utils.findRequiredView(source, R.id.exam_question_fr, "method 'onViewClicked'");
    viewExamQuestion = view;
    // Debouncing ignores a second tap while the first is still being handled, which could
    // otherwise start the result screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_feedback_tv, "method 'onViewClicked'");
    viewContinueFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQuestionFeedbackReplyDetailActivity target = this.target;
    // Calling unbind twice throws, since the target reference is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    viewExamQuestion.setOnClickListener(null);
    viewExamQuestion = null;
    viewContinueFeedback.setOnClickListener(null);
    viewContinueFeedback = null;
  }
}
