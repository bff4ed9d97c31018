/*
 * Binds the list field of CourseChildFragment to course_listView and clears it on unbind. The
 * lookup throws if the view is missing or is not a ListView, and a second unbind throws
 * IllegalStateException.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class CourseChildFragment_ViewBinding implements Unbinder {
    public CourseChildFragment target;

    @UiThread
    public CourseChildFragment_ViewBinding(CourseChildFragment target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.course_listView, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseChildFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
