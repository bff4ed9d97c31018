/*
 * Binds MockRandomSettingActivity's pager, tab container, next button and two colour fields from a
 * root view, and routes button clicks to nextBtnOnClick. unbind clears the view references and
 * detaches the listener.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.mvp.ui.views.NoScrollViewPager;

public class MockRandomSettingActivity_ViewBinding implements Unbinder {
  public MockRandomSettingActivity target;

  public View nextBtnView;

  @UiThread
  public MockRandomSettingActivity_ViewBinding(MockRandomSettingActivity target) {
    // Uses the window's decor view as root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MockRandomSettingActivity_ViewBinding(final MockRandomSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is missing or the view has another type, so layout
    // changes fail at bind time.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'next_btn' and method 'nextBtnOnClick'");
    target.next_btn = Utils.castView(view, R.id.next_btn, "field 'next_btn'", Button.class);
    nextBtnView = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a quick double tap does
    // not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextBtnOnClick();
      }
    });
    Context context = source.getContext();
    // Colours are resolved once from the root view's context into plain ints.
    target.black_51 = ContextCompat.getColor(context, R.color.black_51);
    target.colorTheme = ContextCompat.getColor(context, R.color.colorTheme);
  }

  @Override
  @CallSuper
  public void unbind() {
    MockRandomSettingActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
    target.next_btn = null;

    // nextBtnView is kept only so its listener can be removed here; the colour ints are left as
    // they are.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}
