/*
 * Salary list screen contract: clear the rows, append a page, show the empty state, and report an
 * error.
 */
package com.qualerix.hrm.library.applicatoin.activity;

import com.qualerix.hrm.library.applicatoin.bean.HistorySalaryPayList;

import java.util.List;

public interface ISalaryUI   extends  IBaseUiActivity{
    /**
     *  清理数据
     */

     void clearList();
    /**
     * 显示列表数据
     */
     void showData(List<HistorySalaryPayList.ResultBean> list);
    /**
     * 显示空数据
     */
     void showNoDataViews();

     @Override
     void exceptionError();

}
