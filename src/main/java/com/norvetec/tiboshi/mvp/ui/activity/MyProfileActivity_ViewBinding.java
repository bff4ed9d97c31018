/*
 * Wires MyProfileActivity's views and clicks to a layout tree. The constructor looks up each
 * required view in source and stores it in the activity's fields. Clicks on the clear icon, the
 * input button and the toolbar back view all go to the one onViewClicked(View), which tells them
 * apart by the view passed in. Those three views are also kept here, because unbind must later
 * detach their listeners. Binding must happen after the layout is inflated, and unbind may run
 * only once per instance.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class MyProfileActivity_ViewBinding implements Unbinder {
  public MyProfileActivity target;

  public View viewInputClean;

  public View viewInputBtn;

  public View viewToolbarBack;

  @UiThread
  public MyProfileActivity_ViewBinding(MyProfileActivity target) {
    // The one-argument form searches the whole window's decor view, so the content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyProfileActivity_ViewBinding(final MyProfileActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is absent, so binding stops at
    // the first id the layout lacks.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.input_linear = Utils.findRequiredViewAsType(source, R.id.input_linear, "field 'input_linear'", LinearLayout.class);
    target.edit_hint_tv = Utils.findRequiredViewAsType(source, R.id.edit_hint_tv, "field 'edit_hint_tv'", TextView.class);
    target.input_edit = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'input_edit'", EditText.class);
    // Found as a plain View first, so the same reference can be cast into the field and also
    // receive the listener.
    view = Utils.findRequiredView(source, R.id.input_clean_iv, "field 'input_clean_iv' and method 'onViewClicked'");
    target.input_clean_iv = Utils.castView(view, R.id.input_clean_iv, "field 'input_clean_iv'", ImageView.class);
    viewInputClean = view;
    // The debouncing listener drops a click that comes while an earlier one is still being
    // handled, so rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_btn, "field 'input_btn' and method 'onViewClicked'");
    target.input_btn = Utils.castView(view, R.id.input_btn, "field 'input_btn'", Button.class);
    viewInputBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.root_fr = Utils.findRequiredViewAsType(source, R.id.root_fr, "field 'root_fr'", FrameLayout.class);
    // The back view only gets a listener; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.common_toolbar_back, "method 'onViewClicked'");
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyProfileActivity target = this.target;
    // A second call throws rather than silently doing nothing, since target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.input_linear = null;
    target.edit_hint_tv = null;
    target.input_edit = null;
    target.input_clean_iv = null;
    target.input_btn = null;
    target.root_fr = null;

    // Each anonymous listener holds the activity, so removing the listeners stops these views from
    // keeping the activity reachable.
    viewInputClean.setOnClickListener(null);
    viewInputClean = null;
    viewInputBtn.setOnClickListener(null);
    viewInputBtn = null;
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
  }
}
