/*
 * Converts objects of type T to and from text by running standard Java object serialization over
 * an in-memory byte buffer, reading each byte as one ISO-8859-1 character and then URL-encoding
 * that string with UTF-8. Subclasses fix T, and deserialization undoes the two steps in reverse
 * order.
 */
package com.qualerix.hrm.library.commondata;

import com.my.baselibrary.manage.datamanage.impl.DataSerializeInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

public abstract class DataImpl<T> implements DataSerializeInterface<T> {

    private static String Tag = "DataSerializeInterface";

    @Override
    public T deSerialization(String b) throws IOException, ClassNotFoundException {
        // A null string short-circuits to a null object before any decoding is attempted.
        if (b == null) return null;
        T obj = null;
        b = URLDecoder.decode(b, "UTF-8");
        // ISO-8859-1 maps every byte value 0-255 to exactly one character and back, so the
        // serialized bytes come out unchanged.
        ByteArrayInputStream bais = new ByteArrayInputStream(b.getBytes("ISO-8859-1"));
        ObjectInputStream ois;
        ois = new ObjectInputStream(bais);
        obj = (T) ois.readObject();
        ois.close();
        bais.close();
        return obj;
    }

    @Override
    public String serialize(T data) throws IOException {
        ByteArrayOutputStream baos;
        ObjectOutputStream oos;
        baos = new ByteArrayOutputStream();
        oos = new ObjectOutputStream(baos);

        oos.writeObject(data);
        String str = baos.toString("ISO-8859-1");
        str = URLEncoder.encode(str, "UTF-8");
        oos.close();
        baos.close();

        return str;
    }
}
