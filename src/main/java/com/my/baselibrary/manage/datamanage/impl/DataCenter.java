/*
 * Base for data modules. It stores the current account id in a private "DataCenter" preferences
 * file that every subclass reads and writes, and it makes each subclass define logout.
 * Serialization is inherited from DataImpl.
 */
package com.my.baselibrary.manage.datamanage.impl;

import android.content.Context;

/**
 * 数据模块的基类：序列化由DataImpl完成，这里记住当前登录的账户id（所有数据模块共用）
 */
public abstract class DataCenter<T> extends DataImpl<T> {
    private static final String DATA_CENTER_PREFERENCE = "DataCenter";
    private static final String CURRENT_ACOUNT_ID = "current_acount_id";
    private Context dataContext;

    public DataCenter(Context context) {
        this.dataContext = context;
    }

    /**
     * 当前登录的账户id，未登录时为空字符串
     */
    public String getCurrentAcountId() {
        // Gives an empty string when the id was never set, so callers test for "" rather than
        // null.
        return dataContext.getSharedPreferences(DATA_CENTER_PREFERENCE, Context.MODE_PRIVATE)
                .getString(CURRENT_ACOUNT_ID, "");
    }

    public void setCurrentAcountId(String acountId) {
        dataContext.getSharedPreferences(DATA_CENTER_PREFERENCE, Context.MODE_PRIVATE).edit()
                .putString(CURRENT_ACOUNT_ID, acountId).commit();
    }

    /**
     * 退出登录时清除本模块的数据
     */
    public abstract void logout();
}
