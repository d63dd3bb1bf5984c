/*
 * Groups one product's sales figures: payment, counts and refund values as Strings, a pay time,
 * one ProductItemBean and one ProductRefundBean. Both nested beans are Serializable, so Java
 * serialization of this object also writes them.
 */
package com.qualerix.ecbao.ui.activity.chart.bean;

import java.io.Serializable;

public class ProductOrderBean implements Serializable {

    /**
     * item_list holds a single ProductItemBean, not a collection; refund_list below likewise holds
     * a single ProductRefundBean.
     */
    private ProductItemBean item_list;
    private String pay_time;
    /**
     * refund_fee, refund_num and num_iid exist both here and inside refund_list. Each setter
     * updates only its own copy, so the two copies can differ unless the caller sets both.
     */
    private String refund_fee;
    private String order_num;
    private String refund_num;
    private String num_iid;
    private ProductRefundBean refund_list;
    private String num;
    private String payment;

    public ProductItemBean getItem_list() {
        return item_list;
    }

    public void setItem_list(ProductItemBean item_list) {
        this.item_list = item_list;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getRefund_fee() {
        return refund_fee;
    }

    public void setRefund_fee(String refund_fee) {
        this.refund_fee = refund_fee;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getRefund_num() {
        return refund_num;
    }

    public void setRefund_num(String refund_num) {
        this.refund_num = refund_num;
    }

    public String getNum_iid() {
        return num_iid;
    }

    public void setNum_iid(String num_iid) {
        this.num_iid = num_iid;
    }

    public ProductRefundBean getRefund_list() {
        return refund_list;
    }

    public void setRefund_list(ProductRefundBean refund_list) {
        this.refund_list = refund_list;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

}
