/*
 * Shows and edits two switches for one message category given by the "type" extra: the top (置顶)
 * switch, keyed by the "im_no" extra, and do-not-disturb, keyed by type. Both images are first
 * drawn from TopMessage's local state. A NoticeSettingManager for the current user then fetches
 * the server push settings, and its callback redraws do-not-disturb from the entry for this type.
 * Tapping do-not-disturb sends the new value through the same manager and redraws the image.
 */
package com.qualerix.dianshangbao.oawork;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.manage.NoticeSettingManager;
import com.qualerix.dianshangbao.chat.model.InterruptConfigModel;
import com.qualerix.dianshangbao.chat.model.InterruptNoticeModel;
import com.qualerix.dianshangbao.chat.tools.TopMessage;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;

public class MessageSettingActivity extends BaseActivity implements
		View.OnClickListener {

	private NoticeSettingManager noticeManager;
	private int mode = 1;
	private int type = 0;//需要设置的类型
	private String userId = "0";
	private String imNo = "";

	/**
	 * Server push entry for this type, taken from the fetched config when one matches or else
	 * created on the first save, then reused so later saves update the same object.
	 */
	private InterruptNoticeModel noticePushModel = null;
	private InterruptConfigModel configModel = null;

	private ImageView messageImage, topSwitchView, disturbSwitchView;
	private TextView tipText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_setting);
		// baseInit binds the views that loadExtrasAndShowState writes to, and
		// loadExtrasAndShowState creates the noticeManager that requestNoticeSettings needs, so
		// these three calls must stay in this order.
		baseInit();
		loadExtrasAndShowState();
		requestNoticeSettings();
	}

	private void loadExtrasAndShowState() {
		Bundle	bun = new Bundle();
		bun = getIntent().getExtras();
		type = bun.getInt("type");//需要设置的类型
		userId = bun.getString("userid");
		imNo = bun.getString("im_no");

		// A type other than 1, 2 or 3, including 0 when the extra is absent, gets the generic
		// label with the reply icon.
		if (type == 1) {
			tipText.setText("待处理工作");
			messageImage.setImageResource(R.drawable.no_deal_work);
		} else if (type == 3) {
			tipText.setText("工作汇报");
			messageImage.setImageResource(R.drawable.work_report);
		} else if (type == 2) {
			tipText.setText("收到回复");
			messageImage.setImageResource(R.drawable.reply_msg_img);
		} else {
			tipText.setText("电商小宝");
			messageImage.setImageResource(R.drawable.reply_msg_img);
		}

		//置顶设置
		topSwitchView.setImageResource(TopMessage.getChatSet(imNo) ? R.drawable.message_on : R.drawable.message_off);
		//免打扰设置
		disturbSwitchView.setImageResource(TopMessage.getNoticeSetting(type) ? R.drawable.message_on : R.drawable.message_off);
		noticeManager = new NoticeSettingManager(DataManager.getInstance(MessageSettingActivity.this).getUser());
	}

	private void saveNoticeSetting(boolean isTop) {

		if (noticePushModel == null) {
			noticePushModel = new InterruptNoticeModel();
			noticePushModel.setType(String.valueOf(type));
		}
		// The server value "0" means on and "1" means off, so passing true stores "0";
		// applyNoticeSettings reads it back the same way.
		noticePushModel.setValue(isTop ? "0" : "1");
		noticeManager.oprationAllMessagePush(null, noticePushModel, null, null);
	}

	private void requestNoticeSettings() {
		noticeManager.getNoticePushSettings();
		noticeManager.setCallback(new NoticeSettingManager.NoticeSettingCallback() {

			@Override
			public void oprationSettingCallback(boolean success) {

			}

			@Override
			public void callbackForSetting(InterruptConfigModel model) {
				configModel = model;
				applyNoticeSettings();
			}
		});
	}

	private void applyNoticeSettings() {
		if (configModel != null) {
			if (configModel.getConfig_push() != null
					&& configModel.getConfig_push().size() > 0) {
				for (int i = 0; i < configModel.getConfig_push().size(); i++) {
					// Entries are matched by comparing their type string with the decimal text of
					// type, and if several match, the last one wins. Example: type 3 with an entry
					// {type "3", value "1"} gives setOn false.
					if (configModel.getConfig_push().get(i).getType()
							.equals(String.valueOf(type))) {
						noticePushModel = configModel.getConfig_push().get(i);
						boolean setOn = configModel.getConfig_push().get(i)
								.getValue().equals("1") ? false : true;
						TopMessage.noticeSetting(disturbSwitchView, type, setOn);
					}
				}
			}
		}
	}

	@Override
	protected void baseInit() {
		super.baseInit();
		initTitle();
		messageImage = (ImageView) findViewById(R.id.message_set_img);
		tipText = (TextView) findViewById(R.id.message_tip);
		topSwitchView = (ImageView) findViewById(R.id.message_setting_top);
		disturbSwitchView = (ImageView) findViewById(R.id.message_setting_disturb);
		topSwitchView.setOnClickListener(this);
		disturbSwitchView.setOnClickListener(this);

	}

	@Override
	protected void initTitle() {
		setCompanyHide();
		setBackShow();
		setTitleShow();
		setSearchHide();
		setRightHide();
		setChat_setShow();
		setTitleContent("消息设置");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.message_setting_top:
				TopMessage.chatSet(topSwitchView, imNo);
				break;
			case R.id.message_setting_disturb:
				// The local state is read and negated twice, once for the save and once for the
				// image; the save request is sent first.
				saveNoticeSetting(!TopMessage.getNoticeSetting(type));
				TopMessage.noticeSetting(disturbSwitchView, type, !TopMessage.getNoticeSetting(type));
				break;
		}
	}
}
