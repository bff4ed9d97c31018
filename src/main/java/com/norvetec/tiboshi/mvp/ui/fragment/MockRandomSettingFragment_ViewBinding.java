/*
 * Binds MockRandomSettingFragment's list view by id on the UI thread and nulls it on unbind; a
 * second unbind throws, because target is already cleared.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class MockRandomSettingFragment_ViewBinding implements Unbinder {
    public MockRandomSettingFragment target;

    @UiThread
    public MockRandomSettingFragment_ViewBinding(MockRandomSettingFragment target, View source) {
        this.target = target;

        // The field name in the message is what the failure reports if the listView id is absent
        // or is not a ListView.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MockRandomSettingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
