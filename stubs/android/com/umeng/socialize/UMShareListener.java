// Stand-in for UMeng's share callback (com.umeng.socialize.UMShareListener).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    void onStart(SHARE_MEDIA platform);

    /** The share went out on the platform. */
    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    /** The user left the share without sharing. */
    void onCancel(SHARE_MEDIA platform);
}
