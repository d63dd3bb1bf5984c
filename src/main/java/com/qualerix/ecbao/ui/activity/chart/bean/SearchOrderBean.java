package com.qualerix.ecbao.ui.activity.chart.bean;

/**
 * 搜索订单实体类
 */

public class SearchOrderBean {
}
