/*
 * Models a chapter menu as a tree. The root holds a list of ChildsBean, and each ChildsBean may
 * hold its own Childs list, nesting to any depth. Gson maps JSON keys onto the public fields by
 * their exact names with its default naming, which is why ID, Name and Childs keep their capital
 * letters; the key lock is the one exception and lands in lockYuekao through the annotation. Each
 * node also carries level, isFinally, lastTime and expand, which stay 0 or false when the JSON has
 * no such keys and can be set afterwards.
 */
package com.norvetec.tiboshi.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 题库章节目录 bean（ChapterMenuJson）
 */
public class QuestionBankBean {
    /**
     * Null when the JSON has no Childs key, so any walk over the tree must check for null before
     * iterating the root list.
     */
    public List<ChildsBean> Childs;

    public List<ChildsBean> getChilds() {
        return Childs;
    }

    public void setChilds(List<ChildsBean> Childs) {
        this.Childs = Childs;
    }

    public static class ChildsBean {
        public int ID;
        public String Name;
        public int BookID;
        public int ChapterType;
        public int TestNum;
        public int DoneNum;
        /**
         * The Java field can be renamed freely as long as this annotation still names the JSON key
         * lock. Removing the annotation would leave lockYuekao at 0 for every node.
         */
        @SerializedName("lock")
        public int lockYuekao;//0 可做，1 分享解锁，2 购买解锁
        /**
         * A leaf is found by this list being null, not by level, so recursive code must test
         * Childs before descending.
         */
        public List<ChildsBean> Childs;//为 null 时是末级章节
        public int level;//层级，0 为题库
        public boolean isFinally;//同级最后一个
        public boolean lastTime;//上次做题位置
        public boolean expand;
        public int rightNum;
        /**
         * Kept as text exactly as received. It is not computed from rightNum, DoneNum or TestNum
         * anywhere in this class.
         */
        public String correctRate;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getBookID() {
            return BookID;
        }

        public void setBookID(int BookID) {
            this.BookID = BookID;
        }

        public int getChapterType() {
            return ChapterType;
        }

        public void setChapterType(int ChapterType) {
            this.ChapterType = ChapterType;
        }

        public int getTestNum() {
            return TestNum;
        }

        public void setTestNum(int TestNum) {
            this.TestNum = TestNum;
        }

        public int getDoneNum() {
            return DoneNum;
        }

        public void setDoneNum(int DoneNum) {
            this.DoneNum = DoneNum;
        }

        public int getLockYuekao() {
            return lockYuekao;
        }

        public void setLockYuekao(int lockYuekao) {
            this.lockYuekao = lockYuekao;
        }

        public List<ChildsBean> getChilds() {
            return Childs;
        }

        public void setChilds(List<ChildsBean> Childs) {
            this.Childs = Childs;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public boolean isFinally() {
            return isFinally;
        }

        public void setFinally(boolean isFinally) {
            this.isFinally = isFinally;
        }

        public boolean isLastTime() {
            return lastTime;
        }

        public void setLastTime(boolean lastTime) {
            this.lastTime = lastTime;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }

        public int getRightNum() {
            return rightNum;
        }

        public void setRightNum(int rightNum) {
            this.rightNum = rightNum;
        }

        public String getCorrectRate() {
            return correctRate;
        }

        public void setCorrectRate(String correctRate) {
            this.correctRate = correctRate;
        }
    }
}
