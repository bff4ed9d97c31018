/*
 * Builds request parameters for the app.presenter.UpdateQuestionPresenter model from login info
 * read once at construction. Code 1 sends the app ID and guid; code 2 adds the version chosen in
 * the view.
 */
package app.presenter2;

import app.base.BasePresenter;
import app.contract.DataContract;
import app.util.UserLoginCache;

import com.norvetec.tiboshi.app.MyApplication;
import com.norvetec.tiboshi.bean.UserLoginBean;
import com.norvetec.tiboshi.mvp.ui.fragment.UpdateQuestionFragment;

import java.util.Map;

public class UpdateQuestionPresenter extends BasePresenter<DataContract.BaseView, app.presenter.UpdateQuestionPresenter> {
    /**
     * Read once in the constructor, so a login change after that is not seen by later requests.
     */
    public final UserLoginBean.UserLoginInfo userInfo;

    public UpdateQuestionPresenter(DataContract.BaseView view) {
        super(view);
        userInfo = UserLoginCache.getInstance(MyApplication.getInstance()).getLoginInfo();
    }

    @Override
    public app.presenter.UpdateQuestionPresenter createModel() {
        return new app.presenter.UpdateQuestionPresenter(this);
    }

    @Override
    public void requestData(int requestCode, Map<String, Object> requestData) {
        switch (requestCode) {
            case 1:
                params.clear();
                params.put("appID", userInfo.getAppID());
                params.put("guid", userInfo.getGuid());
                model.loadData(requestCode, params);
                break;
            case 2:
                params.clear();
                params.put("appID", userInfo.getAppID());
                params.put("guid", userInfo.getGuid());
                // The cast requires the view to be an UpdateQuestionFragment; any other BaseView
                // throws ClassCastException here.
                params.put("versionID", ((UpdateQuestionFragment)view).getSelectedVersionId());
                model.loadData(requestCode, params);
                break;
        }
    }
}
