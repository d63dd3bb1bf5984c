/*
 * Describes one refund record: img, plat_from, shop name, tid, status, pay time and special id as
 * Strings, plus a list of item rows in the static nested ItemListBean. The accessors store and
 * return values unchanged, so unset fields read null. Its row type has the same fields as
 * Logistics.ItemListBean plus outer_id, but it is a separate class, so rows must be copied to move
 * between the two.
 */
package com.qualerix.ecbao.ui.activity.chart.bean;

import java.util.List;

public class Refund {

    private String img;
    private String plat_from;
    private String shop_name;
    private String tid;
    /**
     * status and plat_from are Strings here but ints in Order, so comparing refund and order
     * status needs a conversion step.
     */
    private String status;
    private String pay_time;
    private String special_id;
    /**
     * The list reference is stored and returned as it is, without a copy.
     */
    private List<ItemListBean> item_list;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPlat_from() {
        return plat_from;
    }

    public void setPlat_from(String plat_from) {
        this.plat_from = plat_from;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getSpecial_id() {
        return special_id;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }

    public List<ItemListBean> getItem_list() {
        return item_list;
    }

    public void setItem_list(List<ItemListBean> item_list) {
        this.item_list = item_list;
    }

    /**
     * Each row has ten fields, nine of them Strings; outer_id is the tenth and the only non-String
     * field.
     */
    public static class ItemListBean {

        private String num_iid;
        private String payment;
        private String title;
        /**
         * outer_id is typed Object, so its runtime type depends on whatever assigned it. Check it
         * with instanceof or use String.valueOf, because casting it straight to String throws
         * ClassCastException for any other type.
         */
        private Object outer_id;
        private String properties_name;
        private String num;
        private String tid;
        private String pic_url;
        private String plat_from;
        private String input_str;

        public String getNum_iid() {
            return num_iid;
        }

        public void setNum_iid(String num_iid) {
            this.num_iid = num_iid;
        }

        public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Object getOuter_id() {
            return outer_id;
        }

        public void setOuter_id(Object outer_id) {
            this.outer_id = outer_id;
        }

        public String getProperties_name() {
            return properties_name;
        }

        public void setProperties_name(String properties_name) {
            this.properties_name = properties_name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getPlat_from() {
            return plat_from;
        }

        public void setPlat_from(String plat_from) {
            this.plat_from = plat_from;
        }

        public String getInput_str() {
            return input_str;
        }

        public void setInput_str(String input_str) {
            this.input_str = input_str;
        }
    }
}
