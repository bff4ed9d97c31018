/*
 * Represents one question, with its identifiers, counts, text, answer options and optional
 * sub-questions, and lets it travel in an Android Parcel or through Java serialization.
 * writeToParcel emits the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order. Both recurse into SelectedItemsBean and A3TestItemsBean through their CREATORs.
 * The nested types follow the same scheme, and A3TestItemsBean reuses SelectedItemsBean for its
 * own options, so one option type serves both questions and sub-questions.
 */
package com.norvetec.tiboshi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 试题 bean
 */
public class AnswerTestItemsBean implements Parcelable, Serializable {
    /**
     * Used by the framework to rebuild instances: createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an empty array of the requested size.
     */
    public static final Creator<AnswerTestItemsBean> CREATOR = new Creator<AnswerTestItemsBean>() {
        @Override
        public AnswerTestItemsBean createFromParcel(Parcel in) {
            return new AnswerTestItemsBean(in);
        }

        @Override
        public AnswerTestItemsBean[] newArray(int size) {
            return new AnswerTestItemsBean[size];
        }
    };
    public int cptID;
    public int allTestID;
    /**
     * The -1 default applies only to the no-argument constructor; the Parcel constructor
     * overwrites it with whatever was written, so a parcelled 0 comes back as 0, not -1.
     */
    public int childTableID = -1;//-1 表示没有子题
    public int srcID;
    public int sbjID;
    public int styleID;
    public int score;
    public int testCount;
    public int userCount;
    public int rightCount;
    public String style;
    public String type;
    public String styleType;
    public String subType;
    public String title;
    public String frontTitle;
    public String answer;
    public String explain;
    public String styleItems_Explain;
    public String userNoteContent;
    /**
     * Each entry pairs an itemName with its content; a null list stays null through the parcel
     * round trip, since writeTypedList writes a null marker and createTypedArrayList returns null
     * for it.
     */
    public List<SelectedItemsBean> selectedItems;
    /**
     * Sub-questions, each with its own answer, explain, title and options list.
     */
    public List<A3TestItemsBean> a3TestItems;

    public AnswerTestItemsBean() {
    }

