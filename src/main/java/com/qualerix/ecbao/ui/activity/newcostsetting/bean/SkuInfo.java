/*
 * Plain data holder for one SKU row with seven string fields behind unchecked getters and setters.
 * It carries num_iid, the same field name ItemInfo uses, next to its own sku_id. price and
 * set_price are separate fields, and setting one never changes the other. Dates and prices stay
 * unparsed strings, and unset fields read back as null.
 */
package com.qualerix.ecbao.ui.activity.newcostsetting.bean;

public class SkuInfo {

    private String num_iid;
    private String sku_id;
    private String properties_name;
    private String input_str;
    private String purse_date;
    private String set_price;
    private String price;

    public String getInput_str() {
        return input_str;
    }

    public void setInput_str(String input_str) {
        this.input_str = input_str;
    }

    public String getNum_iid() {
        return num_iid;
    }

    public void setNum_iid(String num_iid) {
        this.num_iid = num_iid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProperties_name() {
        return properties_name;
    }

    public void setProperties_name(String properties_name) {
        this.properties_name = properties_name;
    }

    public String getPurse_date() {
        return purse_date;
    }

    public void setPurse_date(String purse_date) {
        this.purse_date = purse_date;
    }

    public String getSet_price() {
        return set_price;
    }

    public void setSet_price(String set_price) {
        this.set_price = set_price;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }
}
