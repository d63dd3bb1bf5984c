/*
 * Summarises one page of refunds: total_count, page, page_size, refund_succ_num and refund_num as
 * ints, plus payment and sync_time as Strings. The ints read 0 until set.
 */
package com.qualerix.ecbao.ui.activity.chart.bean;

public class RefundResult {

    private int total_count;
    private int page;
    private int page_size;
    /**
     * refund_succ_num is an int here but a String in OrderProfit, so the same-named figure needs
     * conversion when it moves between the two beans.
     */
    private int refund_succ_num;
    private String sync_time;
    private int refund_num;
    /**
     * payment stays a String, unlike the int counts beside it, so it must be parsed before any
     * arithmetic.
     */
    private String payment;

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getRefund_succ_num() {
        return refund_succ_num;
    }

    public void setRefund_succ_num(int refund_succ_num) {
        this.refund_succ_num = refund_succ_num;
    }

    public String getSync_time() {
        return sync_time;
    }

    public void setSync_time(String sync_time) {
        this.sync_time = sync_time;
    }

    public int getRefund_num() {
        return refund_num;
    }

    public void setRefund_num(int refund_num) {
        this.refund_num = refund_num;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }
}
