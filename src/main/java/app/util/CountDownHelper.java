/*
 * Runs one shared countdown that restarts on each start call and forwards one-second ticks and the
 * finish to whichever listener is set at that moment.
 */
package app.util;

import android.os.CountDownTimer;

/**
 * 全局倒计时，每秒回调一次。监听在每次回调时读取，可在开始后再设置
 */
public class CountDownHelper {

    public static CountDownHelper instance;

    public CountDownTimer timer;

    public CountDownListener listener;

    public static CountDownHelper getInstance() {
        if (instance == null) {
            instance = new CountDownHelper();
        }
        return instance;
    }

    /* 开始倒计时，正在进行的倒计时会被取消 */
    public void start(long millisInFuture) {
        // Cancelling first leaves at most one timer calling back; a replaced timer never reaches
        // onFinish.
        cancel();
        // millisUntilFinished passed to onTick counts down from millisInFuture in steps of about
        // one second.
        timer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Clearing the field before the callback means a listener that calls start again
                // from onFinish keeps its new timer.
                timer = null;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    public void setListener(CountDownListener listener) {
        // Can be replaced or set to null at any time; null silences the callbacks but does not
        // stop the timer.
        this.listener = listener;
    }

    /* 取消倒计时，不再回调 */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface CountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
