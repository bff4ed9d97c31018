/*
 * Binds TypeJobActivity's views to its public fields. The constructor looks up each required view
 * by id in the source view, which defaults to the window's decor view, and routes clicks on the
 * close text to onViewClicked. unbind nulls every field and detaches that click listener.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class TypeJobActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind throws instead of clearing twice.
     */
    public TypeJobActivity target;

    /**
     * Kept separately so that unbind can still detach the click listener after the target's fields
     * have been nulled.
     */
    public View closeView;

    @UiThread
    public TypeJobActivity_ViewBinding(TypeJobActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TypeJobActivity_ViewBinding(final TypeJobActivity target, View source) {
        this.target = target;

        target.typejob_search_et = Utils.findRequiredViewAsType(source, R.id.typejob_search_et, "field 'typejob_search_et'", EditText.class);
        // A single lookup serves both the field assignment and the click wiring.
        View view = Utils.findRequiredView(source, R.id.typejob_search_close_tv, "field 'typejob_search_close_tv' and method 'onViewClicked'");
        target.typejob_search_close_tv = Utils.castView(view, R.id.typejob_search_close_tv, "field 'typejob_search_close_tv'", TextView.class);
        closeView = view;
        // The debouncing listener drops rapid repeat clicks before they reach the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.typejob_search_iv = Utils.findRequiredViewAsType(source, R.id.typejob_search_iv, "field 'typejob_search_iv'", ImageView.class);
        target.typejob_rlv = Utils.findRequiredViewAsType(source, R.id.typejob_rlv, "field 'typejob_rlv'", RecyclerView.class);
        target.typejob_search_rlv = Utils.findRequiredViewAsType(source, R.id.typejob_search_rlv, "field 'typejob_search_rlv'", RecyclerView.class);
        target.search_nodata_prompt_tv = Utils.findRequiredViewAsType(source, R.id.search_nodata_prompt_tv, "field 'search_nodata_prompt_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TypeJobActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.typejob_search_et = null;
        target.typejob_search_close_tv = null;
        target.typejob_search_iv = null;
        target.typejob_rlv = null;
        target.typejob_search_rlv = null;
        target.search_nodata_prompt_tv = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
