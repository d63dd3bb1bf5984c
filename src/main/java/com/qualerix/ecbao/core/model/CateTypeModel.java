/*
 * A bill category type holding only an id and a name, both settable.
 */
package com.qualerix.ecbao.core.model;

/**
 * 账单大类的类型（id与名称）
 */
public class CateTypeModel implements java.io.Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
