/*
 * Fills the activity's three view fields from a root view and clears them again on unbind.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

/**
 * Binds the menu list, the keyword box and the pager of LearnNewThingsActivity.
 */
public class LearnNewThingsActivity_ViewBinding implements Unbinder {
    public LearnNewThingsActivity target;

    @UiThread
    public LearnNewThingsActivity_ViewBinding(LearnNewThingsActivity target) {
        // Without an explicit root, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LearnNewThingsActivity_ViewBinding(LearnNewThingsActivity target, View source) {
        this.target = target;

        // Each lookup throws if the ID is missing or the view is not of the given type, so a
        // layout change fails here at once.
        target.learn_menu_rlv = Utils.findRequiredViewAsType(source, R.id.learn_menu_rlv, "field 'learn_menu_rlv'", RecyclerView.class);
        target.learn_search_et = Utils.findRequiredViewAsType(source, R.id.learn_search_et, "field 'learn_search_et'", EditText.class);
        target.learn_viewPager = Utils.findRequiredViewAsType(source, R.id.learn_viewPager, "field 'learn_viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LearnNewThingsActivity target = this.target;
        // A second unbind is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.learn_menu_rlv = null;
        target.learn_search_et = null;
        target.learn_viewPager = null;
    }
}
