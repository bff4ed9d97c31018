/*
 * Shows a tree of question bank nodes as a flat RecyclerView list, with an optional header at
 * adapter position 0. Tapping a row expands the node by splicing its direct children into items
 * right after it. Tapping it again collapses it by removing every following row that is deeper
 * than it, then the adapter reports the changed range, shifted by one when a header is present.
 * onBindViewHolder styles each row from its level (1 to 3), its expand flag, whether it has
 * children, its lock flag and its last-time flag. Binding and both click handlers turn adapter
 * positions into item indexes through getDataPosition. The items list is shared, mutable state:
 * expanding and collapsing edit it in place, and setItems replaces its contents.
 */
package com.norvetec.tiboshi.mvp.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.QuestionBankBean;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionBankAdapter extends RecyclerView.Adapter<QuestionBankAdapter.QuestionBankHolder> {


    /**
     * These are compared with ChildsBean.getLevel(). collapseChildren treats a higher number as a
     * deeper node, removing following rows until it meets one whose level is not greater.
     */
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_LEVEL_2 = 2;
    public static final int TYPE_LEVEL_3 = 3;


    /**
     * Holds the visible rows. An expanded node's children sit directly after it, so list indexes
     * change on every expand or collapse.
     */
    public List<QuestionBankBean.ChildsBean> items = new ArrayList<>();

    public OnItemClickListener onItemClickListener;
    public OnScoreClickListener onScoreClickListener;

    public Context context;
    public int[] childOffsets;

    /**
     * When set, this view occupies adapter position 0 and moves every data row down by one adapter
     * position.
     */
    public View headerView;
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    /**
     * These are view types. TYPE_ITEM shares the value 1 with TYPE_LEVEL_1, but the two are
     * compared in unrelated places.
     */
    public static final int TYPE_ITEM = 1;
    public QuestionBankAdapter(Context context) {
        this.context = context;
    }

    @Override
    @NonNull
    public QuestionBankHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The header holder wraps the single headerView instance. The holder constructor skips
        // view binding and click setup for it.
        if (headerView != null && viewType == TYPE_HEADER) {
            return new QuestionBankHolder(headerView);

        }
        View view = LayoutInflater.from(context).inflate(R.layout.questionbank_item, parent, false);
        return new QuestionBankHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull QuestionBankHolder holder, int position) {
        // The header row has no entry in items.
        if(getItemViewType(position) == TYPE_HEADER) return;

        // The index comes from the holder's current adapter position, not from the position
        // argument. For example, with a header, adapter position 3 maps to items index 2.
        int dataPosition = getDataPosition(holder);

        QuestionBankBean.ChildsBean item = items.get(dataPosition);
        holder.title_tv.setText(item.getName());

        // A null rate is shown as "0%". The text is the label, the rate, six spaces, then
        // done/test, such as a 45% rate followed by "9/20".
        String correctRate = item.getCorrectRate() == null ? "0%" : item.getCorrectRate();
        String number = context.getString(R.string.correct_rate) + correctRate + "      " + item.getDoneNum() + "/" + item.getTestNum();
        holder.number_tv.setText(number);

        // A value of 1 or 2 shows the lock overlay with different text. Any other value hides it.
        int lockYuekao = item.getLockYuekao();
        if (lockYuekao == 1) {
            holder.lock_fr.setVisibility(View.VISIBLE);
            holder.lock_tv.setText(CommonUtils.getStringRes(R.string.share_lock));
        } else if (lockYuekao == 2) {
            holder.lock_fr.setVisibility(View.VISIBLE);
            holder.lock_tv.setText(CommonUtils.getStringRes(R.string.pay_lock));
        } else {
            holder.lock_fr.setVisibility(View.GONE);
        }

        // The score button is shown only for a node whose child list is null, that has at least
        // one done question, and that is unlocked. An empty but non-null child list hides it.
        if (item.getChilds() == null && item.getDoneNum() > 0 && item.getLockYuekao() == 0) {
            holder.score_tv.setVisibility(View.VISIBLE);
        } else {
            holder.score_tv.setVisibility(View.GONE);
        }

        if (item.isLastTime()) {
            holder.lastTime_iv.setVisibility(View.VISIBLE);
        } else {
            holder.lastTime_iv.setVisibility(View.GONE);
        }

        //控件角色
        int level = item.getLevel();
        // The icon size is written into the existing LayoutParams and applied after the switch. A
        // level outside 1 to 3 leaves the icon, the lines and the size as the recycled holder last
        // had them.
        ViewGroup.LayoutParams layoutParams = holder.icon_iv.getLayoutParams();
        switch (level) {
            // A level-1 row gets the large icon and no top line. Its bottom line shows only while
            // it is expanded, joining it to the child rows below.
            case TYPE_LEVEL_1:
                layoutParams.width = layoutParams.height = holder.iconSizeLarge;
                if (item.getChilds() == null) {
                    holder.icon_iv.setImageDrawable(holder.ic_group);
                    holder.bottom_line.setVisibility(View.INVISIBLE);
                } else if (item.isExpand()) {
                    holder.icon_iv.setImageDrawable(holder.ic_group_collapse);
                    holder.bottom_line.setVisibility(View.VISIBLE);
                } else {
                    holder.icon_iv.setImageDrawable(holder.ic_group_expand);
                    holder.bottom_line.setVisibility(View.INVISIBLE);
                }
                holder.top_line.setVisibility(View.INVISIBLE);
                break;
            case TYPE_LEVEL_2:
                // The bottom line follows isFinally() first. An expanded level-2 group then turns
                // it back on further down.
                if (item.isFinally()) {
                    holder.bottom_line.setVisibility(View.INVISIBLE);
                } else {
                    holder.bottom_line.setVisibility(View.VISIBLE);
                }
                holder.top_line.setVisibility(View.VISIBLE);

                // A level-2 leaf gets the small dot. A level-2 group gets the medium expand or
                // collapse arrow.
                if (item.getChilds() == null) {
                    layoutParams.width = layoutParams.height = holder.iconSizeSmall;
                    holder.icon_iv.setImageDrawable(holder.badge);
                } else {
                    layoutParams.width = layoutParams.height = holder.iconSizeMedium;
                    if (item.isExpand()) {
                        holder.icon_iv.setImageDrawable(holder.ic_group_collapse);
                        holder.bottom_line.setVisibility(View.VISIBLE);
                    } else {
                        holder.icon_iv.setImageDrawable(holder.ic_group_expand);
                    }
                }
                break;
            case TYPE_LEVEL_3:
                layoutParams.width = layoutParams.height = holder.iconSizeSmall;
                holder.icon_iv.setImageDrawable(holder.badge);
                holder.bottom_line.setVisibility(View.VISIBLE);
                holder.top_line.setVisibility(View.VISIBLE);
                break;
        }
        // The LayoutParams are set again so the new width and height take effect on the view.
        holder.icon_iv.setLayoutParams(layoutParams);


    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the header when it is set.
        return headerView == null ? items.size() : items.size() + 1;
    }

    /**
     * Recursively clears the expand flag, but only on nodes that are currently expanded, and
     * descends only into those nodes. It neither edits items nor notifies the adapter, so the
     * caller must rebuild or refresh the list. Lists that CommonUtils.isValid rejects are skipped.
     */
    public void collapseAll(List<QuestionBankBean.ChildsBean> items) {
        if (CommonUtils.isValid(items)) {
            for (QuestionBankBean.ChildsBean item : items) {
                if (item.isExpand()) {
                    item.setExpand(false);
                    if (CommonUtils.isValid(item.getChilds())) {
                        collapseAll(item.getChilds());
                    }
                }
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Without a header, every position is a data row.
        if (headerView == null) return TYPE_ITEM;
        if (position == 0)
            return TYPE_HEADER;
        else return TYPE_ITEM;
    }

    /**
     * Subtracts one for the header. For example, with a header, adapter position 4 becomes items
     * index 3.
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        int dataPosition = holder.getAdapterPosition();
        if (headerView != null) {
            dataPosition = holder.getAdapterPosition() - 1;
        }
        return dataPosition;
    }


    /**
     * Besides holding the row views, the holder owns the expand and collapse logic, which edits
     * the adapter's items and sends its notifications.
     */
    public class QuestionBankHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.top_line)
        public View top_line;
        @BindView(R.id.icon_iv)
        public ImageView icon_iv;
        @BindView(R.id.bottom_line)
        public View bottom_line;
        @BindView(R.id.title_tv)
        public TextView title_tv;
        @BindView(R.id.number_tv)
        public TextView number_tv;
        @BindView(R.id.score_tv)
        public TextView score_tv;
        @BindView(R.id.lastTime_iv)
        public ImageView lastTime_iv;
        @BindView(R.id.lock_fr)
        public FrameLayout lock_fr;
        @BindView(R.id.lock_tv)
        public TextView lock_tv;

        @BindDrawable(R.drawable.ic_group_collapse)
        public Drawable ic_group_collapse;
        @BindDrawable(R.drawable.ic_group_expand)
        public Drawable ic_group_expand;
        @BindDrawable(R.drawable.ic_group)
        public Drawable ic_group;
        @BindDrawable(R.drawable.shape_item_dot)
        public Drawable badge;


        /**
         * Icon sizes are computed once per holder from the adapter's context: 7 dp for the dot, 11
         * dp for a level-2 group and 15 dp for a level-1 row.
         */
        public int iconSizeSmall = CommonUtils.dpToPx(context, 7);
        public int iconSizeMedium = CommonUtils.dpToPx(context, 11);
        public int iconSizeLarge = CommonUtils.dpToPx(context, 15);

        public QuestionBankHolder(@NonNull View view) {
            super(view);
            // The header view lacks the item ids, so required binding would throw. It also gets no
            // click handlers.
            if (view == headerView) return;
            ButterKnife.bind(this, view);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps that CommonUtils.isFastDoubleClick reports as too close together are
                    // dropped.
                    if (CommonUtils.isFastDoubleClick()) {
                        return;
                    }
                    // The index is read at tap time, because rows move as other nodes expand or
                    // collapse.
                    int position = getDataPosition(QuestionBankHolder.this);
                    QuestionBankBean.ChildsBean item = items.get(position);
                    //展开
                    if (!item.isExpand()) {
                        expandChildren(item, position);
                    } else {
                        collapseChildren(item, position);
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position);
                    }


                }
            });

            // The listener receives the row's root view (the constructor's view), not the tapped
            // score view, together with the current items index.
            score_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onScoreClickListener != null) {
                        onScoreClickListener.onScoreClick(view, getDataPosition(QuestionBankHolder.this));
                    }
                }
            });
        }

        //收起所有展开的子节点
        private void collapseAll(QuestionBankBean.ChildsBean item) {
            // Unlike the adapter-level collapseAll, this clears the flag on every descendant
            // whatever its current state. A node shown again later therefore starts collapsed.
            if (item.getChilds() != null) {
                for (QuestionBankBean.ChildsBean child : item.getChilds()) {
                    child.setExpand(false);
                    collapseAll(child);
                }
            }
        }

        private void expandChildren(QuestionBankBean.ChildsBean item, int position) {
            // Inserts only the direct children. For example, with no header, tapping index 2 with
            // three children inserts them at indexes 3 to 5. It then notifies an insertion of 3
            // rows at 3 and a change at 2.
            if (CommonUtils.isValid(item.getChilds())) {
                items.addAll(position + 1, item.getChilds());
                item.setExpand(true);
                // The header shifts the adapter position of the first inserted row by one.
                int index = headerView == null ? position + 1 : position + 2;

                notifyItemRangeInserted(index, item.getChilds().size());
                // The parent row is rebound so its icon switches to collapse and its bottom line
                // appears.
                notifyItemChanged(index - 1);
            }
        }

        private void collapseChildren(QuestionBankBean.ChildsBean item, int position) {
            // Removes the run of rows after position whose level is greater than the tapped row's
            // level, which covers every visible descendant at any depth. For example, with levels
            // [1,2,3,3,2,1] and a tap at index 0, the scan stops at index 5, so rows 1 to 4 are
            // removed.
            if (CommonUtils.isValid(item.getChilds())) {
                // If no shallower row follows, the descendants run to the end of the list, and the
                // last index is the end.
                int endIteratePosition = items.size() - 1;

                if (items.size() > position + 1) {
                    for (int i = position + 1; i < items.size(); i++) {
                        if (items.get(i).getLevel() <= items.get(position).getLevel()) {
                            endIteratePosition = i - 1;
                            break;
                        }
                    }
                } else {
                    // A tapped last row has nothing below it, so nothing changes.
                    return;
                }


                // Expand flags in the whole subtree are cleared before the rows go, so those nodes
                // start collapsed when shown again.
                collapseAll(items.get(position));
                // Rows are removed and the parent's flag cleared only when at least one deeper row
                // follows.
                if (endIteratePosition > position) {
                    items.subList(position + 1, endIteratePosition + 1).clear();
                    item.setExpand(false);
                    // This counts the removed rows. In the example above, end 4 minus position 0
                    // gives 4.
                    int changeNum = endIteratePosition - position;
                    int shouldNotifyPos = headerView == null ? position + 1 : position + 2;
                    notifyItemRangeRemoved(shouldNotifyPos, changeNum);
                    notifyItemChanged(shouldNotifyPos - 1);
                }
            }
        }

        private void shiftChildOffsets(boolean expand, int position, int number) {
            boolean multiLevelExpandFinished = false;
            for (int index = 0; index < childOffsets.length; index++) {
                if (multiLevelExpandFinished) {
                    if (expand) {
                        childOffsets[index] = childOffsets[index] + number;

                    } else {
                        childOffsets[index] = childOffsets[index] - number;
                    }
                } else {
                    if (position == childOffsets[index] || (index < childOffsets.length - 1 && position > childOffsets[index] && position < childOffsets[index + 1])) {
                        multiLevelExpandFinished = true;
                    }
                }
            }

        }

    }

    private void initChildOffsets(int size) {
        childOffsets = new int[size];
        for (int index = 0; index < childOffsets.length; index++) {
            childOffsets[index] = index;
        }
    }

    /**
     * Announces one inserted row at position 0, matching the rise in getItemCount when no header
     * was set before.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Returns the live list. Changes made through it reach the adapter without any notification.
     */
    public List<QuestionBankBean.ChildsBean> getItems() {
        return items;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list don't
     * show. It then redraws everything.
     */
    public void setItems(List<QuestionBankBean.ChildsBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();

    }

    public void setOnItemClickListener(QuestionBankAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnScoreClickListener(QuestionBankAdapter.OnScoreClickListener listener) {
        this.onScoreClickListener = listener;
    }


    public int[] getChildOffsets() {
        return childOffsets;
    }

    /**
     * The position passed is an index into items, not an adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnScoreClickListener {
        void onScoreClick(View view, int position);
    }
}
