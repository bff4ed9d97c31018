/*
 * RecyclerView adapter for a directory that is either a flat chapter list or a material tree. It
 * owns a flattened list of the visible rows. In material mode, tapping a row that has children
 * inserts them right after it, or removes every deeper-level row that follows it, and each bean's
 * expand flag records which state it is in. Edit mode turns taps into selection toggles keyed by
 * materialCptID, and getSelectedIds joins the selected ids in list order. selectCptId highlights
 * one row, but setting it does not redraw anything, so callers follow it with refresh.
 */
package com.norvetec.tiboshi.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.QuestionSecretBean;
import com.norvetec.tiboshi.mvp.ui.activity.QuestionSecretActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Description:送分秘笈目录适配器
 * type 0：章节列表；type 1：材料目录树，有子级的条目点击时就地展开/收起
 */
public class QuestionSecretAdapter extends RecyclerView.Adapter<QuestionSecretAdapter.SecretViewHolder> {
    public final Context context;
    public final int type;
    /**
     * Depth comes from each bean's getLevel, not from nesting in this list. toggleExpand therefore
     * relies on a parent's descendants following it directly, all with strictly greater levels.
     */
    public final ArrayList<QuestionSecretBean.ChildBean> data = new ArrayList<>();
    //编辑模式（我的收藏删除）下选中的materialCptID
    public final Set<Integer> selectedIds = new HashSet<>();
    public boolean editMode;
    //当前阅读的材料，高亮显示
    public int selectCptId = -1;
    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public QuestionSecretAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public ArrayList<QuestionSecretBean.ChildBean> getData() {
        return data;
    }

    public void setData(List<QuestionSecretBean.ChildBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Selection is keyed by id rather than position, so it survives rows shifting after an
        // expand or collapse. Entering or leaving edit mode always starts with nothing selected.
        selectedIds.clear();
        notifyDataSetChanged();
    }

    public void setAllSelected(boolean allSelected) {
        selectedIds.clear();
        if (allSelected) {
            for (QuestionSecretBean.ChildBean bean : data) {
                // Only rows currently in data are added, so children hidden under a collapsed
                // parent are not selected.
                selectedIds.add(bean.getMaterialCptID());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 选中条目的id，以逗号分隔；未选中时返回""
     */
    public String getSelectedIds() {
        // The loop walks data rather than the set, so the output follows list order and skips ids
        // no longer visible. Example: selected {7, 3} with data ordered 3, 5, 7 gives "3,7".
        StringBuilder ids = new StringBuilder();
        for (QuestionSecretBean.ChildBean bean : data) {
            if (selectedIds.contains(bean.getMaterialCptID())) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(bean.getMaterialCptID());
            }
        }
        return ids.toString();
    }

    public void setSelectCptId(int selectCptId) {
        // No notify happens here, so call refresh afterwards to redraw the highlight.
        this.selectCptId = selectCptId;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public SecretViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SecretViewHolder(LayoutInflater.from(context).inflate(R.layout.item_question_secret, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SecretViewHolder holder, int position) {
        QuestionSecretBean.ChildBean bean = data.get(position);
        boolean hasChilds = bean.getChilds() != null && !bean.getChilds().isEmpty();
        //按级别缩进
        int indent = (int) (16 * context.getResources().getDisplayMetrics().density);
        // Material mode indents level+1 units: level 2 at density 2.0 gives 3 × 32 = 96px of left
        // padding. Other modes always indent one unit. Top, right and bottom padding are kept as
        // they are.
        holder.itemView.setPadding(indent * (type == QuestionSecretActivity.MODE_MATERIAL ? bean.getLevel() + 1 : 1), holder.itemView.getPaddingTop(),
                holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom());
        holder.title_tv.setText(bean.getChapterName());
        holder.title_tv.setTextColor(ContextCompat.getColor(context,
                bean.getMaterialCptID() == selectCptId ? R.color.colorTheme : R.color.black_51));
        holder.check_iv.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.check_iv.setImageResource(selectedIds.contains(bean.getMaterialCptID())
                ? R.drawable.ic_label_selected : R.drawable.ic_label_unselected);
        holder.last_tv.setVisibility(bean.isLastTime() ? View.VISIBLE : View.GONE);
        // The lock icon shows only when getLock() returns 2.
        holder.lock_iv.setVisibility(bean.getLock() == 2 ? View.VISIBLE : View.GONE);
        // The expand label appears only in material mode and only for rows that have children.
        holder.expand_tv.setVisibility(type == QuestionSecretActivity.MODE_MATERIAL && hasChilds ? View.VISIBLE : View.GONE);
        holder.expand_tv.setText(bean.isExpand() ? "收起" : "展开");
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // The holder may no longer map to a row by the time of the tap, and such a tap is
            // dropped.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            if (editMode) {
                int id = data.get(pos).getMaterialCptID();
                // Set.remove returns false when the id is absent, so this one step toggles: it
                // removes the id if present and adds it otherwise.
                if (!selectedIds.remove(id)) {
                    selectedIds.add(id);
                }
                // Edit mode consumes the tap, so there is no expand and no listener call.
                notifyItemChanged(pos);
                return;
            }
            // Expansion runs before the listener, so the listener sees the updated data. pos still
            // points at the tapped row because inserts and removals happen only after it.
            if (type == QuestionSecretActivity.MODE_MATERIAL && hasChilds) {
                toggleExpand(pos);
            }
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, pos);
            }
        });
    }

    /**
     * 就地展开或收起子级
     */
    private void toggleExpand(int position) {
        QuestionSecretBean.ChildBean bean = data.get(position);
        if (bean.isExpand()) {
            //收起：移除其后级别更深的条目
            int end = position + 1;
            // The scan stops at the first row whose level is the same as or shallower than the
            // parent's. Example: parent level 0 at index 2 and rows 3 to 5 at levels 1, 2, 1, then
            // row 6 at level 0, gives end = 6 and removes rows 3 to 5. Nested expand flags are
            // cleared so a later expand starts with those children collapsed.
            while (end < data.size() && data.get(end).getLevel() > bean.getLevel()) {
                data.get(end).setExpand(false);
                end++;
            }
            // Clearing the subList view removes that range from data in a single operation.
            data.subList(position + 1, end).clear();
            bean.setExpand(false);
        } else {
            // Only direct children are inserted, and grandchildren appear when those children are
            // expanded in turn. The inserted rows are the same objects held by getChilds, so their
            // flags carry over.
            data.addAll(position + 1, bean.getChilds());
            bean.setExpand(true);
        }
        // A full refresh is used because the row count changed by a variable amount and the tapped
        // row's label changed too.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class SecretViewHolder extends RecyclerView.ViewHolder {
        public ImageView check_iv, lock_iv;
        public TextView title_tv, last_tv, expand_tv;

        public SecretViewHolder(@NonNull View itemView) {
            super(itemView);
            check_iv = itemView.findViewById(R.id.check_iv);
            title_tv = itemView.findViewById(R.id.title_tv);
            last_tv = itemView.findViewById(R.id.last_tv);
            lock_iv = itemView.findViewById(R.id.lock_iv);
            expand_tv = itemView.findViewById(R.id.expand_tv);
        }
    }
}
