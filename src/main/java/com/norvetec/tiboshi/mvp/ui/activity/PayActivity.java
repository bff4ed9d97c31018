/*
 * Recharge screen with two tabs, online payment and code activation. Each tab is a PayFragment
 * that learns its tab index from its arguments bundle. initData shows the cached login user's name
 * and phone and attaches the fragments to the pager and the tab strip. On leaving, the activity
 * sets RESULT_OK with its launch intent, adding a true flag under the type key when either
 * fragment reports a payment. No presenter is created.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.contract.DataContract;
import app.ui.adapter.FragmentTitlePagerAdapter;
import app.util.UserLoginCache;

import app.config.AppConfig;

import com.flyco.tablayout.SlidingTabLayout;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.bean.UserLoginBean;
import com.norvetec.tiboshi.mvp.ui.fragment.PayFragment;

import java.util.ArrayList;

public class PayActivity extends BaseActivity{

    /**
     * Tab constants are also positions in fragments, so they must match the order initData adds
     * the fragments.
     */
    public static final int TAB_ONLINE_PAY = 0;// 在线充值
    public static final int TAB_CODE_ACTIVATE = 1;// 充值码激活

    @BindView(R.id.user_name_tv)
    public TextView user_name_tv;
    @BindView(R.id.user_phone_tv)
    public TextView user_phone_tv;
    @BindView(R.id.tablayout)
    public SlidingTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    public ViewPager mViewPager;

    public ArrayList<Fragment> fragments;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the payment state of the fragment at that tab; the fragments list must already be
     * built by initData.
     */
    private boolean isFragmentValid(int tabIndex) {
        PayFragment fragment = (PayFragment) this.fragments.get(tabIndex);
        return fragment.isPaid();
    }

    @Override
    public void finish() {
        // The result is set before super.finish(), so it is delivered as the activity closes.
        finishWithResult();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
        super.onBackPressed();
    }

    private void finishWithResult() {
        // The flag is added only when a tab reports a payment; otherwise the caller gets RESULT_OK
        // without it.
        if (isFragmentValid(TAB_ONLINE_PAY) || isFragmentValid(TAB_CODE_ACTIVATE))
            getIntent().putExtra(AppConfig.intentTypeKey, true);
        setResult(RESULT_OK, getIntent());
    }

    @Override
    public void initData() {
        setTitle(getString(R.string.recharge_purchase));
        UserLoginBean.UserLoginInfo userLoginInfo = UserLoginCache.getInstance(this).getLoginInfo();
        user_name_tv.setText(userLoginInfo.getAppCName());
        user_phone_tv.setText(userLoginInfo.getUserPhone());
        ArrayList<String> tabTitle = new ArrayList<>();
        tabTitle.add("在线充值");
        tabTitle.add("充值码激活");
        fragments = new ArrayList<>();
        for (int i = 0; i < tabTitle.size(); i++) {
            PayFragment fragment = new PayFragment();
            Bundle bundle = new Bundle();
            // Index i is the tab position: 0 for online payment, 1 for code activation.
            bundle.putInt(AppConfig.intentTypeKey, i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        FragmentTitlePagerAdapter adapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(), fragments, tabTitle);
        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public DataContract.BaseDataView createPresenter() {
        // Returns null, so this screen runs without a presenter.
        return null;
    }
}
