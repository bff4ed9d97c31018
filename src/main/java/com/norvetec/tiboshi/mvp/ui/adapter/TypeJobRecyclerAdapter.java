/*
 * Shows one level of a job-type hierarchy in a RecyclerView. The level fixed at construction
 * decides which text view each row uses and which TypeJobBean field it shows. setBeans replaces
 * the rows and redraws them, and taps reach the TypeJobClickListener set with setListener. Each
 * holder's click handler reads the outer listener field when the tap happens, so a listener set
 * after rows exist still gets the clicks.
 */
package com.norvetec.tiboshi.mvp.ui.adapter;

import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.TypeJobBean;
import com.norvetec.tiboshi.mvp.ui.activity.TypeJobActivity;

import java.util.ArrayList;
import java.util.List;

public class TypeJobRecyclerAdapter extends RecyclerView.Adapter<TypeJobRecyclerAdapter.TypeJobViewHolder> {
    /**
     * The adapter owns this list: setBeans copies into it rather than keeping the caller's list,
     * and getBeans hands out this same instance.
     */
    private final List<TypeJobBean> beans = new ArrayList<>();
    private final TypeJobActivity activity;
    private final int level;//需要加载的数据级别

    public TypeJobRecyclerAdapter(int level, TypeJobActivity activity) {
        this.level = level;
        this.activity = activity;
    }

    @NonNull
    @Override
    public TypeJobViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // With attachToRoot false, RecyclerView attaches the row itself, and the parent is passed
        // only so that the layout params of the item layout are applied.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_type_job,
                viewGroup, false);
        return new TypeJobViewHolder(view);
    }

    public List<TypeJobBean> getBeans() {
        return beans;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TypeJobViewHolder holder, int i) {
        TypeJobBean bean = beans.get(i);
        // 0: first level, 1: second level, 2: third level
        if (level == 0) {
            holder.typejob_recycler_item_group_tv.setVisibility(View.VISIBLE);
            holder.typejob_recycler_item_group_tv.setText(bean.getKsbClassName());
        } else if (level == 1) {
            holder.typejob_recycler_item_child_tv.setVisibility(View.VISIBLE);
            holder.typejob_recycler_item_child_tv.setText(bean.getKsbClassName());
        } else if (level == 2) {
            holder.typejob_recycler_item_child_tv.setVisibility(View.VISIBLE);
            holder.typejob_recycler_item_child_tv.setText(bean.getCName());
        }
    }

    class TypeJobViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.typejob_recycler_item_group_tv)
        TextView typejob_recycler_item_group_tv;
        @BindView(R.id.typejob_recycler_item_child_tv)
        TextView typejob_recycler_item_child_tv;

        TypeJobViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while an update
                    // is pending, and that value is passed to the listener unchanged.
                    if (listener != null) listener.onItemClick(itemView, getAdapterPosition());
                }
            });
        }
    }

    public void setBeans(List<TypeJobBean> beans) {
        this.beans.clear();
        this.beans.addAll(beans);
        notifyDataSetChanged();
    }

    private TypeJobClickListener listener;

    public void setListener(TypeJobClickListener listener) {
        this.listener = listener;
    }

    public interface TypeJobClickListener {
        void onItemClick(View view, int position);
    }
}
