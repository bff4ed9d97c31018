/*
 * Sends the three registration requests (user check, phone captcha and account creation) by
 * filling the shared params map and passing it to requestData with types 1, 2 and 3.
 */
package app.presenter2;

import app.base.BasePresenter;
import app.config.AppConfig;

import com.norvetec.tiboshi.mvp.ui.activity.RegisterActivity;

public class RegisterPresenter extends BasePresenter<RegisterActivity, app.presenter.RegisterPresenter> {
    public final RegisterActivity registerActivity;
    public RegisterPresenter(RegisterActivity registerActivity) {
        super(registerActivity);
        this.registerActivity=registerActivity;
    }
    //请求用户检测
    public void requestUserCheck(){
        // Each request clears the shared map first so no keys from the previous call are sent; the
        // phone number is read from the activity at call time.
        params.clear();
        params.put("userName",registerActivity.getPhoneNumber());
        params.put("agentCode",AppConfig.flagCode);
        requestData(1,params);
    }
    //请求验证码
    public void requestPhoneCaptcha(){
        params.clear();
        params.put("phone",registerActivity.getPhoneNumber());
        params.put("agentCode",AppConfig.flagCode);
        // The captcha request marks its purpose with op set to regist and isRepeat set to 0.
        params.put("op","regist");
        params.put("isRepeat",0);
        params.put("captchaId","YOUR_CAPTCHA_ID");
        params.put("validate","");
        params.put("os",AppConfig.platformName);
        requestData(2,params);
    }
    //请求注册
    public void register(String userName, String password, String verifyCode) {
        params.clear();
        params.put("userName",userName);
        params.put("password",password);
        params.put("verifyCode",verifyCode);
        params.put("agentCode",AppConfig.flagCode);
        requestData(3,params);
    }

    @Override
    public app.presenter.RegisterPresenter createModel() {
        return new app.presenter.RegisterPresenter(this);
    }
}
