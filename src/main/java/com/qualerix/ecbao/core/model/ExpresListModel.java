/*
 * One courier company with id, name, phone and address.
 */
package com.qualerix.ecbao.core.model;

/**
 * 快递公司
 */
public class ExpresListModel implements java.io.Serializable {
    private String id;
    private String company_name;
    private String phone;
    private String address;

    public String getId() {
        return id;
    }

    /**
     * id is the only field with a setter.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

}
