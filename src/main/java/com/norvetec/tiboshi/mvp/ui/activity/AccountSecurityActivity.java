/*
 * Shows a one-item settings list whose entry opens LogoutActivity, reusing the settings layout and
 * running without a presenter.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.content.Intent;
import android.widget.ListView;

import app.contract.DataContract;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.bean.AbaseBean;
import com.norvetec.tiboshi.mvp.ui.adapter.SettingAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置->帐号与安全（仅登录后可见），注销账号的入口
 */
public class AccountSecurityActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public DataContract.BaseDataView createPresenter() {
        // This screen runs without a presenter.
        return null;
    }

    @Override
    public void initData() {
        setTitle("帐号与安全");
        List<AbaseBean> items = new ArrayList<>();
        // A title, null and 0 go to AbaseBean; only the title is read on this screen.
        items.add(new AbaseBean("注销账号", null, 0));
        SettingAdapter adapter = new SettingAdapter(items, this);
        ListView listview = findViewById(R.id.listview);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener((adapterView, view, i, l) -> {
            // Clicks are matched by title text rather than by position, so the label added above
            // and this string must change together; any other title does nothing.
            if ("注销账号".equals(adapter.getData().get(i).getTitle())) {
                startActivity(new Intent(this, LogoutActivity.class));
            }
        });
    }
}
