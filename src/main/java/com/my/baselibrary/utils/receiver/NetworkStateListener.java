package com.my.baselibrary.utils.receiver;

/**
 * 网络状态变化的监听，同应用的NetworkStateListener
 */
public interface NetworkStateListener extends com.qualerix.dianshangbao.base.NetworkStateListener {
}
