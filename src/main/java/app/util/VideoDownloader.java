/*
 * Drives the video download SDK as a singleton and mirrors its progress into the app's download
 * records, which are kept through VideoDownloadManager and looked up by video ID.
 * prepareDownloadDir must run to give the SDK its directory, secret image file and concurrency
 * limit. saveVideoForCourse stores a paused record and calls prepareDownload. The SDK then reports
 * through infoListener: onPrepared starts the low-definition stream, and each later event writes a
 * state code and progress onto every record sharing that video ID. The auth refresh callback and
 * the info listener are registered together, on the first prepare or start.
 */
package app.util;

import androidx.collection.ArrayMap;

import android.os.Environment;

import app.api.video.VideoAuthApi;

import com.aliyun.vodplayer.downloader.AliyunDownloadConfig;
import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayer.downloader.AliyunRefreshPlayAuthCallback;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.norvetec.tiboshi.app.MyApplication;
import com.norvetec.tiboshi.bean.CourseIntentBean;
import com.norvetec.tiboshi.bean.VideoBean;
import com.norvetec.tiboshi.bean.VideoDownloadBean;

import timber.log.Timber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoDownloader {

    public static VideoDownloader instance;
    /**
     * An asset file copied into downloadDir whose path is handed to the SDK as its secret image
     * path.
     */
    public static final String ENCRYPTED_APP_FILE = "encryptedApp.dat";

    /**
     * The state for a download that has finished successfully
     **/
    public static final int STATE_COMPLETED = 0;
    /**
     * The state for a download that is in progress.
     */
    public static final int STATE_DOWNLOADING = 1;
    /**
     * The state for a download that is paused.
     **/
    public static final int STATE_PAUSED = 2;
    /**
     * The state for a download that has failed.
     **/
    public static final int STATE_FAILED = 3;

    /**
     * Passed to the SDK as its maximum number of parallel downloads.
     */
    public static final int MAX_CONCURRENT_DOWNLOADS = 3;


    /* Maintain a file path with the save directory */
    public String downloadDir;
    /* Maintain a instance with AliyunDownloadManager */
    public final AliyunDownloadManager downloadManager;

    public ArrayList<VideoDownloadBean> videoList;

    public DownloadListener downloadListener;

    /**
     * Supplies a fresh playAuth for a video when the SDK asks for one.
     **/
    public AliyunRefreshPlayAuthCallback refreshAuthCallback = (vid, quality, format, title, encripted)->{
        // Called by the SDK when it needs a new play auth. If VideoAuthApi returns nothing, null
        // is returned to the SDK.
        String playAuth = VideoAuthApi.getPlayAuth(vid);
        if(StringUtils.isEmpty(playAuth)){
            return null;
        }
        // The new auth carries the SDK's own vid, title, quality and format. The encrypted flag is
        // turned into 1 or 0.
        AliyunPlayAuth.AliyunPlayAuthBuilder builder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
        builder.setPlayAuth(playAuth);
        builder.setVid(vid);
        builder.setTitle(title);
        builder.setQuality(quality);
        builder.setFormat(format);
        builder.setIsEncripted(encripted?1:0);

        return builder.build();
    };

    /**
     * Filled in by configureDownloader and then applied to the manager.
     */
    public AliyunDownloadConfig downloadConfig;

    /**
     * Each callback fetches every record with the event's vid, sets its state, and saves it back.
     * So one SDK task can update several records, for example one per user or course.
     */
    public AliyunDownloadInfoListener infoListener = new AliyunDownloadInfoListener() {
        @Override
        public void onPrepared(List<AliyunDownloadMediaInfo> downloadMediaInfo) {
            // Only entries whose quality is "LD" are used, matching the quality requested in
            // prepareDownload.
            if(downloadMediaInfo!=null && downloadMediaInfo.size()>0){
                for(int i=0;i<downloadMediaInfo.size();i++){
                    AliyunDownloadMediaInfo infos = downloadMediaInfo.get(i);
                    if(infos.getQuality().equals("LD")){
                        // Automatically start and load
                        File file = new File(infos.getSavePath());

                        //本地文件已存在则标记为下载完成
                        if(file.exists()){
                            // The save path already holds a file, so the records are marked
                            // completed and nothing is downloaded. The return ends the whole
                            // callback, so entries after this one in the list are not examined.
                            List<VideoDownloadBean> videList = VideoDownloadManager.getInstance().getVideosByUrl(infos.getVid());
                            for(VideoDownloadBean vbean:videList){
                                vbean.setDownloadState(STATE_COMPLETED);
                                VideoDownloadManager.getInstance().updateVideo(vbean);
                            }

                            Timber.i("视频已下载: ".concat(infos.getTitle()));
                            return;
                        }
                        // The media is added to the manager's list before it is started.
                        downloadManager.addDownloadMedia(infos);
                        downloadManager.startDownloadMedia(infos);
                    }
                }
            }
        }

        @Override
        public void onStart(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
            // A new start resets progress to 0 and records the size and save path the SDK reports.
            List<VideoDownloadBean> videList = VideoDownloadManager.getInstance().getVideosByUrl(aliyunDownloadMediaInfo.getVid());
            for(VideoDownloadBean vbean:videList){
                vbean.setDownloadState(STATE_DOWNLOADING);
                vbean.setDownloadProgress(0);
                vbean.setVideoSize(aliyunDownloadMediaInfo.getSize());
                vbean.setVideoPath(aliyunDownloadMediaInfo.getSavePath());
                VideoDownloadManager.getInstance().updateVideo(vbean);
            }
            Timber.i("开始下载onStart: ".concat(aliyunDownloadMediaInfo.getTitle()));
        }

        @Override
        public void onProgress(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int percent) {
            // Sets the state back to downloading along with the percent, so a record paused in the
            // app shows downloading again on the next progress event.
            List<VideoDownloadBean> videList = VideoDownloadManager.getInstance().getVideosByUrl(aliyunDownloadMediaInfo.getVid());
            for(VideoDownloadBean vbean:videList){
                vbean.setDownloadProgress(percent);
                vbean.setDownloadState(STATE_DOWNLOADING);
                VideoDownloadManager.getInstance().updateVideo(vbean);
            }
            Timber.i("下载进度onProgress:-".concat(aliyunDownloadMediaInfo.getTitle()).concat("-")
                    .concat(String.valueOf(percent)));
        }

        @Override
        public void onStop(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
            // A stopped task is stored as paused, which is how resumeUnfinishedDownloads finds it
            // later.
            List<VideoDownloadBean> videList = VideoDownloadManager.getInstance().getVideosByUrl(aliyunDownloadMediaInfo.getVid());
            for(VideoDownloadBean vbean:videList){
                vbean.setDownloadState(STATE_PAUSED);
                VideoDownloadManager.getInstance().updateVideo(vbean);
            }
            Timber.i("下载停止onStop: ".concat(aliyunDownloadMediaInfo.getTitle()));
        }

        @Override
        public void onCompletion(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
            List<VideoDownloadBean> videList = VideoDownloadManager.getInstance().getVideosByUrl(aliyunDownloadMediaInfo.getVid());
            for(VideoDownloadBean vbean:videList){
                vbean.setDownloadState(STATE_COMPLETED);
                VideoDownloadManager.getInstance().updateVideo(vbean);
            }
            Timber.i("下载完成onCompletion: ".concat(aliyunDownloadMediaInfo.getTitle()));
        }

        @Override
        public void onWait(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
            // Waiting tasks are also stored as paused, so records cannot tell waiting from
            // stopped.
            List<VideoDownloadBean> videList = VideoDownloadManager.getInstance().getVideosByUrl(aliyunDownloadMediaInfo.getVid());
            for(VideoDownloadBean vbean:videList){
                vbean.setDownloadState(STATE_PAUSED);
                VideoDownloadManager.getInstance().updateVideo(vbean);
            }
            Timber.i("等待下载onWait: ".concat(aliyunDownloadMediaInfo.getTitle()));
        }

        // Index updates are ignored.
        @Override
        public void onM3u8IndexUpdate(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int index) {
            // m3u8 index file has been updated
        }

        @Override
        public void onError(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int code, String msg, String requestId) {
            // Any SDK error marks every record for the vid as failed. Only the code and message
            // are logged.
            List<VideoDownloadBean> videList = VideoDownloadManager.getInstance().getVideosByUrl(aliyunDownloadMediaInfo.getVid());
            for(VideoDownloadBean vbean:videList){
                vbean.setDownloadState(STATE_FAILED);
                VideoDownloadManager.getInstance().updateVideo(vbean);
            }
            Timber.i("下载错误onError: ".concat(" i=:").concat(String.valueOf(code)).concat(" ")
                    .concat(msg));
        }
    };


    /**
     * Obtain the VideoDownloader singleton.
     *
     * @return The VideoDownloader instance.
     */
    public static VideoDownloader getInstance() {
        // Creates the instance on the first call, checking again under the class lock.
        if (instance == null) {
            synchronized (VideoDownloader.class) {
                if (instance == null) {
                    instance = new VideoDownloader();
                }
            }
        }
        return instance;
    }

    public final UserLoginCache loginCache;

    /**
     * Builds only the paths and SDK handles. The SDK is not configured until prepareDownloadDir
     * runs.
     */
    public VideoDownloader() {
        this.downloadDir = MyApplication.getInstance().getExternalFilesDir(null).getAbsolutePath() + "/video/";
        this.downloadManager = AliyunDownloadManager.getInstance(MyApplication.getInstance());
        this.downloadConfig = new AliyunDownloadConfig();

        this.loginCache = UserLoginCache.getInstance(MyApplication.getInstance());
    }

    /**
     * Does nothing unless external storage reports MEDIA_MOUNTED. A missing directory is created
     * first. If creating it fails, the failure is logged and the SDK is left unconfigured.
     */
    public void prepareDownloadDir() {
        File outFile = new File(downloadDir);

        //判断是否存在SD卡
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if (sdCardExist) {
            //判断文件夹是否存在
            if (!outFile.exists()) {
                boolean success = outFile.mkdirs();
                if (success) {
                    configureDownloader(outFile);
                    Timber.i("download->文件夹创建成功");

                } else {
                    Timber.i("download->文件夹创建失败");

                }
            } else {
                configureDownloader(outFile);
            }
        }

    }

    public void stopDownload(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
        downloadManager.stopDownloadMedia(aliyunDownloadMediaInfo);
    }

    /**
     * Both passes run every time, so a vid can be both restarted and prepared again.
     */
    public void resumeUnfinishedDownloads() {
        // Unfinished SDK tasks are restarted first. Then every paused record is prepared again,
        // and onPrepared marks it completed if its file is still on disk or downloads it again if
        // not.
        final List<AliyunDownloadMediaInfo> unfinishedDownList = getUnfinishedDownloads();

        // The SDK may return null instead of an empty list.
        if (unfinishedDownList != null) {
            for (AliyunDownloadMediaInfo mediaInfo : unfinishedDownList) {
                startDownload(mediaInfo);
            }
        }

        //查询已暂停下载的列表，执行准备方法
        List<VideoDownloadBean> pausedVideoList = VideoDownloadManager.getInstance().getPausedVideosDesc();
        // Each paused record is sent through prepareDownload, and the outcome arrives later in
        // onPrepared.
        for(VideoDownloadBean vb:pausedVideoList){
            prepareDownload(vb);
        }
    }

    /**
     * Stops all unfinished SDK tasks in one call. The log shows their count, or null when the SDK
     * returned no list.
     */
    public void pauseUnfinishedDownloads() {
        List<AliyunDownloadMediaInfo> unfinishedDownList = getUnfinishedDownloads();

        if (unfinishedDownList != null && !unfinishedDownList.isEmpty()) {
            downloadManager.stopDownloadMedias(unfinishedDownList);
        }

        Timber.i("unfinishedDownListSize: %s", unfinishedDownList != null ? unfinishedDownList.size() : null);

    }

    /**
     * The asset is copied first so the secret image file exists when its path goes into the
     * config. The config is applied to the manager only after every field is set.
     */
    private void configureDownloader(File outFile) {
        copyEncryptedAppFromAssets();
        downloadConfig.setSecretImagePath(downloadDir + ENCRYPTED_APP_FILE);
        downloadConfig.setDownloadDir(outFile.getAbsolutePath());
        downloadConfig.setMaxNums(MAX_CONCURRENT_DOWNLOADS);//最大下载数
        downloadManager.setDownloadConfig(downloadConfig);
    }

    /**
     * Function is used to copy assets file to the SD
     */
    private void copyEncryptedAppFromAssets() {
        // Rewrites the file on each call, copying the asset in 1024-byte chunks. An IOException is
        // only logged, so configuration carries on even if the copy failed.
        try {
            //初始化获取到这个文件
            File file = new File(downloadDir + ENCRYPTED_APP_FILE);
            //将Assets中的文件转换为InputStream
            InputStream is = MyApplication.getInstance().getAssets().open(ENCRYPTED_APP_FILE);
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int count;
            while ((count = is.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
            is.close();
            fos.close();
        } catch (IOException e) {
            Timber.i("copyAssetsToSD->".concat(e.getMessage()));
        }
    }

    public List<AliyunDownloadMediaInfo> getUnfinishedDownloads() {
        return downloadManager.getUnfinishedDownload();
    }

    //构建vid与下载信息的映射,列表为空时返回null
    public ArrayMap<String,AliyunDownloadMediaInfo> buildMediaMap(boolean downloading){
        // true reads the SDK's downloading list, and false reads its unfinished list. If two
        // entries share a vid, the one later in the list wins.
        ArrayMap<String,AliyunDownloadMediaInfo> mediaMap = null;
        List<AliyunDownloadMediaInfo> mediaList;

        if(downloading){
            mediaList = getDownloadingList();
        }else{
            mediaList = getUnfinishedDownloads();
        }

        if(mediaList!=null && !mediaList.isEmpty()){

            mediaMap = new ArrayMap<>();
            for(AliyunDownloadMediaInfo mediaInfo:mediaList){
                mediaMap.put(mediaInfo.getVid(),mediaInfo);
            }
        }

        return mediaMap;
    }

    //读取正在下载的列表
    private List<AliyunDownloadMediaInfo> getDownloadingList() {
        return downloadManager.getDownloadingMedias();
    }

    /**
     * The refresh callback doubles as a marker: the listener is added only while no callback is
     * set, so events are not delivered to infoListener twice.
     */
    public void prepareDownload(VideoDownloadBean video) {
        if(downloadManager.getAuthRefreshCallback()==null){
            downloadManager.setRefreshAuthCallBack(refreshAuthCallback);
            downloadManager.addDownloadInfoListener(infoListener);
        }

        // The auth comes from the video ID and play auth saved on the record, with quality fixed
        // to LD.
        AliyunPlayAuth.AliyunPlayAuthBuilder builder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
        builder.setVid(video.getVideoId());
        builder.setQuality("LD");
        builder.setPlayAuth(video.getVideoAuth());

        AliyunPlayAuth aliyunPlayAuth = builder.build();

        // Preparation is asynchronous, and its result arrives in infoListener.onPrepared.
        downloadManager.prepareDownloadMedia(aliyunPlayAuth);
    }

    /**
     * Registers the callback and listener the same way as prepareDownload, then adds and starts
     * the media.
     */
    public void startDownload(AliyunDownloadMediaInfo downloadMediaInfo) {
        if(downloadManager.getAuthRefreshCallback()==null){
            downloadManager.setRefreshAuthCallBack(refreshAuthCallback);
            downloadManager.addDownloadInfoListener(infoListener);
        }
        downloadManager.addDownloadMedia(downloadMediaInfo);
        downloadManager.startDownloadMedia(downloadMediaInfo);
    }

    /**
     * Removes the task from the SDK only. The app's records are not changed here.
     */
    public void removeDownload(AliyunDownloadMediaInfo info){
        downloadManager.removeDownloadMedia(info);
    }

    /**
     * Mirrors the SDK's info callbacks one for one.
     */
    public interface DownloadListener {

        /**
         * {@link AliyunDownloadInfoListener#onStart}
         */
        void onStart(AliyunDownloadMediaInfo info);

        /**
         * {@link AliyunDownloadInfoListener#onCompletion}
         */
        void onCompletion(AliyunDownloadMediaInfo info);

        /**
         * {@link AliyunDownloadInfoListener#onError}
         */
        void onError(AliyunDownloadMediaInfo info, int code, String msg, String requestId);

        /**
         * {@link AliyunDownloadInfoListener#onStop}
         */
        void onStop(AliyunDownloadMediaInfo info);

        /**
         * {@link AliyunDownloadInfoListener#onWait}
         */
        void onWait(AliyunDownloadMediaInfo info);

        /**
         * {@link AliyunDownloadInfoListener#onProgress}
         */
        void onProgress(AliyunDownloadMediaInfo info, int progress);
    }

    public void setDownloadListener(DownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * Returns true when a record was created or copied for the current user. A copied
     * record has its study progress reset and is not prepared for download again. A record already
     * owned by the current user is left unchanged.
     */
    public boolean saveVideoForCourse(VideoBean videoBean, CourseIntentBean intentBean){
        // The lookup is by video ID for the current user.
        VideoDownloadBean videoDownloadBean = VideoDownloadManager.getInstance().getVideoForCurrentUser(videoBean.getVideoMeta().getVideoId());

        // A new record is assembled from the video and the course context and starts as paused, so
        // resumeUnfinishedDownloads will prepare it again if needed.
        if(videoDownloadBean == null){
            videoDownloadBean = new VideoDownloadBean();
            videoDownloadBean.setVideoId(videoBean.getVideoMeta().getVideoId());
            videoDownloadBean.setVideoName(videoBean.getVideoName());
            videoDownloadBean.setVideoImage(videoBean.getVideoMeta().getCoverURL());
            videoDownloadBean.setVideoAuth(videoBean.getPlayAuth());

            videoDownloadBean.setCourseTitle(intentBean.getCourseName());
            videoDownloadBean.setCourseId(intentBean.getCourseID());
            videoDownloadBean.setCourseImage(intentBean.getCourseImage());

            videoDownloadBean.setHasBook(intentBean.isHasBook());
            videoDownloadBean.setBookTitle(intentBean.getBookName());
            videoDownloadBean.setBookId(intentBean.getBookID());
            videoDownloadBean.setBookImage(videoBean.getDownloadImageUrl());

            videoDownloadBean.setChapterTitle(intentBean.getChapterName());
            videoDownloadBean.setChapterId(intentBean.getChapterID());

            videoDownloadBean.setDownloadState(STATE_PAUSED);
            // App ID and user ID come from the login cache, which must hold the current user's
            // info.
            videoDownloadBean.setAppId(this.loginCache.getAppID());
            videoDownloadBean.setUserId(this.loginCache.getUserID());

            VideoDownloadManager.getInstance().saveVideo(videoDownloadBean);

            //将视频列表添加到下载列表
            prepareDownload(videoDownloadBean);

            return true;

        }else{
            // The found record belongs to another user, so it is saved again under the current
            // user with study progress set to 0.
            if(this.loginCache.getUserID() != videoDownloadBean.getUserId()){
                videoDownloadBean.setUserId(this.loginCache.getUserID());
                videoDownloadBean.setStudyProgress(0);
                videoDownloadBean.setId(null);
                VideoDownloadManager.getInstance().saveVideo(videoDownloadBean);

                return true;
            }

            return false;
        }
    }

    /**
     * Counts the records created or copied. For example, three videos of which one is already
     * owned by the current user return 2.
     */
    public int saveCourseVideos(Map<String,Object> videoMap, List<VideoBean> videoList, CourseIntentBean intentBean) {
        int videoEffectedCount = 0;
        for(VideoBean videoBean:videoList){
            // The chapter ID is looked up by the video's chapter menu text. A missing entry gives
            // 0, and a present value must be an Integer for the cast.
            Object videoChapterID = videoMap.get(videoBean.getChapterMenu());

            // The same intentBean is overwritten for each video, so after the loop it holds the
            // last video's chapter.
            intentBean.setChapterName(videoBean.getChapterMenu());
            intentBean.setChapterID(videoChapterID != null ? (int) videoChapterID : 0);

            boolean effected = saveVideoForCourse(videoBean,intentBean);
            if(effected)videoEffectedCount++;
        }

        return videoEffectedCount;
    }

    /**
     * Restarts each unfinished SDK task that still has a record and stops those without one. Any
     * exception in the loop is logged and ends the pass.
     */
    public void autoDownloadVideos() {
        List<AliyunDownloadMediaInfo> unfinishedDownList = getUnfinishedDownloads();

        if(unfinishedDownList == null) return;

        try{
            for (AliyunDownloadMediaInfo mediaInfo : unfinishedDownList) {

                //如果视频列表没有此视频,但是在下载队列中此视频优在下载
                if(VideoDownloadManager.getInstance().hasVideo(mediaInfo.getVid())){
                    startDownload(mediaInfo);
                }else{
                    stopDownload(mediaInfo);
                }
            }

            Timber.i("视频自动下载");
        }catch (Exception e){

            Timber.e(e,"自动下载崩了: %s",e.getMessage());
        }

    }
}
