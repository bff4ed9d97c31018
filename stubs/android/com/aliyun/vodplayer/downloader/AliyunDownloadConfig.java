// Stand-in for the Aliyun VOD SDK's download settings
// (com.aliyun.vodplayer.downloader.AliyunDownloadConfig): where files go and how many downloads
// run at once. The secret image path is kept but not needed: the stand-in downloads plain files.
package com.aliyun.vodplayer.downloader;

public class AliyunDownloadConfig {

    String secretImagePath;
    String downloadDir;
    int maxNums = 1;

    public void setSecretImagePath(String secretImagePath) {
        this.secretImagePath = secretImagePath;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public void setMaxNums(int maxNums) {
        this.maxNums = maxNums;
    }
}
