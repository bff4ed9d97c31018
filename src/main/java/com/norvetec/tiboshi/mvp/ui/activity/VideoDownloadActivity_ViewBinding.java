/*
 * Binds VideoDownloadActivity's view fields by id from the activity's window and routes clicks on
 * the pause-all, select-all and delete views to onViewClicked. unbind clears the fields and those
 * click listeners, and it may be called only once.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class VideoDownloadActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses the null to detect a second call.
   */
  public VideoDownloadActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  public View pauseAllView;
  public View selectAllView;
  public View deleteView;

  @UiThread
  public VideoDownloadActivity_ViewBinding(VideoDownloadActivity target) {
    // Uses the window's decor view as the root searched for each id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDownloadActivity_ViewBinding(final VideoDownloadActivity target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of the wrong type raises an error naming the field.
    target.listView = Utils.findRequiredViewAsType(source, R.id.videoDownload_listView, "field 'listView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.videoDownload_ram_progress, "field 'progressBar'", ProgressBar.class);
    target.ram_tv = Utils.findRequiredViewAsType(source, R.id.videoDownload_ram_tv, "field 'ram_tv'", TextView.class);
    target.ram_fl = Utils.findRequiredViewAsType(source, R.id.videoDownload_ram_fl, "field 'ram_fl'", FrameLayout.class);
    // One lookup serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.videoDownload_pauseAll_tv, "field 'pauseAll_tv' and method 'onViewClicked'");
    target.pauseAll_tv = Utils.castView(view, R.id.videoDownload_pauseAll_tv, "field 'pauseAll_tv'", TextView.class);
    pauseAllView = view;
    // The debouncing listener drops a click that follows another too closely, on top of the
    // activity's own double-click checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.videoDownload_selectAll_tv, "field 'selectAll_tv' and method 'onViewClicked'");
    target.selectAll_tv = Utils.castView(view, R.id.videoDownload_selectAll_tv, "field 'selectAll_tv'", TextView.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.videoDownload_delete_tv, "field 'delete_tv' and method 'onViewClicked'");
    target.delete_tv = Utils.castView(view, R.id.videoDownload_delete_tv, "field 'delete_tv'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.selectAllDelete_ll = Utils.findRequiredViewAsType(source, R.id.videoDownload_selectAllDelete_ll, "field 'selectAllDelete_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDownloadActivity target = this.target;
    // A second unbind throws instead of clearing things silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.progressBar = null;
    target.ram_tv = null;
    target.ram_fl = null;
    target.pauseAll_tv = null;
    target.selectAll_tv = null;
    target.delete_tv = null;
    target.selectAllDelete_ll = null;

    // Listeners are removed so the views no longer reference the activity.
    pauseAllView.setOnClickListener(null);
    pauseAllView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
