/*
 * Serializable holder for a supplier's int status, id string and name string, read and written
 * through plain getters and setters. Being Serializable lets it pass through Java serialization,
 * and status defaults to 0 until set.
 */
package com.qualerix.ecbao.ui.activity.stock.bean;

import java.io.Serializable;

public class SupplierBean implements Serializable {
    private int status;

    public int getStatus() {
        return status;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    private String supplier_id;//供应商id
    private String supplier_name;//供应商名称
}
