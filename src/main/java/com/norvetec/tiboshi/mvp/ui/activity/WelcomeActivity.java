/*
 * Splash screen that goes fullscreen and asks its presenter to request permissions, then routes on
 * the result the presenter delivers. Type 1 carries signed-in user info and type 2 tourist sign-in
 * info. onResult and onError each start the next screen and finish this one in every handled
 * branch. A failure or null info sends type 1 to LoginActivity and type 2 to
 * LoginRegisteredActivity.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.content.Intent;
import android.widget.ImageView;

import butterknife.BindView;

import app.presenter2.WelcomePresenter;
import app.util.ToastUtils;
import app.util.BuryTracker;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.bean.UserLoginBean;
import com.norvetec.tiboshi.util.CommonUtils;

public class WelcomeActivity extends BaseActivity<WelcomePresenter> {
    @BindView(R.id.welcome_page)
    public ImageView welcome_page;

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void onResult(int type, Object data) {
        super.onResult(type, data);
        // A type 1 result is signed-in user info; null means it could not be fetched, so the user
        // is sent to log in again.
        if (type == 1) {
            UserLoginBean.UserLoginInfo userLoginInfo = (UserLoginBean.UserLoginInfo) data;
            if (userLoginInfo == null) {
                ToastUtils.showShort("获取登录信息失败,请重新登录");
                Intent intentTiboshi = new Intent(this, LoginActivity.class);
                startActivity(intentTiboshi);
                finish();
            } else if (CommonUtils.isValid(userLoginInfo.getAppEName())) {
                BuryTracker.getInstance().recordLogin(userLoginInfo.getUserPhone(), userLoginInfo.getUserID());
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intentTiBoShi = new Intent(this, TypeJobActivity.class);
                // The extra's key comes from a string resource, and its value "splash" tells
                // TypeJobActivity where it was opened from.
                String intentTag = CommonUtils.getStringRes(this, R.string.intent_tag_from);
                intentTiBoShi.putExtra(intentTag, "splash");
                startActivity(intentTiBoShi);
                finish();
            }
        } else if (2 == type) {
            UserLoginBean.UserLoginInfo userLoginInfo = (UserLoginBean.UserLoginInfo) data;
            if (userLoginInfo != null) {
                BuryTracker.getInstance().recordTouristSignIn();
                Intent intentTouristTiboshi = new Intent(this, TypeJobActivity.class);
                startActivity(intentTouristTiboshi);
                finish();
            } else {
                Intent intentTouristLogin = new Intent(this, LoginRegisteredActivity.class);
                startActivity(intentTouristLogin);
                ToastUtils.showShort("信息获取失败，请稍后重试！");
                finish();
            }
        }
    }

    /**
     * 初始化控件
     */
    @Override
    public void initData() {
        setFullScreen(true);
        // The result arrives later in onResult or onError.
        presenter.requestPermissions();
    }


    @Override
    public WelcomePresenter createPresenter() {
        return new WelcomePresenter(this);
    }

    @Override
    public void onError(int type, Throwable e) {
        super.onError(type, e);
        // The error branches match the null-data branches of onResult for the same type.
        if (type == 1) {
            ToastUtils.showShort("获取登录信息失败,请重新登录");
            Intent intentTiBoShi = new Intent(this, LoginActivity.class);
            startActivity(intentTiBoShi);
            finish();
        } else if (type == 2) {
            Intent intentTiboshi = new Intent(this, LoginRegisteredActivity.class);
            startActivity(intentTiboshi);
            ToastUtils.showShort("信息获取失败，请稍后重试！");
            finish();
        }
    }
}
