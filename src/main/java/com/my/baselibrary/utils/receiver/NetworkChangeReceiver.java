package com.my.baselibrary.utils.receiver;

/**
 * 网络变化广播与监听登记，同应用的NetworkChangeReceiver
 */
public class NetworkChangeReceiver extends com.qualerix.dianshangbao.support.receiver.NetworkChangeReceiver {
}
