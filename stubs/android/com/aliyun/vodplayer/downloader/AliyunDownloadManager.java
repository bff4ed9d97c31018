// Stand-in for the Aliyun VOD SDK's downloader (com.aliyun.vodplayer.downloader.AliyunDownloadManager):
// a small working replacement. In this stand-in a video's play auth is the address of its file
// (the replacement server hands out such addresses). prepareDownloadMedia turns a play credential
// into one task; startDownloadMedia fetches the file over HTTP on a background thread into the
// download directory, at most maxNums at once (the rest wait), and reports start, progress,
// completion, stop and errors to the listeners on the main thread. A missing or refused (401/403)
// play auth is renewed once through the refresh callback.
package com.aliyun.vodplayer.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.vodplayer.media.AliyunPlayAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AliyunDownloadManager {

    private static final int ERROR_NETWORK = -1;
    private static final int ERROR_AUTH = 403;
    private static final String DEFAULT_FORMAT = "mp4";

    private static AliyunDownloadManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AliyunDownloadInfoListener> listeners = new CopyOnWriteArrayList<>();
    // Added and not yet finished or removed, in order of adding.
    private final List<AliyunDownloadMediaInfo> tasks = Collections.synchronizedList(new ArrayList<>());
    private AliyunDownloadConfig config = new AliyunDownloadConfig();
    private AliyunRefreshPlayAuthCallback refreshCallback;

    private AliyunDownloadManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AliyunDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new AliyunDownloadManager(context);
        }
        return instance;
    }

    public void setDownloadConfig(AliyunDownloadConfig config) {
        this.config = config;
    }

    public AliyunRefreshPlayAuthCallback getAuthRefreshCallback() {
        return refreshCallback;
    }

    public void setRefreshAuthCallBack(AliyunRefreshPlayAuthCallback callback) {
        this.refreshCallback = callback;
    }

    public void addDownloadInfoListener(AliyunDownloadInfoListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Makes the task for this credential and reports it through onPrepared. */
    public void prepareDownloadMedia(final AliyunPlayAuth playAuth) {
        new Thread(() -> {
            String quality = playAuth.getQuality() != null ? playAuth.getQuality() : "";
            String format = playAuth.getFormat() != null ? playAuth.getFormat() : DEFAULT_FORMAT;
            String title = playAuth.getTitle() != null ? playAuth.getTitle() : playAuth.getVid();
            String url = playAuth.getPlayAuth();
            if (isEmpty(url)) {
                url = refreshedUrl(playAuth.getVid(), quality, format, title, playAuth.isEncripted());
            }
            final AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo(playAuth.getVid(), quality, title,
                    new File(downloadDir(), playAuth.getVid() + "_" + quality + "." + format).getAbsolutePath(), url);
            if (isEmpty(url)) {
                info.status = AliyunDownloadMediaInfo.Status.Error;
                post(l -> l.onError(info, ERROR_AUTH, "play auth is empty", ""));
                return;
            }
            // The list always holds exactly this one task, in the credential's own quality; the
            // real SDK's onPrepared gives one task for each quality the video offers.
            final List<AliyunDownloadMediaInfo> prepared = new ArrayList<>();
            prepared.add(info);
            post(l -> l.onPrepared(prepared));
        }, "vod-download-prepare").start();
    }

    public void addDownloadMedia(AliyunDownloadMediaInfo info) {
        synchronized (tasks) {
            if (find(info) == null) {
                tasks.add(info);
            }
        }
    }

    public void startDownloadMedia(AliyunDownloadMediaInfo info) {
        AliyunDownloadMediaInfo task = find(info);
        if (task == null) {
            addDownloadMedia(info);
            task = info;
        }
        synchronized (tasks) {
            if (task.status == AliyunDownloadMediaInfo.Status.Start
                    || task.status == AliyunDownloadMediaInfo.Status.Wait) {
                return;
            }
            if (runningCount() >= Math.max(1, config.maxNums)) {
                task.status = AliyunDownloadMediaInfo.Status.Wait;
                final AliyunDownloadMediaInfo waiting = task;
                post(l -> l.onWait(waiting));
                return;
            }
            task.status = AliyunDownloadMediaInfo.Status.Start;
        }
        final AliyunDownloadMediaInfo running = task;
        new Thread(() -> download(running), "vod-download").start();
    }

    public void stopDownloadMedia(AliyunDownloadMediaInfo info) {
        AliyunDownloadMediaInfo task = find(info);
        if (task == null) {
            return;
        }
        boolean wasWaiting;
        synchronized (tasks) {
            if (task.status != AliyunDownloadMediaInfo.Status.Start
                    && task.status != AliyunDownloadMediaInfo.Status.Wait) {
                return;
            }
            wasWaiting = task.status == AliyunDownloadMediaInfo.Status.Wait;
            task.status = AliyunDownloadMediaInfo.Status.Stop;
        }
        // A running download sees the state change, ends and reports onStop itself.
        if (wasWaiting) {
            final AliyunDownloadMediaInfo stopped = task;
            post(l -> l.onStop(stopped));
        }
    }

    public void stopDownloadMedias(List<AliyunDownloadMediaInfo> infos) {
        for (AliyunDownloadMediaInfo info : new ArrayList<>(infos)) {
            stopDownloadMedia(info);
        }
    }

    /** Stops the task, forgets it and deletes what it had saved. */
    public void removeDownloadMedia(AliyunDownloadMediaInfo info) {
        AliyunDownloadMediaInfo task = find(info);
        if (task == null) {
            return;
        }
        synchronized (tasks) {
            task.status = AliyunDownloadMediaInfo.Status.Stop;
            tasks.remove(task);
        }
        new File(task.getSavePath() + ".tmp").delete();
        new File(task.getSavePath()).delete();
        startNextWaiting();
    }

    public List<AliyunDownloadMediaInfo> getUnfinishedDownload() {
        return new ArrayList<>(tasks);
    }

    public List<AliyunDownloadMediaInfo> getDownloadingMedias() {
        List<AliyunDownloadMediaInfo> downloading = new ArrayList<>();
        synchronized (tasks) {
            for (AliyunDownloadMediaInfo task : tasks) {
                if (task.status == AliyunDownloadMediaInfo.Status.Start) {
                    downloading.add(task);
                }
            }
        }
        return downloading;
    }

    private void download(AliyunDownloadMediaInfo task) {
        File target = new File(task.getSavePath());
        File temp = new File(task.getSavePath() + ".tmp");
        boolean authRefreshed = false;
        try {
            while (true) {
                HttpURLConnection connection = (HttpURLConnection) new URL(task.url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try {
                    int code = connection.getResponseCode();
                    if ((code == 401 || code == 403) && !authRefreshed) {
                        authRefreshed = true;
                        String url = refreshedUrl(task.getVid(), task.getQuality(), DEFAULT_FORMAT, task.getTitle(), false);
                        if (!isEmpty(url)) {
                            task.url = url;
                            continue;
                        }
                    }
                    if (code != HttpURLConnection.HTTP_OK) {
                        fail(task, code, "HTTP " + code + " " + connection.getResponseMessage());
                        return;
                    }
                    task.size = connection.getContentLengthLong();
                    post(l -> l.onStart(task));
                    if (!copy(task, connection.getInputStream(), temp)) {
                        temp.delete();
                        post(l -> l.onStop(task));
                        startNextWaiting();
                        return;
                    }
                    break;
                } finally {
                    connection.disconnect();
                }
            }
            target.getParentFile().mkdirs();
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot move download to " + target);
            }
            task.size = target.length();
            synchronized (tasks) {
                task.status = AliyunDownloadMediaInfo.Status.Complete;
                tasks.remove(task);
            }
            post(l -> l.onCompletion(task));
        } catch (IOException | RuntimeException e) {
            temp.delete();
            fail(task, ERROR_NETWORK, String.valueOf(e.getMessage()));
            return;
        }
        startNextWaiting();
    }

    /** Copies the body to the file, reporting each new percent; false if the task was stopped. */
    private boolean copy(AliyunDownloadMediaInfo task, InputStream in, File temp) throws IOException {
        temp.getParentFile().mkdirs();
        long total = task.size;
        long done = 0;
        int lastPercent = 0;
        byte[] buffer = new byte[8192];
        try (InputStream input = in; OutputStream out = new FileOutputStream(temp)) {
            int count;
            while ((count = input.read(buffer)) != -1) {
                if (task.status != AliyunDownloadMediaInfo.Status.Start) {
                    return false;
                }
                out.write(buffer, 0, count);
                done += count;
                if (total > 0) {
                    final int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        post(l -> l.onProgress(task, percent));
                    }
                }
            }
        }
        if (total <= 0) {
            task.size = done;
        }
        if (lastPercent != 100) {
            post(l -> l.onProgress(task, 100));
        }
        return task.status == AliyunDownloadMediaInfo.Status.Start;
    }

    private void fail(final AliyunDownloadMediaInfo task, final int code, final String message) {
        task.status = AliyunDownloadMediaInfo.Status.Error;
        post(l -> l.onError(task, code, message, ""));
        startNextWaiting();
    }

    private void startNextWaiting() {
        AliyunDownloadMediaInfo next = null;
        synchronized (tasks) {
            if (runningCount() >= Math.max(1, config.maxNums)) {
                return;
            }
            for (AliyunDownloadMediaInfo task : tasks) {
                if (task.status == AliyunDownloadMediaInfo.Status.Wait) {
                    next = task;
                    break;
                }
            }
            if (next == null) {
                return;
            }
            next.status = AliyunDownloadMediaInfo.Status.Prepare;
        }
        startDownloadMedia(next);
    }

    private String refreshedUrl(String vid, String quality, String format, String title, boolean encrypted) {
        if (refreshCallback == null) {
            return null;
        }
        AliyunPlayAuth auth = refreshCallback.refreshPlayAuth(vid, quality, format, title, encrypted);
        return auth == null ? null : auth.getPlayAuth();
    }

    private int runningCount() {
        int running = 0;
        for (AliyunDownloadMediaInfo task : tasks) {
            if (task.status == AliyunDownloadMediaInfo.Status.Start) {
                running++;
            }
        }
        return running;
    }

    /** The added task for the same video and quality, or null. */
    private AliyunDownloadMediaInfo find(AliyunDownloadMediaInfo info) {
        synchronized (tasks) {
            for (AliyunDownloadMediaInfo task : tasks) {
                if (task == info || (task.getVid() != null && task.getVid().equals(info.getVid())
                        && String.valueOf(task.getQuality()).equals(String.valueOf(info.getQuality())))) {
                    return task;
                }
            }
        }
        return null;
    }

    private File downloadDir() {
        if (!isEmpty(config.downloadDir)) {
            return new File(config.downloadDir);
        }
        return new File(context.getFilesDir(), "video");
    }

    private void post(final Event event) {
        mainHandler.post(() -> {
            for (AliyunDownloadInfoListener listener : listeners) {
                event.send(listener);
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private interface Event {
        void send(AliyunDownloadInfoListener listener);
    }
}
