/*
 * Chat settings screen for a one-to-one chat; the partner's id, nickname, avatar and chat number
 * arrive as intent extras. onCreate fills the views from the extras and from the pin and notice
 * flags that TopMessage keeps locally. It then asks NoticeSettingManager for the server push
 * settings, and their callback may switch this chat's notice flag on. Each of the three rows does
 * one thing: flips the pin flag, flips the notice flag while sending it to the server, or asks
 * before deleting the chat history. The notice flag and the imModel value stay paired: flag on
 * goes with "0" and flag off with "1".
 */
package com.qualerix.dianshangbao.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.chat.manage.NoticeSettingManager;
import com.qualerix.dianshangbao.chat.model.InterruptConfigModel;
import com.qualerix.dianshangbao.chat.model.InterruptImModel;
import com.qualerix.dianshangbao.chat.tools.TopMessage;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.HeadImgWeight;
import com.qualerix.weidiget.NestGridView;
import com.qualerix.weidiget.TwoButtonDialog;
import com.my.baselibrary.manage.datamanage.beans.User;

import unnamed.DensityUtils;

public class ChatsettingsActivity extends BaseActivity {

	private RelativeLayout message_top_re;
	private ImageView message_top;
	private RelativeLayout message_notice_re;
	private ImageView message_notice;
	private NestGridView memberGridView;
	private RelativeLayout message_clear;
	private LinearLayout chat_member;

	/**
	 * Key under which TopMessage stores and reads this chat's pin and notice flags.
	 */
	private String user_id;
	private String nickName;
	private String avatarurl;
	/**
	 * Chat number that identifies this chat in the server push settings and when clearing history.
	 */
	private String im_no;
	private ChatsettingsActivity instance;
	private InterruptConfigModel mDataResult = null;//消息免打扰设置
	
	private NoticeSettingManager noticeSettingManager;
	/**
	 * Push setting for this chat, sent to the server on each tap of the notice row; it must be
	 * non-null before that tap.
	 */
	private InterruptImModel imModel = null;

