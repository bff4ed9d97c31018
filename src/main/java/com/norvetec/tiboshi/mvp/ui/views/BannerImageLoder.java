/*
 * Bridges the banner library's loader to Glide: whatever path object the banner passes goes
 * straight to Glide, which loads it into that item's ImageView.
 */
package com.norvetec.tiboshi.mvp.ui.views;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner的图片加载：网络地址或assets图片(file:///android_asset/...)
 */
public class BannerImageLoder extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
