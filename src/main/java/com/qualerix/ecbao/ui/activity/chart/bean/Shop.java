/*
 * Pairs a shop_name with a special_id in a mutable holder whose getters and setters pass values
 * through unchanged.
 */
package com.qualerix.ecbao.ui.activity.chart.bean;

public class Shop {
    private String shop_name;
    private String special_id;

    public String getShop_name() {
        return shop_name;
    }

    public String getSpecial_id() {
        return special_id;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }
}
