/*
 * Describes one question update record: a versionID, the operateTime string as received, a
 * testCount and an isRead int flag. Each field stays 0 or null unless it is set.
 */
package com.norvetec.tiboshi.bean;

/**
 * 试题更新记录 bean
 */
public class UpdateQuestionBean {
    public int versionID;
    public String operateTime;
    public int testCount;
    public int isRead;

    public int getVersionID() {
        return versionID;
    }

    public void setVersionID(int versionID) {
        this.versionID = versionID;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public int getTestCount() {
        return testCount;
    }

    public void setTestCount(int testCount) {
        this.testCount = testCount;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
