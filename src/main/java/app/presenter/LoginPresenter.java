/*
 * Handles tourist and account login, decodes each reply into the UserLoginInfo held by
 * UserLoginCache, and passes it to the presenter2 LoginPresenter view. Account login needs
 * doInBackground(2) to store username and password in fields before onSuccess(2) runs, because
 * parseAccountLogin reads them to persist the credentials and set the phone. Tourist login fills
 * the cached info field by field and marks it as a traveler. Account login takes Gson's whole
 * object and marks it as not a traveler.
 */
package app.presenter;

import app.base.BaseHttpModel;
import app.config.AppConfig;
import app.util.SpUtils;
import app.util.StringUtils;
import app.util.UserLoginCache;

import com.norvetec.tiboshi.app.MyApplication;
import com.norvetec.tiboshi.bean.UserLoginBean;
import com.norvetec.tiboshi.util.CommonUtils;

import io.reactivex.Observable;

import java.util.Map;

import org.json.JSONObject;

public class LoginPresenter extends BaseHttpModel<app.presenter2.LoginPresenter> {

    public LoginPresenter(app.presenter2.LoginPresenter view) {
        super(view);
    }

    /**
     * 根据接口参数，对游客登录返回数据进行解析封装
     */
    private UserLoginBean.UserLoginInfo parseTouristLogin(Object result) {
        JSONObject jObj = StringUtils.toJsonObject(result);
        if (CommonUtils.isValid(jObj)) {
            // Reuses the cached info object instead of a new one, so fields the reply lacks keep
            // their earlier values; optInt, optString and optBoolean give 0, "" or false for
            // missing keys.
            UserLoginBean.UserLoginInfo info = UserLoginCache.getInstance(MyApplication.getInstance()).getLoginInfo();
            info.setAppID(jObj.optInt("appID"));
            info.setAppEName(jObj.optString("appEName"));
            info.setAppName(jObj.optString("appName"));
            info.setAppCName(jObj.optString("appCName"));
            info.setAppVn(jObj.optInt("appVn"));
            info.setNickName(jObj.optString("NickName"));
            info.setGoApp(jObj.optString("goApp"));
            info.setGuid(jObj.optString("guid"));
            info.setVip(jObj.optBoolean("isVip"));
            info.setStudyDayCount(jObj.optInt("studyDayCount"));
            info.setUserID(jObj.optInt("userID"));
            //对游客进行赋值
            info.setTraveler(true);
            //将游客登录数据放入bean数据中
            UserLoginCache.getInstance(MyApplication.getInstance()).setLoginInfo(info);
            return info;
        }
        return null;
    }

    /**
     * 根据接口参数，对登录返回数据进行解析封装
     */
    private UserLoginBean.UserLoginInfo parseAccountLogin(Object result) {
        // When the parsed info fails CommonUtils.isValid, it is returned unchanged, without
        // touching preferences or the cache, so the view may receive it as is.
        UserLoginBean.UserLoginInfo info = gson.fromJson((String) result, UserLoginBean.UserLoginInfo.class);
        if (CommonUtils.isValid(info)) {
            SpUtils.put(AppConfig.userIdKey, username);
            SpUtils.put(AppConfig.userPwdKey, password);
            info.setUserPhone(username);
            info.setTraveler(false);
            //将登录数据放入bean数据中
            UserLoginCache.getInstance(MyApplication.getInstance()).setLoginInfo(info);
        }
        return info;
    }

    /**
     * Written only by doInBackground for request 2 and read by parseAccountLogin; they keep the
     * values of the last account-login attempt.
     */
    public String username, password;

    @Override
    public Observable<String> doInBackground(int requestCode, Map<String, Object> params) {
        if (1 == requestCode) {//游客登录
            return httpUtils.touristLogin(params);
        } else if (2 == requestCode) {//账号登录
            username = (String) params.get("username");
            password = (String) params.get("password");
            return httpUtils.requestLogin(params);
        }
        return null;
    }

    @Override
    public void onFailure(int requestCode, Throwable throwable) {
        // Only account-login failures go to the view's own failure callback; tourist-login
        // failures take the base class path.
        if (2 == requestCode) {
            view.onDataFailure(requestCode, throwable);
        } else {
            super.onFailure(requestCode, throwable);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (1 == requestCode) {
            //对解析过的游客数据进行回传
            view.onDataSuccess(requestCode, parseTouristLogin(result));

        } else if (2 == requestCode) {
            //对解析过的登录数据进行回传
            view.onDataSuccess(requestCode, parseAccountLogin(result));
        }

    }
}
