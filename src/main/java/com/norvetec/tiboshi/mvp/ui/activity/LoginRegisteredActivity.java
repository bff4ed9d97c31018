/*
 * Entry screen with three choices: log in, register, or browse as a guest. The guest choice issues
 * LoginPresenter request type 1. When login info comes back, it records a tourist sign-in and
 * opens TypeJobActivity, and a null result shows a retry toast. Through CustomAdapt it scales the
 * layout against a 667 dp design height rather than a width.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.presenter2.LoginPresenter;
import app.util.BuryTracker;
import app.util.ToastUtils;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.bean.UserLoginBean;

import me.jessyan.autosize.internal.CustomAdapt;

public class LoginRegisteredActivity extends BaseActivity<LoginPresenter> implements CustomAdapt {

    @BindView(R.id.strollAround_tv)
    public TextView strollAround_tv;

    @Override
    public void onResult(int reqType, Object obj) {
        super.onResult(reqType, obj);
        switch (reqType) {
            case 1:
                final UserLoginBean.UserLoginInfo userLoginInfo = (UserLoginBean.UserLoginInfo) obj;
                if (userLoginInfo != null) {
                    BuryTracker.getInstance().recordTouristSignIn();
                    startActivity(new Intent(this, TypeJobActivity.class));
                } else {
                    ToastUtils.showShort("信息获取失败，请稍后重试！");
                }
                break;
        }
    }

    @Override
    public void initData() {
        setToolbarHidden(true);
    }

    @OnClick({R.id.strollAround_tv, R.id.login_btn, R.id.register_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.strollAround_tv:
                // Nothing is disabled while the request runs, so each accepted tap issues another
                // type-1 request.
                presenter.requestData(1, null);
                ToastUtils.showShort("请稍等...");
                break;
            case R.id.login_btn://登录
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.register_btn://注册
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_loginregistered;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;//如果为false,就根据高度进行适配
    }

    @Override
    public float getSizeInDp() {
        return 667;//设置设计图的高度就行,单位为dp
    }
}
