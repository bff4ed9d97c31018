/*
 * Drives password recovery for ForgetPwdActivity. Each public method clears the shared params map,
 * fills it from the activity's current phone number and AppConfig values, and passes it to
 * requestData under its own key: 1 checks the user, 2 asks for an SMS code, and 3 resets the
 * password. The phone number is read again on every call, so the field's current contents are what
 * gets sent.
 */
package app.presenter2;

import app.base.BasePresenter;
import app.config.AppConfig;

import com.norvetec.tiboshi.mvp.ui.activity.ForgetPwdActivity;

public class ForgetPwdPresenter extends BasePresenter<ForgetPwdActivity, app.presenter.ForgetPwdPresenter> {
    /**
     * Kept with its concrete type so getPhoneNumber is reachable without a cast.
     */
    public final ForgetPwdActivity activity;

    public ForgetPwdPresenter(ForgetPwdActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public app.presenter.ForgetPwdPresenter createModel() {
        return new app.presenter.ForgetPwdPresenter(this);
    }

    public void requestUserCheck() {
        params.clear();
        params.put("userName", activity.getPhoneNumber());
        params.put("agentCode", AppConfig.flagCode);
        requestData(1,params);
    }

    public void requestSmsCode() {
        params.clear();
        params.put("phone", activity.getPhoneNumber());
        params.put("agentCode", AppConfig.flagCode);
        params.put("op", "regist");
        params.put("isRepeat", 0);
        params.put("captchaId", "YOUR_CAPTCHA_ID");
        params.put("validate", "");
        params.put("os", AppConfig.platformName);
        requestData(2,params);
    }

    /**
     * 重置密码
     */
    public void resetPassword(String password, String validCode) {
        params.clear();
        params.put("password", password);
        params.put("phone", activity.getPhoneNumber());
        params.put("verifyCode", validCode);
        // The password and code are sent as given; any checks on them happen before this call.
        requestData(3,params);
    }

}
