/*
 * Shop awaiting authorization binding, with a numeric id and a shop name; only setters exist.
 */
package com.qualerix.ecbao.ui.activity.newstore.bean;

/**
 * 待授权绑定的店铺
 */
public class ShopBindBean {

    private int id;
    private String shopname;

    public void setId(int id) {
        this.id = id;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }
}
