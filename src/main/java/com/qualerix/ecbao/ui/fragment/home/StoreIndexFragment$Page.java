/*
 * Two pages switched by StoreIndexFragment: store management and cost.
 */
package com.qualerix.ecbao.ui.fragment.home;

/**
 * 店铺管理与成本管理两个页面
 *
 */
public enum StoreIndexFragment$Page {

    page_store,

    page_chengben
}
