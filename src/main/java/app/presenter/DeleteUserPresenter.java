/*
 * Sends the account-deletion request for the cached logged-in user and reports success to the
 * LogoutPresenter view.
 */
package app.presenter;

import app.base.BaseHttpModel;
import app.config.AppConfig;
import app.presenter2.LogoutPresenter;
import app.util.UserLoginCache;

import com.norvetec.tiboshi.app.MyApplication;
import com.norvetec.tiboshi.bean.UserLoginBean;

import io.reactivex.Observable;

import java.util.Map;

public class DeleteUserPresenter extends BaseHttpModel<LogoutPresenter> {
    /**
     * Read once when the presenter is built and final, so the guid sent is the one cached at
     * construction time.
     */
    public final UserLoginBean.UserLoginInfo userInfo = UserLoginCache.getInstance(MyApplication.getInstance()).getLoginInfo();

    public DeleteUserPresenter(LogoutPresenter view) {
        super(view);
    }

    @Override
    public Observable<String> doInBackground(int requestCode, Map<String, Object> params) {
        if (1 == requestCode) {//删除用户
            // The shared params field is cleared and refilled, so the params argument passed in is
            // not used for this request.
            this.params.clear();
            this.params.put("guid", userInfo.getGuid());
            return httpUtils.deleteUser(this.params);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (1 == requestCode) {
            view.onDataSuccess(requestCode, AppConfig.successCode);
        }
    }
}
