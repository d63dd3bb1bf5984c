/*
 * Adds a total margin to the totals and list from SendFiguresModel.
 */
package com.qualerix.ecbao.core.model;

/**
 * 报表数据：在SendFiguresModel的合计与列表之上加上毛利合计
 */
public class SaleFiguresModel<T> extends SendFiguresModel<T> implements java.io.Serializable {
    /**
     * Kept as a string, like the other report values.
     */
    private String all_margin;

    public String getAll_margin() {
        return all_margin;
    }

    public void setAll_margin(String all_margin) {
        this.all_margin = all_margin;
    }
}
