/*
 * Forwards messages and throwables to Timber at error or debug level, with args applied as format
 * arguments. Nothing is output unless a Timber tree has been planted.
 */
package logging.core;

import timber.log.Timber;

/**
 * 日志工具，交给Timber输出
 */
public class ErrorLogger {

    /* 错误信息，可带格式化参数 */
    public static void e(String msg, Object... args) {
        Timber.e(msg, args);
    }

    /* 调试信息，可带格式化参数 */
    public static void debug(String msg, Object... args) {
        Timber.d(msg, args);
    }

    /* 异常 */
    public static void logError(Throwable t) {
        Timber.e(t);
    }

    /* 异常及说明 */
    public static void logError(Throwable t, String msg) {
        Timber.e(t, msg);
    }
}
