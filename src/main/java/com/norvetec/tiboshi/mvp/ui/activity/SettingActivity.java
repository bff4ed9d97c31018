/*
 * Lists setting rows built by SettingPresenter and acts on a tap by matching the row's title
 * against fixed strings. The titles the presenter builds must therefore match these cases exactly;
 * a row with any other title does nothing. The actions are clearing the cache, rating the app,
 * feedback, about, account security and logging out.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.content.Intent;
import android.widget.ListView;

import butterknife.BindView;

import app.build.AppManager;
import app.presenter2.SettingPresenter;
import app.util.CacheFileManager;
import app.util.SpUtils;
import app.util.ToastUtils;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.bean.AbaseBean;
import com.norvetec.tiboshi.mvp.ui.adapter.SettingAdapter;

import java.util.List;

public class SettingActivity extends BaseActivity<SettingPresenter> {

    @BindView(R.id.listview)
    public ListView listview;

    public SettingAdapter adapter;

    @Override
    public void initData() {
        setTitle("设置");
        CacheFileManager cacheManager = CacheFileManager.getInstance();
        List<AbaseBean> items = presenter.buildSettingItems();
        adapter = new SettingAdapter(items,this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener((adapterView, view, i, l) -> {

            switch (adapter.getData().get(i).getTitle()) {
                case "清除缓存":
                    // The toast shows the cache size before clearing; the row is then refreshed
                    // with the size read afterwards.
                    ToastUtils.showShort("释放空间：" + cacheManager.getCacheSize());
                    cacheManager.clearAllCache();
                    adapter.getData().get(i).setContent(cacheManager.getCacheSize());
                    adapter.notifyDataSetChanged();
                    break;

                case "给我们一个好评吧":
                    presenter.openMarket(this);
                    break;

                case "问题反馈":
                    Intent intent = new Intent(this, IssueFeedbackActivity.class);
                    // The feedback screen gets the app version under the key softwareVer.
                    intent.putExtra("softwareVer",presenter.getVersionName());
                    startActivity(intent);
                    break;

                case "关于我们":
                    startActivity(new Intent(this, AboutActivity.class));
                    break;

                case "退出登录":
                    // Logging out closes all tracked activities and removes the stored id and
                    // password keys before opening the login screen.
                    AppManager.getInstance().finishAllActivities();
                    SpUtils.remove("USER_ID");
                    SpUtils.remove("USER_PSD");
                    startActivity(new Intent(this, LoginRegisteredActivity.class));
                    break;

                case "帐号与安全":
                    startActivity(new Intent(this, AccountSecurityActivity.class));
                    break;
            }
        });

    }

    @Override
    public SettingPresenter createPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

}
