/*
 * Connects the views of the activity's layout to the public fields of a CourseVideoActivity and
 * routes clicks on its three image buttons to onViewClicked. The constructor looks up each view by
 * id under source and throws if a view is missing or of the wrong type. unbind nulls the
 * activity's fields, detaches the click listeners through its own kept references, and may run
 * only once.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.alivideo.AliyunVodPlayerView;
import com.norvetec.tiboshi.mvp.ui.views.NoScrollViewPager;

public class CourseVideoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, and set to null afterwards to mark the bindings as cleared.
   */
  public CourseVideoActivity target;

  /**
   * Kept apart from the target's fields so unbind can still remove the listeners after nulling
   * those fields.
   */
  public View play_img;
  public View download_img;
  public View share_img;

  @UiThread
  public CourseVideoActivity_ViewBinding(CourseVideoActivity target) {
    // Without an explicit root, views are looked up in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseVideoActivity_ViewBinding(final CourseVideoActivity target, View source) {
    this.target = target;

    View view;
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.courseVideo_videoPlayer, "field 'videoPlayer'", AliyunVodPlayerView.class);
    view = Utils.findRequiredView(source, R.id.courseVideo_play_img, "field 'play_img' and method 'onViewClicked'");
    target.play_img = Utils.castView(view, R.id.courseVideo_play_img, "field 'play_img'", ImageView.class);
    this.play_img = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run its re-enabling
    // post, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.courseVideo_download_img, "field 'download_img' and method 'onViewClicked'");
    target.download_img = Utils.castView(view, R.id.courseVideo_download_img, "field 'download_img'", ImageView.class);
    this.download_img = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.courseVideo_share_img, "field 'share_img' and method 'onViewClicked'");
    target.share_img = Utils.castView(view, R.id.courseVideo_share_img, "field 'share_img'", ImageView.class);
    this.share_img = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.courseVideo_viewPager, "field 'viewPager'", NoScrollViewPager.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.courseVideo_group, "field 'group'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseVideoActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
    target.play_img = null;
    target.download_img = null;
    target.share_img = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.group = null;

    this.play_img.setOnClickListener(null);
    this.play_img = null;
    this.download_img.setOnClickListener(null);
    this.download_img = null;
    this.share_img.setOnClickListener(null);
    this.share_img = null;
  }
}
