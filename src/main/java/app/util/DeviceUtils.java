/*
 * Returns a device identifier, preferring ANDROID_ID and otherwise falling back to a random id
 * that is generated once and stored in preferences.
 */
package app.util;

import android.provider.Settings;

import com.norvetec.tiboshi.app.MyApplication;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtils {

    public static final String PHONE_SERIAL_KEY = "PHONE_SERIAL";

    /* 设备标识，游客登录时作为phoneSerial上传；取不到ANDROID_ID时使用本机保存的随机标识 */
    public static String getPhoneSerial() {
        String serial = Settings.Secure.getString(MyApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (serial == null || serial.isEmpty()) {
            serial = SpUtils.getString(PHONE_SERIAL_KEY);
            // A stored value is reused as it is; only a missing value causes a new id.
            if (serial == null) {
                // A random UUID with its four dashes removed, which leaves 32 hex characters.
                serial = UUID.randomUUID().toString().replace("-", "");
                SpUtils.put(PHONE_SERIAL_KEY, serial);
            }
        }
        return serial;
    }
}
