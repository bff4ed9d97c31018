/*
 * Lets the user set up a random mock exam on three pages: scope, question counts and per-type
 * scores. It then submits the exam. initData builds one tab view and one MockRandomSettingFragment
 * per title, then asks the presenter for the scope list. Presenter replies arrive in onResult
 * keyed by request number (2 scope list, 3 question types, 1 final config) and are pushed into the
 * matching page's adapter. Leaving the scope page sends the chosen ids and requests type details,
 * so the later pages are filled from the current selection. currentTab and the next button's label
 * together record where the user is in the flow.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import app.presenter2.MockPresenter;
import app.ui.adapter.FragmentTitlePagerAdapter;
import app.util.ToastUtils;
import app.config.AppConfig;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.mvp.ui.adapter.MockRandomSettingAdapter;
import com.norvetec.tiboshi.mvp.ui.fragment.MockRandomSettingFragment;
import com.norvetec.tiboshi.mvp.ui.views.NoScrollViewPager;
import com.norvetec.tiboshi.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟考试随机generate
 */

public class MockRandomSettingActivity extends BaseActivity<MockPresenter> {

    @BindView(R.id.viewpager)
    public NoScrollViewPager mViewPager;
    @BindView(R.id.tabLayout)
    public LinearLayout mTabLayout;
    @BindView(R.id.next_btn)
    public Button next_btn;

