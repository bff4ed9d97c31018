/*
 * Binds ShareSellActivity's annotated fields to views inside a root view and routes clicks from
 * five views to its onViewClicked. The constructor looks up each view by id with the Utils
 * helpers, which throw when a view is missing or has the wrong type. It then installs
 * DebouncingOnClickListener wrappers that forward the clicked view. Each clickable view is kept in
 * its own field so that unbind can detach its listener. unbind may run once: it clears the target
 * and every field, and a second call throws IllegalStateException.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class ShareSellActivity_ViewBinding implements Unbinder {
    /**
     * The activity receiving the views. unbind sets it to null, and that is how a repeated unbind
     * is detected.
     */
    public ShareSellActivity target;

    /**
     * This and the four view fields below are held only so that unbind can remove their listeners
     * and drop the references.
     */
    public View inviteView;

    public View shareView;

    public View tipsView;

    public View takeOutView;

    public View rewardView;

    @UiThread
    public ShareSellActivity_ViewBinding(ShareSellActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the activity's
        // whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareSellActivity_ViewBinding(final ShareSellActivity target, View source) {
        this.target = target;

        View view;
        target.myReward_registerNum_tv = Utils.findRequiredViewAsType(source, R.id.myReward_registerNum_tv, "field 'myReward_registerNum_tv'", TextView.class);
        target.myReward_buyNum_tv = Utils.findRequiredViewAsType(source, R.id.myReward_buyNum_tv, "field 'myReward_buyNum_tv'", TextView.class);
        target.myReward_money_tv = Utils.findRequiredViewAsType(source, R.id.myReward_money_tv, "field 'myReward_money_tv'", TextView.class);
        // The description string names both the field and the method and appears in the error if
        // the id is missing; castView then checks the type.
        view = Utils.findRequiredView(source, R.id.myReward_invite_tv, "field 'myReward_invite_tv' and method 'onViewClicked'");
        target.myReward_invite_tv = Utils.castView(view, R.id.myReward_invite_tv, "field 'myReward_invite_tv'", TextView.class);
        inviteView = view;
        // Forwards the clicked view itself, so onViewClicked can switch on its id. The debouncing
        // listener drops clicks that come in too close together.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.myReward_scroll = Utils.findRequiredViewAsType(source, R.id.myReward_scroll, "field 'myReward_scroll'", NestedScrollView.class);
        target.description_fr = Utils.findRequiredViewAsType(source, R.id.description_fr, "field 'description_fr'", FrameLayout.class);
        target.shareSell_fr = Utils.findRequiredViewAsType(source, R.id.shareSell_fr, "field 'shareSell_fr'", FrameLayout.class);
        target.shareSell_iv = Utils.findRequiredViewAsType(source, R.id.shareSell_iv, "field 'shareSell_iv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.shareSell_share_tv, "field 'shareSell_share_tv' and method 'onViewClicked'");
        target.shareSell_share_tv = Utils.castView(view, R.id.shareSell_share_tv, "field 'shareSell_share_tv'", TextView.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The tips, take-out and reward views have no field in the activity, so they are looked up
        // only to attach a listener.
        view = Utils.findRequiredView(source, R.id.myReward_tips_tv, "method 'onViewClicked'");
        tipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.myReward_takeOut_tv, "method 'onViewClicked'");
        takeOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.shareSell_reward_tv, "method 'onViewClicked'");
        rewardView = view;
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
        ShareSellActivity target = this.target;
        // Reads and clears target first, so a second call fails at once instead of nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myReward_registerNum_tv = null;
        target.myReward_buyNum_tv = null;
        target.myReward_money_tv = null;
        target.myReward_invite_tv = null;
        target.myReward_scroll = null;
        target.description_fr = null;
        target.shareSell_fr = null;
        target.shareSell_iv = null;
        target.shareSell_share_tv = null;

        // Listeners are removed before the references are dropped, so these views can no longer
        // call back into the activity.
        inviteView.setOnClickListener(null);
        inviteView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        tipsView.setOnClickListener(null);
        tipsView = null;
        takeOutView.setOnClickListener(null);
        takeOutView = null;
        rewardView.setOnClickListener(null);
        rewardView = null;
    }
}
