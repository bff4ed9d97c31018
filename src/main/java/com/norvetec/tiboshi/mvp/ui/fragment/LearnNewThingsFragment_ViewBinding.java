/*
 * Looks up LearnNewThingsFragment's list and placeholder views by id when constructed on the UI
 * thread, and nulls both fields on unbind, so the fragment holds no views afterwards.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class LearnNewThingsFragment_ViewBinding implements Unbinder {
    public LearnNewThingsFragment target;

    @UiThread
    public LearnNewThingsFragment_ViewBinding(LearnNewThingsFragment target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.no_data_tv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'no_data_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LearnNewThingsFragment target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.no_data_tv = null;
    }
}
