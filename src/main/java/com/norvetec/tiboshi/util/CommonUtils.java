/*
 * Static helpers shared across the app's screens: value checks, resource and unit lookups,
 * soft-keyboard and network state, a click throttle, login state, standard prompt dialogs, Umeng
 * web sharing and joining a QQ group. The overloads without a Context reach resources through
 * MyApplication.getInstance(), so they work only once the application object exists. lastClickTime
 * is process-wide mutable state, so one throttle covers every button that calls isFastDoubleClick.
 * All dialogs are built with CommonDialogBuilder and shown on the given activity's support
 * fragment manager.
 */
package com.norvetec.tiboshi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.config.AppConfig;
import app.ui.dialog.CommonDialogBuilder;
import app.util.ToastUtils;
import app.util.UserLoginCache;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.app.MyApplication;
import com.norvetec.tiboshi.bean.UserLoginBean;
import com.norvetec.tiboshi.mvp.ui.activity.LoginRegisteredActivity;
import com.norvetec.tiboshi.mvp.ui.activity.PayActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

/**
 * 常用工具方法
 */
public class CommonUtils {

    //两次点击的最小间隔
    public static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Shared by every caller and not synchronized. The tests' tap helper resets it to 0 so that
     * the guard never swallows a simulated tap.
     */
    public static long lastClickTime;

