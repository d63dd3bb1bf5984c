/*
 * Holds one search result entry: order-level fields such as tid, status, shop name and receiver
 * city, plus an item_list of ItemListBean rows. Getters return fields exactly as stored.
 * system_fee is the only numeric field and defaults to 0 when unset, and item_list stays null
 * until its setter runs.
 */
package com.qualerix.ecbao.ui.activity.chart.bean.searchbean;

import java.util.List;

/**
 * 搜索返回值
 */

public class SearchPar {

    private String company_name;
    private String img;
    /**
     * pay_time is kept as text with no enforced format, so ordering results by time needs parsing
     * by the caller.
     */
    private String pay_time;
    private String receiver_city;
    private String refund_status;
    private String shop_name;
    private String status;
    /**
     * system_fee is an int returned with no scaling on read, unlike SalesReport's payment total.
     */
    private int system_fee;
    private String tid;
    /**
     * getItem_list returns the stored list itself, so changes a caller makes to it show up in this
     * object.
     */
    private List<ItemListBean> item_list;

    public String getCompany_name() {
        return company_name;
    }

    public String getImg() {
        return img;
    }

    public List<ItemListBean> getItem_list() {
        return item_list;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getReceiver_city() {
        return receiver_city;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getStatus() {
        return status;
    }

    public int getSystem_fee() {
        return system_fee;
    }

    public String getTid() {
        return tid;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setItem_list(List<ItemListBean> item_list) {
        this.item_list = item_list;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public void setReceiver_city(String receiver_city) {
        this.receiver_city = receiver_city;
    }

    public void setRefund_status(String refund_status) {
        this.refund_status = refund_status;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSystem_fee(int system_fee) {
        this.system_fee = system_fee;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * ItemListBean is static, so rows can be created without a SearchPar. Each row keeps its own
     * pay_time, shop_name, status and tid, and nothing here keeps them equal to the outer fields.
     */
    public static class ItemListBean {
        private String input_str;
        /**
         * num and payment are strings and must be parsed before any arithmetic. A null or
         * non-numeric value is returned as is and fails only where the caller parses it.
         */
        private String num;
        private String outer_id;
        private String pay_time;
        private String payment;
        private String pic_url;
        private String properties_name;
        private String shop_name;
        private String special_id;
        private String status;
        /**
         * sync_time and pay_time are separate strings with no format or ordering enforced between
         * them.
         */
        private String sync_time;
        private String tid;
        private String title;

        public String getInput_str() {
            return input_str;
        }

        public String getNum() {
            return num;
        }

        public String getOuter_id() {
            return outer_id;
        }

        public String getPay_time() {
            return pay_time;
        }

        public String getPayment() {
            return payment;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getProperties_name() {
            return properties_name;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getSpecial_id() {
            return special_id;
        }

        public String getStatus() {
            return status;
        }

        public String getSync_time() {
            return sync_time;
        }

        public String getTid() {
            return tid;
        }

        public String getTitle() {
            return title;
        }

        public void setInput_str(String input_str) {
            this.input_str = input_str;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setOuter_id(String outer_id) {
            this.outer_id = outer_id;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public void setProperties_name(String properties_name) {
            this.properties_name = properties_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public void setSpecial_id(String special_id) {
            this.special_id = special_id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSync_time(String sync_time) {
            this.sync_time = sync_time;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
