/*
 * View callback that receives a month count list bean, extending IBaseView.
 */
package com.qualerix.hrm.library.activity.view;

import com.qualerix.hrm.library.attence.present.IBaseView;
import com.qualerix.hrm.library.bean.MonthCountListBean;

public interface   MonthCountListView extends   IBaseView {

      public   void   getMonthCountList(MonthCountListBean monthCountListBean);

}
