/*
 * Shows a list of AbaseBean rows, each with an icon, a title and a badge image. The adapter keeps
 * the caller's list itself rather than a copy. updateBadges rewrites the content of rows 1 and 2
 * from BadgeManager and refreshes. bind then shows the badge for any row whose content is
 * non-null.
 */
package com.norvetec.tiboshi.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.BadgeManager;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.AbaseBean;

import java.util.List;

public class MyListAdapter extends BaseAdapter {

    public final Context context;
    public final List<AbaseBean> items;

    public MyListAdapter(List<AbaseBean> items, Context context) {

        this.items = items;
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
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MyListHolder holder;
        // A row is inflated only when no view is offered for reuse, and its holder is kept in the
        // view's tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_my, viewGroup, false);
            holder = new MyListHolder(view);
            view.setTag(holder);
        } else {
            holder = (MyListHolder) view.getTag();
        }
        holder.bind(position);
        return view;
    }

    public List<AbaseBean> getItems() {
        return items;
    }

    /**
     * 配置小红点的显示与隐藏
     */
    public void updateBadges(){
        // Only rows 1 and 2 carry badges, so items must hold at least three entries. The "Read"
        // string is just a non-null marker, because bind checks only whether content is null.
        if (BadgeManager.getInstance().isSysAndFeedbackClear()) {
            items.get(1).setContent(null);
        }else {
            items.get(1).setContent("Read");
        }
        if (BadgeManager.getInstance().isLogAndGuideClear()) {
            items.get(2).setContent(null);
        }else {
            items.get(2).setContent("Read");
        }
        notifyDataSetChanged();
    }

    public class MyListHolder {
        @BindView(R.id.icon_iv)
        public ImageView icon_iv;
        @BindView(R.id.title_tv)
        public TextView title_tv;
        @BindView(R.id.badge_iv)
        public ImageView badge_iv;
        @BindView(R.id.divider)
        public View divider;

        public MyListHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(int position) {
            icon_iv.setImageResource(items.get(position).getResourceId());
            title_tv.setText(items.get(position).getTitle());
            if (items.get(position).getContent() == null) {
                badge_iv.setVisibility(View.GONE);
            }else {
                badge_iv.setVisibility(View.VISIBLE);
            }
            // Only the row at position 4 shows its divider. Both branches set the visibility, so a
            // recycled view never keeps the divider state of another row.
            if (position==4){
                divider.setVisibility(View.VISIBLE);
            }else {
                divider.setVisibility(View.GONE);
            }

        }
    }
}
