/*
 * Supplies the download and offline video lists and their live speed figures. The mode given to
 * the constructor picks the data: 0 shows downloads grouped by course under a summary row, 1 to 4
 * show completed videos selected by targetId, and 5 shows tasks in progress. While started, a
 * Handler reruns SpeedTask every second, pushing the summary (mode 0) or the refreshed list (mode
 * 5) to the view. Speed is a file's growth between two ticks, the earlier size kept in lastBytes
 * or lastPositionCache.
 */
package app.presenter2;

import androidx.collection.ArrayMap;

import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.SparseArray;

import app.base.BasePresenter;
import app.contract.DataContract;
import app.util.CacheFileManager;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.VideoDownloadManager;
import app.util.VideoDownloader;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.norvetec.tiboshi.bean.VideoDownloadBean;
import com.norvetec.tiboshi.mvp.ui.activity.VideoDownloadActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * 下载和离线 视频列表
 */
public class VideoDownloadPresenter extends BasePresenter<VideoDownloadActivity, DataContract.DataListener> {

    /**
     * Created on the first startSpeedTimer; stopSpeedTimer does nothing while it is still null.
     */
    public Handler handler;
    public SpeedTask speedTask;
    /**
     * Selects the list source in loadList and the branch taken by deleteSelected, mergeByGroup,
     * calcSpeed and SpeedTask; values 0 to 5.
     */
    public int mode;
    public int targetId;
    public StatFs statFs;
    public File downloadDir;
    /**
     * Mode 0 only: created from the first path given to calcSpeed and reused on every later tick.
     */
    public File currentFile = null;
    /**
     * Mode 0 size from the previous tick; 0 means no baseline yet, so the next reading is only
     * stored.
     */
    public long lastBytes = 0;
    /**
     * Mode 5 only, keyed by the video path without its extension: the File to measure and its size
     * at the last tick.
     */
    public ArrayMap<String, File> fileCache;
    public ArrayMap<String, Long> lastPositionCache;

    public VideoDownloadPresenter(VideoDownloadActivity view, int mode, int targetId) {
        super(view);
        this.mode = mode;
        this.targetId = targetId;

        // Mode 5 gets the per-file speed caches and the other modes get the storage fields used by
        // describeStorage, so each set stays null in the other case.
        if (this.mode == 5) {
            fileCache = new ArrayMap<>();
            lastPositionCache = new ArrayMap<>();
        } else {
            statFs = new StatFs(Environment.getDataDirectory().getPath());
            downloadDir = new File(VideoDownloader.getInstance().downloadDir);

        }
    }

    @Override
    public DataContract.DataListener createModel() {
        // No model: data comes from the download singletons, so this presenter never calls
        // loadData.
        return null;
    }

    @Override
    public void onDestroy() {
        // Pending SpeedTask runs are removed before the fields they use are cleared.
        stopSpeedTimer();
        handler = null;
        speedTask = null;
        currentFile = null;
        fileCache = null;
        lastPositionCache = null;
        super.onDestroy();
    }

    public List<VideoDownloadBean> loadList(){
        // Stays null for a mode outside 0 to 5, which is then what the method returns.
        List<VideoDownloadBean> maps = null;
        switch (mode) {
            case 0:
                maps = VideoDownloadManager.getInstance().getDownloadList(false);
                // Built before grouping; null when nothing is downloading, and that stops the
                // speed timer in both branches below.
                VideoDownloadBean downloadBean = buildSummary();
                if (maps.isEmpty()) {
                    if (downloadBean != null) {
                        maps.add(downloadBean);
                    } else {
                        stopSpeedTimer();
                    }
                } else {
                    //合并同组的课程
                    mergeByGroup(maps);
                    if (downloadBean != null) {
                        maps.add(0, downloadBean);
                    } else {
                        stopSpeedTimer();
                    }
                }
                break;
            case 1:
                List<VideoDownloadBean> searchList = VideoDownloadManager.getInstance().getCompletedVideosByType(targetId);
                mergeByGroup(searchList);
                return searchList;
            case 2:
            case 3:
                // Mode 3 fetches by type and mode 2 by category; both are then grouped by chapter.
                List<VideoDownloadBean> chapList = mode == 3 ? VideoDownloadManager.getInstance().getCompletedVideosByType(targetId) : VideoDownloadManager.getInstance().getCompletedVideosByCategory(targetId);
                mergeByGroup(chapList);
                return chapList;
            case 4:
                return VideoDownloadManager.getInstance().getCompletedVideosByGroup(targetId);
            case 5:
                //正在下载
                List<VideoDownloadBean> beans = VideoDownloadManager.getInstance().getDownloadList(true);
                if (beans.isEmpty()) {
                    stopSpeedTimer();
                } else {
                    //只计算前三个的下载速度
                    int size = 3;
                    // At most the first three beans get a speed, stopping at the first bean not in
                    // state 1; the end check stops shorter lists, so with two beans it runs i = 0
                    // and i = 1, then breaks.
                    for (int i = 0; i < size; i++) {
                        VideoDownloadBean bean = beans.get(i);
                        if (bean.getDownloadState() != 1) {
                            break;
                        }
                        bean.setDownloadSpeed(calcSpeed(bean.getVideoPath()));
                        beans.set(i, bean);
                        if (i == beans.size() - 1) {
                            break;
                        }
                    }
                }
                return beans;
        }

        return maps;
    }

