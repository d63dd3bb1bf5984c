package com.my.baselibrary.manage.datamanage.beans;

import java.io.Serializable;

/**
 * A recipient (department or person) of a daily report: its id and name.
 */
public class RequestModel implements Serializable {

    private String id;
    private String name;

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
