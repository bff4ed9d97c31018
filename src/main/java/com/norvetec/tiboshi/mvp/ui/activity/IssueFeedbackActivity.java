/*
 * Lets the user type feedback and submit it along with their cached login identity. A blank entry
 * is refused with a toast, and the page closes once request 3 reports back.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.widget.EditText;

import app.presenter2.UserHeadPresenter;
import app.util.ToastUtils;
import app.util.UserLoginCache;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.bean.UserLoginBean;

/**
 * 设置->问题反馈：反馈内容经UserHeadPresenter(请求码3)提交到getUserFeedback
 */
public class IssueFeedbackActivity extends BaseActivity<UserHeadPresenter> {
    public EditText input_et;

    @Override
    public int getLayoutId() {
        return R.layout.activity_issuefeedback;
    }

    @Override
    public UserHeadPresenter createPresenter() {
        return new UserHeadPresenter(this);
    }

    @Override
    public void initData() {
        setTitle("问题反馈");
        input_et = findViewById(R.id.input_et);
        findViewById(R.id.commit_btn).setOnClickListener(v -> commit());
    }

    private void commit() {
        // Trimming means input of only spaces counts as empty.
        String content = input_et.getText().toString().trim();
        if (content.length() == 0) {
            ToastUtils.showShort("请填写一些您要反馈的内容");
            return;
        }
        UserLoginBean.UserLoginInfo loginInfo = UserLoginCache.getInstance(this).getLoginInfo();
        // params is cleared first so no key from an earlier request is sent with this one.
        params.clear();
        params.put("guid", loginInfo.getGuid());
        params.put("appID", loginInfo.getAppID());
        params.put("content", content);
        // Passed through from the launching intent, and null when the caller did not supply it.
        params.put("softwareVer", getIntent().getStringExtra("softwareVer"));
        presenter.requestData(3, params);
    }

    @Override
    public void onResult(int status, Object data) {
        // 提交成功（提示由MinePresenter给出）后关闭页面
        if (status == 3) {
            finish();
        }
    }
}
