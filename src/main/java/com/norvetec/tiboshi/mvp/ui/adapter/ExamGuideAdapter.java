/*
 * Lists one level of the exam guide tree. setParentBean moves the list to a node's children, and
 * getParentBean tells the caller which level is showing. Each row gets its title and, for unread
 * items, a badge.
 */
package com.norvetec.tiboshi.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.ExamGuideBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:考试指南列表适配器，未读（hitView==1）的条目显示小红点
 */
public class ExamGuideAdapter extends BaseAdapter {
    public final Context context;
    /**
     * 是否来自更新日志（指南更新），会传给下一级列表
     */
    public final boolean updateMode;
    /**
     * Never null, because null input becomes an empty list.
     */
    public List<ExamGuideBean.ChildBean> data = new ArrayList<>();
    //下一级列表的父节点，根列表为null
    public ExamGuideBean.ChildBean parentBean;

    public ExamGuideAdapter(boolean updateMode, Context context) {
        this.updateMode = updateMode;
        this.context = context;
    }

    public List<ExamGuideBean.ChildBean> getData() {
        return data;
    }

    public void setData(List<ExamGuideBean.ChildBean> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public ExamGuideBean.ChildBean getParentBean() {
        return parentBean;
    }

    /**
     * 设置父节点，并显示其子节点
     */
    public void setParentBean(ExamGuideBean.ChildBean parentBean) {
        this.parentBean = parentBean;
        // A null parent gives an empty list.
        setData(parentBean == null ? null : parentBean.getChilds());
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Views are reused, but their children are looked up again on every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_examguide, parent, false);
        }
        ExamGuideBean.ChildBean bean = data.get(position);
        TextView titleTv = convertView.findViewById(R.id.title_tv);
        titleTv.setText(bean.getName());
        // GONE rather than INVISIBLE, and set on every bind, so reused rows drop a stale badge and
        // take no space for it.
        convertView.findViewById(R.id.badge).setVisibility(bean.getHitView() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
