/*
 * Shows the user's messages as two pages, question feedback and system messages, with a sliding
 * tab strip bound to the pager. The feedback fragment is kept in a field so activity results can
 * be forwarded to it. showTabMessage and hideTabMessage toggle a themed marker on a given tab.
 * Leaving with back syncs message counts through BadgeManager before the activity closes.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import androidx.annotation.Nullable;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.presenter2.FeedbackAdoptPresenter;
import app.ui.adapter.FragmentTitlePagerAdapter;
import app.util.BadgeManager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.widget.MsgView;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.mvp.ui.fragment.MyQuestionFeedbackFragment;
import com.norvetec.tiboshi.mvp.ui.fragment.MySystemMessageFragment;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的->消息
 */

public class MyMessageActivity extends BaseActivity<FeedbackAdoptPresenter> {

    @BindView(R.id.tabLayout)
    public SlidingTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    public ViewPager mViewPager;
    /**
     * Assigned in initData and used by onActivityResult; it is null until initData runs.
     */
    public MyQuestionFeedbackFragment feedbackFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mymessage;
    }

    @Override
    public void initData() {
        setTitle("我的消息"); //设置标题
        // Each of the two tabs gets half the screen width, converted from px to dp for the tab
        // strip.
        mTabLayout.setTabWidth(CommonUtils.pxToDp(this, CommonUtils.getScreenWidth(this)/2));
        //初始化数据
        List<String> titles = new ArrayList<>();
        titles.add("试题反馈");
        titles.add("系统消息");
        // Fragments and titles pair up by position: index 0 is feedback, 1 is system messages.
        List<Fragment> childFragments = new ArrayList<>();
        feedbackFragment = new MyQuestionFeedbackFragment();
        childFragments.add(feedbackFragment);
        childFragments.add(new MySystemMessageFragment());
        //数据绑定
        FragmentTitlePagerAdapter adapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(), childFragments, titles);
        mViewPager.setAdapter(adapter);
        //ViewPager绑定TabLayout
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    public FeedbackAdoptPresenter createPresenter() {
        return new FeedbackAdoptPresenter(this);
    }

    /**
     * tab is a page index. After the marker is shown it is sized to 20 by 20 px and tinted with
     * the theme colour.
     */
    public void showTabMessage(int tab) {
        MsgView msgView = mTabLayout.getMsgView(tab);
        mTabLayout.showMsg(tab, 0);
        ViewGroup.LayoutParams layoutParams = msgView.getLayoutParams();
        layoutParams.width = 20;
        layoutParams.height = 20;
        msgView.setLayoutParams(layoutParams);
        msgView.setBackgroundColor(CommonUtils.getColorRes(R.color.colorTheme));
    }

    /**
     * Applies the same 20 by 20 px size and theme colour after hiding.
     */
    public void hideTabMessage(int tab) {
        MsgView msgView = mTabLayout.getMsgView(tab);
        mTabLayout.hideMsg(tab);
        ViewGroup.LayoutParams layoutParams = msgView.getLayoutParams();
        layoutParams.width = 20;
        layoutParams.height = 20;
        msgView.setLayoutParams(layoutParams);
        msgView.setBackgroundColor(CommonUtils.getColorRes(R.color.colorTheme));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //转发给试题反馈页面
        feedbackFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        //同步我的消息数量
        BadgeManager.getInstance().syncSysAndFeedbackHits();
        // Counts are synced before the default back handling closes the screen.
        super.onBackPressed();
    }
}
