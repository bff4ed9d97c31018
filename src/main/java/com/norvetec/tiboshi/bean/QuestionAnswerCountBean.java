/*
 * Holds per-chapter practice counts as three public int fields tied to one cptID, each with a
 * plain getter and setter. Any count that is never set stays at 0.
 */
package com.norvetec.tiboshi.bean;

/**
 * 章节做题数量 bean
 */
public class QuestionAnswerCountBean {
    public int cptID;
    public int testCount;
    public int rightCount;

    public int getCptID() {
        return cptID;
    }

    public void setCptID(int cptID) {
        this.cptID = cptID;
    }

    public int getTestCount() {
        return testCount;
    }

    public void setTestCount(int testCount) {
        this.testCount = testCount;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }
}
