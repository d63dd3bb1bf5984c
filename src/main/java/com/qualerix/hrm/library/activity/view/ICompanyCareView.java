/*
 * View callback that receives one company care detail bean, extending IBaseView.
 */
package com.qualerix.hrm.library.activity.view;

import com.qualerix.hrm.library.attence.present.IBaseView;
import com.qualerix.hrm.library.bean.CompanyCareBean;

public  interface    ICompanyCareView extends IBaseView  {

    public void getCompanyCareDetail(CompanyCareBean companyCareBean);

}
