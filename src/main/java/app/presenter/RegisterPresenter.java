/*
 * Drives registration for the RegisterPresenter view by flag. Flag 1 calls requestIsRegister and
 * reports its status field. Flag 2 calls requestCodeRegister and reports the success code. Flag 3
 * calls requestRegister and, on success, saves the name and password to preferences and caches the
 * returned login info. Flag 1 skips doInBackground: onIntercept subscribes itself and feeds the
 * result back into this class's onSuccess and onFailure.
 */
package app.presenter;

import app.base.BaseHttpModel;
import app.config.AppConfig;
import app.util.RxTransformers;
import app.util.SpUtils;
import app.util.StringUtils;
import app.util.UserLoginCache;

import com.norvetec.tiboshi.app.MyApplication;
import com.norvetec.tiboshi.bean.UserLoginBean;
import com.norvetec.tiboshi.network.BaseObserver;
import com.norvetec.tiboshi.util.CommonUtils;

import io.reactivex.Observable;

import java.util.Map;

import org.json.JSONObject;

public class RegisterPresenter extends BaseHttpModel<app.presenter2.RegisterPresenter> {
    public String userName;
    public String password;

    public RegisterPresenter(app.presenter2.RegisterPresenter presenterCallback) {
        super(presenterCallback);
    }

    @Override
    public Observable<String> doInBackground(int requestFlag, Map<String, Object> params) {
        if (2 == requestFlag) {
            return httpUtils.requestCodeRegister(params);
        } else if (3 == requestFlag) {
            // Kept in fields because onSuccess for flag 3 only receives the reply. A second flag 3
            // request started before the first returns overwrites them.
            userName = (String) params.get("userName");
            password = (String) params.get("password");
            return httpUtils.requestRegister(params);
        }
        return null;
    }

    @Override
    public boolean onIntercept(int requestFlag, Map<String, Object> params) {
        if (1 == requestFlag) {
            httpUtils.requestIsRegister(params)
                    .compose(RxTransformers.<String>applySchedulers())
                    .subscribe(new BaseObserver<String>() {
                        @Override
                        public void onError(Throwable e) {
                            RegisterPresenter.this.onFailure(requestFlag, e);
                        }

                        @Override
                        public void onNext(String result) {
                            RegisterPresenter.this.onSuccess(requestFlag, result);
                        }
                    });
            // true reports that flag 1 was handled here. Other flags go to the base onIntercept.
            return true;
        }
        return super.onIntercept(requestFlag, params);
    }

    @Override
    public void onSuccess(int requestFlag, Object result) {
        int resultStatus = 0;
        if (1 == requestFlag) {
            JSONObject jsonObject = StringUtils.toJsonObject(result);
            if (CommonUtils.isValid(jsonObject)) {
                // optInt gives 0 when status is missing or not a number, the same value sent when
                // the reply does not parse.
                resultStatus = jsonObject.optInt("status");
            }
            view.onDataSuccess(1, resultStatus);
        } else if (2 == requestFlag) {
            // The reply body is not read. Reaching onSuccess counts as success and is reported as
            // AppConfig.successCode, 200.
            resultStatus = AppConfig.successCode;
            view.onDataSuccess(2, resultStatus);
        } else if (3 == requestFlag) {
            SpUtils.put(AppConfig.userIdKey, userName);
            SpUtils.put(AppConfig.userPwdKey, password);

            UserLoginBean.UserLoginInfo loginInfo = gson.fromJson((String) result, UserLoginBean.UserLoginInfo.class);
            loginInfo.setTraveler(false);
            loginInfo.setUserPhone(userName);
            UserLoginCache.getInstance(MyApplication.getInstance()).setLoginInfo(loginInfo);
            view.onDataSuccess(requestFlag, result);
        }
    }
}
