/*
 * Shows the mock exam screen as two swipeable pages, random mock and mock papers, with a sliding
 * tab strip kept in step with the pager. It creates no presenter and passes activity results on to
 * the share SDK and the mock paper page.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.contract.DataContract;
import app.ui.adapter.FragmentTitlePagerAdapter;

import com.flyco.tablayout.SlidingTabLayout;
import com.umeng.socialize.UMShareAPI;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.mvp.ui.fragment.MockExamFragment;
import com.norvetec.tiboshi.mvp.ui.fragment.MockRandomFragment;

import java.util.ArrayList;
import java.util.List;

public class MockExamActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    public ViewPager mViewPager;
    @BindView(R.id.tablayout)
    public SlidingTabLayout mSlidingTabLayout;
    public MockExamFragment mockExamFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mockexam;
    }

    @Override
    public DataContract.BaseDataView createPresenter() {
        return null;
    }

    /**
     * Titles are matched to pages by index, so their order must follow createFragments: index 0 is
     * the random mock page, index 1 the mock papers page.
     */
    private List<String> getTitles() {
        List<String> titles = new ArrayList<>();
        titles.add("随机模考");
        titles.add("模拟试卷");
        return titles;
    }

    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MockRandomFragment());
        // Kept in a field so onActivityResult can reach this page.
        mockExamFragment = new MockExamFragment();
        fragments.add(mockExamFragment);
        return fragments;
    }

    @Override
    public void initData() {
        setTitle(this.getString(R.string.mock_exam));
        FragmentTitlePagerAdapter fragmentTitlePagerAdapter = new FragmentTitlePagerAdapter(obtainFragmentManager(), createFragments(), getTitles());
        mViewPager.setAdapter(fragmentTitlePagerAdapter);
        // The tab strip reads its tabs from the pager's adapter, so it is attached after
        // setAdapter.
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (mockExamFragment != null) {
            mockExamFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
