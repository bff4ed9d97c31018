/*
 * Provides two RxJava transformers for HTTP calls. One runs the upstream work on the io scheduler
 * and delivers results on the Android main thread. The other turns a JSON reply body into the text
 * of its data field, or into an ApiException error. handleResult does no thread switching of its
 * own: its map runs on whatever thread the stream is on at that point. Callers usually compose it
 * alongside applySchedulers.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import app.config.AppConfig;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.app.MyApplication;
import com.norvetec.tiboshi.mvp.ui.activity.SystemMaintenanceActivity;

import com.norvetec.tiboshi.network.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * RxJava 公用转换
 */
public class RxTransformers {

    /**
     * 线程切换: io线程请求, 主线程回调
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn decides where the request itself runs. observeOn then moves every
                // onNext and onError to the main thread, so subscribers can touch views directly.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 解析服务器返回: {"status":200,"msg":"...","data":...}
     * status 为 200 时发射 data: 字符串原样, 对象和数组为其JSON文本, 没有或为null时为空字符串;
     * 其他 status 抛出 ApiException(0, status, msg), 请求编号由 BaseHttpModel 写入;
     * status 408 (系统维护) 还会打开 SystemMaintenanceActivity, 时间取自 data
     */
    public static ObservableTransformer<String, String> handleResult() {
        return new ObservableTransformer<String, String>() {
            @Override
            public ObservableSource<String> apply(Observable<String> upstream) {
                return upstream.map(new Function<String, String>() {
                    @Override
                    public String apply(String body) throws Exception {
                        // A body that is not valid JSON makes this constructor throw
                        // JSONException, which map turns into onError instead of an emitted value.
                        JSONObject json = new JSONObject(body);
                        // optInt gives 0 when status is absent or not numeric, so such a reply
                        // ends up in the ApiException branch below.
                        int status = json.optInt("status");
                        if (status == 408) { // 系统维护: 打开维护页, 带上回复给的时间; 排在调用方的错误处理之后, 盖住它打开的页面
                            final String time = json.optString("data");
                            // The activity start is queued on the main thread because this map may
                            // be running on an io thread.
                            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                                Context app = MyApplication.getInstance();
                                // Starting from the Application context requires
                                // FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK removes the app's existing
                                // activities, so the maintenance page is left alone in its task.
                                app.startActivity(new Intent(app, SystemMaintenanceActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                        .putExtra(app.getString(R.string.intent_tag_time), time));
                            });
                        }
                        // A 408 reply also reaches this throw, so subscribers still receive an
                        // error after the maintenance page has been queued.
                        if (status != AppConfig.successCode) {
                            throw new ApiException(0, status, json.optString("msg"));
                        }
                        Object data = json.opt("data");
                        // opt returns JSONObject.NULL for an explicit null. So "data":{"a":1}
                        // emits {"a":1}, "data":"x" emits x, and "data":null or a missing key
                        // emits "".
                        return data == null || data == JSONObject.NULL ? "" : data.toString();
                    }
                });
            }
        };
    }
}
