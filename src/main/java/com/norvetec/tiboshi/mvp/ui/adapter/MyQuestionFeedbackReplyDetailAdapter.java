/*
 * Binds reply entries to RecyclerView rows, each showing the user's feedback and its time, the
 * teacher's reply and any adoption result. The adopt and reject buttons appear only while a reply
 * exists and no adoption result is set yet. Taps on them go to the registered OnAdoptClickListener
 * with true or false and the row's current adapter position. The adapter never changes the list
 * itself: the caller owns data and must notify after editing it.
 */
package com.norvetec.tiboshi.mvp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.QuestionFeedbackBean;

import java.util.List;

/**
 * Description:试题反馈回复详情，老师的回复可以采纳或不采纳
 */
public class MyQuestionFeedbackReplyDetailAdapter extends RecyclerView.Adapter<MyQuestionFeedbackReplyDetailAdapter.ReplyViewHolder> {
    public final Context context;
    /**
     * The caller's list is kept by reference, so edits the caller makes through getData or its own
     * reference appear on the next notify.
     */
    public final List<QuestionFeedbackBean.RowsBean.ReplyListBean> data;
    /**
     * Stays null until setOnAdoptClickListener is called, and button taps are ignored while it is
     * null.
     */
    public OnAdoptClickListener onAdoptClickListener;

    /**
     * 采纳(adopt为true)或不采纳(adopt为false)的点击回调
     */
    public interface OnAdoptClickListener {
        void onAdoptClick(boolean adopt, View view, int position);
    }

    public MyQuestionFeedbackReplyDetailAdapter(List<QuestionFeedbackBean.RowsBean.ReplyListBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public List<QuestionFeedbackBean.RowsBean.ReplyListBean> getData() {
        return data;
    }

    public void setOnAdoptClickListener(OnAdoptClickListener onAdoptClickListener) {
        this.onAdoptClickListener = onAdoptClickListener;
    }

    @NonNull
    @Override
    public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReplyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_feedback_reply, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReplyViewHolder holder, int position) {
        QuestionFeedbackBean.RowsBean.ReplyListBean reply = data.get(position);
        //我的反馈
        bindText(holder.feedback_tv, reply.getFeedbacks());
        // The time is set directly rather than through bindText, so the time view stays visible
        // even when the time is empty.
        holder.time_tv.setText(reply.getFeedbackTime());
        //老师的回复
        bindText(holder.reply_tv, reply.getReplyContent());
        //采纳结果
        bindText(holder.adopt_content_tv, reply.getAdoptContent());
        //有回复且还未采纳时显示采纳按钮
        boolean canAdopt = !TextUtils.isEmpty(reply.getReplyContent()) && TextUtils.isEmpty(reply.getAdoptContent());
        holder.adopt_linear.setVisibility(canAdopt ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind so a recycled holder never keeps another row's
        // callback. The position is read at tap time and passed on unchecked, so the listener must
        // handle RecyclerView.NO_POSITION.
        holder.adopt_tv.setOnClickListener(v -> {
            if (onAdoptClickListener != null) {
                onAdoptClickListener.onAdoptClick(true, v, holder.getAdapterPosition());
            }
        });
        holder.reject_tv.setOnClickListener(v -> {
            if (onAdoptClickListener != null) {
                onAdoptClickListener.onAdoptClick(false, v, holder.getAdapterPosition());
            }
        });
    }

    /**
     * Optional sections collapse when they have nothing to show: TextUtils.isEmpty counts both
     * null and "" as empty, and either hides the view.
     */
    private void bindText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with it.
        return data == null ? 0 : data.size();
    }

    public static class ReplyViewHolder extends RecyclerView.ViewHolder {
        public TextView feedback_tv, time_tv, reply_tv, adopt_content_tv, adopt_tv, reject_tv;
        public View adopt_linear;

        public ReplyViewHolder(@NonNull View itemView) {
            super(itemView);
            feedback_tv = itemView.findViewById(R.id.feedback_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
            reply_tv = itemView.findViewById(R.id.reply_tv);
            adopt_content_tv = itemView.findViewById(R.id.adopt_content_tv);
            adopt_linear = itemView.findViewById(R.id.adopt_linear);
            adopt_tv = itemView.findViewById(R.id.adopt_tv);
            reject_tv = itemView.findViewById(R.id.reject_tv);
        }
    }
}
