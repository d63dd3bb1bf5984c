/*
 * View callback that receives attendance statistics as a bean, extending IBaseView.
 */
package com.qualerix.hrm.library.activity.view;

import com.qualerix.hrm.library.attence.present.IBaseView;
import com.qualerix.hrm.library.bean.AttenceStaticBean;

public interface IAttenceStaticView extends IBaseView {

    public void getAttenceStaticData(AttenceStaticBean  bean);

}
