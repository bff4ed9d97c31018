/*
 * Lazily created singleton over the video download table in "tbs_video.db", opened through
 * DatabaseUpgradeHelper. Queries build filters on the generated VideoDownloadBeanDao and compare
 * DownloadStatus with VideoDownloader's state constants. Most lookups also filter by the user id
 * and app id read from UserLoginCache each time a query is built. getVideoForCurrentUser matches
 * on the URL alone. getVideosByUrl and deleteVideosByUrl match the URL and app id for every user.
 * Inserts, updates and deletes go straight to the DAO.
 */
package app.util;

import app.db.VideoDownloadDaoMaster;

import com.norvetec.tiboshi.app.MyApplication;
import com.norvetec.tiboshi.bean.VideoDownloadBean;
import com.norvetec.tiboshi.dao.VideoDownloadBeanDao;

import java.util.List;

public class VideoDownloadManager {
    /**
     * Set by the first getInstance call and shared after that.
     */
    public static VideoDownloadManager instance;
    public final VideoDownloadBeanDao videoDao;
    public final UserLoginCache userConfig;
    /**
     * Opens the writable database during construction, so the first getInstance call pays for it.
     */
    public VideoDownloadManager() {
        MyApplication app = MyApplication.getInstance();
        DatabaseUpgradeHelper helper = new DatabaseUpgradeHelper(app, "tbs_video.db",
                null);
        videoDao = new VideoDownloadDaoMaster(helper.getWritableDatabase()).newSession().getVideoDownloadBeanDao();
        // Holds the cache object, not the ids; each query calls getUserID and getAppID again.
        userConfig = UserLoginCache.getInstance(app);
    }
    public static VideoDownloadManager getInstance() {
        // The unlocked check skips the lock once the instance exists; the check inside the lock
        // stops two threads from both constructing it.
        if (instance == null) {
            synchronized (VideoDownloadManager.class) {
                if (instance == null) {
                    instance = new VideoDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * True returns every non-completed row (downloading, paused and other states) sorted by status
     * ascending; false returns completed rows with no ordering.
     */
    public List<VideoDownloadBean> getDownloadList(boolean isUndone) {
        if (isUndone) {
            return videoDao.queryBuilder()
                    .where(VideoDownloadBeanDao.Properties.DownloadStatus.notEq(VideoDownloader.STATE_COMPLETED),
                            VideoDownloadBeanDao.Properties.UserId.eq(userConfig.getUserID()),
                            VideoDownloadBeanDao.Properties.AppId.eq(userConfig.getAppID()))
                    .orderAsc(VideoDownloadBeanDao.Properties.DownloadStatus)
                    .list();
        } else {
            return videoDao.queryBuilder()
                    .where(VideoDownloadBeanDao.Properties.DownloadStatus.eq(VideoDownloader.STATE_COMPLETED),
                            VideoDownloadBeanDao.Properties.UserId.eq(userConfig.getUserID()),
                            VideoDownloadBeanDao.Properties.AppId.eq(userConfig.getAppID()))
                    .list();
        }
    }

    /**
     * Same filter as getPausedVideos, ordered by descending DownloadTime.
     */
    public List<VideoDownloadBean> getPausedVideosDesc() {
        return videoDao.queryBuilder()
                .where(VideoDownloadBeanDao.Properties.DownloadStatus.eq(VideoDownloader.STATE_PAUSED),
                        VideoDownloadBeanDao.Properties.UserId.eq(userConfig.getUserID()),
                        VideoDownloadBeanDao.Properties.AppId.eq(userConfig.getAppID()))
                .orderDesc(VideoDownloadBeanDao.Properties.DownloadTime)
                .list();
    }
    /**
     * Same filter as the descending variant, but rows come back in whatever order the database
     * returns them.
     */
    public List<VideoDownloadBean> getPausedVideos() {
        return videoDao.queryBuilder()
                .where(VideoDownloadBeanDao.Properties.DownloadStatus.eq(VideoDownloader.STATE_PAUSED),
                        VideoDownloadBeanDao.Properties.UserId.eq(userConfig.getUserID()),
                        VideoDownloadBeanDao.Properties.AppId.eq(userConfig.getAppID()))
                .list();
    }

    /**
     * Searches every user and app for the URL and prefers the current user's row. Example: rows
     * for users 5 and 7, current user 7, returns user 7's row; with current user 9 it returns user
     * 5's row.
     */
    public VideoDownloadBean getVideoForCurrentUser(String url) {
        List<VideoDownloadBean> videos = videoDao.queryBuilder()
                .where(VideoDownloadBeanDao.Properties.Url.eq(url))
                .list();

        // Returns null when no row has this URL.
        if (videos.isEmpty()) {
            return null;
        }

        for (VideoDownloadBean video : videos) {
            if (userConfig.getUserID() == video.getUserId()) {
                return video;
            }
        }

        // Falls back to the first row when no row belongs to the current user.
        return videos.get(0);
    }

    public VideoDownloadBean findVideo(String url) {
        List<VideoDownloadBean> video = videoDao
                .queryBuilder()
                .where(VideoDownloadBeanDao.Properties.Url.eq(url),
                        VideoDownloadBeanDao.Properties.UserId.eq(userConfig.getUserID()),
                        VideoDownloadBeanDao.Properties.AppId.eq(userConfig.getAppID()))
                .list();
        // If several rows match, only the first is returned; with none, the result is null.
        return video.size() != 0 ? video.get(0) : null;
    }
    public List<VideoDownloadBean> getCompletedVideosByType(int typeId) {
        return videoDao.queryBuilder()
                .where(VideoDownloadBeanDao.Properties.DownloadStatus.eq(VideoDownloader.STATE_COMPLETED),
                        VideoDownloadBeanDao.Properties.TypeId.eq(typeId),
                        VideoDownloadBeanDao.Properties.UserId.eq(userConfig.getUserID()),
                        VideoDownloadBeanDao.Properties.AppId.eq(userConfig.getAppID()))
                .list();
    }
    /**
     * Same as the type query, filtered on GroupId instead; the order of the conditions does not
     * change the result.
     */
    public List<VideoDownloadBean> getCompletedVideosByGroup(int groupId) {
        return videoDao.queryBuilder()
                .where(VideoDownloadBeanDao.Properties.DownloadStatus.eq(VideoDownloader.STATE_COMPLETED),
                        VideoDownloadBeanDao.Properties.GroupId.eq(groupId),
                        VideoDownloadBeanDao.Properties.AppId.eq(userConfig.getAppID()),
                        VideoDownloadBeanDao.Properties.UserId.eq(userConfig.getUserID()))
                .list();
    }

    /**
     * Counts in the database without loading rows.
     */
    public long countDownloadingVideos() {
        return videoDao.queryBuilder()
                .where(VideoDownloadBeanDao.Properties.DownloadStatus.eq(VideoDownloader.STATE_DOWNLOADING),
                        VideoDownloadBeanDao.Properties.UserId.eq(userConfig.getUserID()),
                        VideoDownloadBeanDao.Properties.AppId.eq(userConfig.getAppID()))
                .count();
    }
    /**
     * Has no user filter, so it returns every user's rows for this URL within the current app.
     */
    public List<VideoDownloadBean> getVideosByUrl(String url) {
        return videoDao.queryBuilder()
                .where(VideoDownloadBeanDao.Properties.Url.eq(url),
                        VideoDownloadBeanDao.Properties.AppId.eq(userConfig.getAppID()))
                .list();
    }
    /**
     * True if the current user and app already have any row for this URL, whatever its status.
     */
    public boolean hasVideo(String url) {

        return videoDao.queryBuilder()
                .where(VideoDownloadBeanDao.Properties.Url.eq(url),
                        VideoDownloadBeanDao.Properties.UserId.eq(userConfig.getUserID()),
                        VideoDownloadBeanDao.Properties.AppId.eq(userConfig.getAppID()))
                .count() > 0;
    }
    /**
     * The argument is matched against CourseWareId.
     */
    public List<VideoDownloadBean> getCompletedVideosByCategory(int courseWareId) {
        return videoDao.queryBuilder()
                .where(VideoDownloadBeanDao.Properties.DownloadStatus.eq(VideoDownloader.STATE_COMPLETED),
                        VideoDownloadBeanDao.Properties.CourseWareId.eq(courseWareId),
                        VideoDownloadBeanDao.Properties.UserId.eq(userConfig.getUserID()),
                        VideoDownloadBeanDao.Properties.AppId.eq(userConfig.getAppID()))
                .list();
    }
    /**
     * Writes changes to an existing row, matched by the DAO's key.
     */
    public void updateVideo(VideoDownloadBean video) {
        videoDao.update(video);
    }

    public void deleteVideo(VideoDownloadBean video) {
        videoDao.delete(video);
    }
    /**
     * Adds a new row; it does not check whether the URL already has one, which hasVideo or
     * findVideo can do first.
     */
    public void saveVideo(VideoDownloadBean video) {
        videoDao.insert(video);
    }
    /**
     * Deletes the URL's rows for all users of the current app, one at a time.
     */
    public void deleteVideosByUrl(String url) {
        List<VideoDownloadBean> videos = getVideosByUrl(url);
        for (VideoDownloadBean video : videos) {
            videoDao.delete(video);
        }
    }
}
