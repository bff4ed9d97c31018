/*
 * Sends form-encoded POST requests through one shared OkHttp client and hands back each response
 * body as an RxJava Observable. The server address can be redirected through a system property.
 * getInstance lazily builds the single HttpManager with double-checked locking. post resolves the
 * address through serverUrl and builds the Request at once, but the Callable only executes it when
 * the Observable is subscribed. A non-2xx reply reaches the subscriber as an ApiException on the
 * error path.
 */
package com.norvetec.tiboshi.network;

import io.reactivex.Observable;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求管理类 (OkHttp 3 + RxJava 2)
 * <p>
 * 服务器设置: Java 系统属性 {@value #SERVER_PROPERTY} (例如 "http://127.0.0.1:8080")。
 * 设置后, 每个 AppConfig 服务器地址的 scheme、host 和 port 都换成它的, 所有接口都发到这台服务器;
 * 未设置时使用 AppConfig 的地址。每次请求时读取, 所以可以在服务器启动后再设置。
 * <p>
 * 请求: POST 到 服务器地址 + "/" + 接口名, 参数以表单 (application/x-www-form-urlencoded, UTF-8)
 * 提交, 每个值为 String.valueOf(value), 值为 null 的参数不提交。HTTP 状态不是 2xx 时抛出
 * ApiException(0, HTTP状态码, HTTP消息)。
 */
public class HttpManager {

    /* 替换所有服务器地址的系统属性名 */
    public static final String SERVER_PROPERTY = "tiboshi.server";

    /**
     * The volatile is what makes the double-checked locking in getInstance work: a thread that
     * reads a non-null reference also sees the fully built client.
     */
    public static volatile HttpManager instance;

    public final OkHttpClient client;

    private HttpManager() {
        // All three 15-second timeouts apply to every call made through post.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                // This second check inside the lock stops two threads that both saw null from each
                // building their own client.
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * 服务器地址: 设置了系统属性时替换 scheme、host 和 port
     */
    public static HttpUrl serverUrl(String url) {
        // HttpUrl.get throws IllegalArgumentException for a malformed address, and the property
        // value read below is parsed the same way.
        HttpUrl base = HttpUrl.get(url);
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return base;
        }
        HttpUrl target = HttpUrl.get(server);
        // Only the scheme, host and port are taken from the property, so the base URL's path and
        // query survive. A property with no port gets its scheme's default, for example 80 for
        // http.
        return base.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
    }

    /**
     * POST 表单请求, 发射响应体字符串。请求在调用时生成, 订阅时执行
     */
    public Observable<String> post(String baseUrl, String path, Map<String, Object> params) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // A key mapped to null is left out of the form entirely rather than sent as the
                // text "null".
                if (entry.getValue() != null) {
                    body.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        // serverUrl runs here, when post is called, not at subscription. A property change made
        // between post and subscribe therefore does not reach this request.
        final Request request = new Request.Builder()
                .url(serverUrl(baseUrl).newBuilder().addPathSegment(path).build())
                .post(body.build())
                .build();
        // fromCallable defers the blocking execute to subscription and runs it on the subscribing
        // thread. Each new subscription sends the same request again.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // try-with-resources closes the response and releases its connection, including
                // when the ApiException is thrown.
                try (Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        throw new ApiException(0, response.code(), response.message());
                    }
                    return response.body().string();
                }
            }
        });
    }
}
