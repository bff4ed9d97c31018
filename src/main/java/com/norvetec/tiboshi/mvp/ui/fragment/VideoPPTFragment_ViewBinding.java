/*
 * Binds the slide views of VideoPPTFragment and routes taps on both arrows to its single
 * onViewClicked method, which tells them apart by view id. The constructor writes each required
 * view into the fragment and keeps the two arrow views in their own fields. unbind clears the
 * fragment's fields, detaches both listeners and throws if called a second time.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class VideoPPTFragment_ViewBinding implements Unbinder {
  public VideoPPTFragment target;

  /**
   * Kept so that unbind can remove the left arrow's listener after the fragment's field is nulled.
   */
  public View viewLeftImg;

  public View viewRightImg;

  @UiThread
  public VideoPPTFragment_ViewBinding(final VideoPPTFragment target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.videoPPT_viewPager, "field 'viewPager'", ViewPager.class);
    target.pageNumTv = Utils.findRequiredViewAsType(source, R.id.videoPPT_pageNum_tv, "field 'pageNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.videoPPT_left_img, "field 'leftImg' and method 'onViewClicked'");
    target.leftImg = Utils.castView(view, R.id.videoPPT_left_img, "field 'leftImg'", ImageView.class);
    viewLeftImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on because onViewClicked picks the direction from its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.videoPPT_right_img, "field 'rightImg' and method 'onViewClicked'");
    target.rightImg = Utils.castView(view, R.id.videoPPT_right_img, "field 'rightImg'", ImageView.class);
    viewRightImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.group = Utils.findRequiredViewAsType(source, R.id.videoPPT_group, "field 'group'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPPTFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.pageNumTv = null;
    target.leftImg = null;
    target.rightImg = null;
    target.group = null;

    // Detaching the listeners stops a late tap from calling into the fragment, whose fields are
    // now null.
    viewLeftImg.setOnClickListener(null);
    viewLeftImg = null;
    viewRightImg.setOnClickListener(null);
    viewRightImg = null;
  }
}
