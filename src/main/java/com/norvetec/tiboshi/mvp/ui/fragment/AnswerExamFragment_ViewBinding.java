/*
 * Binds the question fragment's views, its feedback click handler and two colour resources. The
 * constructor looks up each required view in the inflated layout and assigns it to a field of the
 * fragment. It wires the feedback view's click to onViewClicked and resolves the colours once.
 * unbind reverses this and may run only once.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.mvp.ui.views.NoScrollListView;

public class AnswerExamFragment_ViewBinding implements Unbinder {
  public AnswerExamFragment target;

  /**
   * The feedback view is kept here so unbind can detach its click listener after the fragment's
   * field is cleared.
   */
  public View feedbackView;

  @UiThread
  public AnswerExamFragment_ViewBinding(final AnswerExamFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist with the expected type. The quoted description names
    // the field in the error raised when it does not.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.answerQuestion_title_tv, "field 'titleTv'", TextView.class);
    target.choiceLv = Utils.findRequiredViewAsType(source, R.id.answerQuestion_choice_lv, "field 'choiceLv'", NoScrollListView.class);
    target.correctAnswerTv = Utils.findRequiredViewAsType(source, R.id.answerQuestion_correctAnswer_tv, "field 'correctAnswerTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.answerQuestion_feedback_tv, "field 'feedbackTv' and method 'onViewClicked'");
    target.feedbackTv = Utils.castView(view, R.id.answerQuestion_feedback_tv, "field 'feedbackTv'", TextView.class);
    feedbackView = view;
    // The debouncing listener ignores rapid repeat clicks before they reach onViewClicked, on top
    // of the fragment's own double-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.selectedAnswerTv = Utils.findRequiredViewAsType(source, R.id.answerQuestion_selectedAnswer_tv, "field 'selectedAnswerTv'", TextView.class);
    target.correctRateTv = Utils.findRequiredViewAsType(source, R.id.answerQuestion_correctRate_tv, "field 'correctRateTv'", TextView.class);
    target.answerIconIv = Utils.findRequiredViewAsType(source, R.id.answerQuestion_answerIcon_iv, "field 'answerIconIv'", ImageView.class);
    target.choiceAnswerCl = Utils.findRequiredViewAsType(source, R.id.answerQuestion_choiceAnswer_cl, "field 'choiceAnswerCl'", ConstraintLayout.class);
    target.writingEt = Utils.findRequiredViewAsType(source, R.id.answerQuestion_writing_et, "field 'writingEt'", EditText.class);
    target.daanTv = Utils.findRequiredViewAsType(source, R.id.answerQuestion_daan_tv, "field 'daanTv'", TextView.class);
    target.jiexiTv = Utils.findRequiredViewAsType(source, R.id.itemAnswer_jiexi_tv, "field 'jiexiTv'", TextView.class);

    Context context = source.getContext();
    // The colours are resolved from the layout's context and stored as plain ints, so they are
    // fixed at bind time.
    target.green_5_210_160 = ContextCompat.getColor(context, R.color.green_5_210_160);
    target.red_255_115_115 = ContextCompat.getColor(context, R.color.red_255_115_115);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerExamFragment target = this.target;
    // A second unbind call fails here because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.choiceLv = null;
    target.correctAnswerTv = null;
    target.feedbackTv = null;
    target.selectedAnswerTv = null;
    target.correctRateTv = null;
    target.answerIconIv = null;
    target.choiceAnswerCl = null;
    target.writingEt = null;
    target.daanTv = null;
    target.jiexiTv = null;

    // The listener is removed so the view no longer holds a reference to the fragment.
    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}
