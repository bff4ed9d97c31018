/*
 * Shows an update log as two tabs, question updates and guide updates, each a fragment in a
 * ViewPager linked to a sliding tab layout. The titles and fragments lists are parallel, so title
 * i labels fragment i. showTabMsg and hideTabMsg toggle a badge dot on one tab by index. Pressing
 * back syncs badge hit counts through BadgeManager before the screen closes.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.contract.DataContract;
import app.ui.adapter.FragmentTitlePagerAdapter;
import app.util.BadgeManager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.widget.MsgView;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.mvp.ui.fragment.UpdateExamGuideFragment;
import com.norvetec.tiboshi.mvp.ui.fragment.UpdateQuestionFragment;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.ArrayList;

/**
 * Description：更新日志
 */
public class UpdateLogActivity extends BaseActivity {


    @BindView(R.id.tabLayout)
    public SlidingTabLayout mTabLayout;

    @BindView(R.id.viewPager)
    public ViewPager mViewPager;

    @Override
    public void initData() {

        setTitle("更新日志");

        // Each tab gets half the screen width, converted to dp, so the two tabs together span the
        // screen. For example, a 1080 px screen gives 540 px, which is 180 dp at density 3.
        mTabLayout.setTabWidth(CommonUtils.pxToDp(this, CommonUtils.getScreenWidth(this) / 2));

        ArrayList<String> titles = new ArrayList<>();
        titles.add("试题更新");
        titles.add("指南更新");


        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new UpdateQuestionFragment());
        fragments.add(new UpdateExamGuideFragment());

        FragmentTitlePagerAdapter adapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(), fragments, titles);

        mViewPager.setAdapter(adapter);

        mTabLayout.setViewPager(mViewPager);

    }

    @Override
    public DataContract.BaseDataView createPresenter() {
        // There is no presenter, so this screen issues no data requests.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_updatelog;
    }


    /**
     * Hides the badge at index, then resets its size to 20 by 20 raw pixels rather than dp, and
     * gives it the theme colour.
     */
    public void hideTabMsg(int index) {
        MsgView msgView = mTabLayout.getMsgView(index);
        mTabLayout.hideMsg(index);
        ViewGroup.LayoutParams layoutParams = msgView.getLayoutParams();
        layoutParams.width = 20;
        layoutParams.height = 20;
        msgView.setLayoutParams(layoutParams);
        msgView.setBackgroundColor(CommonUtils.getColorRes(R.color.colorTheme));
    }


    public void showTabMsg(int index) {
        MsgView msgView = mTabLayout.getMsgView(index);
        // A count of 0 shows the badge as a plain dot. It is sized at 10 dp, for example 30 px at
        // density 3.
        mTabLayout.showMsg(index, 0);
        ViewGroup.LayoutParams layoutParams = msgView.getLayoutParams();
        layoutParams.width = CommonUtils.dpToPx(this, 10.0F);
        layoutParams.height = CommonUtils.dpToPx(this, 10.0F);
        msgView.setLayoutParams(layoutParams);
        msgView.setBackgroundColor(CommonUtils.getColorRes(R.color.colorTheme));
    }

    @Override
    public void onBackPressed() {
        // The sync runs before super, so it happens before the activity finishes.
        BadgeManager.getInstance().syncTestLogAndGuideHits();
        super.onBackPressed();
    }
}
