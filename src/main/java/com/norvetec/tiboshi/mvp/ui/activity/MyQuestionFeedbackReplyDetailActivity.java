/*
 * Shows the reply thread of one question-feedback entry and lets the user adopt or reject a reply,
 * open the question, or add a follow-up. initData reads the entry from the launch intent and
 * builds the list from its reply list. The adapter's data list is shared state: onActivityResult
 * appends to it, and the adopt result arriving in onResult redraws it. Both follow-up screens
 * report back under REQUEST_REPLY, and the text they return becomes a new local reply row.
 * Pressing back returns RESULT_OK with the original intent.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.presenter2.FeedbackAdoptPresenter;
import app.util.ToastUtils;

import app.config.AppConfig;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.bean.AnswerTestItemsBean;
import com.norvetec.tiboshi.bean.QuestionFeedbackBean;
import com.norvetec.tiboshi.mvp.ui.adapter.MyQuestionFeedbackReplyDetailAdapter;

public class MyQuestionFeedbackReplyDetailActivity extends BaseActivity<FeedbackAdoptPresenter> {

    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    public MyQuestionFeedbackReplyDetailAdapter adapter;

    /**
     * Set from the launch intent in initData; every other method reads it, so the intent must
     * carry it.
     */
    public QuestionFeedbackBean.RowsBean feedbackBean;

    /**
     * One request code is shared by the question screen and the follow-up feedback screen, so
     * onActivityResult treats their results alike.
     */
    public static final int REQUEST_REPLY = 1;


    @Override
    public void initData() {
        feedbackBean = (QuestionFeedbackBean.RowsBean) getIntent()
                .getSerializableExtra(AppConfig.intentDataKey);
        // The presenter request is made only when the launching intent sets the from-tag flag to
        // true.
        if (getIntent().getBooleanExtra(AppConfig.intentTagFromKey, false))
            presenter.requestData(6, null);
        setTitle(feedbackBean.getTeacherName());
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyQuestionFeedbackReplyDetailAdapter(feedbackBean.getReplyList(),this);
        mRecyclerView.setAdapter(adapter);
        // Starts at the newest reply: with 5 replies the list scrolls to position 4.
        mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
        adapter.setOnAdoptClickListener((viewHolder,view,position) -> {
            // The presenter gets the row's view holder and its reply item; the outcome of the
            // adopt call arrives later in onResult as code 3.
            presenter.adopt(viewHolder,adapter.getData().get(position));
        });
    }

    @OnClick({R.id.exam_question_fr, R.id.continue_feedback_tv})
    public void onViewClicked(View view) {
        // The first test item is converted once, before the switch, so both buttons depend on it.
        // With no test items, each branch shows its own toast instead of opening a screen.
        AnswerTestItemsBean toAnswerTestItems = feedbackBean.getTestInfo().getTestItems() != null
                && feedbackBean.getTestInfo().getTestItems().size() > 0
                ? presenter.toAnswerTestItems(feedbackBean.getTestInfo().getTestItems().get(0), feedbackBean) : null;
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.exam_question_fr:
                if (toAnswerTestItems != null) {
                    intent.setClass(this, AnswerQuestionActivity.class);
                    intent.putExtra("DATA", presenter.toAnswerBean(toAnswerTestItems));
                    intent.putExtra("FROM", "试题反馈");
                    startActivityForResult(intent, REQUEST_REPLY);
                } else {
                    ToastUtils.showShort( "暂无试题信息");
                }
                break;
            case R.id.continue_feedback_tv:
                if (toAnswerTestItems != null) {
                    // The last reply's text is handed to the follow-up screen as the original
                    // feedback.
                    String originalFeedback = adapter.getData().get(adapter.getData().size() - 1).getFeedbacks();
                    intent.setClass(this, AnswerQuestionFeedbackActivity.class);
                    intent.putExtra(AnswerQuestionFeedbackActivity.ORIGINAL_FEEDBACK_EXTRA, originalFeedback);
                    // The cast picks the Parcelable overload of putExtra for the converted item
                    // under the data key.
                    intent.putExtra(AppConfig.intentDataKey, (Parcelable) toAnswerTestItems);
                    startActivityForResult(intent, REQUEST_REPLY);
                } else {
                    ToastUtils.showShort( "暂无反馈信息");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return that carries data adds a row; a cancelled or empty return
        // leaves the list as it is.
        if (resultCode == RESULT_OK && requestCode == REQUEST_REPLY) {
            if (data != null) {
                String feedbackContent = data.getStringExtra(AppConfig.intentDataKey);
                QuestionFeedbackBean.RowsBean.ReplyListBean replyBean = new QuestionFeedbackBean.RowsBean.ReplyListBean();
                replyBean.setFeedbackTime(presenter.getCurrentTime());
                replyBean.setFeedbacks(feedbackContent);
                replyBean.setIsAccept(-1);
                adapter.getData().add(replyBean);
                // Redraws the whole list, then scrolls so the appended reply is visible.
                adapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);// 滑动列表到底部
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The caller gets back the same intent this screen was started with, along with RESULT_OK.
        setResult(RESULT_OK, getIntent());
        super.onBackPressed();
    }

    @Override
    public FeedbackAdoptPresenter createPresenter() {
        return new FeedbackAdoptPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_myquestionfeedback_replydetail;
    }

    public QuestionFeedbackBean.RowsBean getFeedbackBean() {
        return feedbackBean;
    }

    @Override
    public void onResult(int code, Object object) {
        super.onResult(code, object);
        switch (code) {
            case 3:
                // For code 3 the payload is a Boolean: true shows the adopted toast and false the
                // not-adopted toast. In both cases the list then redraws and scrolls to the
                // bottom.
                boolean isAdopt = (boolean) object;
                if (isAdopt)
                    ToastUtils.showShort( "采纳成功");
                else
                    ToastUtils.showShort( "不采纳成功");
                adapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);// 滑动列表到底部
                break;

        }
    }
}
