/*
 * View callback that receives company sign-in statistics as a bean, extending IBaseView.
 */
package com.qualerix.hrm.library.activity.view;

import com.qualerix.hrm.library.attence.present.IBaseView;
import com.qualerix.hrm.library.bean.CompanySignStaticBean;

public interface CompanySignStaticView extends IBaseView {

  public void getCompanySignStaticView(CompanySignStaticBean companySignStaticBean);
}
