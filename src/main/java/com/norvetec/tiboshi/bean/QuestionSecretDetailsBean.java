/*
 * Carries one material chapter's content: its materialCptID, its chapterName and the
 * materialDetails text, held as a plain string with no parsing here. Any field that is not set
 * stays 0 or null.
 */
package com.norvetec.tiboshi.bean;

/**
 * 考点秘笈内容 bean
 */
public class QuestionSecretDetailsBean {
    public int materialCptID;
    public String chapterName;
    public String materialDetails;

    public int getMaterialCptID() {
        return materialCptID;
    }

    public void setMaterialCptID(int materialCptID) {
        this.materialCptID = materialCptID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getMaterialDetails() {
        return materialDetails;
    }

    public void setMaterialDetails(String materialDetails) {
        this.materialDetails = materialDetails;
    }
}
