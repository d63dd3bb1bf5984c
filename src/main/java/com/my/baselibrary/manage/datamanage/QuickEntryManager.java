/*
 * Exposes the parent's quick-entry data under this package, passing the context straight to the
 * parent constructor.
 */
package com.my.baselibrary.manage.datamanage;

import android.content.Context;

/**
 * 快捷入口数据，与应用的QuickEntryManager相同（同一存储）
 */
public class QuickEntryManager extends com.qualerix.ecbao.core.data.QuickEntryManager {

    public QuickEntryManager(Context context) {
        super(context);
    }
}
