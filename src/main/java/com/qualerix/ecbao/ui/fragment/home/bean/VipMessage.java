/*
 * Plain data holder with two nested records, a product trial and a special user VIP entry, each
 * exposed through getters and setters with no validation or derived values. Both records share the
 * same date strings and integer fields such as isOverdue and remainDay. Only the trial has a
 * period, and only the VIP entry has a userId and vipLevel. Fields stay null or zero until set, so
 * readers must handle a nested record that was never filled.
 */
package com.qualerix.ecbao.ui.fragment.home.bean;

/**
 * 封装vip信息
 */
public class VipMessage {

    /**
     * Either nested record may be null when never set, so callers check it before reading its
     * fields.
     */
    private ProductTrialBean productTrial;
    private SpecialUserVipBean specialUserVip;

    public ProductTrialBean getProductTrial() {
        return productTrial;
    }

    public void setProductTrial(ProductTrialBean productTrial) {
        this.productTrial = productTrial;
    }

    public SpecialUserVipBean getSpecialUserVip() {
        return specialUserVip;
    }

    public void setSpecialUserVip(SpecialUserVipBean specialUserVip) {
        this.specialUserVip = specialUserVip;
    }

    /**
     * Static nested class, so its instances hold no reference to a VipMessage and can be created
     * on their own.
     */
    public static class ProductTrialBean {

        /**
         * Dates are kept as raw strings; nothing here parses or checks their format.
         */
        private String endDate;
        private String gmtCreate;
        private int id;
        /**
         * Stored as an int rather than a boolean; what each value means is decided by the code
         * that reads it.
         */
        private int isOverdue;
        private int period;
        private int remainDay;
        private int type;
        private int visitId;

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIsOverdue() {
            return isOverdue;
        }

        public void setIsOverdue(int isOverdue) {
            this.isOverdue = isOverdue;
        }

        public int getPeriod() {
            return period;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public int getRemainDay() {
            return remainDay;
        }

        public void setRemainDay(int remainDay) {
            this.remainDay = remainDay;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getVisitId() {
            return visitId;
        }

        public void setVisitId(int visitId) {
            this.visitId = visitId;
        }
    }

    /**
     * Repeats ProductTrialBean's fields except period and adds userId and vipLevel. The two
     * classes share no base type, so code that handles both must read each one separately.
     */
    public static class SpecialUserVipBean {

        private String endDate;
        private String gmtCreate;
        private int id;
        private int isOverdue;
        private int remainDay;
        private int type;
        private int userId;
        private int vipLevel;
        private int visitId;

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIsOverdue() {
            return isOverdue;
        }

        public void setIsOverdue(int isOverdue) {
            this.isOverdue = isOverdue;
        }

        public int getRemainDay() {
            return remainDay;
        }

        public void setRemainDay(int remainDay) {
            this.remainDay = remainDay;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        public void setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
        }

        public int getVisitId() {
            return visitId;
        }

        public void setVisitId(int visitId) {
            this.visitId = visitId;
        }
    }
}
