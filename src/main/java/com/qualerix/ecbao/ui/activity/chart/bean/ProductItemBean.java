/*
 * Holds six String fields (shop name, img, plat_from, properties_name, title, special_id) with
 * plain accessors and no validation. It implements Serializable, so it can be written along with a
 * ProductOrderBean, whose item_list field has this type.
 */
package com.qualerix.ecbao.ui.activity.chart.bean;

import java.io.Serializable;

public class ProductItemBean  implements Serializable {

    private String shop_name;
    private String img;
    private String plat_from;
    private String properties_name;
    private String title;
    /**
     * special_id also appears in OrderSearchInfoModel and ProductSaleModel, and nothing in these
     * classes links the copies.
     */
    private String special_id;

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPlat_from() {
        return plat_from;
    }

    public void setPlat_from(String plat_from) {
        this.plat_from = plat_from;
    }

    public String getProperties_name() {
        return properties_name;
    }

    public void setProperties_name(String properties_name) {
        this.properties_name = properties_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSpecial_id() {
        return special_id;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }
}
