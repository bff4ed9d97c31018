/*
 * Base class for the app's pages. onCreate inflates a shared base layout containing a toolbar,
 * appends the subclass's own layout inside it, and binds ButterKnife. It then creates an empty
 * params map and the presenter, and calls initData last. Subclasses supply the layout id, the
 * presenter and the data loading, and they can use the toolbar helpers from initData onward. Each
 * activity registers with AppManager when created and unregisters when destroyed. onResume and
 * onPause report page start and end to Umeng under the class's simple name, and onPause also saves
 * any in-memory login info.
 */
package com.norvetec.tiboshi.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.base.CommonDialog;
import app.build.AppManager;
import app.contract.DataContract;
import app.util.UserLoginCache;

import com.umeng.analytics.MobclickAgent;
import com.norvetec.tiboshi.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装的Activity基类，与BaseFragment对应
 */

public abstract class BaseActivity<P extends DataContract.BaseDataView> extends AppCompatActivity
        implements DataContract.BaseView {

    //基类顶部控制栏
    public ConstraintLayout commonToolbar;
    //顶部控制栏的返回键
    public TextView toolbarBack;
    //顶部控制栏的标题
    public TextView titleView;
    //顶部控制栏右侧的文字按钮
    public TextView toolbarRightText;
    //对应当前的Activity
    public Activity activity;
    //对应当前的Context
    public Context context;
    //负责人Presenter的持有类
    public P presenter;
    //ButterKnife Unbinder
    public Unbinder unbinder;
    //参数列表
    public Map<String, Object> params;
    //Dialog
    public CommonDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        // Registration here is matched by removeActivity in onDestroy.
        AppManager.getInstance().addActivity(this);
        /* 基类布局中包含顶部控制栏，页面内容加在其下方 */
        View baseLayoutView = View.inflate(this, R.layout.base_layout, null);
        // The toolbar fields are filled before initData runs, so subclasses can call setTitle or
        // the hide helpers there.
        initToolbar(baseLayoutView);
        // Inflating with baseLayoutView as root attaches the page layout as its child. The cast
        // requires base_layout's root to be a ViewGroup.
        View.inflate(this, getLayoutId(), (ViewGroup) baseLayoutView);
        // Binding happens after setContentView, because ButterKnife looks views up in the content
        // that has just been set.
        setContentView(baseLayoutView);
        //初始化ButterKnife
        unbinder = ButterKnife.bind(this);
        //初始化参数列表
        params = new HashMap<>();
        //初始化Presenter
        presenter = createPresenter();
        //开始请求数据
        initData();
    }

    /* 初始化顶部控制栏 */
    private void initToolbar(View baseView) {
        commonToolbar = baseView.findViewById(R.id.common_toolbar);
        toolbarBack = baseView.findViewById(R.id.common_toolbar_back);
        titleView = baseView.findViewById(R.id.common_toolbar_title);
        toolbarRightText = baseView.findViewById(R.id.commonToolbar_rightText_tv);
        //设置返回事件的处理
        toolbarBack.setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟页面统计
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟页面统计
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        // 离开页面时保存内存中的登录信息，进程结束后仍可读取
        UserLoginCache loginCache = UserLoginCache.getInstance(this);
        // A null loginInfo never triggers a write.
        if (loginCache.loginInfo != null) {
            loginCache.saveLoginInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each resource is released and then set to null, so a second pass through here skips it.
        AppManager.getInstance().removeActivity(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }

    /* 返回创建Presenter对象 */
    public abstract P createPresenter();

    /* 返回页面内容的布局id */
    @Override
    public abstract int getLayoutId();

    /* 初始化数据，在布局绑定和Presenter创建之后调用 */
    @Override
    public abstract void initData();

    @Override
    public void setTitle(String title) {
        // Writes only to the toolbar's title view, not to the window title.
        titleView.setText(title);
    }

    /* 隐藏或显示顶部控制栏 */
    public void setToolbarHidden(boolean hidden) {
        // GONE rather than INVISIBLE, so the page content moves up into the toolbar's space.
        commonToolbar.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /* 隐藏或显示返回键 */
    public void setBackHidden(boolean hidden) {
        toolbarBack.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /* 全屏时隐藏状态栏和顶部控制栏 */
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            // The status bar flag and the toolbar are switched together, so passing false restores
            // both.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setToolbarHidden(fullScreen);
    }

    /* 弹窗使用的FragmentManager */
    public FragmentManager obtainFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public void showLoading(String loadMsg) {
        // Each call creates a new dialog and overwrites this field. hideLoading dismisses only the
        // most recent one, so calls are meant to come in pairs.
        loadingDialog = new CommonDialog()
                .setLayoutRes(R.layout.load_progressbar)
                .setViewBinder((holder, dialog) -> {
                    // A null message leaves the text defined in the layout.
                    if (loadMsg != null) {
                        holder.setText(R.id.pg_message, loadMsg);
                    }
                })
                .setAnimStyle(R.style.popupWindowBottomPanAnimation)
                .show(getSupportFragmentManager());
    }

    @Override
    public void hideLoading() {
        // Does nothing if showLoading was never called.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Default handlers ignore results and errors; subclasses override what they need.
     */
    @Override
    public void onError(int status, Throwable e) {

    }

    @Override
    public void onResult(int status, Object data) {

    }
}
