package com.my.baselibrary.net;

import java.util.Map;

/**
 * One queued HTTP request of HttpManager: tagged so it can be cancelled, and able to send a GET or a
 * form POST whose JSON answer goes to a ResultCallback.
 */
public interface NetRequest {

    Object getTag();

    void setIsCallBackNeed(boolean isCallBackNeed);

    boolean IsCallBackNeed();

    void getJson(String url, Map<String, ?> params, Map<String, String> headers, ResultCallback callback, Class clazz);

    void postJson(String url, Map<String, ?> params, Map<String, String> headers, ResultCallback callback, Class clazz);
}
