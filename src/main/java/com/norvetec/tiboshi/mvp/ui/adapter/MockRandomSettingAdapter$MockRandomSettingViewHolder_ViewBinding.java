/*
 * Connects one item_mockrandomsetting row to its MockRandomSettingViewHolder. The constructor
 * finds the four views by id in the row view and stores each one in the holder's field of the same
 * name. unbind nulls those fields and the held target.
 */
package com.norvetec.tiboshi.mvp.ui.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class MockRandomSettingAdapter$MockRandomSettingViewHolder_ViewBinding
  implements Unbinder
{
  public MockRandomSettingAdapter.MockRandomSettingViewHolder target;

  @UiThread
  public MockRandomSettingAdapter$MockRandomSettingViewHolder_ViewBinding(MockRandomSettingAdapter.MockRandomSettingViewHolder target, View source)
  {
    this.target = target;
    // Each lookup throws an exception carrying the quoted field name if the layout has no view
    // with that id, or if that view has a different type.
    target.label_iv = Utils.findRequiredViewAsType(source, R.id.label_iv, "field 'label_iv'", ImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.number_et = Utils.findRequiredViewAsType(source, R.id.number_et, "field 'number_et'", EditText.class);
    target.number_tv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'number_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    MockRandomSettingAdapter.MockRandomSettingViewHolder target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled makes a second unbind throw in the check above.
    this.target = null;
    target.label_iv = null;
    target.title_tv = null;
    target.number_et = null;
    target.number_tv = null;
  }
}
