/*
 * Serializable wrapper around one out_ids string, set through the constructor or the setter. There
 * is no no-argument constructor.
 */
package com.qualerix.ecbao.ui.activity.stock.bean;

import java.io.Serializable;

public class WayBillBean implements Serializable {
    public WayBillBean(String out_ids){
        this.out_ids = out_ids;
    }
    
    public String getOut_ids() {
        return out_ids;
    }

    public void setOut_ids(String out_ids) {
        this.out_ids = out_ids;
    }

    private String out_ids;//发货单ID
}
