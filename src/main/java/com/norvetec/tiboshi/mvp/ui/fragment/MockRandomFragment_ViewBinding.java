/*
 * Wires MockRandomFragment's start button and settings link to its onViewClicked by view id,
 * keeping each view so unbind can detach its listener. Both views are required, so a missing id
 * fails in the constructor.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class MockRandomFragment_ViewBinding implements Unbinder {
    public MockRandomFragment target;

    public View toMockBtn;
    public View settingMockTv;

    @UiThread
    public MockRandomFragment_ViewBinding(final MockRandomFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.to_mock_btn, "method 'onViewClicked'");
        toMockBtn = view;
        // DebouncingOnClickListener drops clicks that arrive before an earlier click on any bound
        // view has finished posting, so rapid taps open a single screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_mock_tv, "method 'onViewClicked'");
        settingMockTv = view;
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
        // A second unbind throws, since target is nulled here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        // Listeners are removed before the view fields are dropped, so the views no longer call
        // into the fragment.
        toMockBtn.setOnClickListener(null);
        toMockBtn = null;
        settingMockTv.setOnClickListener(null);
        settingMockTv = null;
    }
}
