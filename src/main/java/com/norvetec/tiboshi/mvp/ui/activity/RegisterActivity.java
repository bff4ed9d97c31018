/*
 * Drives a phone-number sign-up form: three text watchers enable the get-code and register buttons
 * only while the inputs are long enough, and clicks hand the work to RegisterPresenter. Getting a
 * code takes two steps, a phone check and then a captcha request, after which a shared
 * CountDownHelper counts sixty seconds on the get-code label. The label text also acts as state,
 * because the phone watcher re-enables the button only while the label shows its idle text.
 * Buttons are disabled when a request goes out and re-enabled by onResult or onError. A successful
 * registration opens the next screen and finishes this one.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import androidx.annotation.NonNull;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.config.AppConfig;
import app.presenter2.RegisterPresenter;
import app.util.BuryTracker;
import app.util.CountDownHelper;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.UserLoginCache;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.util.CommonUtils;

/**
 * Registration screen. The register button needs a phone of at least 11 chars, a password of at
 * least 6 and a code of at least 4. Presenter results arrive in onResult as type 1 (phone
 * check), 2 (code sent) and 3 (register result).
 */
public class RegisterActivity extends BaseActivity<RegisterPresenter> {

    @BindView(R.id.register_phone_number_et)
    public EditText register_phone_number_et; //手机号

    /**
     * Visible only while the phone field holds text; tapping it empties that field.
     */
    @BindView(R.id.register_phone_number_clean_iv)
    public ImageView register_phone_number_clean_iv;

    @BindView(R.id.register_verification_code_et)
    public EditText register_verification_code_et; //验证码

    /**
     * The phone watcher reads this label's text: it shows the idle string when a code may be
     * requested and a seconds count while the countdown runs.
     */
    @BindView(R.id.register_get_verification_code_tv)
    public TextView register_get_verification_code_tv; //获取验证码

    @BindView(R.id.register_pwd_et)
    public EditText register_pwd_et; //密码

    /**
     * Its selected state records whether the password is shown as plain text.
     */
    @BindView(R.id.register_pwd_hint_iv)
    public ImageView register_pwd_hint_iv;

    @BindView(R.id.register_btn)
    public Button register_btn;    //注册

    @BindView(R.id.register_prompt_tv)
    public TextView register_prompt_tv;

    @Override
    public void initData() {
        setTitle(getString(R.string.register));
        setupProtocolLinks();
        bindInputWatchers();
    }

    // 设置用户协议和隐私政策高亮点击
    private void setupProtocolLinks() {
        // Each 《…》 pair in this text becomes one clickable span, so the loop below makes two
        // links.
        String strPro = "注册即表示已阅读并同意《题博士用户使用协议》《隐私政策》";
        SpannableStringBuilder builder = new SpannableStringBuilder(strPro);
        String openMark = "《";
        int searchFrom = 0;
        // Finds the next 《 from searchFrom, then its closing 》. For the first pair, searchFrom
        // then moves to that 》, so the next search lands on the second 《. The search after that
        // finds none, which ends the loop.
        while (strPro.indexOf(openMark, searchFrom) != -1) {
            final int index = strPro.indexOf(openMark, searchFrom);
            int endIndex = strPro.indexOf("》", index);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (widget instanceof TextView) {
                        // The clicked title is the text between the marks, recovered from the
                        // captured index and endIndex. Only the privacy-policy title is matched
                        // exactly; any other title opens the user agreement.
                        String subStr = strPro.substring(index + 1, endIndex);
                        Intent intent = new Intent(RegisterActivity.this, ProtocolAndPolicyActivity.class);
                        if ("隐私政策".equals(subStr)) {
                            intent.putExtra(AppConfig.intentTagTitleKey, "隐私政策");
                        } else {
                            intent.putExtra(AppConfig.intentTagTitleKey, "题博士用户使用协议");
                        }
                        startActivity(intent);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Draws link text in the theme colour and without an underline.
                    ds.setColor(CommonUtils.getColorRes(RegisterActivity.this, R.color.colorTheme));
                    ds.setUnderlineText(false);
                }
            };

            // The end offset is exclusive, so endIndex + 1 keeps the closing 》 inside the link.
            builder.setSpan(clickableSpan, index, endIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            searchFrom = endIndex;

        }

        // Without LinkMovementMethod the ClickableSpans get no taps. The transparent highlight
        // stops a tapped link from being painted with a background.
        register_prompt_tv.setMovementMethod(LinkMovementMethod.getInstance());
        register_prompt_tv.setText(builder);
        register_prompt_tv.setHighlightColor(Color.TRANSPARENT);
    }

