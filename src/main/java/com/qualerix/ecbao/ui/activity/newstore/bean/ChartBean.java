/*
 * Serializable chart point made of a date string and a float money amount. It also has a static
 * helper that deep-copies a list by serializing it to memory and reading it back.
 */
package com.qualerix.ecbao.ui.activity.newstore.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ChartBean implements Serializable {

    private String date;
    private float money;

    public ChartBean(String date, float money) {
        this.date = date;
        this.money = money;
    }

    /**
     * Every element must be Serializable, or writeObject throws; the returned list and its
     * elements share no objects with src.
     */
    public static <T> List<T> deepCopy(List<T> src) throws IOException,
            ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(
                byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        @SuppressWarnings("unchecked")
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }

    /**
     * Turns an integer count of hundredths into a two-decimal float, e.g. 1234 gives 12 + 34 *
     * 0.01 = 12.34, then rounds half-up to two places.
     */
    private float format(int arg) {
        int i = arg / 100;
        float total = (float) ((arg % 100) * 0.01 + i);
        BigDecimal bd = new BigDecimal(total);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }


}
