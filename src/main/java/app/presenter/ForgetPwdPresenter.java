/*
 * Maps three numeric request codes to the registration check, the reset-code request and the
 * password reset, and passes params to the matching httpUtils call unchanged. On success it
 * reports the same code to the view, whose type has the same simple name but lives in package
 * presenter2.
 */
package app.presenter;

import app.base.BaseHttpModel;
import app.config.AppConfig;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 功能：注册校验及重置密码请求
 */
public class ForgetPwdPresenter extends BaseHttpModel<app.presenter2.ForgetPwdPresenter> {

    /**
     * BaseHttpModel keeps the view; this class reads it as view and uses the inherited httpUtils
     * for its requests.
     */
    public ForgetPwdPresenter(app.presenter2.ForgetPwdPresenter view) {
        super(view);
    }

    @Override
    public Observable<String> doInBackground(int requestCode, Map<String, Object> params) {
        // 1 checks registration, 2 requests a reset code, 3 resets the password. Any other code
        // returns null.
        if (1 == requestCode) {
            return httpUtils.requestIsRegister(params);
        } else if (2 == requestCode) {
            return httpUtils.requestCodeForgetPwd(params);
        } else if (3 == requestCode) {
            return httpUtils.requestResetPwd(params);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        // The reply body is not read. Any success sends AppConfig.successCode with the same
        // request code.
        if (1 == requestCode) {
            view.onDataSuccess(1, AppConfig.successCode);
        } else if (2 == requestCode) {
            view.onDataSuccess(2, AppConfig.successCode);
        } else if (3 == requestCode) {
            view.onDataSuccess(3, AppConfig.successCode);
        }
    }

}
