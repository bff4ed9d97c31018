/*
 * Binds the views of UpdateQuestionFragment. The constructor looks up the list and the no-data
 * text in the inflated view and writes them to the fragment's fields, and unbind sets them to
 * null. A lookup throws if the id is absent or the view has another type, and a second unbind
 * throws.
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

public class UpdateQuestionFragment_ViewBinding implements Unbinder {
  public UpdateQuestionFragment target;

  @UiThread
  public UpdateQuestionFragment_ViewBinding(UpdateQuestionFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.no_data_tv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'no_data_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateQuestionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.no_data_tv = null;
  }
}
