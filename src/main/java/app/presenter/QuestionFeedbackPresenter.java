/*
 * Loads question-feedback data for a FeedbackAdoptPresenter view and sends adoption and read
 * markers. A feedback-list reply is split by isDone into unanswered and answered rows, which go
 * out as two callbacks with codes 1 and 2. Code 2 therefore serves only that callback and is never
 * a request. Announcement replies are reduced to the one popup announcement, and read-marker
 * replies are only logged.
 */
package app.presenter;

import app.base.BaseHttpModel;
import app.config.AppConfig;
import app.presenter2.FeedbackAdoptPresenter;

import com.google.gson.reflect.TypeToken;
import com.norvetec.tiboshi.bean.AnnouncementBean;
import com.norvetec.tiboshi.bean.QuestionFeedbackBean;
import com.norvetec.tiboshi.util.CommonUtils;

import timber.log.Timber;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuestionFeedbackPresenter extends BaseHttpModel<FeedbackAdoptPresenter> {

    public QuestionFeedbackPresenter(FeedbackAdoptPresenter view) {
        super(view);
    }

    /**
     * Rebuilt on each request-1 reply; after an invalid result both are empty lists, never null.
     */
    public List<QuestionFeedbackBean.RowsBean> unansweredFeedbacks, answeredFeedbacks;

    /**
     * Returns a list with at most one element: the first announcement whose showtype is 1, or an
     * empty list, never null, when there is none.
     */
    private List<AnnouncementBean> parseAnnouncements(Object result) {
        List<AnnouncementBean> shows = new ArrayList<>();
        TypeToken<List<AnnouncementBean>> typeToken = new TypeToken<List<AnnouncementBean>>() {
        };
        List<AnnouncementBean> list = gson.fromJson((String) result, typeToken.getType());
        if (CommonUtils.isValid(list)) {
            for (AnnouncementBean bean : list) {
                if (bean.getShowtype() == 1) {
                    shows.add(bean);
                    break;
                }
            }
        }
        return shows;
    }

    private void splitFeedbacks(Object result) {
        unansweredFeedbacks = new ArrayList<>();
        answeredFeedbacks = new ArrayList<>();
        if (CommonUtils.isValid(result)) {
            QuestionFeedbackBean questionFeedbackBean = gson.fromJson((String) result, QuestionFeedbackBean.class);
            List<QuestionFeedbackBean.RowsBean> rows = questionFeedbackBean.getRows();
            for (QuestionFeedbackBean.RowsBean bean : rows) {
                // A row with isDone 0 counts as unanswered; any other value counts as answered.
                if (bean.getIsDone() == 0) {
                    unansweredFeedbacks.add(bean);
                } else {
                    answeredFeedbacks.add(bean);
                }
            }
        }
    }

    /**
     * requestCode==1：试题反馈列表
     * requestCode==3：试题反馈采纳
     * requestCode==4：试题反馈获取弹窗类型的公告
     * requestCode==5：系统消息已读
     * requestCode==6：试题反馈回复消息已读
     */
    @Override
    public Observable<String> doInBackground(int requestCode, Map<String, Object> params) {
        switch (requestCode) {
            case 1:
                return httpUtils.getQuestionFeedbackList(params);
            case 3:
                return httpUtils.commitFeedbackAdopt(params);
            case 4:
                return httpUtils.getAnnouncement(params);
            case 5:
                return httpUtils.setAnnouncementRead(params);
            case 6:
                return httpUtils.questionFeedbackRead(params);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 1:
                splitFeedbacks(result);
                // Unanswered rows go out first under code 1, and answered rows under code 2.
                view.onDataSuccess(1, getUnansweredFeedbacks());
                view.onDataSuccess(2, getAnsweredFeedbacks());
                break;
            case 3:
                // The reply body is ignored; the view always gets AppConfig.successCode.
                view.onDataSuccess(3, AppConfig.successCode);
                break;
            case 4:
                view.onDataSuccess(4, parseAnnouncements(result));
                break;
            case 5:
                // Logs a fixed 200, not a value taken from the reply.
                Timber.d("系统消息-已读-->%s", 200);
                break;
            case 6:
                Timber.d("试题反馈-已回复-已读-->%s", 200);
                break;
        }
    }

    /**
     * The view receives these list references directly. The next request-1 reply creates new
     * lists, so lists the view already holds are not changed by it.
     */
    private List<QuestionFeedbackBean.RowsBean> getAnsweredFeedbacks() {
        return answeredFeedbacks;
    }

    private List<QuestionFeedbackBean.RowsBean> getUnansweredFeedbacks() {
        return unansweredFeedbacks;
    }
}