    /**
     * 显示存储空间状态
     */
    public String describeStorage() {
        // Free space is available blocks times block size, for example 1000 blocks of 4096 bytes
        // give 4096000 bytes.
        long availableBytes = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
        long sdSize = CacheFileManager.getInstance().getFileSize(downloadDir);
        String availableSize = CacheFileManager.getInstance().formatSize(availableBytes);
        return "已缓存" + CacheFileManager.getInstance().formatSize(sdSize) + ", 剩余" + availableSize + "可用";
    }

    /**
     * 开启下载速度的定时器
     */
    public void startSpeedTimer() {
        if (handler == null) {
            // A no-argument Handler posts to the Looper of the calling thread, so SpeedTask runs
            // on the thread that first started the timer.
            handler = new Handler();
            speedTask = new SpeedTask();
        }
        // Schedules one run only; the timer repeats because SpeedTask calls this method again on
        // each tick.
        handler.postDelayed(speedTask, 1000);
    }

    /**
     * 关闭下载速度的定时器
     */
    public void stopSpeedTimer() {
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(speedTask);
        // Clearing the baseline makes the first mode-0 reading after a restart store a size
        // instead of reporting a jump.
        lastBytes = 0;
    }

    /*****************************************item 操作相关************************************************/

    public void deleteSelected(HashSet<Integer> items, List<VideoDownloadBean> beans) {
        //升序排序，从后往前删除
        List<Integer> positions = new ArrayList(items);
        // Walking the sorted positions from the end keeps lower indices valid while rows are
        // removed: for {1, 4}, row 4 goes first, then row 1.
        Collections.sort(positions);
        ArrayMap<String, AliyunDownloadMediaInfo> downloadMediaMap = VideoDownloader.getInstance().buildMediaMap(true);
        switch (mode) {
            case 0:
                stopSpeedTimer();
                for (int i = positions.size() - 1; i >= 0; i--) {
                    VideoDownloadBean beanItem = beans.get(positions.get(i));
                    List<VideoDownloadBean> pauseDownloadList = null;
                    // A row in state 0 stands for a course group, so every video of that course id
                    // is removed; any other row, such as the state-1 summary, removes all
                    // downloads in progress.
                    if (beanItem.getDownloadState() == 0) {
                        pauseDownloadList = VideoDownloadManager.getInstance().getCompletedVideosByType(beanItem.getCourseId());
                    } else {
                        pauseDownloadList = VideoDownloadManager.getInstance().getDownloadList(true);
                    }
                    removeEntries(pauseDownloadList, downloadMediaMap);
                    beans.remove((int) positions.get(i));
                }
                startSpeedTimer();
                break;
            case 1:
                for (int i = positions.size() - 1; i >= 0; i--) {
                    VideoDownloadBean beanItem = beans.get(positions.get(i));
                    // Mode 1 rows are book groups, so the videos of the row's book id are looked
                    // up by category and removed.
                    List<VideoDownloadBean> list = VideoDownloadManager.getInstance().getCompletedVideosByCategory(beanItem.getBookId());
                    removeEntries(list, downloadMediaMap);
                    beans.remove((int) positions.get(i));
                }
                break;
            case 2:
            case 3:
                break;
            case 4:
            case 5:
                stopSpeedTimer();
                for (int i = positions.size() - 1; i >= 0; i--) {
                    VideoDownloadBean beanItem = beans.get(positions.get(i));
                    removeEntry(beanItem, downloadMediaMap);
                    beans.remove((int) positions.get(i));
                }
                startSpeedTimer();
                break;
        }
    }

