/*
 * Turns a push message passed in the "pushdata" extra into a system notification that opens a
 * target screen when tapped. Only type 1 has a target, MyUserInfoActivity; any other type posts
 * nothing.
 */
package com.qualerix.dianshangbao.support.receiver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.chat.manage.JpushMessageModel;
import com.qualerix.dianshangbao.mine.MyUserInfoActivity;
import com.qualerix.ecbao.R;

public class OpenAppointActivity extends Activity {


	@Override
	protected void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.activity_open_appoint);
		
		Bundle b=new Bundle();
		
		// Callers must start this activity with a serializable JpushMessageModel under "pushdata".
		JpushMessageModel data=(JpushMessageModel) getIntent().getExtras().getSerializable("pushdata");
		send(this,data);

		
		}




	public void send(Context context, JpushMessageModel pushdata) {
		Intent i = null;
		switch (pushdata.getType()) {
			case 1 :{i = new Intent(context, MyUserInfoActivity.class);
			i.putExtra("proid", "sds");
			break;}
			
		default:
			break;
		}

		if (i != null) {

			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// The message content is used as both the title and the text.
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					AijuApplication.getInstance())
					.setSmallIcon(R.drawable.notice_icon_small)
					.setContentTitle(pushdata.getContent())
					.setContentText(pushdata.getContent());
			mBuilder.setLargeIcon(BitmapFactory.decodeResource(AijuApplication
					.getInstance().getResources(), R.drawable.notice_icon));
			NotificationManager mNotificationManager = (NotificationManager) AijuApplication
					.getInstance().getSystemService(
							Context.NOTIFICATION_SERVICE);

			mBuilder.setDefaults(Notification.DEFAULT_ALL);
			mBuilder.setAutoCancel(true);// 用户点击后可自动消失

			Intent resultIntent = i;

			// Request code 0 with FLAG_UPDATE_CURRENT means a later notification reuses this
			// PendingIntent and replaces its extras.
			PendingIntent resultPendingIntent = PendingIntent.getActivity(
					AijuApplication.getInstance(), 0, resultIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			// Green light, on for 500 ms and off for 1000 ms.
			mBuilder.setLights(Color.GREEN, 500, 1000);

			mBuilder.setContentIntent(resultPendingIntent);

			// A fixed notification id, so each post replaces the previous one instead of stacking.
			mNotificationManager.notify(2231, mBuilder.build());

		}
	}

}
