/*
 * Plain holder for two lists of the same item type: popup activities and banner entries. It has no
 * logic. Both lists stay null until set, and each item carries an image URL, a title, several link
 * fields and three int flags. Numeric fields default to 0 and strings to null when the source
 * gives no value.
 */
package com.norvetec.tiboshi.bean;

import java.util.List;

/**
 * 活动弹窗和 banner bean
 */
public class ActivityAndBannerBean {
    /**
     * Null, not empty, until set, so callers must check before iterating.
     */
    public List<ChildBean> popup;//弹窗活动
    public List<ChildBean> managerment;//banner

    public List<ChildBean> getPopup() {
        return popup;
    }

    public void setPopup(List<ChildBean> popup) {
        this.popup = popup;
    }

    public List<ChildBean> getManagerment() {
        return managerment;
    }

    public void setManagerment(List<ChildBean> managerment) {
        this.managerment = managerment;
    }

    /**
     * One item type shared by both lists, so the same fields are present whichever list an item
     * came from.
     */
    public static class ChildBean {
        /**
         * An unset value reads as 0, not as a missing id.
         */
        public int managementID;
        public int notHint;
        public int popOut;
        public String imgUrl;
        public String androidKey;
        public String title;
        public String jumpUrl;
        public String btnlinks;
        public String outUrl;
        /**
         * Declared as Object, not String, so the stored value may be of any type. Callers of
         * getLinkUrl must check its type before using it as text.
         */
        public Object linkUrl;

        public int getManagementID() {
            return managementID;
        }

        public void setManagementID(int managementID) {
            this.managementID = managementID;
        }

        public int getNotHint() {
            return notHint;
        }

        public void setNotHint(int notHint) {
            this.notHint = notHint;
        }

        public int getPopOut() {
            return popOut;
        }

        public void setPopOut(int popOut) {
            this.popOut = popOut;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getAndroidKey() {
            return androidKey;
        }

        public void setAndroidKey(String androidKey) {
            this.androidKey = androidKey;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getBtnlinks() {
            return btnlinks;
        }

        public void setBtnlinks(String btnlinks) {
            this.btnlinks = btnlinks;
        }

        public String getOutUrl() {
            return outUrl;
        }

        public void setOutUrl(String outUrl) {
            this.outUrl = outUrl;
        }

        public Object getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(Object linkUrl) {
            this.linkUrl = linkUrl;
        }
    }
}
