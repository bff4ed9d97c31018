/*
 * Binds UpdateLogActivity's tab layout and view pager by id from the source view, which defaults
 * to the window's decor view. unbind nulls both fields and throws if the bindings were already
 * cleared.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.norvetec.tiboshi.R;

public class UpdateLogActivity_ViewBinding implements Unbinder {
    public UpdateLogActivity target;

    @UiThread
    public UpdateLogActivity_ViewBinding(UpdateLogActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdateLogActivity_ViewBinding(UpdateLogActivity target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateLogActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Clearing target first makes a repeated unbind fail the null check above.
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
