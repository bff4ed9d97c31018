/*
 * Stores strings in a private SharedPreferences file and images as PNG files in a private app
 * folder, both named after CACHE_NAME. A single shared instance holds the application context.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import logging.core.ErrorLogger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 持久化的键值缓存：字符串存于SharedPreferences，图片以PNG文件存于应用文件目录
 * (不在缓存目录中，清除缓存时不会被删除)
 */
public class CacheManager {

    public static final String CACHE_NAME = "CacheManager";

    public static CacheManager instance;

    public Context context;

    public SharedPreferences sp;

    /* 首次调用时的Context的ApplicationContext创建实例 */
    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used and later context arguments are ignored;
            // taking the application context keeps the instance from holding an activity.
            instance = new CacheManager(context.getApplicationContext());
        }
        return instance;
    }

    public CacheManager(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
    }

    /* 读取字符串，不存在时返回null */
    public String getString(String key) {
        return sp.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply makes the value visible to getString at once and writes it to disk in the
        // background.
        sp.edit().putString(key, value).apply();
    }

    /* 保存图片 */
    public void put(String key, Bitmap bitmap) {
        // getDir creates the folder when needed. The key is the file name, so saving under the
        // same key replaces the earlier image.
        File file = new File(context.getDir(CACHE_NAME, Context.MODE_PRIVATE), key);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so compress ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // An open or write failure is only logged, and the caller gets no signal.
            ErrorLogger.logError(e);
        }
    }

    public void put(String key, Drawable drawable) {
        // A BitmapDrawable already wraps a bitmap, so that bitmap is saved directly without
        // redrawing.
        if (drawable instanceof BitmapDrawable) {
            put(key, ((BitmapDrawable) drawable).getBitmap());
            return;
        }
        // Drawables with no intrinsic size report -1, and createBitmap rejects sizes below 1. A
        // ColorDrawable, for example, is drawn into a 1×1 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Stretches the drawable over the whole bitmap; this also changes the bounds of the
        // drawable the caller passed in.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        put(key, bitmap);
    }
}
