/*
 * Handles JPush broadcasts by action. It stores the registration id, forwards custom messages to
 * OpenManage, triggers a chat connection check when a notification arrives, and opens a screen
 * when the user taps a notification. Message payloads are JSON parsed with Gson into
 * JpushMessageModel; a missing or malformed payload ends in the catch block and is only logged.
 * The tap path goes through openNewActivity, which picks the target activity from the message type
 * and falls back to the welcome screen when no user is logged in.
 */
package com.qualerix.dianshangbao.support.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.chat.manage.JpushMessageModel;
import com.qualerix.dianshangbao.oawork.AnnouncementActivity;
import com.qualerix.dianshangbao.oawork.MessageForWaittingWorkActivity;
import com.qualerix.dianshangbao.oawork.MessageNoticeReplyActivity;
import com.qualerix.dianshangbao.oawork.WorkreportActivity;
import com.qualerix.dianshangbao.user.model.UserCenter;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.WelcomeActivity;
import com.qualerix.ecbao.ui.activity.joincompany.activity.ApplyStatuActivity;
import com.google.gson.Gson;

import unnamed.LogUtil;

public class JpushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	/**
	 * Maps the message type to a target activity and writes a fixed user id into the model for
	 * types 1 to 5. It then starts the activity in a new task, with the possibly rewritten type as
	 * the "type" extra. For example, type 2 opens MessageNoticeReplyActivity and the extra carries
	 * 0, because the type is reset before the bundle is built.
	 */
	private void openNewActivity(Context context, JpushMessageModel pushData) {
		Intent i = null;
		switch (pushData.getType()) {
		
		case 1: {// 待办事项
			pushData.setUserid("-10001");
			i = new Intent(context, MessageForWaittingWorkActivity.class);
			break;
		}
		case 2 :{// 公告回复
			pushData.setUserid("-10005");
			pushData.setType(0);
			i = new Intent(context, MessageNoticeReplyActivity.class);
			break;
		}
		case 3 : {
			pushData.setUserid("-10003");
			i = new Intent(context, WorkreportActivity.class);
			break;
		}
			
		case 4 :{
			pushData.setUserid("-10004");
			i = new Intent(context, MainActivity.class);
			break;
		}
		case 5 : {
			pushData.setUserid("-10002");	
			i = new Intent(context, MainActivity.class);
			break;
		}
		case 7: {
			i = new Intent(context, AnnouncementActivity.class);
			break;
		}
        case 8 :
            i = new Intent(context, ApplyStatuActivity.class);
            break;
        	
		default:
			break;
		}

	
			// The login check runs after the switch and overrides its choice: with no user id
			// above zero, the welcome screen opens and the message's to_user_id is kept in
			// UserCenter.
			if(DataManager.getInstance(AijuApplication.getInstance()).getUserID()<=0){
				UserCenter.getIns().setImno(pushData.getTo_user_id());
				i=new Intent(context, WelcomeActivity.class);		// 未登录时跳转欢迎页
			}

		// Types without a case, such as 6, land here. They open the welcome screen if MainActivity
		// has no live instance, otherwise the main screen after a forced chat connection check.
		if (i == null) {
			if (MainActivity.instance == null) {
				i = new Intent(context, WelcomeActivity.class);
			} else {
				ChatManager.getIns().checkConnection(true);
				i = new Intent(context, MainActivity.class);
			}
		}

		// The receiver's context is not an Activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle b = new Bundle();
		b.putInt("type", pushData.getType());
		i.putExtras(b);
		context.startActivity(i);

	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// The notification id is read as an int and the connection change as a boolean because
		// they are not strings; every other key is read with getString.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		LogUtil.w(TAG,
				"[MyReceiver] onReceive - " + intent.getAction() + ", extras: "
						+ printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			LogUtil.w(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			try {
				// The id is stored in both the system settings and UserCenter; any failure is only
				// printed.
				DataManager.getInstance(context).getSystemSettingManager().setNotifactionId(regId);
						UserCenter.getIns().setNotifactionId(regId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			LogUtil.w(TAG,
					"[MyReceiver] 接收到推送下来的自定义消息: "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			try {
				JpushMessageModel pushData = new Gson().fromJson(msg.trim(), JpushMessageModel.class);
				if (pushData != null) {
					OpenManage.openBeandPage(context, pushData);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			LogUtil.w(TAG, "[MyReceiver] 接收到推送下来的通知");
			LogUtil.w(TAG,
					"[MyReceiver] 接收到推送下来的通知的ID: "
							+ bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID)
							+ "----");

			String msg = bundle.getString(JPushInterface.EXTRA_EXTRA);
			try {
				JpushMessageModel pushData = new Gson().fromJson(msg.trim(), JpushMessageModel.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Every received notification prompts a chat connection check, whether or not its
			// extra parsed.
			ChatManager.getIns().pushCheckConn();
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			LogUtil.w(TAG, "[MyReceiver] 用户点击打开了通知");

			// 打开自定义的Activity

			String msg = bundle.getString(JPushInterface.EXTRA_EXTRA);
			LogUtil.w(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + msg + "----");
			try {
				JpushMessageModel pushData = new Gson().fromJson(msg.trim(), JpushMessageModel.class);
				if (pushData != null) {
					openNewActivity(context, pushData);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			LogUtil.w(TAG,
					"[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
							+ bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			LogUtil.w(TAG, "[MyReceiver]" + intent.getAction()
					+ " connected state change to " + connected);
		} else {
			LogUtil.w(TAG, "[MyReceiver] Unhandled intent - "
					+ intent.getAction());
		}
	}
}