    public List<Fragment> fragments;
    /**
     * Page indexes into fragments; TAB_RANGE has no initializer here, so it holds the int default
     * 0, giving pages 0, 1 and 2.
     */
    public static int TAB_RANGE;
    public static int TAB_QUANTITY = 1;
    public static int TAB_SCORE = 2;
    @BindColor(R.color.colorTheme)
    public int colorTheme;
    @BindColor(R.color.black_51)
    public int black_51;
    /**
     * Page on screen, written only by selectTab; onTabClick reads it to decide whether the scope
     * check runs, and the next button steps to currentTab + 1.
     */
    public int currentTab;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mockrandomsetting;
    }

    @Override
    public void onResult(int which, Object obj) {
        super.onResult(which, obj);
        // which is the presenter's request number and obj is cast without checks, so each case
        // relies on the presenter sending the matching type: a String for 1, Lists for 2 and 3.
        switch (which) {
            case 1: {
                String configJson = (String) obj;
                if (configJson != null) {
                    // A non-null config opens the exam and finishes this screen, so going back
                    // from the exam does not return here; a null config keeps the user here with a
                    // toast.
                    Intent intent = new Intent(MockRandomSettingActivity.this, AnswerExamActivity.class);
                    intent.putExtra("configJson", configJson);
                    startActivity(intent);
                    //关闭当前页面
                    finish();
                } else {
                    ToastUtils.showShort("配置失败，请稍后重试");
                }
                break;
            }
            case 2:{
                List scopeBeans = (List) obj;
                // The scope list only fills the first page's adapter.
                MockRandomSettingAdapter adapter = getFragmentAdapter(TAB_RANGE);
                adapter.setScopeList(scopeBeans);
                break;
            }
            case 3:{
                List typeList = (List) obj;
                // The count page and the score page both receive the same type list.
                MockRandomSettingAdapter adapter = getFragmentAdapter(TAB_QUANTITY);
                adapter.setTypeList(typeList);
                adapter = getFragmentAdapter(TAB_SCORE);
                adapter.setTypeList(typeList);
            }
        }
    }

    @Override
    public void initData() {
        setTitle("修改配置");
        // examRuleID falls back to 0 when the extra is absent, and configItems is passed as it
        // comes, null if the extra is missing.
        presenter.setConfig(getIntent().getIntExtra("examRuleID", 0),
                (List) getIntent().getSerializableExtra("configItems"));
        //数据初始化
        fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        titles.add("抽查范围");
        titles.add("题量");
        titles.add("题型分值");
        //设置 TabLayout itemView
        int size = titles.size();
        for (int i = 0; i < size; i++) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_tab, mTabLayout, false);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Tabs share the screen width equally, e.g. 1080 px / 3 titles = 360 px each.
            layoutParams.width = CommonUtils.getScreenWidth(this) / size;//设置 宽度
            itemView.setLayoutParams(layoutParams);
            // i changes each pass, so it is copied to a final local for the lambda to capture this
            // tab's index.
            final int p = i;
            itemView.setOnClickListener((view) -> {
                onTabClick(p);
            });
            TextView title_tv = itemView.findViewById(R.id.tab_tv);
            title_tv.setText(titles.get(i));
            if (i == 0) {
                title_tv.setTextColor(colorTheme);
                View indicator = itemView.findViewById(R.id.tab_indicator);
                //第一个默认显示
                indicator.setVisibility(View.VISIBLE);
            }
            mTabLayout.addView(itemView);
            //创建Fragment
            Fragment fragment = new MockRandomSettingFragment();
            Bundle bundle = new Bundle();
            // The title string is the only argument each fragment receives.
            bundle.putString(AppConfig.intentTypeKey, titles.get(i));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        //数据绑定
        FragmentTitlePagerAdapter adapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);
        // A limit equal to the page count keeps all three fragments alive, so their adapters and
        // list views exist when the next button reads pages that are not on screen.
        mViewPager.setOffscreenPageLimit(size);
        //获取抽查范围列表 (once the pages exist: the reply fills their adapters)
        mViewPager.post(() -> presenter.requestData(2, null));
    }

    private void onTabClick(final int p) {
        // The check runs whenever the scope page is showing, whichever tab was tapped; tapping the
        // scope tab itself also re-validates and re-requests types.
        if (currentTab == 0) {
            //当前tab范围
            if (getFragmentAdapter(TAB_RANGE).buildCptIdArray().length() > 0) {
                //请求类型详情
                presenter.setCptIds(getFragmentAdapter(TAB_RANGE).buildCptIdArray());
                // The reply arrives as onResult case 3 and refills the count and score pages for
                // the ids just set.
                presenter.requestData(3, null);
                selectTab(p);
            } else {
                // With no id selected the page stays on scope and nothing is requested.
                ToastUtils.showShort("请选择至少一个科目");
            }
        } else {
            //当前tab不是范围
            selectTab(p);
        }
    }

    private void selectTab(int p) {
        currentTab = p;
        //tab
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            // Each child is an inflated item_tab view cast to ConstraintLayout, so that layout's
            // root must stay of that type.
            ConstraintLayout lay = (ConstraintLayout) mTabLayout.getChildAt(i);
            TextView tab_tv = lay.findViewById(R.id.tab_tv);
            View indicator = lay.findViewById(R.id.tab_indicator);
            if (p == i) {
                tab_tv.setTextColor(colorTheme);
                indicator.setVisibility(View.VISIBLE);
            } else {
                tab_tv.setTextColor(black_51);
                indicator.setVisibility(View.GONE);
            }
        }
        //按钮文字
        if (p == 2) {
            next_btn.setText("开始考试");
        } else {
            next_btn.setText("下一步");
        }
        //显示tab指向的页面
        mViewPager.setCurrentItem(p, false);
    }

    /**
     * 下一步按钮
     */
    @OnClick(R.id.next_btn)
    public void nextBtnOnClick() {
        // The mode comes from the label set by selectTab. Otherwise it steps forward through
        // onTabClick, so moving off page 0 passes the scope check; from page 1 it selects page 2
        // and the label becomes 开始考试.
        if (next_btn.getText().equals("开始考试")) {
            //题型设置确定
            //构建 studyCptIDs
            org.json.JSONArray ids = getFragmentAdapter(TAB_RANGE).buildCptIdArray();
            // Ids are rebuilt from the scope page so the submission uses the selection as it is
            // now.
            presenter.setCptIds(ids);
            //获取类型数量和分值的设置
            int[] counts = getFragmentAdapter(TAB_QUANTITY).readNumbers(getFragmentListView(TAB_QUANTITY));
            int[] scores = getFragmentAdapter(TAB_SCORE).readNumbers(getFragmentListView(TAB_SCORE));
            presenter.submitMockExam(counts, scores);
        } else {
            //下一步
            onTabClick(currentTab + 1);
        }
    }

    @Override
    public MockPresenter createPresenter() {
        return new MockPresenter(this);
    }

    public MockRandomSettingAdapter getFragmentAdapter(int index) {
        // Valid indexes are 0 to 2, and only after initData has filled fragments.
        MockRandomSettingFragment fragment = (MockRandomSettingFragment) fragments.get(index);
        return fragment.getAdapter();
    }

    public ListView getFragmentListView(int index) {
        MockRandomSettingFragment fragment = (MockRandomSettingFragment) fragments.get(index);
        return fragment.getListView();
    }

}
