/*
 * Salary detail screen contract that adds a showData taking the detail rows.
 */
package com.qualerix.hrm.library.applicatoin.activity;

import com.qualerix.hrm.library.applicatoin.bean.SalaryDetailBean;

import java.util.List;

public interface ISalaryDetailUI extends IBaseUiActivity {
     void showData(List<SalaryDetailBean> salaryDetailBeanList);
}
