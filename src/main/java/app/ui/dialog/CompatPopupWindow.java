/*
 * A PopupWindow that, on API 24 and above, keeps a drop-down with a fixed or MATCH_PARENT height
 * from running past the bottom of the activity's content area. showAsDropDown measures the space
 * below the anchor and shrinks the height to fit when needed. It then shows through
 * showDropDownCompat, which uses the gravity-aware call above SDK 18 and the older three-argument
 * call otherwise.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.util.RomUtils;

/**
 * 7.0及以上高度非 WRAP_CONTENT 时，限制弹窗高度不超过锚点下方的可用空间
 */
public class CompatPopupWindow extends PopupWindow {
    public static final String TAG = "CompatPopupWindow";

    public CompatPopupWindow(Context context) {
        super(context);
    }

    public CompatPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompatPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CompatPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void showDropDownCompat(View anchor, int xoff, int yoff, int gravity) {
        if (Build.VERSION.SDK_INT > 18) {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        } else {
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Only fixed or MATCH_PARENT heights on 24 and up are clamped.
        if (Build.VERSION.SDK_INT >= 24 && getHeight() != WindowManager.LayoutParams.WRAP_CONTENT) {
            // Only an Activity context yields a content height; any other context shows the popup
            // unchanged.
            if (getContentView().getContext() instanceof Activity) {
                int contentHeight = RomUtils.getContentHeight((Activity) getContentView().getContext());
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                // Space below the anchor is the content height minus the anchor's top on screen
                // minus its height, e.g. 1800 − 600 − 100 = 1100 px.
                int availableHeight = contentHeight - location[1] - anchor.getHeight();
                // MATCH_PARENT is -1, so it fails the > 0 test and takes the available height. A
                // fixed 500 fits into 1100 and is kept, while 1500 is cut to 1100. setHeight
                // changes the stored height, so the next show starts from the clamped value.
                if (getHeight() > 0 && getHeight() < availableHeight) {
                    this.showDropDownCompat(anchor, xoff, yoff, gravity);
                } else {
                    this.setHeight(availableHeight);
                    this.showDropDownCompat(anchor, xoff, yoff, gravity);
                }
            } else {
                this.showDropDownCompat(anchor, xoff, yoff, gravity);
            }
        } else {
            this.showDropDownCompat(anchor, xoff, yoff, gravity);
        }

    }

}
