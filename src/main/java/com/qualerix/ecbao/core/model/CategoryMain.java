/*
 * One top-level bill category whose data list holds its sub-categories.
 */
package com.qualerix.ecbao.core.model;

import java.util.ArrayList;

/**
 * 账单的大类，data为其下的小类
 */
public class CategoryMain implements java.io.Serializable {
    private String id;
    private String name;
    /**
     * Kept as a string with no fixed set of values here.
     */
    private String type;
    /**
     * Starts as an empty list, so getData is non-null unless setData is given null or
     * deserialization sets null.
     */
    private ArrayList<CategoryModel> data = new ArrayList<CategoryModel>();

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<CategoryModel> getData() {
        return data;
    }


    public void setData(ArrayList<CategoryModel> data) {
        this.data = data;
    }
}
