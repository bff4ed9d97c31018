/*
 * Builds the fixed "mine" menu entries and loads the question lists behind them: wrong questions,
 * collections, notes, question search and favourite/error ranking, chosen by request codes 1 to 5.
 * Every successful reply, whatever its code, is parsed as an AnswerQuestionBean, converted through
 * AnswerConverter and delivered to the LearnNewThingsPresenter view under code 1. Because of this,
 * the view cannot tell from the code which list arrived.
 */
package app.presenter;

import app.base.BaseHttpModel;
import app.presenter2.LearnNewThingsPresenter;
import app.util.AnswerConverter;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.app.MyApplication;
import com.norvetec.tiboshi.bean.AbaseBean;
import com.norvetec.tiboshi.bean.AnswerBean;
import com.norvetec.tiboshi.bean.AnswerQuestionBean;
import com.norvetec.tiboshi.util.CommonUtils;

import timber.log.Timber;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MineMenuPresenter extends BaseHttpModel<LearnNewThingsPresenter> {

    public MineMenuPresenter(LearnNewThingsPresenter view) {
        super(view);
    }

    //获取View数据
    public List<AbaseBean> getMenuItems() {
        List<AbaseBean> list = new ArrayList<>();
        AbaseBean wrongBean = new AbaseBean();
        wrongBean.setTitle(MyApplication.getInstance().getString(R.string.my_wrong_question));
        wrongBean.setContent("个人错题 查缺补漏");
        wrongBean.setResourceId(R.drawable.ic_my_wrong_question);
        AbaseBean collectionBean = new AbaseBean();
        collectionBean.setTitle(MyApplication.getInstance().getString(R.string.my_collection));
        collectionBean.setContent("我的收藏 好题汇总");
        collectionBean.setResourceId(R.drawable.ic_my_collection);
        AbaseBean notesBean = new AbaseBean();
        notesBean.setTitle(MyApplication.getInstance().getString(R.string.my_notes));
        notesBean.setContent("个人笔记 随心记录");
        notesBean.setResourceId(R.drawable.ic_my_notes);
        AbaseBean questBean = new AbaseBean();
        questBean.setTitle(MyApplication.getInstance().getString(R.string.find_test_questions));
        questBean.setContent("海量试题 精确查找");
        questBean.setResourceId(R.drawable.ic_find_test_questions);
        AbaseBean errorProneBean = new AbaseBean();
        errorProneBean.setTitle(MyApplication.getInstance().getString(R.string.error_prone_questions));
        errorProneBean.setContent("高频错题 逐一攻破");
        errorProneBean.setResourceId(R.drawable.ic_error_prone_questions);
        AbaseBean popularBean = new AbaseBean();
        popularBean.setTitle(MyApplication.getInstance().getString(R.string.popular_questions));
        popularBean.setContent("精华好题 热门排行");
        popularBean.setResourceId(R.drawable.ic_populal_questions);
        // The list order comes from these adds, not from the order the beans were created, so
        // reordering these lines reorders the returned menu.
        list.add(wrongBean);
        list.add(collectionBean);
        list.add(notesBean);
        list.add(questBean);
        list.add(errorProneBean);
        list.add(popularBean);
        return list;
    }

    @Override
    public Observable<String> doInBackground(int requestCode, Map<String, Object> params) {
        // Codes outside 1 to 5 return null instead of an Observable.
        if (1 == requestCode) {
            return httpUtils.getMyWrongQuestion(params);
        }
        if (2 == requestCode) {
            return httpUtils.getMyCollecton(params);
        }
        if (3 == requestCode) {
            return httpUtils.getMyNotes(params);
        }
        if (4 == requestCode) {
            return httpUtils.getSearchTestQuestions(params);
        }
        if (5 == requestCode) {
            return httpUtils.getFavOrErrorRankTest(params);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // An invalid result is only logged at info level, and the view is not called.
        if (CommonUtils.isValid(result)) {
            AnswerBean answerBean = AnswerConverter.buildAnswerSafely(gson.fromJson((String) result, AnswerQuestionBean.class));
            view.onDataSuccess(1, answerBean);
        } else {
            Timber.i("result==%s", result);
        }
    }

    /** Failures answer as code 1 too, like onSuccess: the page asked for its list as request 1 */
    @Override
    public void onFailure(int requestCode, Throwable throwable) {
        super.onFailure(1, throwable);
    }

}
