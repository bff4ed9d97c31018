/*
 * Runs a mock exam: it requests a paper (request 7), shows its questions in a ViewPager whose
 * adapter also stores each page's answer, and on submit gathers the stored answers into JSON for
 * request 8. Pages report answers back through saveAnswer and onAnswerChanged. After a successful
 * submit the adapter switches to answer mode and the submit button is hidden; a failed submit
 * re-enables the button.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.contract.AnswerContract;
import app.presenter2.AnswerItemPresenter;
import app.ui.adapter.AnswerPagerAdapter;
import app.ui.dialog.AnswerCardDialog;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.bean.AnswerBean;
import com.norvetec.tiboshi.bean.AnswerInfoBean;

import timber.log.Timber;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模拟考试界面：按 configJson 抽取试卷(请求7)，交卷(请求8)后逐题查看答案
 */
public class AnswerExamActivity extends BaseActivity<AnswerItemPresenter> {

    public ViewPager viewPager;
    public TextView submitTv;
    /**
     * Holds the paper and each question's saved answer until submission.
     */
    public AnswerPagerAdapter pagerAdapter;
    /**
     * Kept in a field so the item-click lambda can dismiss the dialog it is passed to.
     */
    public AnswerCardDialog cardDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_answer_exam;
    }

    @Override
    public AnswerItemPresenter createPresenter() {
        return new AnswerItemPresenter(this);
    }

    @Override
    public void initData() {
        setTitle("模拟考试");
        viewPager = findViewById(R.id.answerExam_viewPager);
        submitTv = findViewById(R.id.answerExam_submit_tv);
        submitTv.setOnClickListener(v -> submitExam());
        findViewById(R.id.answerExam_card_tv).setOnClickListener(v -> showCardDialog());
        pagerAdapter = new AnswerPagerAdapter(getSupportFragmentManager(), this);
        //抽取试卷
        presenter.requestData(7, params);
    }

    @Override
    public void onResult(int requestCode, Object data) {
        switch (requestCode) {
            case 0:
            case 7:
                // A null result is ignored and no pages are attached to the pager.
                if (data == null) return;
                pagerAdapter.setAnswerBean((AnswerBean) data);
                viewPager.setAdapter(pagerAdapter);
                break;
            case 8:
                // Anything other than Boolean.TRUE, null included, counts as a failed submit.
                if (Boolean.TRUE.equals(data)) {
                    // 交卷成功，所有页面重建为只读并显示答案
                    submitTv.setVisibility(View.GONE);
                    pagerAdapter.setShowAnswer(true);
                    pagerAdapter.notifyDataSetChanged();
                } else {
                    // Undoes the disable done in submitExam so the user can retry.
                    submitTv.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 页面存储自己的答案
     */
    public void saveAnswer(int itemIndex, AnswerInfoBean info) {
        pagerAdapter.setInfoAt(itemIndex, info);
    }

    /**
     * 答案都保存在分页适配器中，交卷时统一提交
     */
    public void refreshPage() {
    }

    /**
     * 单选作答后进入下一题
     */
    public void onAnswerChanged(int itemIndex) {
        // post runs the page change after the current event finishes; on the last question nothing
        // moves, e.g. with 20 pages an answer at index 19 stays on that page.
        viewPager.post(() -> {
            if (itemIndex + 1 < pagerAdapter.getCount()) {
                viewPager.setCurrentItem(itemIndex + 1);
            }
        });
    }

    private void showCardDialog() {
        if (pagerAdapter.getCount() == 0) return;
        cardDialog = new AnswerCardDialog((parent, view, position, id) -> {
            viewPager.setCurrentItem(position);
            cardDialog.dismiss();
        });
        cardDialog.setCards(pagerAdapter.getInfoList(), viewPager.getCurrentItem());
        // Card answers are visible only once the adapter is in answer mode, which happens after a
        // successful submit.
        cardDialog.setShowAnswer(pagerAdapter.isShowAnswer());
        cardDialog.show(getSupportFragmentManager());
    }

    /**
     * 交卷：提交全部已作答的题目
     */
    private void submitExam() {
        if (pagerAdapter.getCount() == 0) return;
        // 当前页的填空题答案在离开页面前读取
        AnswerContract.AnswerDetailView page = pagerAdapter.getCurrentFragment();
        // The current page's answer is flushed into the adapter first, otherwise its latest input
        // would be missing from the loop below.
        if (page != null) {
            page.submitAnswer();
        }
        JSONArray replies = new JSONArray();
        try {
            for (AnswerInfoBean info : pagerAdapter.getInfoList()) {
                // Null entries and entries with isRight -1 are left out of the submission.
                if (info == null || info.getIsRight() == -1) continue;
                JSONObject reply = new JSONObject();
                reply.put("allTestID", info.getAllTestID());
                reply.put("childTableID", info.getChildTableID());
                reply.put("childTableName", info.getStyleType());
                reply.put("cptID", info.getCptID());
                reply.put("srcID", info.getSrcID());
                reply.put("sbjID", info.getSbjID());
                reply.put("styleID", info.getStyleID());
                reply.put("lastUserReply", info.getUserAnswer());
                // Only isRight 0 earns the question's score: with score 2, isRight 0 sends 2 and
                // isRight 1 sends 0.
                reply.put("lastUserScore", info.getIsRight() == 0 ? info.getScore() : 0);
                replies.put(reply);
            }
        } catch (JSONException e) {
            // A JSON failure aborts the submit before the button is disabled, so it stays
            // clickable.
            Timber.e(e);
            return;
        }
        Map<String, Object> args = new HashMap<>();
        args.put("examHistoryID", pagerAdapter.getExamHistoryId());
        args.put("appID", presenter.userInfo.getAppID());
        args.put("guid", presenter.userInfo.getGuid());
        args.put("userID", presenter.userInfo.getUserID());
        args.put("userReplys", replies);
        // Disabled until request 8 answers, blocking a second submission; onResult re-enables it
        // on failure.
        submitTv.setEnabled(false);
        presenter.requestData(8, args);
    }
}
