/*
 * Keeps the chat link alive through a self-renewing one-shot alarm. Each broadcast starts
 * ForegroundService, checks the connection for a logged-in user, then calls setAlarm to schedule
 * the next broadcast four minutes later. The chain continues as long as each broadcast is
 * delivered. On boot completion it also opens the app's launch activity.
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

/*
 * 后台保持链接
 */
public class ChatWakeupReceiver extends android.content.BroadcastReceiver {

	private static final int TIME_SLEEP = 4 * 60 * 1000;

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.w("xmpp", "xmpp wakeup works!");
		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			try {
				LogUtil.w("TAG", "开机自动服务自动启动.....");
				// A failure to resolve or start the launch activity is caught, so the service
				// start and the re-arm below still run.
				Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(AijuApplication.getContext().getPackageName());
				context.startActivity(launchIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		context.startService(new Intent(context, ForegroundService.class));

		if (DataManager.getInstance(AijuApplication.getInstance()).getUserID() > 0) {
			ChatManager.getIns().checkConnection(false);
		}
		LogUtil.w("xmpp_wakeup", "xmpp service onCreate.");
		setAlarm();
	}

	public static void setAlarm() {
		AlarmManager alarmMan = (AlarmManager) AijuApplication.getInstance()
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(
				"com.qualerix.dianshangbao.chat.wakeup");
		PendingIntent pashAlarm = PendingIntent.getBroadcast(
				AijuApplication.getInstance(), 0, intent, 0);
		// Cancel followed by set leaves only one pending alarm for this action.
		alarmMan.cancel(pashAlarm);
		alarmMan.set(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + TIME_SLEEP, pashAlarm);
		LogUtil.w("xmpp", "  service 已发出定时指令");
	}

}
