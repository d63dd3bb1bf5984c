/*
 * Passes connectivity-change broadcasts on to listeners registered by string tag in a static map.
 * On each CONNECTIVITY_ACTION it copies the current listeners and tells each whether NetworkUtil
 * reports a connection. An exception from one listener is printed and does not stop the others.
 */
package com.qualerix.dianshangbao.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import unnamed.NetworkUtil;

public class ReceiverFront extends BroadcastReceiver {

	public interface NetStateListener{
		void onNetChange(boolean isConnected);
	}
	private static HashMap<String, NetStateListener> listeners = new HashMap<String, ReceiverFront.NetStateListener>();

	public static void TraversalMap() {
		Map<String, String> map = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			String mapKey = entry.getKey();
			String mapValue = entry.getValue();
		}
	}

	public static void addNetStateLinstener(String tag, NetStateListener listener) {
		// Registering an existing tag replaces its earlier listener.
		listeners.put(tag, listener);
	}

	public static void removeNetStateLinstener(String tag) {
		if (listeners.containsKey(tag)) {
			listeners.remove(tag);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			 String action = intent.getAction();
			    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			    	// Iterating a copy lets a listener add or remove listeners during the loop
			    	// without a ConcurrentModificationException.
			    	Collection<NetStateListener> listenerValues = new ArrayList<NetStateListener>(listeners.values());
			    	for(NetStateListener item:listenerValues){
			    		try{
			    			item.onNetChange( NetworkUtil.isConnect(context));
			    		}catch(Exception e){
			    			e.printStackTrace();
			    		}
			    	}
			    }	
		}catch(Exception e){
			
		}
	
	}

}
