/*
 * Shows a flat list of question bank nodes in a ListView-style BaseAdapter. getView inflates a row
 * only when no recycled view is passed in, and keeps its holder in the view tag. bind() then
 * refills each row from items at that position: a right/done percentage bar, the correct-rate
 * text, the last-time marker, the lock overlay and the score button. There is no header and no
 * expand or collapse; setItems replaces the list and redraws.
 */
package com.norvetec.tiboshi.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.QuestionBankBean;
import com.norvetec.tiboshi.mvp.ui.views.AttendanceProgressBar;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionBankListAdapter extends BaseAdapter {
    public List<QuestionBankBean.ChildsBean> items = new ArrayList<>();
    public OnScoreClickListener scoreClickListener;

    public Context context;

    public QuestionBankListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        QuestionBankListHolder holder = null;
        // A recycled view already carries its holder in its tag, so views are found only once per
        // inflated row.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_questionbank, viewGroup, false);
            holder = new QuestionBankListHolder(view);
            view.setTag(holder);
        } else {
            holder = (QuestionBankListHolder) view.getTag();
        }
        holder.bind(position);

        return view;
    }

    public List<QuestionBankBean.ChildsBean> getItems() {
        return items;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list don't show until
     * setItems is called again.
     */
    public void setItems(List<QuestionBankBean.ChildsBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    public void setOnScoreClickListener(OnScoreClickListener listener) {
        this.scoreClickListener = listener;
    }

    public interface OnScoreClickListener {
        void onScoreClick(View view, int position);
    }

    public class QuestionBankListHolder {
        @BindView(R.id.progressbar)
        public AttendanceProgressBar progressbar;
        @BindView(R.id.title_tv)
        public TextView title_tv;
        @BindView(R.id.number_tv)
        public TextView number_tv;
        @BindView(R.id.last_iv)
        public ImageView last_iv;
        @BindView(R.id.score_fr)
        public FrameLayout score_fr;
        @BindView(R.id.lock_fr)
        public FrameLayout lock_fr;
        @BindView(R.id.lock_tv)
        public TextView lock_tv;

        public QuestionBankListHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Every field is set on each call, so a recycled row keeps nothing from the row it showed
         * before.
         */
        public void bind(int position) {
            QuestionBankBean.ChildsBean item = items.get(position);

            // Gives the progress as a whole percent. For example, 7 right out of 9 done gives 700
            // / 9 = 77, since integer division truncates. With zero done the bar shows 0 instead
            // of dividing by zero.
            if (item.getDoneNum() != 0) {
                int progress = (items.get(position).getRightNum() * 100) / items.get(position).getDoneNum();
                progressbar.setProgress(progress);
            } else {
                progressbar.setProgress(0);
            }
            title_tv.setText(item.getName());

            // A null rate is shown as "0%", in the same text layout as the RecyclerView adapter.
            String correctRate = (item.getCorrectRate() != null) ? item.getCorrectRate() : "0%";
            String number = context.getString(R.string.correct_rate) + correctRate + "      " + item.getDoneNum() + "/" + item.getTestNum();
            number_tv.setText(number);

            if (item.isLastTime()) {
                last_iv.setVisibility(View.VISIBLE);
            } else {
                last_iv.setVisibility(View.GONE);
            }

            // A value of 1 or 2 shows the lock overlay with different text. Any other value hides
            // it.
            int lockYuekao = item.getLockYuekao();
            if (lockYuekao == 1) {
                lock_fr.setVisibility(View.VISIBLE);
                lock_tv.setText(CommonUtils.getStringRes(R.string.share_lock));
            } else if (lockYuekao == 2) {
                lock_fr.setVisibility(View.VISIBLE);
                lock_tv.setText(CommonUtils.getStringRes(R.string.pay_lock));
            } else {
                lock_fr.setVisibility(View.GONE);
            }

            // The score area is shown only for an unlocked node whose child list is null and that
            // has at least one done question.
            if (item.getChilds() == null && item.getDoneNum() > 0 && item.getLockYuekao() == 0) {
                score_fr.setVisibility(View.VISIBLE);
            } else {
                score_fr.setVisibility(View.GONE);
            }
            // The listener is replaced on each bind, so the position it captures is the row's
            // current one. It passes the clicked score_fr view.
            score_fr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (scoreClickListener != null) {
                        scoreClickListener.onScoreClick(view, position);
                    }
                }
            });
        }
    }


}
