/*
 * Binds the six views of a list row to the fields of a LearnNewThingsListAdapter row holder, and
 * clears them again. The constructor fills the fields from a root view. unbind empties them, and
 * it may run only once per binding.
 */
package com.norvetec.tiboshi.mvp.ui.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class LearnNewThingsListAdapter$LearnNewThingsListViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the row holder until unbind runs. After that it is null, which is how a second unbind is
   * caught.
   */
  public LearnNewThingsListAdapter.LearnNewThingsListViewHolder target;

  @UiThread
  public LearnNewThingsListAdapter$LearnNewThingsListViewHolder_ViewBinding(LearnNewThingsListAdapter.LearnNewThingsListViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing from source or is not of the given
    // class, so a layout without one of these ids fails here.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.answer_tv = Utils.findRequiredViewAsType(source, R.id.answer_tv, "field 'answer_tv'", TextView.class);
    target.explanation_tv = Utils.findRequiredViewAsType(source, R.id.explanation_tv, "field 'explanation_tv'", TextView.class);
    target.label_explanation_tv = Utils.findRequiredViewAsType(source, R.id.label_explanation_tv, "field 'label_explanation_tv'", TextView.class);
    target.to_answer_btn = Utils.findRequiredViewAsType(source, R.id.to_answer_btn, "field 'to_answer_btn'", Button.class);
    target.group_constraint = Utils.findRequiredViewAsType(source, R.id.group_constraint, "field 'group_constraint'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnNewThingsListAdapter.LearnNewThingsListViewHolder target = this.target;
    // A second call to unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding lets go of the holder even though
    // the holder's fields are nulled next.
    this.target = null;

    target.title_tv = null;
    target.answer_tv = null;
    target.explanation_tv = null;
    target.label_explanation_tv = null;
    target.to_answer_btn = null;
    target.group_constraint = null;
  }
}
