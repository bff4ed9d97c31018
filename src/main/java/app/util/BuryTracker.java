/*
 * Holds the current user's phone and id in one shared instance and writes a debug log line for
 * each login, tourist sign-in and button click. A click is tagged with whatever userID is set when
 * it is recorded.
 */
package app.util;

import logging.core.ErrorLogger;

/**
 * 埋点统计：记录当前用户和按钮点击事件
 */
public class BuryTracker {

    public static BuryTracker instance;

    //当前用户手机号，游客为null
    public String userPhone;
    //当前用户id，游客为-1
    public int userID = -1;

    public static BuryTracker getInstance() {
        if (instance == null) {
            instance = new BuryTracker();
        }
        return instance;
    }

    /* 账号登录 */
    public void recordLogin(String phone, int userID) {
        this.userPhone = phone;
        this.userID = userID;
        ErrorLogger.debug("bury: login %s %d", phone, userID);
    }

    /* 游客登录 */
    public void recordTouristSignIn() {
        // A tourist sign-in resets to the guest values: phone null and id -1.
        clear();
        ErrorLogger.debug("bury: tourist sign in");
    }

    /* 按钮点击，eventId可为null */
    public void recordButtonClick(String label, String eventId) {
        // userID is read at click time, so clicks after clear or a tourist sign-in log -1.
        ErrorLogger.debug("bury: click %s %s user %d", label, eventId, userID);
    }

    /* 清除当前用户 */
    public void clear() {
        userPhone = null;
        userID = -1;
    }
}
