/*
 * Keeps mock exam state and builds parameters for the MockExamPresenter model. setConfig records
 * the chosen config id and its items, and setCptIds stores the array that key 3 sends; keys 1 and
 * 2 use only login info and agent config. Callers must set cptIds before asking for key 3.
 * submitMockExam passes the answer arrays straight to the model, which does the submission work.
 */
package app.presenter2;

import app.base.BasePresenter;
import app.config.AppConfig;
import app.contract.DataContract.BaseView;
import app.presenter.MockExamPresenter;

import com.norvetec.tiboshi.app.MyApplication;
import com.norvetec.tiboshi.bean.MockConfigInfoBean;
import com.norvetec.tiboshi.bean.UserLoginBean;
import app.util.UserLoginCache;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class MockPresenter extends BasePresenter<BaseView, MockExamPresenter> {

    /**
     * Null until setConfig runs; getConfigItems returns the same list object it was given.
     */
    public List<MockConfigInfoBean.ConfigItemsBean> configItems;
    public int configId;
    /**
     * Put into the params map as a JSONArray object; it is null until setCptIds is called.
     */
    public JSONArray cptIds;
    public final UserLoginBean.UserLoginInfo loginInfo;

    public MockPresenter(BaseView view) {
        super(view);
        // Fetched once from UserLoginCache in the constructor and reused for every request.
        loginInfo = UserLoginCache.getInstance(MyApplication.getInstance()).getLoginInfo();
    }

    @Override
    public MockExamPresenter createModel() {
        return new MockExamPresenter(this);
    }

    public List<MockConfigInfoBean.ConfigItemsBean> getConfigItems() {
        return configItems;
    }

    public JSONArray getCptIds() {
        return cptIds;
    }

    public void setCptIds(JSONArray cptIds) {
        this.cptIds = cptIds;
    }

    public int getConfigId() {
        return configId;
    }

    public UserLoginBean.UserLoginInfo getLoginInfo() {
        return loginInfo;
    }

    @Override
    public void requestData(int key, Map<String, Object> map) {
        // Each key clears the shared params map first; keys other than 1 to 3 send nothing.
        switch (key) {
            case 1:
                params.clear();
                params.put("appID", loginInfo.getAppID());
                params.put("guid", loginInfo.getGuid());
                model.loadData(1, params);
                break;
            case 2:
                params.clear();
                params.put("appID", loginInfo.getAppID());
                params.put("userID", loginInfo.getUserID());
                params.put("guid", loginInfo.getGuid());
                params.put("agentCode", AppConfig.flagCode);
                model.loadData(2, params);
                break;
            case 3:
                params.clear();
                params.put("appID", loginInfo.getAppID());
                params.put("guid", loginInfo.getGuid());
                // Sends the array stored by setCptIds; if it was never set, the value placed in
                // the map is null.
                params.put("cptIds", getCptIds());
                model.loadData(3, params);
                break;
        }
    }

    public void setConfig(int configId, List<MockConfigInfoBean.ConfigItemsBean> configItems) {
        this.configId = configId;
        this.configItems = configItems;
    }

    /**
     * Both arrays are passed on unchanged; the model decides how questionNums and scores pair up.
     */
    public void submitMockExam(int[] questionNums, int[] scores) {
        model.submitMockExam(questionNums, scores);
    }

}
