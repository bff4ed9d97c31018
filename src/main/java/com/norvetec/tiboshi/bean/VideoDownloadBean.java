/*
 * Holds one downloaded video's record: the column-mapped fields, plus downloadSpeed, videoNum and
 * studyNum, which are used only at runtime. The long constructor takes exactly the column-mapped
 * fields in declaration order, while the no-arg constructor leaves everything at defaults. clone
 * gives a copy that shares no mutable state, because every field is a primitive, String, Long or
 * Boolean.
 */
package com.norvetec.tiboshi.bean;

/**
 * 视频下载记录, 由 VideoDownloadBeanDao 存入 VIDEO_DOWNLOAD_BEAN 表 (列名见各字段注释)
 */
public class VideoDownloadBean implements Cloneable {
    /* 主键, 列 _id */
    public Long id;
    /* 视频id (阿里云vid), 列 URL */
    public String videoId;
    /* 视频名称, 列 VIDEO_NAME */
    public String videoName;
    /* 视频封面, 列 VIDEO_IMAGE */
    public String videoImage;
    /* 播放凭证, 列 VIDEO_AUTH */
    public String videoAuth;
    /* 本地保存路径, 列 VIDEO_PATH */
    public String videoPath;
    /* 文件大小, 列 VIDEO_SIZE */
    public long videoSize;
    /* 下载状态: 0 完成, 1 下载中, 2 暂停/等待, 3 失败, 列 DOWNLOAD_STATUS */
    public int downloadState;
    /* 下载进度, 列 DOWNLOAD_PROGRESS */
    public int downloadProgress;
    /* 学习进度, 列 STUDY_PROGRESS */
    public int studyProgress;
    /* 课程名称, 列 COURSE_TITLE */
    public String courseTitle;
    /* 课程图片, 列 COURSE_IMAGE */
    public String courseImage;
    /* 课程id, 列 TYPE_ID */
    public int courseId;
    /* 课程是否有书, 列 HAS_BOOK */
    public Boolean hasBook;
    /* 书名, 列 BOOK_TITLE */
    public String bookTitle;
    /* 书的图片, 列 BOOK_IMAGE */
    public String bookImage;
    /* 书id, 列 COURSE_WARE_ID */
    public int bookId;
    /* 章节名称, 列 CHAPTER_TITLE */
    public String chapterTitle;
    /* 章节id, 列 GROUP_ID */
    public int chapterId;
    /* 科目id, 列 APP_ID */
    public int appId;
    /* 用户id, 列 USER_ID */
    public int userId;
    /* 下载时间, 列 DOWNLOAD_TIME */
    public long downloadTime;

    /* 以下不存库 */
    /* 下载速度 */
    public String downloadSpeed;
    /* 合并后的视频数 */
    public int videoNum;
    /* 合并后已学习的视频数 */
    public int studyNum;

    /**
     * Leaves id null, primitive fields at 0 and object fields at null. The caller sets whatever
     * the record needs afterwards.
     */
    public VideoDownloadBean() {
    }

    /**
     * Arguments follow the field declaration order and stop at downloadTime. On objects built this
     * way, downloadSpeed stays null and videoNum and studyNum stay 0.
     */
    public VideoDownloadBean(Long id, String videoId, String videoName, String videoImage, String videoAuth, String videoPath, long videoSize, int downloadState, int downloadProgress, int studyProgress, String courseTitle, String courseImage, int courseId, Boolean hasBook, String bookTitle, String bookImage, int bookId, String chapterTitle, int chapterId, int appId, int userId, long downloadTime) {
        this.id = id;
        this.videoId = videoId;
        this.videoName = videoName;
        this.videoImage = videoImage;
        this.videoAuth = videoAuth;
        this.videoPath = videoPath;
        this.videoSize = videoSize;
        // Stored as passed, with no check against the listed 0 to 3 states, so an out-of-range
        // value is kept as is.
        this.downloadState = downloadState;
        // Both progress values are plain ints with no range check here.
        this.downloadProgress = downloadProgress;
        this.studyProgress = studyProgress;
        this.courseTitle = courseTitle;
        this.courseImage = courseImage;
        this.courseId = courseId;
        this.hasBook = hasBook;
        this.bookTitle = bookTitle;
        this.bookImage = bookImage;
        this.bookId = bookId;
        this.chapterTitle = chapterTitle;
        this.chapterId = chapterId;
        this.appId = appId;
        this.userId = userId;
        this.downloadTime = downloadTime;
    }

    /**
     * Returns null while no key is assigned, so unboxing it to long without a null check throws
     * NullPointerException.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public String getVideoAuth() {
        return videoAuth;
    }

    public void setVideoAuth(String videoAuth) {
        this.videoAuth = videoAuth;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * A long, so sizes above Integer.MAX_VALUE fit. It is not derived from downloadProgress.
     */
    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public int getStudyProgress() {
        return studyProgress;
    }

    public void setStudyProgress(int studyProgress) {
        this.studyProgress = studyProgress;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCourseImage() {
        return courseImage;
    }

    public void setCourseImage(String courseImage) {
        this.courseImage = courseImage;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    /**
     * Can return null because the field is a boxed Boolean. Using it directly in an if condition
     * then throws NullPointerException on unboxing.
     */
    public Boolean getHasBook() {
        return hasBook;
    }

    public void setHasBook(Boolean hasBook) {
        this.hasBook = hasBook;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public String getBookImage() {
        return bookImage;
    }

    public void setBookImage(String bookImage) {
        this.bookImage = bookImage;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Stored as given. This class never stamps the time itself.
     */
    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    /**
     * A display string computed at runtime. It starts null on any record that is rebuilt rather
     * than actively downloading.
     */
    public String getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(String downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    /**
     * A runtime-only count that is not in the table. It stays 0 on a freshly built record until
     * code sets it.
     */
    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public int getStudyNum() {
        return studyNum;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    /**
     * 浅拷贝, 失败时返回 null
     */
    @Override
    public Object clone() {
        // super.clone copies every field as is. Since String, Long and Boolean are immutable,
        // reassigning or changing a field on the copy never alters the original. The result is an
        // Object, so callers cast it back to VideoDownloadBean.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
