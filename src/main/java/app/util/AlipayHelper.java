/*
 * Builds and launches Alipay app payments and reports the outcome through a PayCallback. A caller
 * gets the shared helper with getInstance, registers a callback with setCallback, then calls pay
 * with a parameter map that holds a "sign" entry. pay assembles the query string, runs the
 * blocking PayTask.payV2 on a new thread and posts the raw result to handler, which wraps it in
 * PayResult and invokes the callback. buildSignedContent and RsaSigner produce a signature over
 * sorted, unencoded parameters, while parseSignedParams splits an already signed query string back
 * into such a map.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import logging.core.ErrorLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ALL")
public class AlipayHelper {
    public final static String EMPTY_STRING = "";

    /**
     * Shared instance created lazily by getInstance; its activity is replaced on every getInstance
     * call.
     */
    public static AlipayHelper instance;
    public Activity activity;
    /**
     * Must be set through setCallback before pay, because every outcome path, including the early
     * failures, calls it directly.
     */
    public PayCallback callback;

    public AlipayHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Splits a signed URL such as "pay?a=1&b=x%20y&sign=ab%2B" into {a=1, b=x y, sign=ab%2B}. The
     * sign value is everything after "sign=", taken verbatim. The text between "?" and "sign=" is
     * URL-decoded once, then split on '&' and '='.
     */
    private HashMap<String, String> parseSignedParams(String alipayString) {
        ErrorLogger.debug(alipayString);
        int signIndex = alipayString.indexOf("sign=");
        String sign = alipayString.substring(signIndex).replace("sign=", "");

        // With no '?' in the string, indexOf gives -1, so the query starts at index 0.
        int question = alipayString.indexOf("?");
        // signIndex - 1 drops the '&' that precedes "sign=".
        alipayString = alipayString.substring(question + 1, signIndex - 1);
        try {
            String[] strings = URLDecoder.decode(alipayString, "UTF-8").split("&");

            HashMap<String, String> map = new HashMap<>();
            for (String string : strings) {
                String[] temp = string.split("=");

                // A pair without '=' maps to the empty string, and only the text between the first
                // and second '=' is kept as the value.
                map.put(temp[0], temp.length > 1 ? temp[1] : EMPTY_STRING);
            }
            map.put("sign", sign);


            return map;
        } catch (UnsupportedEncodingException e) {
            ErrorLogger.logError(e);

            return null;
        }
    }

    /**
     * Double-checked lazy creation; the activity is overwritten on every call so that PayTask uses
     * the most recently passed activity.
     */
    public static AlipayHelper getInstance(Activity activity) {
        if (instance == null)
            synchronized (AlipayHelper.class) {
                if (instance == null) {
                    instance = new AlipayHelper(activity);
                }
            }
        instance.activity = activity;
        return instance;
    }

    /**
     * o must be a Map<String, String>. Its "sign" entry is removed from the caller's own map,
     * URL-encoded and appended last, after buildQuery has joined the remaining entries in the
     * map's iteration order.
     */
    public void pay(Object o) {
        Map<String, String> paramsMap = (Map<String, String>) o;
        if (paramsMap == null) {
            // A null map is reported as a failure at once, and no payment thread is started.
            callback.onResult(false);
            return;
        }

        String sign = paramsMap.remove("sign");
        String signEncoded = EMPTY_STRING;
        try {
            signEncoded = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            callback.onResult(false);
            ErrorLogger.logError(e);

            return;
        }

        final String unSignContent = buildQuery(paramsMap);
        final String signedContent = unSignContent + "&" + "sign=" + signEncoded;

        // payV2 blocks until the payment flow ends, so it runs on its own thread and hands its
        // result map to handler as MSG_PAY instead of calling the callback itself.
        final Runnable payRunnable = () -> {
            final PayTask alipay = new PayTask(activity);
            final Map<String, String> result = alipay.payV2(signedContent, true);

            Message msg = new Message();
            msg.what = MSG_PAY;
            msg.obj = result;

            handler.sendMessage(msg);
        };

        final Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Joins entries as key=URL-encoded value separated by '&', with no trailing separator. The map
     * needs at least one entry, since an empty map makes keys.get(-1) throw.
     */
    private String buildQuery(Map<String, String> params) {
        final List<String> keys = new ArrayList<>(params.keySet());

        StringBuilder content = new StringBuilder();
        for (int i = 0; i < keys.size() - 1; i++) {
            final String key = keys.get(i);
            final String value = params.get(key);

            content.append(formatParam(key, value, true));
            content.append("&");
        }
        final String key = keys.get(keys.size() - 1);
        final String value = params.get(key);
        content.append(formatParam(key, value, true));

        return content.toString();
    }

    /**
     * Sorts the keys and joins them as raw key=value pairs, so {b=2, a=1} gives "a=1&b=2". It
     * signs that string with RsaSigner and returns only the URL-encoded signature, not the
     * content. The map must be non-empty.
     */
    public String buildSignedContent(Map<String, String> params, String rsaKey, boolean rsa2) {
        final List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);

        StringBuilder content = new StringBuilder();
        for (int i = 0; i < keys.size() - 1; i++) {
            final String key = keys.get(i);
            final String value = params.get(key);

            content.append(formatParam(key, value, false));
            content.append("&");
        }

        final String key = keys.get(keys.size() - 1);
        final String value = params.get(key);
        content.append(formatParam(key, value, false));

        final String unSignContent = content.toString();

        final String sign = RsaSigner.signRsa(unSignContent, rsaKey, rsa2);

        String signEncoded = EMPTY_STRING;
        try {
            signEncoded = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ErrorLogger.logError(e);
        }

        return signEncoded;
    }

    /**
     * Values are encoded with URLEncoder, so ("total", "1 0", true) gives "total=1+0". The key is
     * never encoded, and the raw value is used if UTF-8 is unsupported.
     */
    private String formatParam(String key, String value, boolean isUrlEncoder) {
        final StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append("=");

        if (isUrlEncoder) {
            try {
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(value);
            }
        } else {
            sb.append(value);
        }

        return sb.toString();
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public interface PayCallback {
        void onResult(boolean success);
    }

    /**
     * Message code for payment results posted from the payment thread.
     */
    public static final int MSG_PAY = 1;

    /**
     * 支付宝支付业务结果
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler constructor binds to the looper of the thread that
            // constructs the helper, so the callback runs on that thread. A "6001" status triggers
            // no callback at all; "9000" reports success and any other status reports failure.
            switch (msg.what) {
                case MSG_PAY:
                    final PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultStatus = payResult.getResultStatus();
                    if (!resultStatus.equals("6001"))
                        getCallback(AlipayHelper.this).onResult(TextUtils.equals(resultStatus, "9000"));

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Holds the three known entries of the payV2 result map. Other keys are ignored, and a null
     * map leaves all fields null.
     */
    public class PayResult {
        public String resultStatus;
        public String result;
        public String memo;

        public PayResult(Map<String, String> rawResult) {
            if (rawResult == null) {
                return;
            }

            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo
                    + "};result={" + result + "}";
        }

        /**
         * @return the resultStatus
         */
        public String getResultStatus() {
            return resultStatus;
        }

        /**
         * @return the memo
         */
        public String getMemo() {
            return memo;
        }

        /**
         * @return the result
         */
        public String getResult() {
            return result;
        }
    }

    public static PayCallback getCallback(AlipayHelper alipayHelper) {
        return alipayHelper.callback;
    }
}
