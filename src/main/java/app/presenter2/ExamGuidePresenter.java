/*
 * Builds request parameters for the exam guide screens and hands them to the
 * app.presenter.ExamGuidePresenter model under numeric keys. Every key starts from a cleared
 * shared params map and adds guid, appID and appEName from the cached login info. Key 1 adds a
 * fixed vip value, key 2 the selected sid from whichever view hosts the presenter, and key 3 the
 * detail id from ExamGuideDetailsActivity. The same presenter class serves a fragment and two
 * activities, so the key used must match the view it was built with.
 */
package app.presenter2;

import app.base.BasePresenter;
import app.contract.DataContract.BaseView;

import com.norvetec.tiboshi.app.MyApplication;
import com.norvetec.tiboshi.bean.UserLoginBean;
import com.norvetec.tiboshi.mvp.ui.activity.ExamGuideActivity;
import com.norvetec.tiboshi.mvp.ui.activity.ExamGuideDetailsActivity;
import com.norvetec.tiboshi.mvp.ui.fragment.UpdateExamGuideFragment;
import app.util.UserLoginCache;

import java.util.Map;

public class ExamGuidePresenter extends BasePresenter<BaseView, app.presenter.ExamGuidePresenter> {

    /**
     * Fetched once from UserLoginCache in the constructor and reused for every request.
     */
    public final UserLoginBean.UserLoginInfo loginInfo;

    public ExamGuidePresenter(BaseView view) {
        super(view);
        loginInfo = UserLoginCache.getInstance(MyApplication.getInstance()).getLoginInfo();
    }

    /**
     * 是否为更新资料的Fragment
     */
    public boolean isUpdateFragment(){
        // requestData uses this to choose which view type to cast to when reading the selected
        // sid.
        return view instanceof UpdateExamGuideFragment;
    }

    @Override
    public app.presenter.ExamGuidePresenter createModel() {
        return new app.presenter.ExamGuidePresenter(this);
    }

    @Override
    public void requestData(int key, Map<String, Object> map) {
        // Keys other than 1 to 3 send nothing.
        switch (key) {
            case 1:
                params.clear();
                params.put("guid", loginInfo.getGuid());
                params.put("appID", loginInfo.getAppID());
                params.put("appEName", loginInfo.getAppEName());
                params.put("vip", 1);
                model.loadData(key, params);
                break;
            case 2:
                params.clear();
                params.put("guid", loginInfo.getGuid());
                params.put("appID", loginInfo.getAppID());
                params.put("appEName", loginInfo.getAppEName());
                // When the view is not UpdateExamGuideFragment it is cast to ExamGuideActivity, so
                // any other view type throws ClassCastException here.
                if (isUpdateFragment()) {
                    params.put("userInfoID", ((UpdateExamGuideFragment) view).getSelectedSid());
                } else {
                    params.put("userInfoID", ((ExamGuideActivity) view).getSelectedSid());
                }
                model.loadData(key, params);
                break;
            case 3:
                params.clear();
                params.put("guid", loginInfo.getGuid());
                params.put("appID", loginInfo.getAppID());
                params.put("appEName", loginInfo.getAppEName());
                // Key 3 is valid only when the view is ExamGuideDetailsActivity; any other view
                // fails on this cast.
                params.put("lastMenuID", ((ExamGuideDetailsActivity) view).getDetailId());
                model.loadData(key, params);
                break;
        }
    }
}
