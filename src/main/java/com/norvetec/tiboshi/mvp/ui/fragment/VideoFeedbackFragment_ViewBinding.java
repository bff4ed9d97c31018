/*
 * Binds the views of VideoFeedbackFragment and routes taps on its submit button to onViewClicked.
 * The constructor writes each required view to the fragment's fields and keeps the button in
 * viewSubmitBtn so unbind can detach its listener. unbind clears the fields and throws if called
 * twice.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class VideoFeedbackFragment_ViewBinding implements Unbinder {
  public VideoFeedbackFragment target;

  /**
   * Held only so that unbind can remove the click listener after the fragment's own field is
   * cleared.
   */
  public View viewSubmitBtn;

  @UiThread
  public VideoFeedbackFragment_ViewBinding(final VideoFeedbackFragment target, View source) {
    this.target = target;

    View view;
    target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.videoFragment_tagFlowLayout, "field 'tagFlowLayout'", TagFlowLayout.class);
    target.inputEt = Utils.findRequiredViewAsType(source, R.id.videoFragment_input_et, "field 'inputEt'", EditText.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.videoFragment_count_tv, "field 'countTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.videoFragment_submit_btn, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.videoFragment_submit_btn, "field 'submitBtn'", Button.class);
    viewSubmitBtn = view;
    // Butter Knife's debouncing listener ignores further clicks for a short moment after one is
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFeedbackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagFlowLayout = null;
    target.inputEt = null;
    target.countTv = null;
    target.submitBtn = null;

    viewSubmitBtn.setOnClickListener(null);
    viewSubmitBtn = null;
  }
}
