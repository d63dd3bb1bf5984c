/*
 * Holds a shop name, a special id and a Boolean check flag; the flag's accessors are named
 * getCheck and setCheck.
 */
package com.qualerix.ecbao.ui.activity.chart.bean;

import java.io.Serializable;

public class OrderSearchInfoModel implements Serializable {
    private String shop_name;
    private String special_id;
    /**
     * isCheck starts as false rather than null, but setCheck(null) is accepted, after which
     * unboxing getCheck() in a boolean test throws NullPointerException.
     */
    private Boolean isCheck = false;

    public Boolean getCheck() {
        return isCheck;
    }

    public void setCheck(Boolean check) {
        isCheck = check;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getSpecial_id() {
        return special_id;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }


}
