/*
 * A flat, Serializable record of one product's sales line with eleven String fields: shop, img,
 * special id, payment, refund count and fee, title, outer_id, order count, input_str and
 * plat_from. It has no constructor or method that reads a ProductOrderBean or ProductItemBean, so
 * filling it from those nested beans is left to the caller.
 */
package com.qualerix.ecbao.ui.activity.chart.bean;

import java.io.Serializable;

public class ProductSaleModel implements Serializable {

    private String shop_name;
    private String img;
    private String special_id;
    /**
     * payment, refund_num, order_num and refund_fee look numeric but are stored as text. Sort or
     * total them only after parsing, because string comparison puts "10" before "9".
     */
    private String payment;
    private String refund_num;
    private String title;
    private String outer_id;
    private String order_num;
    private String input_str;
    private String plat_from;
    private String refund_fee;

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSpecial_id() {
        return special_id;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getRefund_num() {
        return refund_num;
    }

    public void setRefund_num(String refund_num) {
        this.refund_num = refund_num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOuter_id() {
        return outer_id;
    }

    public void setOuter_id(String outer_id) {
        this.outer_id = outer_id;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getInput_str() {
        return input_str;
    }

    public void setInput_str(String input_str) {
        this.input_str = input_str;
    }

    public String getPlat_from() {
        return plat_from;
    }

    public void setPlat_from(String plat_from) {
        this.plat_from = plat_from;
    }

    public String getRefund_fee() {
        return refund_fee;
    }

    public void setRefund_fee(String refund_fee) {
        this.refund_fee = refund_fee;
    }
}
