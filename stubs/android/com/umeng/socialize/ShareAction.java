// Stand-in for UMeng's share request (com.umeng.socialize.ShareAction). Sharing unlocks chapters,
// so like billing it never succeeds by itself: with no share platform on the device, open()
// reports the share as cancelled. Only a test's own call to setNextResult makes the next share
// report success on a platform.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    // Set only by a test; used by the next open() and then cleared.
    private static SHARE_MEDIA nextResult;

    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Opens the share board. The callback comes later on the main thread: cancelled, unless a
     * test has set a result for this share.
     */
    public void open() {
        final SHARE_MEDIA result = nextResult;
        nextResult = null;
        final SHARE_MEDIA platform = result != null ? result
                : (displayList.length > 0 ? displayList[0] : SHARE_MEDIA.WEIXIN);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null || activity.isFinishing()) {
                return;
            }
            listener.onStart(platform);
            if (result != null) {
                listener.onResult(platform);
            } else {
                listener.onCancel(platform);
            }
        });
    }

    /** For tests only: the next share reports success on this platform (null: cancelled). */
    public static void setNextResult(SHARE_MEDIA platform) {
        nextResult = platform;
    }
}
