package com.qualerix.ecbao.ui.activity.chart.bean;

/**
 * 搜索运费实体类
 */

public class SearchFreightBean {
}
