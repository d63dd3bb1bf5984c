/*
 * Schedules a one-shot wakeup broadcast 240 s ahead on the elapsed-realtime clock, and starts
 * LongRunningService whenever a broadcast arrives. onReceive does not re-arm, so each later wakeup
 * needs another call to alarm().
 */
package com.qualerix.dianshangbao.chat.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.chat.service.LongRunningService;

public class ChatAlarmReceiver extends android.content.BroadcastReceiver {

	private static final int TIME_SLEEP = 240 * 1000;

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent intentReal = new Intent(context, LongRunningService.class);
		context.startService(intentReal);
	}

	public static void alarm() {
		AlarmManager alarmMan = (AlarmManager) AijuApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
		// Elapsed realtime counts from boot and ignores wall-clock changes; 240 * 1000 puts the
		// trigger 240,000 ms from now.
		long triggerAtTime = SystemClock.elapsedRealtime() + TIME_SLEEP;
		Intent intent = new Intent(
				"com.qualerix.ecbao.chatservice.wakeup");
		PendingIntent pashAlarm = PendingIntent.getBroadcast(AijuApplication.getInstance(), 0, intent, 0);
		alarmMan.cancel(pashAlarm);
		alarmMan.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pashAlarm);
	}
}
