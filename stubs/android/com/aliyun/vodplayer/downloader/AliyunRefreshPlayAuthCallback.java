// Stand-in for the Aliyun VOD SDK's auth refresh hook
// (com.aliyun.vodplayer.downloader.AliyunRefreshPlayAuthCallback): asked, off the main thread, for
// a fresh play credential when a video's play auth is missing or refused; null means none.
package com.aliyun.vodplayer.downloader;

import com.aliyun.vodplayer.media.AliyunPlayAuth;

public interface AliyunRefreshPlayAuthCallback {

    AliyunPlayAuth refreshPlayAuth(String vid, String quality, String format, String title, boolean encripted);
}
