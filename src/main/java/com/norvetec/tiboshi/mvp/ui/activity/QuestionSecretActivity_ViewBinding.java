/*
 * Connects QuestionSecretActivity to its layout for ButterKnife. It finds the required views and
 * stores them in the activity's fields, and routes clicks on the toolbar right text, select_tv and
 * delete_tv to onViewClicked through DebouncingOnClickListener. It also loads ic_edit. unbind
 * undoes the field and listener assignments and may run only once.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class QuestionSecretActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a second unbind finds null and throws.
   */
  public QuestionSecretActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  public View selectView;

  public View toolbarRightView;

  public View deleteView;

  @UiThread
  public QuestionSecretActivity_ViewBinding(QuestionSecretActivity target) {
    // With no explicit root, the whole window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionSecretActivity_ViewBinding(final QuestionSecretActivity target, View source) {
    this.target = target;

    View view;
    target.question_rlv = Utils.findRequiredViewAsType(source, R.id.question_rlv, "field 'question_rlv'", RecyclerView.class);
    target.selected_linear = Utils.findRequiredViewAsType(source, R.id.selected_linear, "field 'selected_linear'", LinearLayout.class);
    // select_tv is both a bound field and a click source, so it is looked up once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.select_tv, "field 'select_tv' and method 'onViewClicked'");
    target.select_tv = Utils.castView(view, R.id.select_tv, "field 'select_tv'", TextView.class);
    selectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.no_data_tv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'no_data_tv'", TextView.class);
    // This view only gets a click listener; no field of the activity is assigned from it.
    view = Utils.findRequiredView(source, R.id.commonToolbar_rightText_tv, "method 'onViewClicked'");
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_tv, "method 'onViewClicked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The drawable is resolved from the root view's context, and unbind does not clear it.
    target.ic_edit = ContextCompat.getDrawable(source.getContext(), R.drawable.ic_edit);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionSecretActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.question_rlv = null;
    target.selected_linear = null;
    target.select_tv = null;
    target.no_data_tv = null;

    selectView.setOnClickListener(null);
    selectView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
