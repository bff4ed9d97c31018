/*
 * Shows a list of AbaseBean entries in a RecyclerView, each as an icon, a title and content text.
 * onCreateViewHolder inflates the item layout, and onBindViewHolder fills it from the bean at that
 * position. A row click goes to the listener set through setOnItemClickListener, if there is one.
 */
package com.norvetec.tiboshi.mvp.ui.adapter;

import androidx.annotation.NonNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.AbaseBean;

import java.util.List;

public class LearnNewThingsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Held by reference, and getDataList returns the same list. Changes made by a caller show up
     * once the adapter is notified.
     */
    private final List<AbaseBean> dataList;
    private OnItemClickListener listener;

    public LearnNewThingsRecyclerAdapter(List<AbaseBean> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the item view itself.
        return new LearnNewThingsViewHolder(LayoutInflater.from(context).inflate(R.layout.learnnewthings_recycler_item, parent, false));
    }

    public List<AbaseBean> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((LearnNewThingsViewHolder) holder).label_iv.setImageResource(dataList.get(position).getResourceId());
        ((LearnNewThingsViewHolder) holder).content_tv.setText(dataList.get(position).getContent());
        ((LearnNewThingsViewHolder) holder).title_tv.setText(dataList.get(position).getTitle());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public class LearnNewThingsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.label_iv)
        public ImageView label_iv;
        @BindView(R.id.title_tv)
        public TextView title_tv;
        @BindView(R.id.content_tv)
        public TextView content_tv;


        public LearnNewThingsViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            /**
             * 设置条目的监听
             */
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item
                        // is being removed, and the listener receives it unchanged.
                        listener.onItemClick(itemView, LearnNewThingsViewHolder.this.getAdapterPosition());
                    }
                }
            });
        }

    }
}
