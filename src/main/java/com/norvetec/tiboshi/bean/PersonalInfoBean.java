/*
 * Holds a user's profile under personalInfo and converts the numeric Stage and education codes to
 * and from display labels. Codes are 1-based positions in STAGES and EDUCATIONS. The Str getters
 * map a code to its label and return null for anything out of range. The Int getters map a label
 * back to its code and return 0 for a label not in the array.
 */
package com.norvetec.tiboshi.bean;

import java.util.Arrays;

/**
 * 个人资料 bean
 */
public class PersonalInfoBean {
    public Information personalInfo;

    public Information getPersonalInfo() {
        return personalInfo;
    }

    public void setPersonalInfo(Information personalInfo) {
        this.personalInfo = personalInfo;
    }

    public static class Information {
        public static final String[] STAGES = {"在校", "在职", "其他"};
        public static final String[] EDUCATIONS = {"博士", "硕士", "本科", "大专", "中专", "其他"};
        /**
         * Boxed Integer fields stay null when a value is missing, so they can tell absent apart
         * from 0; unboxing one directly while null would throw.
         */
        public Integer UserHeadID;//预置头像序号，-1 为自定义头像
        public String NickName;
        public Integer Sex;//1 男
        public String Birthday;
        public Integer Stage;
        public Integer WillPartTime;//1 愿意
        /**
         * Typed as Object; getEducationalBackgroundStr decodes only Number values, so a text value
         * yields null there even if it equals a label.
         */
        public Object EducationalBackground;//学历代码，也可能是文字
        public String GraduatedSchool;
        public String Profession;
        public String GraduatedTime;

        public Integer getUserHeadID() {
            return UserHeadID;
        }

        public void setUserHeadID(Integer UserHeadID) {
            this.UserHeadID = UserHeadID;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public Integer getSex() {
            return Sex;
        }

        public void setSex(Integer Sex) {
            this.Sex = Sex;
        }

        public String getBirthday() {
            return Birthday;
        }

        public void setBirthday(String Birthday) {
            this.Birthday = Birthday;
        }

        public Integer getStage() {
            return Stage;
        }

        public void setStage(Integer Stage) {
            this.Stage = Stage;
        }

        public Integer getWillPartTime() {
            return WillPartTime;
        }

        public void setWillPartTime(Integer WillPartTime) {
            this.WillPartTime = WillPartTime;
        }

        public Object getEducationalBackground() {
            return EducationalBackground;
        }

        public void setEducationalBackground(Object EducationalBackground) {
            this.EducationalBackground = EducationalBackground;
        }

        public String getGraduatedSchool() {
            return GraduatedSchool;
        }

        public void setGraduatedSchool(String GraduatedSchool) {
            this.GraduatedSchool = GraduatedSchool;
        }

        public String getProfession() {
            return Profession;
        }

        public void setProfession(String Profession) {
            this.Profession = Profession;
        }

        public String getGraduatedTime() {
            return GraduatedTime;
        }

        public void setGraduatedTime(String GraduatedTime) {
            this.GraduatedTime = GraduatedTime;
        }

        /**
         * 在校状态：1 在校，2 在职，3 其他
         */
        public String getStageStr() {
            // The null check runs first, so Stage is unboxed only when present; Stage 2 gives
            // STAGES[1], while 0 or 4 gives null.
            return Stage == null || Stage < 1 || Stage > STAGES.length ? null : STAGES[Stage - 1];
        }

        public int getStageInt(String stage) {
            // indexOf returns -1 when the label is absent, so an unknown or null label gives 0,
            // which getStageStr maps back to null.
            return Arrays.asList(STAGES).indexOf(stage) + 1;
        }

        /**
         * 学历：1 博士，2 硕士，3 本科，4 大专，5 中专，6 其他
         */
        public String getEducationalBackgroundStr() {
            if (EducationalBackground instanceof Number) {
                // intValue truncates, so a Double 3.0 gives 3, the third label, and 2.7 gives 2.
                int code = ((Number) EducationalBackground).intValue();
                if (code >= 1 && code <= EDUCATIONS.length) {
                    return EDUCATIONS[code - 1];
                }
            }
            return null;
        }

        public int getEducationalBackgroundInt(String education) {
            return Arrays.asList(EDUCATIONS).indexOf(education) + 1;
        }
    }
}
