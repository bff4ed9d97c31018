/*
 * Plain holder for one announcement: id, title, content, a display type and a read flag, all
 * public fields with accessors.
 */
package com.norvetec.tiboshi.bean;

/**
 * 公告 bean
 */
public class AnnouncementBean {
    public int announcementID;
    public String title;
    public String content;
    /**
     * Only the value 1 is given a meaning here.
     */
    public int showtype;//1 弹窗公告
    /**
     * An int flag that defaults to 0 when unset.
     */
    public int isRead;

    public int getAnnouncementID() {
        return announcementID;
    }

    public void setAnnouncementID(int announcementID) {
        this.announcementID = announcementID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getShowtype() {
        return showtype;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
