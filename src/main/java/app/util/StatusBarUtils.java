/*
 * Static helpers that change the current window's status bar: its color, its transparency and
 * whether its icons are dark, plus the root view's fitsSystemWindows and the bar's height. Dark
 * icons use the platform flag from API 23 and otherwise reflection on vendor-specific window
 * fields, and each path reports whether it was applied. setTransparentStatusBar replaces the decor
 * view's system UI flags, so a dark-icon call made before it is undone; the dark-icon call has to
 * come after it.
 */
package app.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.norvetec.tiboshi.app.MyApplication;

import logging.core.ErrorLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏工具类
 *
 */
public class StatusBarUtils {


    public static void setStatusBarColor(Activity activity, int color) {
        // Window.setStatusBarColor exists only from API 21.
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setContentFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        // The content frame's first child is the layout given to setContentView; if there is none,
        // nothing is changed.
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        if (contentView.getChildCount() > 0) {
            ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);
            if (rootView != null) {
                rootView.setFitsSystemWindows(fitSystemWindows);
            }
        }
    }

    /**
     * 设置状态栏黑色字体图标，
     * 适配4.4以上版本MIUIV、Flyme和6.0以上版本其他Android
     *
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return 成功执行返回true
     */
    public static boolean setDarkStatusIcon(Activity activity,boolean dark) {
        // From API 23 the platform flag is used whatever the ROM is, and the result is always
        // true.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            return setMarshmallowDarkIcon(activity,dark);
        }
        if (RomUtils.isMiui()) {
            return setMiuiDarkIcon(activity, dark);
        }else if (RomUtils.isFlyme()){
            return setFlymeDarkIcon(activity, dark);
        }
        // Below API 23 on a ROM neither check recognizes, nothing is changed.
        return false;
    }



    /**
     * 透明化状态栏
     */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // These flags let the layout extend under the status bar while keeping insets stable; they
        // overwrite all earlier flags on the decor view.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(option);
        // The window only draws the color set by setStatusBarColor while this flag is on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * android 6.0 设置字体颜色
     */
    public static boolean setMarshmallowDarkIcon(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int vis = decorView.getSystemUiVisibility();
            if (dark) {
                // LIGHT_STATUS_BAR makes the bar draw dark icons, for a light background.
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            // Read-modify-write keeps the other visibility flags, and the set call is skipped when
            // nothing changed.
            if (decorView.getSystemUiVisibility() != vis) {
                decorView.setSystemUiVisibility(vis);
            }
            return true;
        }
        return false;
    }

    /**
     * 设置MIUI状态栏图标为深色
     *
     * @param dark 状态栏图标是否为深色
     * @return 成功执行返回true
     */
    public static boolean setMiuiDarkIcon(Activity activity, boolean dark) {
        try {
            Window window =activity.getWindow();
            Class clazz = activity.getWindow().getClass();
            // If this class, the method or the field is missing, an exception is thrown and
            // caught, so the method returns false.
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Method setExtraFlags = clazz.getDeclaredMethod("setExtraFlags", int.class, int.class);
            Field darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            setExtraFlags.setAccessible(true);
            int darkModeValue = darkModeFlag.getInt(layoutParams);
            if (dark) {     //状态栏黑色字体
                // setExtraFlags takes a value and a mask: passing the flag as both sets the bit,
                // and 0 with the flag as mask clears it.
                setExtraFlags.invoke(window, darkModeValue, darkModeValue);
            } else {
                setExtraFlags.invoke(window, 0, darkModeValue);
            }
            return  true;
        } catch (Exception e) {
            ErrorLogger.logError(e, "setMIUI-出错");
        }
        return false;
    }

    /**
     * 设置Flyme状态栏图标为深色和魅族特定的文字风格
     * 可以用来判断是否为Flyme用户
     *
     * @return boolean 成功执行返回true
     */
    public static boolean setFlymeDarkIcon(Activity activity, boolean dark) {
        try {
            Window window =activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag is static, so getInt takes null; meizuFlags is an instance field on the
            // window's attributes.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            // The change to the attributes only takes effect after it is passed back through
            // setAttributes.
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            ErrorLogger.logError(e, "setFlyme-出错");
            return false;
        }
    }


    /**
     * 获得状态栏高度
     */
    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        Resources resources = MyApplication.getInstance().getResources();
        // The platform dimension is looked up by name in the android package; application
        // resources are used, so no Activity is needed.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = MyApplication.getInstance().getResources().getDimensionPixelSize(resourceId);
        return statusBarHeight;
    }

}
