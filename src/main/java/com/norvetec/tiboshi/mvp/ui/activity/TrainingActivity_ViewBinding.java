/*
 * Looks up TrainingActivity's list view and empty-state text view in the given root, throwing when
 * either id is missing or has the wrong type; unbind nulls them again. A second unbind throws
 * IllegalStateException because the first call clears the target.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class TrainingActivity_ViewBinding implements Unbinder {
    public TrainingActivity target;

    @UiThread
    public TrainingActivity_ViewBinding(TrainingActivity target) {
        // Uses the window's decor view as the root, so both ids are searched across the activity's
        // whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TrainingActivity_ViewBinding(TrainingActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.training_lv, "field 'mListView'", ListView.class);
        target.no_data_tv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'no_data_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TrainingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.no_data_tv = null;
    }
}
