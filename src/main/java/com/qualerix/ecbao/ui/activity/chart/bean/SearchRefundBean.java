package com.qualerix.ecbao.ui.activity.chart.bean;

/**
 * 搜索退款实体类
 */

public class SearchRefundBean {
}
