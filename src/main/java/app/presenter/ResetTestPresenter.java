/*
 * Runs requests for AnswerScorePresenter. Code 1 calls getAchievement and passes on the parsed
 * JSON object. Code 2 loads questions into an AnswerBean. Code 3 calls resetTestReplyInfo and
 * reports true, or false on failure.
 */
package app.presenter;

import app.base.BaseHttpModel;
import app.presenter2.AnswerScorePresenter;
import app.util.AnswerConverter;
import app.util.StringUtils;

import com.norvetec.tiboshi.bean.AnswerBean;
import com.norvetec.tiboshi.bean.AnswerQuestionBean;

import io.reactivex.Observable;

import java.util.Map;

import org.json.JSONObject;

public class ResetTestPresenter extends BaseHttpModel<AnswerScorePresenter> {

    public ResetTestPresenter(AnswerScorePresenter view) {
        super(view);
    }

    @Override
    public Observable<String> doInBackground(int requestCode, Map<String, Object> params) {
        switch (requestCode) {
            case 1:/*获取成绩*/
                return httpUtils.getAchievement(params);

            case 2:
                return httpUtils.getChapterTestExAddPyNight(params);

            case 3:
                return httpUtils.resetTestReplyInfo(params);
        }
        return null;
    }

    @Override
    public void onFailure(int requestCode, Throwable t) {
        super.onFailure(requestCode, t);
        timber.log.Timber.i("%s--失败", requestCode);
        // Only code 3 tells the view about a failure. Codes 1 and 2 only log after the base
        // handling.
        if (requestCode == 3) {
            view.onDataSuccess(requestCode, false);
        }

    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        timber.log.Timber.i("-%s%s-", requestCode, data);
        JSONObject jsonObject;
        AnswerBean answer;
        switch (requestCode) {
            case 1://获取成绩
                jsonObject = StringUtils.toJsonObject(data);
                // A reply that is not a JSON object sends nothing to the view for code 1.
                if (jsonObject != null) {
                    view.onDataSuccess(requestCode, jsonObject);
                }
                break;

            case 2:
                // Same parsing as AnswerPresenter uses for typeOne, which calls the same endpoint.
                AnswerQuestionBean questionBean = gson.fromJson((String) data, AnswerQuestionBean.class);
                answer = AnswerConverter.buildAnswerSafely(questionBean);
                view.onDataSuccess(requestCode, answer);
                break;

            case 3:
                view.onDataSuccess(requestCode, true);
                break;
        }

    }

}
