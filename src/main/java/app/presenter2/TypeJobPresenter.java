/*
 * Loads job-type lists for TypeJobActivity and filters them by name on the device. requestData
 * fills the shared params map for one of four request codes and hands it to the model, and
 * onDataSuccess keeps the code-2 reply in allJobs before passing every reply to the base handler.
 * search matches against allJobs, or against the view's intent data when allJobs is not valid, and
 * reports the hits to the view as result 2. Codes 3 and 4 read selectedJob, so it must be set
 * before they are sent.
 */
package app.presenter2;

import app.base.BasePresenter;
import app.config.AppConfig;
import app.util.StringUtils;
import app.util.UserLoginCache;

import com.norvetec.tiboshi.bean.TypeJobAllBean;
import com.norvetec.tiboshi.bean.TypeJobBean;
import com.norvetec.tiboshi.mvp.ui.activity.TypeJobActivity;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TypeJobPresenter extends BasePresenter<TypeJobActivity, app.presenter.TypeJobPresenter> {


    /**
     * Set only by a successful request 2; until then search falls back to the view's intent data.
     */
    public List<TypeJobAllBean> allJobs;

    /**
     * Keys under which search puts its matches and the search text in the map handed to
     * view.onResult.
     */
    public final String searchDataKey = "SEARCH_DATA";
    public final String searchNameKey = "SEARCH_NAME";

    public TypeJobPresenter(TypeJobActivity view) {
        super(view);
    }
    
    /**
     * Read by request codes 3 and 4 for the appID they send.
     */
    public TypeJobAllBean selectedJob;

    public TypeJobAllBean getSelectedJob() {
        return selectedJob;
    }

    public void setSelectedJob(TypeJobAllBean selectedJob) {
        this.selectedJob = selectedJob;
    }


    @Override
    public app.presenter.TypeJobPresenter createModel() {
        return new app.presenter.TypeJobPresenter(this);
    }

    @Override
    public void requestData(int requestCode, Map<String, Object> requestData) {
        switch (requestCode) {
            case 1:
                // params is shared by every request and by search, so each branch clears it first
                // to keep the previous call's keys out.
                params.clear();
                params.put("agentCode", AppConfig.flagCode);
                model.loadData(requestCode, params);
                break;
            case 2:
                params.clear();
                params.put("agentCode", AppConfig.flagCode);
                model.loadData(requestCode, params);
                break;
            case 3:
                params.clear();
                params.put("appID", getSelectedJob().getAppID());
                params.put("appVn", 97);
                params.put("guid", UserLoginCache.getInstance(view).getLoginInfo().getGuid());
                model.loadData(requestCode, params);
                break;
            case 4:
                params.clear();
                params.put("appID", getSelectedJob().getAppID());
                params.put("guid", UserLoginCache.getInstance(view).getLoginInfo().getGuid());
                model.loadData(requestCode, params);
                break;
        }
    }


    @Override
    public void onDataSuccess(int requestCode, Object data) {
        switch (requestCode) {
            case 2:
                // Unchecked cast: the code-2 reply is taken to be a list of TypeJobAllBean, which
                // search then reads.
                allJobs = (List<TypeJobAllBean>) data;
                super.onDataSuccess(requestCode, data);
                break;
            default:
                super.onDataSuccess(requestCode, data);
                break;
        }
    }


    public void search(String value) {
        List<TypeJobAllBean> searchData = new ArrayList<>();
        if (CommonUtils.isValid(allJobs)) {
            for (TypeJobAllBean bean : allJobs) {
                if (StringUtils.contains(bean.getName(), value)) {
                    searchData.add(bean);
                }
            }
        } else {
            // The fallback path converts each matching TypeJobBean so both paths report the same
            // bean type.
            for (TypeJobBean bean : view.getIntentData()) {
                if (StringUtils.contains(bean.getCName(), value)) {
                    searchData.add(toJobAllBean(bean));
                }
            }
        }
        // The view receives the shared params instance itself, which the next requestData or
        // search call clears.
        params.clear();
        params.put(searchDataKey, searchData);
        params.put(searchNameKey, value);
        view.onResult(2, params);
    }

    /**
     * Only name, app ID, English app name and class ID are copied; every other field of the new
     * bean keeps its default.
     */
    public TypeJobAllBean toJobAllBean(TypeJobBean bean) {
        TypeJobAllBean jobBean = new TypeJobAllBean();
        jobBean.setName(bean.getCName());
        jobBean.setAppID(bean.getAppID());
        jobBean.setAppEName(bean.getAppEName());
        jobBean.setKsbClassID(bean.getKsbClassID());
        return jobBean;
    }
}
