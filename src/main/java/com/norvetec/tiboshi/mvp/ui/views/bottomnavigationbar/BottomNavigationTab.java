/*
 * Builds a tab in code: a centered vertical column with a 24dp icon and a 12sp label, plus an 8dp
 * oval badge laid over the top. Icons and colors are only stored by their setters. applyState
 * paints them, and the bar calls it through setActive, so styling set after populate shows only on
 * the next state change or an explicit applyState call. Badge show and hide fade over
 * animationDuration, which the bar assigns in populate. Until then the duration is zero and badge
 * changes are instant.
 */
package com.norvetec.tiboshi.mvp.ui.views.bottomnavigationbar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 底部导航的一个Tab：图标、文字和右上角的红点。
 * 选中与未选中各有图标和颜色，红点状态在Tab加入导航栏之前也会保留。
 */
public class BottomNavigationTab extends FrameLayout {

    private final ImageView iconView;
    private final TextView labelView;
    private final View badgeView;

    private int selectedIconRes;
    private int unselectedIconRes;
    private int activeColor;
    private int inactiveColor;
    /**
     * Changed only through setActive.
     */
    private boolean active;
    private long animationDuration;

    public BottomNavigationTab(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        content.addView(iconView, new LinearLayout.LayoutParams(dp(24), dp(24)));
        labelView = new TextView(context);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        labelView.setGravity(Gravity.CENTER);
        content.addView(labelView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        badgeView = new View(context);
        // Centered horizontally and then shifted 14dp right by the left margin, so the dot sits up
        // and to the right of the icon's center.
        LayoutParams badgeParams = new LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeParams.topMargin = dp(4);
        badgeParams.leftMargin = dp(14);
        badgeView.setVisibility(GONE);
        addView(badgeView, badgeParams);
        // Red by default, which setBadgeColor can replace.
        setBadgeColor(0xFFFF0000);
    }

    public BottomNavigationTab setLabel(String label) {
        labelView.setText(label);
        return this;
    }

    /**
     * @param selectedRes   选中时的图标
     * @param unselectedRes 未选中时的图标
     */
    public BottomNavigationTab setIconResources(int selectedRes, int unselectedRes) {
        this.selectedIconRes = selectedRes;
        this.unselectedIconRes = unselectedRes;
        return this;
    }

    /**
     * @param activeColorRes   选中时的文字颜色(资源id)
     * @param inactiveColorRes 未选中时的文字颜色(资源id)
     */
    public BottomNavigationTab setColors(int activeColorRes, int inactiveColorRes) {
        // Resolved to color values now so applyState can use plain ints. If this method is never
        // called, both colors stay 0.
        this.activeColor = ContextCompat.getColor(getContext(), activeColorRes);
        this.inactiveColor = ContextCompat.getColor(getContext(), inactiveColorRes);
        return this;
    }

    /**
     * @param color 红点颜色(颜色值)
     */
    public BottomNavigationTab setBadgeColor(int color) {
        // Each call builds a new oval drawable and replaces the badge background.
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        badgeView.setBackground(dot);
        return this;
    }

    /**
     * 按当前选中状态显示图标和文字颜色
     */
    public BottomNavigationTab applyState() {
        int iconRes = active ? selectedIconRes : unselectedIconRes;
        // Zero means no icon was given, and the current image is kept.
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
        labelView.setTextColor(active ? activeColor : inactiveColor);
        return this;
    }

    public void showBadge(boolean animate) {
        // Cancels any fade still running. A cancelled hide never reaches its end action, so it
        // cannot set GONE after this show.
        badgeView.animate().cancel();
        badgeView.setVisibility(VISIBLE);
        if (animate && animationDuration > 0) {
            // Starts transparent so the fade runs from 0 to 1.
            badgeView.setAlpha(0f);
            badgeView.animate().alpha(1f).setDuration(animationDuration).start();
        } else {
            // Restores full alpha, which a cancelled fade-out may have left partway.
            badgeView.setAlpha(1f);
        }
    }

    public void hideBadge(boolean animate) {
        badgeView.animate().cancel();
        if (animate && animationDuration > 0) {
            // The badge stays VISIBLE during the fade and becomes GONE only when it ends. Alpha is
            // left at 0, and showBadge resets it.
            badgeView.animate().alpha(0f).setDuration(animationDuration)
                    .withEndAction(() -> badgeView.setVisibility(GONE)).start();
        } else {
            badgeView.setVisibility(GONE);
        }
    }

    void setActive(boolean active) {
        this.active = active;
        applyState();
    }

    void setAnimationDuration(long duration) {
        this.animationDuration = duration;
    }

    private int dp(int value) {
        // Converts dp to pixels by display density and truncates: 24dp at density 2.75 gives 66px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
