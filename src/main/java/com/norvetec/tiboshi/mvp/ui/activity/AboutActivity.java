/*
 * Shows the app name and version label; the screen has no presenter, so all its work happens in
 * initData.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.widget.TextView;

import app.contract.DataContract;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.util.CommonUtils;

/**
 * 设置->关于我们：应用名称和版本号
 */
public class AboutActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public DataContract.BaseDataView createPresenter() {
        // This screen runs without a presenter.
        return null;
    }

    @Override
    public void initData() {
        setTitle("关于我们");
        TextView name_tv = findViewById(R.id.name_tv);
        TextView version_tv = findViewById(R.id.version_tv);
        name_tv.setText(getString(R.string.app_name));
        String versionName = CommonUtils.getVersionName(this);
        // A null version name leaves the label empty instead of showing the text vnull; any other
        // name gets a leading v.
        version_tv.setText(versionName == null ? "" : "v" + versionName);
    }
}
