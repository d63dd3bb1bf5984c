/*
 * Callback through which the update check reports whether a newer version exists.
 */
package com.qualerix.ecbao.ui.fragment.presenter;

public interface APPUpdateCallBack {
	//返回是否有新版本的接口
	public void isHasNewVersion(boolean is);
	
	public void doUpdate();

}
