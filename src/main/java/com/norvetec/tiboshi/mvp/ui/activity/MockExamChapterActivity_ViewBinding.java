/*
 * Butter Knife binding that finds the chapter list view in the given view tree, by default the
 * decor view, and stores it in MockExamChapterActivity; unbind clears it.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class MockExamChapterActivity_ViewBinding implements Unbinder {
  public MockExamChapterActivity target;

  @UiThread
  public MockExamChapterActivity_ViewBinding(MockExamChapterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MockExamChapterActivity_ViewBinding(MockExamChapterActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MockExamChapterActivity target = this.target;
    // Unbinding twice throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
