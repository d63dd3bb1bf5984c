/*
 * Wraps one reply as a state code, a message and a data payload of type T.
 */
package com.qualerix.ecbao.core.model;

/**
 * 接口返回：state、message与data
 */
public class BaseResultModel<T> implements java.io.Serializable {
    private int state;
    private String message;
    /**
     * Has a getter but no setter, so only deserialization fills it.
     */
    private T data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

}
