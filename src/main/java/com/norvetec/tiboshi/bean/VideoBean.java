/*
 * Carries what is needed to play one video: a VideoMetaBean with an id, a title and a cover URL, a
 * playAuth credential string, a display name, an image URL and the chapterMenu name. The top level
 * and the nested meta are separate objects, so videoMeta can be null even when playAuth is
 * present.
 */
package com.norvetec.tiboshi.bean;

/**
 * 视频播放信息 bean
 */
public class VideoBean {
    public VideoMetaBean videoMeta;
    /**
     * Stored as an opaque string. Nothing in this class checks, parses or refreshes it.
     */
    public String playAuth;
    public String videoName;
    public String downloadImageUrl;
    public String chapterMenu;//所属章节名

    public VideoMetaBean getVideoMeta() {
        return videoMeta;
    }

    public void setVideoMeta(VideoMetaBean videoMeta) {
        this.videoMeta = videoMeta;
    }

    public String getPlayAuth() {
        return playAuth;
    }

    public void setPlayAuth(String playAuth) {
        this.playAuth = playAuth;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getDownloadImageUrl() {
        return downloadImageUrl;
    }

    public void setDownloadImageUrl(String downloadImageUrl) {
        this.downloadImageUrl = downloadImageUrl;
    }

    public String getChapterMenu() {
        return chapterMenu;
    }

    public void setChapterMenu(String chapterMenu) {
        this.chapterMenu = chapterMenu;
    }

    /**
     * Static nested, so Gson or other code can create it without a VideoBean instance.
     */
    public static class VideoMetaBean {
        /**
         * A String, the same type as VideoDownloadBean.videoId, so the two can be compared with
         * equals.
         */
        public String videoId;
        public String title;
        public String coverURL;

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCoverURL() {
            return coverURL;
        }

        public void setCoverURL(String coverURL) {
            this.coverURL = coverURL;
        }
    }
}
