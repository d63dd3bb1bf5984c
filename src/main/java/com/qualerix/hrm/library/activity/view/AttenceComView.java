/*
 * View callback that receives a company sign-in result bean, on top of IBaseView.
 */
package com.qualerix.hrm.library.activity.view;

import com.qualerix.hrm.library.attence.present.IBaseView;
import com.qualerix.hrm.library.bean.CompanySignResultBean;

public interface AttenceComView extends IBaseView {

   public void getAttenceComReult(CompanySignResultBean companySignResultBean);
}
