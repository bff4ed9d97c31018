/*
 * ListView adapter that shows each AbaseBean as a title and content pair in one settings row. It
 * holds the caller's list by reference, so the caller updates that list and then calls
 * notifyDataSetChanged.
 */
package com.norvetec.tiboshi.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.AbaseBean;

import java.util.List;

/**
 * Description:设置列表，每行显示标题和内容（缓存大小、版本号等）
 */
public class SettingAdapter extends BaseAdapter {
    public final List<AbaseBean> data;
    public final Context context;

    public SettingAdapter(List<AbaseBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public List<AbaseBean> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused. Both text views are looked up again on every call because no
        // holder is stored.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_setting, parent, false);
        }
        TextView titleTv = convertView.findViewById(R.id.title_tv);
        TextView contentTv = convertView.findViewById(R.id.content_tv);
        titleTv.setText(data.get(position).getTitle());
        contentTv.setText(data.get(position).getContent());
        return convertView;
    }
}
