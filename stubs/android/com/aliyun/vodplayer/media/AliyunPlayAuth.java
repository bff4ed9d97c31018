// Stand-in for the Aliyun VOD SDK's play credential (com.aliyun.vodplayer.media.AliyunPlayAuth):
// which video (vid), its play auth, title, quality and format, built with its builder.
package com.aliyun.vodplayer.media;

public class AliyunPlayAuth {

    private final String vid;
    private final String playAuth;
    private final String title;
    private final String quality;
    private final String format;
    private final boolean encrypted;

    private AliyunPlayAuth(AliyunPlayAuthBuilder builder) {
        this.vid = builder.vid;
        this.playAuth = builder.playAuth;
        this.title = builder.title;
        this.quality = builder.quality;
        this.format = builder.format;
        this.encrypted = builder.isEncripted == 1;
    }

    public String getVid() {
        return vid;
    }

    public String getPlayAuth() {
        return playAuth;
    }

    public String getTitle() {
        return title;
    }

    public String getQuality() {
        return quality;
    }

    public String getFormat() {
        return format;
    }

    public boolean isEncripted() {
        return encrypted;
    }

    public static class AliyunPlayAuthBuilder {

        private String vid;
        private String playAuth;
        private String title;
        private String quality;
        private String format;
        private int isEncripted;

        public void setVid(String vid) {
            this.vid = vid;
        }

        public void setPlayAuth(String playAuth) {
            this.playAuth = playAuth;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public void setIsEncripted(int isEncripted) {
            this.isEncripted = isEncripted;
        }

        public AliyunPlayAuth build() {
            return new AliyunPlayAuth(this);
        }
    }
}
