// Stand-in for the Aliyun VOD SDK's download task (com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo):
// one video in one quality, where it is fetched from and saved to, its size and state.
package com.aliyun.vodplayer.downloader;

public class AliyunDownloadMediaInfo {

    enum Status {
        Prepare,
        Wait,
        Start,
        Stop,
        Complete,
        Error
    }

    private final String vid;
    private final String quality;
    private final String title;
    private final String savePath;
    String url;
    volatile long size;
    volatile Status status = Status.Prepare;

    AliyunDownloadMediaInfo(String vid, String quality, String title, String savePath, String url) {
        this.vid = vid;
        this.quality = quality;
        this.title = title;
        this.savePath = savePath;
        this.url = url;
    }

    public String getVid() {
        return vid;
    }

    public String getQuality() {
        return quality;
    }

    public String getTitle() {
        return title;
    }

    public String getSavePath() {
        return savePath;
    }

    /** Size in bytes, known once the download has started. */
    public long getSize() {
        return size;
    }
}
