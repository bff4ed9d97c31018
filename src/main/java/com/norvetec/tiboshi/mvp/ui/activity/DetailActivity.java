/*
 * Shows a web page in a WebView, taking the URL and title from the launching Intent, and uses no
 * presenter. initData picks the title by type and hands the URL to setupWebView. That method
 * configures the settings, loads the URL and installs a client that keeps http(s) links in this
 * view and hands other schemes to the system. onDestroy detaches and destroys the WebView.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import app.config.AppConfig;
import app.contract.DataContract;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;

public class DetailActivity extends BaseActivity {

    /**
     * Values of the AppConfig.intentTypeKey extra. Both read the URL from intentDataKey and differ
     * only in how the title is set.
     */
    public final static int TYPE_COURSE = 0;
    public final static int TYPE_WEB = 1;
    @BindView(R.id.webView)
    public WebView mWebView;
    @BindView(R.id.container_constraint)
    public ConstraintLayout container_constraint;

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(String url) {
        WebSettings webSetting = mWebView.getSettings();
        //用于设置WebView是否保存表单数据，保存密码和用户名。
        webSetting.setSavePassword(false);

        webSetting.setJavaScriptEnabled(true);//启用js
        //用于告诉WebView是使用“广阔的”viewport 还是普通的viewport，默认是false。
        webSetting.setUseWideViewPort(true);
        //用于告诉WebView是否需要基于图片页面宽度做自动缩放，默认是false。
        webSetting.setLoadWithOverviewMode(true);//自适应屏幕
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        //传递网页缩放，放大，缩小按钮是否显示，true显示，false不显示。
        webSetting.setDisplayZoomControls(false);
        //true，自加载网络图片 ，false禁止自加载网络图片。
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDefaultTextEncodingName("utf-8"); //设置编码格式

        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.loadUrl("about:blank");// 避免出现默认的错误界面
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https navigations load in this same WebView. Any other scheme is handed
                // to the system as a view intent and this page closes.
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                    return true;
                }
                //非http链接交给系统处理并关闭当前页面
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // With component and selector cleared, the activity that opens the link is chosen
                // only by the action, the URI and the browsable category.
                intent.setComponent(null);
                intent.setSelector(null);
                startActivity(intent);
                finish();
                return true;
            }
        });
    }

    @Override
    public void initData() {
        String url = null;
        // A missing type falls back to TYPE_COURSE. Any other unknown value, or a missing data
        // extra, leaves url null, so nothing is loaded.
        int type = getIntent().getIntExtra(AppConfig.intentTypeKey, TYPE_COURSE);
        switch (type) {
            case TYPE_COURSE://课程详情
                setTitle("课程详情");
                url = getIntent().getStringExtra(AppConfig.intentDataKey);
                break;
            case TYPE_WEB://网页
                setTitle(getIntent().getStringExtra(AppConfig.intentTagTitleKey));
                url = getIntent().getStringExtra(AppConfig.intentDataKey);
                break;
        }
        if (url != null) setupWebView(url);
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // The WebView is removed from its parent before destroy(), and the field is nulled so
            // later code sees no WebView.
            container_constraint.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_details;
    }

    @Override
    public DataContract.BaseDataView createPresenter() {
        // No presenter is created for this screen.
        return null;
    }
}
