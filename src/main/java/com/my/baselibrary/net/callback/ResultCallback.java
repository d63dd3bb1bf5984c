package com.my.baselibrary.net.callback;

import com.my.baselibrary.net.HttpClientHelper;

/**
 * 文件上传的回调：onResponse(应答正文) 或 onError
 */
public interface ResultCallback<T> extends HttpClientHelper.ResultCallback<T> {
}
