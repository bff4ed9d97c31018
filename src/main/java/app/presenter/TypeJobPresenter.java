package app.presenter;

import app.base.BaseHttpModel;
import app.presenter2.TypeJobPresenter2;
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

import me.jessyan.autosize.R;

import org.json.JSONObject;

/**
 * 描述 ： 选择分类专业
 */
public class TypeJobPresenter extends BaseHttpModel<TypeJobPresenter2> {
    public TypeJobPresenter(TypeJobPresenter2 presenterCallback) {
        super(presenterCallback);
    }

    private void saveAppInfo(Object result) {
        JSONObject jsObj = StringUtils.toJsonObject(result);
        String defaultName = CommonUtils.getStringRes(MyApplication.getContext(), R.string.app_name);
        String appNameTemp = CommonUtils.isValid(jsObj) ? jsObj.optString("AppName") : defaultName;
        UserLoginCache.getInstance(MyApplication.getContext()).resetToBasicInfo();
        UserLoginBean.UserLoginInfo loginInfo = UserLoginCache.getInstance(MyApplication.getContext()).getLoginInfo();
        loginInfo.setAppID(presenter.getCurrentApp().getAppID());
        loginInfo.setAppEName(presenter.getCurrentApp().getAppEName());
        loginInfo.setAppCName(presenter.getCurrentApp().getName());
        loginInfo.setAppName(appNameTemp);
        loginInfo.setAppVnName(null);
        loginInfo.setVip(false);
        UserLoginCache.getInstance(MyApplication.getContext()).setLoginInfo(loginInfo);
    }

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
                return apiService.getKsbClass(params);
            case 2:
                return apiService.getTypeJobAll(params);
            case 3:
                return apiService.pushNewSubject(params);
            case 4:
                return apiService.getAppInfo(params);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestFlag, Object result) {

        switch (requestFlag) {
            case 1:
                // 一级分类
                presenter.showData(requestFlag, parseTypeJobs(result));
                // 二级分类
                presenter.requestData(2, null);
                break;
            case 2:
                presenter.showData(requestFlag, parseTypeJobAll(result));
                break;
            case 3:
                presenter.showData(requestFlag, 200);
                break;
            case 4:
                // 保存专业基本信息
                saveAppInfo(result);
                presenter.showData(requestFlag, 200);
                break;
        }
    }
}
