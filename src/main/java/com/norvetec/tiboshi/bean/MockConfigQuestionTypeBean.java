/*
 * Describes one question-type setting as plain public fields with pass-through accessors: StyleID,
 * a display name, type and subtype codes held as strings, a test count, a score and an explanation
 * text.
 */
package com.norvetec.tiboshi.bean;

/**
 * 抽题模块的每一个题型配置 的bean
 **/
public class MockConfigQuestionTypeBean {
    /**
     * StyleID : 1
     * StyleName : 单选题
     * Type : 1
     * TestCount : 50
     * Score : 1
     * SubType : 0
     * Explain :
     */
    public int StyleID;
    public String StyleName;
    /**
     * Type and SubType are held as strings while StyleID, TestCount and Score are ints. The string
     * codes must be compared with equals, and the numeric fields default to 0 when unset.
     */
    public String Type;
    public int TestCount;
    public int Score;
    public String SubType;
    /**
     * Explain may be empty, as in the sample, and defaults to null if it is never set.
     */
    public String Explain;

    public int getStyleID() {
        return StyleID;
    }

    public void setStyleID(int StyleID) {
        this.StyleID = StyleID;
    }

    public String getStyleName() {
        return StyleName;
    }

    public void setStyleName(String StyleName) {
        this.StyleName = StyleName;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public int getTestCount() {
        return TestCount;
    }

    public void setTestCount(int TestCount) {
        this.TestCount = TestCount;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int Score) {
        this.Score = Score;
    }

    public String getSubType() {
        return SubType;
    }

    public void setSubType(String SubType) {
        this.SubType = SubType;
    }

    public String getExplain() {
        return Explain;
    }

    public void setExplain(String Explain) {
        this.Explain = Explain;
    }
}
