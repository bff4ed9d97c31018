/*
 * Binds ExamGuideActivity's list, empty-state text and container frame to their layout views, and
 * clears them again on unbind. The one-argument constructor searches the activity window's decor
 * view. Every lookup is required, so a missing id or a wrong view type throws at bind time instead
 * of leaving a null field.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class ExamGuideActivity_ViewBinding implements Unbinder {
    public ExamGuideActivity target;

    @UiThread
    public ExamGuideActivity_ViewBinding(ExamGuideActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExamGuideActivity_ViewBinding(ExamGuideActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
        target.mNo_data_tv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'mNo_data_tv'", TextView.class);
        target.container_fr = Utils.findRequiredViewAsType(source, R.id.container_fr, "field 'container_fr'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExamGuideActivity target = this.target;
        // unbind may run only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mNo_data_tv = null;
        target.container_fr = null;
    }
}
