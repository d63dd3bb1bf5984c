/*
 * Holds three string fields about a company (company_name, shop_limit, visit_id) with getters and
 * setters and no checks.
 */
package com.my.baselibrary.manage.datamanage.beans;

import java.io.Serializable;

public class CompanyInfoBean implements Serializable {
    private String company_name;
    /**
     * shop_limit is kept as a string, so any numeric use means parsing it and handling null.
     */
    private String shop_limit;
    private String visit_id;

    public String getCompany_name() {
        return this.company_name;
    }

    public String getShop_limit() {
        return this.shop_limit;
    }

    public String getVisit_id() {
        return this.visit_id;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setShop_limit(String shop_limit) {
        this.shop_limit = shop_limit;
    }

    public void setVisit_id(String visit_id) {
        this.visit_id = visit_id;
    }
}
