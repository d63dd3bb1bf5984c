/*
 * Holds sales figures as strings, exposed both through named getters and through the slot
 * accessors get1 to get8 it overrides from IPSParent, which Profit overrides too. Slots 1 to 4
 * give sales total, percent, current-period sales and yesterday's sales. Slots 5 to 8 give order
 * count, sales count, customer count and customer price. There is no constructor, so every field
 * starts null. The slots treat null in two ways, as the comments on them describe.
 */
package com.qualerix.ecbao.ui.activity.newstore.bean.profitandsale;

public class SalePayment implements IPSParent {

    private String sales_payement;//交易总额

    private String percent;//结算占比

    private String current_payement;//当期销售额

    private String yesterday_payement;//昨天销售额

    private String order_num;//交易总笔数

    private String sales_num;//商品销售量

    private String customer_num;//进店人数

    private String customer_price;//客单价

    /**
     * Slots 1 and 6 return the field as is and may return null.
     */
    @Override
    public String get1() {
        return  sales_payement;
    }

    /**
     * Appending "" turns a null field into the four-letter string "null" instead of returning
     * null; slots 2, 3, 4, 5, 7 and 8 all do this.
     */
    @Override
    public String get2() {
        return percent+"";
    }

    @Override
    public String get3() {
        return current_payement+"";
    }

    @Override
    public String get4() {
        return yesterday_payement+"";
    }

    @Override
    public String get5() {
        return order_num+"";
    }

    /**
     * Unlike most slots, sales_num gets no "" appended, so an unset value comes back as null.
     */
    @Override
    public String get6() {
        return sales_num;
    }

    @Override
    public String get7() {
        return customer_num+"";
    }

    @Override
    public String get8() {
        return customer_price+"";
    }

    public String getCurrent_payement() {
        return current_payement;
    }

    public String getCustomer_num() {
        return customer_num;
    }

    public String getCustomer_price() {
        return customer_price;
    }

    public String getOrder_num() {
        return order_num;
    }

    public String getPercent() {
        return percent;
    }

    public String getSales_num() {
        return sales_num;
    }

    public String getSales_payement() {
        return sales_payement;
    }

    public String getYesterday_payement() {
        return yesterday_payement;
    }

    public void setCurrent_payement(String current_payement) {
        this.current_payement = current_payement;
    }

    public void setCustomer_num(String customer_num) {
        this.customer_num = customer_num;
    }

    public void setCustomer_price(String customer_price) {
        this.customer_price = customer_price;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setSales_num(String sales_num) {
        this.sales_num = sales_num;
    }

    public void setSales_payement(String sales_payement) {
        this.sales_payement = sales_payement;
    }

    public void setYesterday_payement(String yesterday_payement) {
        this.yesterday_payement = yesterday_payement;
    }


}
