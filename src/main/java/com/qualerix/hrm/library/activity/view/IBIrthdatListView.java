/*
 * View callback that receives the bean listing employees with birthdays.
 */
package com.qualerix.hrm.library.activity.view;

import com.qualerix.hrm.library.attence.present.IBaseView;
import com.qualerix.hrm.library.bean.BirthThreeBean;

public interface IBIrthdatListView extends IBaseView
{

    public void   getListBirthEmp(BirthThreeBean  bean);

}
