/*
 * Builds the settings rows from login state, cache size and app version, and opens the device's
 * store page for this app.
 */
package app.presenter2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.base.BasePresenter;
import app.presenter.PlaceholderPresenter;
import app.util.CacheFileManager;
import app.util.ToastUtils;

import com.norvetec.tiboshi.app.MyApplication;
import com.norvetec.tiboshi.bean.AbaseBean;
import com.norvetec.tiboshi.mvp.ui.activity.SettingActivity;
import com.norvetec.tiboshi.util.CommonUtils;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class SettingPresenter extends BasePresenter<SettingActivity,PlaceholderPresenter> {
    public final CacheFileManager cacheManager;
    public String versionName;
    public SettingPresenter(SettingActivity view) {
        super(view);
        cacheManager=CacheFileManager.getInstance();
    }

    @Override
    public PlaceholderPresenter createModel() {
        return new PlaceholderPresenter(this);
    }
    //根据用户状态不同，条目不同
    public List<AbaseBean> buildSettingItems() {
        ArrayList<AbaseBean> settingList = new ArrayList<>();
        // The account and logout rows appear only when logged in, as the first and last rows, so
        // row positions shift with login state.
        if(CommonUtils.isLoggedIn(view)) {
            settingList.add(newItem("帐号与安全", null));
        }
        // The cache size is read once per build, so the list must be rebuilt to show a new size.
        settingList.add(newItem("清除缓存", cacheManager.getCacheSize()));
        // When the version cannot be read, versionName keeps its previous value, which is null at
        // first; otherwise it is the version prefixed with v.
        if (CommonUtils.getVersionName(view) != null) {
            versionName = "v" + CommonUtils.getVersionName(view);
        }
        settingList.add(newItem("当前版本", versionName));
        settingList.add(newItem("给我们一个好评吧", null));
        settingList.add(newItem("问题反馈", null));
        settingList.add(newItem("关于我们", null));
        if(CommonUtils.isLoggedIn(view)) {
            settingList.add(newItem("退出登录", null));
        }
        return settingList;
    }

    public String getVersionName() {
        return versionName;
    }

    private AbaseBean newItem(String title, String content) {
        AbaseBean bean = new AbaseBean();
        bean.setTitle(title);
        bean.setContent(content);
        return bean;
    }

    public void openMarket(Context activity) {
        // The market: URI asks an installed store app to open this package's page.
        Uri uri = Uri.parse("market://details?id=" + MyApplication.getInstance().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("您的手机没有商店哦~");
            Timber.e(e);
        }
    }
}
