/*
 * Holds only the materialCptID of the last read material chapter. It stays 0 when it was never
 * set.
 */
package com.norvetec.tiboshi.bean;

/**
 * 考点秘笈上次阅读位置 bean
 */
public class QuestionSecretLastBean {
    public int materialCptID;

    public int getMaterialCptID() {
        return materialCptID;
    }

    public void setMaterialCptID(int materialCptID) {
        this.materialCptID = materialCptID;
    }
}
