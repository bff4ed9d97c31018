package app.contract;

import com.norvetec.tiboshi.bean.AnswerInfoBean;

/**
 * View callbacks for an answer list: loading, list refresh, and empty or error states chosen by
 * errorType.
 */
public interface AnswerListView {

    void showAnswer(int requestCode, AnswerInfoBean answerInfoBean);

    void showLoading();

    void hideLoading();

    void refreshList();

    void showEmpty(int errorType);

    void showError(int errorType);

}
