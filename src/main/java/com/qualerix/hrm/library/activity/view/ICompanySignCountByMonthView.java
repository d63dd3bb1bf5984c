/*
 * View callback that receives monthly company sign-in counts as a bean, extending IBaseView.
 */
package com.qualerix.hrm.library.activity.view;

import com.qualerix.hrm.library.attence.present.IBaseView;
import com.qualerix.hrm.library.bean.CompanySignMonthBean;

public interface ICompanySignCountByMonthView extends IBaseView{

   public void  getCompanySignCountByMonth(CompanySignMonthBean companySignMonthBean);
}
