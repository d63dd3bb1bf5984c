/*
 * Bound service that gets a VolleyHttpManager from getInstance in onCreate and hands it to clients
 * through LocalBinder, the binder returned by onBind. When a client unbinds, it calls cancelAll on
 * the manager with the service as argument before the default unbind handling runs.
 */
package com.qualerix.ecbao.support.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.qualerix.ecbao.core.http.VolleyHttpManager;

public class VolleyService extends Service {

	private final IBinder mBinder = new LocalBinder();
	public VolleyHttpManager volleyHttpManager;
	
	public VolleyHttpManager getVolleyHttpManager() {
		return volleyHttpManager;
	}

	public void setVolleyHttpManager(VolleyHttpManager volleyHttpManager) {
		this.volleyHttpManager = volleyHttpManager;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		volleyHttpManager = VolleyHttpManager.getInstance(this);
	}

	public class LocalBinder extends Binder {
		public VolleyHttpManager getVolleyManager() {
			return VolleyService.this.getVolleyHttpManager();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		volleyHttpManager.cancelAll(this);
		return super.onUnbind(intent);
	}
}
