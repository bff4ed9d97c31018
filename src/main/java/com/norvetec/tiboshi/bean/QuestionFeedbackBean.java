/*
 * Models a list of question feedback. Each row ties one question to a teacher, a list of replies
 * and a TestInfoBean that describes the question's content. TestInfoBean nests TestItemsBean
 * entries, and each item nests its choices as SelectedItemsBean. Every nested class implements
 * Serializable, so one RowsBean with all its replies and question content can go through Java
 * serialization, provided the list instances are serializable as ArrayList is. The root class is
 * not Serializable, so only single rows can travel that way.
 */
package com.norvetec.tiboshi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 试题反馈列表 bean
 */
public class QuestionFeedbackBean {
    /**
     * Null when the response has no rows key. A missing key and an empty list are different cases
     * for anyone iterating.
     */
    public List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding or
     * removing a field here or in the nested classes changes that value, and rows serialized
     * before the change then fail to read back with InvalidClassException.
     */
    public static class RowsBean implements Serializable {
        public int isDone;//0 未回复
        public int allTestID;
        public int childTableID;
        public int teacherID;
        public int errorTestFeedbackID;
        public String teacherName;
        /**
         * Null when the key is absent. Each ReplyListBean carries both a reply and its adoption
         * outcome, so one entry holds the whole exchange.
         */
        public List<ReplyListBean> replyList;
        /**
         * Holds the question content for this row. It can be null independently of replyList.
         */
        public TestInfoBean testInfo;

        public int getIsDone() {
            return isDone;
        }

        public void setIsDone(int isDone) {
            this.isDone = isDone;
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

        public int getTeacherID() {
            return teacherID;
        }

        public void setTeacherID(int teacherID) {
            this.teacherID = teacherID;
        }

        public int getErrorTestFeedbackID() {
            return errorTestFeedbackID;
        }

        public void setErrorTestFeedbackID(int errorTestFeedbackID) {
            this.errorTestFeedbackID = errorTestFeedbackID;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public List<ReplyListBean> getReplyList() {
            return replyList;
        }

        public void setReplyList(List<ReplyListBean> replyList) {
            this.replyList = replyList;
        }

        public TestInfoBean getTestInfo() {
            return testInfo;
        }

        public void setTestInfo(TestInfoBean testInfo) {
            this.testInfo = testInfo;
        }

        /**
         * One reply entry: the reply text and its read flag, the user's feedback with its time,
         * and the adoption result with its own text and time. All of these are raw strings and
         * ints.
         */
        public static class ReplyListBean implements Serializable {
            public int replyID;
            public String replyContent;
            public int isReplyRead;
            public String feedbacks;
            /**
             * Times are kept as the strings received. Nothing here parses them, so ordering or
             * comparing them requires parsing elsewhere.
             */
            public String feedbackTime;
            /**
             * Because -1 rather than 0 marks the unprocessed state, a check for "not yet handled"
             * must test for -1 explicitly. Testing for 0 would only find rejected replies.
             */
            public int isAccept;//1 采纳，0 不采纳，-1 未处理
            public String adoptContent;
            public String adoptTime;

            public int getReplyID() {
                return replyID;
            }

            public void setReplyID(int replyID) {
                this.replyID = replyID;
            }

            public String getReplyContent() {
                return replyContent;
            }

            public void setReplyContent(String replyContent) {
                this.replyContent = replyContent;
            }

            public int getIsReplyRead() {
                return isReplyRead;
            }

            public void setIsReplyRead(int isReplyRead) {
                this.isReplyRead = isReplyRead;
            }

            public String getFeedbacks() {
                return feedbacks;
            }

            public void setFeedbacks(String feedbacks) {
                this.feedbacks = feedbacks;
            }

            public String getFeedbackTime() {
                return feedbackTime;
            }

            public void setFeedbackTime(String feedbackTime) {
                this.feedbackTime = feedbackTime;
            }

            public int getIsAccept() {
                return isAccept;
            }

            public void setIsAccept(int isAccept) {
                this.isAccept = isAccept;
            }

            public String getAdoptContent() {
                return adoptContent;
            }

            public void setAdoptContent(String adoptContent) {
                this.adoptContent = adoptContent;
            }

            public String getAdoptTime() {
                return adoptTime;
            }

            public void setAdoptTime(String adoptTime) {
                this.adoptTime = adoptTime;
            }
        }

        /**
         * Question content: type and style are plain strings, and testItems holds the
         * TestItemsBean entries, so one info block can carry several items.
         */
        public static class TestInfoBean implements Serializable {
            public String type;
            public String style;
            public List<TestItemsBean> testItems;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getStyle() {
                return style;
            }

            public void setStyle(String style) {
                this.style = style;
            }

            public List<TestItemsBean> getTestItems() {
                return testItems;
            }

            public void setTestItems(List<TestItemsBean> testItems) {
                this.testItems = testItems;
            }

            /**
             * One question item. It repeats a field named allTestID, like RowsBean, and carries
             * cptID, srcID, sbjID and styleID as plain ints next to the title, answer and explain
             * text.
             */
            public static class TestItemsBean implements Serializable {
                public int allTestID;
                public int cptID;
                public int srcID;
                public int sbjID;
                public int styleID;
                public String title;
                /**
                 * The answer is kept as text, not as an index into selectedItems.
                 */
                public String answer;
                public String explain;
                public List<SelectedItemsBean> selectedItems;

                public int getAllTestID() {
                    return allTestID;
                }

                public void setAllTestID(int allTestID) {
                    this.allTestID = allTestID;
                }

                public int getCptID() {
                    return cptID;
                }

                public void setCptID(int cptID) {
                    this.cptID = cptID;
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

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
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

                public List<SelectedItemsBean> getSelectedItems() {
                    return selectedItems;
                }

                public void setSelectedItems(List<SelectedItemsBean> selectedItems) {
                    this.selectedItems = selectedItems;
                }

                /**
                 * One choice: itemName labels it and content holds its text. Either can be null
                 * when its key is missing.
                 */
                public static class SelectedItemsBean implements Serializable {
                    public String itemName;
                    public String content;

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
                }
            }
        }
    }
}
