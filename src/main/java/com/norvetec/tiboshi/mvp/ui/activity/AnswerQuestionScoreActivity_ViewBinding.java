/*
 * Connects the score activity's twelve views to its fields and sends clicks on five of them, the
 * wrong, favourite, notes and continue frames and the redo text, to onViewClicked through
 * debouncing listeners. unbind nulls every field, detaches each listener and may be called only
 * once. The one-argument constructor takes the window's decor view as the root.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class AnswerQuestionScoreActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  public AnswerQuestionScoreActivity target;

  /**
   * Each clickable view is kept in its own field so unbind can detach its listener after the
   * activity's fields are nulled.
   */
  public View wrongFlView;

  public View favoriteFlView;

  public View notesFlView;

  public View continueFlView;

  public View anewTvView;

  @UiThread
  public AnswerQuestionScoreActivity_ViewBinding(AnswerQuestionScoreActivity target) {
    // The decor view is the root, so lookups search the whole window and need the layout to be set
    // already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerQuestionScoreActivity_ViewBinding(final AnswerQuestionScoreActivity target,
      View source) {
    this.target = target;

    View view;
    // The seven display-only views are looked up and cast to their field types; the quoted text
    // names the field in the error raised when a view is missing.
    target.headIv = Utils.findRequiredViewAsType(source, R.id.answerScore_head_iv, "field 'headIv'", ImageView.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.answerScore_tips_tv, "field 'tipsTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.answerScore_right_tv, "field 'rightTv'", TextView.class);
    target.answeredTv = Utils.findRequiredViewAsType(source, R.id.answerScore_answered_tv, "field 'answeredTv'", TextView.class);
    target.wrongTv = Utils.findRequiredViewAsType(source, R.id.answerScore_wrong_tv, "field 'wrongTv'", TextView.class);
    target.favoriteTv = Utils.findRequiredViewAsType(source, R.id.answerScore_favorite_tv, "field 'favoriteTv'", TextView.class);
    target.notesTv = Utils.findRequiredViewAsType(source, R.id.answerScore_notes_tv, "field 'notesTv'", TextView.class);
    // Each clickable view is found once, cast and stored in the activity, kept here, and given a
    // listener. All five send their clicks to the same onViewClicked, which tells them apart by
    // view id.
    view = Utils.findRequiredView(source, R.id.answerScore_wrong_fl, "field 'wrongFl' and method 'onViewClicked'");
    target.wrongFl = Utils.castView(view, R.id.answerScore_wrong_fl, "field 'wrongFl'", FrameLayout.class);
    wrongFlView = view;
    // The debouncing listener drops clicks that follow too closely, adding to the double-click
    // check inside onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.answerScore_favorite_fl, "field 'favoriteFl' and method 'onViewClicked'");
    target.favoriteFl = Utils.castView(view, R.id.answerScore_favorite_fl, "field 'favoriteFl'", FrameLayout.class);
    favoriteFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.answerScore_notes_fl, "field 'notesFl' and method 'onViewClicked'");
    target.notesFl = Utils.castView(view, R.id.answerScore_notes_fl, "field 'notesFl'", FrameLayout.class);
    notesFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.answerScore_continue_fl, "field 'continueFl' and method 'onViewClicked'");
    target.continueFl = Utils.castView(view, R.id.answerScore_continue_fl, "field 'continueFl'", FrameLayout.class);
    continueFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.answerScore_anew_tv, "field 'anewTv' and method 'onViewClicked'");
    target.anewTv = Utils.castView(view, R.id.answerScore_anew_tv, "field 'anewTv'", TextView.class);
    anewTvView = view;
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
    AnswerQuestionScoreActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every view reference the activity holds, so no field points at a view after
    // unbinding.
    target.headIv = null;
    target.tipsTv = null;
    target.rightTv = null;
    target.answeredTv = null;
    target.wrongTv = null;
    target.favoriteTv = null;
    target.notesTv = null;
    target.wrongFl = null;
    target.favoriteFl = null;
    target.notesFl = null;
    target.continueFl = null;
    target.anewTv = null;

    // Each listener is detached, since the anonymous listeners keep a reference to the activity.
    wrongFlView.setOnClickListener(null);
    wrongFlView = null;
    favoriteFlView.setOnClickListener(null);
    favoriteFlView = null;
    notesFlView.setOnClickListener(null);
    notesFlView = null;
    continueFlView.setOnClickListener(null);
    continueFlView = null;
    anewTvView.setOnClickListener(null);
    anewTvView = null;
  }
}
