/*
 * Wraps the last practice position in a nested TestJsonBean that holds the source, subject and
 * chapter ids. The outer object carries only that one reference, so testJson stays null until it
 * is set or filled from data.
 */
package com.norvetec.tiboshi.bean;

/**
 * 上次做题位置 bean
 */
public class QuestionAnswerLastTimeBean {
    public TestJsonBean testJson;

    public TestJsonBean getTestJson() {
        return testJson;
    }

    public void setTestJson(TestJsonBean testJson) {
        this.testJson = testJson;
    }

    /**
     * Static nested, so it can be created without an outer instance. Its three ids default to 0
     * when they are unset.
     */
    public static class TestJsonBean {
        public int source;
        public int subject;
        public int chapter;

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public int getSubject() {
            return subject;
        }

        public void setSubject(int subject) {
            this.subject = subject;
        }

        public int getChapter() {
            return chapter;
        }

        public void setChapter(int chapter) {
            this.chapter = chapter;
        }
    }
}
