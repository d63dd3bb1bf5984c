/*
 * Declares callbacks that deliver an AddStore result or report an error.
 */
package com.qualerix.ecbao.ui.activity.newstorebind.activity;

import com.qualerix.ecbao.ui.activity.newstorebind.bean.AddStore;

public interface AddStoreView {
    public void showAddList(AddStore addStore);

    void error();
}
