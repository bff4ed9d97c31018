/*
 * Lists AbaseBean rows as title and content pairs for a MyProfileActivity, and
 * MyProfileViewHolder.bind fills each recycled row from items. setItems swaps the contents of the
 * held list in place and then refreshes, so the list object passed to the constructor stays the
 * one in use.
 */
package com.norvetec.tiboshi.mvp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.AbaseBean;
import com.norvetec.tiboshi.mvp.ui.activity.MyProfileActivity;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.List;

public class MyProfileAdapter extends BaseAdapter {
    public MyProfileActivity activity;
    public List<AbaseBean> items;

    public MyProfileAdapter(List<AbaseBean> items, MyProfileActivity activity) {
        this.items = items;
        this.activity = activity;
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
        MyProfileViewHolder holder;
        // A new row is inflated only when no recycled view is given, and its holder is stored in
        // the view's tag for reuse.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_myprofile, viewGroup, false);
            holder = new MyProfileViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MyProfileViewHolder) view.getTag();
        }
        holder.bind(position);
        return view;
    }

    public List<AbaseBean> getItems() {
        return items;
    }

    public void setItems(List<AbaseBean> items) {
        // Clears and refills the existing list instead of replacing the reference, so anyone
        // holding the list from getItems sees the new rows.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public class MyProfileViewHolder {
        @BindView(R.id.title_tv)
        public TextView title_tv;
        @BindView(R.id.content_tv)
        public TextView content_tv;
        @BindColor(R.color.green_51_185_172)
        public int green_51_185_172;

        public MyProfileViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(int position) {
            title_tv.setText(items.get(position).getTitle());
            // Only the first row's content is drawn in green_51_185_172; the others, also on a
            // reused view of the first row, in the layout's gray_153.
            if (position == 0) {
                content_tv.setTextColor(green_51_185_172);
            } else {
                content_tv.setTextColor(CommonUtils.getColorRes(activity, R.color.gray_153));
            }
            String content = items.get(position).getContent();
            // A null content shows the placeholder "未填写" instead of an empty line. The text is set
            // in both branches, so a recycled view never keeps another row's content.
            if (content != null) {
                content_tv.setText(content);
            } else {
                content_tv.setText("未填写");
            }

        }
    }
}
