/*
 * Binds SystemMaintenanceActivity's time text view and puts a debouncing click listener on the
 * refresh button that calls system_btn_refreshOnClick. The required-view lookups throw when an id
 * is missing from the root or has the wrong type. unbind may run only once: it nulls the target,
 * the bound field and the listener, and throws IllegalStateException if it was already cleared.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class SystemMaintenanceActivity_ViewBinding implements Unbinder {
    public SystemMaintenanceActivity target;

    /**
     * The refresh button, kept only so that unbind can detach its listener.
     */
    public View refreshView;

    @UiThread
    public SystemMaintenanceActivity_ViewBinding(SystemMaintenanceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SystemMaintenanceActivity_ViewBinding(final SystemMaintenanceActivity target, View source) {
        this.target = target;

        View view;
        target.system_tv_time = Utils.findRequiredViewAsType(source, R.id.system_tv_time, "field 'system_tv_time'", TextView.class);
        view = Utils.findRequiredView(source, R.id.system_btn_refresh, "method 'system_btn_refreshOnClick'");
        refreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.system_btn_refreshOnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemMaintenanceActivity target = this.target;
        // Clearing target before the other fields makes a repeated unbind throw instead of
        // silently running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.system_tv_time = null;

        refreshView.setOnClickListener(null);
        refreshView = null;
    }
}
