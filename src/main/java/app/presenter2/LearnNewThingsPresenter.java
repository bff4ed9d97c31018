/*
 * Loads paged question lists for the LearnNewThings screen through the MineMenuPresenter model.
 * Callers set listType, curPage and, for search, keyWord, and then call requestData. listType is
 * compared with localized string resources to choose one of six queries, each sent under a model
 * key from 1 to 5. The popular and error-prone lists share key 5 and differ only in queryType.
 * getItems returns whatever the model has collected as menu items.
 */
package app.presenter2;

import app.base.BasePresenter;
import app.contract.DataContract.BaseView;
import app.presenter.MineMenuPresenter;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.app.MyApplication;
import com.norvetec.tiboshi.bean.AbaseBean;
import com.norvetec.tiboshi.bean.UserLoginBean;
import com.norvetec.tiboshi.mvp.ui.activity.LearnNewThingsActivity;
import com.norvetec.tiboshi.mvp.ui.fragment.LearnNewThingsFragment;
import com.norvetec.tiboshi.util.CommonUtils;
import app.util.UserLoginCache;

import java.util.List;
import java.util.Map;

public class LearnNewThingsPresenter extends BasePresenter<BaseView, MineMenuPresenter> {

    public String keyWord = "";
    /**
     * Must be set before requestData; while it is null, the first equals call throws
     * NullPointerException.
     */
    public String listType;
    /**
     * Sent unchanged as the page number; it is 0 until setCurPage is called.
     */
    public int curPage;
    public final UserLoginBean.UserLoginInfo loginInfo;
    /**
     * Resolved once in the constructor so requests can read the cptId whether the view is the
     * activity or its fragment.
     */
    public LearnNewThingsActivity activity;

    public LearnNewThingsPresenter(BaseView view) {
        super(view);
        // The view is either LearnNewThingsActivity itself or a LearnNewThingsFragment; any other
        // BaseView fails on the cast. A fragment's getActivity() is null before it is attached, so
        // this presenter must be built after attachment.
        if (this.view instanceof LearnNewThingsActivity) {
            activity = ((LearnNewThingsActivity) this.view);
        } else {
            activity = (LearnNewThingsActivity) ((LearnNewThingsFragment) this.view).getActivity();
        }
        loginInfo = UserLoginCache.getInstance(MyApplication.getInstance()).getLoginInfo();
    }

    @Override
    public MineMenuPresenter createModel() {
        return new MineMenuPresenter(this);
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public List<AbaseBean> getItems() {
        return model.getMenuItems();
    }

    @Override
    public void requestData(int key, Map<String, Object> map) {
        // listType is matched against resource strings in the current locale, so it must come from
        // the same resources; a value matching none of the six branches sends no request.
        if (listType.equals(CommonUtils.getStringRes(R.string.my_wrong_question))) {
            params.clear();
            params.put("cptID", activity.getCptId());
            params.put("appID", loginInfo.getAppID());
            params.put("appEName", loginInfo.getAppEName());
            params.put("curPage", curPage);
            params.put("guid", loginInfo.getGuid());
            // The first three lists share the same page size of 50 and the same oldFirst flag, and
            // differ only in key and in whether appEName is sent.
            params.put("eachPageNum", 50);
            params.put("oldFirst", 0);
            model.loadData(1, params);
        } else if (listType.equals(CommonUtils.getStringRes(R.string.my_collection))) {

            params.clear();
            params.put("cptID", activity.getCptId());
            params.put("appID", loginInfo.getAppID());
            params.put("curPage", curPage);
            params.put("guid", loginInfo.getGuid());
            params.put("eachPageNum", 50);
            params.put("oldFirst", 0);
            model.loadData(2, params);

        } else if (listType.equals(CommonUtils.getStringRes(R.string.my_notes))) {
            params.clear();
            params.put("cptID", activity.getCptId());
            params.put("appID", loginInfo.getAppID());
            params.put("curPage", curPage);
            params.put("guid", loginInfo.getGuid());
            params.put("eachPageNum", 50);
            params.put("oldFirst", 0);
            model.loadData(3, params);
        } else if (listType.equals(CommonUtils.getStringRes(R.string.find_test_questions))) {
            params.clear();
            params.put("appEName", loginInfo.getAppEName());
            params.put("keyWord", keyWord);
            params.put("curPage", curPage);
            params.put("guid", loginInfo.getGuid());
            params.put("appID", loginInfo.getAppID());
            params.put("userID", loginInfo.getUserID());
            // The userName key is left out entirely when no phone is cached, rather than being
            // sent as null.
            if (loginInfo.getUserPhone() != null) {
                params.put("userName", loginInfo.getUserPhone());
            }
            model.loadData(4, params);

        } else if (listType.equals(CommonUtils.getStringRes(R.string.error_prone_questions))) {
            params.clear();
            //3 易错题  2 热点题
            params.put("queryType", 3);
            params.put("appID", loginInfo.getAppID());
            params.put("appEName", loginInfo.getAppEName());
            params.put("curPage", curPage);
            params.put("guid", loginInfo.getGuid());
            // The error-prone and popular lists use cptID -1 instead of the activity's cptId.
            params.put("cptID", -1);
            model.loadData(5, params);

        } else if (listType.equals(CommonUtils.getStringRes(R.string.popular_questions))) {
            params.clear();
            //3 易错题  2 热点题
            params.put("queryType", 2);
            params.put("appID", loginInfo.getAppID());
            params.put("appEName", loginInfo.getAppEName());
            params.put("curPage", curPage);
            params.put("guid", loginInfo.getGuid());
            params.put("cptID", -1);
            model.loadData(5, params);
        }
    }
}
