package com.qualerix.dianshangbao.net;

/**
 * 网络回调：同 Callback
 */
public interface ResultCallback<T> extends Callback<T> {
}
