/*
 * Binds the views of UpdateExamGuideFragment. The constructor finds the no-data text and the list
 * in the inflated view and stores them in the fragment's fields, and unbind clears them. Each
 * lookup throws if the layout lacks the id or the view has another type.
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

public class UpdateExamGuideFragment_ViewBinding implements Unbinder {
  public UpdateExamGuideFragment target;

  @UiThread
  public UpdateExamGuideFragment_ViewBinding(UpdateExamGuideFragment target, View source) {
    this.target = target;

    target.mNoDataTv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'mNoDataTv'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateExamGuideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoDataTv = null;
    target.mListView = null;
  }
}
