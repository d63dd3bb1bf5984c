/*
 * Declares the login step shared by all the presenter interfaces here.
 */
package com.qualerix.hrm.library.applicatoin.present;

public interface IBasePresent {
    void login(String companyId, String loginUserId, String phone);

}
