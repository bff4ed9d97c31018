/*
 * Parcelable bundle of an exam page's questions, the matching answer records and a few page
 * settings. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them. A field added to one must be added at the same position in the other, or every later field
 * reads the wrong bytes. Parcel finds the CREATOR field by that exact name, so it must stay public
 * static.
 */
package com.norvetec.tiboshi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题页数据 bean（试题 + 作答记录）
 */
public class AnswerBean implements Parcelable {
    public static final Creator<AnswerBean> CREATOR = new Creator<AnswerBean>() {
        @Override
        public AnswerBean createFromParcel(Parcel in) {
            return new AnswerBean(in);
        }

        @Override
        public AnswerBean[] newArray(int size) {
            return new AnswerBean[size];
        }
    };
    public List<AnswerTestItemsBean> testItems;
    /**
     * writeTypedList and createTypedArrayList carry null elements through as null, so the null
     * slots keep their positions.
     */
    public ArrayList<AnswerInfoBean> info;//与 testItems 位置一一对应，可含 null
    public String examHistoryID;
    /**
     * Only carried along here; nothing in this class decodes the content.
     */
    public int encoded;//1 表示题目内容需解密
    public int wgzxCount;
    public int isVip;
    /**
     * Parcelled along with the data, so the receiving page can open at the same index.
     */
    public int pagerPosition;//打开时显示的页

    public AnswerBean() {
    }

    /**
     * 读取顺序与 writeToParcel 的写入顺序一致
     */
    protected AnswerBean(Parcel in) {
        // A null list is written as a marker and read back as null; a non-null list comes back as
        // an ArrayList.
        testItems = in.createTypedArrayList(AnswerTestItemsBean.CREATOR);
        info = in.createTypedArrayList(AnswerInfoBean.CREATOR);
        examHistoryID = in.readString();
        encoded = in.readInt();
        wgzxCount = in.readInt();
        isVip = in.readInt();
        pagerPosition = in.readInt();
    }

    public List<AnswerTestItemsBean> getTestItems() {
        return testItems;
    }

    public void setTestItems(List<AnswerTestItemsBean> testItems) {
        this.testItems = testItems;
    }

    public ArrayList<AnswerInfoBean> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<AnswerInfoBean> info) {
        this.info = info;
    }

    public String getExamHistoryID() {
        return examHistoryID;
    }

    public void setExamHistoryID(String examHistoryID) {
        this.examHistoryID = examHistoryID;
    }

    public int getEncoded() {
        return encoded;
    }

    public void setEncoded(int encoded) {
        this.encoded = encoded;
    }

    public int getWgzxCount() {
        return wgzxCount;
    }

    public void setWgzxCount(int wgzxCount) {
        this.wgzxCount = wgzxCount;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getPagerPosition() {
        return pagerPosition;
    }

    public void setPagerPosition(int pagerPosition) {
        this.pagerPosition = pagerPosition;
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(testItems);
        dest.writeTypedList(info);
        dest.writeString(examHistoryID);
        dest.writeInt(encoded);
        dest.writeInt(wgzxCount);
        dest.writeInt(isVip);
        dest.writeInt(pagerPosition);
    }
}
