/*
 * Finds MyMessageActivity's tab strip and view pager in a root view, and clears both fields on
 * unbind.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.norvetec.tiboshi.R;

public class MyMessageActivity_ViewBinding implements Unbinder {
  public MyMessageActivity activity;

  @UiThread
  public MyMessageActivity_ViewBinding(MyMessageActivity activity) {
    // The decor view serves as root, so the content view must be set before binding.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MyMessageActivity_ViewBinding(MyMessageActivity activity, View source) {
    this.activity = activity;

    // Each lookup throws if the id is missing or the view is of a different type.
    activity.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
    activity.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageActivity target = this.activity;
    // activity is cleared on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
