/*
 * Holds one share promotion entry: an image link, a detail image link, an event link, the button
 * text and a type flag. It implements Parcelable, so the object can be written into a Parcel, for
 * example through a Bundle. It is rebuilt on the other side by CREATOR, which calls the Parcel
 * constructor.
 */
package com.norvetec.tiboshi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享推广 bean
 */
public class ShareSellBean implements Parcelable {
    /**
     * Android looks up this exact public static field named CREATOR to rebuild the object.
     * Renaming it or making it non-public breaks unparcelling.
     */
    public static final Creator<ShareSellBean> CREATOR = new Creator<ShareSellBean>() {
        @Override
        public ShareSellBean createFromParcel(Parcel in) {
            return new ShareSellBean(in);
        }

        @Override
        public ShareSellBean[] newArray(int size) {
            return new ShareSellBean[size];
        }
    };
    public String imgLink;
    public String detailImgLink;
    public String eventLink;
    public String btnContent;
    public int type;//1 显示分享按钮

    public ShareSellBean() {
    }

    /**
     * 读取顺序与 writeToParcel 的写入顺序一致
     */
    protected ShareSellBean(Parcel in) {
        // Reads four strings and then one int, mirroring writeToParcel. If a field is inserted in
        // only one of the two methods, every later read shifts, and type would then be read from
        // string data.
        imgLink = in.readString();
        detailImgLink = in.readString();
        eventLink = in.readString();
        btnContent = in.readString();
        type = in.readInt();
    }

    public String getImgLink() {
        return imgLink;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }

    public String getDetailImgLink() {
        return detailImgLink;
    }

    public void setDetailImgLink(String detailImgLink) {
        this.detailImgLink = detailImgLink;
    }

    public String getEventLink() {
        return eventLink;
    }

    public void setEventLink(String eventLink) {
        this.eventLink = eventLink;
    }

    public String getBtnContent() {
        return btnContent;
    }

    public void setBtnContent(String btnContent) {
        this.btnContent = btnContent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgLink);
        dest.writeString(detailImgLink);
        dest.writeString(eventLink);
        dest.writeString(btnContent);
        dest.writeInt(type);
    }
}
