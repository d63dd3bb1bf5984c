/*
 * Checks the chat connection on a repeating timer. setAlarm arms a wakeup broadcast every 180 s.
 * onReceive asks ChatManager to check the connection when a user is logged in. For any action
 * other than its own wakeup, it also starts ForegroundService, whose onStartCommand calls setAlarm
 * again.
 */
package com.qualerix.dianshangbao.chat.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.chat.service.ForegroundService;
import com.qualerix.ecbao.core.data.DataManager;

import unnamed.LogUtil;

public class AlarmReceiver extends android.content.BroadcastReceiver {

	/**
	 * 180 * 1000 = 180,000 ms, used both as the first delay and as the repeat interval.
	 */
	private static final int TIME_SLEEP = 180 * 1000;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtil.w("xmpp_con", action);
		// Only broadcasts other than this class's own alarm start the service.
		if (!action.equals("com.qualerix.ecbao.chat.wakeup")) {
			context.startService(new Intent(context, ForegroundService.class));
		}

		// A user ID above zero means someone is logged in; otherwise no check runs.
		if (DataManager.getInstance(AijuApplication.getInstance()).getUserID() > 0) {
			ChatManager.getIns().checkConnection(false);
			LogUtil.w("xmpp_con", "success");
		}
		LogUtil.w("xmpp_wakeup", "xmpp service onCreate.");
	}

	public static void setAlarm() {
		AlarmManager alarmMan = (AlarmManager) AijuApplication.getInstance()
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(
				"com.qualerix.ecbao.chat.wakeup");
		PendingIntent pashAlarm = PendingIntent.getBroadcast(
				AijuApplication.getInstance(), 0, intent, 0);
		// Cancelling the equal PendingIntent first keeps a single repeating schedule instead of
		// adding another on each call.
		alarmMan.cancel(pashAlarm);
		alarmMan.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + TIME_SLEEP, TIME_SLEEP, pashAlarm);
		LogUtil.w("xmpp", "  service 已发出定时指令");
	}
}
