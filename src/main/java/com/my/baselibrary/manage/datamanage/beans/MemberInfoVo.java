package com.my.baselibrary.manage.datamanage.beans;

/**
 * 成员信息：同 oawork 的 MemberInfoVo（含所属部门 dept_list）
 */
public class MemberInfoVo extends com.qualerix.dianshangbao.oawork.model.MemberInfoVo {
}