    /**
     * 合并同类型的课程
     */
    private void mergeByGroup(List<VideoDownloadBean> maps) {
        // One row per group id: the first bean is cloned as the row, and later beans add one to
        // videoNum, their size to videoSize and, when studied, one to studyNum. Beans of course 7
        // sized 10, 20 and 30 become one row with videoNum 3 and videoSize 60.
        SparseArray<VideoDownloadBean> sections = new SparseArray<>();
        for (VideoDownloadBean bean : maps) {
            int filterId = 0;
            switch (mode) {
                case 0:
                    filterId = bean.getCourseId();
                    break;
                case 1:
                    filterId = bean.getBookId();
                    break;
                case 2:
                case 3:
                    filterId = bean.getChapterId();
                    break;
            }
            VideoDownloadBean temp = sections.get(filterId);
            if (temp != null) {
                temp.setVideoNum(temp.getVideoNum() + 1);
                temp.setVideoSize(temp.getVideoSize() + bean.getVideoSize());
                if (bean.getStudyProgress() > 0) {
                    temp.setStudyNum(temp.getStudyNum() + 1);
                }
                sections.append(filterId, temp);
            } else {
                // Cloning leaves the source bean's counters unchanged; if clone returns null the
                // loop stops and beans not yet seen are left out.
                temp = (VideoDownloadBean) bean.clone();
                if (temp != null) {
                    temp.setVideoNum(1);
                    temp.setStudyNum(bean.getStudyProgress() > 0 ? 1 : 0);
                    sections.append(filterId, temp);
                } else {
                    break;
                }
            }
        }
        // The caller's list is refilled in place with one row per group, in ascending id order
        // since SparseArray keeps its keys sorted.
        maps.clear();
        for (int i = 0; i < sections.size(); i++) {
            maps.add(sections.valueAt(i));
        }
    }

    /**
     * 汇总所有正在下载任务的平均进度
     */
    private VideoDownloadBean buildSummary() {
        List<VideoDownloadBean> beans = VideoDownloadManager.getInstance().getDownloadList(true);
        if (beans.isEmpty()) {
            return null;
        }
        int p = 0;
        String title = "";
        for (VideoDownloadBean bean : beans) {
            //记录所有正在下载课程的title
            if (!title.contains(bean.getCourseTitle())) {
                title += "-".concat(bean.getCourseTitle());
            }
            p += bean.getDownloadProgress();
        }
        //计算总的下载进度
        p = p / beans.size();
        VideoDownloadBean downloadBean = new VideoDownloadBean();
        downloadBean.setCourseTitle(title.replaceFirst("-", ""));
        downloadBean.setDownloadProgress(p);
        downloadBean.setDownloadState(1);
        downloadBean.setVideoNum(beans.size());
        return downloadBean;
    }

    /**
     * 计算某一个视频的下载速度
     */
    private String calcSpeed(String url) {
        String speed = "";
        if (mode == 0) {
            if (currentFile == null) {
                currentFile = new File(url);
            }
            long size = CacheFileManager.getInstance().getFileSize(currentFile);
            if (lastBytes == 0) {
                lastBytes = size;
                return "";
            }
            // Ticks are one second apart, so growth is reported per second: sizes 5000000 then
            // 5600000 give formatSize(600000) followed by "/s".
            long diff = size - lastBytes;
            //更新位移
            lastBytes = size;
            speed = CacheFileManager.getInstance().formatSize(diff).concat("/s");
        } else if (mode == 5) {
            // The path must contain a dot; "a/b.mp4" is measured as "a/b".
            url = url.substring(0, url.lastIndexOf("."));
            File source = fileCache.get(url);
            if (source == null) {
                source = new File(url);
                // The first sighting of a path only records its size and returns an empty speed.
                fileCache.put(url, source);
                long tempSize = CacheFileManager.getInstance().getFileSize(source);
                lastPositionCache.put(url, tempSize);
                //首次只计算文件大小
                return "";
            }
            long size = CacheFileManager.getInstance().getFileSize(source);
            Long lastSize = lastPositionCache.get(url);
            String diff = CacheFileManager.getInstance().formatSize(size - lastSize);
            lastPositionCache.put(url, size);
            speed = diff.concat("/s");
        }
        return speed;
    }

