/*
 * Base DialogFragment that inflates a subclass layout and styles and sizes its window from public
 * fields set before it is shown. setStyle and setCancelable override the framework methods only to
 * store values. onCreate passes the style and theme to the framework. onStart then writes
 * background, dim, gravity, animation, soft input and size into the window attributes through
 * applyWindow and applyMode, and applies cancelable last. The constructor picks the sizing: wrap
 * content, full screen, match width, or fractions of the display, and subclasses supply the layout
 * and get onContentReady on every resume.
 */
package app.base;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import app.util.RomUtils;

import com.norvetec.tiboshi.R;

public abstract class BaseDialog extends androidx.appcompat.app.AppCompatDialogFragment {

    public final static String TAG = "BaseFragmentDialog";
    /**
     * 全屏模式
     */
    public final static int MODE_FULL_SCREEN = 1;
    /**
     * 适应内容模式
     */
    public final static int MODE_WRAP_CONTENT = 0;
    /**
     * 匹配宽度
     */
    public final static int MODE_MATCH_WIDTH = 2;

    /**
     * -1 remains only when the ratio constructor gets two valid ratios. Because -1 matches none of
     * the three mode constants, applyMode takes its ratio branch.
     */
    public int mode = -1;
    public Context context;
    /**
     * -1 means the window keeps its own soft input mode; any other value replaces it in
     * applyWindow.
     */
    public int softInputMode = -1;
    /**
     * Window Animation
     */
    public int animStyle = 0;

    @StyleRes
    public int styleRes = 0;
    @StyleRes
    public int themeRes = 0;

    /**
     * Window background
     */
    public int backgroundRes = 0;

    public boolean cancelable = true;
    /**
     * default is false
     */
    public boolean cancelOnTouchOutside = false;

    public int gravity = Gravity.CENTER;
    /**
     * Read only in the ratio branch of applyMode; the mode constructor leaves both ratios at 0.
     */
    public float widthRatio;
    public float heightRatio;

    /**
     * Create Mode
     *
     * @param mode mode
     */
    public BaseDialog(int mode) {
        this.mode = mode;
    }

    /**
     * Custom size Dialog constructor
     *
     * @param widthRatio  0~1
     * @param heightRatio 0~1
     */
    public BaseDialog(float widthRatio, float heightRatio) {
        // Both ratios must lie in (0, 1]. For example 0.8 and 0.5 are kept, while 0 or 1.2 for
        // either one falls back to wrap content and leaves both ratios at 0.
        if (widthRatio > 0 && widthRatio <= 1 && heightRatio > 0 && heightRatio <= 1) {
            this.widthRatio = widthRatio;
            this.heightRatio = heightRatio;
        } else {
            mode = MODE_WRAP_CONTENT;
        }
    }

    public void setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
    }

    /**
     * The stored id goes to setBackgroundDrawableResource as the window background; 0 means a
     * transparent background.
     */
    public void setBackgroundRes(@LayoutRes int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public abstract void onContentReady();

    public abstract int getLayoutRes();

    @Nullable
    public View contentView;

    /**
     * @param cancelOnTouchOutside default is false
     * @see #setCancelable(boolean)
     */
    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    public void setSoftInputMode(int mode) {
        this.softInputMode = mode;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int defaultStyle = styleRes != 0 ? styleRes : STYLE_NO_TITLE;
        // Full-screen mode always uses R.style.AppTheme and ignores themeRes. A styleRes of 0
        // becomes STYLE_NO_TITLE.
        int defaultTheme = mode == MODE_FULL_SCREEN ? R.style.AppTheme : themeRes;
        super.setStyle(defaultStyle, defaultTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        //必须先于onStart执行
        contentView = inflater.inflate(getLayoutRes(), container, false);
        return contentView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not once, so work in onContentReady repeats each time the dialog
        // comes back to the foreground.
        onContentReady();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied here, once the dialog and its content view exist.
        applyWindow();
    }

    private void applyWindow() {
        Dialog dialog = getDialog();
        // Returns early without touching the window or cancelable when there is no dialog, as when
        // showsDialog is false.
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window == null) return;
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        window.setBackgroundDrawableResource(backgroundRes == 0 ? R.color.transparent : backgroundRes);
        WindowManager.LayoutParams params = window.getAttributes();
        if (softInputMode != -1) {
            params.softInputMode = softInputMode;
        }
        params.windowAnimations = animStyle;
        // Full screen gets no dimming; every other mode dims what lies behind by half.
        params.dimAmount = mode == MODE_FULL_SCREEN ? 0 : 0.5f;
        params.gravity = gravity;
        // applyMode runs after gravity is assigned, so full-screen mode can replace it with
        // BOTTOM.
        applyMode(params);
        window.setAttributes(params);
        // Calls the framework version, because the overriding setCancelable only records the flag.
        super.setCancelable(cancelable);
    }

    private void applyMode(WindowManager.LayoutParams params) {
        if (mode == MODE_WRAP_CONTENT) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (mode == MODE_FULL_SCREEN) {
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The window is anchored at the bottom and is as tall as the real screen height minus
            // the status bar, e.g. 2340 - 80 = 2260 px, so it ends just below the status bar.
            // context must be an Activity.
            params.height = RomUtils.getRealScreenHeight((Activity) context) - RomUtils.getStatusBarHeight((Activity) context);

        } else if (mode == MODE_MATCH_WIDTH) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // Ratio mode: e.g. 0.8 of a 1080 px wide display gives (int) 864.0 = 864 px; the cast
            // truncates any fraction.
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            params.width = (int) (dm.widthPixels * widthRatio);
            params.height = (int) (dm.heightPixels * heightRatio);
        }
    }

    /**
     * Overrides the framework setStyle only to store the values, which onCreate applies, so it
     * must be called before the fragment is created.
     */
    public void setStyle(@StyleRes int styleRes, @StyleRes int themeRes) {
        this.styleRes = styleRes;
        this.themeRes = themeRes;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int resId) {
        // Valid only after onCreateView has set contentView.
        return contentView.findViewById(resId);
    }

    /**
     * Only records the flag; applyWindow passes it to the framework on each start.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void show(FragmentManager manager) {
        // The tag is the simple class name of the concrete subclass.
        super.show(manager, getClass().getSimpleName());
    }
}
