/*
 * Contract for a presenter that checks an entered second-level password and asks whether one has
 * been set.
 */
package com.qualerix.hrm.library.applicatoin.present;

public interface ISubPasswordPresent extends IBasePresent {
    /**
     * 二级密码检验
     */
    void subPasswordCheck(String empNo, String companyId, String loginUserId, String secondaryPwd);

    /**
     * 判断是否存在二级密码的接口调用
     */
    void judgeHaveSubPasswordExit(String empNo, String companyId, String loginUserId);

}
