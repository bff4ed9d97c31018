/*
 * Connects RegisterActivity's fields to views in a layout and routes clicks on four of them to
 * onViewClicked. The constructor looks up each id in the source view and assigns the matching
 * activity field. It fails when a required view is missing or has the wrong type. References to
 * the four clickable views are kept so unbind can detach their listeners. Unbind also nulls every
 * field and the target, and a second call throws.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  public RegisterActivity target;

  public View phoneNumberCleanView;

  public View getVerificationCodeView;

  public View pwdHintView;

  public View registerBtnView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Without an explicit source, the search covers the activity window's decor view, which holds
    // the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.register_phone_number_et = Utils.findRequiredViewAsType(source, R.id.register_phone_number_et, "field 'register_phone_number_et'", EditText.class);
    // The description string names both the field and the click method, so a failed lookup reports
    // both uses of the view.
    view = Utils.findRequiredView(source, R.id.register_phone_number_clean_iv, "field 'register_phone_number_clean_iv' and method 'onViewClicked'");
    target.register_phone_number_clean_iv = Utils.castView(view, R.id.register_phone_number_clean_iv, "field 'register_phone_number_clean_iv'", ImageView.class);
    // Kept so unbind can remove this view's listener.
    phoneNumberCleanView = view;
    // DebouncingOnClickListener ignores a click that comes too soon after another, so a double tap
    // does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.register_verification_code_et = Utils.findRequiredViewAsType(source, R.id.register_verification_code_et, "field 'register_verification_code_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_get_verification_code_tv, "field 'register_get_verification_code_tv' and method 'onViewClicked'");
    target.register_get_verification_code_tv = Utils.castView(view, R.id.register_get_verification_code_tv, "field 'register_get_verification_code_tv'", TextView.class);
    getVerificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.register_pwd_et = Utils.findRequiredViewAsType(source, R.id.register_pwd_et, "field 'register_pwd_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_pwd_hint_iv, "field 'register_pwd_hint_iv' and method 'onViewClicked'");
    target.register_pwd_hint_iv = Utils.castView(view, R.id.register_pwd_hint_iv, "field 'register_pwd_hint_iv'", ImageView.class);
    pwdHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'register_btn' and method 'onViewClicked'");
    target.register_btn = Utils.castView(view, R.id.register_btn, "field 'register_btn'", Button.class);
    registerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.register_prompt_tv = Utils.findRequiredViewAsType(source, R.id.register_prompt_tv, "field 'register_prompt_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Guards against unbinding twice, since target is cleared only here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.register_phone_number_et = null;
    target.register_phone_number_clean_iv = null;
    target.register_verification_code_et = null;
    target.register_get_verification_code_tv = null;
    target.register_pwd_et = null;
    target.register_pwd_hint_iv = null;
    target.register_btn = null;
    target.register_prompt_tv = null;

    // Listeners are removed so the views no longer hold references back into the activity.
    phoneNumberCleanView.setOnClickListener(null);
    phoneNumberCleanView = null;
    getVerificationCodeView.setOnClickListener(null);
    getVerificationCodeView = null;
    pwdHintView.setOnClickListener(null);
    pwdHintView = null;
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
  }
}
