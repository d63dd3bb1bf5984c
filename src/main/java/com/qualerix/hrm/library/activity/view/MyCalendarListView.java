/*
 * View callback that receives the personal calendar list bean, extending IBaseView.
 */
package com.qualerix.hrm.library.activity.view;

import com.qualerix.hrm.library.attence.present.IBaseView;
import com.qualerix.hrm.library.bean.MyCalendarListBean;

public interface MyCalendarListView extends IBaseView {

   public void  getMyCalendarList(MyCalendarListBean    myCalendarListBean);
}
