/*
 * Adds a callback alias type on top of HttpManager and has no behaviour of its own.
 */
package com.my.baselibrary.net;

/**
 * 带表单字段的多文件上传（postAsyn），与HttpManager的postAsyn相同，回调在主线程
 */
public class HttpClientHelper extends HttpManager {

    public interface ResultCallback<T> extends HttpManager.Callback<T> {
    }
}
