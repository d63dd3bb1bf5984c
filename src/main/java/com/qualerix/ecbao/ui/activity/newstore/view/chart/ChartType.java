/*
 * Selects which data a chart shows: profit or sales collection.
 */
package com.qualerix.ecbao.ui.activity.newstore.view.chart;

/**
 * 图表数据类型：利润 / 销售回款
 */
public enum ChartType {
    PROFIT, SALEPAYMENT
}
