/*
 * Adds a read-only department name to the inherited member fields.
 */
package com.my.baselibrary.manage.datamanage.beans;

/**
 * 申请人信息：成员信息加部门名称
 */
public class UserInfoModel extends MemberInfoVo {
    private String dept_name;

    public String getDept_name() {
        return dept_name;
    }

}
