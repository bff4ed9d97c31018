/*
 * Binds strollAround_tv into LoginRegisteredActivity and routes clicks on it, on login_btn and on
 * register_btn to onViewClicked. Only strollAround_tv is stored in the activity. The two buttons
 * are kept in fields here solely so that unbind can detach their listeners. The one-argument
 * constructor looks the views up under the activity window's decor view.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class LoginRegisteredActivity_ViewBinding implements Unbinder {
  public LoginRegisteredActivity target;

  public View viewStrollAroundTv;

  public View viewLoginBtn;

  public View viewRegisterBtn;

  @UiThread
  public LoginRegisteredActivity_ViewBinding(LoginRegisteredActivity target) {
    // The layout must already be set when this runs, since the lookup starts at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginRegisteredActivity_ViewBinding(final LoginRegisteredActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, because this view is stored in the
    // activity and also click-bound.
    view = Utils.findRequiredView(source, R.id.strollAround_tv, "field 'strollAround_tv' and method 'onViewClicked'");
    target.strollAround_tv = Utils.castView(view, R.id.strollAround_tv, "field 'strollAround_tv'", TextView.class);
    viewStrollAroundTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // login_btn is looked up in this activity's own layout and is only click-bound. It is not tied
    // to LoginActivity's field of the same name.
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'onViewClicked'");
    viewLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn, "method 'onViewClicked'");
    viewRegisterBtn = view;
    // Every listener forwards the clicked view, so onViewClicked tells the three sources apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginRegisteredActivity target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.strollAround_tv = null;

    // Each stored view loses its listener and is then dropped from this binding.
    viewStrollAroundTv.setOnClickListener(null);
    viewStrollAroundTv = null;
    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
    viewRegisterBtn.setOnClickListener(null);
    viewRegisterBtn = null;
  }
}
