package com.norvetec.tiboshi.mvp.ui.activity;

import a.b.i;
import a.b.u0;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class ExamGuideActivity_ViewBinding implements Unbinder {
    public ExamGuideActivity target;

    @u0
    public ExamGuideActivity_ViewBinding(ExamGuideActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @u0
    public ExamGuideActivity_ViewBinding(ExamGuideActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
        target.mNo_data_tv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'mNo_data_tv'", TextView.class);
        target.container_fr = Utils.findRequiredViewAsType(source, R.id.container_fr, "field 'container_fr'", FrameLayout.class);
    }

    @Override
    @i
    public void unbind() {
        ExamGuideActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mNo_data_tv = null;
        target.container_fr = null;
    }
}
