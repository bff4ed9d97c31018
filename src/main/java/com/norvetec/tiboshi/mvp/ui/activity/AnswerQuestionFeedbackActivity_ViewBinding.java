/*
 * Connects the feedback activity's views from a root view to its public fields and sends clicks on
 * the submit button to commitBtn through a debouncing listener. unbind reverses both steps and may
 * be called only once. The one-argument constructor takes the window's decor view as the root.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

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
import com.norvetec.tiboshi.mvp.ui.views.NoScrollListView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class AnswerQuestionFeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  public AnswerQuestionFeedbackActivity target;

  /**
   * Kept separately so unbind can detach the click listener after the activity's own field is
   * nulled.
   */
  public View goBtnView;

  @UiThread
  public AnswerQuestionFeedbackActivity_ViewBinding(AnswerQuestionFeedbackActivity target) {
    // The decor view is the root, so lookups search the whole window and need the layout to be set
    // already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerQuestionFeedbackActivity_ViewBinding(final AnswerQuestionFeedbackActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup finds the id under source and casts it to the field type; the quoted
    // text names the field in the error raised when the view is missing.
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", TagFlowLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", NoScrollListView.class);
    target.input_et = Utils.findRequiredViewAsType(source, R.id.input_et, "field 'input_et'", EditText.class);
    target.inputNum_tv = Utils.findRequiredViewAsType(source, R.id.inputNum_tv, "field 'inputNum_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.go_btn, "field 'go_btn' and method 'commitBtn'");
    target.go_btn = Utils.castView(view, R.id.go_btn, "field 'go_btn'", Button.class);
    goBtnView = view;
    // The debouncing listener drops clicks that follow too closely and calls doClick for the rest.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commitBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerQuestionFeedbackActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowLayout = null;
    target.listView = null;
    target.input_et = null;
    target.inputNum_tv = null;
    target.go_btn = null;

    // Removing the listener drops its reference to the activity held by the anonymous class.
    goBtnView.setOnClickListener(null);
    goBtnView = null;
  }
}
