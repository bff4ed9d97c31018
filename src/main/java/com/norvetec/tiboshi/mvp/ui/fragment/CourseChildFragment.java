/*
 * Lists courses in a ListView and opens the matching course screen on tap. The owner fills the
 * rows with showCourses and stores study data with applyStudyList. The click handler reads both
 * the adapter and studyList, and opens a book screen or a chapter screen for each course.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import android.content.Intent;
import android.widget.ListView;

import butterknife.BindView;

import app.base.BaseFragment;
import app.contract.DataContract;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.CourseBean;
import com.norvetec.tiboshi.bean.CourseIntentBean;
import com.norvetec.tiboshi.bean.CourseStudyNumBean;
import com.norvetec.tiboshi.mvp.ui.activity.CourseBookActivity;
import com.norvetec.tiboshi.mvp.ui.activity.CourseChapterActivity;
import com.norvetec.tiboshi.mvp.ui.adapter.CourseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CourseChildFragment extends BaseFragment {

    public static final String INTENT_DATA = "intent_data";
    public static final String INTENT_STUDY_LIST = "intent_study_list";
    @BindView(R.id.course_listView)
    public ListView mListView;

    public CourseListAdapter courseAdapter;
    public ArrayList<CourseStudyNumBean> studyList;

    @Override
    public int getLayoutId() {
        return R.layout.course_listview;
    }

    /**
     * No presenter: this fragment gets its data only through the public methods below.
     */
    @Override
    public DataContract.BaseDataView createPresenter() {
        return null;
    }


    @Override
    public void initData() {
        courseAdapter = new CourseListAdapter(context, 0);
        mListView.setAdapter(courseAdapter);
        mListView.setOnItemClickListener((parent, v, position, id) -> {
            // 传递课程信息
            CourseIntentBean intentBean = new CourseIntentBean();
            CourseBean courseBean = (CourseBean) courseAdapter.getItem(position);
            intentBean.setCourseName(courseBean.getCourseName());
            intentBean.setCourseID(courseBean.getCourseID());
            intentBean.setCourseImage(courseBean.getImageUrl());
            // Any non-zero hasBook counts as having a book.
            intentBean.setHasBook(courseBean.getHasBook() != 0);
            intentBean.setVnJson(courseBean.getVnjson());
            Intent intent;
            // Courses with a book open CourseBookActivity with the study list, which is null until
            // applyStudyList runs. Other courses open CourseChapterActivity and carry the book id
            // instead.
            if (intentBean.isHasBook()) {
                intent = new Intent(context, CourseBookActivity.class);
                intent.putExtra(INTENT_STUDY_LIST, studyList);
            } else {
                intent = new Intent(context, CourseChapterActivity.class);
                intentBean.setBookID(courseBean.getBookID());
            }
            intent.putExtra(INTENT_DATA, intentBean);
            startActivity(intent);
        });
    }

    /**
     * 显示各套课程信息
     */
    public void showCourses(List<CourseBean> courseList) {
        // Needs initData to have run first, since it creates courseAdapter.
        courseAdapter.setData(courseList);
    }

    /**
     * 保存课程的学习信息并返回当前的课程列表
     */
    public List<CourseBean> applyStudyList(ArrayList<CourseStudyNumBean> studyList) {
        // Stores the list for later clicks and returns the courses the adapter currently holds.
        this.studyList = studyList;
        return courseAdapter.getData();
    }

}
