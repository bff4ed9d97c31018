/*
 * Assigns MockExamFragment's list and empty-message views from the inflated layout by id and
 * clears them on unbind; construction belongs on the UI thread.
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

public class MockExamFragment_ViewBinding implements Unbinder {
    public MockExamFragment target;

    @UiThread
    public MockExamFragment_ViewBinding(MockExamFragment target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.no_data_tv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'no_data_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MockExamFragment target = this.target;
        // target is cleared before the fields, so a repeat unbind throws instead of touching a
        // released fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.no_data_tv = null;
    }
}
