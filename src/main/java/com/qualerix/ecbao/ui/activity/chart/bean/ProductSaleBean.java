/*
 * Wraps a page of product sale rows: page, page_size and total_count as ints, a sync time, and a
 * list of ProductOrderBean entries. Unset ints read 0 and an unset list reads null.
 */
package com.qualerix.ecbao.ui.activity.chart.bean;

import java.io.Serializable;
import java.util.List;

public class ProductSaleBean implements Serializable {

    private int page_size;
    private int page;
    private int total_count;
    private String sync_time;
    /**
     * For Java serialization to succeed, the List instance set here must itself be serializable
     * (ArrayList is, for example), and so must each element, which ProductOrderBean is.
     */
    private List<ProductOrderBean> order_list;

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public String getSync_time() {
        return sync_time;
    }

    public void setSync_time(String sync_time) {
        this.sync_time = sync_time;
    }

    public List<ProductOrderBean> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<ProductOrderBean> order_list) {
        this.order_list = order_list;
    }
}
