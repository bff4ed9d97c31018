/*
 * Binds the icon, title and content views of a RecyclerView item to the fields of a
 * LearnNewThingsRecyclerAdapter holder, and clears them again. unbind may run only once.
 */
package com.norvetec.tiboshi.mvp.ui.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class LearnNewThingsRecyclerAdapter$LearnNewThingsViewHolder_ViewBinding implements Unbinder {
  public LearnNewThingsRecyclerAdapter.LearnNewThingsViewHolder target;

  @UiThread
  public LearnNewThingsRecyclerAdapter$LearnNewThingsViewHolder_ViewBinding(LearnNewThingsRecyclerAdapter.LearnNewThingsViewHolder target,
      View source) {
    this.target = target;

    // A missing view or a view of the wrong class makes this throw, so the item layout must have
    // all three ids.
    target.label_iv = Utils.findRequiredViewAsType(source, R.id.label_iv, "field 'label_iv'", ImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.content_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnNewThingsRecyclerAdapter.LearnNewThingsViewHolder target = this.target;
    // The binding cannot be cleared twice. Nulling target first also drops the holder reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label_iv = null;
    target.title_tv = null;
    target.content_tv = null;
  }
}
