/*
 * Connects LoginActivity's annotated fields to views looked up by id under a root view, and routes
 * clicks on the eye icon, the clear icon, the login button and the forgot-password text to
 * onViewClicked. Each view that gets a listener is also kept in a field here, so unbind can detach
 * the listener later. unbind clears the activity's fields and these listeners, and it can run only
 * once per binding.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity target;

  public View viewLoginPwdHintIv;

  public View viewLoginPhoneNumberCleanIv;

  public View viewLoginBtn;

  public View viewForgetPwdTv;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout. The description string names
    // the field and the method that need the view, for that error.
    view = Utils.findRequiredView(source, R.id.login_pwd_hint_iv, "field 'login_pwd_hint_iv' and method 'onViewClicked'");
    target.login_pwd_hint_iv = Utils.castView(view, R.id.login_pwd_hint_iv, "field 'login_pwd_hint_iv'", ImageView.class);
    viewLoginPwdHintIv = view;
    // Each click is passed to onViewClicked with the clicked view, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_phone_number_clean_iv, "field 'login_phone_number_clean_iv' and method 'onViewClicked'");
    target.login_phone_number_clean_iv = Utils.castView(view, R.id.login_phone_number_clean_iv, "field 'login_phone_number_clean_iv'", ImageView.class);
    viewLoginPhoneNumberCleanIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'login_btn' and method 'onViewClicked'");
    target.login_btn = Utils.castView(view, R.id.login_btn, "field 'login_btn'", Button.class);
    viewLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two text fields get no listener here. Their text watchers are added by the activity in
    // bindTextWatchers.
    target.login_phone_number_et = Utils.findRequiredViewAsType(source, R.id.login_phone_number_et, "field 'login_phone_number_et'", EditText.class);
    target.login_pwd_et = Utils.findRequiredViewAsType(source, R.id.login_pwd_et, "field 'login_pwd_et'", EditText.class);
    // forgetPwd_tv has no field in the activity, only a click binding.
    view = Utils.findRequiredView(source, R.id.forgetPwd_tv, "method 'onViewClicked'");
    viewForgetPwdTv = view;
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
    LoginActivity target = this.target;
    // A second call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login_pwd_hint_iv = null;
    target.login_phone_number_clean_iv = null;
    target.login_btn = null;
    target.login_phone_number_et = null;
    target.login_pwd_et = null;

    // Removing the listeners drops the anonymous listeners that capture the activity.
    viewLoginPwdHintIv.setOnClickListener(null);
    viewLoginPwdHintIv = null;
    viewLoginPhoneNumberCleanIv.setOnClickListener(null);
    viewLoginPhoneNumberCleanIv = null;
    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
    viewForgetPwdTv.setOnClickListener(null);
    viewForgetPwdTv = null;
  }
}
