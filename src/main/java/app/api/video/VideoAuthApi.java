package app.api.video;

import app.util.VideoDownloadManager;

import com.norvetec.tiboshi.bean.VideoDownloadBean;

/**
 * 视频播放凭证，下载器刷新playAuth时同步调用
 */
public class VideoAuthApi {

    /**
     * 返回该视频下载记录中保存的playAuth，没有记录时返回null
     */
    public static String getPlayAuth(String vid) {
        VideoDownloadBean video = VideoDownloadManager.getInstance().getVideoForCurrentUser(vid);
        return video != null ? video.getVideoAuth() : null;
    }
}
