/*
 * Shows the user's question feedback list inside the messages screen. onResult must receive status
 * 1 before status 2, because status 2 appends whatever unanswered holds at that moment. Status 2
 * rebuilds rows from its own list followed by unanswered, then updates the list, the empty label
 * and the tab 0 badge on MyMessageActivity. Tapping a row opens the detail screen for a result,
 * and when it returns the load starts again. FeedbackAdapter reads rows directly, so rows is the
 * single source for both display and taps.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.base.BaseFragment;
import app.config.AppConfig;
import app.presenter2.FeedbackAdoptPresenter;
import app.util.BadgeManager;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.QuestionFeedbackBean;
import com.norvetec.tiboshi.mvp.ui.activity.MyMessageActivity;
import com.norvetec.tiboshi.mvp.ui.activity.MyQuestionFeedbackReplyDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息->试题反馈：已回复的反馈在前，未回复的在后；点击进入回复详情
 */
public class MyQuestionFeedbackFragment extends BaseFragment<FeedbackAdoptPresenter> {
    /**
     * The request is started through the activity. onActivityResult checks only this code and
     * ignores resultCode, so any return from the detail screen reloads the list.
     */
    public static final int REQUEST_DETAIL = 1;
    public ListView listView;
    public TextView no_data_tv;
    //未回复
    public List<QuestionFeedbackBean.RowsBean> unanswered = new ArrayList<>();
    //列表数据：已回复在前，未回复在后
    public final List<QuestionFeedbackBean.RowsBean> rows = new ArrayList<>();
    public FeedbackAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_myquestionfeedback;
    }

    @Override
    public FeedbackAdoptPresenter createPresenter() {
        return new FeedbackAdoptPresenter(this);
    }

    @Override
    public void initData() {
        listView = getView().findViewById(R.id.listView);
        no_data_tv = getView().findViewById(R.id.no_data_tv);
        // The adapter must exist before the first request so that status 2 can notify it.
        adapter = new FeedbackAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes rows, the same list the adapter displays.
            QuestionFeedbackBean.RowsBean row = rows.get(position);
            Intent intent = new Intent(activity, MyQuestionFeedbackReplyDetailActivity.class);
            intent.putExtra(AppConfig.intentDataKey, row);
            //有未读回复时，详情页标记已读
            intent.putExtra(AppConfig.intentTagFromKey, hasUnreadReply(row));
            //由Activity启动，结果由MyMessageActivity转发回来
            activity.startActivityForResult(intent, REQUEST_DETAIL);
        });
        presenter.requestData(1, null);
    }

    /**
     * Returns true if any reply has non-null content and getIsReplyRead() is 0, and false for a
     * null reply list. Example: replies (content "x", read 1) and (content "y", read 0) give true.
     */
    private boolean hasUnreadReply(QuestionFeedbackBean.RowsBean row) {
        if (row.getReplyList() != null) {
            for (QuestionFeedbackBean.RowsBean.ReplyListBean reply : row.getReplyList()) {
                if (reply.getReplyContent() != null && reply.getIsReplyRead() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onResult(int status, Object data) {
        switch (status) {
            case 1:
                // The reference is replaced, and null becomes an empty list so status 2 can call
                // addAll on it. The cast assumes the presenter delivers a list of RowsBean.
                unanswered = data == null ? new ArrayList<>() : (List<QuestionFeedbackBean.RowsBean>) data;
                break;
            case 2:
                // rows is cleared and rebuilt so repeat loads never duplicate entries. Example: 2
                // replied rows and 3 unanswered give 5 rows, with the replied ones first.
                rows.clear();
                if (data != null) {
                    rows.addAll((List<QuestionFeedbackBean.RowsBean>) data);
                }
                rows.addAll(unanswered);
                adapter.notifyDataSetChanged();
                no_data_tv.setText("暂无试题反馈~");
                no_data_tv.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                //试题反馈的小红点
                BadgeManager.getInstance().updateFeedbackStatus(rows);
                // activity must be a MyMessageActivity, otherwise the cast below throws
                // ClassCastException.
                if (BadgeManager.getInstance().isFeedbackUnread()) {
                    ((MyMessageActivity) activity).showTabMessage(0);
                } else {
                    ((MyMessageActivity) activity).hideTabMessage(0);
                }
                break;
        }
    }

    @Override
    public void onError(int status, Throwable e) {
        // Only a failed status 1 load shows the no-data label.
        if (status == 1) {
            no_data_tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从详情返回后刷新（已读、采纳状态）
        if (requestCode == REQUEST_DETAIL && presenter != null) {
            presenter.requestData(1, null);
        }
    }

    public class FeedbackAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_myquestionfeedback, parent, false);
            }
            QuestionFeedbackBean.RowsBean row = rows.get(position);
            TextView contentTv = convertView.findViewById(R.id.content_tv);
            TextView stateTv = convertView.findViewById(R.id.state_tv);
            //第一条为我的反馈内容
            List<QuestionFeedbackBean.RowsBean.ReplyListBean> replyList = row.getReplyList();
            // The content comes from the first reply entry's feedback, or "" when there are no
            // replies.
            contentTv.setText(replyList != null && !replyList.isEmpty() ? replyList.get(0).getFeedbacks() : "");
            // An isDone value of 0 reads as awaiting reply, and any other value as replied.
            stateTv.setText(row.getIsDone() == 0 ? "待回复" : "已回复");
            // The badge uses the same unread rule as the extra passed to the detail screen.
            convertView.findViewById(R.id.badge).setVisibility(hasUnreadReply(row) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
