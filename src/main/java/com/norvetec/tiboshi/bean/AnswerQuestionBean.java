/*
 * Holds the answer-screen payload as a plain data tree: top-level AnswerInfoBean entries with
 * count and flags, a test whose styleItems group questions and carry their own lists of
 * AnswerTestItemsBean, and testInfo entries whose statistics hold userCount and rightCount.
 * Nothing here computes or validates anything. Every class exposes public fields plus matching
 * getters and setters, so callers can use either. All object and list fields stay null until
 * assigned.
 */
package com.norvetec.tiboshi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 做题接口返回的试题 bean
 */
public class AnswerQuestionBean {
    /**
     * Declared as ArrayList rather than List, so setInfo accepts only an ArrayList; the other list
     * fields take any List.
     */
    public ArrayList<AnswerInfoBean> info;
    public int count;
    public int encoded;
    public String examHistoryID;
    public int isVip;
    /**
     * Refers to the nested AnswerQuestionBean.TestBean, not the TestBean inside StatisticsBean;
     * the two share a simple name but are unrelated types.
     */
    public TestBean test;
    public List<TestInfoBean> testInfo;

    public ArrayList<AnswerInfoBean> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<AnswerInfoBean> info) {
        this.info = info;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getEncoded() {
        return encoded;
    }

    public void setEncoded(int encoded) {
        this.encoded = encoded;
    }

    public String getExamHistoryID() {
        return examHistoryID;
    }

    public void setExamHistoryID(String examHistoryID) {
        this.examHistoryID = examHistoryID;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public TestBean getTest() {
        return test;
    }

    public void setTest(TestBean test) {
        this.test = test;
    }

    public List<TestInfoBean> getTestInfo() {
        return testInfo;
    }

    public void setTestInfo(List<TestInfoBean> testInfo) {
        this.testInfo = testInfo;
    }

    /**
     * Wraps the style groups of the test; styleItems has no default, so check it for null before
     * iterating.
     */
    public static class TestBean {
        public List<StyleItemsBean> styleItems;

        public List<StyleItemsBean> getStyleItems() {
            return styleItems;
        }

        public void setStyleItems(List<StyleItemsBean> styleItems) {
            this.styleItems = styleItems;
        }

        /**
         * One question group whose style, type, explain, subType, styleID and score describe the
         * whole group, while testItems holds the questions; AnswerTestItemsBean has fields with
         * the same names, and nothing here keeps the two in step.
         */
        public static class StyleItemsBean {
            public String style;
            public String type;
            public String explain;
            public String subType;
            /**
             * Stored on its own and never derived from testItems.size(), so the two values can
             * differ.
             */
            public int testCount;
            public int styleID;
            public int score;
            public List<AnswerTestItemsBean> testItems;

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

            public String getExplain() {
                return explain;
            }

            public void setExplain(String explain) {
                this.explain = explain;
            }

            public String getSubType() {
                return subType;
            }

            public void setSubType(String subType) {
                this.subType = subType;
            }

            public int getTestCount() {
                return testCount;
            }

            public void setTestCount(int testCount) {
                this.testCount = testCount;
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

            public List<AnswerTestItemsBean> getTestItems() {
                return testItems;
            }

            public void setTestItems(List<AnswerTestItemsBean> testItems) {
                this.testItems = testItems;
            }
        }
    }

    /**
     * The counts sit two levels down, reached as getStatistics().getTest().
     */
    public static class TestInfoBean {
        public StatisticsBean statistics;

        public StatisticsBean getStatistics() {
            return statistics;
        }

        public void setStatistics(StatisticsBean statistics) {
            this.statistics = statistics;
        }

        public static class StatisticsBean {
            /**
             * Resolves to the StatisticsBean.TestBean declared just below, which shadows
             * AnswerQuestionBean.TestBean inside this class.
             */
            public TestBean test;

            public TestBean getTest() {
                return test;
            }

            public void setTest(TestBean test) {
                this.test = test;
            }

            /**
             * Holds raw counts only. A correct rate must be computed by the caller, and the caller
             * must guard userCount 0. In int arithmetic rightCount 30 / userCount 120 gives 0, so
             * widen before dividing.
             */
            public static class TestBean {
                public int userCount;
                public int rightCount;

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
            }
        }
    }
}
