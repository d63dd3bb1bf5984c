/*
 * View callback that receives the anniversary care list bean, extending IBaseView.
 */
package com.qualerix.hrm.library.activity.view;

import com.qualerix.hrm.library.attence.present.IBaseView;
import com.qualerix.hrm.library.bean.AnniversaryCareBean;

public interface IAnniversaryCareView extends IBaseView{

    public void getAnniversaryCareList(AnniversaryCareBean bean);

}
