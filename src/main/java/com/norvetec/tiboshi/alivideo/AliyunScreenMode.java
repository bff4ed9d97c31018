/*
 * Holds the two modes that AliyunVodPlayerView switches between on button clicks and orientation
 * changes.
 */
package com.norvetec.tiboshi.alivideo;

/**
 * 播放器的屏幕模式：Small 小屏(竖屏)，Full 全屏(横屏)
 */
public enum AliyunScreenMode {
    Small,
    Full
}
