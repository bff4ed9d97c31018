/*
 * Parcelable record of one question's answer state: ids, score, a right/wrong code, a favourite
 * flag, note and answer text, and three boolean flags. The -1 defaults set on childTableID and
 * isRight apply only to the no-arg constructor; the Parcel constructor overwrites them with
 * whatever was written. Read and write orders must match field for field: nine ints, three
 * strings, then three bytes.
 */
package com.norvetec.tiboshi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 单题作答记录 bean
 */
public class AnswerInfoBean implements Parcelable {
    public static final Creator<AnswerInfoBean> CREATOR = new Creator<AnswerInfoBean>() {
        @Override
        public AnswerInfoBean createFromParcel(Parcel in) {
            return new AnswerInfoBean(in);
        }

        @Override
        public AnswerInfoBean[] newArray(int size) {
            return new AnswerInfoBean[size];
        }
    };
    public int cptID;
    public int allTestID;
    /**
     * A fresh record starts at -1, so 0 is not the "no child" value.
     */
    public int childTableID = -1;//-1 表示没有子题
    public int styleID;
    public int srcID;
    public int sbjID;
    public int score;
    /**
     * Defaults to -1, so a newly made record counts as unanswered. Under this scheme 0, not 1,
     * means answered correctly.
     */
    public int isRight = -1;//0 答对，1 答错，-1 未作答
    public int isFav;//1 已收藏
    public String styleType;
    public String userNote;
    public String userAnswer;
    /**
     * Booleans are carried as single bytes in the parcel, one per flag.
     */
    public boolean seeAnswer;
    public boolean editNote;
    public boolean answered;

    public AnswerInfoBean() {
    }

    /**
     * 读取顺序与 writeToParcel 的写入顺序一致
     */
    protected AnswerInfoBean(Parcel in) {
        cptID = in.readInt();
        allTestID = in.readInt();
        childTableID = in.readInt();
        styleID = in.readInt();
        srcID = in.readInt();
        sbjID = in.readInt();
        score = in.readInt();
        isRight = in.readInt();
        isFav = in.readInt();
        // readString returns null where null was written, so an empty note and a missing note stay
        // distinct.
        styleType = in.readString();
        userNote = in.readString();
        userAnswer = in.readString();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        seeAnswer = in.readByte() != 0;
        editNote = in.readByte() != 0;
        answered = in.readByte() != 0;
    }

    public int getCptID() {
        return cptID;
    }

    public void setCptID(int cptID) {
        this.cptID = cptID;
    }

    public int getAllTestID() {
        return allTestID;
    }

    public void setAllTestID(int allTestID) {
        this.allTestID = allTestID;
    }

    public int getChildTableID() {
        return childTableID;
    }

    public void setChildTableID(int childTableID) {
        this.childTableID = childTableID;
    }

    public int getStyleID() {
        return styleID;
    }

    public void setStyleID(int styleID) {
        this.styleID = styleID;
    }

    public int getSrcID() {
        return srcID;
    }

    public void setSrcID(int srcID) {
        this.srcID = srcID;
    }

    public int getSbjID() {
        return sbjID;
    }

    public void setSbjID(int sbjID) {
        this.sbjID = sbjID;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getIsRight() {
        return isRight;
    }

    public void setIsRight(int isRight) {
        this.isRight = isRight;
    }

    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    public String getStyleType() {
        return styleType;
    }

    public void setStyleType(String styleType) {
        this.styleType = styleType;
    }

    public String getUserNote() {
        return userNote;
    }

    public void setUserNote(String userNote) {
        this.userNote = userNote;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public boolean isSeeAnswer() {
        return seeAnswer;
    }

    public void setSeeAnswer(boolean seeAnswer) {
        this.seeAnswer = seeAnswer;
    }

    public boolean isEditNote() {
        return editNote;
    }

    public void setEditNote(boolean editNote) {
        this.editNote = editNote;
    }

    public boolean isAnswered() {
        return answered;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout that the Parcel constructor reads back.
        dest.writeInt(cptID);
        dest.writeInt(allTestID);
        dest.writeInt(childTableID);
        dest.writeInt(styleID);
        dest.writeInt(srcID);
        dest.writeInt(sbjID);
        dest.writeInt(score);
        dest.writeInt(isRight);
        dest.writeInt(isFav);
        dest.writeString(styleType);
        dest.writeString(userNote);
        dest.writeString(userAnswer);
        // true becomes 1 and false becomes 0, matching the != 0 test used when reading.
        dest.writeByte((byte) (seeAnswer ? 1 : 0));
        dest.writeByte((byte) (editNote ? 1 : 0));
        dest.writeByte((byte) (answered ? 1 : 0));
    }
}
