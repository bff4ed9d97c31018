package app.contract;

import com.norvetec.tiboshi.bean.AnswerInfoBean;

/**
 * View callbacks of the answer screen: loading, list refresh, a request on the current question
 * and a changed text size.
 */
public interface AnswerListView {

    void showAnswer(int requestCode, AnswerInfoBean answerInfoBean);

    void showLoading();

    void hideLoading();

    void refreshList();

    void requestForCurrentQuestion(int requestCode);

    void onTextSizeChanged(int textSize);

}
