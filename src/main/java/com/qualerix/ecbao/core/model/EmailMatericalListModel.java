/*
 * One shipped order with its id, shop, carrier, date, status, freight fee and goods, all read-only
 * after loading.
 */
package com.qualerix.ecbao.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个快递订单：订单号、店铺、快递公司、日期、状态、运费和订单里的货品
 */
public class EmailMatericalListModel implements java.io.Serializable {
    private String tid;
    private String shop_name;
    private String company_name;
    private String date;
    /**
     * Status and freight fee are strings, so any sums or comparisons need parsing first.
     */
    private String status;
    private String frieght_fee;
    /**
     * Starts as an empty list, so an order with no goods still iterates without a null check
     * unless deserialization sets null.
     */
    private List<OrderWareListModel> item_list = new ArrayList<OrderWareListModel>();

    public String getTid() {
        return tid;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getFrieght_fee() {
        return frieght_fee;
    }

    public List<OrderWareListModel> getItem_list() {
        return item_list;
    }

}
