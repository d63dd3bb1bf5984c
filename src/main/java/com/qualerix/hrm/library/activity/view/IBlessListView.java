/*
 * View callback that receives the bless list bean, extending IBaseView.
 */
package com.qualerix.hrm.library.activity.view;

import com.qualerix.hrm.library.attence.present.IBaseView;
import com.qualerix.hrm.library.bean.BlessBean;

public  interface  IBlessListView  extends  IBaseView {

    public void getBlessList(BlessBean blessBean);

}
