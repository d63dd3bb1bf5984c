/*
 * Describes one order as a three-level tree: order-level strings such as status, receiver fields
 * and timestamps; a list of ItemBean entries; and, inside each ItemBean, an ItemExtListBean list
 * and a StockListBean list. All types are mutable holders whose getters return fields as stored,
 * with no parsing of date or amount strings and no copying of lists, so a caller that edits a
 * returned list changes this object. Lists stay null until their setters run, so code walking from
 * order to item to ext or stock entries must check each level for null.
 */
package com.qualerix.ecbao.ui.activity.chart.bean;

import java.util.List;

public class SingleOrderDetail {

    private String buyer_message;
    /**
     * created, gmtModified, pay_time and sync_time are kept as text with no enforced format, so
     * comparing or sorting them by time needs parsing by the caller.
     */
    private String created;
    private String gmtModified;
    private String pay_time;
    private String receiver_address;
    private String receiver_mobile;
    private String receiver_name;
    private String receiver_phone;
    /**
     * refund_status and status are free strings; no set of allowed values is checked here.
     */
    private String refund_status;
    private String status;
    private String sync_time;
    /**
     * tid also appears on each ItemExtListBean and StockListBean, and nothing here keeps those
     * copies equal to this one.
     */
    private String tid;
    /**
     * item is a list even when the order has a single item; the getter does not tell an empty list
     * from null.
     */
    private List<ItemBean> item;

    public String getBuyer_message() {
        return buyer_message;
    }

    public String getCreated() {
        return created;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public List<ItemBean> getItem() {
        return item;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getReceiver_address() {
        return receiver_address;
    }

    public String getReceiver_mobile() {
        return receiver_mobile;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public String getReceiver_phone() {
        return receiver_phone;
    }

    public String getRefund_status() {
        return refund_status;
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

    public void setBuyer_message(String buyer_message) {
        this.buyer_message = buyer_message;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setItem(List<ItemBean> item) {
        this.item = item;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public void setReceiver_address(String receiver_address) {
        this.receiver_address = receiver_address;
    }

    public void setReceiver_mobile(String receiver_mobile) {
        this.receiver_mobile = receiver_mobile;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public void setReceiver_phone(String receiver_phone) {
        this.receiver_phone = receiver_phone;
    }

    public void setRefund_status(String refund_status) {
        this.refund_status = refund_status;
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

    /**
     * ItemBean is static, so it can be built without an enclosing SingleOrderDetail. post_fee and
     * sum_payment are ints that default to 0 when unset, which reads the same as a real zero.
     */
    public static class ItemBean {
        private int post_fee;
        /**
         * sales_num is a string, unlike the int amounts beside it, so it must be parsed before it
         * is used in arithmetic.
         */
        private String sales_num;
        private int sum_payment;
        /**
         * The two lists are independent. Nothing links an entry in item_ext_list to one in
         * stock_list, apart from values such as num_iid or tid that a caller must compare itself.
         */
        private List<ItemExtListBean> item_ext_list;
        private List<StockListBean> stock_list;

        public List<ItemExtListBean> getItem_ext_list() {
            return item_ext_list;
        }

        public int getPost_fee() {
            return post_fee;
        }

        public String getSales_num() {
            return sales_num;
        }

        public List<StockListBean> getStock_list() {
            return stock_list;
        }

        public int getSum_payment() {
            return sum_payment;
        }

        public void setItem_ext_list(List<ItemExtListBean> item_ext_list) {
            this.item_ext_list = item_ext_list;
        }

        public void setPost_fee(int post_fee) {
            this.post_fee = post_fee;
        }

        public void setSales_num(String sales_num) {
            this.sales_num = sales_num;
        }

        public void setStock_list(List<StockListBean> stock_list) {
            this.stock_list = stock_list;
        }

        public void setSum_payment(int sum_payment) {
            this.sum_payment = sum_payment;
        }

        /**
         * ItemExtListBean stores every value, including num, price and payment, as a string.
         * Summing across entries therefore needs parsing, and a malformed value fails only where
         * it is parsed.
         */
        public static class ItemExtListBean {
            private String input_str;
            private String num;
            private String num_iid;
            private String payment;
            private String pic_url;
            private String price;
            private String properties_name;
            private String tid;
            /**
             * title, properties_name and input_str are returned unchanged, so any display trimming
             * or formatting is left to the caller.
             */
            private String title;

            public String getInput_str() {
                return input_str;
            }

            public String getNum() {
                return num;
            }

            public String getNum_iid() {
                return num_iid;
            }

            public String getPayment() {
                return payment;
            }

            public String getPic_url() {
                return pic_url;
            }

            public String getPrice() {
                return price;
            }

            public String getProperties_name() {
                return properties_name;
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

            public void setNum_iid(String num_iid) {
                this.num_iid = num_iid;
            }

            public void setPayment(String payment) {
                this.payment = payment;
            }

            public void setPic_url(String pic_url) {
                this.pic_url = pic_url;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setProperties_name(String properties_name) {
                this.properties_name = properties_name;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * StockListBean is a separate flat record. Its num_iid, properties_name, input_str, title
         * and tid share names with ItemExtListBean fields but are stored independently, so the two
         * lists can disagree.
         */
        public static class StockListBean {
            private String give_id;
            private String input_str;
            private String num_iid;
            private String outer_id;
            private String price;
            private String properties_name;
            /**
             * quantity, price and sku_id are text, so a count such as "2" must be parsed before
             * use, and null reaches the caller unchanged.
             */
            private String quantity;
            private String sku_id;
            private String status;
            private String tid;
            private String title;
            /**
             * type and status are plain strings with no checked values, and give_id is returned as
             * stored with nothing here interpreting it.
             */
            private String type;

            public String getGive_id() {
                return give_id;
            }

            public String getInput_str() {
                return input_str;
            }

            public String getNum_iid() {
                return num_iid;
            }

            public String getOuter_id() {
                return outer_id;
            }

            public String getPrice() {
                return price;
            }

            public String getProperties_name() {
                return properties_name;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getSku_id() {
                return sku_id;
            }

            public String getStatus() {
                return status;
            }

            public String getTid() {
                return tid;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public void setGive_id(String give_id) {
                this.give_id = give_id;
            }

            public void setInput_str(String input_str) {
                this.input_str = input_str;
            }

            public void setNum_iid(String num_iid) {
                this.num_iid = num_iid;
            }

            public void setOuter_id(String outer_id) {
                this.outer_id = outer_id;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setProperties_name(String properties_name) {
                this.properties_name = properties_name;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public void setSku_id(String sku_id) {
                this.sku_id = sku_id;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
