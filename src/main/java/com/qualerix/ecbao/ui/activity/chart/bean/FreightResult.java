/*
 * Holds one freight summary: paging numbers, a total and an average fee, a logistics count and a
 * sync time. Its getters and setters store and return values unchanged, with no checking or
 * computing. An unset field reads as null, or as 0 for page.
 */
package com.qualerix.ecbao.ui.activity.chart.bean;

/**
 * 快递物流实体类
 */

public class FreightResult {

    private String total_count;
    private String page_size;
    /**
     * page is the only numeric field; total_count, page_size and both fees are Strings, so a
     * caller must parse them before comparing or doing arithmetic.
     */
    private int page;
    private String total_system_fee;
    private String avg_system_fee;
    private String logistics_num;
    private String sync_time;

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public String getPage_size() {
        return page_size;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getTotal_system_fee() {
        return total_system_fee;
    }

    public void setTotal_system_fee(String total_system_fee) {
        this.total_system_fee = total_system_fee;
    }

    public String getAvg_system_fee() {
        return avg_system_fee;
    }

    public void setAvg_system_fee(String avg_system_fee) {
        this.avg_system_fee = avg_system_fee;
    }

    public String getLogistics_num() {
        return logistics_num;
    }

    public void setLogistics_num(String logistics_num) {
        this.logistics_num = logistics_num;
    }

    public String getSync_time() {
        return sync_time;
    }

    public void setSync_time(String sync_time) {
        this.sync_time = sync_time;
    }
}
