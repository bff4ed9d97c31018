/*
 * Static helpers over a single private SharedPreferences file, reached through the Application
 * instance so callers need no Context. put chooses the typed setter from the value's runtime
 * class. Writes go through apply, so they return before the value reaches disk, while reads
 * through getSp see it at once.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvetec.tiboshi.app.MyApplication;

/**
 * SharedPreferences存取工具
 */
public class SpUtils {

    public static final String SP_NAME = "config";

    public static SharedPreferences getSp() {
        // Depends on MyApplication.onCreate having set its instance; before that getInstance
        // returns null.
        return MyApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /* 保存数据，按值的类型存储 */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Strings, Doubles and any other type are stored as their toString text. A null value
            // passes null, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /* 读取字符串，不存在时返回null */
    public static String getString(String key) {
        return getSp().getString(key, null);
    }

    /* 读取整数，不存在时返回-1 */
    public static int getInt(String key) {
        // -1 doubles as the "absent" result, so a stored -1 cannot be told apart from a missing
        // key.
        return getInt(key, -1);
    }

    public static int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public static void remove(String key) {
        getSp().edit().remove(key).apply();
    }
}
