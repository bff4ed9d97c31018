/*
 * Pairs a title with a list of integer IDs that describes a range for drawing questions. toString
 * prints both fields, and the accessors only read or assign the public fields.
 */
package com.norvetec.tiboshi.bean;

import java.util.List;

/**
 *
 * 抽题范围
 *
 **/
public class MockConfigQuestionScopeBean {

    /**
     * title : 云南省
     * cptIDs : [1232,1232,1232,1232,333,333,111,111]
     */
    public String title;
    /**
     * The list keeps duplicates and order exactly as given, as the sample's repeated values show;
     * nothing here deduplicates them.
     */
    public List<Integer> cptIDs;

    @Override
    public String toString() {
        return "MockConfigQuestionScopeBean{" +
                "title='" + title + '\'' +
                ", cptIDs=" + cptIDs +
                '}';
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Integer> getCptIDs() {
        return cptIDs;
    }

    public void setCptIDs(List<Integer> cptIDs) {
        this.cptIDs = cptIDs;
    }
}
