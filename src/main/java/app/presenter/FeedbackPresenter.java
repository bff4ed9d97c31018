/*
 * Builds and sends question feedback for the AnswerFeedbackPresenter view. submitFeedback composes
 * feedbackText and fills the shared params with user and question ids, then starts request 1. On
 * success the view gets that same text back.
 */
package app.presenter;

import app.base.BaseHttpModel;
import app.presenter2.AnswerFeedbackPresenter;
import app.util.UserLoginCache;

import com.norvetec.tiboshi.app.MyApplication;
import com.norvetec.tiboshi.bean.AnswerTestItemsBean;
import com.norvetec.tiboshi.bean.UserLoginBean;

import io.reactivex.Observable;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * 功能：发送试题反馈
 */
public class FeedbackPresenter extends BaseHttpModel<AnswerFeedbackPresenter> {
    public final UserLoginBean.UserLoginInfo userInfo;
    public String feedbackText;

    public FeedbackPresenter(AnswerFeedbackPresenter view) {
        super(view);
        userInfo = UserLoginCache.getInstance(MyApplication.getInstance()).getLoginInfo();
    }

    public void submitFeedback(AnswerTestItemsBean data, String trueAnswer, String feedback,
                               Set<Integer> errorTypes) {

        feedbackText = "";
        JSONArray errorTypeArray = new JSONArray();
        for (Integer e : errorTypes) {
            // Each id sent is one above its index in the view's error types: index 0 goes out as
            // 1.
            errorTypeArray.put(e.intValue() + 1);
            feedbackText = feedbackText.concat(view.getErrorTypes().get(e)).concat(";");
        }
        if (trueAnswer != null) {
            feedbackText = feedbackText.concat("正确答案应选:").concat(trueAnswer).concat(";");
        }
        // If the set yields 0 then 2 with labels A and C, answer B and note x, the text is
        // A;C;正确答案应选:B;x. feedback must not be null, because String.concat rejects null.
        feedbackText = feedbackText.concat(feedback);


        // Cleared first so keys left from an earlier request in the shared map are not sent with
        // this one.
        params.clear();
        params.put("guid", userInfo.getGuid());
        params.put("appID", userInfo.getAppID());
        params.put("cptID", data.getCptID());
        params.put("allTestID", data.getAllTestID());
        params.put("srcID", data.getSrcID());
        params.put("sbjID", data.getSbjID());
        params.put("styleID", data.getStyleID());

        params.put("errorType", errorTypeArray);
        params.put("feedbackContent", feedback);
        params.put("feedbacks", feedbackText);
        params.put("deviceType", 1);
        params.put("feedbackType", 0);
        loadData(1, params);
    }

    @Override
    public Observable<String> doInBackground(int requestCode, Map<String, Object> params) {
        if (1 == requestCode) {
            return httpUtils.errorTestFeedbackAddNews(params);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {
        if (1 == requestCode) {
            view.onDataSuccess(1, feedbackText);
        }
    }
}
