/*
 * Models a study-material menu as a tree. The root holds Childs plus a vip flag, and each
 * ChildBean may nest its own Childs to any depth. Gson fills the fields by their exact names,
 * except the key isFav, which lands in fav through the annotation. The fields level, lastLevel,
 * lastTime and expand stay 0 or false unless the JSON or later code sets them.
 */
package com.norvetec.tiboshi.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 考点秘笈目录 bean
 */
public class QuestionSecretBean {
    public List<ChildBean> Childs;
    /**
     * Sits only on the root, as one flag for the whole menu, while lock is stored on each node.
     */
    public boolean vip;

    public List<ChildBean> getChilds() {
        return Childs;
    }

    public void setChilds(List<ChildBean> Childs) {
        this.Childs = Childs;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public static class ChildBean {
        public int materialCptID;
        public int PID;
        public int bookID;
        public String chapterName;
        /**
         * A null list, not level or lastLevel, marks a leaf, so a recursive walk must test this
         * before descending.
         */
        public List<ChildBean> Childs;//为 null 时是末级
        public int lock;//0 可看，1 试看，2 需购买
        /**
         * With this annotation, the JSON key isFav fills the field fav. The getter isFav and
         * setter setFav then follow the shorter field name.
         */
        @SerializedName("isFav")
        public boolean fav;
        public int level;
        /**
         * A separate flag from the null-Childs leaf test. Nothing in this class keeps the two in
         * step.
         */
        public boolean lastLevel;
        public boolean lastTime;
        public boolean expand;

        public int getMaterialCptID() {
            return materialCptID;
        }

        public void setMaterialCptID(int materialCptID) {
            this.materialCptID = materialCptID;
        }

        public int getPID() {
            return PID;
        }

        public void setPID(int PID) {
            this.PID = PID;
        }

        public int getBookID() {
            return bookID;
        }

        public void setBookID(int bookID) {
            this.bookID = bookID;
        }

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public List<ChildBean> getChilds() {
            return Childs;
        }

        public void setChilds(List<ChildBean> Childs) {
            this.Childs = Childs;
        }

        public int getLock() {
            return lock;
        }

        public void setLock(int lock) {
            this.lock = lock;
        }

        public boolean isFav() {
            return fav;
        }

        public void setFav(boolean fav) {
            this.fav = fav;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public boolean isLastLevel() {
            return lastLevel;
        }

        public void setLastLevel(boolean lastLevel) {
            this.lastLevel = lastLevel;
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
    }
}
