/*
 * Runs the password-reset flow. A valid mobile number lets the user request a code: the
 * presenter's user check runs first, its success (code 1) triggers the SMS request, and that
 * success (code 2) starts a 60-second resend countdown. The submit button stays disabled until the
 * phone field has at least 11 characters, the password at least 6 and the code at least 4, which
 * three text watchers recheck on every edit. Submitting sends the MD5 of the trimmed password
 * together with the code, and success (code 3) cancels the countdown and closes the screen. Each
 * error re-enables the button that started the failed step.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.presenter2.ForgetPwdPresenter;
import app.util.CountDownHelper;
import app.util.StringUtils;
import app.util.ToastUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.util.CommonUtils;

/**
 * 重置密码界面
 */
public class ForgetPwdActivity extends BaseActivity<ForgetPwdPresenter> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_forgetpwd;
    }

    @OnClick({R.id.forget_pwd_phone_number_clean_iv, R.id.forget_pwd_get_verification_code_tv, R.id.forget_pwd_hint_iv, R.id.forget_pwd_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.forget_pwd_phone_number_clean_iv:
                // Clears only when there is text; clearing fires the phone watcher, which hides
                // this icon and disables both buttons.
                if (forget_pwd_phone_number_et.getText().length() > 0) {
                    forget_pwd_phone_number_et.getText().clear();
                }
                break;
            case R.id.forget_pwd_get_verification_code_tv:
                if (StringUtils.isMobileNumber(getPhoneNumber())) {
                    // Disabled at once so repeat taps cannot send a second check; onError codes 1
                    // and 2 re-enable it, and otherwise the countdown's onFinish does.
                    forget_pwd_get_verification_code_tv.setEnabled(false);
                    presenter.requestUserCheck();
                } else {
                    ToastUtils.showShort(getString(R.string.forgetpwd_phone_error));
                }
                break;
            case R.id.forget_pwd_hint_iv:
                // The selected state means the password is shown, so each tap swaps the
                // transformation method and flips the state, then puts the cursor back at the end
                // of the text.
                if (forget_pwd_hint_iv.isSelected()) {
                    forget_pwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    forget_pwd_hint_iv.setSelected(false);
                } else {
                    forget_pwd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    forget_pwd_hint_iv.setSelected(true);
                }
                forget_pwd_et.setSelection(forget_pwd_et.getText().toString().length());
                break;
            case R.id.forget_pwd_btn:
                if (CommonUtils.isKeyboardShowing(this)) {
                    CommonUtils.hideSoftKeyboard(this);
                }
                // Only the MD5 digest of the trimmed password is passed on; the phone number is
                // not an argument here, so the presenter must read it through getPhoneNumber.
                String password = StringUtils.md5String(forget_pwd_et.getText().toString().trim());
                String verificationCode = forget_pwd_verification_code_et.getText().toString().trim();
                presenter.resetPassword(password, verificationCode);
                break;
        }
    }

    /**
     * Trimmed phone text, used both by the format check above and by the presenter.
     */
    public String getPhoneNumber() {
        return forget_pwd_phone_number_et.getText().toString().trim();
    }

    @BindView(R.id.forget_pwd_phone_number_et)
    public EditText forget_pwd_phone_number_et;
    @BindView(R.id.forget_pwd_phone_number_clean_iv)
    public ImageView forget_pwd_phone_number_clean_iv;
    @BindView(R.id.forget_pwd_verification_code_et)
    public EditText forget_pwd_verification_code_et;
    @BindView(R.id.forget_pwd_get_verification_code_tv)
    public TextView forget_pwd_get_verification_code_tv;
    @BindView(R.id.forget_pwd_et)
    public EditText forget_pwd_et;
    @BindView(R.id.forget_pwd_hint_iv)
    public ImageView forget_pwd_hint_iv;
    @BindView(R.id.forget_pwd_btn)
    public Button forget_pwd_btn;

    @Override
    public ForgetPwdPresenter createPresenter() {
        return new ForgetPwdPresenter(this);
    }

    @Override
    public void onResult(int code, Object data) {
        super.onResult(code, data);
        // The codes follow the request chain: 1 is a passed user check, 2 is a sent SMS, 3 is a
        // completed reset.
        switch (code) {
            case 1:
                presenter.requestSmsCode();
                break;
            case 2:
                // 60 * 1000 = 60000 ms, so the label counts down from about 60 seconds.
                startCountdown(60 * 1000);
                break;
            case 3:
                CountDownHelper.getInstance().cancel();
                finish();
                ToastUtils.showShort("重置密码成功");
        }
    }

    @Override
    public void initData() {
        setTitle(getString(R.string.reset_password));
        bindTextWatchers();
    }

    /**
     * 计时再次获取验证码
     * @param millisInFuture
     */
    public void startCountdown(int millisInFuture) {
        CountDownHelper.getInstance().start(millisInFuture);
        CountDownHelper.getInstance().setListener(new CountDownHelper.CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division gives whole seconds, so 59400 ms remaining shows 59 inside the
                // parentheses.
                forget_pwd_get_verification_code_tv.setText("验证码(".concat(String.valueOf(millisUntilFinished / 1000)).concat(")"));
            }

            @Override
            public void onFinish() {
                forget_pwd_get_verification_code_tv.setEnabled(true);
                forget_pwd_get_verification_code_tv.setText(getString(R.string.get_verification_code_text));
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancelling stops a running countdown from updating this screen's views after it has
        // closed.
        CountDownHelper.getInstance().cancel();
    }

    /**
     * 绑定文本输入框
     */
    private void bindTextWatchers() {
        forget_pwd_phone_number_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    forget_pwd_phone_number_clean_iv.setVisibility(View.VISIBLE);
                } else {
                    forget_pwd_phone_number_clean_iv.setVisibility(View.GONE);
                }
                // The code button is enabled only with at least 11 characters and while it shows
                // its idle label; during the countdown the label differs, so typing cannot
                // re-enable it early.
                if (editable.length() >= 11 && forget_pwd_get_verification_code_tv.getText().equals(CommonUtils.getStringRes(R.string.get_verification_code_text))) {
                    forget_pwd_get_verification_code_tv.setEnabled(true);
                } else {
                    forget_pwd_get_verification_code_tv.setEnabled(false);
                }
                // All three watchers apply the same 11/6/4 length rule, each using its own
                // editable for its field, so the submit state is rechecked whichever field
                // changes.
                if (editable.length() >= 11 && forget_pwd_et.getText().length() >= 6 && forget_pwd_verification_code_et.getText().length() >= 4) {
                    forget_pwd_btn.setEnabled(true);
                } else {
                    forget_pwd_btn.setEnabled(false);
                }
            }
        });

        forget_pwd_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (forget_pwd_phone_number_et.getText().length() >= 11 && editable.length() >= 6 && forget_pwd_verification_code_et.getText().length() >= 4) {
                    forget_pwd_btn.setEnabled(true);
                } else {
                    forget_pwd_btn.setEnabled(false);
                }
            }
        });

        forget_pwd_verification_code_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (forget_pwd_phone_number_et.getText().length() >= 11 && forget_pwd_et.getText().length() >= 6 && editable.length() >= 4) {
                    forget_pwd_btn.setEnabled(true);
                } else {
                    forget_pwd_btn.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onError(int code, Throwable throwable) {
        super.onError(code, throwable);
        // Re-enables the control that started the failed step so the user can retry: the code
        // button for the user check or SMS request, and the submit button for the reset.
        if (1 == code || 2 == code) {
            forget_pwd_get_verification_code_tv.setEnabled(true);
        } else if (3 == code) {
            forget_pwd_btn.setEnabled(true);
        }
    }
}
