/*
 * Serializable holder for summary statistics: total order count, total profit, sales payment and
 * customer count. All are plain strings behind getters and setters.
 */
package com.qualerix.ecbao.ui.activity.newstore.bean;

import java.io.Serializable;

/**
 * 统计数据bean
 */
public class ShopDataStaticModel implements Serializable {

    /**
     * Every figure is kept as a String and is null until set, so the caller must parse and format
     * any number it needs.
     */
    private String total_order_num;
    private String total_profit;
    private String sales_payment;
    private String customer_num;

    public String getCustomer_num() {
        return customer_num;
    }

    public String getSales_payment() {
        return sales_payment;
    }

    public String getTotal_order_num() {
        return total_order_num;
    }

    public String getTotal_profit() {
        return total_profit;
    }

    public void setCustomer_num(String customer_num) {
        this.customer_num = customer_num;
    }

    public void setSales_payment(String sales_payment) {
        this.sales_payment = sales_payment;
    }

    public void setTotal_order_num(String total_order_num) {
        this.total_order_num = total_order_num;
    }

    public void setTotal_profit(String total_profit) {
        this.total_profit = total_profit;
    }
}
