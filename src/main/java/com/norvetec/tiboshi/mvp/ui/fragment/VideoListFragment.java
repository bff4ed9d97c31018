/*
 * Shows a course's chapters in an expandable list and passes the chosen chapter to the host
 * CourseVideoActivity. The chapter menu, the selected group and child, and the locked-course
 * message come from the constructor. When the fragment was re-created without them, they come from
 * the host's fields instead. A tap on a chapter either selects it in the host or shows the locked
 * message. It does nothing if the chapter is already selected or the tap follows another too
 * quickly.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import app.base.BaseFragment;
import app.contract.DataContract;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.CourseChapterMenuBean;
import com.norvetec.tiboshi.mvp.ui.activity.CourseVideoActivity;
import com.norvetec.tiboshi.mvp.ui.adapter.ChapterExpandableAdapter;
import com.norvetec.tiboshi.util.CommonUtils;

public class VideoListFragment extends BaseFragment {
    @BindView(R.id.courseChapter_expandableLV)
    public ExpandableListView     expandableLV;

    public ChapterExpandableAdapter adapter;
    /**
     * Group and child of the currently selected chapter, updated on each tap that selects a new
     * chapter.
     */
    public int                      groupPosition;
    public int                      childPosition;
    public String                   lockedTip;
    public CourseVideoActivity      courseVideoActivity;
    public CourseChapterMenuBean    chapterMenu;

    /**
     * Used by the system when it re-creates this fragment with its host; initData then takes the
     * arguments from the host.
     */
    public VideoListFragment() {
    }

    public VideoListFragment(CourseChapterMenuBean chapterMenu, int groupPosition, int childPosition, String lockedTip) {
        this.chapterMenu = chapterMenu;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.lockedTip = lockedTip;
    }

    @Override
    public void initData() {
        courseVideoActivity = (CourseVideoActivity) getActivity();
        // Re-created by the system, the fragment has no arguments; the host has read them again
        // from its intent.
        if (chapterMenu == null) {
            chapterMenu = courseVideoActivity.chapterMenu;
            groupPosition = courseVideoActivity.groupPosition;
            childPosition = courseVideoActivity.childPosition;
            lockedTip = courseVideoActivity.dialogContent;
        }
        adapter = new ChapterExpandableAdapter(courseVideoActivity);
        adapter.setData(chapterMenu, groupPosition, childPosition);
        expandableLV.setAdapter(adapter);
        // Opens the group holding the current chapter so that chapter is visible on first show.
        expandableLV.expandGroup(groupPosition);
        expandableLV.setOnChildClickListener((ExpandableListView parent, View v, int groupPositionclick, int childPositionclick, long id) -> {
            if (CommonUtils.isFastDoubleClick()) {
                // Returning false leaves the tap unconsumed, so the list's default handling still
                // runs.
                return false;
            }
            // only the first chapter can be played before the course is unlocked
            if(adapter.isUnlocked() || (groupPositionclick == 0 && childPositionclick == 0)){
                // Tapping the chapter that is already selected neither reselects it in the host
                // nor redraws the list.
                if(!adapter.isSelected(groupPositionclick, childPositionclick)){
                    groupPosition = groupPositionclick;
                    childPosition = childPositionclick;
                    courseVideoActivity.selectChapter(groupPositionclick, childPositionclick);
                    adapter.setSelected(groupPositionclick, childPositionclick);
                    refreshList(groupPositionclick);
                }
            } else {
                CommonUtils.showTrialDialog(courseVideoActivity, lockedTip, null);
            }
            return false;
        });
    }

    /**
     * Redraws every row from the adapter's current selection and learning state.
     */
    private void refreshList(int groupPositionclick) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Updates the adapter's learning flag, then redraws the list so the rows reflect it.
     */
    public void setChapterState(boolean isLearning,int lastChapterId){
        adapter.setLearningState(isLearning);
        refreshList(lastChapterId);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_course_chapter;
    }

    @Override
    public DataContract.BaseDataView createPresenter() {
        return null;
    }
}
