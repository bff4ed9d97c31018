/*
 * Holds one user's badge state. It carries a user ID and an app ID, eight int flags for test
 * feedback, video feedback, the test log, discussion, system messages, delivery, knowledge videos
 * and the exam guide, and a system-message click time kept as a string. The class has no logic
 * beyond pass-through accessors and a toString that lists every field, so any interpretation of
 * the flag values happens in the calling code.
 */
package com.norvetec.tiboshi.bean;

/**
 * 考试班级 小红点 整体接口
 **/
public class OverallBadgeBean {

    /**
     * AppID : SBirdClass
     * TestFeedBackHit : 1
     * VideoFeedBackHit : 1
     * TestLogHit : 1
     * DiscussionHit : 1
     * SysMessageHit : 1
     * DeliverHit : 1
     * KnowledgeVideoHit : 1
     * ExamGuide : 1
     */
    public int UserID;
    /**
     * AppID is a string, as the sample's text value shows, unlike the int UserID.
     */
    public String AppID;
    /**
     * The flags are primitive ints, so a missing value reads as 0 rather than null, and callers
     * cannot tell it apart from an explicit 0.
     */
    public int TestFeedBackHit;
    public int VideoFeedBackHit;
    public int TestLogHit;
    public int DiscussionHit;
    public int SysMessageHit;
    public int DeliverHit;
    public int KnowledgeVideoHit;
    public int ExamGuide;
    /**
     * The click time is kept as raw text and is never parsed here; it is null until set.
     */
    public String SysMessageClickTime;

    @Override
    public String toString() {
        // Lists all eleven fields and quotes the two string fields; a null string prints as
        // 'null'.
        return "OverallBadgeBean{" +
                "UserID=" + UserID +
                ", AppID='" + AppID + '\'' +
                ", TestFeedBackHit=" + TestFeedBackHit +
                ", VideoFeedBackHit=" + VideoFeedBackHit +
                ", TestLogHit=" + TestLogHit +
                ", DiscussionHit=" + DiscussionHit +
                ", SysMessageHit=" + SysMessageHit +
                ", DeliverHit=" + DeliverHit +
                ", KnowledgeVideoHit=" + KnowledgeVideoHit +
                ", ExamGuide=" + ExamGuide +
                ", SysMessageClickTime='" + SysMessageClickTime + '\'' +
                '}';
    }

    public OverallBadgeBean() {
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public String getAppID() {
        return AppID;
    }

    public void setAppID(String AppID) {
        this.AppID = AppID;
    }

    public int getTestFeedBackHit() {
        return TestFeedBackHit;
    }

    public void setTestFeedBackHit(int TestFeedBackHit) {
        this.TestFeedBackHit = TestFeedBackHit;
    }

    public int getVideoFeedBackHit() {
        return VideoFeedBackHit;
    }

    public void setVideoFeedBackHit(int VideoFeedBackHit) {
        this.VideoFeedBackHit = VideoFeedBackHit;
    }

    public int getTestLogHit() {
        return TestLogHit;
    }

    public void setTestLogHit(int TestLogHit) {
        this.TestLogHit = TestLogHit;
    }

    public int getDiscussionHit() {
        return DiscussionHit;
    }

    public void setDiscussionHit(int DiscussionHit) {
        this.DiscussionHit = DiscussionHit;
    }

    public int getSysMessageHit() {
        return SysMessageHit;
    }

    public void setSysMessageHit(int SysMessageHit) {
        this.SysMessageHit = SysMessageHit;
    }

    public int getDeliverHit() {
        return DeliverHit;
    }

    public void setDeliverHit(int DeliverHit) {
        this.DeliverHit = DeliverHit;
    }

    public int getKnowledgeVideoHit() {
        return KnowledgeVideoHit;
    }

    public void setKnowledgeVideoHit(int KnowledgeVideoHit) {
        this.KnowledgeVideoHit = KnowledgeVideoHit;
    }

    public int getExamGuide() {
        return ExamGuide;
    }

    public void setExamGuide(int ExamGuide) {
        this.ExamGuide = ExamGuide;
    }

    public String getSysMessageClickTime() {
        return SysMessageClickTime;
    }

    public void setSysMessageClickTime(String SysMessageClickTime) {
        this.SysMessageClickTime = SysMessageClickTime;
    }
}
