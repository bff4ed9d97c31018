/*
 * Holds a course ID, a total count and a list of per-book counts, parcelled for passing between
 * components. The outer bean writes courseID, count and then the book list, and its Parcel
 * constructor reads them back in that order. Each BooksBean in turn writes and reads its bookID
 * and count, and the typed-list calls rebuild each element through BooksBean.CREATOR.
 */
package com.norvetec.tiboshi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 *
 *
 * 课表的每日安排下 观看量 监控
 *
 **/
public class CourseStudyNumBean implements Parcelable {
    public static final Creator<CourseStudyNumBean> CREATOR = new Creator<CourseStudyNumBean>() {
        @Override
        public CourseStudyNumBean createFromParcel(Parcel in) {
            return new CourseStudyNumBean(in);
        }

        @Override
        public CourseStudyNumBean[] newArray(int size) {
            return new CourseStudyNumBean[size];
        }
    };
    public int count;
    public int courseID;
    public ArrayList<BooksBean> books;

    public CourseStudyNumBean() {
    }

    public CourseStudyNumBean(Parcel in) {
        // The read order is courseID then count, matching writeToParcel. The fields are declared
        // in the opposite order, so follow the write calls, not the declarations, when adding
        // fields.
        courseID = in.readInt();
        count = in.readInt();
        // createTypedArrayList rebuilds the list element by element through BooksBean.CREATOR. A
        // list written as null reads back as null rather than as an empty list.
        books = in.createTypedArrayList(BooksBean.CREATOR);
    }

    public ArrayList<BooksBean> getBooks() {
        return books;
    }

    public void setBooks(ArrayList<BooksBean> books) {
        this.books = books;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCourseID() {
        return courseID;
    }

    public void setCourseID(int courseID) {
        this.courseID = courseID;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(courseID);
        dest.writeInt(count);
        // writeTypedList writes the list length and then each element's own writeToParcel output.
        // A null list is encoded as length -1.
        dest.writeTypedList(books);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class BooksBean implements Parcelable {
        public static final Creator<BooksBean> CREATOR = new Creator<BooksBean>() {
            @Override
            public BooksBean createFromParcel(Parcel in) {
                return new BooksBean(in);
            }

            @Override
            public BooksBean[] newArray(int size) {
                return new BooksBean[size];
            }
        };
        public int bookID;
        public int count;

        /**
         * BooksBean reads bookID and then count, which is the order its writeToParcel writes them.
         */
        public BooksBean(Parcel in) {
            bookID = in.readInt();
            count = in.readInt();
        }

        public int getBookID() {
            return bookID;
        }

        public void setBookID(int bookID) {
            this.bookID = bookID;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(bookID);
            dest.writeInt(count);
        }
    }
}
