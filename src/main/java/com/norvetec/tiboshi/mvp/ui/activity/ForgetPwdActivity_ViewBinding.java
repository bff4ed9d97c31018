/*
 * Binds ForgetPwdActivity's seven fields to their layout views and routes clicks on the clear
 * icon, the code button, the visibility toggle and the submit button to onViewClicked. Each
 * clickable view is kept in its own field so that unbind can detach its listener. Lookups are
 * required, so a missing id or a wrong view type throws during construction instead of leaving a
 * null field. unbind nulls the activity's fields, removes the four click listeners, and may run
 * only once.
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

public class ForgetPwdActivity_ViewBinding implements Unbinder {
    public ForgetPwdActivity target;

    /**
     * These four references exist only so unbind can remove the listeners set below.
     */
    public View phoneCleanView;
    public View getCodeView;
    public View hintToggleView;
    public View submitView;

    @UiThread
    public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
        this.target = target;

        target.forget_pwd_phone_number_et = Utils.findRequiredViewAsType(source, R.id.forget_pwd_phone_number_et, "field 'forget_pwd_phone_number_et'", EditText.class);
        View view;
        // The view is looked up once and then cast separately, because it is needed both as a
        // typed field and as a raw click target. The description names the field and the method,
        // so a failure message shows which binding broke.
        view = Utils.findRequiredView(source, R.id.forget_pwd_phone_number_clean_iv, "field 'forget_pwd_phone_number_clean_iv' and method 'onViewClicked'");
        target.forget_pwd_phone_number_clean_iv = Utils.castView(view, R.id.forget_pwd_phone_number_clean_iv, "field 'forget_pwd_phone_number_clean_iv'", ImageView.class);
        phoneCleanView = view;
        // The debouncing listener ignores further clicks until the current one has been handled on
        // the main thread, so one tap cannot run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view through so onViewClicked can switch on its id.
                target.onViewClicked(p0);
            }
        });
        target.forget_pwd_verification_code_et = Utils.findRequiredViewAsType(source, R.id.forget_pwd_verification_code_et, "field 'forget_pwd_verification_code_et'", EditText.class);
        view = Utils.findRequiredView(source, R.id.forget_pwd_get_verification_code_tv, "field 'forget_pwd_get_verification_code_tv' and method 'onViewClicked'");
        target.forget_pwd_get_verification_code_tv = Utils.castView(view, R.id.forget_pwd_get_verification_code_tv, "field 'forget_pwd_get_verification_code_tv'", TextView.class);
        getCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.forget_pwd_et = Utils.findRequiredViewAsType(source, R.id.forget_pwd_et, "field 'forget_pwd_et'", EditText.class);
        view = Utils.findRequiredView(source, R.id.forget_pwd_hint_iv, "field 'forget_pwd_hint_iv' and method 'onViewClicked'");
        target.forget_pwd_hint_iv = Utils.castView(view, R.id.forget_pwd_hint_iv, "field 'forget_pwd_hint_iv'", ImageView.class);
        hintToggleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.forget_pwd_btn, "field 'forget_pwd_btn' and method 'onViewClicked'");
        target.forget_pwd_btn = Utils.castView(view, R.id.forget_pwd_btn, "field 'forget_pwd_btn'", Button.class);
        submitView = view;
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
        ForgetPwdActivity target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.forget_pwd_phone_number_et = null;
        target.forget_pwd_phone_number_clean_iv = null;
        target.forget_pwd_verification_code_et = null;
        target.forget_pwd_get_verification_code_tv = null;
        target.forget_pwd_et = null;
        target.forget_pwd_hint_iv = null;
        target.forget_pwd_btn = null;

        // The listeners are detached from the stored views and the references dropped, so the
        // views no longer call back into the activity after unbind.
        phoneCleanView.setOnClickListener(null);
        phoneCleanView = null;
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        hintToggleView.setOnClickListener(null);
        hintToggleView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