	@Override
	protected void initTitle() {
		setCompanyHide();
		setBackShow();
		setTitleShow();
		setSearchHide();
		setRightHide();
		setTitleContent("聊天设置");
		setRightTextHide();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatsettings);
		// baseInit fills the screen synchronously, and requestData then starts the server lookup
		// whose callback may update imModel and the notice icon.
		baseInit();
		requestData();
	}

	/**
	 * 页面初始化
	 */
	@Override
	protected void baseInit() {
		super.baseInit();
		instance = this;
		// Views must be found before initData runs, because it writes into chat_member and the two
		// icons.
		initTitle();
		initView();
		initData();
	}

	private void initView() {
		memberGridView = (NestGridView) findViewById(R.id.memberGridView);
		message_top_re = (RelativeLayout) findViewById(R.id.message_top_re);
		message_top_re.setOnClickListener(new ChatSettingClickListener());

		message_notice_re = (RelativeLayout) findViewById(R.id.message_notice_re);
		message_notice_re.setOnClickListener(new ChatSettingClickListener());

		message_clear = (RelativeLayout) findViewById(R.id.message_clear);
		message_clear.setOnClickListener(new ChatSettingClickListener());
		chat_member = (LinearLayout) findViewById(R.id.chat_member);
		message_top = (ImageView) findViewById(R.id.message_top);
		message_notice = (ImageView) findViewById(R.id.message_notice);
	}

	private void initData() {
		// The signed-in user, shown as the second member next to the chat partner.
		User user = DataManager.getInstance(AijuApplication.getInstance()).getUser();

		Bundle bundle = new Bundle();
		// The intent must carry extras, because getExtras returns null when there are none and the
		// getString calls below would then throw.
		bundle = getIntent().getExtras();
		user_id = bundle.getString("user_id");
		nickName = bundle.getString("nickName");
		avatarurl = bundle.getString("avatarurl");
		im_no = bundle.getString("im_no");

		// Cleared so that the two head images added below are its only children.
		chat_member.removeAllViews();
		HeadImgWeight headImgWeight = new HeadImgWeight(instance);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 15 dp left gap, converted to pixels for the screen density.
		layoutParams.leftMargin = DensityUtils.dip2px(15.0F);
		headImgWeight.setLayoutParams(layoutParams);
		chat_member.addView(headImgWeight);
		// The partner's avatar and nickname, read again from the extras, with size arguments 40
		// and 40.
		headImgWeight.setData(bundle.getString("avatarurl"), bundle.getString("nickName"), 40, 40);

		headImgWeight = new HeadImgWeight(instance);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = DensityUtils.dip2px(15.0F);
		headImgWeight.setLayoutParams(layoutParams);
		chat_member.addView(headImgWeight);
		headImgWeight.setData(user.getPic(), user.getName(), 40, 40);

		// 聊天窗口是否置顶
		message_top.setImageResource(TopMessage.getChatSet(user_id) ? R.drawable.message_on : R.drawable.message_off);
		// 聊天窗口是否通知接收
		message_notice.setImageResource(TopMessage.getNoticeSet(user_id) ? R.drawable.message_on
				: R.drawable.message_off);
		// Default setting built from the local flag (on gives "0", off gives "1"); changeView may
		// later replace it with the server's entry.
		if(imModel==null){
			imModel= new InterruptImModel();
			imModel.setIm_no(im_no);
			imModel.setValue(TopMessage.getNoticeSet(user_id) ? "0" : "1");
		}

	}
	private void requestData() {
		noticeSettingManager = new NoticeSettingManager(DataManager.getInstance(this).getUser());
		noticeSettingManager.setCallback(new NoticeSettingManager.NoticeSettingCallback() {

			@Override
			public void oprationSettingCallback(boolean isSuccess) {

			}

			@Override
			public void callbackForSetting(InterruptConfigModel model) {
				// The field is stored first because changeView reads it.
				mDataResult = model;
				changeView();
			}
		});
		noticeSettingManager.getNoticePushSettings();
	
	}
	/**
	 * 显示是否免打扰界面
	 */
	private void changeView() {
		// A null or empty server list leaves the locally built imModel as it is.
		if (mDataResult != null
				&& mDataResult.getConfig_push_im() != null && mDataResult.getConfig_push_im().size() >0) {
			for (int i = 0; i < mDataResult.getConfig_push_im().size(); i++) {
				// A matching entry means this chat is listed on the server, so the local notice
				// flag is set on and the server's object becomes imModel, with its value forced to
				// "0" to match that flag.
				if (mDataResult.getConfig_push_im().get(i).getIm_no().equals(String.valueOf(im_no))) {
					TopMessage.notieSet(message_notice, user_id, true);

					imModel = mDataResult.getConfig_push_im().get(i);

					imModel.setValue("0");
				}
			}
		} 
		if(imModel==null){
			imModel= new InterruptImModel();
			imModel.setIm_no(im_no);
			imModel.setValue(TopMessage.getNoticeSet(user_id) ? "0" : "1");
		}

	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 清空消息
	 */
	private void messageClear() {
		// The first listener deletes the history and the second only closes the dialog.
		TwoButtonDialog.confirm(this, "确定清空？", "取消", "确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ChatManager.getIns().deleteChatHistory(im_no);
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}
	class ChatSettingClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// All three rows share this class, each with its own instance, so the view id selects
			// the action.
			switch (v.getId()) {
			case R.id.message_top_re: // 消息置顶
				TopMessage.chatSet(message_top, user_id);
				break;
			case R.id.message_notice_re: // 消息免打扰

				// The flag is read before the flip below, so the value sent is for the new state:
				// with the flag off, "0" is sent and the flag then becomes on.
				imModel.setValue(!TopMessage.getNoticeSet(user_id) ? "0" : "1");
				// Only the per-chat setting is passed. oprationSettingCallback does nothing, so
				// the local flag flips whatever the server answers.
				noticeSettingManager.oprationAllMessagePush(null, null, imModel, null);
				TopMessage.notieSet(message_notice, user_id, !TopMessage.getNoticeSet(user_id));
				break;
			case R.id.message_clear:// 清空消息记录
				messageClear();

				break;
			default:
				break;
			}
		}
	}
}
