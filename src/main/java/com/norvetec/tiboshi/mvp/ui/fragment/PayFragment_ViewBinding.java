/*
 * Binds the fragment's views, click handlers and resources from an inflated layout, and unbind
 * reverses the view and click parts. The constructor finds each required view by id and stores it
 * in the fragment's fields. It routes clicks on the bottom frame and the close icon to
 * onViewClicked through debouncing listeners, and it loads the color and drawables from the root
 * view's context. unbind may run once; a second call throws.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.mvp.ui.views.NoScrollListView;
import com.norvetec.tiboshi.mvp.ui.views.SpaceEditText;

public class PayFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and a null value marks the bindings as already released.
     */
    public PayFragment target;

    /**
     * Kept so that unbind can remove the listener after the fragment's fields have been set to
     * null.
     */
    public View btmFrView;
    public View rechargeCloseView;

    @UiThread
    public PayFragment_ViewBinding(PayFragment payFragment, View usingSource) {
        target = payFragment;

        // Each required lookup throws, naming the given field, if the id is absent or has another
        // type.
        payFragment.pay_Scroll = Utils.findRequiredViewAsType(usingSource, R.id.pay_Scroll, "field 'pay_Scroll'", NestedScrollView.class);
        payFragment.pay_lv = Utils.findRequiredViewAsType(usingSource, R.id.pay_lv, "field 'pay_lv'", NoScrollListView.class);
        payFragment.recharge_et = Utils.findRequiredViewAsType(usingSource, R.id.recharge_et, "field 'recharge_et'", SpaceEditText.class);
        payFragment.btm_tv = Utils.findRequiredViewAsType(usingSource, R.id.btm_tv, "field 'btm_tv'", TextView.class);

        View frView = Utils.findRequiredView(usingSource, R.id.btm_fr, "field 'btm_fr' and method 'onViewClicked'");
        payFragment.btm_fr = Utils.castView(frView, R.id.btm_fr, "field 'btm_fr'", FrameLayout.class);
        btmFrView = frView;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap reaches
        // onViewClicked once.
        frView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                payFragment.onViewClicked(view);
            }
        });

        View rechargeCloseView = Utils.findRequiredView(usingSource, R.id.recharge_close_iv, "field 'recharge_close_iv' and method 'onViewClicked'");
        payFragment.recharge_close_iv = Utils.castView(rechargeCloseView, R.id.recharge_close_iv, "field 'recharge_close_iv'", ImageView.class);
        // The local variable shadows the field, so the field must be written through this.
        this.rechargeCloseView = rechargeCloseView;
        rechargeCloseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                payFragment.onViewClicked(view);
            }
        });

        Context context = usingSource.getContext();
        // Resources come from the layout's context, and unbind does not clear them.
        payFragment.white = ContextCompat.getColor(context, R.color.white);
        payFragment.ic_qq_logo = ContextCompat.getDrawable(context, R.drawable.ic_qq_logo);
        payFragment.bg_selector_color = ContextCompat.getDrawable(context, R.drawable.bg_selector_color);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayFragment payFragment = target;
        if (payFragment == null) {
            // Guards against unbinding twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        payFragment.pay_Scroll = null;
        payFragment.pay_lv = null;
        payFragment.recharge_et = null;
        payFragment.btm_tv = null;
        payFragment.btm_fr = null;
        payFragment.recharge_close_iv = null;

        btmFrView.setOnClickListener(null);
        btmFrView = null;
        rechargeCloseView.setOnClickListener(null);
        rechargeCloseView = null;
    }
}
