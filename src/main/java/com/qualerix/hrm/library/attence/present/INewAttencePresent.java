/*
 * Presenter operations for attendance: fetch the sign rule, fetch the sign history, and submit a
 * sign-in or sign-out with its location fields.
 */
package com.qualerix.hrm.library.attence.present;

public interface INewAttencePresent extends IBaseView {
    void getAttenceRule(String companyId, String userId, String staffCode);
    void getAttenceHistory(String companyId, String userId, String staffCode);
    void signInOrOut(String companyId, String userId, String ruleId, String address, String longitude, String latitude, String signType, String staffCode);
}
