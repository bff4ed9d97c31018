/*
 * Links MyFragment's view fields to views in the given source layout and sends taps on four of
 * them to target.onViewClicked. It must be built after that layout exists. unbind undoes the work:
 * it nulls the target's fields, removes the tap listeners and can succeed only once. The tap views
 * are kept in this object's own fields so unbind can still reach them after the target's fields
 * are cleared.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.mvp.ui.views.NoScrollListView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFragment_ViewBinding implements Unbinder {
    /**
     * A non-null value means the bindings are live, and unbind sets it to null.
     */
    public MyFragment target;

    public View view_head_iv;
    public View view_shareSell_iv;
    public View view_login_tv;
    public View view_reward_iv;

    @UiThread
    public MyFragment_ViewBinding(final MyFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, with a message naming the field and method
        // involved.
        view = Utils.findRequiredView(source, R.id.head_iv, "field 'head_iv' and method 'onViewClicked'");
        // castView checks that the view is a CircleImageView, and the same object is kept in
        // view_head_iv for unbind.
        target.head_iv = Utils.castView(view, R.id.head_iv, "field 'head_iv'", CircleImageView.class);
        view_head_iv = view;
        // DebouncingOnClickListener filters out rapid repeated taps before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.shareSell_iv, "field 'shareSell_iv' and method 'onViewClicked'");
        target.shareSell_iv = Utils.castView(view, R.id.shareSell_iv, "field 'shareSell_iv'", ImageView.class);
        view_shareSell_iv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_tv, "field 'login_tv' and method 'onViewClicked'");
        target.login_tv = Utils.castView(view, R.id.login_tv, "field 'login_tv'", TextView.class);
        view_login_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views that take no taps are bound by type only and get no listener, so nothing is stored
        // for them.
        target.my_lv = Utils.findRequiredViewAsType(source, R.id.my_lv, "field 'my_lv'", NoScrollListView.class);
        target.days_tv = Utils.findRequiredViewAsType(source, R.id.days_tv, "field 'days_tv'", TextView.class);
        target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
        // reward_iv has a tap handler but no target field, so only the view reference is kept.
        view = Utils.findRequiredView(source, R.id.reward_iv, "method 'onViewClicked'");
        view_reward_iv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyFragment target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.head_iv = null;
        target.shareSell_iv = null;
        target.login_tv = null;
        target.my_lv = null;
        target.days_tv = null;
        target.name_tv = null;

        // The anonymous listeners capture target, so removing them stops the views from keeping
        // the fragment reachable.
        view_head_iv.setOnClickListener(null);
        view_head_iv = null;
        view_shareSell_iv.setOnClickListener(null);
        view_shareSell_iv = null;
        view_login_tv.setOnClickListener(null);
        view_login_tv = null;
        view_reward_iv.setOnClickListener(null);
        view_reward_iv = null;
    }
}
