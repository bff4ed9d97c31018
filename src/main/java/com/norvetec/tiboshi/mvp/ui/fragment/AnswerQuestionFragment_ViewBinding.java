/*
 * Connects the annotated view fields of AnswerQuestionFragment to views in the given layout and
 * resolves its two colours; unbind undoes this. The constructor needs the fragment's view to
 * exist, because every lookup is required. unbind may run only once, and afterwards the fragment's
 * view fields are null.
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

public class AnswerQuestionFragment_ViewBinding implements Unbinder {
    public AnswerQuestionFragment target;

    /**
     * Kept so that unbind can detach the click listener installed on it.
     */
    public View feedbackView;

    @UiThread
    public AnswerQuestionFragment_ViewBinding(final AnswerQuestionFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type, and names the field in the message.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.answerQuestion_title_tv, "field 'titleTv'", TextView.class);
        target.choiceLv = Utils.findRequiredViewAsType(source, R.id.answerQuestion_choice_lv, "field 'choiceLv'", NoScrollListView.class);
        target.correctAnswerTv = Utils.findRequiredViewAsType(source, R.id.answerQuestion_correctAnswer_tv, "field 'correctAnswerTv'", TextView.class);
        // The feedback view is looked up once and then cast, so the same view serves as the field
        // and carries the click handler.
        view = Utils.findRequiredView(source, R.id.answerQuestion_feedback_tv, "field 'feedbackTv' and method 'onViewClicked'");
        target.feedbackTv = Utils.castView(view, R.id.answerQuestion_feedback_tv, "field 'feedbackTv'", TextView.class);
        feedbackView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled; this comes on top of the fragment's own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.selectedAnswerTv = Utils.findRequiredViewAsType(source, R.id.answerQuestion_selectedAnswer_tv, "field 'selectedAnswerTv'", TextView.class);
        target.correctRateTv = Utils.findRequiredViewAsType(source, R.id.answerQuestion_correctRate_tv, "field 'correctRateTv'", TextView.class);
        target.answerIconIv = Utils.findRequiredViewAsType(source, R.id.answerQuestion_answerIcon_iv, "field 'answerIconIv'", ImageView.class);
        target.choiceAnswerCl = Utils.findRequiredViewAsType(source, R.id.answerQuestion_choiceAnswer_cl, "field 'choiceAnswerCl'", ConstraintLayout.class);
        target.writingEt = Utils.findRequiredViewAsType(source, R.id.answerQuestion_writing_et, "field 'writingEt'", EditText.class);
        target.seeAnswerTv = Utils.findRequiredViewAsType(source, R.id.answerQuestion_seeAnswer_tv, "field 'seeAnswerTv'", TextView.class);
        target.daanTv = Utils.findRequiredViewAsType(source, R.id.answerQuestion_daan_tv, "field 'daanTv'", TextView.class);
        target.jiexiTv = Utils.findRequiredViewAsType(source, R.id.itemAnswer_jiexi_tv, "field 'jiexiTv'", TextView.class);

        Context context = source.getContext();
        // Colours are resolved from the view's context, so theme and configuration variants apply.
        target.green_5_210_160 = ContextCompat.getColor(context, R.color.green_5_210_160);
        target.red_255_115_115 = ContextCompat.getColor(context, R.color.red_255_115_115);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnswerQuestionFragment target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The colour ints stay set; only view references are cleared.
        target.titleTv = null;
        target.choiceLv = null;
        target.correctAnswerTv = null;
        target.feedbackTv = null;
        target.selectedAnswerTv = null;
        target.correctRateTv = null;
        target.answerIconIv = null;
        target.choiceAnswerCl = null;
        target.writingEt = null;
        target.seeAnswerTv = null;
        target.daanTv = null;
        target.jiexiTv = null;

        feedbackView.setOnClickListener(null);
        feedbackView = null;
    }
}
