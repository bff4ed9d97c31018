/*
 * Account-deletion flow. The logout button opens a confirmation dialog, and confirming shows a
 * loading message and issues LogoutPresenter request type 1. On success the form group is hidden,
 * the success panel is shown, the stored "USER_ID" and "USER_PSD" values are removed, and every
 * other activity is finished. After a 3000 ms countdown, LoginRegisteredActivity opens and this
 * screen closes. A failure only hides the loading message.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import app.build.AppManager;
import app.presenter2.LogoutPresenter;
import app.ui.dialog.CommonDialogBuilder;
import app.util.CountDownHelper;
import app.util.SpUtils;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;

public class LogoutActivity extends BaseActivity<LogoutPresenter> {

    @BindView(R.id.logout_group)
    public Group logout_group;

    @BindView(R.id.logout_success_linear)
    public LinearLayout logout_success_linear;

    @Override
    public void onResult(int reqType, Object obj) {
        super.onResult(reqType, obj);
        switch (reqType) {
            case 1:
                hideLoading();
                logout_group.setVisibility(View.GONE);
                logout_success_linear.setVisibility(View.VISIBLE);
                // From this point Back is blocked twice: the toolbar back control is hidden, and
                // onBackPressed ignores presses once the group is gone.
                setBackHidden(true);
                SpUtils.remove("USER_ID");
                SpUtils.remove("USER_PSD");
                // Every activity except this one is finished, so when the countdown ends,
                // LoginRegisteredActivity is the only screen left below nothing else.
                AppManager.getInstance().finishAllExcept(new Class[]{LogoutActivity.class});
                startLogoutCountdown();
                break;
        }
    }

    private void startLogoutCountdown() {
        // 3000L is the wait in milliseconds before onFinish runs. onTick is empty, so nothing
        // changes on screen during the wait.
        CountDownHelper.getInstance().start(3000L);
        CountDownHelper.getInstance().setListener(new CountDownHelper.CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                startActivity(new Intent(LogoutActivity.this, LoginRegisteredActivity.class));
                finish();
            }
        });
    }

    @Override
    public void initData() {
        setTitle("注销账号");
    }

    @Override
    public void onBackPressed() {
        // Back works only while the logout form is visible, or when the group is null after
        // unbind. Once the success panel shows, presses are ignored until the countdown moves on.
        if (logout_group == null || logout_group.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.logout_btn)
    public void onLogoutClick() {
        new CommonDialogBuilder()
                .setTitle("确定注销吗？")
                .setCancel("取消", null)
                .setConfirm("确认注销", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading("注销中,请勿关闭此页面...");
                        presenter.requestData(1, null);
                    }
                })
                .show(obtainFragmentManager());

    }

    @Override
    public LogoutPresenter createPresenter() {
        return new LogoutPresenter(this);
    }

    @Override
    public void onError(int reqType, Throwable throwable) {
        super.onError(reqType, throwable);
        switch (reqType) {
            case 1:
                hideLoading();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_logout;
    }

}
