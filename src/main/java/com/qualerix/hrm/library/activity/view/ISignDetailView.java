/*
 * View callback that receives sign-in detail data as a bean, extending IBaseView.
 */
package com.qualerix.hrm.library.activity.view;

import com.qualerix.hrm.library.attence.present.IBaseView;
import com.qualerix.hrm.library.bean.SignDetailBean;

public interface ISignDetailView extends IBaseView {

   public void getSignDetailData(SignDetailBean signDetailBean);
}
