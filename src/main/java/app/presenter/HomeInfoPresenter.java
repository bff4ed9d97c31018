/*
 * Runs the home screen's start-up requests: version check, announcement popup, activity popup,
 * their read markers and the course list, each chosen by request code. doInBackground maps a code
 * to an httpUtils call, and onSuccess parses the returned JSON string and hands a typed result to
 * the MainPresenter view. Failures of codes 1 and 2 never reach the base handler. Instead they
 * make the view request the next step (1 leads to 2, 2 leads to 4), so one failed popup request
 * does not stop the ones after it.
 */
package app.presenter;

import app.base.BaseHttpModel;
import app.presenter2.MainPresenter;

import com.google.gson.reflect.TypeToken;
import com.norvetec.tiboshi.bean.ActivityAndBannerBean;
import com.norvetec.tiboshi.bean.AnnouncementBean;
import com.norvetec.tiboshi.bean.DownLoadApkBean;
import com.norvetec.tiboshi.util.CommonUtils;

import timber.log.Timber;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class HomeInfoPresenter extends BaseHttpModel<MainPresenter> {

    public HomeInfoPresenter(MainPresenter view) {
        super(view);
    }

    /**
     * Returns the first announcement whose showtype is 1, or null when the list is invalid or has
     * none; for example, showtypes [0, 1, 1] yield the second element.
     */
    private Object parseAnnouncement(Object result) {
        TypeToken<List<AnnouncementBean>> typeToken = new TypeToken<List<AnnouncementBean>>() {
        };
        List<AnnouncementBean> list = gson.fromJson((String) result, typeToken.getType());
        if (CommonUtils.isValid(list)) {
            for (AnnouncementBean bean : list) {
                if (bean.getShowtype() == 1) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Only the first popup of the activity/banner payload is used; the result is null when the raw
     * result, the bean or its popup list fails CommonUtils.isValid.
     */
    private ActivityAndBannerBean.ChildBean parseActivityPopup(Object result) {
        if (CommonUtils.isValid(result)) {
            ActivityAndBannerBean bean = gson.fromJson((String) result, ActivityAndBannerBean.class);
            if (CommonUtils.isValid(bean)) {
                List<ActivityAndBannerBean.ChildBean> popups = bean.getPopup();
                if (CommonUtils.isValid(popups)) {
                    return popups.get(0);
                }
            }
        }
        return null;
    }

    private DownLoadApkBean parseApkInfo(Object result) {
        return gson.fromJson((String) result, DownLoadApkBean.class);
    }

    /**
     * requestCode==1:app升级信息
     * requestCode==2:公告弹框
     * requestCode==3:公告弹框已读
     * requestCode==4:活动弹框
     * requestCode==5:活动弹框已读
     * requestCode==6:获取课程列表
     */
    @Override
    public Observable<String> doInBackground(int requestCode, Map<String, Object> params) {
        switch (requestCode) {
            case 1://app升级信息
                return httpUtils.getVersionApk(params);
            case 2:
                return httpUtils.getAnnouncement(params);
            case 3:
                return httpUtils.setAnnouncementRead(params);
            case 4:
                return httpUtils.getActivityAndBanner(params);
            case 5:
                return httpUtils.setActivityRead(params);
            case 6:
                return httpUtils.getCourseList(params);
        }
        return null;
    }

    @Override
    public void onFailure(int requestCode, Throwable throwable) {
        // Failures of other codes, including the read markers and the course list, fall through to
        // the base class handling.
        if (requestCode == 1) {
            view.requestData(2, null);
        } else if (requestCode == 2) {
            view.requestData(4, null);
        } else {
            super.onFailure(requestCode, throwable);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 1://app升级信息
                view.onDataSuccess(requestCode, parseApkInfo(result));
                break;
            case 2:
                view.onDataSuccess(requestCode, parseAnnouncement(result));
                break;
            case 3:
                // Read-marker replies are only logged; the view is not notified.
                Timber.d("公告弹窗已读");
                break;
            case 4:
                view.onDataSuccess(requestCode, parseActivityPopup(result));
                break;
            case 5:
                Timber.d("活动弹窗已读");
                break;
            case 6:
                // The view gets only a boolean saying whether the course-list body was valid, not
                // a parsed list.
                view.onDataSuccess(requestCode, CommonUtils.isValid(result));
                break;
        }
    }
}
