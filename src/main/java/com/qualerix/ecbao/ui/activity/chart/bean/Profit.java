/*
 * Holds a profit summary as ten String fields: income, cost and profit totals, a margin, bill
 * income and cost, raw material, transaction cost, sales payment and a sync time. The accessors
 * only store and return the strings.
 */
package com.qualerix.ecbao.ui.activity.chart.bean;

public class Profit {

    /**
     * Nothing here computes or checks one figure against another. total_profit, profit_margin and
     * the totals are exactly what was set, so a screen showing them side by side shows them as
     * given, even if they disagree.
     */
    private String total_income;
    private String total_profit;
    /**
     * As a String, profit_margin keeps whatever text it was given. Parsing code must match that
     * format or handle a NumberFormatException.
     */
    private String profit_margin;
    private String bill_income;
    private String total_cost;
    private String bill_cost;
    private String sync_time;
    private String raw_material;
    private String transaction_cost;
    private String sales_payment;

    public String getTotal_income() {
        return total_income;
    }

    public void setTotal_income(String total_income) {
        this.total_income = total_income;
    }

    public String getTotal_profit() {
        return total_profit;
    }

    public void setTotal_profit(String total_profit) {
        this.total_profit = total_profit;
    }

    public String getProfit_margin() {
        return profit_margin;
    }

    public void setProfit_margin(String profit_margin) {
        this.profit_margin = profit_margin;
    }

    public String getBill_income() {
        return bill_income;
    }

    public void setBill_income(String bill_income) {
        this.bill_income = bill_income;
    }

    public String getTotal_cost() {
        return total_cost;
    }

    public void setTotal_cost(String total_cost) {
        this.total_cost = total_cost;
    }

    public String getBill_cost() {
        return bill_cost;
    }

    public void setBill_cost(String bill_cost) {
        this.bill_cost = bill_cost;
    }

    public String getSync_time() {
        return sync_time;
    }

    public void setSync_time(String sync_time) {
        this.sync_time = sync_time;
    }

    public String getRaw_material() {
        return raw_material;
    }

    public void setRaw_material(String raw_material) {
        this.raw_material = raw_material;
    }

    public String getTransaction_cost() {
        return transaction_cost;
    }

    public void setTransaction_cost(String transaction_cost) {
        this.transaction_cost = transaction_cost;
    }

    public String getSales_payment() {
        return sales_payment;
    }

    public void setSales_payment(String sales_payment) {
        this.sales_payment = sales_payment;
    }
}
