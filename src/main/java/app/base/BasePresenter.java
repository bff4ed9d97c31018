/*
 * Base presenter between a page view and a network model: requestData hands work to the model, and
 * the data callbacks forward to the view's onResult and onError. The constructor calls
 * createModel, so createModel must not depend on subclass fields, which are not yet assigned at
 * that point.
 */
package app.base;

import app.contract.DataContract;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 封装的基类数据处理类
 */

public abstract class BasePresenter<V extends DataContract.BaseView, M extends DataContract.DataListener>
        implements DataContract.BaseDataView {

    //View层持有类
    public WeakReference<V> viewRef;
    //对应的View对象
    public V view;
    //参数列表
    public Map<String, Object> params;
    //负责处理网络请求的对象
    public M model;

    //构造时传入对应页面的View层的对象
    public BasePresenter(V view) {
        //和对应的View层绑定
        this.viewRef = new WeakReference<>(view);
        // The callbacks below use this field rather than viewRef.
        this.view = viewRef.get();
        //新建参数列表
        params = new HashMap<>();
        //新建用于处理网络请求的对象
        this.model = createModel();
    }

    /* 必须实现的用于处理网络请求的方法 */
    public abstract M createModel();

    @Override
    public void requestData(int status, Map<String, Object> params) {
        //交给model层去处理
        model.loadData(status, params);
    }

    @Override
    public void onDestroy() {
        //销毁掉对象
        params = null;
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        if (model != null) {
            // Lets the model release its own references, including its link back to this
            // presenter.
            model.onDestroy();
        }
    }

    @Override
    public void onDataSuccess(int status, Object data) {
        view.onResult(status, data);
    }

    @Override
    public void onDataFailure(int status, Throwable e) {
        view.onError(status, e);
    }
}
