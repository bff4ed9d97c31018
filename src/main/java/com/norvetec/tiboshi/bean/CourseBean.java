/*
 * Carries one course's display data and counters as public fields with getters and setters.
 * Nothing is computed or checked, and no code here ties bookID to hasBook.
 */
package com.norvetec.tiboshi.bean;

/**
 * 课程 bean
 */
public class CourseBean {
    public int courseID;
    public String courseName;
    public String imageUrl;
    public int hasBook;//非 0 表示有教材
    /**
     * Kept as a raw String; this class never parses it, so any structure inside has to be decoded
     * by the caller.
     */
    public String vnjson;
    public int bookID;
    public int studyNum;

    public int getCourseID() {
        return courseID;
    }

    public void setCourseID(int courseID) {
        this.courseID = courseID;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getHasBook() {
        return hasBook;
    }

    public void setHasBook(int hasBook) {
        this.hasBook = hasBook;
    }

    public String getVnjson() {
        return vnjson;
    }

    public void setVnjson(String vnjson) {
        this.vnjson = vnjson;
    }

    public int getBookID() {
        return bookID;
    }

    public void setBookID(int bookID) {
        this.bookID = bookID;
    }

    public int getStudyNum() {
        return studyNum;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }
}
