package com.my.baselibrary.manage.datamanage.beans;

import java.util.List;

/**
 * 成员信息：在通讯录成员之上加上所属部门
 */
public class MemberInfoVo extends com.qualerix.dianshangbao.oawork.model.MemberInfoVo {
    private List<DepartmentModel> dept_list;

    public List<DepartmentModel> getDept_list() {
        return dept_list;
    }

}
