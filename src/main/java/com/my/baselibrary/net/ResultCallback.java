/*
 * Reports a request's outcome: fail takes the data and a message and returns a boolean, while
 * successful takes the result and the serviceUrl.
 */
package com.my.baselibrary.net;

public interface ResultCallback<T> {
    boolean fail(T data, String msg);

    void successful(T result, String serviceUrl);
}
