/*
 * Shows a full-screen drop-down popup that lists ChildsBean items through a SwitchPopupAdapter,
 * with a shadow layer that is animated in on show and animated out before dismissal. The adapter
 * is created together with the view in the constructor, so items and the selection listener can be
 * set right after construction.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ListView;

import app.ui.adapter.SwitchPopupAdapter;
import app.util.ViewAnimUtils;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.QuestionBankBean;

import java.util.List;

public class SwitchPopupWindow extends CompatPopupWindow {
  public FrameLayout shadowFrame;
  public SwitchPopupAdapter switchAdapter;

  public SwitchPopupWindow(Context context){
    super(context);
    // Full size plus a transparent window background, so the popup covers the screen and only the
    // layout's own views, including the shadow frame, set what is seen.
    setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    setWidth(WindowManager.LayoutParams.MATCH_PARENT);
    setAnimationStyle(R.style.popupWindowBottomFoldAnimation);
    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    View view = LayoutInflater.from(context).inflate(R.layout.switch_popup_layout, null, false);
    initViews(context, view);
    setContentView(view);
  }

  private void initViews(Context context, View view) {
    ListView lv = view.findViewById(R.id.switch_popup_lv);
    shadowFrame = view.findViewById(R.id.switch_popup_shadow_fr);
    switchAdapter = new SwitchPopupAdapter(context);
    lv.setAdapter(switchAdapter);
  }
  
  public void setOnItemSelectedListener(SwitchPopupAdapter.OnItemClickListener listener) {
    switchAdapter.setListener(listener);
  }

  public void showWithAnimation(View parent) {
    // Ignored while the popup is already showing. The size is set again before each show, and the
    // shadow is made visible before its alpha animation starts.
    if (!isShowing()) {
      setHeight(WindowManager.LayoutParams.MATCH_PARENT);
      setWidth(WindowManager.LayoutParams.MATCH_PARENT);
      shadowFrame.setVisibility(View.VISIBLE);
      ViewAnimUtils.startAlphaAnimation(shadowFrame, 0, 1, 300, 300);
      showAsDropDown(parent);
    }
  }

  public void hideWithAnimation() {
    if (isShowing()) {
      shadowFrame.setVisibility(View.INVISIBLE);
      // A zero height means the shadow has not been laid out, so there is nothing to animate and
      // the popup is dismissed at once. Otherwise, dismissal waits for the animation's end
      // callback.
      if (shadowFrame.getHeight() == 0) {
        shadowFrame.setVisibility(View.GONE);
        dismiss();
      } else {
        ViewAnimUtils.startAlphaAnimation(shadowFrame, 1, 0, 0, 300).setAnimationListener(
                new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {
          }

          @Override
          public void onAnimationEnd(Animation animation) {
            shadowFrame.setVisibility(View.GONE);
            dismiss();
          }

          @Override public void onAnimationRepeat(Animation animation) {
          }
        });
      }
    }
  }

  /**
   * Replaces the adapter's items; getChildren reads them back from the same adapter.
   */
  public void setChildren(List<QuestionBankBean.ChildsBean> childList) {
    switchAdapter.setItems(childList);
  }
  public List<QuestionBankBean.ChildsBean> getChildren(){
    return switchAdapter.getItems();
  }
}
