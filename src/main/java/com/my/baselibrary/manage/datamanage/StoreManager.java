/*
 * A subclass for store data that only forwards the context to its parent constructor.
 */
package com.my.baselibrary.manage.datamanage;

import android.content.Context;

/**
 * 店铺数据，与应用的StoreManager相同（同一存储）
 */
public class StoreManager extends com.qualerix.ecbao.core.data.StoreManager {

    public StoreManager(Context context) {
        super(context);
    }
}
