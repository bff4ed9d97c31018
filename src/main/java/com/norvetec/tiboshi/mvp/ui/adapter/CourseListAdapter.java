/*
 * Shows courses as rows of cover image, name and study count. It holds the list given to setData
 * and reuses row views through a holder stored in each view's tag.
 */
package com.norvetec.tiboshi.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.CourseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表适配器：课程封面、课程名和学习数
 */
public class CourseListAdapter extends BaseAdapter {

    private Context context;
    //课程类型
    private int type;
    /**
     * Never null, because setData swaps null for an empty list, so getCount is zero until data
     * arrives.
     */
    private List<CourseBean> data = new ArrayList<>();

    public CourseListAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void setData(List<CourseBean> data) {
        // The caller's list is kept as it is, so later changes to it appear after the next notify.
        this.data = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    public List<CourseBean> getData() {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_list, parent, false);
            // The holder is created once per inflated view and found again through the tag on
            // reuse, which avoids repeated findViewById calls.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CourseBean course = data.get(position);
        holder.name.setText(course.getCourseName());
        holder.studyNum.setText(context.getString(R.string.course_study_num, course.getStudyNum()));
        // Every bind starts a new load, so a recycled row shows the current course's cover.
        Glide.with(context).load(course.getImageUrl()).into(holder.image);
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView name;
        TextView studyNum;

        ViewHolder(View itemView) {
            image = itemView.findViewById(R.id.itemCourse_image);
            name = itemView.findViewById(R.id.itemCourse_name_tv);
            studyNum = itemView.findViewById(R.id.itemCourse_studyNum_tv);
        }
    }
}
