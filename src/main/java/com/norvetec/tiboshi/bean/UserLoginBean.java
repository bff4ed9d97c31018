/*
 * Groups the user data returned by login and registration in the static nested UserLoginInfo; the
 * outer class has no fields of its own. Gson maps most JSON keys by exact field name, with two
 * exceptions set by annotation: the key NickName fills nickName and the key isVip fills vip. Every
 * value is a public field with a getter and setter, so any holder can change it in place, and a
 * cached copy only reflects what was last written into it.
 */
package com.norvetec.tiboshi.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 登录、注册接口返回的用户信息
 */
public class UserLoginBean {

    /**
     * 用户登录信息，由 UserLoginCache 以 JSON 缓存
     */
    public static class UserLoginInfo {
        /**
         * Int ids such as appID, userID, ksbClassID and orderID default to 0 when their key is
         * absent, so 0 cannot be told apart from a missing value.
         */
        public int appID;
        public String appEName;
        public String appName;
        public String appCName;
        public int appVn;
        public String appVnName;
        /**
         * Without this annotation, the capitalised JSON key would not match the lower-case field
         * and nickName would stay null.
         */
        @SerializedName("NickName")
        public String nickName;
        public String goApp;
        public String guid;
        /**
         * The JSON key carries the is prefix while the field does not, so the accessors are isVip
         * and setVip. Renaming the field keeps working only while this annotation stays.
         */
        @SerializedName("isVip")
        public boolean vip;
        public int studyDayCount;
        public int userID;
        public String userPhone;
        /**
         * A plain boolean, so a response without this key leaves it false, which reads as not a
         * traveler.
         */
        public boolean traveler;//是否游客
        public String agreementClasses;
        /**
         * Kept as the string received. Nothing here parses it, so expiry checks must parse it
         * first.
         */
        public String endTime;
        public String fpPermission;
        public int ksbClassID;
        public int orderID;
        public String servicePhone;
        /**
         * Kept as a String even though the neighbouring subjectType and vnOrder are ints, so
         * compare it with string equality.
         */
        public String showType;
        public int subjectType;
        public int vnOrder;

        public int getAppID() {
            return appID;
        }

        public void setAppID(int appID) {
            this.appID = appID;
        }

        public String getAppEName() {
            return appEName;
        }

        public void setAppEName(String appEName) {
            this.appEName = appEName;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getAppCName() {
            return appCName;
        }

        public void setAppCName(String appCName) {
            this.appCName = appCName;
        }

        public int getAppVn() {
            return appVn;
        }

        public void setAppVn(int appVn) {
            this.appVn = appVn;
        }

        public String getAppVnName() {
            return appVnName;
        }

        public void setAppVnName(String appVnName) {
            this.appVnName = appVnName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getGoApp() {
            return goApp;
        }

        public void setGoApp(String goApp) {
            this.goApp = goApp;
        }

        public String getGuid() {
            return guid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }

        public int getStudyDayCount() {
            return studyDayCount;
        }

        public void setStudyDayCount(int studyDayCount) {
            this.studyDayCount = studyDayCount;
        }

        public int getUserID() {
            return userID;
        }

        public void setUserID(int userID) {
            this.userID = userID;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        /**
         * The accessor uses the get prefix rather than is, unlike isVip, so callers reading this
         * flag must look for getTraveler.
         */
        public boolean getTraveler() {
            return traveler;
        }

        public void setTraveler(boolean traveler) {
            this.traveler = traveler;
        }

        public String getAgreementClasses() {
            return agreementClasses;
        }

        public void setAgreementClasses(String agreementClasses) {
            this.agreementClasses = agreementClasses;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getFpPermission() {
            return fpPermission;
        }

        public void setFpPermission(String fpPermission) {
            this.fpPermission = fpPermission;
        }

        public int getKsbClassID() {
            return ksbClassID;
        }

        public void setKsbClassID(int ksbClassID) {
            this.ksbClassID = ksbClassID;
        }

        public int getOrderID() {
            return orderID;
        }

        public void setOrderID(int orderID) {
            this.orderID = orderID;
        }

        public String getServicePhone() {
            return servicePhone;
        }

        public void setServicePhone(String servicePhone) {
            this.servicePhone = servicePhone;
        }

        public String getShowType() {
            return showType;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

        public int getSubjectType() {
            return subjectType;
        }

        public void setSubjectType(int subjectType) {
            this.subjectType = subjectType;
        }

        public int getVnOrder() {
            return vnOrder;
        }

        public void setVnOrder(int vnOrder) {
            this.vnOrder = vnOrder;
        }
    }
}
