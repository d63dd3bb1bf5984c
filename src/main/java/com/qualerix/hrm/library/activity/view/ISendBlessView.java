/*
 * View callback that receives the result string after sending a blessing.
 */
package com.qualerix.hrm.library.activity.view;

import com.qualerix.hrm.library.attence.present.IBaseView;

public  interface  ISendBlessView extends IBaseView {

    public void  getSendBlessRet(String retOp);

}
