/*
 * Sales for one date: order count and sales amount, all as strings.
 */
package com.qualerix.ecbao.core.model;

/**
 * 一个日期的销售数据
 */
public class SaleFiguresItemModel implements java.io.Serializable {
    private String date;
    /**
     * Both figures are strings, so parse them before doing arithmetic.
     */
    private String sale_num;
    private String sales;

    public String getDate() {
        return date;
    }

    public String getSale_num() {
        return sale_num;
    }

    public String getSales() {
        return sales;
    }

}
