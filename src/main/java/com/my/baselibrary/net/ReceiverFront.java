/*
 * Tells every registered listener whether the device is connected whenever a connectivity-change
 * broadcast arrives. Listeners live in a static map keyed by a caller-chosen string, so
 * registering under an existing key replaces the earlier listener.
 */
package com.my.baselibrary.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.NetworkUtil;

public class ReceiverFront extends BroadcastReceiver {
    private static HashMap<String, NetStateListener> listeners = new HashMap<>();

    public static void TraversalMap() {
        Iterator it = new HashMap().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
        }
    }

    public static void addNetStateLinstener(String key, NetStateListener listener) {
        listeners.put(key, listener);
    }

    /**
     * Removing an unknown key does nothing.
     */
    public static void removeNetStateLinstener(String key) {
        if (listeners.containsKey(key)) {
            listeners.remove(key);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Any other action is ignored.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Iterates over a copy, so a listener may add or remove listeners during its
                // callback without a ConcurrentModificationException. One listener's exception is
                // printed and the remaining listeners are still called.
                for (NetStateListener listener : new ArrayList<>(listeners.values())) {
                    try {
                        listener.onNetChange(NetworkUtil.isConnect(context));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public interface NetStateListener {
        void onNetChange(boolean isConnected);
    }
}
