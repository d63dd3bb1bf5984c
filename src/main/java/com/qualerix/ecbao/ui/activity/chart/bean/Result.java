/*
 * Summarises one page of sales: total_count, page, page_size, sales_num and order_num as ints,
 * with sales_volume and sync_time as Strings. Unset ints read 0 and unset Strings read null.
 */
package com.qualerix.ecbao.ui.activity.chart.bean;

public class Result {

    private int total_count;
    private int page;
    private int sales_num;
    /**
     * sales_volume is text while sales_num and order_num are ints, so only the ints can be used in
     * arithmetic directly; sales_volume must be parsed first.
     */
    private String sales_volume;
    private int order_num;
    /**
     * page_size is an int here but a String in FreightResult, so paging code shared across these
     * beans has to handle both types.
     */
    private int page_size;
    private String sync_time;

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

    public int getSales_num() {
        return sales_num;
    }

    public void setSales_num(int sales_num) {
        this.sales_num = sales_num;
    }

    public String getSales_volume() {
        return sales_volume;
    }

    public void setSales_volume(String sales_volume) {
        this.sales_volume = sales_volume;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public String getSync_time() {
        return sync_time;
    }

    public void setSync_time(String sync_time) {
        this.sync_time = sync_time;
    }
}
