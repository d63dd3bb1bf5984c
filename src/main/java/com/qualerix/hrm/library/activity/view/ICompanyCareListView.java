/*
 * View callback that receives the company care list bean, extending IBaseView.
 */
package com.qualerix.hrm.library.activity.view;

import com.qualerix.hrm.library.attence.present.IBaseView;
import com.qualerix.hrm.library.bean.CompanyCareListBean;

public interface ICompanyCareListView  extends IBaseView{

    public void getCompanyCareList(CompanyCareListBean companyCareListBean);
}
