/*
 * Models a course's chapter menu as a three-level tree: the menu holds chapters (ChildBean), and
 * each chapter holds knowledge points (NamesBean). All three levels are Parcelable, so the whole
 * tree can be written to a Parcel and rebuilt on the other side. Each level's writeToParcel writes
 * its own scalars, then hands its list to writeTypedList, which recurses into the next level. Each
 * Parcel constructor reads back in the same order through the child type's CREATOR. Unlike the
 * question beans, these are not Serializable.
 */
package com.norvetec.tiboshi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 课程章节知识点目录 bean
 */
public class CourseChapterMenuBean implements Parcelable {
    public static final Creator<CourseChapterMenuBean> CREATOR = new Creator<CourseChapterMenuBean>() {
        @Override
        public CourseChapterMenuBean createFromParcel(Parcel in) {
            return new CourseChapterMenuBean(in);
        }

        @Override
        public CourseChapterMenuBean[] newArray(int size) {
            return new CourseChapterMenuBean[size];
        }
    };
    public int recordKnowledgeID;//上次观看的知识点，-1 表示没有
    public int isVip;//1 已解锁
    /**
     * Chapters in list order; a null list stays null through the parcel round trip, and an empty
     * one stays empty.
     */
    public List<ChildBean> childs;

    public CourseChapterMenuBean() {
    }

    /**
     * 读取顺序与 writeToParcel 的写入顺序一致
     */
    protected CourseChapterMenuBean(Parcel in) {
        // Reads two ints, then the chapter list. Any new field must be added at the same position
        // here and in writeToParcel.
        recordKnowledgeID = in.readInt();
        isVip = in.readInt();
        childs = in.createTypedArrayList(ChildBean.CREATOR);
    }

    public int getRecordKnowledgeID() {
        return recordKnowledgeID;
    }

    public void setRecordKnowledgeID(int recordKnowledgeID) {
        this.recordKnowledgeID = recordKnowledgeID;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public List<ChildBean> getChilds() {
        return childs;
    }

    public void setChilds(List<ChildBean> childs) {
        this.childs = childs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example layout for a menu with one chapter of two knowledge points. First come
        // recordKnowledgeID, isVip and the chapter list header. Then come chapterID, chapterName
        // and the names header, followed by two runs of knowledgeID, videoType and summary.
        dest.writeInt(recordKnowledgeID);
        dest.writeInt(isVip);
        dest.writeTypedList(childs);
    }

    /**
     * One chapter; its names list holds the knowledge points shown under it.
     */
    public static class ChildBean implements Parcelable {
        public static final Creator<ChildBean> CREATOR = new Creator<ChildBean>() {
            @Override
            public ChildBean createFromParcel(Parcel in) {
                return new ChildBean(in);
            }

            @Override
            public ChildBean[] newArray(int size) {
                return new ChildBean[size];
            }
        };
        public int chapterID;
        public String chapterName;
        public List<NamesBean> names;

        public ChildBean() {
        }

        /**
         * 读取顺序与 writeToParcel 的写入顺序一致
         */
        protected ChildBean(Parcel in) {
            chapterID = in.readInt();
            chapterName = in.readString();
            names = in.createTypedArrayList(NamesBean.CREATOR);
        }

        public int getChapterID() {
            return chapterID;
        }

        public void setChapterID(int chapterID) {
            this.chapterID = chapterID;
        }

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public List<NamesBean> getNames() {
            return names;
        }

        public void setNames(List<NamesBean> names) {
            this.names = names;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(chapterID);
            dest.writeString(chapterName);
            // Recurses into NamesBean.writeToParcel for each point, so a format change in
            // NamesBean needs only its own constructor and writer updated.
            dest.writeTypedList(names);
        }

        /**
         * The leaf of the tree. It holds no list, so its parcel form is always two ints and a
         * string.
         */
        public static class NamesBean implements Parcelable {
            public static final Creator<NamesBean> CREATOR = new Creator<NamesBean>() {
                @Override
                public NamesBean createFromParcel(Parcel in) {
                    return new NamesBean(in);
                }

                @Override
                public NamesBean[] newArray(int size) {
                    return new NamesBean[size];
                }
            };
            public int knowledgeID;
            public int videoType;
            public String summary;

            public NamesBean() {
            }

            /**
             * 读取顺序与 writeToParcel 的写入顺序一致
             */
            protected NamesBean(Parcel in) {
                // knowledgeID is read before videoType; both are ints, so swapping the order on
                // one side would exchange them without any error.
                knowledgeID = in.readInt();
                videoType = in.readInt();
                summary = in.readString();
            }

            public int getKnowledgeID() {
                return knowledgeID;
            }

            public void setKnowledgeID(int knowledgeID) {
                this.knowledgeID = knowledgeID;
            }

            public int getVideoType() {
                return videoType;
            }

            public void setVideoType(int videoType) {
                this.videoType = videoType;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(knowledgeID);
                dest.writeInt(videoType);
                dest.writeString(summary);
            }
        }
    }
}
