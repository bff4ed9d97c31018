/*
 * Shows a row of icon-and-title entry items built from string and drawable resources in the
 * constructor, six by default, with one more entry that addTrainingItem can append.
 * onCreateViewHolder inflates an item view and its holder installs a click handler, and
 * onBindViewHolder copies the entry's icon and title. Clicks are forwarded with the adapter
 * position to whatever listener is set when the click happens.
 */
package app.ui.adapter;

import androidx.annotation.NonNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.AbaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库首页头部的功能入口适配器
 */
public class QuestionBankHeadAdapter extends RecyclerView.Adapter<QuestionBankHeadAdapter.HeadViewHolder> {
    private final Context context;
    private final List<AbaseBean> items;
    /**
     * Built once and reused, so the same instance is what addTrainingItem adds and tests for.
     */
    private final AbaseBean trainingItem;
    private OnItemClickListener listener;

    public QuestionBankHeadAdapter(Context context) {
        this.context = context;
        items = buildItems();
        trainingItem = new AbaseBean(this.context.getString(R.string.question_training), null, R.drawable.question_training);
    }

    /**
     * The order here is the display order and the position passed to the click listener.
     */
    private List<AbaseBean> buildItems() {
        List<AbaseBean> items = new ArrayList<>();
        items.add(new AbaseBean(context.getString(R.string.mock_exam), null, R.drawable.mock_exam));
        items.add(new AbaseBean(context.getString(R.string.past_years_topic), null, R.drawable.past_years_topic));
        items.add(new AbaseBean(context.getString(R.string.learn_new_things), null, R.drawable.learn_new_things));
        items.add(new AbaseBean(context.getString(R.string.exam_guide), null, R.drawable.exam_guide));
        items.add(new AbaseBean(context.getString(R.string.recharge_purchase), null, R.drawable.recharge_purchase));
        items.add(new AbaseBean(context.getString(R.string.question_secret), null, R.drawable.question_secret));

        return items;
    }

    /**
     * Returns the list the adapter draws from, not a copy, so changes made through it need a
     * notify call to be shown.
     */
    public List<AbaseBean> getItems() {
        return items;
    }

    public void addTrainingItem() {
        // Since the same instance is reused, contains finds it after the first add and repeated
        // calls neither duplicate it nor redraw.
        if (!items.contains(trainingItem)) {
            items.add(trainingItem);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull HeadViewHolder holder, int position) {
        holder.iconImage.setImageResource(items.get(position).getResourceId());
        holder.titleText.setText(items.get(position).getTitle());
    }

    @Override
    @NonNull
    public HeadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.questionbankhead_item, parent, false);
        return new HeadViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;
        TextView titleText;

        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.icon_iv);
            titleText = itemView.findViewById(R.id.title_tv);
            // The listener is read at click time rather than at creation, so setListener works for
            // holders created earlier.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION if the item is being
                        // removed or the layout is pending, and that value is passed on unchanged.
                        listener.onItemClick(itemView, getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Passing null turns click forwarding off, since the handler checks for null.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
