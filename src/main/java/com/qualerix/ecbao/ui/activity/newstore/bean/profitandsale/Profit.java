/*
 * Holds profit figures as strings, readable both through named getters and through the eight slot
 * accessors get1 to get8 it overrides from IPSParent. SalePayment overrides the same slots. Slots
 * 1 to 4 give total profit, percent, current profit and yesterday profit. Slots 5 to 8 give sales
 * payment, cost payment, bill income and bill cost. The constructor sets only the first four; the
 * other four stay null until their setters run.
 */
package com.qualerix.ecbao.ui.activity.newstore.bean.profitandsale;

public class Profit implements IPSParent {

    private String total_profit;  //总利润
    private String percent;       //结算占比
    private String current_profit;  //本期利润
    private String yesterday_profit;  //昨日利润
    private String sales_payment;  //商品销售金额
    private String cost_payment;
    private String bill_income;  //账单收入
    private String bill_cost;  //账单

    /**
     * Sets only the four figures behind slots 1 to 4; sales_payment, cost_payment, bill_income and
     * bill_cost are left null.
     */
    public Profit(String total_profit, String percent, String current_profit, String yesterday_profit) {
        this.total_profit = total_profit;
        this.percent = percent;
        this.current_profit = current_profit;
        this.yesterday_profit = yesterday_profit;
    }

    /**
     * Each slot returns its field as is, so any slot whose field was never set returns null.
     */
    @Override
    public String get1() {
        return total_profit;
    }

    @Override
    public String get2() {
        return percent;
    }

    @Override
    public String get3() {
        return current_profit;
    }

    @Override
    public String get4() {
        return yesterday_profit;
    }

    /**
     * Slots 5 to 8 return fields that only setters fill, so after construction alone they are
     * null.
     */
    @Override
    public String get5() {
        return sales_payment;
    }

    @Override
    public String get6() {
        return cost_payment;
    }

    @Override
    public String get7() {
        return bill_income;
    }

    @Override
    public String get8() {
        return bill_cost;
    }

    public String getBill_cost() {
        return bill_cost;
    }

    public String getBill_income() {
        return bill_income;
    }

    public String getCost_payment() {
        return cost_payment;
    }

    public String getCurrent_profit() {
        return current_profit;
    }

    public String getPercent() {
        return percent;
    }

    public String getSales_payment() {
        return sales_payment;
    }

    public String getTotal_profit() {
        return total_profit;
    }

    public String getYesterday_profit() {
        return yesterday_profit;
    }

    public void setBill_cost(String bill_cost) {
        this.bill_cost = bill_cost;
    }

    public void setBill_income(String bill_income) {
        this.bill_income = bill_income;
    }

    public void setCost_payment(String cost_payment) {
        this.cost_payment = cost_payment;
    }

    public void setCurrent_profit(String current_profit) {
        this.current_profit = current_profit;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setSales_payment(String sales_payment) {
        this.sales_payment = sales_payment;
    }

    public void setTotal_profit(String total_profit) {
        this.total_profit = total_profit;
    }

    public void setYesterday_profit(String yesterday_profit) {
        this.yesterday_profit = yesterday_profit;
    }
}
