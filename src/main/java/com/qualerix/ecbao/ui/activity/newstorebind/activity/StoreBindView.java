/*
 * Callbacks for the store-binding screen: show loaded lists, report dialog outcomes, and report a
 * load failure.
 */
package com.qualerix.ecbao.ui.activity.newstorebind.activity;

import com.qualerix.ecbao.ui.activity.newstorebind.bean.BindBean;

public interface StoreBindView {

    public void showExpiredList(BindBean bindBean);

    void dialogDismissError(String s);

    void delShopSuccess();

    void modifNameSuccess();

    void error();
}
