/*
 * Serializable record of a department name, exposed read-only.
 */
package com.my.baselibrary.manage.datamanage.beans;

/**
 * 部门
 */
public class DepartmentModel implements java.io.Serializable {
    private String name;

    public String getName() {
        return name;
    }

}
