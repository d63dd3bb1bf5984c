/*
 * Plain data holder for one shop with five string fields, each exposed through an unchecked getter
 * and setter pair. No value is parsed, defaulted or validated, so an unset field reads back as
 * null. The accessors are declared in a different order from the fields, which has no effect on
 * behaviour.
 */
package com.qualerix.ecbao.ui.activity.newcostsetting.bean;

public class ShopInfo {

    private String plat_from;
    private String nick;
    private String plat_icon;
    private String special_id;
    private String seller_plus;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPlat_from() {
        return plat_from;
    }

    public void setPlat_from(String plat_from) {
        this.plat_from = plat_from;
    }

    public String getPlat_icon() {
        return plat_icon;
    }

    public void setPlat_icon(String plat_icon) {
        this.plat_icon = plat_icon;
    }

    public String getSeller_plus() {
        return seller_plus;
    }

    public void setSeller_plus(String seller_plus) {
        this.seller_plus = seller_plus;
    }

    public String getSpecial_id() {
        return special_id;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }
}
