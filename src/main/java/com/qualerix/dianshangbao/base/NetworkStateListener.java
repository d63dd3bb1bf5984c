package com.qualerix.dianshangbao.base;

/**
 * Callback for connectivity changes; the two methods report availability and connection type
 * separately.
 */
public interface NetworkStateListener {
	
	/**
	 * 网络状态变化
	 * 
	 * @param isConnected 网络是否可用
	 */
	public void networkStateChange(boolean isConnected);
	
	/**
	 * 网络连接类型变化
	 * 
	 * @param wiftState
	 */
	public void networkConnectModelChange(boolean wiftState);

}