    /**
     * 切换下载状态
     */
    public void toggleDownload(int position, List<VideoDownloadBean> data) {
        VideoDownloadBean downloadBean = data.get(position);
        // State 1 is paused to state 2 and saved; any other state except 0 is resumed if fewer
        // than three beans in data are in state 1; state 0 is ignored.
        int state = downloadBean.getDownloadState();
        if (state == 1) {
            //运行中暂停
            AliyunDownloadMediaInfo videoInfo = null;
            ArrayMap<String, AliyunDownloadMediaInfo> downloadMediaMap = VideoDownloader.getInstance().buildMediaMap(false);
            if (downloadMediaMap != null) {
                videoInfo = downloadMediaMap.get(downloadBean.getVideoId());
            }
            //正在下载的暂停
            downloadBean.setDownloadState(2);
            VideoDownloadManager.getInstance().updateVideo(downloadBean);
            if (videoInfo != null) {
                timber.log.Timber.i("队列存在: %s", videoInfo.getTitle());
                VideoDownloader.getInstance().stopDownload(videoInfo);
            }
        } else if (downloadBean.getDownloadState() != 0) {

            //判断是否超过上限
            int count = 0;
            for (VideoDownloadBean bean : data) {
                if (bean.getDownloadState() == 1) {
                    count++;
                }
            }
            if (count < 3) {
                AliyunDownloadMediaInfo videoInfo = null;
                ArrayMap<String, AliyunDownloadMediaInfo> downloadMediaMap = VideoDownloader.getInstance().buildMediaMap(false);
                if (downloadMediaMap != null) {
                    videoInfo = downloadMediaMap.get(downloadBean.getVideoId());
                }
                // A task still known to the downloader is resumed; otherwise prepareDownload
                // creates one from the bean.
                if (videoInfo != null) {
                    VideoDownloader.getInstance().startDownload(videoInfo);
                } else {
                    VideoDownloader.getInstance().prepareDownload(downloadBean);
                }
            } else {
                ToastUtils.showShort("您最多只能同时下载 " + 3 + " 个");
            }
        }
    }


    /**
     * 移除某些视频
     */
    private void removeEntries(List<VideoDownloadBean> videoBeans, ArrayMap<String, AliyunDownloadMediaInfo> downloadMediaMap) {
        for (VideoDownloadBean bean : videoBeans) {
            removeEntry(bean, downloadMediaMap);
        }
    }

    /**
     * 移除某个视频
     */
    private void removeEntry(VideoDownloadBean bean, ArrayMap<String, AliyunDownloadMediaInfo> downloadMediaMap) {

        AliyunDownloadMediaInfo videoMediaInfo = null;
        if (downloadMediaMap != null) {
            // Taking the entry out of the shared map means a later row with the same video id in
            // the same deletion does not act on that task again.
            videoMediaInfo = downloadMediaMap.remove(bean.getVideoId());
        }

        // The number of stored records sharing this video id decides whether the task or the file
        // may go.
        List<VideoDownloadBean> videoDownloadBeans = VideoDownloadManager.getInstance().getVideosByUrl(bean.getVideoId());
        if (videoMediaInfo != null && videoDownloadBeans.size() > 1) {
            //还有其他记录引用此视频，只停止下载
            VideoDownloader.getInstance().stopDownload(videoMediaInfo);
        } else if (videoMediaInfo != null) {
            //仅此一条记录，移除下载任务
            VideoDownloader.getInstance().removeDownload(videoMediaInfo);
        } else if (videoDownloadBeans.size() == 1) {
            // When the stored path cannot be deleted, two derived names are tried:
            // "/d/v/abc_mp4.m3u8" leads to deleting "/d/v/abc_mp4" and "/d/v/abc_mp4.mp4", the
            // suffix being the text after the last "_".
            if (!CacheFileManager.getInstance().deletePath(bean.getVideoPath())) {
                String videoPath = bean.getVideoPath();
                if (!StringUtils.isEmpty(videoPath)) {
                    //普通存储方式
                    int index = videoPath.lastIndexOf("/");
                    String commonVideoPath = videoPath.substring(0, index + 1);
                    String localName = videoPath.substring(index + 1);
                    String oldVideoPath = localName.substring(0, localName.lastIndexOf("."));
                    CacheFileManager.getInstance().deletePath(commonVideoPath.concat(oldVideoPath));
                    String suffix = oldVideoPath.substring(oldVideoPath.lastIndexOf("_") + 1);
                    CacheFileManager.getInstance().deletePath(commonVideoPath.concat(oldVideoPath).concat(".").concat(suffix));
                }
            }
        }
        //删除数据库
        VideoDownloadManager.getInstance().deleteVideo(bean);
    }

    /**
     * In mode 0 each tick sends the summary with the growth of the whole download directory, or
     * sends null and stops when nothing is downloading.
     */
    public class SpeedTask implements Runnable {
        @Override
        public void run() {
            if (mode == 0) {
                VideoDownloadBean downloadBean = buildSummary();
                if (downloadBean == null) {
                    view.onResult(mode, null);
                    stopSpeedTimer();
                } else {
                    downloadBean.setDownloadSpeed(calcSpeed(VideoDownloader.getInstance().downloadDir));
                    view.onResult(mode, downloadBean);
                    startSpeedTimer();
                }
            } else if (mode == 5) {
                // Rescheduled before loadList, so loadList's stopSpeedTimer can cancel the next
                // tick when the in-progress list is empty.
                startSpeedTimer();
                List<VideoDownloadBean> list = loadList();
                //刷新界面
                view.onResult(mode, list);
            }
        }
    }


}
