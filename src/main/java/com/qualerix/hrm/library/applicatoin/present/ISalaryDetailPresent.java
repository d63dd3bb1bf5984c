/*
 * Contract for the salary detail presenter: showDetailSalary is the entry point, and
 * getMySalaryPayForApp fetches the itemised rows once login succeeds.
 */
package com.qualerix.hrm.library.applicatoin.present;

import android.content.Context;

public interface ISalaryDetailPresent extends IBasePresent {
    /**
     * 根据发工资的id获取工资明细
     *
     * @param tipId 发工资的id
     */
    void getMySalaryPayForApp(String tipId, String companyId, String loginUserId);

    void showDetailSalary(Context context, String companyId, String loginUserId, String id);
}
