/*
 * Bound service that runs a PollingStatusThread for the visit id carried in the binding intent.
 * Clients reach the instance through LocalBinder and then pause, resume or finish the thread.
 * onUnbind cancels the requests pollingManager holds under this service as tag, and onDestroy ends
 * and pauses any thread it still references.
 */
package com.qualerix.ecbao.ui.activity.newstore.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.qualerix.ecbao.support.service.PollingStatusThread;

import unnamed.AppLog;
import unnamed.StringUtils;
import unnamed.VolleyHttpManager;

public class DataSynchronization extends Service {
	private final IBinder binder = new LocalBinder();
	private PollingStatusThread syncThread;
	private String visitId = null;

	public class LocalBinder extends Binder {
		public DataSynchronization getService() {
			return DataSynchronization.this;
		}
	}

	/**
	 * Passed unchanged to each new thread and used by onUnbind, so it has to be assigned before
	 * binding.
	 */
	public VolleyHttpManager pollingManager;

	public void finishPolling() {
		AppLog.e("PollingHomeService", "finishPolling++++++++++++");
		syncThread.overSync();
	} 

	@Override
	public IBinder onBind(Intent intent) {
		AppLog.e("PollingHomeService", "onBind++++++++++++");
		// A sync thread is started only when a non-blank visit_id extra is present; otherwise
		// syncThread stays unset and the pause, resume and finish calls below would
		// throw.
		if (intent != null && intent.getExtras() != null && StringUtils.isNotBlank(intent.getExtras().getString("visit_id"))) {
			visitId = intent.getExtras().getString("visit_id");
			syncThread = new PollingStatusThread(pollingManager, visitId);
			syncThread.start();
		}
		return binder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		AppLog.e("PollingHomeService", "onDestroy++++++++++++");
		// The null check is needed because a bind without a visit_id never creates a thread.
		if (syncThread != null) {
			syncThread.overSync();
			syncThread.pauseThread();
		}
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		AppLog.e("PollingHomeService", "onRebind---------------------");
		// Starts a fresh thread and overwrites syncThread, so pausePolling, resumePolling and
		// finishPolling act on the newest one.
		if (intent != null && intent.getExtras() != null && StringUtils.isNotBlank(intent.getExtras().getString("visit_id"))) {
			visitId = intent.getExtras().getString("visit_id");
			syncThread = new PollingStatusThread(pollingManager, visitId);
			syncThread.start();
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		AppLog.e("PollingHomeService", "onUnbind++++++++++++");
		pollingManager.cancelAll(this);
		return super.onUnbind(intent);
	}

	public void pausePolling() {
		syncThread.pauseThread();
	}

	public void resumePolling() {
		syncThread.resumeThread();
	}
	
}
