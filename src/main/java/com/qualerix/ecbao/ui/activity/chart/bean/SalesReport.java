/*
 * Holds a sales summary: totals and a sync time as strings, plus a list of dated Sale amounts.
 * Every getter returns its field as stored except getSales_payement, which passes the raw string
 * through rule100 on each call. So after setSales_payement("12345"), the getter returns "123.45"
 * and not the value that was set.
 */
package com.qualerix.ecbao.ui.activity.chart.bean;

import java.text.DecimalFormat;
import java.util.List;

public class SalesReport {

    private String customer_num;
    private String sales_num;
    private String sales_order_num;
    private String sales_payement;
    private String sync_time;
    /**
     * result_list is null until it is set, and getResult_list hands back the stored list itself,
     * not a copy.
     */
    private List<Sale> result_list;

    /**
     * Sale is an inner, non-static class, so each instance is tied to an enclosing SalesReport and
     * must be created through one, for example report.new Sale().
     */
    public class Sale {
        private String date;
        private int money;

        public String getDate() {
            return date;
        }

        public int getMoney() {
            return money;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setMoney(int money) {
            this.money = money;
        }
    }

    // Converts an amount in cents to a two-decimal string
    private String rule100(String s) {
        // The shortcut matches only the exact text "0". "0.0" or "00" still go through formatting
        // and also give "0.00", "-50" gives "-0.50", and null or non-numeric text makes
        // Double.valueOf throw.
        if ("0".equals(s)) return "0.00";
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(Double.valueOf(s) / 100);
    }

    public String getCustomer_num() {
        return customer_num;
    }

    public List<Sale> getResult_list() {
        return result_list;
    }

    public String getSales_num() {
        return sales_num;
    }

    public String getSales_order_num() {
        return sales_order_num;
    }

    /**
     * Formatting runs on every read, so a malformed stored value fails here rather than in the
     * setter.
     */
    public String getSales_payement() {
        return rule100(sales_payement);
    }

    public String getSync_time() {
        return sync_time;
    }

    public void setCustomer_num(String customer_num) {
        this.customer_num = customer_num;
    }

    public void setResult_list(List<Sale> result_list) {
        this.result_list = result_list;
    }

    public void setSales_num(String sales_num) {
        this.sales_num = sales_num;
    }

    public void setSales_order_num(String sales_order_num) {
        this.sales_order_num = sales_order_num;
    }

    public void setSales_payement(String sales_payement) {
        this.sales_payement = sales_payement;
    }

    public void setSync_time(String sync_time) {
        this.sync_time = sync_time;
    }
}
