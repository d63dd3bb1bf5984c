/*
 * A sticky service whose every start arms ChatWakeupReceiver's four-minute wakeup alarm. Binders
 * it hands out give same-process clients a reference to the service itself.
 */
package com.qualerix.dianshangbao.chat.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.qualerix.dianshangbao.chat.receiver.ChatWakeupReceiver;

import unnamed.DebugLog;
import unnamed.LogUtil;

public class ChatService extends Service {
	static KeepAliveThread thread;
	private final IBinder mBinder = new LocalBinder();

	/**
	 * A client bound in the same process casts the binder and calls getService to reach this
	 * instance directly.
	 */
	public class LocalBinder extends Binder {
		ChatService getService() {
			return ChatService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		DebugLog.d("xmpp service onBind.");
		return mBinder;
	}

	@Override
	public void onCreate() {
		LogUtil.w("xmpp_service", "xmpp service onCreate.");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		DebugLog.d("xmpp service onCreate.");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		LogUtil.w("xmpp_service", "create");
		ChatWakeupReceiver.setAlarm();
		return START_STICKY;// START_STICKY 时不会完全退出
	}

	class KeepAliveThread extends Thread {
		boolean stopRequested;

		public void stopit() {
			stopRequested = true;
		}

		@Override
		public void run() {
			// The flag is read only after each five-hour (18,000,000 ms) sleep, so stopit takes
			// effect at the next wake; an interrupt is caught and the loop re-checks.
			while (!stopRequested) {
				try {
					sleep(5 * 60 * 60 * 1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
}