    //监听输入框文字
    private void bindInputWatchers() {
        //监听手机号
        register_phone_number_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon follows the field: visible for any text, gone when the field is
                // empty.
                if (s.length() > 0) {
                    register_phone_number_clean_iv.setVisibility(View.VISIBLE);
                } else {
                    register_phone_number_clean_iv.setVisibility(View.GONE);
                }
                //可以获取验证码了
                if (s.length() >= 11 && register_get_verification_code_tv.getText().equals(CommonUtils.getStringRes(R.string.get_verification_code_text))) {
                    // Needs 11 or more chars and the idle label. While the countdown shows a
                    // seconds count the text differs, so typing cannot re-enable the button during
                    // the countdown.
                    register_get_verification_code_tv.setEnabled(true);
                } else {
                    register_get_verification_code_tv.setEnabled(false);
                }
                //可以注册了
                if (s.length() >= 11 && register_pwd_et.getText().length() >= 6 && register_verification_code_et.getText().length() >= 4) {
                    // Each of the three watchers recomputes the register button from all three
                    // fields, since any one can change the outcome; for example, phone 11,
                    // password 5 and code 4 keep it disabled.
                    register_btn.setEnabled(true);
                } else {
                    register_btn.setEnabled(false);
                }
            }
        });
        // 监听密码
        register_pwd_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Same rule as in the phone watcher, but this field's length is read from s.
                if (register_phone_number_et.getText().length() >= 11 && s.length() >= 6 && register_verification_code_et.getText().length() >= 4) {
                    register_btn.setEnabled(true);
                } else {
                    register_btn.setEnabled(false);
                }
            }
        });
        //验证码框
        register_verification_code_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (register_phone_number_et.getText().length() >= 11 && register_pwd_et.getText().length() >= 6 && s.length() >= 4) {
                    register_btn.setEnabled(true);
                } else {
                    register_btn.setEnabled(false);
                }
            }
        });
    }

    @OnClick({R.id.register_phone_number_clean_iv, R.id.register_get_verification_code_tv, R.id.register_pwd_hint_iv, R.id.register_btn})
    public void onViewClicked(View view) {

        // Dispatches by id among the four views bound to this handler.
        switch (view.getId()) {

            case R.id.register_phone_number_clean_iv:  //清空文字
                if (register_phone_number_et.getText().length() > 0) {
                    register_phone_number_et.getText().clear();
                }
                break;

            case R.id.register_get_verification_code_tv://获取验证码

                // The get-code button is disabled before the phone check goes out so it cannot be
                // tapped again; onResult type 1 with code 200, or onError, turns it back on.
                if (StringUtils.isMobileNumber(getPhoneNumber())) {
                    register_get_verification_code_tv.setEnabled(false);
                    presenter.requestUserCheck();
                } else {
                    ToastUtils.showShort(getString(R.string.forgetpwd_phone_error));
                }
                break;

            case R.id.register_pwd_hint_iv://是否展示密码

                // Selected means the password is visible; each tap swaps the transformation and
                // flips that state.
                if (register_pwd_hint_iv.isSelected()) {//隐藏密码
                    register_pwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    register_pwd_hint_iv.setSelected(false);
                } else {//显示密码
                    register_pwd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    register_pwd_hint_iv.setSelected(true);
                }

                // Changing the transformation moves the cursor, so this puts it back at the end of
                // the text.
                register_pwd_et.setSelection(register_pwd_et.getText().toString().length());
                break;

            case R.id.register_btn://注册

                if (CommonUtils.isKeyboardShowing(this)) {
                    CommonUtils.hideSoftKeyboard(this);
                }

                String vCode = register_verification_code_et.getText().toString().trim();
                // The password is trimmed and passed through StringUtils.md5String before it reaches
                // the presenter. The code is only trimmed.
                String pw = StringUtils.md5String(register_pwd_et.getText().toString().trim());
                presenter.register(getPhoneNumber(), pw, vCode);
                // Disabled after submitting, so repeated taps send nothing more until a failed
                // onResult or onError re-enables it.
                register_btn.setEnabled(false);
                break;
        }
    }

    /**
     * The trimmed phone text serves both the mobile-number check and the account sent for
     * registration.
     */
    public String getPhoneNumber() {
        return register_phone_number_et.getText().toString().trim();
    }

    @Override
    public void onResult(int msgType, Object msgContent) {
        super.onResult(msgType, msgContent);

        if (msgType == 1) {
            // Type 1 carries an int status from the phone check. 200 means the number already has
            // an account; 201 means it is free, and the flow moves on to requesting the captcha.
            int code = (int) msgContent;
            //该账号已注册
            if (code == 200) {
                ToastUtils.showShort(getString(R.string.the_account_is_registered));
                register_get_verification_code_tv.setEnabled(true);
            } else if (code == 201) {
                presenter.requestPhoneCaptcha();
            }

        } else if (msgType == 2) {
            // Type 2 means the code was sent; 1000 * 60 = 60000 ms gives a sixty-second countdown.
            startCountdown(1000 * 60);

        } else if (msgType == 3) {//注册结果

            // Any valid content counts as success. Invalid content shows a failure toast and gives
            // the register button back.
            if (CommonUtils.isValid(msgContent)) {
                //注册成功，进入下一个界面
                String createTime = (String) msgContent;
                Intent intent = new Intent();
                // The shared countdown is stopped before leaving, so its listener stops updating
                // this screen's label.
                CountDownHelper.getInstance().cancel();
                BuryTracker.getInstance().clear();

                // When the cached login info has an appEName the user goes to MainActivity.
                // Otherwise TypeJobActivity opens, marked as coming from login.
                if (CommonUtils.isValid(UserLoginCache.getInstance(this).getLoginInfo().getAppEName())) {
                    intent.setClass(this, MainActivity.class);
                } else {
                    intent.setClass(this, TypeJobActivity.class);
                    intent.putExtra(getString(R.string.intent_tag_from), "login");
                }

                startActivity(intent);
                // Finishing removes this screen, so pressing back on the next one does not return
                // to the form.
                finish();

            } else {
                ToastUtils.showShort("注册失败，请稍后重试！");
                register_btn.setEnabled(true);
            }
        }
    }

    @Override
    public void onError(int msgType, Throwable throwable) {
        super.onError(msgType, throwable);
        // Any error stops the countdown. Types 1 and 2 give the get-code button back; type 3 gives
        // the register button back, and the get-code button with its idle text as the countdown's
        // end would.
        CountDownHelper.getInstance().cancel();
        if (1 == msgType || 2 == msgType) {
            register_get_verification_code_tv.setEnabled(true);
        } else if (3 == msgType) {
            register_btn.setEnabled(true);
            register_get_verification_code_tv.setEnabled(true);
            register_get_verification_code_tv.setText(getString(R.string.get_verification_code_text));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops the shared countdown after leaving, for the same reason as on success.
        CountDownHelper.getInstance().cancel();
    }

    public void startCountdown(int millisInFuture) {

        // The helper is started first and its listener set afterwards; the listener updates the
        // get-code label on each tick.
        CountDownHelper.getInstance().start(millisInFuture);
        CountDownHelper.getInstance().setListener(new CountDownHelper.CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left using integer division; for example, 59500 ms gives 59.
                register_get_verification_code_tv.setText("验证码(".concat(String.valueOf(millisUntilFinished / 1000)).concat(")"));
            }

            @Override
            public void onFinish() {
                register_get_verification_code_tv.setEnabled(true);
                // Restoring the idle text matters beyond display: the phone watcher enables the
                // button only when this text matches.
                register_get_verification_code_tv.setText(getString(R.string.get_verification_code_text));
            }
        });

    }

    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_regisiter;
    }
}
