/*
 * Describes a purchasable app version: name, price, full price and end time. It also carries two
 * optional lists, subjects sold separately and upgrade offers. Everything is a plain public field
 * with a getter and setter; no price is added, compared or validated here.
 */
package com.norvetec.tiboshi.bean;

import java.util.List;

/**
 * 班次价格 bean
 */
public class PayListBean {
    public String appName;
    public int appVer;
    public String verName;
    /**
     * Prices at this level and in VnChildBean are Strings, while UpgradeBean.price is a double.
     * Arithmetic across them needs parsing first, for example new BigDecimal(price), which throws
     * on a malformed string.
     */
    public String price;
    public String fullPrice;
    /**
     * Kept as text; nothing here parses it, so date comparisons need the caller to parse it first.
     */
    public String endTime;
    /**
     * verJson and extJson are raw strings that this class never decodes.
     */
    public String verJson;
    public String extJson;
    public List<VnChildBean> vnChilds;//可单独购买的科目
    public List<UpgradeBean> upgrade;//补差价升级

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getAppVer() {
        return appVer;
    }

    public void setAppVer(int appVer) {
        this.appVer = appVer;
    }

    public String getVerName() {
        return verName;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFullPrice() {
        return fullPrice;
    }

    public void setFullPrice(String fullPrice) {
        this.fullPrice = fullPrice;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getVerJson() {
        return verJson;
    }

    public void setVerJson(String verJson) {
        this.verJson = verJson;
    }

    public String getExtJson() {
        return extJson;
    }

    public void setExtJson(String extJson) {
        this.extJson = extJson;
    }

    public List<VnChildBean> getVnChilds() {
        return vnChilds;
    }

    public void setVnChilds(List<VnChildBean> vnChilds) {
        this.vnChilds = vnChilds;
    }

    public List<UpgradeBean> getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(List<UpgradeBean> upgrade) {
        this.upgrade = upgrade;
    }

    /**
     * One separately sold subject with its own price and materialID; it keeps no link back to the
     * parent version's price.
     */
    public static class VnChildBean {
        public int vnchild;
        public String vnchildName;
        public String price;
        public int materialID;

        public int getVnchild() {
            return vnchild;
        }

        public void setVnchild(int vnchild) {
            this.vnchild = vnchild;
        }

        public String getVnchildName() {
            return vnchildName;
        }

        public void setVnchildName(String vnchildName) {
            this.vnchildName = vnchildName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getMaterialID() {
            return materialID;
        }

        public void setMaterialID(int materialID) {
            this.materialID = materialID;
        }
    }

    public static class UpgradeBean {
        public int vn;
        /**
         * A double, so amounts can carry binary rounding; 0.1 + 0.2 gives 0.30000000000000004, so
         * round or format before display.
         */
        public double price;
        public String endTime;

        public int getVn() {
            return vn;
        }

        public void setVn(int vn) {
            this.vn = vn;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
