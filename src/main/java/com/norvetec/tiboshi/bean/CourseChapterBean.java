/*
 * Wraps one CourseChapterMenuBean under chapterMenu; the field is null until set, and there is no
 * other logic.
 */
package com.norvetec.tiboshi.bean;

/**
 * 课程章节接口 bean
 */
public class CourseChapterBean {
    public CourseChapterMenuBean chapterMenu;

    public CourseChapterMenuBean getChapterMenu() {
        return chapterMenu;
    }

    public void setChapterMenu(CourseChapterMenuBean chapterMenu) {
        this.chapterMenu = chapterMenu;
    }
}
