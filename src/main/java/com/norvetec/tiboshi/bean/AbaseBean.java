/*
 * Plain holder for a list row with a title, a content text and an icon resource id, using public
 * fields and matching accessors.
 */
package com.norvetec.tiboshi.bean;

/**
 * 通用列表项 bean（标题、内容、图标）
 */
public class AbaseBean {
    public String title;
    public String content;
    /**
     * Boxed, so a bean made with the no-arg constructor returns null from getResourceId. The
     * three-argument constructor takes an int and boxes it, and callers that unbox must handle
     * null.
     */
    public Integer resourceId;

    public AbaseBean() {
    }

    public AbaseBean(String title, String content, int resourceId) {
        this.title = title;
        this.content = content;
        this.resourceId = resourceId;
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

    public Integer getResourceId() {
        return resourceId;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }
}
