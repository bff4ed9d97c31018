/*
 * Binds LogoutActivity's group and success panel by id and sends clicks on logout_btn to
 * onLogoutClick, which opens the confirmation dialog. The button is kept in a field here only so
 * its listener can be detached later. unbind nulls both activity fields, so
 * LogoutActivity.onBackPressed then sees a null group and falls back to default Back handling.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class LogoutActivity_ViewBinding implements Unbinder {
  public LogoutActivity target;

  public View viewLogoutBtn;

  @UiThread
  public LogoutActivity_ViewBinding(LogoutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogoutActivity_ViewBinding(final LogoutActivity target, View source) {
    this.target = target;

    View view;
    target.logout_group = Utils.findRequiredViewAsType(source, R.id.logout_group, "field 'logout_group'", Group.class);
    target.logout_success_linear = Utils.findRequiredViewAsType(source, R.id.logout_success_linear, "field 'logout_success_linear'", LinearLayout.class);
    // logout_btn has no field in the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.logout_btn, "method 'onLogoutClick'");
    viewLogoutBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoutActivity target = this.target;
    // unbind may run once; a repeat call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logout_group = null;
    target.logout_success_linear = null;

    viewLogoutBtn.setOnClickListener(null);
    viewLogoutBtn = null;
  }
}
