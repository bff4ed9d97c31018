/*
 * Item animator that keeps the default add, remove and move animations but turns change animations
 * off.
 */
package app.util;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * 列表动画：刷新条目时不做闪烁的change动画
 */
public class NoChangeItemAnimator extends DefaultItemAnimator {

    public NoChangeItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
