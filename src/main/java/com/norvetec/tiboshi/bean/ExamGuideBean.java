/*
 * Models an exam guide as a tree. The top bean holds AppEName, CreateTime and a list of ChildBean
 * nodes, and each ChildBean holds its own ID, name, numeric fields and a nested ChildBean list of
 * the same type. Parcelling is recursive: writeTypedList calls each child's writeToParcel, which
 * writes that child's own Childs list in turn. The Parcel constructors mirror this through
 * ChildBean.CREATOR, so every level must keep its read and write order identical.
 */
package com.norvetec.tiboshi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试指南bean
 **/

public class ExamGuideBean implements Parcelable {
    public static final Creator<ExamGuideBean> CREATOR = new Creator<ExamGuideBean>() {
        @Override
        public ExamGuideBean createFromParcel(Parcel in) {
            return new ExamGuideBean(in);
        }

        @Override
        public ExamGuideBean[] newArray(int size) {
            return new ExamGuideBean[size];
        }
    };
    /**
     * The fields are public and capitalized, and the getters and setters are plain pass-throughs
     * with no validation.
     */
    public String AppEName;
    public String CreateTime;
    public List<ChildBean> Childs;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes AppEName, CreateTime, then Childs; the Parcel constructor reads them back in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.AppEName);
        dest.writeString(this.CreateTime);
        dest.writeTypedList(this.Childs);
    }

    public ExamGuideBean(Parcel in) {
        this.AppEName = in.readString();
        this.CreateTime = in.readString();
        // Children are rebuilt through ChildBean.CREATOR. A list written as null comes back null
        // rather than empty, so code that iterates Childs needs a null check.
        this.Childs = in.createTypedArrayList(ChildBean.CREATOR);
    }

    public String getAppEName() {
        return AppEName;
    }

    public void setAppEName(String AppEName) {
        this.AppEName = AppEName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public List<ChildBean> getChilds() {
        return Childs;
    }

    public void setChilds(List<ChildBean> Childs) {
        this.Childs = Childs;
    }

    /**
     * One node of the guide tree. Childs holds subnodes of the same type, so this one class
     * describes every level below the top bean.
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
        public int AppID;
        public String ID;
        public String Name;
        public String OperateTime;
        public int PID;
        public int SID;
        public int SortID;
        public int hitView;
        public int topID;
        /**
         * This is declared as ArrayList, while the outer bean uses List. A typed ArrayList is what
         * createTypedArrayList returns, so the read assigns it directly.
         */
        public ArrayList<ChildBean> Childs;

        /**
         * Reads ten values in the order writeToParcel writes them: AppID, ID, Name, OperateTime,
         * PID, SID, SortID, hitView, topID, and then Childs.
         */
        public ChildBean(Parcel in) {
            this.AppID = in.readInt();
            this.ID = in.readString();
            this.Name = in.readString();
            this.OperateTime = in.readString();
            this.PID = in.readInt();
            this.SID = in.readInt();
            this.SortID = in.readInt();
            this.hitView = in.readInt();
            this.topID = in.readInt();
            // This call recurses. Each child read here runs this constructor again for its own
            // Childs, and the recursion stops at nodes whose list was written as null or empty.
            this.Childs = in.createTypedArrayList(ChildBean.CREATOR);
        }

        public int getAppID() {
            return AppID;
        }

        public void setAppID(int AppID) {
            this.AppID = AppID;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getOperateTime() {
            return OperateTime;
        }

        public void setOperateTime(String OperateTime) {
            this.OperateTime = OperateTime;
        }

        public int getPID() {
            return PID;
        }

        public void setPID(int PID) {
            this.PID = PID;
        }

        public int getSID() {
            return SID;
        }

        public void setSID(int SID) {
            this.SID = SID;
        }

        public int getSortID() {
            return SortID;
        }

        public void setSortID(int SortID) {
            this.SortID = SortID;
        }

        public int getHitView() {
            return hitView;
        }

        public void setHitView(int hitView) {
            this.hitView = hitView;
        }

        public int getTopID() {
            return topID;
        }

        public void setTopID(int topID) {
            this.topID = topID;
        }

        public ArrayList<ChildBean> getChilds() {
            return Childs;
        }

        public void setChilds(ArrayList<ChildBean> Childs) {
            this.Childs = Childs;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.AppID);
            dest.writeString(this.ID);
            dest.writeString(this.Name);
            dest.writeString(this.OperateTime);
            dest.writeInt(this.PID);
            dest.writeInt(this.SID);
            dest.writeInt(this.SortID);
            dest.writeInt(this.hitView);
            dest.writeInt(this.topID);
            // The subtree is written last, so this node's nine flat values come before all of its
            // descendants. For example, a node with two leaf children writes its nine values, then
            // a count of 2, then each child's nine values followed by that child's own list
            // length.
            dest.writeTypedList(this.Childs);
        }
    }
}
