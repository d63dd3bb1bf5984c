/*
 * View callback that receives appeal information as one string.
 */
package com.qualerix.hrm.library.activity.view;

import com.qualerix.hrm.library.attence.present.IBaseView;

public interface AppealInfoView extends IBaseView{

   public void getAppealInfo(String info);
}
