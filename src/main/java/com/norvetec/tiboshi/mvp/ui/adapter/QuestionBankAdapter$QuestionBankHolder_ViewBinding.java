/*
 * Binds a QuestionBankHolder to its item layout by finding nine views by id and loading four
 * drawables from the source view's context into the holder's fields. The constructor must be given
 * the inflated item view, not the header. unbind() nulls the nine view fields and drops the holder
 * reference, but it leaves the four drawables in place. Only one unbind() is allowed per binding.
 */
package com.norvetec.tiboshi.mvp.ui.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class QuestionBankAdapter$QuestionBankHolder_ViewBinding implements Unbinder {

    public QuestionBankAdapter.QuestionBankHolder target;

    @UiThread
    public QuestionBankAdapter$QuestionBankHolder_ViewBinding(QuestionBankAdapter.QuestionBankHolder target, View source) {
        this.target = target;

        // Each required lookup throws if the layout lacks the id, and the message names the field.
        // The layout and the holder's fields must therefore stay in step.
        target.top_line = Utils.findRequiredView(source, R.id.top_line, "field 'top_line'");
        target.icon_iv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'icon_iv'", ImageView.class);
        target.bottom_line = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottom_line'");
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
        target.number_tv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'number_tv'", TextView.class);
        target.score_tv = Utils.findRequiredViewAsType(source, R.id.score_tv, "field 'score_tv'", TextView.class);
        target.lastTime_iv = Utils.findRequiredViewAsType(source, R.id.lastTime_iv, "field 'lastTime_iv'", ImageView.class);
        target.lock_fr = Utils.findRequiredViewAsType(source, R.id.lock_fr, "field 'lock_fr'", FrameLayout.class);
        target.lock_tv = Utils.findRequiredViewAsType(source, R.id.lock_tv, "field 'lock_tv'", TextView.class);
        // Drawables are resolved through the item view's context, so they come from that context's
        // resources and theme.
        target.ic_group_collapse = ContextCompat.getDrawable(source.getContext(), R.drawable.ic_group_collapse);
        target.ic_group_expand = ContextCompat.getDrawable(source.getContext(), R.drawable.ic_group_expand);
        target.ic_group = ContextCompat.getDrawable(source.getContext(), R.drawable.ic_group);
        target.badge = ContextCompat.getDrawable(source.getContext(), R.drawable.shape_item_dot);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuestionBankAdapter.QuestionBankHolder target = this.target;
        // Clearing the target before nulling the fields makes a second unbind() fail at once
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.top_line = null;
        target.icon_iv = null;
        target.bottom_line = null;
        target.title_tv = null;
        target.number_tv = null;
        target.score_tv = null;
        target.lastTime_iv = null;
        target.lock_fr = null;
        target.lock_tv = null;
    }
}
