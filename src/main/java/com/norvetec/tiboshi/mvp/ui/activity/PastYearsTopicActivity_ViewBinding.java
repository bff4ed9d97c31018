/*
 * Binds PastYearsTopicActivity's list view and empty-message text into its fields, and nulls them
 * on unbind. No listeners are set here; the activity attaches its own to the list.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class PastYearsTopicActivity_ViewBinding implements Unbinder {
    public PastYearsTopicActivity target;

    @UiThread
    public PastYearsTopicActivity_ViewBinding(PastYearsTopicActivity target) {
        // Resolves views against the window's decor view, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PastYearsTopicActivity_ViewBinding(PastYearsTopicActivity target, View source) {
        this.target = target;

        // A missing id throws an exception naming the field.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.past_years_topic_lv, "field 'mListView'", ListView.class);
        target.no_data_tv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'no_data_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PastYearsTopicActivity target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.no_data_tv = null;
    }
}
