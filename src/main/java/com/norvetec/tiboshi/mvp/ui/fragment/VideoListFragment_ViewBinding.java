/*
 * Binds the expandable chapter list of VideoListFragment. The constructor finds it in the inflated
 * view and stores it in the fragment, throwing if the id is missing or the view has another type.
 * unbind sets it to null and throws if the bindings were already cleared.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class VideoListFragment_ViewBinding implements Unbinder {
  public VideoListFragment target;

  @UiThread
  public VideoListFragment_ViewBinding(VideoListFragment target, View source) {
    this.target = target;

    target.expandableLV = Utils.findRequiredViewAsType(source, R.id.courseChapter_expandableLV, "field 'expandableLV'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableLV = null;
  }
}
