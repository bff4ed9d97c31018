/*
 * Keeps the signed-in user's login info in memory and persists it as JSON, via Gson, in a
 * CacheManager store under AppConfig.userLoginBeanKey. The info is read lazily: getLoginInfo fills
 * the field from the store the first time it finds valid JSON. After that, the getters read the
 * field. saveLoginJson and saveLoginInfo write to the store. setLoginInfo, resetToBasicInfo and
 * clearLoginInfo change only the in-memory copy until saveLoginInfo is called.
 */
package app.util;

import android.content.Context;

import app.config.AppConfig;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.norvetec.tiboshi.bean.UserLoginBean;
import com.norvetec.tiboshi.util.CommonUtils;

public class UserLoginCache {

    /**
     * Stays null until getLoginInfo finds valid stored JSON or one of the setters assigns it.
     */
    public UserLoginBean.UserLoginInfo loginInfo;
    public String loginKey;
    public Gson gson;
    public CacheManager prefStore;

    /**
     * The context passed on the first call builds the instance; contexts passed on later calls are
     * ignored.
     */
    public static UserLoginCache getInstance(Context context) {
        if (instance == null) {
            instance = new UserLoginCache(context);
        }
        return instance;
    }

    public static UserLoginCache instance;

    /**
     * loginKey, gson and prefStore must be set before getLoginInfo runs, because it reads all
     * three.
     */
    public UserLoginCache(Context context) {
        loginKey = AppConfig.userLoginBeanKey;
        gson = new GsonBuilder().create();
        prefStore = CacheManager.getInstance(context);
        getLoginInfo();
    }

    /**
     * This getter and most of the others below read the field directly, not through getLoginInfo,
     * so they expect the info to have been loaded or set already.
     */
    public String getAgreementClasses() {
        return loginInfo.getAgreementClasses();
    }

    public String getAppCName() {
        return loginInfo.getAppCName();
    }

    public String getAppEName() {
        return loginInfo.getAppEName();
    }

    public int getAppID() {
        return loginInfo.getAppID();
    }

    public String getAppName() {
        return loginInfo.getAppName();
    }

    public int getAppVn() {
        return loginInfo.getAppVn();
    }

    public String getAppVnName() {
        return loginInfo.getAppVnName();
    }

    public String getEndTime() {
        return loginInfo.getEndTime();
    }

    public String getFpPermission() {
        return loginInfo.getFpPermission();
    }

    public String getGoApp() {
        return loginInfo.getGoApp();
    }

    /**
     * Returns the Global Unique ID of the current user.
     */
    public String getGuid() {
        return loginInfo.getGuid();
    }

    public int getKsbClassID() {
        return loginInfo.getKsbClassID();
    }

    public String getNickName() {
        return loginInfo.getNickName();
    }

    public int getOrderID() {
        return loginInfo.getOrderID();
    }

    public String getServicePhone() {
        return loginInfo.getServicePhone();
    }

    public String getShowType() {
        return loginInfo.getShowType();
    }

    public int getSubjectType() {
        return loginInfo.getSubjectType();
    }

    /**
     * ID of the currently signed in user.
     *
     * @return an integer ID.
     */
    public int getUserID() {
        return loginInfo.getUserID();
    }

    /**
     * Returns the cached object once it is set. Otherwise it tries the store. When the store holds
     * nothing that CommonUtils.isValid accepts, it returns a new empty info and leaves the field
     * null, so the next call reads the store again.
     */
    public UserLoginBean.UserLoginInfo getLoginInfo() {
        if (loginInfo != null) {
            return loginInfo;
        }

        String cacheLoginJson = this.prefStore.getString(loginKey);
        if (CommonUtils.isValid(cacheLoginJson)) {
            loginInfo = gson.fromJson(cacheLoginJson, UserLoginBean.UserLoginInfo.class);
        }

        // an empty info is returned but not kept
        return loginInfo == null ? new UserLoginBean.UserLoginInfo() : loginInfo;
    }


    /**
     * Goes through getLoginInfo, so with nothing stored the traveler flag comes from a fresh empty
     * info.
     */
    public boolean isNotTraveler() {
        return !getLoginInfo().getTraveler();
    }

    /**
     * Maps the boolean VIP flag to 1 or 0.
     */
    public int getVipFlag() {
        return loginInfo.isVip() ? 1 : 0;
    }

    public int getVnOrder() {
        return loginInfo.getVnOrder();
    }

    /**
     * Serializes whatever the field holds right now, including an info reset or cleared in memory.
     */
    public void saveLoginInfo() {
        prefStore.putString(loginKey, gson.toJson(loginInfo));
    }

    /**
     * Keeps six fields of the current info: user ID, GUID, nickname, user phone, service phone and
     * traveler flag. Every other field takes its default. The result is not persisted until
     * saveLoginInfo.
     */
    public void resetToBasicInfo() {
        UserLoginBean.UserLoginInfo resetUserInfo = new UserLoginBean.UserLoginInfo();
        if (loginInfo != null) {
            resetUserInfo.setUserID(loginInfo.getUserID());
            resetUserInfo.setGuid(loginInfo.getGuid());
            resetUserInfo.setNickName(loginInfo.getNickName());
            resetUserInfo.setUserPhone(loginInfo.getUserPhone());
            resetUserInfo.setServicePhone(loginInfo.getServicePhone());
            resetUserInfo.setTraveler(loginInfo.getTraveler());
        }

        setLoginInfo(resetUserInfo);
    }

    /**
     * Passing null leaves the field null, so the next getLoginInfo call reloads from the store.
     */
    public void setLoginInfo(UserLoginBean.UserLoginInfo loginInfo) {
        if (this.loginInfo != null) {
            this.loginInfo = null;
        }

        this.loginInfo = loginInfo;
    }

    /**
     * The JSON is parsed before it is stored, so a parse exception from Gson stops the method
     * before the store is written.
     */
    public void saveLoginJson(String loginJson) {
        loginInfo = gson.fromJson(loginJson, UserLoginBean.UserLoginInfo.class);
        prefStore.putString(loginKey, loginJson);
    }

    /**
     * Replaces the info with an empty one in memory only. The stored JSON stays until
     * saveLoginInfo or saveLoginJson overwrites it. Because the field is now non-null,
     * getLoginInfo will not reload it.
     */
    public void clearLoginInfo() {
        loginInfo = new UserLoginBean.UserLoginInfo();
        setLoginInfo(loginInfo);
    }

}
