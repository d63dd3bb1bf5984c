/*
 * Holds one row of sale detail as a plain mutable object: eleven private fields, each read and
 * written by its own getter and setter with no checks or conversion. The int fields default to 0
 * when never set, while the String fields, including payment and refund_fee, default to null and
 * come back exactly as stored, unlike SalesReport, which rescales its payment total on every read.
 */
package com.qualerix.ecbao.ui.activity.chart.bean;

public class SaleDetail {
    private String img;
    private String input_str;
    private int order_num;
    private String outer_id;
    /**
     * payment and refund_fee are kept as text, so a caller must parse them before any arithmetic,
     * and a null or non-numeric value only fails where it is parsed.
     */
    private String payment;
    private int plat_from;
    private String refund_fee;
    private int refund_num;
    private String shop_name;
    private String special_id;
    private String title;

    public String getImg() {
        return img;
    }

    public String getInput_str() {
        return input_str;
    }

    public int getOrder_num() {
        return order_num;
    }

    public String getOuter_id() {
        return outer_id;
    }

    public String getPayment() {
        return payment;
    }

    public int getPlat_from() {
        return plat_from;
    }

    public String getRefund_fee() {
        return refund_fee;
    }

    public int getRefund_num() {
        return refund_num;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getSpecial_id() {
        return special_id;
    }

    public String getTitle() {
        return title;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setInput_str(String input_str) {
        this.input_str = input_str;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public void setOuter_id(String outer_id) {
        this.outer_id = outer_id;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setPlat_from(int plat_from) {
        this.plat_from = plat_from;
    }

    public void setRefund_fee(String refund_fee) {
        this.refund_fee = refund_fee;
    }

    public void setRefund_num(int refund_num) {
        this.refund_num = refund_num;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
