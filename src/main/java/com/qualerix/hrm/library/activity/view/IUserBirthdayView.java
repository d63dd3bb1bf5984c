/*
 * View callback that receives the user info bean for the birthday screen.
 */
package com.qualerix.hrm.library.activity.view;

import com.qualerix.hrm.library.attence.present.IBaseView;
import com.qualerix.hrm.library.bean.UseInfoBean;

public interface IUserBirthdayView extends IBaseView{

    public void getUserBirhtdayInfo(UseInfoBean useInfoBean);
}
