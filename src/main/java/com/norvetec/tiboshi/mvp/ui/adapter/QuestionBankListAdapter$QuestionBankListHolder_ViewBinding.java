/*
 * Binds a QuestionBankListHolder to its item layout by finding seven views by id and storing them
 * in the holder's fields. unbind() nulls those fields and drops the holder reference. Only one
 * unbind() is allowed per binding.
 */
package com.norvetec.tiboshi.mvp.ui.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.mvp.ui.views.AttendanceProgressBar;

public class QuestionBankListAdapter$QuestionBankListHolder_ViewBinding implements Unbinder {

    public QuestionBankListAdapter.QuestionBankListHolder target;

    @UiThread
    public QuestionBankListAdapter$QuestionBankListHolder_ViewBinding(QuestionBankListAdapter.QuestionBankListHolder target, View source) {
        this.target = target;

        // The view is cast to the AttendanceProgressBar type. A layout whose view with this id has
        // another type makes the lookup throw instead of binding.
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", AttendanceProgressBar.class);
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
        target.number_tv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'number_tv'", TextView.class);
        target.last_iv = Utils.findRequiredViewAsType(source, R.id.last_iv, "field 'last_iv'", ImageView.class);
        target.score_fr = Utils.findRequiredViewAsType(source, R.id.score_fr, "field 'score_fr'", FrameLayout.class);
        target.lock_fr = Utils.findRequiredViewAsType(source, R.id.lock_fr, "field 'lock_fr'", FrameLayout.class);
        target.lock_tv = Utils.findRequiredViewAsType(source, R.id.lock_tv, "field 'lock_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuestionBankListAdapter.QuestionBankListHolder target = this.target;
        // Clearing the target first makes a second unbind() fail at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressbar = null;
        target.title_tv = null;
        target.number_tv = null;
        target.last_iv = null;
        target.score_fr = null;
        target.lock_fr = null;
        target.lock_tv = null;
    }
}
