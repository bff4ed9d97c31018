/*
 * Base model that runs one network request per call and routes the result or failure back to a
 * presenter. loadData hands the request code and params to request. request asks onIntercept
 * whether to skip, builds the observable with doInBackground, checks connectivity, runs it through
 * the scheduler and result transformers, and feeds the string result to onSuccess. Every failure
 * path, synchronous or asynchronous, ends in onFailure, which notifies the presenter, logs, and
 * toasts a message chosen by exception type. After onDestroy nulls the fields, failures still log
 * and toast but no longer reach the presenter.
 */
package app.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import app.contract.DataContract;
import app.util.RxTransformers;
import app.util.ToastUtils;

import com.google.gson.JsonParseException;
import com.norvetec.tiboshi.app.MyApplication;
import com.norvetec.tiboshi.network.ApiException;
import com.norvetec.tiboshi.network.BaseObserver;
import com.norvetec.tiboshi.network.CommonHttpUtils;
import com.norvetec.tiboshi.network.HttpManager;

import timber.log.Timber;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

/**
 * 封装的基类网络请求类
 */

public abstract class BaseHttpModel<P extends DataContract.BaseDataView> implements DataContract.DataListener {

    /* 处理接口调用类 */
    public CommonHttpUtils httpUtils;

    /* Presenter层的持有类 */
    public P view;

    /* Http Body Key-Value */
    public Map<String, Object> params;

    /* Json解析器 */
    public Gson gson;

    /* RxJava http请求 */
    public HttpManager httpManager;

    /* 构造方法 */
    public BaseHttpModel(P view) {
        this.view = view;
        //新建CommonHttpUitils对象
        httpUtils = new CommonHttpUtils();
        //新建参数列表的HashMap对象
        params = new HashMap<>();
        //新建Json解析器
        gson = new GsonBuilder().create();
        //获取HttpManager实例
        httpManager = HttpManager.getInstance();
    }

    @Override
    public void loadData(int status, Map<String, Object> params) {
        // The params argument, not the params field, is what reaches request.
        request(status, params);
    }

    @SuppressWarnings("unchecked")
    private void request(final int status, Map<String, Object> params) {
        try {
            // A true return ends the request quietly: neither the success nor the failure callback
            // runs.
            if (onIntercept(status, params)) return;
            // The observable is built before the connectivity check, so doInBackground runs even
            // when offline; only the subscription is skipped.
            Observable<String> observable = doInBackground(status, params);
            if (isNetworkAvailable()) {
                observable
                        .compose(RxTransformers.applySchedulers())
                        .compose(RxTransformers.handleResult())
                        .subscribe(new BaseObserver<String>() {

                            @Override
                            public void onNext(String resStr) {
                                try {
                                    // An exception thrown by onSuccess fails the request; after
                                    // onDestroy it is only logged.
                                    BaseHttpModel.this.onSuccess(status, resStr);
                                } catch (Exception e) {
                                    if (view != null) BaseHttpModel.this.onFailure(status, e);
                                    else Timber.e(e);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Stamps the request code onto server errors, so they carry the
                                // same status as the failure callback.
                                if (e instanceof ApiException) {
                                    ((ApiException) e).setStatus(status);
                                }
                                BaseHttpModel.this.onFailure(status, e);
                            }

                        });
            } else {
                // An offline request fails at once with an ApiException whose message becomes the
                // toast text.
                onFailure(status, new ApiException(status, -400, "当前网络不可用"));
            }
        } catch (Exception e) {
            // Catches exceptions thrown synchronously while intercepting, building or subscribing,
            // so they are reported like request failures.
            onFailure(status, e);
        }
    }


    @Override
    public void onDestroy() {
        // Drops every reference; the model must not start new requests after this.
        gson = null;
        httpUtils = null;
        httpManager = null;
        params = null;
        view = null;
    }

    @Override
    public void onFailure(int status, Throwable e) {
        if (view != null) {
            // The presenter is told first, before logging and the toast.
            view.onDataFailure(status, e);
        }
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            Timber.tag("HTTP-Failure").e(apiException.toString());
        } else {
            Timber.tag("HTTP-Failure").e(e);
        }
        String errorMsg = "未知错误";
        // The first matching type decides the message, and any exception not listed keeps the
        // default text. For example, a SocketTimeoutException gets the timeout text and an
        // ApiException shows its own message.
        if (e instanceof UnknownHostException) {
            errorMsg = "网络不可用";
        } else if (e instanceof ApiException) {
            errorMsg = ((ApiException) e).getMessage();
        } else if (e instanceof JsonParseException
                || e instanceof ParseException
                || e instanceof JSONException) {
            errorMsg = "数据解析错误";
        } else if (e instanceof SocketTimeoutException) {
            errorMsg = "请求网络超时";
        } else if (e instanceof ConnectException) {
            errorMsg = "网络连接超时";
        } else if (e instanceof SSLHandshakeException) {
            errorMsg = "安全证书异常";
        }
        ToastUtils.showShort(errorMsg);
    }

    /**
     * Check the network for networkInfo
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network or when it is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public abstract Observable<String> doInBackground(int status, Map<String, Object> params);

    /**
     * 返回true时拦截本次请求
     */
    @Override
    public boolean onIntercept(int status, Map<String, Object> params) {
        // Lets every request through by default; override it to veto a request by status or
        // params.
        return false;
    }


    /**
     * Json解析方法
     */
    public <T> T parseJson(String json, Class<T> type) {
        try {
            // Logs and returns null instead of throwing on malformed JSON.
            return gson.fromJson(json, type);
        } catch (Exception e) {
            Timber.e(e);
        }
        return null;
    }

    /**
     * Json解析方法
     */
    public <T> List<T> parseJsonList(String json, Class<T> itemType) {
        try {
            // Builds the generic type List<itemType> at runtime, e.g. List<User> for User.class,
            // so Gson creates items of that class instead of maps.
            Type type = TypeToken.getParameterized(List.class, itemType).getType();
            return gson.fromJson(json, type);
        } catch (Exception e) {
            Timber.e(e);
        }
        return null;
    }

    /**
     * 返回成功结果回调方法
     */
    @SuppressWarnings("unchecked")
    @Override
    public abstract void onSuccess(int status, Object obj);
}
