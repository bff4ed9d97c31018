/*
 * Backs the chapter list: chapters are groups and their knowledge points are children, all read
 * from one CourseChapterMenuBean. setData installs the menu, derives the unlocked flag from its
 * VIP value and sets the highlighted point, and every change of selection triggers a redraw. The
 * activity reads isUnlocked to decide whether a tapped point may play, so the lock labels and the
 * access check use the same value.
 */
package com.norvetec.tiboshi.mvp.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.CourseChapterMenuBean;

import java.util.List;

/**
 * 课程章节目录适配器：章为父项，知识点为子项。未解锁时只有第一个知识点可以试看
 */
public class ChapterExpandableAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    private CourseChapterMenuBean chapterMenu;
    //是否已解锁
    private boolean unlocked;
    //当前选中的父子项位置
    private int selectedGroup = -1, selectedChild = -1;

    public ChapterExpandableAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(CourseChapterMenuBean chapterMenu, int groupPosition, int childPosition) {
        this.chapterMenu = chapterMenu;
        // Only an isVip of exactly 1 unlocks, and a null menu counts as locked.
        this.unlocked = chapterMenu != null && chapterMenu.getIsVip() == 1;
        setSelected(groupPosition, childPosition);
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    /**
     * Overrides the flag from setData until the next setData call.
     */
    public void setLearningState(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public boolean isSelected(int groupPosition, int childPosition) {
        return selectedGroup == groupPosition && selectedChild == childPosition;
    }

    /**
     * A value of -1 for either position matches no row, so nothing is highlighted.
     */
    public void setSelected(int groupPosition, int childPosition) {
        selectedGroup = groupPosition;
        selectedChild = childPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // Zero groups while no menu or no chapter list is set, so the list can be attached before
        // data arrives.
        return chapterMenu == null || chapterMenu.getChilds() == null ? 0 : chapterMenu.getChilds().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CourseChapterMenuBean.ChildBean.NamesBean> names = getGroup(groupPosition).getNames();
        // A chapter with null names shows as empty, and getChild is then never asked for it.
        return names == null ? 0 : names.size();
    }

    @Override
    public CourseChapterMenuBean.ChildBean getGroup(int groupPosition) {
        return chapterMenu.getChilds().get(groupPosition);
    }

    @Override
    public CourseChapterMenuBean.ChildBean.NamesBean getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getNames().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // IDs are plain positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_chapter_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.itemChapterGroup_name_tv)).setText(getGroup(groupPosition).getChapterName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_chapter_child, parent, false);
        }
        TextView nameTv = convertView.findViewById(R.id.itemChapterChild_name_tv);
        TextView stateTv = convertView.findViewById(R.id.itemChapterChild_state_tv);
        nameTv.setText(getChild(groupPosition, childPosition).getSummary());
        //选中项高亮
        nameTv.setTextColor(ContextCompat.getColor(activity, isSelected(groupPosition, childPosition) ? R.color.course_selected_text : R.color.course_text_main));
        //未解锁时第一个知识点可试看，其余上锁
        if (unlocked) {
            // Cleared explicitly so a recycled row does not keep an old label.
            stateTv.setText("");
        } else {
            // For example, while locked, group 0 child 0 shows the trial label, and group 0 child
            // 1 or group 1 child 0 show the locked label.
            stateTv.setText(groupPosition == 0 && childPosition == 0 ? R.string.course_chapter_trial : R.string.course_chapter_locked);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Must stay true for the list's child-click listener to fire.
        return true;
    }
}
