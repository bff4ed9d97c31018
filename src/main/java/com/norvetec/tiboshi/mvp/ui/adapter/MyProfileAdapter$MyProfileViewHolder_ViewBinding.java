/*
 * Binds the title and content TextViews of one item_myprofile row to a MyProfileViewHolder. It
 * also resolves the color green_51_185_172 from the row's context into the holder's int field.
 * unbind nulls the two view fields and throws if run twice; the color int stays as it is, being a
 * plain value.
 */
package com.norvetec.tiboshi.mvp.ui.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvetec.tiboshi.R;

public class MyProfileAdapter$MyProfileViewHolder_ViewBinding
  implements Unbinder
{
  public MyProfileAdapter.MyProfileViewHolder target;

  @UiThread
  public MyProfileAdapter$MyProfileViewHolder_ViewBinding(MyProfileAdapter.MyProfileViewHolder target, View source)
  {
    this.target = target;
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.content_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content_tv'", TextView.class);
    target.green_51_185_172 = ContextCompat.getColor(source.getContext(), R.color.green_51_185_172);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    MyProfileAdapter.MyProfileViewHolder target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.title_tv = null;
    target.content_tv = null;
  }
}
