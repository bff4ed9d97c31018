/*
 * Wraps the vertical scroll check in a flag, so code can lock and unlock scrolling while the list
 * runs.
 */
package com.norvetec.tiboshi.mvp.ui.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 可以关闭竖向滚动的LinearLayoutManager
 */
public class ScrollLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both must hold, so a horizontal manager still reports false even when the flag is set.
        return scrollEnabled && super.canScrollVertically();
    }
}
