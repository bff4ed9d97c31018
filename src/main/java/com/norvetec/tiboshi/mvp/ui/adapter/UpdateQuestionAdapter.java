/*
 * Feeds question-update records to an AdapterView, one row each, titled with the date part of the
 * record's operate time, an update label and the test count. Row views are recycled with their
 * UpdateQuestionViewHolder kept in the view tag. A record whose isRead is 0 shows the badge and
 * darker text, and any other value hides the badge and greys the title.
 */
package com.norvetec.tiboshi.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.UpdateQuestionBean;

import java.util.ArrayList;
import java.util.List;

public class UpdateQuestionAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The list passed to the constructor is kept, not copied, so setQuestions refills that same
     * list and getQuestions returns it.
     */
    private List<UpdateQuestionBean> questions;

    public UpdateQuestionAdapter(List<UpdateQuestionBean> questions, Context context) {
        this.questions = questions;
        this.context = context;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int i) {
        return questions.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        UpdateQuestionViewHolder holder;
        // A null view means there is nothing to recycle, so a row is inflated and its new holder
        // is stored in the tag, which later calls read back.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_updatequestion, viewGroup, false);
            holder = new UpdateQuestionViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (UpdateQuestionViewHolder) view.getTag();
        }
        holder.bind(i);
        return view;
    }

    public class UpdateQuestionViewHolder {
        @BindView(R.id.title_tv)
        TextView title_tv;
        @BindView(R.id.badge)
        View badge;
        @BindColor(R.color.black_51)
        int black_51;
        @BindColor(R.color.gray_153)
        int gray_153;
        private StringBuffer textBuffer;

        public UpdateQuestionViewHolder(View view) {
            ButterKnife.bind(this, view);
            textBuffer = new StringBuffer();
        }

        public void bind(int position) {
            // Cleared on each bind because the buffer belongs to a recycled row and still holds
            // the previous title.
            textBuffer.setLength(0);
            String operateTime = questions.get(position).getOperateTime();
            // Keeps the text before the first space, so an operate time with a date and a time
            // separated by a space keeps only the date. A value with no space makes indexOf return
            // -1, and substring then throws.
            String date = operateTime.substring(0, operateTime.indexOf(" "));
            textBuffer.append(date).append(" ");
            textBuffer.append("更新试题");
            textBuffer.append(questions.get(position).getTestCount()).append("题");
            title_tv.setText(textBuffer.toString());
            if (questions.get(position).getIsRead() == 0) {
                badge.setVisibility(View.VISIBLE);
                title_tv.setTextColor(black_51);
            } else {
                badge.setVisibility(View.GONE);
                title_tv.setTextColor(gray_153);
            }

        }
    }

    public List<UpdateQuestionBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<UpdateQuestionBean> list) {
        // Copied first, so the adapter's own list (getQuestions) passed back keeps its rows.
        List<UpdateQuestionBean> copy = new ArrayList<>(list);
        this.questions.clear();
        this.questions.addAll(copy);
        notifyDataSetChanged();
    }
}
