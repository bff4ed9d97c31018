/*
 * Shows a system maintenance notice with the time passed in the intent, and lets the user ask the
 * presenter to check the system status again.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.presenter2.SystemMaintenancePresenter;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.util.CommonUtils;

/**
 * 系统维护提示
 */
public class SystemMaintenanceActivity extends BaseActivity<SystemMaintenancePresenter> {
    @BindView(R.id.system_tv_time)
    public TextView system_tv_time;

    @Override
    public void initData() {
        setTitle(CommonUtils.getStringRes(this, R.string.system_maintenance_title));
        // The extra's key is itself a string resource. When CommonUtils.isValid rejects the value,
        // the view keeps its existing text.
        String content = getIntent().getStringExtra(getResources().getString(R.string.intent_tag_time));
        if (CommonUtils.isValid(content)) system_tv_time.setText(content);
    }

    @Override
    public SystemMaintenancePresenter createPresenter() {
        return new SystemMaintenancePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_systemmaintenance;
    }

    @OnClick(R.id.system_btn_refresh)
    public void system_btn_refreshOnClick() {
        presenter.checkSystemStatus();
    }
}
