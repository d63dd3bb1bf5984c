package com.my.baselibrary.manage.datamanage.impl;

import java.io.IOException;

/**
 * 序列化和反序列化接口
 */
public interface DataSerializeInterface<T> {
    /**
     * 反序列化
     */
    T deSerialization(String data) throws IOException, ClassNotFoundException;

    /**
     * 序列化
     */
    String serialize(T data) throws IOException;
}
