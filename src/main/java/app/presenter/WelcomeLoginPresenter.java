/*
 * Handles account login and tourist login from the welcome screen and keeps the result in
 * UserLoginCache. For flag 1, doInBackground copies the username and password from params into
 * fields before the request. onSuccess later uses them to store the credentials and tag the parsed
 * login. Flag 2 merges the tourist response into the login already cached. In both cases the view
 * receives the login info, or null when the response could not be used.
 */
package app.presenter;

import app.base.BaseHttpModel;
import app.config.AppConfig;
import app.presenter2.WelcomePresenter;
import app.util.SpUtils;
import app.util.StringUtils;
import app.util.UserLoginCache;

import com.norvetec.tiboshi.app.MyApplication;
import com.norvetec.tiboshi.bean.UserLoginBean;
import com.norvetec.tiboshi.mvp.ui.activity.WelcomeActivity;
import com.norvetec.tiboshi.util.CommonUtils;

import io.reactivex.Observable;

import java.util.Map;

import org.json.JSONObject;

public class WelcomeLoginPresenter extends BaseHttpModel<WelcomePresenter> {

    /**
     * Context passed to the login cache when saving an account login.
     */
    public WelcomeActivity welcomeActivity;
    /**
     * These hold the values of the latest flag 1 request until its response arrives.
     */
    public String username;
    public String userPassword;

    public WelcomeLoginPresenter(WelcomePresenter presenterCallback, WelcomeActivity welcomeActivity) {
        super(presenterCallback);
        this.welcomeActivity = welcomeActivity;
    }

    /**
     * Parses the full login info. When it is valid, stores the username and password with SpUtils,
     * sets the phone to the username, marks the user as not a tourist and caches it. An invalid
     * parse is returned as it is, without being stored.
     */
    private UserLoginBean.UserLoginInfo saveLoginInfo(String result) {
        UserLoginBean.UserLoginInfo loginInfo = gson.fromJson(result, UserLoginBean.UserLoginInfo.class);
        if (CommonUtils.isValid(loginInfo)) {
            SpUtils.put(AppConfig.userIdKey, username);
            SpUtils.put(AppConfig.userPwdKey, userPassword);
            loginInfo.setUserPhone(username);
            loginInfo.setTraveler(false);
            UserLoginCache.getInstance(welcomeActivity).setLoginInfo(loginInfo);
        }
        return loginInfo;// 可以为null表示错误
    }

    /**
     * Updates the cached login object in place instead of building a new one, so fields not listed
     * keep their earlier values, and marks the user as a tourist. Returns null when the result is
     * not JSON.
     */
    public UserLoginBean.UserLoginInfo parseTouristInfo(Object result) {
        JSONObject resultObj = StringUtils.toJsonObject(result);
        if (CommonUtils.isValid(resultObj)) {
            UserLoginBean.UserLoginInfo loginInfo = UserLoginCache.getInstance(MyApplication.getInstance()).getLoginInfo();
            loginInfo.setAppID(resultObj.optInt("appID"));
            loginInfo.setAppEName(resultObj.optString("appEName"));
            loginInfo.setAppName(resultObj.optString("appName"));
            loginInfo.setAppCName(resultObj.optString("appCName"));
            loginInfo.setAppVn(resultObj.optInt("appVn"));
            loginInfo.setNickName(resultObj.optString("NickName"));
            loginInfo.setGoApp(resultObj.optString("goApp"));
            loginInfo.setGuid(resultObj.optString("guid"));
            loginInfo.setVip(resultObj.optBoolean("isVip"));
            loginInfo.setStudyDayCount(resultObj.optInt("studyDayCount"));
            loginInfo.setUserID(resultObj.optInt("userID"));
            loginInfo.setTraveler(true);
            UserLoginCache.getInstance(MyApplication.getInstance()).setLoginInfo(loginInfo);
            return loginInfo;
        }
        return null; // 为空表示错误
    }

    @Override
    public Observable<String> doInBackground(int requestFlag, Map<String, Object> params) {
        if (1 == requestFlag) {
            // Captured here because the response handler needs them and receives only the result.
            username = (String) params.get("username");
            userPassword = (String) params.get("password");
            return httpUtils.requestLogin(params);
        } else if (2 == requestFlag) {
            return httpUtils.touristLogin(params);
        }
        return null;
    }


    @Override
    public void onFailure(int requestFlag, Throwable t) {
        super.onFailure(requestFlag, t);
    }

    @Override
    public void onSuccess(int requestFlag, Object result) {
        if (1 == requestFlag) {
            timber.log.Timber.i((String) result);
            UserLoginBean.UserLoginInfo loginInfo = saveLoginInfo((String) result);
            // loginInfo may be null, and it is passed to the view unchanged.
            view.onDataSuccess(requestFlag, loginInfo);
        } else if (2 == requestFlag) {
            view.onDataSuccess(requestFlag, parseTouristInfo(result));
        }
    }
}
