/*
 * Lists the three footer states a load-more list can show: a click prompt, a spinner, or nothing.
 */
package com.qualerix.ecbao.ui.activity.chart.adapter;

/**
 * Description:产品订单列表加载更多的状态
 */
public class LoadStates {
    public enum LoadState {
        /**
         * 点击加载更多
         */
        CLICK_LOAD_MORE,
        /**
         * 正在加载更多
         */
        LOADING_MORE,
        /**
         * 默认状态
         */
        DEFAULT_STATUS
    }
}
