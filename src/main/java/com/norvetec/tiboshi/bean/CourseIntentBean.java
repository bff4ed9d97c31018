/*
 * Carries a course selection (course name, ID, image path, a JSON description string, and an
 * optional book and chapter) between Android components as a Parcelable. writeToParcel and the
 * private Parcel constructor form a matched pair: they write and read the same ten values in the
 * same order, so a new field must be added at the same position in both. Callers build an instance
 * with the public no-arg constructor and then use setters or direct field access, since every
 * field is public.
 */
package com.norvetec.tiboshi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseIntentBean implements Parcelable {

    /**
     * The Parcel framework looks up this static CREATOR to rebuild instances. createFromParcel
     * delegates to the private constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<CourseIntentBean> CREATOR = new Parcelable.Creator<CourseIntentBean>() {
        @Override
        public CourseIntentBean createFromParcel(Parcel in) {
            return new CourseIntentBean(in);
        }

        @Override
        public CourseIntentBean[] newArray(int size) {
            return new CourseIntentBean[size];
        }
    };
    /**
     * The String fields start as empty strings, so a default-constructed bean holds "" for them
     * rather than null, unless a setter later assigns null.
     */
    public String courseName="";//课程名--
    public int courseID;//课程ID--
    public String courseImage="";//课程Img path--
    public String vnJson="";//刷题类型描述json ---

    //是否可选书籍进入智能组卷
    public boolean hasBook=true;

    public String bookName="";//可选书籍的名--
    public int bookID;//可选书籍的id--
    public String bookImage="";//可选书籍的img path--
    public String chapterName="";//可选书籍的章 name名--
    public int chapterID;//可选书籍中的章id--

    /**
     * Reads must follow writeToParcel's order exactly. A mismatch shifts every later value onto
     * the wrong field, for example reading an int where a string was written.
     */
    private CourseIntentBean(Parcel in) {
        courseName = in.readString();
        courseID = in.readInt();
        courseImage = in.readString();
        vnJson = in.readString();
        // hasBook travels as a single byte, so only the value 1 reads back as true and any other
        // byte reads back as false.
        hasBook = in.readByte() == 1;
        bookName = in.readString();
        bookID = in.readInt();
        bookImage = in.readString();
        chapterName = in.readString();
        chapterID = in.readInt();
    }

    public CourseIntentBean() {
    }

    public boolean isHasBook() {
        return hasBook;
    }

    public void setHasBook(boolean hasBook) {
        this.hasBook = hasBook;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public int getBookID() {
        return bookID;
    }

    public void setBookID(int bookID) {
        this.bookID = bookID;
    }

    public int getChapterID() {
        return chapterID;
    }

    public void setChapterID(int chapterID) {
        this.chapterID = chapterID;
    }

    public String getVnJson() {
        return vnJson;
    }

    public void setVnJson(String vnJson) {
        this.vnJson = vnJson;
    }

    public String getBookImage() {
        return bookImage;
    }

    public void setBookImage(String bookImage) {
        this.bookImage = bookImage;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getCourseID() {
        return courseID;
    }

    public void setCourseID(int courseID) {
        this.courseID = courseID;
    }

    public String getCourseImage() {
        return courseImage;
    }

    public void setCourseImage(String courseImage) {
        this.courseImage = courseImage;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseName);
        dest.writeInt(courseID);
        dest.writeString(courseImage);
        dest.writeString(vnJson);
        // Encodes hasBook as 1 or 0 to match the byte that the Parcel constructor reads.
        dest.writeByte((byte) (hasBook?1:0));
        dest.writeString(bookName);
        dest.writeInt(bookID);
        dest.writeString(bookImage);
        dest.writeString(chapterName);
        dest.writeInt(chapterID);
    }
}
