/*
 * Binds ExamGuideDetailsActivity's WebView and empty-state text to the layout views with the ids
 * shown. The root is either the activity's decor view or a view the caller passes in. Both lookups
 * are required, so a missing or mistyped view fails at bind time, and unbind nulls both fields and
 * can be called only once.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class ExamGuideDetailsActivity_ViewBinding implements Unbinder {
    public ExamGuideDetailsActivity target;

    @UiThread
    public ExamGuideDetailsActivity_ViewBinding(ExamGuideDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExamGuideDetailsActivity_ViewBinding(ExamGuideDetailsActivity target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
        target.mNo_data_tv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'mNo_data_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExamGuideDetailsActivity target = this.target;
        // Guards against a second unbind, since target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.mNo_data_tv = null;
    }
}
