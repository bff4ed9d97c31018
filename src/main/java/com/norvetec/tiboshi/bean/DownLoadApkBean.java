/*
 * Describes an available app update: a version string, description text, a download link and an
 * options object with the force flag.
 */
package com.norvetec.tiboshi.bean;

/**
 * 版本更新 bean
 */
public class DownLoadApkBean {
    public String version;
    public String description;
    public String link;
    /**
     * Has no default, so check getOptions() for null before calling isForce(). force is false when
     * options exist but the flag was never set.
     */
    public OptionsBean options;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public OptionsBean getOptions() {
        return options;
    }

    public void setOptions(OptionsBean options) {
        this.options = options;
    }

    public static class OptionsBean {
        public boolean force;//强制更新

        public boolean isForce() {
            return force;
        }

        public void setForce(boolean force) {
            this.force = force;
        }
    }
}
