/*
 * Formats the current time and trims server timestamps down to their date part.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {

    /* 当前时间，如 2001-03-09 08:05:00 */
    public static String formatNow() {
        // A new SimpleDateFormat is made on each call, so no formatter instance is shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 服务端时间(如 2001-03-09T08:05:00 或 2001-03-09 08:05:00)只保留日期部分 2001-03-09；null返回空串
     */
    public static String formatDate(String time) {
        if (time == null) {
            return "";
        }
        // Keeps the first 10 characters, so "2001-03-09T08:05:00" gives "2001-03-09"; strings of
        // 10 characters or fewer are returned unchanged.
        return time.length() > 10 ? time.substring(0, 10) : time;
    }
}
