/*
 * Common read access for profit and sales-collection data; get1 to get8 each return one string
 * value.
 */
package com.qualerix.ecbao.ui.activity.newstore.bean.profitandsale;

/**
 * 利润 / 销售回款数据的共同接口：get1 到 get8 依次对应实现类的八个字段。
 */
public interface IPSParent {
    String get1();

    String get2();

    String get3();

    String get4();

    String get5();

    String get6();

    String get7();

    String get8();
}