    /**
     * 非空判断：null为false，String、集合、Map、JSONObject为空时也为false
     */
    public static boolean isValid(Object obj) {
        if (obj == null) {
            return false;
        }
        // Only the length is checked, so a whitespace-only string such as " " counts as valid.
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() > 0;
        }
        if (obj instanceof Collection) {
            return !((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return !((Map<?, ?>) obj).isEmpty();
        }
        if (obj instanceof JSONObject) {
            return ((JSONObject) obj).length() > 0;
        }
        // Any other type is valid whatever its content: isValid(0) and isValid(new int[0]) both
        // return true.
        return true;
    }

    /* 获取字符串资源 */
    public static String getStringRes(int resId) {
        return getStringRes(MyApplication.getInstance(), resId);
    }

    public static String getStringRes(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /* 获取颜色资源 */
    public static int getColorRes(int resId) {
        return getColorRes(MyApplication.getInstance(), resId);
    }

    public static int getColorRes(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /* 获取图片资源 */
    public static Drawable getDrawableRes(int resId) {
        return ContextCompat.getDrawable(MyApplication.getInstance(), resId);
    }

    public static Resources getResources(Context context) {
        return context.getResources();
    }

    /* dp转px */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /* px转dp */
    public static float pxToDp(Context context, float px) {
        // No rounding is done, so the result can be fractional, and pxToDp(dpToPx(x)) need not
        // equal x.
        return px / context.getResources().getDisplayMetrics().density;
    }

    /* 屏幕宽度(px) */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /* 屏幕高度(px) */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 给TextView设置指定方向(START/END/TOP/BOTTOM)的图片，drawable为null时清除
     */
    public static void setDrawableByGravity(int gravity, TextView textView, Drawable drawable) {
        Drawable start = null, top = null, end = null, bottom = null;
        // Only these four constants set a side. Any other value, such as Gravity.LEFT or CENTER,
        // leaves all four sides null, which clears every compound drawable.
        switch (gravity) {
            case Gravity.START:
                start = drawable;
                break;
            case Gravity.END:
                end = drawable;
                break;
            case Gravity.TOP:
                top = drawable;
                break;
            case Gravity.BOTTOM:
                bottom = drawable;
                break;
        }
        // All four sides are replaced in one call, so setting one side removes drawables set
        // earlier on the others. START and END follow the layout direction.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
    }

    /* 软键盘是否在使用中 */
    public static boolean isKeyboardShowing(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // This is true only when there is a focused view and the input method reports it as its
        // active target; with no focus it is false.
        return imm != null && focus != null && imm.isActive(focus);
    }

    /* 隐藏软键盘 */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (imm != null && focus != null) {
            // Flag 0 asks for the keyboard to be hidden whether it was shown implicitly or
            // explicitly.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 防止快速重复点击：距上次点击不足MIN_CLICK_DELAY_TIME时返回true
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // The window is measured from the last accepted click, not the last attempt. With clicks
        // at 0, 300 and 600 ms, the one at 300 is rejected and leaves lastClickTime at 0, and the
        // one at 600 is accepted and becomes the new base.
        if (time - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 是否以账号登录(游客不算登录)
     */
    public static boolean isLoggedIn(Context context) {
        UserLoginBean.UserLoginInfo loginInfo = UserLoginCache.getInstance(context).getLoginInfo();
        // A guest is never logged in, even with a guid, and a non-guest without a guid is not
        // logged in either.
        return !loginInfo.getTraveler() && isValid(loginInfo.getGuid());
    }

    /* 网络是否可用 */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both yield false.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /* 网络不可用提示 */
    public static void showNetworkError(AppCompatActivity activity) {
        new CommonDialogBuilder()
                .setTitle("提示")
                .setMessage("当前网络不可用，请检查网络设置")
                .setConfirm("确定", null)
                .show(activity.getSupportFragmentManager());
    }

    /**
     * 游客提示：登录后才能使用，确定后去登录
     */
    public static void showVisitorLoginDialog(AppCompatActivity activity) {
        new CommonDialogBuilder()
                .setTitle("提示")
                .setMessage("您当前是游客身份，请登录后使用此功能")
                .setConfirm("去登录", v -> activity.startActivity(new Intent(activity, LoginRegisteredActivity.class)))
                .setCancel("取消", null)
                .show(activity.getSupportFragmentManager());
    }

    /**
     * 试看提示：确定后去开通，listener不为空时交给listener处理
     */
    public static void showTrialDialog(AppCompatActivity activity, String content, View.OnClickListener listener) {
        new CommonDialogBuilder()
                .setTitle("提示")
                .setMessage(content)
                .setConfirm("去开通", listener != null ? listener
                        : v -> activity.startActivity(new Intent(activity, PayActivity.class)))
                .setCancel("取消", null)
                .show(activity.getSupportFragmentManager());
    }

    /**
     * 创建分享的网页，title为空时使用应用名
     */
    public static UMWeb createShareWeb(Activity activity, String title) {
        UMWeb web = new UMWeb(AppConfig.activityUrl);
        // A null or empty title falls back to the app_name string; the link always comes from
        // AppConfig.activityUrl.
        web.setTitle(isValid(title) ? title : getStringRes(activity, R.string.app_name));
        web.setThumb(new UMImage(activity, R.mipmap.ic_launcher));
        web.setDescription("题博士APP，打造高效、智能教资学证软件，助力教资考试通关");
        return web;
    }

    /**
     * 分享网页，分享成功后回调listener
     */
    public static void shareWeb(Activity activity, UMWeb web, OnShareSuccessListener listener) {
        new ShareAction(activity)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA media) {
                        // Only a successful share reaches the listener. Start and cancel do
                        // nothing, and an error only shows a toast.
                        if (listener != null) {
                            listener.onShareSuccess(media);
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable t) {
                        ToastUtils.showShort("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA media) {

                    }
                })
                .open();
    }

    /* 分享成功回调 */
    public interface OnShareSuccessListener {
        void onShareSuccess(SHARE_MEDIA media);
    }

    /**
     * 通过key加入QQ群
     */
    public static void openQQQrCode(Activity activity, String key) {
        Intent intent = new Intent();
        // key is appended with no encoding, so it must already be in the exact form the link
        // needs.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // Catching Exception covers the ActivityNotFoundException thrown when no installed app
            // handles this scheme.
            activity.startActivity(intent);
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            ToastUtils.showShort("未安装手机QQ或当前版本不支持");
        }
    }

    /* 当前版本名，获取失败时返回null */
    public static String getVersionName(Context context) {
        try {
            // The app reads its own package, so NameNotFoundException is not expected in practice,
            // but the method still returns null if it occurs.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
