/*
 * Base page fragment that places each subclass layout inside a shared base layout with a hidden
 * toolbar, binds views with ButterKnife and creates its presenter once the activity exists. The
 * lifecycle order matters. onAttach stores the activity and context, onCreateView builds the view
 * tree, onViewCreated binds views and creates params, and onActivityCreated creates the presenter
 * and calls initData, so initData can use both. onDestroyView unbinds and destroys the presenter.
 * The class also reports page start and end to MobclickAgent and shows or hides a CommonDialog as
 * the loading indicator.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.contract.DataContract;

import com.umeng.analytics.MobclickAgent;
import com.norvetec.tiboshi.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装的基类
 */

public abstract class BaseFragment<P extends DataContract.BaseDataView> extends Fragment
        implements DataContract.BaseView {

    //控制基类顶部的控制栏控件
    public TextView titleView;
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

    /* 单独处理初始化顶部控制栏 */
    private void initToolbar(View baseView) {
        //获取基类中的顶部控制栏控件
        ConstraintLayout commonToolbar = baseView.findViewById(R.id.common_toolbar);
        //隐藏顶部控制栏
        commonToolbar.setVisibility(View.GONE);
        //设置顶部控制栏的控件
        TextView toolBack = baseView.findViewById(R.id.common_toolbar_back);
        // titleView is kept for setTitle even though the toolbar is GONE; the title is seen only
        // if the toolbar is made visible.
        titleView = baseView.findViewById(R.id.common_toolbar_title);
        //设置返回事件的处理
        toolBack.setOnClickListener(v -> activity.onBackPressed());
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            // Dismisses only the dialog stored by the latest showLoading call.
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The presenter is created here rather than in onCreate, so createPresenter and initData
        // run after onViewCreated has bound the views.
        super.onActivityCreated(savedInstanceState);
        //初始化Presenter
        presenter = createPresenter();
        //开始请求数据
        initData();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // getActivity is read after super.onAttach, when the host is attached.
        activity = getActivity();
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        /* 获取BaseLayoutView的布局控件并从中初始化顶部控制栏对象 */
        View baseLayoutView = LayoutInflater.from(context).inflate(R.layout.base_layout, null);
        initToolbar(baseLayoutView);
        // Inflates the subclass layout and attaches it as a child of the base layout root, which
        // must be a ViewGroup.
        View.inflate(context, getLayoutId(), (ViewGroup) baseLayoutView);
        //返回获取的基类布局控件对象
        return baseLayoutView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinder and presenter are released with the view and set to null, so a later call skips
        // them.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面统计
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟页面统计
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化ButterKnife
        unbinder = ButterKnife.bind(this, view);
        //初始化参数列表
        params = new HashMap<>();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //当前可见
        if (isVisibleToUser) {
            // onUserVisible is an empty hook; it runs only when the fragment becomes visible,
            // never when it is hidden.
            onUserVisible();
        }
    }

    public void onUserVisible() {

    }

    /* 返回创建Presenter对象 */
    public abstract P createPresenter();

    /* 返回页面内容的布局id */
    @Override
    public abstract int getLayoutId();

    /* 初始化数据 */
    @Override
    public abstract void initData();

    @Override
    public void setTitle(String title) {
        // Requires onCreateView to have run, since titleView is set there.
        titleView.setText(title);
    }

    @Override
    public void showLoading(String loadMsg) {
        // Each call creates and shows a new dialog and replaces loadingDialog. The message is set
        // only when loadMsg is non-null; otherwise the layout keeps its own text. The activity
        // must be an AppCompatActivity.
        loadingDialog = new CommonDialog()
                .setLayoutRes(R.layout.load_progressbar)
                .setViewBinder((holder, dialog) -> {
                    if (loadMsg != null) {
                        holder.setText(R.id.pg_message, loadMsg);
                    }
                })
                .setAnimStyle(R.style.popupWindowBottomPanAnimation)
                .show(((AppCompatActivity) activity).getSupportFragmentManager());
    }

    /**
     * Does nothing by default; subclasses override it to react to failures the presenter forwards.
     */
    @Override
    public void onError(int status, Throwable e) {

    }

    @Override
    public void onResult(int status, Object data) {

    }
}
