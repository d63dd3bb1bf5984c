/*
 * Describes one shipment record: receiver location and mobile, company name, tid, fee, status,
 * image, shop and platform fields, plus a list of item rows held in the nested ItemListBean. The
 * accessors only store and return values, so nothing is parsed or validated and every field, the
 * list included, stays null until set. Both the record and each row carry a tid field, and the
 * class does nothing to keep the record's tid and its rows' tids in agreement.
 */
package com.qualerix.ecbao.ui.activity.chart.bean;

import java.util.List;

/**
 * 物流数据实体类
 */
public class Logistics {
    private String receiver_city;
    private String receiver_mobile;
    private String receiver_state;
    private String company_name;
    private String tid;
    /**
     * system_fee is kept as a String like every other scalar here, so it must be parsed before
     * fees are summed across records.
     */
    private String system_fee;
    /**
     * status is a String here, while Order holds its status as an int, so values moving between
     * the two need a conversion.
     */
    private String status;
    private String img;
    private String shop_name;
    private String plat_from;
    private String special_id;
    private String created;
    /**
     * getItem_list and setItem_list hand over the same list reference rather than a copy. A change
     * made through the getter's result therefore shows up in this object and in any other holder
     * of that list.
     */
    private List<ItemListBean> item_list;

    public String getReceiver_city() {
        return receiver_city;
    }

    public String getReceiver_mobile() {
        return receiver_mobile;
    }

    public String getReceiver_state() {
        return receiver_state;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getTid() {
        return tid;
    }

    public String getSystem_fee() {
        return system_fee;
    }

    public String getStatus() {
        return status;
    }

    public String getImg() {
        return img;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getPlat_from() {
        return plat_from;
    }

    public String getSpecial_id() {
        return special_id;
    }

    public String getCreated() {
        return created;
    }

    public List<ItemListBean> getItem_list() {
        return item_list;
    }

    public void setReceiver_city(String receiver_city) {
        this.receiver_city = receiver_city;
    }

    public void setReceiver_mobile(String receiver_mobile) {
        this.receiver_mobile = receiver_mobile;
    }

    public void setReceiver_state(String receiver_state) {
        this.receiver_state = receiver_state;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setSystem_fee(String system_fee) {
        this.system_fee = system_fee;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setPlat_from(String plat_from) {
        this.plat_from = plat_from;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setItem_list(List<ItemListBean> item_list) {
        this.item_list = item_list;
    }

    /**
     * This is a static nested class, so rows can be built without a Logistics instance. Each row
     * holds nine String fields with plain accessors and no validation.
     */
    public static class ItemListBean {

        private String num_iid;
        private String payment;
        private String title;
        private String properties_name;
        /**
         * num is a String, so a quantity total needs parsing per row; a non-numeric value makes
         * Integer.parseInt throw NumberFormatException.
         */
        private String num;
        private String tid;
        private String pic_url;
        private String plat_from;
        private String input_str;

        public String getNum_iid() {
            return num_iid;
        }

        public String getPayment() {
            return payment;
        }

        public String getTitle() {
            return title;
        }

        public String getProperties_name() {
            return properties_name;
        }

        public String getNum() {
            return num;
        }

        public String getTid() {
            return tid;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getPlat_from() {
            return plat_from;
        }

        public String getInput_str() {
            return input_str;
        }

        public void setNum_iid(String num_iid) {
            this.num_iid = num_iid;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setProperties_name(String properties_name) {
            this.properties_name = properties_name;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public void setPlat_from(String plat_from) {
            this.plat_from = plat_from;
        }

        public void setInput_str(String input_str) {
            this.input_str = input_str;
        }
    }
}
