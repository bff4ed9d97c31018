/*
 * Shows a single exam-guide entry as HTML in a WebView. initData sets the title from the intent
 * and asks the presenter for code 3, and the presenter can read the entry id through getDetailId.
 * onResult then either loads the returned HTML or shows an empty-state message.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import app.config.AppConfig;
import app.presenter2.ExamGuidePresenter;

import butterknife.BindView;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.util.CommonUtils;

public class ExamGuideDetailsActivity extends BaseActivity<ExamGuidePresenter> {

    @BindView(R.id.webView)
    public WebView mWebView;
    @BindView(R.id.no_data_tv)
    public TextView mNo_data_tv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_examguidedetails;
    }

    @Override
    public void onResult(int code, Object data) {
        // Only code 3, the detail load, is handled here.
        if (3 == code) {
            String noticeStr = (String) data;
            if (CommonUtils.isValid(noticeStr)) {
                // The page is loaded from a string rather than a URL, and single-column layout
                // reflows its content to the width of the view.
                mWebView.loadDataWithBaseURL(null, noticeStr, "text/html", "utf-8", null);
                WebSettings settings = mWebView.getSettings();
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            } else {
                mNo_data_tv.setText("暂无考试指南详情~");
                mNo_data_tv.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        setTitle(getIntent().getStringExtra(AppConfig.intentTagTitleKey));
        WebSettings settings = mWebView.getSettings();
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        presenter.requestData(3, null);
    }

    @Override
    public ExamGuidePresenter createPresenter() {
        return new ExamGuidePresenter(this);
    }

    /**
     * Returns the string stored under intentDataKey by the screen that opened this one, or null
     * when that extra is absent.
     */
    public String getDetailId() {
        return getIntent().getStringExtra(AppConfig.intentDataKey);
    }

    @Override
    public void onError(int code, Throwable throwable) {
        // Only a failed detail load shows the empty-state view.
        if (3 == code) {
            mNo_data_tv.setVisibility(View.VISIBLE);
        }
    }
}
