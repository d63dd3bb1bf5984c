/*
 * Holds one store record of five Strings and a boolean. StoreDataBean uses its special_id as the
 * map key.
 */
package com.my.baselibrary.manage.datamanage.beans;

import java.io.Serializable;

public class Store implements Serializable {
    private String logo;
    private String name;
    private String plat_from;
    private String shop_name;
    /**
     * StoreDataBean keys entries by this value. Two stores with equal special_id overwrite each
     * other there, and a null value maps under the HashMap null key.
     */
    private String special_id;
    /**
     * A primitive boolean defaulting to false. Its getter is isState, following the JavaBeans
     * naming rule for booleans.
     */
    private boolean state;

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getPlat_from() {
        return plat_from;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getSpecial_id() {
        return special_id;
    }

    public boolean isState() {
        return state;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlat_from(String plat_from) {
        this.plat_from = plat_from;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
