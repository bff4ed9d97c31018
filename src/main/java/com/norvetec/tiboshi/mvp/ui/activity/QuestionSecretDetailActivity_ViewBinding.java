/*
 * Connects QuestionSecretDetailActivity to its layout for ButterKnife. It binds the pager and the
 * three navigation text views, and sends their clicks to onViewClicked through
 * DebouncingOnClickListener. It also resolves the two colours and six drawables from the root
 * view's context. unbind clears the view fields and click listeners and may run only once. The
 * resolved colours and drawables stay on the activity after unbind.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.mvp.ui.views.NoScrollViewPager;

public class QuestionSecretDetailActivity_ViewBinding implements Unbinder {
  /**
   * unbind clears this, so a second call finds null and throws IllegalStateException.
   */
  public QuestionSecretDetailActivity target;

  /**
   * Each clickable view is held so that unbind can detach its listener.
   */
  public View previousView;

  public View directoryView;

  public View nextView;

  @UiThread
  public QuestionSecretDetailActivity_ViewBinding(QuestionSecretDetailActivity target) {
    // When no root is given, the window decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionSecretDetailActivity_ViewBinding(final QuestionSecretDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.secretDetail_viewPager, "field 'viewPager'", NoScrollViewPager.class);
    // Each navigation view is found once, cast to TextView for its field and given a listener. A
    // missing id makes the lookup throw, so the layout must contain all four ids.
    view = Utils.findRequiredView(source, R.id.secretDetail_previous_tv, "field 'previous_tv' and method 'onViewClicked'");
    target.previous_tv = Utils.castView(view, R.id.secretDetail_previous_tv, "field 'previous_tv'", TextView.class);
    previousView = view;
    // Each click first passes through DebouncingOnClickListener, and onViewClicked then applies
    // its own isFastDoubleClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.secretDetail_directory_tv, "field 'directory_tv' and method 'onViewClicked'");
    target.directory_tv = Utils.castView(view, R.id.secretDetail_directory_tv, "field 'directory_tv'", TextView.class);
    directoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.secretDetail_next_tv, "field 'next_tv' and method 'onViewClicked'");
    target.next_tv = Utils.castView(view, R.id.secretDetail_next_tv, "field 'next_tv'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Colours are resolved to int values here, so showPage can pass black_51 and gray_204 straight
    // to setTextColor.
    Context context = source.getContext();
    target.gray_204 = ContextCompat.getColor(context, R.color.gray_204);
    target.black_51 = ContextCompat.getColor(context, R.color.black_51);
    target.ic_right_dark = ContextCompat.getDrawable(context, R.drawable.ic_right_dark);
    target.ic_right_black = ContextCompat.getDrawable(context, R.drawable.ic_right_black);
    target.ic_left_black = ContextCompat.getDrawable(context, R.drawable.ic_left_black);
    target.ic_left_dark = ContextCompat.getDrawable(context, R.drawable.ic_left_dark);
    target.collect_secret_select = ContextCompat.getDrawable(context, R.drawable.collect_secret_select);
    target.collect_secret_unSelect = ContextCompat.getDrawable(context, R.drawable.collect_secret_unselect);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionSecretDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.previous_tv = null;
    target.directory_tv = null;
    target.next_tv = null;

    previousView.setOnClickListener(null);
    previousView = null;
    directoryView.setOnClickListener(null);
    directoryView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
