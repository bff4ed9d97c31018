/*
 * Holds the list of books for a course, each with an ID, name, image and study count, as plain
 * fields with getters and setters.
 */
package com.norvetec.tiboshi.bean;

import java.util.List;

/**
 * 课程教材 bean
 */
public class CourseBookBean {
    /**
     * Has no default and stays null until set, so callers should treat null and an empty list
     * alike.
     */
    public List<BooksBean> books;

    public List<BooksBean> getBooks() {
        return books;
    }

    public void setBooks(List<BooksBean> books) {
        this.books = books;
    }

    public static class BooksBean {
        public int bookID;
        public String bookName;
        public String bookImage;
        public int studyNum;

        public int getBookID() {
            return bookID;
        }

        public void setBookID(int bookID) {
            this.bookID = bookID;
        }

        public String getBookName() {
            return bookName;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        public String getBookImage() {
            return bookImage;
        }

        public void setBookImage(String bookImage) {
            this.bookImage = bookImage;
        }

        public int getStudyNum() {
            return studyNum;
        }

        public void setStudyNum(int studyNum) {
            this.studyNum = studyNum;
        }
    }
}
