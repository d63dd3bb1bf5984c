/*
 * Tracks whether the device is online and tells registered listeners when that changes.
 * Connectivity broadcasts lead to netWorkhCheck, which reads Wi-Fi and mobile states and passes a
 * verdict to changeNetwork. That method stores the verdict on the application object and calls
 * every listener only if it differs from the stored value. Listeners live in a static map keyed by
 * tag, shared across all receiver instances.
 */
package com.qualerix.dianshangbao.support.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.NetworkStateListener;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.StringUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {

	/**
	 * Keyed by tag; a tag maps to at most one listener.
	 */
	private static HashMap<String, NetworkStateListener> networkWatchListeners = new HashMap<String, NetworkStateListener>();

	
	public static void addNetworkWatchListener(String tag, NetworkStateListener l)
		{
		// Blank tags are ignored, and a tag already present keeps its first listener rather than
		// being replaced.
		if(!StringUtils.isBlank(tag)&&!networkWatchListeners.containsKey(tag))
			{
			networkWatchListeners.put(tag, l);
			}
		}
	
	private static void changeNetwork(boolean state)
		{
		boolean lastState = AijuApplication.getInstance().isNetworkState();
		AijuApplication.getInstance().setNetworkState(state);
		// Repeated broadcasts with the same state cause no callbacks.
		if(lastState!=state)
			{
			noticeNetworkStateChange();
			}
		}
	
	public static void netWorkhCheck(Context context)
		{
		NetworkInfo.State managerState = null;
		NetworkInfo.State wifiState = null;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service is treated as offline.
		if(cm==null)
			{
			changeNetwork(false);
			}
		else
			{
			if(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)==null)
				{
				managerState = NetworkInfo.State.UNKNOWN;
				}
			else
				{
				managerState = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
				}
			if(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)==null)
				{
				wifiState = NetworkInfo.State.UNKNOWN;
				}
			else
				{
				wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
				}
			// Wi-Fi connected means online; otherwise the device counts as online only when mobile
			// is connected. For example, Wi-Fi DISCONNECTED with mobile CONNECTED gives true, and
			// both UNKNOWN gives false.
			if(wifiState!=null&&managerState!=null&&NetworkInfo.State.CONNECTED!=null&&NetworkInfo.State.CONNECTED!=wifiState&&NetworkInfo.State.CONNECTED==managerState)
				{
				changeNetwork(true);
				}
			else if(wifiState!=null&&managerState!=null&&NetworkInfo.State.CONNECTED!=null&&NetworkInfo.State.CONNECTED!=wifiState&&NetworkInfo.State.CONNECTED!=managerState)
				{
				changeNetwork(false);
				}
			else if(wifiState!=null&&NetworkInfo.State.CONNECTED!=null&&NetworkInfo.State.CONNECTED==wifiState)
				{
				changeNetwork(true);
				}
			}
		}
	
	private void noticeNetworkConnectModelChange()
		{
		}
	
	private static void noticeNetworkStateChange()
		{
		// Read after changeNetwork has stored the new value, so listeners receive the current
		// state.
		boolean lastState = AijuApplication.getInstance().isNetworkState();
		if(networkWatchListeners!=null)
			{
			// Iterates a copy, so a listener may add or remove listeners during its callback.
			for(NetworkStateListener l:new ArrayList<NetworkStateListener>(networkWatchListeners.values()))
				{
				l.networkStateChange(lastState);
				}
			}
		}
	
	public static void removeNetworkWatchListener(String tag)
		{
		if(!StringUtils.isBlank(tag)&&networkWatchListeners.containsKey(tag))
			{
			networkWatchListeners.remove(tag);
			}
		}
	
	@Override
	public void onReceive(Context context, Intent intent)
		{
		if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
			{
			netWorkhCheck(context);
			}
		}
}
