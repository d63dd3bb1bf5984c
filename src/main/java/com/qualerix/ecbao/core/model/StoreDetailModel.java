/*
 * One linked store with its platform, names, expiry flag and sales and profit, plus a local
 * selection flag.
 */
package com.qualerix.ecbao.core.model;

/**
 * 一个已绑定的店铺：平台、名称、是否过期、销售与利润；state为选择状态
 */
public class StoreDetailModel implements java.io.Serializable {
    private String special_id;
    private String name;
    private String shop_name;
    private String plat_from;
    /**
     * The expiry flag is a string, not a boolean.
     */
    private String is_expired;
    private String xiaoshou;
    private String lirun;
    /**
     * Defaults to false and is the only field with a setter, so selection is tracked on the model
     * itself.
     */
    private boolean state;

    public String getSpecial_id() {
        return special_id;
    }

    public String getName() {
        return name;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getPlat_from() {
        return plat_from;
    }

    public String getIs_expired() {
        return is_expired;
    }

    public String getXiaoshou() {
        return xiaoshou;
    }

    public String getLirun() {
        return lirun;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
