/*
 * View callback that receives a bless detail bean, and a result string after a read-tip update.
 */
package com.qualerix.hrm.library.activity.view;

import com.qualerix.hrm.library.attence.present.IBaseView;
import com.qualerix.hrm.library.bean.BlessDetailBean;

public  interface   IBlessDetailView  extends IBaseView {

    public void  getBlessDetail(BlessDetailBean  blessDetailBean);
    public void  updateReadTip(String retOp);
}
