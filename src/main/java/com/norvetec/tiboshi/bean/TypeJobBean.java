/*
 * Models a recursive category tree. Each node has a ksbClassID, its names, an appID and an
 * appEName, plus two lists of further TypeJobBean: childs and applist. It implements Parcelable,
 * and writing a node writes both lists along with every nested node, so one parcel carries the
 * whole subtree below it.
 */
package com.norvetec.tiboshi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 考试分类 bean
 */
public class TypeJobBean implements Parcelable {
    public static final Creator<TypeJobBean> CREATOR = new Creator<TypeJobBean>() {
        @Override
        public TypeJobBean createFromParcel(Parcel in) {
            return new TypeJobBean(in);
        }

        @Override
        public TypeJobBean[] newArray(int size) {
            return new TypeJobBean[size];
        }
    };
    public int ksbClassID;
    public String ksbClassName;
    public String cName;
    public int appID;
    public String appEName;
    /**
     * Declared as ArrayList because createTypedArrayList returns that type, which lets the Parcel
     * constructor assign the result directly.
     */
    public ArrayList<TypeJobBean> childs;//子分类
    public ArrayList<TypeJobBean> applist;//报考科目

    public TypeJobBean() {
    }

    /**
     * 读取顺序与 writeToParcel 的写入顺序一致
     */
    protected TypeJobBean(Parcel in) {
        ksbClassID = in.readInt();
        ksbClassName = in.readString();
        cName = in.readString();
        appID = in.readInt();
        appEName = in.readString();
        // Each list is rebuilt through this class's own CREATOR, recursing once per nested node. A
        // list written as null comes back as null, not as an empty list.
        childs = in.createTypedArrayList(TypeJobBean.CREATOR);
        applist = in.createTypedArrayList(TypeJobBean.CREATOR);
    }

    public int getKsbClassID() {
        return ksbClassID;
    }

    public void setKsbClassID(int ksbClassID) {
        this.ksbClassID = ksbClassID;
    }

    public String getKsbClassName() {
        return ksbClassName;
    }

    public void setKsbClassName(String ksbClassName) {
        this.ksbClassName = ksbClassName;
    }

    public String getCName() {
        return cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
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

    public ArrayList<TypeJobBean> getChilds() {
        return childs;
    }

    public void setChilds(ArrayList<TypeJobBean> childs) {
        this.childs = childs;
    }

    public ArrayList<TypeJobBean> getApplist() {
        return applist;
    }

    public void setApplist(ArrayList<TypeJobBean> applist) {
        this.applist = applist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ksbClassID);
        dest.writeString(ksbClassName);
        dest.writeString(cName);
        dest.writeInt(appID);
        dest.writeString(appEName);
        // Must stay in the read order: int, String, String, int, String, then childs, then
        // applist. Swapping the two list writes would silently exchange childs and applist on the
        // receiving side.
        dest.writeTypedList(childs);
        dest.writeTypedList(applist);
    }
}
