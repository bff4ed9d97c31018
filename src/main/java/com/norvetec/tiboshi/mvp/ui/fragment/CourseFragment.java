/*
 * Hosts the course screen: a hidden tab strip and a ViewPager holding one CourseChildFragment, fed
 * by CourseStudyPresenter. initData builds the pager and asks the presenter for request 1.
 * onResult routes each numbered result to a child fragment: for results 1 and 2, the child applies
 * the study counts to its courses, the presenter fills the counts in, and the child shows the
 * list. Results 3 and 4 carry a ready course list that is shown as it is. Each time the fragment
 * becomes visible, or resumes while not hidden, it asks for request 3 to refresh the list.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.base.BaseFragment;
import app.presenter2.CourseStudyPresenter;
import app.ui.adapter.FragmentTitlePagerAdapter;

import com.flyco.tablayout.SlidingTabLayout;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.CourseBean;
import com.norvetec.tiboshi.bean.CourseStudyNumBean;

import java.util.ArrayList;
import java.util.List;

public class CourseFragment extends BaseFragment<CourseStudyPresenter> {
    @BindView(R.id.tablayout)
    public SlidingTabLayout tabLayout;
    @BindView(R.id.courseFragment_viewPager)
    public ViewPager viewPager;
    public CourseChildFragment childFragment,secondChildFragment;
    /**
     * Holds the last value passed to onHiddenChanged, so onResume skips the refresh while the
     * fragment is hidden behind another one.
     */
    public boolean hidden = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course;
    }

    @Override
    public CourseStudyPresenter createPresenter() {
        return new CourseStudyPresenter(this, getContext());
    }

    @Override
    public void initData() {
        // Only one page is added, so the tab strip stays hidden and the adapter gets null titles.
        tabLayout.setVisibility(View.GONE);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        childFragment = new CourseChildFragment();
        fragmentList.add(childFragment);
        // getChildFragmentManager ties the page fragment's lifecycle to this fragment rather than
        // to the activity.
        FragmentTitlePagerAdapter adapter = new FragmentTitlePagerAdapter(getChildFragmentManager(), fragmentList, null);
        viewPager.setAdapter(adapter);
        // Request 1 loads the course info. Its result comes back to onResult with type 1.
        presenter.requestData(1, null);
    }

    @Override
    public void onResult(int type, Object data) {
        // The type is the request id passed to presenter.requestData; any id other than 1 to 4 is
        // ignored.
        switch (type) {
            case 1://初始化课程信息
                ArrayList<CourseStudyNumBean> studyList = (ArrayList<CourseStudyNumBean>) data;
                List<CourseBean> courses = childFragment.applyStudyList(studyList);//传递课程信息
                // A null result from applyStudyList means there is nothing to show, so counts are
                // neither filled nor shown; otherwise fillStudyNum writes the counts into the
                // courses before showCourses renders them.
                if (null!=courses){
                    presenter.fillStudyNum(courses,studyList);
                    childFragment.showCourses(courses);//课程列表
                }
                break;
            case 2:
                ArrayList<CourseStudyNumBean> secondStudyList = (ArrayList<CourseStudyNumBean>) data;
                List<CourseBean> secondCourses = secondChildFragment.applyStudyList(secondStudyList);
                if (null!=secondCourses){
                    presenter.fillStudyNum(secondCourses,secondStudyList);
                    secondChildFragment.showCourses(secondCourses);//课程列表
                }
                break;
            case 3:
                List<CourseBean> resetList = (List<CourseBean>) data;
                childFragment.showCourses(resetList);//课程列表
                break;
            case 4:
                List<CourseBean> secondResetList = (List<CourseBean>) data;
                secondChildFragment.showCourses(secondResetList);//课程列表
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Only becoming visible triggers request 3; hiding the fragment leaves the list as it is.
        if (!hidden){
            presenter.requestData(3, null);//刷新课程列表
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onHiddenChanged fires only on show or hide, not on a plain resume such as returning from
        // another activity, so this reuses it to refresh the list while the fragment is on screen.
        if (!hidden)onHiddenChanged(false);
    }
}
