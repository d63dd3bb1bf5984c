/*
 * Turns an object into a URL-encoded string and back with Java serialization: serialize writes the
 * object's bytes, maps each byte to one character through ISO-8859-1 and URL-encodes the result as
 * UTF-8, and deSerialization undoes those steps in reverse order.
 */
package com.my.baselibrary.manage.datamanage.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * 数据实现类
 */
public abstract class DataImpl<T> implements DataSerializeInterface<T> {
    private static String Tag = "DataSerializeInterface";

    @Override
    public T deSerialization(String data) throws IOException, ClassNotFoundException {
        // A null string yields null instead of an exception.
        if (data == null) {
            return null;
        }
        String decodeData = URLDecoder.decode(data, "UTF-8");
        // ISO-8859-1 maps each char 0–255 back to one byte, restoring the stream that serialize
        // wrote.
        ByteArrayInputStream bis = new ByteArrayInputStream(decodeData.getBytes(StandardCharsets.ISO_8859_1));
        ObjectInputStream ois = new ObjectInputStream(bis);
        Object value = ois.readObject();
        ois.close();
        bis.close();
        return (T) value;
    }

    @Override
    public String serialize(T data) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(data);
        //注意，ISO_8859_1与UTF-8不能颠倒顺序
        String value = URLEncoder.encode(bos.toString(StandardCharsets.ISO_8859_1.toString()), "UTF-8");
        oos.close();
        bos.close();
        return value;
    }


}
