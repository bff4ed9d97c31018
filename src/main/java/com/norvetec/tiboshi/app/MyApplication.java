/*
 * An Application subclass that publishes itself in a static field when the process starts, then
 * sets up logging, two login caches and the video downloader. Code that calls getInstance before
 * onCreate has run gets null.
 */
package com.norvetec.tiboshi.app;

import android.app.Application;

import app.util.CacheManager;
import app.util.UserLoginCache;
import app.util.VideoDownloader;

import timber.log.Timber;

/**
 * 应用入口，持有全局的Application对象
 */
public class MyApplication extends Application {

    //全局的Application对象
    public static MyApplication instance;

    /* 返回全局的Application对象，也用作全局的Context */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the setup below, so any helper reaching the app through getInstance during
        // this method sees a non-null instance.
        instance = this;
        //日志输出
        if (Timber.treeCount() == 0) {
            // The guard keeps at most one DebugTree planted; a second tree would log every line
            // twice.
            Timber.plant(new Timber.DebugTree());
        }
        //登录信息缓存: 读写本Application的存储
        CacheManager.instance = new CacheManager(this);
        UserLoginCache.instance = new UserLoginCache(this);
        //视频下载目录，继续未完成的下载
        VideoDownloader.getInstance().prepareDownloadDir();
        VideoDownloader.getInstance().autoDownloadVideos();
    }
}
