package com.qualerix.ecbao.ui.fragment.home;

/**
 * 首页切换的各个tab页面
 *
 */
public enum IndexFragment$Page {

    //首页
    page_home,
    //店铺
    page_store,
    //账单
    page_bills,
    //图表
    page_figures,
    //我的
    page_user

}
