/*
 * Measures and clears the app's cache folders and deletes arbitrary paths. getCacheFolder chooses
 * a location depending on storage state. clearAllCache and getCacheSize cover the internal cache
 * folder and, only when storage is mounted, the external one. deletePath sends files to deleteFile
 * and everything else to deleteDirectory, both of which log each outcome; deleteRecursively
 * returns quietly. getCacheSize reports its total through formatSize.
 */
package app.util;

import android.os.Environment;

import com.norvetec.tiboshi.app.MyApplication;

import logging.core.ErrorLogger;

import java.io.File;
import java.math.BigDecimal;
import java.util.Objects;

/**
 * Holds one shared instance. It only measures the app's cache folders, formats sizes and deletes
 * files or folder trees, logging each outcome.
 */
public class CacheFileManager {
    public static CacheFileManager instance;

    /**
     * Takes the class lock on every call, so no two callers can both see null and build separate
     * instances.
     */
    public static CacheFileManager getInstance() {
        synchronized (CacheFileManager.class) {
            if (instance == null) {
                instance = new CacheFileManager();
            }
        }
        return instance;
    }

    /**
     * Builds a folder path named after the package under external storage. The folder is not
     * created here.
     */
    public static String getStorageRoot() {
        String packageName = MyApplication.getInstance().getPackageName();
        // Appends a separator and the package name to the external storage path; a storage path
        // "/sdcard" with package "a.b" gives "/sdcard/a.b".
        return Environment.getExternalStorageDirectory().getPath().concat(File.separator).concat(packageName);
    }
    /**
     * Prefers the external cache folder when storage is mounted. If that folder is null, it falls
     * back to the package folder under storage, and the app cache folder is used when storage is
     * not mounted.
     */
    public static File getCacheFolder() {
        File root;
        // Only the exact MEDIA_MOUNTED state counts. Read-only and every other state fall through
        // to the internal cache folder.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            root = MyApplication.getInstance().getExternalCacheDir();
            if (root == null) {
                root = new File(getStorageRoot());
                // The mkdirs result is ignored, so the returned folder may still not exist.
                if (!root.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    root.mkdirs();
                }
            }
        } else {
            root = MyApplication.getInstance().getCacheDir();
        }
        return root;
    }

    /**
     * Deletes the cache folders themselves, not only their contents. When storage is mounted and
     * the external cache folder is null, requireNonNull throws NullPointerException.
     */
    public void clearAllCache() {
        // The boolean result is dropped, so a partial deletion is not reported to the caller.
        deleteRecursively(MyApplication.getInstance().getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursively(Objects.requireNonNull(MyApplication.getInstance().getExternalCacheDir()));
        }

    }

    public String getCacheSize() {
        // Adds the internal cache size and, when mounted, the external one. For example, 1536000
        // bytes in total is 1500 KB, and 1500 / 1024 ≈ 1.4648, which formatSize shows as "1.46MB".
        long size = getFileSize(MyApplication.getInstance().getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            size += getFileSize(Objects.requireNonNull(MyApplication.getInstance().getExternalCacheDir()));
        }
        return formatSize(size);
    }

    /**
     * Children go first because File.delete fails on a folder that is not empty. The first failure
     * stops the walk, leaving the remaining entries in place.
     */
    private boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                if (!deleteRecursively(child)) {
                    return false;
                }
            }
        }
        // For a folder this runs after all its children are gone, so the root itself is removed as
        // well; for a file it is the only deletion.
        return file.delete();
    }

    /**
     * Only removes an existing regular file. A missing path or a folder returns false and is
     * logged.
     */
    private boolean deleteFile(File file) {
        boolean flag = false;
        // 路径为文件且存在则进行删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                flag = true;
                ErrorLogger.e("成功-单文件删除: " + file.getAbsolutePath());
            } else {
                ErrorLogger.e("失败-单文件删除: " + file.getAbsolutePath());
            }
        } else {
            ErrorLogger.e("失败-文件不存在: " + file.getAbsolutePath());
        }
        return flag;
    }

    /**
     * A missing path counts as 0 bytes. Folders add nothing themselves; only the lengths of the
     * files below them are summed.
     */
    public long getFileSize(File f) {
        long size = 0;
        if (!f.exists())
            return 0;
        if (f.isDirectory()) {
            for (File child : f.listFiles()) {
                // Recurses into folders and adds file lengths directly, so the total covers every
                // nested file.
                size += child.isDirectory() ? getFileSize(child) : child.length();
            }
        } else {
            size = f.length();
        }
        return size;
    }

    /**
     * The added separator only affects the logged path. Entries that are neither files nor folders
     * are skipped. The first child that fails stops the loop, and the folder itself is then kept.
     */
    private boolean deleteDirectory(File file) {
        String dirpath = file.getAbsolutePath();
        // 如果dirpath不以文件分隔符结尾，自动添加文件分隔符
        if (!dirpath.endsWith(File.separator)) {
            dirpath = dirpath + File.separator;
        }
        boolean flag = true;
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!file.exists() || !file.isDirectory()) {
            ErrorLogger.e("失败-目录不存在: " + dirpath);
            return false;
        }
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = file.listFiles();
        for (File fl : files) {
            // 删除子文件
            if (fl.isFile()) {
                flag = deleteFile(fl);
                // The break leaves flag false, so the check below returns before this folder is
                // deleted.
                if (!flag) break;
            }
            // 删除子目录
            else if (fl.isDirectory()) {
                flag = deleteDirectory(fl);
                if (!flag) break;
            }
        }
        if (!flag) {
            ErrorLogger.e("失败-目录删除");
            return false;
        }
        //删除当前目录
        if (file.delete()) {
            ErrorLogger.e("成功-目录删除: " + dirpath);
            return true;
        } else {
            ErrorLogger.e("失败-目录删除: " + dirpath);
            return false;
        }
    }

    /**
     * Divides by 1024 until the value is below 1024, then rounds half-up to two decimals. Anything
     * under 1024 bytes gives "0KB". For example, 1536 bytes gives 1.5 KB, shown as "1.50KB", and
     * 5242880 bytes gives "5.00MB".
     */
    public String formatSize(final double b) {
        // This is the same as b < 1024; 0 and 1023 bytes both give "0KB".
        if (b / 1024 < 1) {
            return "0KB";
        } else {
            final double kb = b / 1024;
            // True for anything below 1024 × 1024 bytes, which is shown in KB.
            if (kb / 1024 < 1) {
                // Double.toString gives BigDecimal the short decimal form of the double rather
                // than its full binary expansion.
                final BigDecimal bigDecimal = new BigDecimal(Double.toString
                        (kb));
                // Rounds half-up to two places: kb = 1.125 becomes "1.13KB".
                return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toPlainString() + "KB";
            } else {
                final double mb = kb / 1024;
                if (mb / 1024 < 1) {
                    final BigDecimal bigDecimal = new BigDecimal(Double.toString
                            (mb));
                    return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                            .toPlainString() + "MB";
                } else {
                    final double gb = mb / 1024;
                    if (gb / 1024 < 1) {
                        final BigDecimal bigDecimal = new BigDecimal(Double.toString
                                (gb));
                        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                                .toPlainString() + "GB";
                    } else {
                        // Everything from 1024 GB upward is shown in TB, however large it is.
                        final double tb = gb / 1024;
                        // This branch builds the BigDecimal from the exact double value.
                        final BigDecimal bigDecimal = new BigDecimal(tb);
                        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                                .toPlainString() + "TB";
                    }
                }
            }
        }
    }
    /**
     * Returns true for folders as well as files.
     */
    public boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }
    /**
     * Any exception is logged and reported as false.
     */
    public boolean deletePath(String path){
        try {
            File file = new File(path);
            // Existence is checked here and again inside deleteFile and deleteDirectory, so a path
            // that vanishes in between is logged as missing.
            if (file.exists()) {
                if (file.isFile()) {
                    return deleteFile(file);
                } else {
                    // Anything that exists and is not a regular file goes to deleteDirectory,
                    // which rejects non-folders itself.
                    return deleteDirectory(file);
                }
            }else {
                ErrorLogger.e("失败-文件/文件夹不存在: " + path);
                return false;
            }
        } catch (Exception e) {
            ErrorLogger.logError(e,"删除文件失败");
            return false;
        }
    }
}
