/*
 * Contract for the payout history presenter: getList stores the paging inputs and logs in, and
 * getMyHistorySalaryPayList then requests the page.
 */
package com.qualerix.hrm.library.applicatoin.present;

import android.content.Context;

public interface ISalaryPresent extends IBasePresent {
    void getMyHistorySalaryPayList(String empNo, String companyId, String pageNum, String pageSize, String
            loginUserId, String phone);

    void getList(Context context, String loginUserId, String empNo, String companyId, String pageNum, String pageSize,
            String phone);
}
