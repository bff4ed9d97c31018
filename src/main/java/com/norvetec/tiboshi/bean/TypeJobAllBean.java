/*
 * Flat record of one exam subject for search: its name, appID, appEName and a ksbClassID. Unlike
 * TypeJobBean, it has no nested lists and is not Parcelable.
 */
package com.norvetec.tiboshi.bean;

/**
 * 全部考试科目 bean（搜索用）
 */
public class TypeJobAllBean {
    public String name;
    public int appID;
    public String appEName;
    public int ksbClassID;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public int getKsbClassID() {
        return ksbClassID;
    }

    public void setKsbClassID(int ksbClassID) {
        this.ksbClassID = ksbClassID;
    }
}
