/*
 * Shows either the protocol page or the policy page. The title extra from the launch intent sets
 * the title and picks the layout, and no presenter is used.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import app.contract.DataContract;

import app.config.AppConfig;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;

/**
 * 协议和政策
 */
public class ProtocolAndPolicyActivity extends BaseActivity {


    @Override
    public void initData() {
        String tag = getIntent().getStringExtra(AppConfig.intentTagTitleKey);
        setTitle(tag);
    }

    @Override
    public int getLayoutId() {
        // Only an exact match with the policy title picks the policy layout; any other title gets
        // the protocol layout.
        if (getIntent().getStringExtra(AppConfig.intentTagTitleKey).equals("隐私政策")) {
            return R.layout.activity_policy;
        } else
            return R.layout.activity_protocol;
    }

    @Override
    public DataContract.BaseDataView createPresenter() {
        return null;
    }

}
