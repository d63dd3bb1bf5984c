/*
 * Turns push messages into stored notice entries for the chat list and, in openBeandPage, into a
 * system notification as well. Both push entry points first map message types 1 to 5 onto fixed
 * negative user ids, so each type acts as one notice sender. dataDeal builds the entry for one
 * push and hands it to ChatManager unless that sender's notices are switched off. initData
 * converts a server list the same way but without unread counts.
 */
package com.qualerix.dianshangbao.support.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.WelcomeActivity;
import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.chat.manage.JpushMessageModel;
import com.qualerix.dianshangbao.chat.model.ChatEntity;
import com.qualerix.dianshangbao.chat.model.NoticeMessageModel;
import com.qualerix.dianshangbao.chat.tools.TopMessage;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;

import java.util.List;

import unnamed.DensityUtils;

public class OpenManage {

	public static void openBrandActivity(Context context,
			final JpushMessageModel model) {
		// Rewrites the model's user id in place before dataDeal reads it; for example, type 2
		// becomes "-10005". Type 0 is not stored here, and any other unlisted type keeps its own
		// id.
		switch (model.getType()) {
		case 0:
			break;
		case 1:
			model.setUserid("-10001");
			break;
		case 2:
			model.setUserid("-10005");
			break;
		case 3:
			model.setUserid("-10003");
			break;
		case 4:
			model.setUserid("-10004");
			break;
		case 5:
			model.setUserid("-10002");
			break;
		}

		if (DataManager.getInstance(AijuApplication.getInstance()).getUserID() <= 0) {
		}

		if (model.getType() != 0)
			dataDeal(model);
	}

	/**
	 * Stores the message and posts a notification whose tap opens MainActivity, or WelcomeActivity
	 * when no user is logged in.
	 */
	public static void openBeandPage(Context context,
			final JpushMessageModel model) {

		Intent intent = null;
		// Type 0 and any type outside 1 to 5 leave intent null, so they get no notification unless
		// the login check below substitutes WelcomeActivity.
		switch (model.getType()) {
		case 0:
			break;
		case 1:
			intent = new Intent(context, MainActivity.class);
			model.setUserid("-10001");
			break;
		case 2:
			model.setUserid("-10005");
			intent = new Intent(context, MainActivity.class);
			break;
		case 3:
			model.setUserid("-10003");
			intent = new Intent(context, MainActivity.class);
			break;
		case 4:
			model.setUserid("-10004");
			intent = new Intent(context, MainActivity.class);
			break;
		case 5:
			model.setUserid("-10002");
			intent = new Intent(context, MainActivity.class);
			break;
		}
		if (DataManager.getInstance(AijuApplication.getInstance()).getUserID() <= 0) {
			intent = new Intent(context, WelcomeActivity.class);
		}
		if (intent != null) {
			// 处理数据

			if (model.getType() != 0)
				dataDeal(model);

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			NotificationCompat.Builder notification = new NotificationCompat.Builder(
					AijuApplication.getInstance())
					.setSmallIcon(R.drawable.notice_icon_small)
					.setContentTitle(model.getTitle())
					.setContentText(model.getContent());
			notification.setLargeIcon(BitmapFactory.decodeResource(
					AijuApplication.getInstance().getResources(),
					R.drawable.notice_icon));

			NotificationManager systemService = (NotificationManager) AijuApplication
					.getInstance().getSystemService(
							Context.NOTIFICATION_SERVICE);

			// Shake and sound together give DEFAULT_ALL, shake alone gives vibration, sound alone
			// gives sound, and neither falls back to lights only.
			boolean shake = DensityUtils.getSystemShake();
			boolean sound = DensityUtils.getSystemSound();
			if (shake) {
				if (sound) {
					notification.setDefaults(Notification.DEFAULT_ALL);
				} else {
					notification.setDefaults(Notification.DEFAULT_VIBRATE);
				}
			} else {
				if (sound) {
					notification.setDefaults(Notification.DEFAULT_SOUND);
				} else {
					notification.setDefaults(Notification.DEFAULT_LIGHTS);
				}
			}
			notification.setAutoCancel(true);
			notification.setContentIntent(PendingIntent.getActivity(
					AijuApplication.getInstance(), 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT));
			notification.setLights(0xFF00FF00, 500, 1000);
			try {
				// The sender id doubles as the notification id, so a new push of a given type
				// replaces the previous one on screen; every type 1 push, for example, uses
				// -10001. An id that is not an integer makes Integer.valueOf throw, and the
				// notification then goes out under the fallback id 100000.
				systemService.notify(Integer.valueOf(model.getUserid()),
						notification.build());
			} catch (Exception e) {
				systemService.notify(100000, notification.build());
				e.printStackTrace();
			}
		}
	}

	public static void initData(List<NoticeMessageModel> noticeMessage) {

		if (noticeMessage != null && noticeMessage.size() > 0) {
			for (int i = 0; i < noticeMessage.size(); i++) {
				ChatEntity entity = new ChatEntity();
				// Unlike dataDeal, list entries get add time 0 and no unread count, and the
				// message id serves as both sender and receiver.
				entity.setAddTime(0);
				entity.setFromUser(noticeMessage.get(i).getMsgid());
				entity.setToUser(noticeMessage.get(i).getMsgid());
				entity.setMsg(noticeMessage.get(i).getContent());
				entity.setUserOp(true);
				entity.setUnread(0);
				entity.setFriendAvatarUrl("sdds");
				entity.setFriendNickName(noticeMessage.get(i).getTitle());
				entity.setSendState(203);
				entity.setNotifyType(noticeMessage.get(i).getType());

				ChatManager.getIns().addNotifyMession(entity);

			}
		}

	}

	private static void dataDeal(JpushMessageModel model) {
		ChatEntity entity = new ChatEntity();
		// Scales push_time by 1000, treating it as seconds and producing milliseconds. The long
		// literal keeps the product in long arithmetic, so 1,500 gives 1,500,000.
		entity.setAddTime(model.getPush_time() * 1000l);
		entity.setFromUser(model.getUserid());
		entity.setToUser(model.getUserid());
		entity.setMsg(model.getContent());
		entity.setUserOp(true);
		entity.setUnread(1);// 默认有一条未读
		entity.setFriendAvatarUrl("sdds");
		entity.setFriendNickName(model.getTitle());
		entity.setSendState(203);
		entity.setNotifyType(model.getType());
		try {
			if (TopMessage.getChatSet(model.getUserid())) {
				entity.setTopnews(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When getNoticeSet is true for the sender, the entry is dropped. A failing lookup is
		// printed and treated as false, so the entry is still stored.
		try {
			if (TopMessage.getNoticeSet(model.getUserid())) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		ChatManager.getIns().addNotifyMession(entity);
	}

}
