/*
 * Binds VideoLocalActivity's player view by id and clears it on unbind, which throws if called a
 * second time.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.alivideo.AliyunVodPlayerView;

public class VideoLocalActivity_ViewBinding implements Unbinder {
  public VideoLocalActivity target;

  @UiThread
  public VideoLocalActivity_ViewBinding(VideoLocalActivity target) {
    // The window's decor view is the root searched for the id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoLocalActivity_ViewBinding(VideoLocalActivity target, View source) {
    this.target = target;

    // A missing player view, or one of the wrong type, raises an error naming the field.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.videoLocal_player, "field 'videoPlayer'", AliyunVodPlayerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoLocalActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
  }
}
