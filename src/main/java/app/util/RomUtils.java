/*
 * Identifies the device's vendor system build and measures the screen, status bar and navigation
 * bar. The build is detected once: vendor system properties are read through the getprop command,
 * with Build.DISPLAY and Build.MANUFACTURER as fallbacks, and the result is kept in the static
 * romName and romVersion fields, which every is… check and both getters reach through isRom. The
 * measuring helpers use real display metrics on API 17 and above and reflection or resource flags
 * below it. getContentHeight combines them as the real screen height minus a navigation bar height
 * that counts only when the bar is present and takes space from the window.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import timber.log.Timber;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * @description 可以获取rom版本和名称
 */

public class RomUtils {

  public static final String MIUI_ROM = "MIUI";
  public static final String EMUI_ROM = "EMUI";
  public static final String FLYME_ROM = "FLYME";
  public static final String OPPO_ROM = "OPPO";
  public static final String SMARTISAN_ROM = "SMARTISAN";
  public static final String VIVO_ROM = "VIVO";
  public static final String QIKU_ROM = "QIKU";
  /**
   * System property keys passed to getSystemProperty; the first one in isRom's order that is
   * non-empty names the build and supplies romVersion.
   */
  public static final String MIUI_VERSION_PROP = "ro.miui.ui.version.name";
  public static final String EMUI_VERSION_PROP = "ro.build.version.emui";
  public static final String OPPO_VERSION_PROP = "ro.build.version.opporom";
  public static final String SMARTISAN_VERSION_PROP = "ro.smartisan.version";
  public static final String VIVO_VERSION_PROP = "ro.vivo.os.version";
  public static String romName;
  public static String romVersion;

  public static String getRomName() {
    // Passing an empty name only forces detection; the result of the comparison is discarded.
    if (romName == null) {
      isRom("");
    }
    return romName;
  }

  public static String getRomVersion() {
    if (romVersion == null) {
      isRom("");
    }
    return romVersion;
  }

  public static boolean isQiku() {

    // When no vendor property and no marker in Build.DISPLAY match, romName is the upper-cased
    // manufacturer, so this check matches either of these two manufacturer strings.
    return isRom(QIKU_ROM) || isRom("360");
  }

  public static boolean isEmui() {

    return isRom(EMUI_ROM);
  }

  public static boolean isFlyme() {

    return isRom(FLYME_ROM);
  }

  public static boolean isMiui() {

    return isRom(MIUI_ROM);
  }

  public static boolean isOppo() {

    return isRom(OPPO_ROM);
  }

  public static boolean isSmartisan() {

    return isRom(SMARTISAN_ROM);
  }

  public static boolean isVivo() {
    return isRom(VIVO_ROM);
  }

  /**
   * 判断是否是已知的无NavigationBar的手机
   *
   * @return true/false
   */
  public static boolean isKnownNavBarlessDevice() {
    // Each entry is matched against Build.DEVICE ignoring case, and the last two entries also
    // require the manufacturer to match.
    return "mx5".equalsIgnoreCase(Build.DEVICE)
           || "Redmi Note2".equalsIgnoreCase(Build.DEVICE)
           || "Z00A_1".equalsIgnoreCase(Build.DEVICE)
           || "hwH60-L02".equalsIgnoreCase(Build.DEVICE)
           || "hermes".equalsIgnoreCase(Build.DEVICE)
           || ("V4".equalsIgnoreCase(Build.DEVICE) && "Meitu".equalsIgnoreCase(Build.MANUFACTURER))
           || ("m1metal".equalsIgnoreCase(Build.DEVICE) && "Meizu".equalsIgnoreCase(
      Build.MANUFACTURER));
  }

  /**
   * 是否是竖屏
   *
   * @param context context
   * @return true/false
   */
  public static boolean isPortrait(Context context) {
    return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
  }

