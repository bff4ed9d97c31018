// Stand-in for the Aliyun VOD SDK's download events
// (com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener). All are called on the main thread.
package com.aliyun.vodplayer.downloader;

import java.util.List;

public interface AliyunDownloadInfoListener {

    /** The tasks a prepare produced, one per quality. */
    void onPrepared(List<AliyunDownloadMediaInfo> infos);

    void onStart(AliyunDownloadMediaInfo info);

    /** Percent done, 0 to 100. */
    void onProgress(AliyunDownloadMediaInfo info, int percent);

    void onStop(AliyunDownloadMediaInfo info);

    void onCompletion(AliyunDownloadMediaInfo info);

    /** Queued until one of the running downloads ends. */
    void onWait(AliyunDownloadMediaInfo info);

    void onM3u8IndexUpdate(AliyunDownloadMediaInfo info, int index);

    void onError(AliyunDownloadMediaInfo info, int code, String msg, String requestId);
}
