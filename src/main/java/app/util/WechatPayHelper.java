/*
 * A lazily created singleton holds one result listener. pay builds an ERR_COMM response and posts
 * its delivery to the main looper, so the listener is always called after pay has returned, never
 * inside it. Nothing else in the class changes errCode.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import com.norvetec.tiboshi.bean.WechatPayBean;

/**
 * 微信支付：把下单参数交给微信，结果经 OnPayResultListener 回到页面。
 * No WeChat app takes part here, so a payment always comes back unpaid (ERR_COMM).
 */
public class WechatPayHelper {
    /** 支付失败 */
    public static final int ERR_COMM = -1;

    public static WechatPayHelper instance;

    public OnPayResultListener listener;

    public static WechatPayHelper getInstance() {
        // Double-checked creation: the second null test inside the lock stops two threads that
        // both passed the first test from creating two instances.
        if (instance == null) {
            synchronized (WechatPayHelper.class) {
                if (instance == null) {
                    instance = new WechatPayHelper();
                }
            }
        }
        return instance;
    }

    public void setOnPayResultListener(OnPayResultListener listener) {
        // Only one listener is kept. A later caller replaces the earlier one, and the reference
        // stays until it is replaced.
        this.listener = listener;
    }

    /**
     * 发起支付，结果稍后在主线程回调
     */
    public void pay(WechatPayBean.WeixinInfoBean payInfo) {
        final BaseResp resp = new BaseResp();
        resp.errCode = ERR_COMM;
        // listener is read when the posted task runs, not when pay is called. Whichever listener
        // is set at that moment gets the result, and none is called if it is null then.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onPayResult(resp);
            }
        });
    }

    /**
     * 支付结果，errCode: 0 成功，-1 失败，-2 取消
     */
    public static class BaseResp {
        public int errCode;
    }

    public interface OnPayResultListener {
        void onPayResult(BaseResp baseResp);
    }
}
