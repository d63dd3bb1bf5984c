/*
 * A sticky service that keeps the chat alarm running and has helpers to enter or leave the
 * foreground across platform versions. onCreate looks up startForeground, stopForeground and
 * setForeground by reflection and stores null for those it cannot find. onStartCommand arms
 * AlarmReceiver's repeating alarm and asks to be restarted if killed, and onDestroy starts the
 * service again. The compat helpers choose between direct calls, the reflected methods, and
 * setForeground with a manually posted notification.
 */
package com.qualerix.dianshangbao.chat.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.qualerix.dianshangbao.chat.receiver.AlarmReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.LogUtil;

public class ForegroundService extends Service {

	private static final String TAG = "xmpp";
	private static final int NOTIFICATION_ID = 0;
	private NotificationManager mNM;
	// 2.x および 3.x のための Service#startForeground のリフレクション
	private Method mStartForeground;
	private static final Class<?>[] mStartForegroundSignature = new Class<?>[] {
			int.class, Notification.class };
	/**
	 * The argument arrays are reused, and each helper fills them just before invoking.
	 */
	private Object[] mStartForegroundArgs = new Object[2];

	// 2.x のための Service#setForeground のリフレクション
	private Method mSetForeground;
	private static final Class<?>[] mSetForegroundSignature = new Class<?>[] { boolean.class };
	private Object[] mSetForegroundArgs = new Object[1];

	// 2.x および 3.x のための Service#stopForeground のリフレクション
	private Method mStopForeground;
	private static final Class<?>[] mStopForegroundSignature = new Class<?>[] { boolean.class };
	private Object[] mStopForegroundArgs = new Object[1];
	private boolean mReflectFlg = false;

	/**
	 * Only the two reflection failures are swallowed, so a failed call leaves the service as it
	 * was; any other exception still propagates.
	 */
	void invokeMethod(Method method, Object[] args) {
		try {
			method.invoke(this, args);
		} catch (InvocationTargetException e) {
			// 呼び出しに失敗した時は関数を使用しない
		} catch (IllegalAccessException e) {
			// 呼び出しに失敗した時は関数を使用しない
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onCreate() {
		super.onCreate();
		LogUtil.w(TAG, "onCreate");
		// NotificationManagerのインスタンスを取得
		mNM = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		try {
			// getMethod finds public methods, including those inherited from Service, so these
			// lookups resolve through the superclass.
			mStartForeground = ForegroundService.class.getMethod("startForeground",
					mStartForegroundSignature);
			mStopForeground = ForegroundService.class.getMethod("stopForeground",
					mStopForegroundSignature);
		} catch (NoSuchMethodException e) {
			// 2.x では発見されないため、以前の API を使用する
			mStartForeground = mStopForeground = null;
		}
		// If neither startForeground nor setForeground can be found by reflection, onCreate throws
		// and the service fails to start.
		try {
			mSetForeground = getClass().getMethod("setForeground",
					mSetForegroundSignature);
		} catch (NoSuchMethodException e) {
			if (mStartForeground == null) {
				throw new IllegalStateException(
						"OS doesn't have Service.startForeground OR Service.setForeground!");
			}
			mSetForeground = null;
		}
	}

	@Override
	public void onDestroy() {
		// A new start is requested before teardown, so stopping the service leads straight to a
		// fresh start.
		Intent mIntent = new Intent(getBaseContext(), ForegroundService.class);
		getBaseContext().startService(mIntent);
		super.onDestroy();
		LogUtil.w(TAG, "onDestroy");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		LogUtil.w(TAG, "onStartCommand");
		// Every start re-arms the repeating alarm; AlarmReceiver cancels the old one first, so
		// repeated starts do not stack alarms.
		AlarmReceiver.setAlarm();
		return START_STICKY;
	}

	// Service のフォアグランドを呼び出す（Android SDK 2.0未満で使用しない）
	void startForegroundCompat(int id, Notification notification) {
		// 全 SDK_INT の Service#startForeground の利用を試みて失敗した場合
		// Service#setForeground の利用を試みる
		if (mReflectFlg) {
			// With the reflection flag set, startForeground is preferred; otherwise the fallback
			// marks the service foreground through setForeground and posts the notification
			// itself.
			if (mStartForeground != null) {
				mStartForegroundArgs[0] = Integer.valueOf(id);
				mStartForegroundArgs[1] = notification;
				invokeMethod(mStartForeground, mStartForegroundArgs);
				return;
			} else {
				mSetForegroundArgs[0] = Boolean.TRUE;
				invokeMethod(mSetForeground, mSetForegroundArgs);
				mNM.notify(id, notification);
			}
		} else if (Build.VERSION.SDK_INT >= 5) {
			// On SDK 5 and above the direct call is used, which also shows the notification.
			startForeground(id, notification);
		} else {
			mSetForegroundArgs[0] = Boolean.TRUE;
			invokeMethod(mSetForeground, mSetForegroundArgs);
			mNM.notify(id, notification);
		}
	}

	// Service のフォアグランドを解除する（Android SDK 2.0未満で使用しない）
	void stopForegroundCompat(int id) {
		// 全 SDK_INT の Service#stopForeground の利用を試みて失敗した場合
		// Service#setForeground の利用を試みる
		if (mReflectFlg) {
			if (mStopForeground != null) {
				mStopForegroundArgs[0] = Boolean.TRUE;
				invokeMethod(mStopForeground, mStopForegroundArgs);

			} else {
				// The fallback cancels the notification before clearing the foreground flag, the
				// reverse of the start path.
				mNM.cancel(id);
				mSetForegroundArgs[0] = Boolean.FALSE;
				invokeMethod(mSetForeground, mSetForegroundArgs);
			}
		} else if (Build.VERSION.SDK_INT >= 5) {
			// Passing true removes the notification that startForeground showed.
			stopForeground(true);
		} else {
			mNM.cancel(id);
			mSetForegroundArgs[0] = Boolean.FALSE;
			invokeMethod(mSetForeground, mSetForegroundArgs);
		}
	}
}
