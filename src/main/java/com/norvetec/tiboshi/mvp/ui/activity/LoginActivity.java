/*
 * Collects a phone number and password, keeps the login button enabled only while the number has
 * at least 11 characters and the password at least 6, and sends the trimmed number plus the
 * StringUtils.md5String value of the trimmed password to the presenter as request type 2. The
 * presenter answers through onResult or onError with that same type. A valid login info with a
 * non-empty app name leads to MainActivity. A valid one without an app name leads to
 * TypeJobActivity, tagged with "login". Any failure re-enables the button so the user can retry.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import app.presenter2.LoginPresenter;
import app.ui.dialog.CommonDialogBuilder;
import app.util.BuryTracker;
import app.util.SpUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.bean.UserLoginBean;
import com.norvetec.tiboshi.network.ApiException;
import com.norvetec.tiboshi.util.CommonUtils;

public class LoginActivity extends BaseActivity<LoginPresenter> {

    @BindView(R.id.login_pwd_hint_iv)
    public ImageView login_pwd_hint_iv;
    @BindView(R.id.login_phone_number_clean_iv)
    public ImageView login_phone_number_clean_iv;
    @BindView(R.id.login_btn)
    public Button login_btn;
    @BindView(R.id.login_phone_number_et)
    public EditText login_phone_number_et;
    @BindView(R.id.login_pwd_et)
    public EditText login_pwd_et;

    /**
     * Only request type 2 is handled here. The button was disabled on submit in onViewClicked, so
     * it is re-enabled only on the invalid-data path. On success the activity finishes instead.
     */
    @Override
    public void onResult(int reqType, Object obj) {
        super.onResult(reqType, obj);
        switch (reqType) {
            case 2:
                //获取登录信息
                UserLoginBean.UserLoginInfo userLoginInfo = (UserLoginBean.UserLoginInfo) obj;
                Intent intent = new Intent();
                // The login event is recorded only on the path to MainActivity. The
                // TypeJobActivity path records nothing and puts "login" under the key read from
                // the intent_tag_from string resource.
                if (CommonUtils.isValid(userLoginInfo)) {
                    if (CommonUtils.isValid(userLoginInfo.getAppEName())) {
                        BuryTracker.getInstance().recordLogin(userLoginInfo.getUserPhone(), userLoginInfo.getUserID());
                        intent.setClass(this, MainActivity.class);
                    } else {
                        intent.putExtra(CommonUtils.getStringRes(this, R.string.intent_tag_from), "login");
                        intent.setClass(this, TypeJobActivity.class);
                    }
                    startActivity(intent);
                    // Finishing removes the login screen from the back stack, so Back from the
                    // next screen does not return here.
                    finish();
                } else {
                    ToastUtils.showShort(getString(R.string.login_data_error));
                    login_btn.setEnabled(true);
                }
                break;
        }
    }

    @Override
    public void initData() {
        //初始化的时候将保存的用户名载入
        setTitle(getString(R.string.login));
        // bindTextWatchers is called last in initData, so this prefill does not show the clear
        // icon or change the button. Both update only on the next edit of either field.
        String user_id = SpUtils.getString("USER_ID");
        if (CommonUtils.isValid(user_id)) {
            login_phone_number_et.setText(user_id);
        }
        // The offline flag defaults to false, so a normal launch skips the dialog. When it is
        // true, the stored "USER_PSD" value is removed before the notice is shown.
        final boolean isLoginOff = getIntent().getBooleanExtra(CommonUtils.getStringRes(LoginActivity.this, R.string.intent_tag_offline), false);
        if (isLoginOff) {

            SpUtils.remove("USER_PSD");
            new CommonDialogBuilder().setTitle("下线通知").setMessage("您的登录信息已过期.\n请重新登录").setConfirm("知道了", null).show(obtainFragmentManager());
        }
        bindTextWatchers();
    }

    @OnClick({R.id.login_pwd_hint_iv, R.id.login_phone_number_clean_iv, R.id.login_btn, R.id.forgetPwd_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.forgetPwd_tv:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.login_btn:
                if (CommonUtils.isKeyboardShowing(this)) {
                    CommonUtils.hideSoftKeyboard(this);
                }
                // Disabling the button first blocks repeat submissions until onResult or onError
                // re-enables it. The credentials are handed to the presenter before requestData(2,
                // null) is issued.
                login_btn.setEnabled(false);
                final String phoneNumber = login_phone_number_et.getText().toString().trim();
                // Trimming happens before hashing, so spaces typed at either end are not part of
                // the hashed value.
                final String pwd = StringUtils.md5String(login_pwd_et.getText().toString().trim());
                presenter.setCredentials(phoneNumber, pwd);
                presenter.requestData(2, null);
                break;
            case R.id.login_phone_number_clean_iv:
                //登录手机号叉号的点击事件
                if (login_phone_number_et.getText().length() > 0) {
                    login_phone_number_et.getText().clear();
                }
                break;
            case R.id.login_pwd_hint_iv:
                // The icon's selected state tracks the display mode. Selected means the password
                // shows as plain text through HideReturnsTransformationMethod, and unselected
                // means it is masked.
                if (login_pwd_hint_iv.isSelected()) {
                    //隐藏密码
                    login_pwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    login_pwd_hint_iv.setSelected(false);
                } else {
                    //显示密码
                    login_pwd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    login_pwd_hint_iv.setSelected(true);
                }
                // Puts the cursor back at the end of the text after the display mode is switched.
                login_pwd_et.setSelection(login_pwd_et.getText().toString().length());
                break;
        }
    }

    /**
     * 手机号密码输入监听
     */
    private void bindTextWatchers() {
        //手机号监听
        login_phone_number_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    //显示×
                    login_phone_number_clean_iv.setVisibility(View.VISIBLE);
                } else {
                    login_phone_number_clean_iv.setVisibility(View.GONE);
                }
                // Example: 11 characters in the phone field and "abc123" (6) in the password field
                // enable the button, while 10 characters or a 5-character password disable it.
                // Only length is checked, so any 11 characters pass. The same rule is repeated in
                // the password watcher, and the two must be kept in step.
                if (s.length() >= 11 && login_pwd_et.getText().length() >= 6) {
                    login_btn.setEnabled(true);
                } else {
                    login_btn.setEnabled(false);
                }
            }
        });
        //密码监听
        login_pwd_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the phone watcher's rule, so an edit to either field re-evaluates the
                // button.
                if (login_phone_number_et.getText().length() >= 11 && s.length() >= 6) {
                    login_btn.setEnabled(true);
                } else {
                    login_btn.setEnabled(false);
                }
            }
        });
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void onError(int reqType, Throwable throwable) {
        super.onError(reqType, throwable);
        switch (reqType) {
            case 2:
                if (throwable instanceof ApiException) {
                    ApiException apiException = (ApiException) throwable;
                    switch (apiException.getCode()) {
                        case 400:
                            ToastUtils.showShort("请填写正确手机号");
                            break;
                        case 408:
                            ToastUtils.showShort("系统维护中..");
                            break;
                        case 201:
                            ToastUtils.showShort(apiException.getMessage());
                            break;
                    }
                } else {
                    ToastUtils.showShort(getString(R.string.login_data_error));
                }
                login_btn.setEnabled(true);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }
}
