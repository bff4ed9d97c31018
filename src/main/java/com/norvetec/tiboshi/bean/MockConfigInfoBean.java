/*
 * Holds a mock-exam configuration as a tree of plain Serializable objects. The top bean carries
 * the user, app name, rule ID, title, edit time and a list of ConfigItemsBean. Each item carries a
 * list of CPTClassIDSBean pairs, a list of integer IDs and a list of StylesBean entries. No logic
 * runs here: each getter and setter only reads or assigns a public field. Because every nested
 * class implements Serializable, the whole graph can go through Java serialization, provided the
 * List instances assigned are themselves serializable.
 */
package com.norvetec.tiboshi.bean;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 模拟考试的配置信息
 *
 **/
public class MockConfigInfoBean implements Serializable {

    /**
     * AppEName : sxgkzsrkjy
     * ConfigItems : [{"CPTClassIDS":[{"SourceID":"23","SubjectID":"12"}],
     * "CPTIDS":[7750,7751,7752,7753,7754,7755,7756,7757,7758,7759],
     * "Styles":[
     * {"StyleID":1,"Type":"1","SubType":"0","TestTotal":10,"Score":2,"Explain":""},
     * {"StyleID":2,"Type":"1","SubType":"0","TestTotal":10,"Score":3,"Explain":""},
     * {"StyleID":3,"Type":"1","SubType":"0","TestTotal":10,"Score":4,"Explain":""},
     * {"StyleID":4,"Type":"1","SubType":"0","TestTotal":1,"Score":5,"Explain":""},
     * {"StyleID":5,"Type":"1","SubType":"0","TestTotal":1,"Score":15,"Explain":""},
     * {"StyleID":6,"Type":"1","SubType":"0","TestTotal":5,"Score":2,"Explain":""},
     * {"StyleID":7,"Type":"1","SubType":"0","TestTotal":5,"Score":2,"Explain":""},
     * {"StyleID":8,"Type":"1","SubType":"0","TestTotal":5,"Score":2,"Explain":""}]}]
     * ConfigTitle : 高中化学
     * SimulationExamRuleID : 152
     * UserID : 123
     */
    public int UserID;
    public String AppEName;
    public int SimulationExamRuleID;
    public String ConfigTitle;
    /**
     * ConfigEditTime does not appear in the sample above, and it stays null unless it is set.
     */
    public String ConfigEditTime;
    /**
     * ConfigItems is typed as the List interface. Java serialization of this bean throws
     * NotSerializableException if the list assigned here is not serializable; ArrayList is
     * serializable.
     */
    public List<ConfigItemsBean> ConfigItems;

    @Override
    public String toString() {
        // Joins every field into one string, rendering ConfigItems through List.toString. The
        // nested beans do not override toString, so each item prints as its class name and hash
        // code.
        return "ExamSettingArrConfigBean{" +
                "UserID=" + UserID +
                ", AppEName='" + AppEName + '\'' +
                ", SimulationExamRuleID=" + SimulationExamRuleID +
                ", ConfigTitle='" + ConfigTitle + '\'' +
                ", ConfigEditTime='" + ConfigEditTime + '\'' +
                ", ConfigItems=" + ConfigItems +
                '}';
    }

    public MockConfigInfoBean() {
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public String getAppEName() {
        return AppEName;
    }

    public void setAppEName(String AppEName) {
        this.AppEName = AppEName;
    }

    public int getSimulationExamRuleID() {
        return SimulationExamRuleID;
    }

    public void setSimulationExamRuleID(int SimulationExamRuleID) {
        this.SimulationExamRuleID = SimulationExamRuleID;
    }

    public String getConfigTitle() {
        return ConfigTitle;
    }

    public void setConfigTitle(String ConfigTitle) {
        this.ConfigTitle = ConfigTitle;
    }

    public String getConfigEditTime() {
        return ConfigEditTime;
    }

    public void setConfigEditTime(String ConfigEditTime) {
        this.ConfigEditTime = ConfigEditTime;
    }

    public List<ConfigItemsBean> getConfigItems() {
        return ConfigItems;
    }

    public void setConfigItems(List<ConfigItemsBean> ConfigItems) {
        this.ConfigItems = ConfigItems;
    }

    /**
     * One configuration item. Its fields have no defaults, so each list stays null when it is
     * absent from the source data.
     */
    public static class ConfigItemsBean implements Serializable {
        public List<CPTClassIDSBean> CPTClassIDS;
        /**
         * CPTIDS holds boxed Integer values, so elements may be null and must be compared with
         * equals rather than ==.
         */
        public List<Integer> CPTIDS;
        public List<StylesBean> Styles;

        public List<CPTClassIDSBean> getCPTClassIDS() {
            return CPTClassIDS;
        }

        public void setCPTClassIDS(List<CPTClassIDSBean> CPTClassIDS) {
            this.CPTClassIDS = CPTClassIDS;
        }

        public List<Integer> getCPTIDS() {
            return CPTIDS;
        }

        public void setCPTIDS(List<Integer> CPTIDS) {
            this.CPTIDS = CPTIDS;
        }

        public List<StylesBean> getStyles() {
            return Styles;
        }

        public void setStyles(List<StylesBean> Styles) {
            this.Styles = Styles;
        }

        /**
         * Both IDs are held as strings, matching the quoted values in the sample, so a numeric
         * comparison has to parse them first.
         */
        public static class CPTClassIDSBean implements Serializable {
            /**
             * SourceID : 23
             * SubjectID : 12
             */

            public String SourceID;
            public String SubjectID;

            public String getSourceID() {
                return SourceID;
            }

            public void setSourceID(String SourceID) {
                this.SourceID = SourceID;
            }

            public String getSubjectID() {
                return SubjectID;
            }

            public void setSubjectID(String SubjectID) {
                this.SubjectID = SubjectID;
            }
        }

        /**
         * One style entry. Type and SubType are strings, while StyleID, TestTotal and Score are
         * ints that default to 0 when unset.
         */
        public static class StylesBean implements Serializable {
            /**
             * StyleID : 1
             * Type : 1
             * SubType : 0
             * TestTotal : 10
             * Score : 2
             * Explain :
             */
            public int StyleID;
            /**
             * Type stays a string even though the sample shows digits, so comparisons must use
             * equals against string values such as "1".
             */
            public String Type;
            public String SubType;
            public int TestTotal;
            public int Score;
            public String Explain;

            public int getStyleID() {
                return StyleID;
            }

            public void setStyleID(int StyleID) {
                this.StyleID = StyleID;
            }

            public String getType() {
                return Type;
            }

            public void setType(String Type) {
                this.Type = Type;
            }

            public String getSubType() {
                return SubType;
            }

            public void setSubType(String SubType) {
                this.SubType = SubType;
            }

            public int getTestTotal() {
                return TestTotal;
            }

            public void setTestTotal(int TestTotal) {
                this.TestTotal = TestTotal;
            }

            public int getScore() {
                return Score;
            }

            public void setScore(int Score) {
                this.Score = Score;
            }

            public String getExplain() {
                return Explain;
            }

            public void setExplain(String Explain) {
                this.Explain = Explain;
            }
        }
    }
}