  /**
   * 获取实际的屏幕高度
   *
   * @param activity activity
   * @return 实际的屏幕高度
   */
  public static int getRealScreenHeight(Activity activity) {
    if (activity == null) {
      return 0;
    }
    Display defaultDisplay = activity.getWindowManager()
                                     .getDefaultDisplay();
    int screen_height = 0;
    // API 17 added getRealMetrics, which includes system decorations. Older releases are reached
    // through the hidden getRawHeight method by reflection, and any failure is logged and yields
    // 0.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      DisplayMetrics displayMetrics = new DisplayMetrics();
      defaultDisplay.getRealMetrics(displayMetrics);
      screen_height = displayMetrics.heightPixels;
    } else {
      Class classType = Display.class;
      try {
        Method method = classType.getMethod("getRawHeight");
        screen_height = (int) method.invoke(defaultDisplay);
      } catch (Exception e) {
        Timber.e(e);
      }
    }
    return screen_height;
  }

  /**
   * 获取实际的屏幕宽度
   *
   * @param activity activity
   * @return 实际的屏幕宽度
   */
  public static int getRealScreenWidth(Activity activity) {
    if (activity == null) {
      return 0;
    }
    Display defaultDisplay = activity.getWindowManager()
                                     .getDefaultDisplay();
    int screen_width = 0;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      DisplayMetrics displayMetrics = new DisplayMetrics();
      defaultDisplay.getRealMetrics(displayMetrics);
      screen_width = displayMetrics.widthPixels;
    } else {
      Class classType = Display.class;
      try {
        Method method = classType.getMethod("getRawWidth");
        screen_width = (int) method.invoke(defaultDisplay);
      } catch (Exception e) {
        Timber.e(e);
      }
    }
    return screen_width;
  }

  /**
   * @param context context
   * @return 导航栏高度
   */
  public static int getNavigationBarHeight(Context context) {
    int navigationBarHeight = 0;
    Resources rs = context.getResources();
    // Looks up the platform's own dimension by name for the current orientation; an id of 0 means
    // the resource is absent, and 0 is returned. The value is the resource's size, whether or not
    // a bar is actually shown.
    int id = rs.getIdentifier(isPortrait(context) ? "navigation_bar_height" :
                                "navigation_bar_height_landscape", "dimen", "android");
    if (id > 0) {
      navigationBarHeight = rs.getDimensionPixelSize(id);
    }
    return navigationBarHeight;
  }


  /**
   * wm.getDefaultDisplay().getMetrics(displayMetrics);
   * displayMetrics.heightPixels 不包括导航栏的屏幕高度
   * getRealMetrics 得到的高度包括导航栏
   * 两者存在差值即认为有导航栏
   *
   * @param activity activity
   * @return true/false
   */
  public static boolean hasNavigationBar(Activity activity) {
    boolean hasNavigationBar = true;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      Display d = activity.getWindowManager()
                          .getDefaultDisplay();
      DisplayMetrics realDisplayMetrics = new DisplayMetrics();
      d.getRealMetrics(realDisplayMetrics);
      int realHeight = realDisplayMetrics.heightPixels;
      int realWidth = realDisplayMetrics.widthPixels;
      DisplayMetrics displayMetrics = new DisplayMetrics();
      d.getMetrics(displayMetrics);
      int displayHeight = displayMetrics.heightPixels;
      int displayWidth = displayMetrics.widthPixels;
      // The usable metrics exclude the bar while the real metrics include it, so any difference on
      // either axis counts as a bar: a real height of 1920 against a usable 1794 gives true.
      hasNavigationBar = (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    } else {
      Resources rs = activity.getResources();
      int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
      // Below API 17 the framework flag decides first, and then the qemu.hw.mainkeys property can
      // override it: "1" means no bar, "0" forces a bar, and any other value keeps the flag's
      // result.
      hasNavigationBar = id > 0 && rs.getBoolean(id);
      try {
        Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
        Method m = systemPropertiesClass.getMethod("get", String.class);
        String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
        if ("1".equals(navBarOverride)) {
          hasNavigationBar = false;
        } else if ("0".equals(navBarOverride)) {
          hasNavigationBar = true;
        }
      } catch (Exception e) {
        // 读取失败时沿用资源配置的结果
      }
    }
    return hasNavigationBar;
  }

  /**
   * 判断底部虚拟按键栏是否已经占用了底部空间
   */
  public static boolean isNavBarOverlapping(Activity activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      WindowManager windowManager = activity.getWindow()
                                            .getWindowManager();
      Display d = windowManager.getDefaultDisplay();

      Point realDisplaySize = new Point();
      d.getRealSize(realDisplaySize);

      View decorView = activity.getWindow()
                               .getDecorView();
      // In landscape the content view's width is compared with the real width; in portrait the
      // bottom of the visible frame is compared with the real height. Both comparisons depend on
      // the window having been laid out, and before API 17 the result is always false.
      if (Configuration.ORIENTATION_LANDSCAPE == activity.getResources()
                                                         .getConfiguration().orientation) {
        View contentView = decorView.findViewById(android.R.id.content);
        return (realDisplaySize.x != contentView.getWidth());
      }
      Rect windowFrame = new Rect();
      decorView.getWindowVisibleDisplayFrame(windowFrame);
      return (windowFrame.bottom != realDisplaySize.y);
    }
    return false;
  }


  public static int getContentHeight(Activity activity) {
    // For example, a real height of 1920 with a 126-pixel bar that takes space gives 1794.
    return getRealScreenHeight(activity) - getNavBarHeightForActivity(activity);
  }

  public static int getNavBarHeightForActivity(Activity context) {
    int navigationBarHeight = 0;
    Resources rs = context.getResources();
    int id = rs.getIdentifier(isPortrait(context) ? "navigation_bar_height" :
                                "navigation_bar_height_landscape", "dimen", "android");
    // The height counts only when all three checks agree, so a bar that is absent or takes no
    // space from the window yields 0, and getContentHeight then returns the full real height.
    if (id > 0 && hasNavigationBar(context) && isNavBarOverlapping(context)) {
      navigationBarHeight = rs.getDimensionPixelSize(id);
    }
    return navigationBarHeight;
  }

  // 状态栏高度
  public static int getStatusBarHeight(Activity activity) {
    int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
    return activity.getResources().getDimensionPixelSize(id);
  }

  public static int getContentTop(Activity activity) {
    Window window = activity.getWindow();
    View content = window.findViewById(Window.ID_ANDROID_CONTENT);
    // Reads the content view's current top within the window, so the result reflects layout only
    // after the view has been laid out.
    return content.getTop();
  }

  public static boolean isRom(String romName) {
    // Once romName is set, detection is skipped and only the comparison runs.
    if (RomUtils.romName != null) {
      return RomUtils.romName.equals(romName);
    }
    // Each branch assigns the property value to romVersion as part of its test, so the first
    // non-empty property both names the build and stays as the version.
    if (!TextUtils.isEmpty(romVersion = getSystemProperty(MIUI_VERSION_PROP))) {
      RomUtils.romName = MIUI_ROM;
    } else if (!TextUtils.isEmpty(romVersion = getSystemProperty(EMUI_VERSION_PROP))) {
      RomUtils.romName = EMUI_ROM;
    } else if (!TextUtils.isEmpty(romVersion = getSystemProperty(OPPO_VERSION_PROP))) {
      RomUtils.romName = OPPO_ROM;
    } else if (!TextUtils.isEmpty(romVersion = getSystemProperty(VIVO_VERSION_PROP))) {
      RomUtils.romName = VIVO_ROM;
    } else if (!TextUtils.isEmpty(romVersion = getSystemProperty(SMARTISAN_VERSION_PROP))) {
      RomUtils.romName = SMARTISAN_ROM;
    } else {
      // With no vendor property found, Build.DISPLAY is checked for the remaining marker. If it is
      // absent, the version becomes Build.UNKNOWN and the name falls back to the upper-cased
      // manufacturer.
      romVersion = android.os.Build.DISPLAY;
      if (romVersion.toUpperCase()
                    .contains(FLYME_ROM)) {
        RomUtils.romName = FLYME_ROM;
      } else {
        romVersion = Build.UNKNOWN;
        RomUtils.romName = android.os.Build.MANUFACTURER.toUpperCase();
      }
    }
    return RomUtils.romName.equals(romName);
  }

  /**
   * @param key key
   * @return system property
   */
  public static String getSystemProperty(String key) {
    String line;
    BufferedReader input = null;
    try {
      // Runs the getprop shell command and keeps only the first line of its output; an IOException
      // yields null, and the TextUtils.isEmpty checks in isRom treat null and an empty line alike.
      Process p = Runtime.getRuntime()
                         .exec("getprop " + key);
      input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
      line = input.readLine();
      input.close();
    } catch (IOException ex) {
      return null;
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
          Timber.e(e);
        }
      }
    }
    return line;
  }
}
