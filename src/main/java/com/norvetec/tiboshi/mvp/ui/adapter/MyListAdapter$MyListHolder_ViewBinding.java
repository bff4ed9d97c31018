/*
 * Attaches the four views of one item_my row to a MyListHolder and detaches them again. The
 * constructor finds each view by id in the row view; the divider is fetched as a plain View, with
 * no type check. unbind nulls the fields.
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

public class MyListAdapter$MyListHolder_ViewBinding
  implements Unbinder
{
  public MyListAdapter.MyListHolder target;

  @UiThread
  public MyListAdapter$MyListHolder_ViewBinding(MyListAdapter.MyListHolder target, View source)
  {
    this.target = target;
    target.icon_iv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'icon_iv'", ImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.badge_iv = Utils.findRequiredViewAsType(source, R.id.badge_iv, "field 'badge_iv'", ImageView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind()
  {
    MyListAdapter.MyListHolder target = this.target;
    // A null target means this binding was already unbound, so a second call fails here.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.icon_iv = null;
    target.title_tv = null;
    target.badge_iv = null;
    target.divider = null;
  }
}
