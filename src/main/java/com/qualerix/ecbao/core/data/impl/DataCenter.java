/*
 * Adds only a constructor, binding the base library's DataCenter to this package's
 * DataSerializeInterface so that concrete subclasses must provide both.
 */
package com.qualerix.ecbao.core.data.impl;

import android.content.Context;

/**
 * 数据模块的基类，与基础库的DataCenter相同（序列化与当前账户id）
 */
public abstract class DataCenter<T> extends com.my.baselibrary.manage.datamanage.impl.DataCenter<T>
        implements DataSerializeInterface<T> {

    public DataCenter(Context context) {
        super(context);
    }
}
