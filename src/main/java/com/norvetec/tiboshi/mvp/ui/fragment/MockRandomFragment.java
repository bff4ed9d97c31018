/*
 * Entry screen for a random mock exam: initData asks the presenter for request 1, and the result
 * is kept as configJson. Once that JSON has arrived, the start button opens AnswerExamActivity
 * with it; before then, the button opens the settings screen. The settings link always opens
 * settings, passing the presenter's rule ID and config items.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import app.base.BaseFragment;
import app.presenter2.MockPresenter;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.mvp.ui.activity.AnswerExamActivity;
import com.norvetec.tiboshi.mvp.ui.activity.MockRandomSettingActivity;

import timber.log.Timber;

import java.io.Serializable;

public class MockRandomFragment extends BaseFragment<MockPresenter> {
    /**
     * Stays null until request 1 returns a value; its null check decides where the start button
     * leads.
     */
    public String configJson;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mockrandom;
    }

    @Override
    public MockPresenter createPresenter() {
        return new MockPresenter(this);
    }

    @Override
    public void initData() {
        presenter.requestData(1, null);
    }

    @OnClick({R.id.setting_mock_tv, R.id.to_mock_btn})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.to_mock_btn://到考试
                // Until a config arrives, or if the result was null, the user is sent to settings
                // first.
                if (configJson == null) {
                    intent = new Intent(activity, MockRandomSettingActivity.class);
                    intent.putExtra("examRuleID", presenter.getConfigId());
                    // The config items are cast to Serializable for the intent extra, so the
                    // presenter's list must be serializable or the cast fails.
                    intent.putExtra("configItems", (Serializable) presenter.getConfigItems());
                    startActivity(intent);
                } else {
                    intent = new Intent(activity, AnswerExamActivity.class);
                    intent.putExtra("configJson", configJson);

                    startActivity(intent);
                }
                break;
            case R.id.setting_mock_tv://到设置
                intent = new Intent(activity, MockRandomSettingActivity.class);
                intent.putExtra("examRuleID", presenter.getConfigId());
                intent.putExtra("configItems", (Serializable) presenter.getConfigItems());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResult(int asynID, Object info) {
        super.onResult(asynID, info);
        if (1 == asynID) {
            configJson = (String) info;
            Timber.i(configJson);
        }
    }
}
