/*
 * Loads job categories for selection and records the chosen one in the cached login. Flag 1
 * delivers the first-level categories and at once asks the view for flag 2, the full list. Flag 3
 * reports only a success code. Flag 4 fetches app info, rewrites the cached login with the job
 * selected in the view, then reports success.
 */
package app.presenter;

import app.base.BaseHttpModel;
import app.config.AppConfig;
import app.util.StringUtils;
import app.util.UserLoginCache;

import com.google.gson.reflect.TypeToken;
import com.norvetec.tiboshi.app.MyApplication;
import com.norvetec.tiboshi.bean.TypeJobAllBean;
import com.norvetec.tiboshi.bean.TypeJobBean;
import com.norvetec.tiboshi.bean.UserLoginBean;
import com.norvetec.tiboshi.util.CommonUtils;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import com.norvetec.tiboshi.R;

import org.json.JSONObject;

/**
 * 描述 ： 选择分类专业
 */
public class TypeJobPresenter extends BaseHttpModel<app.presenter2.TypeJobPresenter> {
    public TypeJobPresenter(app.presenter2.TypeJobPresenter presenterCallback) {
        super(presenterCallback);
    }

    /**
     * Resets the cached login to basic info, then copies the view's selected job id and names into
     * it. The app name comes from the AppName key, or from the app_name string resource when the
     * response is not JSON. It then clears the version name and the VIP flag and writes the login
     * back. getSelectedJob() must return the chosen job when flag 4 succeeds.
     */
    private void saveAppInfo(Object result) {
        JSONObject jsObj = StringUtils.toJsonObject(result);
        String defaultName = CommonUtils.getStringRes(MyApplication.getInstance(), R.string.app_name);
        String appNameTemp = CommonUtils.isValid(jsObj) ? jsObj.optString("AppName") : defaultName;
        // The reset runs before getLoginInfo, so the object edited below is the one read after the
        // reset.
        UserLoginCache.getInstance(MyApplication.getInstance()).resetToBasicInfo();
        UserLoginBean.UserLoginInfo loginInfo = UserLoginCache.getInstance(MyApplication.getInstance()).getLoginInfo();
        loginInfo.setAppID(view.getSelectedJob().getAppID());
        loginInfo.setAppEName(view.getSelectedJob().getAppEName());
        loginInfo.setAppCName(view.getSelectedJob().getName());
        loginInfo.setAppName(appNameTemp);
        loginInfo.setAppVnName(null);
        loginInfo.setVip(false);
        UserLoginCache.getInstance(MyApplication.getInstance()).setLoginInfo(loginInfo);
    }

    /**
     * Both parsers expect the String result to hold a JSON array.
     */
    private List<TypeJobAllBean> parseTypeJobAll(Object result) {
        return gson.fromJson((String) result,
                new TypeToken<List<TypeJobAllBean>>() {
                }.getType());
    }

    private List<TypeJobBean> parseTypeJobs(Object result) {
        return gson.fromJson((String) result,
                new TypeToken<List<TypeJobBean>>() {
                }.getType());
    }


    @Override
    public Observable<String> doInBackground(int requestFlag, Map<String, Object> params) {
        switch (requestFlag) {
            case 1:
                return httpUtils.getKsbClass(params);
            case 2:
                return httpUtils.getTypeJobAll(params);
            case 3:
                return httpUtils.pushNewSubject(params);
            case 4:
                return httpUtils.getAppInfo(params);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestFlag, Object result) {

        switch (requestFlag) {
            case 1:
                // 一级分类
                view.onDataSuccess(requestFlag, parseTypeJobs(result));
                // 二级分类
                view.requestData(2, null);
                break;
            case 2:
                view.onDataSuccess(requestFlag, parseTypeJobAll(result));
                break;
            case 3:
                view.onDataSuccess(requestFlag, AppConfig.successCode);
                break;
            case 4:
                // 保存专业基本信息
                saveAppInfo(result);
                view.onDataSuccess(requestFlag, AppConfig.successCode);
                break;
        }
    }
}
