/*
 * Holds tabs queued with addTab until populate swaps them in as equal-width children and wires
 * each click to selectTab with its index. Call setAnimationDuration and setDefaultPosition before
 * populate: populate copies the duration into each tab and reads the default position only once.
 * selectedPosition is the shared state. populate sets it without notifying anyone, and selectTab
 * updates it, restyles every tab and then notifies the listener.
 */
package com.norvetec.tiboshi.mvp.ui.views.bottomnavigationbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：addTab加入的Tab在populate时横向等分排开（之前的Tab被替换），
 * 点击其他Tab时先回调onTabUnselected(旧位置)，再回调onTabSelected(新位置)。
 */
public class BottomNavigationBar extends LinearLayout {

    /**
     * Tabs added since the last populate. They move into tabs and this list is emptied.
     */
    private final List<BottomNavigationTab> pendingTabs = new ArrayList<>();
    private final List<BottomNavigationTab> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int animationDuration;
    private int defaultPosition;
    /**
     * -1 means no selection, as before populate or when there are no tabs.
     */
    private int selectedPosition = -1;

    public BottomNavigationBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigationBar addTab(BottomNavigationTab tab) {
        pendingTabs.add(tab);
        return this;
    }

    public BottomNavigationBar setAnimationDuration(int duration) {
        this.animationDuration = duration;
        return this;
    }

    public BottomNavigationBar setDefaultPosition(int position) {
        this.defaultPosition = position;
        return this;
    }

    public void setTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 用addTab加入的Tab替换当前的Tab，并选中默认位置（不回调）
     */
    public void populate() {
        removeAllViews();
        tabs.clear();
        tabs.addAll(pendingTabs);
        pendingTabs.clear();
        for (int i = 0; i < tabs.size(); i++) {
            final BottomNavigationTab tab = tabs.get(i);
            // A view can have only one parent, and addView throws otherwise, so a tab still
            // attached elsewhere is detached first.
            if (tab.getParent() != null) {
                ((ViewGroup) tab.getParent()).removeView(tab);
            }
            tab.setAnimationDuration(animationDuration);
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            tab.setOnClickListener(v -> selectTab(position));
            // Zero width with weight 1 splits the bar's width equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Clamps the default into range: 5 with three tabs selects index 2, and -1 selects 0.
        selectedPosition = tabs.isEmpty() ? -1 : Math.min(Math.max(defaultPosition, 0), tabs.size() - 1);
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setActive(i == selectedPosition);
        }
    }

    private void selectTab(int position) {
        // Clicking the tab that is already selected does nothing and fires no callback.
        if (position == selectedPosition) {
            return;
        }
        int oldPosition = selectedPosition;
        selectedPosition = position;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setActive(i == position);
        }
        if (listener != null) {
            // Skipped when nothing was selected before, so the first change reports only the new
            // tab.
            if (oldPosition >= 0) {
                listener.onTabUnselected(oldPosition);
            }
            listener.onTabSelected(position);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabUnselected(int position);
    }
}