    /**
     * 读取顺序与 writeToParcel 的写入顺序一致
     */
    protected AnswerTestItemsBean(Parcel in) {
        // The ten ints come first, in the same sequence as writeToParcel. Inserting or reordering
        // a field on one side only shifts every later read, so the strings and lists would pick up
        // the wrong data.
        cptID = in.readInt();
        allTestID = in.readInt();
        childTableID = in.readInt();
        srcID = in.readInt();
        sbjID = in.readInt();
        styleID = in.readInt();
        score = in.readInt();
        testCount = in.readInt();
        userCount = in.readInt();
        rightCount = in.readInt();
        // Strings follow the ints; readString gives back null wherever a null was written.
        style = in.readString();
        type = in.readString();
        styleType = in.readString();
        subType = in.readString();
        title = in.readString();
        frontTitle = in.readString();
        answer = in.readString();
        explain = in.readString();
        styleItems_Explain = in.readString();
        userNoteContent = in.readString();
        // The two lists come last; each element is rebuilt by the nested CREATOR, which runs that
        // element's own Parcel constructor.
        selectedItems = in.createTypedArrayList(SelectedItemsBean.CREATOR);
        a3TestItems = in.createTypedArrayList(A3TestItemsBean.CREATOR);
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

    public int getStyleID() {
        return styleID;
    }

    public void setStyleID(int styleID) {
        this.styleID = styleID;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getTestCount() {
        return testCount;
    }

    public void setTestCount(int testCount) {
        this.testCount = testCount;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStyleType() {
        return styleType;
    }

    public void setStyleType(String styleType) {
        this.styleType = styleType;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFrontTitle() {
        return frontTitle;
    }

    public void setFrontTitle(String frontTitle) {
        this.frontTitle = frontTitle;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getStyleItems_Explain() {
        return styleItems_Explain;
    }

    public void setStyleItems_Explain(String styleItems_Explain) {
        this.styleItems_Explain = styleItems_Explain;
    }

    public String getUserNoteContent() {
        return userNoteContent;
    }

    public void setUserNoteContent(String userNoteContent) {
        this.userNoteContent = userNoteContent;
    }

    public List<SelectedItemsBean> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(List<SelectedItemsBean> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public List<A3TestItemsBean> getA3TestItems() {
        return a3TestItems;
    }

    public void setA3TestItems(List<A3TestItemsBean> a3TestItems) {
        this.a3TestItems = a3TestItems;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ten ints, then ten strings, then the two typed lists. For example, a question with 2
     * options and no sub-questions writes the 20 scalar values. Next come the option list header
     * and each option's two strings, and last the null marker or empty-list count for a3TestItems.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cptID);
        dest.writeInt(allTestID);
        dest.writeInt(childTableID);
        dest.writeInt(srcID);
        dest.writeInt(sbjID);
        dest.writeInt(styleID);
        dest.writeInt(score);
        dest.writeInt(testCount);
        dest.writeInt(userCount);
        dest.writeInt(rightCount);
        dest.writeString(style);
        dest.writeString(type);
        dest.writeString(styleType);
        dest.writeString(subType);
        dest.writeString(title);
        dest.writeString(frontTitle);
        dest.writeString(answer);
        dest.writeString(explain);
        dest.writeString(styleItems_Explain);
        dest.writeString(userNoteContent);
        // writeTypedList calls each element's writeToParcel, so the option format is defined in
        // SelectedItemsBean and must stay matched to its constructor.
        dest.writeTypedList(selectedItems);
        dest.writeTypedList(a3TestItems);
    }

    /**
     * Implements both Parcelable and Serializable so it can sit inside either form of the outer
     * question and of A3TestItemsBean; it holds only an itemName and its content.
     */
    public static class SelectedItemsBean implements Parcelable, Serializable {
        public static final Creator<SelectedItemsBean> CREATOR = new Creator<SelectedItemsBean>() {
            @Override
            public SelectedItemsBean createFromParcel(Parcel in) {
                return new SelectedItemsBean(in);
            }

            @Override
            public SelectedItemsBean[] newArray(int size) {
                return new SelectedItemsBean[size];
            }
        };
        public String itemName;
        public String content;

        public SelectedItemsBean() {
        }

        /**
         * 读取顺序与 writeToParcel 的写入顺序一致
         */
        protected SelectedItemsBean(Parcel in) {
            // itemName is read before content, matching writeToParcel; both are strings, so
            // swapping the order on one side would exchange the two values without any error.
            itemName = in.readString();
            content = in.readString();
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(itemName);
            dest.writeString(content);
        }
    }

    /**
     * A sub-question nested under a question. Its parcel layout is a3TestItemID, answer, explain
     * and title, then its options list.
     */
    public static class A3TestItemsBean implements Parcelable, Serializable {
        public static final Creator<A3TestItemsBean> CREATOR = new Creator<A3TestItemsBean>() {
            @Override
            public A3TestItemsBean createFromParcel(Parcel in) {
                return new A3TestItemsBean(in);
            }

            @Override
            public A3TestItemsBean[] newArray(int size) {
                return new A3TestItemsBean[size];
            }
        };
        public int a3TestItemID;
        public String answer;
        public String explain;
        public String title;
        public List<SelectedItemsBean> selectedItems;

        public A3TestItemsBean() {
        }

        /**
         * 读取顺序与 writeToParcel 的写入顺序一致
         */
        protected A3TestItemsBean(Parcel in) {
            a3TestItemID = in.readInt();
            answer = in.readString();
            explain = in.readString();
            title = in.readString();
            // Options are rebuilt with the shared SelectedItemsBean.CREATOR, the same one the
            // outer question uses.
            selectedItems = in.createTypedArrayList(SelectedItemsBean.CREATOR);
        }

        public int getA3TestItemID() {
            return a3TestItemID;
        }

        public void setA3TestItemID(int a3TestItemID) {
            this.a3TestItemID = a3TestItemID;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<SelectedItemsBean> getSelectedItems() {
            return selectedItems;
        }

        public void setSelectedItems(List<SelectedItemsBean> selectedItems) {
            this.selectedItems = selectedItems;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must mirror the Parcel constructor: one int, three strings, then the option list.
            // answer, explain and title are all strings, so reordering one side would shuffle them
            // silently.
            dest.writeInt(a3TestItemID);
            dest.writeString(answer);
            dest.writeString(explain);
            dest.writeString(title);
            dest.writeTypedList(selectedItems);
        }
    }
}
