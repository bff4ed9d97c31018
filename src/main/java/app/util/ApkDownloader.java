/*
 * Downloads an APK into a folder on external storage and hands it to the system installer. One
 * shared instance comes from getInstance, and its constructor makes the folder. download clears
 * older APKs, fetches the URL asynchronously and streams the body to a fixed file name. It reports
 * progress, the finished file or the error to the registered DownloadListener. installApk then
 * opens that file with the package installer, choosing a content or file Uri by platform version.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.norvetec.tiboshi.app.MyApplication;

import timber.log.Timber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description:APK文件更新下载工具类
 */

public class ApkDownloader {
    /**
     * Every download is written to and cleared from this folder; the path is computed once when
     * the class loads.
     */
    public static final String APK_DIR = android.os.Environment.getExternalStorageDirectory() + "/yuekao";
    public static final String DOWNLOAD_HOST = "https://imtt.dd.qq.com";
    public static final String DOWNLOAD_PATH = "/16891/apk/19FFAFB53849C15FDC06892012D7F3D4.apk";
    public static String apkFileName = "yuekao.apk";
    /**
     * Connect, write and read each time out after 5 seconds. The read timeout applies between
     * individual reads, so a long but steady download is not cut off.
     */
    public final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build();
    public static ApkDownloader instance;
    /**
     * download never changes this flag; it only reports what callers set through setDownloading.
     */
    public boolean downloading;
    /**
     * Only one listener is held, so setting a new one replaces the last; callbacks are skipped
     * while it is null.
     */
    public DownloadListener listener;


    public ApkDownloader() {
        ensureDirectory();
    }

    public boolean isDownloading() {
        return downloading;
    }


    public static ApkDownloader getInstance() {
        if (instance == null) {
            synchronized (ApkDownloader.class) {
                if (instance == null) {
                    instance = new ApkDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the folder only when storage reports MEDIA_MOUNTED; otherwise opening the output
     * file later fails with an IOException.
     */
    private void ensureDirectory() {
        String sdCardDir = android.os.Environment.getExternalStorageState();
        if (sdCardDir.equals(android.os.Environment.MEDIA_MOUNTED)) {
            File file = new File(APK_DIR);
            if (!file.exists()) {
                if (file.mkdirs()) {
                    Timber.d("download->文件夹创建成功");
                } else {
                    Timber.d("download->文件夹创建失败");
                }
            }
        }
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    /**
     * Returns null when the package manager cannot find this app's own package.
     */
    public String getAppVersionName() {
        String versionName = null;
        try {
            versionName = MyApplication.getInstance().getPackageManager().getPackageInfo(
                    MyApplication.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e);
        }
        return versionName;
    }

    /**
     * Callbacks run on OkHttp's background thread, so listeners must switch to the main thread
     * before touching views.
     */
    public void download(String url) {
        deleteOldApks();
        Request request = new Request.Builder()
                .url(url)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status closes the response and goes through onFailure, so the listener
                // sees an IOException such as HTTP 404.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // An IOException while writing escapes onResponse, so onDownloaded is never called
                // for a partial file.
                File file = writeResponseToFile(response);
                if (listener != null) {
                    listener.onDownloaded(file);
                }
            }
        });
    }

    public void installApk(Activity activity, File target) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N a file Uri cannot be passed to another app, so the file is exposed
        // through a FileProvider. Its authority is the package name plus .fileProvider, which must
        // match the manifest. The read grant lets the installer open the file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri(内容提供者)
            Uri contentUri = FileProvider.getUriForFile(
                    activity,
                    MyApplication.getInstance().getPackageName() + ".fileProvider",
                    target);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(target), "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
    }

    /**
     * From Android O, installing needs the user's approval. Without it, this opens the
     * unknown-sources settings with request code 10086 and returns false, leaving the caller to
     * retry from onActivityResult.
     */
    private boolean checkInstallPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = activity.getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {//没有权限
                Uri packageURI = Uri.parse("package:" + MyApplication.getInstance().getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                activity.startActivityForResult(intent, 10086);
                return false;
            }
        }

        return true;
    }

    private File writeResponseToFile(Response response) throws IOException {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            byte[] buf = new byte[2048];
            int len;
            inputStream = response.body().byteStream();

            // contentLength is -1 when the server sends no length, which is why progress is
            // reported only for a positive total.
            final long total = response.body().contentLength();
            long sum = 0;
            File file = new File(APK_DIR, apkFileName);
            outputStream = new FileOutputStream(file);
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
                sum += len;
                // Whole percentage: 1024 of 4096 bytes gives 25.
                int progress = (int) (sum * 1.0f / total * 100);

                //下载进度
                if (listener != null && total > 0) {
                    listener.onProgress(progress, total);
                }

            }
            outputStream.flush();
            return file;
        } finally {
            // Each stream closes in its own try, so a failure closing the input still lets the
            // output close.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Timber.e(e);
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                Timber.e(e);
            }
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public interface DownloadListener {

        void onProgress(int progress, long total);

        void onDownloaded(File target);

        void onError(Throwable error);

    }

    /**
     * Deletes every file whose name contains .apk, ignoring failed deletions; a null listing
     * (unreadable folder) ends the method quietly.
     */
    private void deleteOldApks() {
        try {
            File file = new File(APK_DIR);
            if (file.exists()) {
                File[] files = file.listFiles();
                if (files == null) {
                    return;
                }
                for (File apk : files) {
                    if (apk.getName().contains(".apk")) {
                        apk.delete();
                    }
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
