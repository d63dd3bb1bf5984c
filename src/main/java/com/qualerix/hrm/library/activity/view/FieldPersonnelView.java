/*
 * View callback that receives the field personnel result as a string.
 */
package com.qualerix.hrm.library.activity.view;

import com.qualerix.hrm.library.attence.present.IBaseView;

public interface FieldPersonnelView extends IBaseView {

   public void getFieldPersonnelResult(String info);
}
