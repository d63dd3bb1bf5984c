/*
 * Models one order: a special id, an int status and refund status, a pay time, an image, an int
 * plat_from, a shop name, a tid and a list of item rows in the static nested ItemListBean. The
 * accessors store and return values unchanged. The int fields read 0 until set, and the others
 * read null.
 */
package com.qualerix.ecbao.ui.activity.chart.bean;

import java.util.List;

public class Order {

    /**
     * The field is spelled speial_id, unlike special_id in the sibling beans, so getSpeial_id and
     * setSpeial_id are its accessors and anything that matches fields by name must use this
     * spelling.
     */
    private String speial_id;
    /**
     * status, plat_from and refund_status are ints here, whereas Logistics and Refund hold status
     * and plat_from as Strings, so values moved between these beans need conversion.
     */
    private int status;
    private String pay_time;
    private String img;
    private int plat_from;
    private String shop_name;
    private String tid;
    private int refund_status;
    /**
     * The getter and setter share the list reference without copying it, so edits made through
     * either are visible to every holder of that list.
     */
    private List<ItemListBean> item_list;

    public String getSpeial_id() {
        return speial_id;
    }

    public void setSpeial_id(String speial_id) {
        this.speial_id = speial_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getPlat_from() {
        return plat_from;
    }

    public void setPlat_from(int plat_from) {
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

    public int getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(int refund_status) {
        this.refund_status = refund_status;
    }

    public List<ItemListBean> getItem_list() {
        return item_list;
    }

    public void setItem_list(List<ItemListBean> item_list) {
        this.item_list = item_list;
    }

    /**
     * Each row has nine String fields. Compared with Logistics.ItemListBean it adds outer_id and
     * lacks plat_from, and the two row types are separate classes with no common supertype beyond
     * Object.
     */
    public static class ItemListBean {

        private String input_str;
        private String num_iid;
        private String outer_id;
        private String payment;
        private String title;
        private String properties_name;
        private String num;
        private String tid;
        private String pic_url;

        public String getInput_str() {
            return input_str;
        }

        public void setInput_str(String input_str) {
            this.input_str = input_str;
        }

        public String getNum_iid() {
            return num_iid;
        }

        public void setNum_iid(String num_iid) {
            this.num_iid = num_iid;
        }

        public String getOuter_id() {
            return outer_id;
        }

        public void setOuter_id(String outer_id) {
            this.outer_id = outer_id;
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
    }
}
