/*
 * Presenter for the question feedback screen. It supplies a fixed list of error categories and
 * passes each feedback submission straight to the FeedbackPresenter model that createModel builds
 * around this presenter.
 */
package app.presenter2;

import app.base.BasePresenter;
import app.presenter.FeedbackPresenter;

import com.norvetec.tiboshi.bean.AnswerTestItemsBean;
import com.norvetec.tiboshi.mvp.ui.activity.AnswerQuestionFeedbackActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AnswerFeedbackPresenter extends BasePresenter<AnswerQuestionFeedbackActivity, FeedbackPresenter> {
    public AnswerFeedbackPresenter(AnswerQuestionFeedbackActivity view) {
        super(view);
    }

    @Override
    public FeedbackPresenter createModel() {
        return new FeedbackPresenter(this);
    }

    /**
     * Builds a new list on each call, so a caller may change it without affecting later calls; the
     * six labels always come in this order.
     */
    public List<String> getErrorTypes() {
        ArrayList<String> errorTypes = new ArrayList<>();
        errorTypes.add("答案错误");
        errorTypes.add("有错别字");
        errorTypes.add("重复试题");
        errorTypes.add("解析与答案不符");
        errorTypes.add("图片无法显示");
        errorTypes.add("其他错误");
        return errorTypes;
    }

    public void submitFeedback(AnswerTestItemsBean testItemsBean, String feedbackContent, String contact, Set<Integer> errorIndexes) {
        model.submitFeedback(testItemsBean, feedbackContent, contact, errorIndexes);
    }
}
