/*
 * Drives a group chat's settings screen: it reads the room id and name from the launching intent,
 * fills a member grid, and binds toggles for pin-to-top, do-not-disturb and clearing history. On
 * create it builds the views, asks the chat server for the room's members, then fetches user
 * profiles for at most 28 of them before filling the adapter; onStart separately loads the room's
 * display name. Whether the current user's member entry has role "owner" decides which action
 * tiles the grid gains and whether the bottom button dissolves or leaves the group. Dissolving
 * runs off the main thread and reports back through a Handler, which closes the waiting dialog and
 * finishes the activity.
 */
package com.qualerix.dianshangbao.chat;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.adapter.GroupMemberAdapter;
import com.qualerix.dianshangbao.chat.group.manage.GroupChatManager;
import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.chat.manage.NoticeSettingManager;
import com.qualerix.dianshangbao.chat.manage.NotifyManage;
import com.qualerix.dianshangbao.chat.manage.SmackManager;
import com.qualerix.dianshangbao.chat.model.ChatUserModel;
import com.qualerix.dianshangbao.chat.model.InterruptConfigModel;
import com.qualerix.dianshangbao.chat.model.InterruptGroupModel;
import com.qualerix.dianshangbao.chat.model.MemberModel;
import com.qualerix.dianshangbao.chat.model.RoomModel;
import com.qualerix.dianshangbao.chat.tools.ChatCommon;
import com.qualerix.dianshangbao.chat.tools.TopMessage;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.GroupCodeDialog;
import com.qualerix.weidiget.ConfirmDialog2;
import com.qualerix.weidiget.NestGridView;
import com.qualerix.weidiget.TwoButtonDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

import unnamed.ChatRecordManager;
import unnamed.ExecutorManager2;
import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.WaitingDialogUtil;

public class GroupChatSetActivity extends BaseActivity {

	private static final int UPFILE = 2;
	/**
	 * Message code posted by the dissolve threads; handleMessage then closes the waiting dialog,
	 * triggers a global refresh and finishes this screen.
	 */
	private static final int RETOK = 1;
	/**
	 * Handled by only closing the waiting dialog.
	 */
	private static final int ERROR = -1;

	/**
	 * Set in baseInit and used as the Context for dialogs, DataManager lookups and navigation
	 * inside the inner listeners.
	 */
	public static GroupChatSetActivity instance;
	private LayoutInflater layoutInflator;
	private NestGridView groupmember;// 群聊成员列表
	private GroupMemberAdapter adapter;
	private TextView group_tip;
	private List<MemberModel> dList = null;
	/**
	 * roomid and roomName start empty and are replaced from the intent extras; if the intent has
	 * no extras, the exception is caught in baseInit and both stay empty. roomName is the key for
	 * every TopMessage setting, Smack call and history deletion here.
	 */
	private String roomid = "";
	private String roomName = "";
	private List<RoomModel> rList = null;
	private List<ChatUserModel> uList = null;
	private TextView look_member;
	private RelativeLayout group_name_re;// 群聊天名称设置
	private RelativeLayout member_re;
	private TextView dissolution;

	private RelativeLayout message_top_re;
	private ImageView message_top;

	private RelativeLayout message_notice_re;// 消息免打扰
	private ImageView message_notice;// 图片
	private RelativeLayout message_clear;// 清除聊天记录

	private TextView g_name;// 群昵称
	private boolean isower = false;// 是否是群作者
	/**
	 * initData cuts the member list to at most this many entries before requesting profiles, so
	 * the grid shows at most 28 members plus the action tiles.
	 */
	private int memberShowNum = 28;// 限制群成员的显示个数
	private NoticeSettingManager noticeSettingManager;
	private InterruptConfigModel mDataResult = null;
	/**
	 * Per-room do-not-disturb record sent to the server on toggle; its value is "0" when
	 * TopMessage's local notice flag for the room is true and "1" when it is false.
	 */
	private InterruptGroupModel groupModel;
	private TextView no_data_show;
	private RelativeLayout group_code;// 生成二维码群聊
	private TextView group_code_name;// 二维码群聊名称
	/**
	 * Full member count, taken before the list is trimmed; it stays 0 until the member request
	 * succeeds and is passed to the QR code dialog.
	 */
	private int g_num = 0;// 记录群成员人数

	/**
	 * Runs when the server's push settings arrive. Each server entry whose room name matches marks
	 * the local notice flag on and becomes groupModel with value "0"; without a match, the model
	 * built in initView is kept.
	 */
	private void changeView() {

		if (mDataResult != null && mDataResult.getConfig_push_im_group() != null && mDataResult.getConfig_push_im_group().size() > 0) {

			for (int n = 0; n < mDataResult.getConfig_push_im_group().size(); n++) {
				// String.valueOf turns a null roomName into "null", so this side of the comparison
				// cannot throw.
				if (mDataResult.getConfig_push_im_group().get(n).getRoomName().equals(String.valueOf(roomName))) {
					TopMessage.notieRoomSet(message_notice, roomName, true);
					groupModel = mDataResult.getConfig_push_im_group().get(n);
					groupModel.setValue("0");
				}
			}

		}

		if (groupModel == null) {
			groupModel = new InterruptGroupModel();
			groupModel.setRoomName(roomName);
			groupModel.setValue(TopMessage.getNoticeRoomSet(roomName) ? "0" : "1");
		}
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		groupmember = (NestGridView) findViewById(R.id.groupmember);
		groupmember.setSelector(new ColorDrawable(Color.TRANSPARENT));
		group_tip = (TextView) findViewById(R.id.group_tip);
		look_member = (TextView) findViewById(R.id.look_member);
		look_member.setOnClickListener(new ActionClickListener());
		member_re = (RelativeLayout) findViewById(R.id.member_re);
		group_name_re = (RelativeLayout) findViewById(R.id.group_name_re);
		group_name_re.setOnClickListener(new ActionClickListener());
		// Hidden until initData confirms the user owns the group.
		group_name_re.setVisibility(View.GONE);
		member_re.setOnClickListener(new ActionClickListener());
		dissolution = (TextView) findViewById(R.id.dissolution);

		message_top_re = (RelativeLayout) findViewById(R.id.message_top_re);
		message_top_re.setOnClickListener(new ActionClickListener());
		message_notice_re = (RelativeLayout) findViewById(R.id.message_notice_re);
		message_notice_re.setOnClickListener(new ActionClickListener());
		message_clear = (RelativeLayout) findViewById(R.id.message_clear);
		message_clear.setOnClickListener(new ActionClickListener());
		message_top = (ImageView) findViewById(R.id.message_top);
		message_notice = (ImageView) findViewById(R.id.message_notice);

		g_name = (TextView) findViewById(R.id.g_name);
		no_data_show = (TextView) findViewById(R.id.no_data_show);
		group_code = (RelativeLayout) findViewById(R.id.group_code);
		group_code.setOnClickListener(new ActionClickListener());
		group_code_name = (TextView) findViewById(R.id.group_code_name);// 二维码群聊名称
		adapter = new GroupMemberAdapter(this);
		adapter.setRoomId(roomid);
		adapter.setRoomName(roomName);
		groupmember.setAdapter(adapter);
		// Both switch icons are drawn from locally stored flags first, so they show a state before
		// any server reply arrives.
		message_top.setImageResource(TopMessage.getChatRoomTopSet(roomName) ? R.drawable.message_on : R.drawable.message_off);
		message_notice.setImageResource(TopMessage.getNoticeRoomSet(roomName) ? R.drawable.message_on : R.drawable.message_off);

		// Gives the do-not-disturb toggle a model even if the server settings never arrive.
		if (groupModel == null) {
			groupModel = new InterruptGroupModel();
			groupModel.setRoomName(roomName);
			groupModel.setValue(TopMessage.getNoticeRoomSet(roomName) ? "0" : "1");
		}
	}

	/**
	 * 清理聊天记录
	 */
	private void messageClear() {
		// The first listener dismisses the dialog and deletes the local history for roomName; the
		// second only dismisses.
		TwoButtonDialog.confirm(this, "确定清空？", "取消", "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				GroupChatManager.getIns().deleteHistory(roomName);

			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
	}

	/**
	 * noticeSettingManager is created only here, and the do-not-disturb click uses it, so this
	 * must run before that row is clickable; baseInit calls it during onCreate.
	 */
	private void requestMessageNoticeData() {
		noticeSettingManager = new NoticeSettingManager(DataManager.getInstance(this).getUser());
		noticeSettingManager.setCallback(new NoticeSettingManager.NoticeSettingCallback() {
			@Override
			public void oprationSettingCallback(boolean isSuccess) {

			}

			@Override
			public void callbackForSetting(InterruptConfigModel result) {
				mDataResult = result;
				changeView();

			}
		});
		noticeSettingManager.getNoticePushSettings();
	}

	/**
	 * One listener type for all rows; it dispatches on the clicked view's id.
	 */
	class ActionClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.message_top_re:// 置顶

				// Flips the stored pin flag; TopMessage also receives the ImageView so it can swap
				// the icon.
				TopMessage.chatRoomTopSet(message_top, roomName, !TopMessage.getChatRoomTopSet(roomName) ? true : false);
				break;
			case R.id.message_notice_re:// 消息免打扰
				// Both this line and the flip two lines below read the flag before it changes.
				// Example: with the flag true, the model is sent with "1" and the flag then
				// becomes false.
				groupModel.setValue(TopMessage.getNoticeRoomSet(roomName) ? "1" : "0");
				// Only the group model is passed; the three other settings are null.
				noticeSettingManager.oprationAllMessagePush(null, null, null, groupModel);
				TopMessage.notieRoomSet(message_notice, roomName, !TopMessage.getNoticeRoomSet(roomName) ? true : false);
				break;
			case R.id.message_clear:
				messageClear();
				break;
			case R.id.dissolution:
				WaitingDialogUtil.showWaittingDialog(instance);
				// Destroying the room and deleting history run on a pool thread; the Message to
				// chathandler brings completion back to the main thread.
				ExecutorManager2.getIns().getExecutorService().execute(new Runnable() {
					@Override
					public void run() {
						SmackManager.getInstance().distoryRoom(roomName, DataManager.getInstance(instance).getImNo());
						ChatManager.getIns().deleteGroupChatHistory(roomName);
						Message msg = new Message();
						msg.what = RETOK;
						chathandler.sendMessage(msg);

					}

				});

				break;
			case R.id.member_re:
				Bundle bundle = new Bundle();
				bundle.putString("roomid", roomid);
				bundle.putString("roomname", roomName);
				// The member list gets the id, the name and the display name now shown in g_name.
				bundle.putString("room_truename", g_name.getText().toString());
				bundle.putString("action", "look");
				BaseActivity.show(instance, GroupMemberListActivity.class, bundle);
				break;
			case R.id.group_name_re:
				Bundle bundle1 = new Bundle();
				// The keys differ from the member list: "roomname" carries the display name and
				// "roomnum" carries roomName.
				bundle1.putString("roomname", g_name.getText().toString());
				bundle1.putString("roomnum", roomName);
				BaseActivity.show(instance, UpdateGroupInfoActivity.class, bundle1);

				break;

			case R.id.group_code:
				// g_num is the full member count, not the trimmed grid size.
				GroupCodeDialog groupCodeDialog = new GroupCodeDialog(instance, roomName, g_name.getText().toString(), DataManager.getInstance(instance).getUser().getName(), g_num);
				groupCodeDialog.setCanceledOnTouchOutside(true);
				groupCodeDialog.setCancelable(true);
				groupCodeDialog.show();
				break;
			default:
				break;
			}

		}

	}

	/**
	 * 初始化数据
	 */

	public void initData() {
		// Two chained requests: the room's members from the chat server, then profiles for up to
		// 28 of them. Their JSON is read from the outTime argument, and each branch of the member
		// callback closes the waiting dialog it opened.
		WaitingDialogUtil.showWaittingDialog(instance);
		SmackManager.getInstance().getRoomMeberByRoomId(roomName, new Callback<String>() {

			@Override
			public void successful(String s, String outTime) {
				LogUtil.w("room", outTime);
				String uids = "";
				Gson g = new Gson();
				if (!TextUtils.isEmpty(outTime)) {
					dList = g.fromJson(outTime, new TypeToken<List<MemberModel>>() {
					}.getType());
					if (dList != null && dList.size() > 0) {
						look_member.setText("群成员(" + dList.size() + ")");
						// Header and g_num use the full count before the list is trimmed below.
						g_num = dList.size();
						for (MemberModel member : dList) {
							String jid = member.getJid();
							String uid = ChatCommon.getUserIdByJid(jid);
							LogUtil.w("uid", uid);
							// The current user is found by comparing each JID's user id with their
							// IM number; isower becomes true when that entry has role "owner" and
							// is never reset here.
							if (uid.equals(DataManager.getInstance(instance).getImNo())) {
								if (member.getRole().equals("owner"))
									isower = true;
							}
						}
						// Example: 35 members give size 28 and subList(0, 28); 10 members keep all
						// 10.
						int size = dList.size() > memberShowNum ? memberShowNum : dList.size();
						dList = dList.subList(0, size);
						for (MemberModel member : dList) {
							uids += ChatCommon.getUserIdByJid(member.getJid()) + ",";
						}
						// Drops the trailing comma, turning "a,b," into "a,b".
						if (!TextUtils.isEmpty(uids))
							uids = uids.substring(0, uids.lastIndexOf(","));
						LogUtil.w("room", uids);
						ChatRecordManager.getIns().getUserInfosById(uids, new Callback<String>() {

							@Override
							public boolean fail(String s, String outTime) {
								WaitingDialogUtil.closeWaittingDialog();
								return false;
							}

							@Override
							public void successful(String s, String outTime) {
								LogUtil.w("room_s", outTime);
								WaitingDialogUtil.closeWaittingDialog();
								if (!TextUtils.isEmpty(outTime)) {
									try {
										JSONObject jObject = new JSONObject(outTime);
										// Profiles are used only when code is "0"; the array sits
										// under data.result, with data itself a JSON string.
										if (jObject.getString("code").equals("0")) {
											JSONObject obj = new JSONObject(jObject.getString("data"));
											String result = obj.getString("result");
											uList = g.fromJson(result, new TypeToken<List<ChatUserModel>>() {
											}.getType());
											if (uList != null && uList.size() > 0) {
												// Owners get "invite" and "delete" tiles appended
												// after the members, while ordinary members get only
												// "invite"; the dissolution text and click action
												// are set to match.
												if (isower) {
													// 群主
													ChatUserModel model = new ChatUserModel();
													model.setName("邀请");
													model.setPic("group_add");
													model.setChecked(true);
													uList.add(model);
													ChatUserModel model1 = new ChatUserModel();
													model1.setName("删除");
													model1.setPic("group_del");
													model1.setChecked(true);
													uList.add(model1);
													dissolution.setText("解散群聊");
													// 解散
													dissolution.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(View v) {
															final ConfirmDialog2 confirmDialog = new ConfirmDialog2(instance, "确定解散?", "", "确定", "取消", "");
															confirmDialog.show();
															confirmDialog.setClicklistener(new ConfirmDialog2.ConfirmCallback() {

																@Override
																public void doConfirm(String text) {
																	confirmDialog.dismiss();
																	WaitingDialogUtil.showWaittingDialog(instance);
																	// Same dissolve steps as the pool-thread version in
																	// ActionClickListener, here on a plain thread,
																	// ending with RETOK to chathandler.
																	new Thread() {

																		@Override
																		public void run() {
																			SmackManager.getInstance().distoryRoom(roomName, DataManager.getInstance(instance).getImNo());
																			ChatManager.getIns().deleteGroupChatHistory(roomName);
																			Message msg = new Message();
																			msg.what = RETOK;
																			chathandler.sendMessage(msg);
																		}

																	}.start();
																}

																@Override
																public void doCancel() {
																	confirmDialog.dismiss();
																}
															});
														}
													});
													group_name_re.setVisibility(View.VISIBLE);

												} else {
													// 成员
													ChatUserModel model = new ChatUserModel();
													model.setName("邀请");
													model.setPic("group_add");
													model.setChecked(true);
													uList.add(model);
													dissolution.setText("退出群聊");
													// 退出群聊
													dissolution.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(View v) {
															final ConfirmDialog2 confirmDialog = new ConfirmDialog2(instance, "确定退出?", "", "确定", "取消", "");
															confirmDialog.show();
															confirmDialog.setClicklistener(new ConfirmDialog2.ConfirmCallback() {

																@Override
																public void doConfirm(String text) {
																	confirmDialog.dismiss();
																	// Departing the room and deleting history run on a
																	// new thread, while the member removal request
																	// starts at once; its success refreshes and finishes
																	// without waiting for that thread.
																	new Thread() {

																		@Override
																		public void run() {
																			SmackManager.getInstance().departChatRoom(roomName, g_name.getText().toString());
																			ChatManager.getIns().deleteGroupChatHistory(roomName);
																		}

																	}.start();
																	SmackManager.getInstance().delRoomMemberByJid(DataManager.getInstance(instance).getImNo(), roomName, new Callback<String>() {

																		@Override
																		public void successful(String s, String text) {
																			WaitingDialogUtil.closeWaittingDialog();
																			LogUtil.w("room", text);

																			NotifyManage.getIns().notifyUpdate();
																			finish();

																		}
																		@Override
																		public boolean fail(String s, String text) {
																			WaitingDialogUtil.closeWaittingDialog();
																			return false;
																		}
																	});

																}

																@Override
																public void doCancel() {
																	confirmDialog.dismiss();
																}
															});
														}
													});

													group_name_re.setVisibility(View.GONE);
												}
											}
											// The grid is replaced wholesale, members first and
											// then any action tiles.
											adapter.clear();
											adapter.addItemLast(uList);
											adapter.notifyDataSetChanged();

										}
									} catch (Exception e) {
										// Parse errors only print; the waiting dialog was already
										// closed at the top of this callback.
										e.printStackTrace();
									}
								}

							}
						}, String.class);
					} else {
						// An empty member list is reported as a network error.
						WaitingDialogUtil.closeWaittingDialog();
						ToastUtil.show("网络异常");
					}
				} else {
					WaitingDialogUtil.closeWaittingDialog();
				}
			}

			@Override
			public boolean fail(String code, String msg) {
				return false;
			}
		});
	}

	/**
	 * 获取群信息
	 */
	public void initRoomInfo() {
		// Looks rooms up by name; the first result's natural name fills the title field and the
		// adapter. Because onStart calls this, returning from the rename screen reloads the name.
		SmackManager.getInstance().getMyRoomList("name", roomName, new Callback<String>() {

			@Override
			public void successful(String s, String outTime) {

				LogUtil.w("room", outTime);

				Gson g = new Gson();
				if (!TextUtils.isEmpty(outTime)) {
					rList = g.fromJson(outTime, new TypeToken<List<RoomModel>>() {
					}.getType());
					if (rList != null && rList.size() > 0) {
						g_name.setText(rList.get(0).getNaturalName());
						if (adapter != null)
							adapter.setGroupName(rList.get(0).getNaturalName());
					}

				}

			}

			@Override
			public boolean fail(String code, String msg) {
				return false;
			}
		});

	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views and finish.
	 */
	private Handler chathandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RETOK:// 解散群聊成功
				WaitingDialogUtil.closeWaittingDialog();

				NotifyManage.getIns().notifyUpdate();
				finish();

				break;
			case ERROR:
				WaitingDialogUtil.closeWaittingDialog();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void baseInit() {
		super.baseInit();

		// Assigned first, since initView, initData and the listeners they install use instance.
		instance = this;
		layoutInflator = LayoutInflater.from(instance);

		Bundle bundle = new Bundle();
		try {
			bundle = this.getIntent().getExtras();
			roomid = bundle.getString("roomid");
			roomName = bundle.getString("roomname");

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// initView must precede initData and requestMessageNoticeData, because their callbacks
		// write into the views and groupModel it sets up.
		initTitle();
		initView();
		initData();
		requestMessageNoticeData();
	}

	@Override
	protected void initTitle() {
		setCompanyHide();
		setBackShow();
		setTitleShow();
		setSearchHide();
		setRightHide();
		Bundle bundle = getIntent().getExtras();
		setTitleContent("群聊详情");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before baseInit looks up views.
		setContentView(R.layout.activity_group_chat_set);
		baseInit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (chathandler != null) {
			// Drops any pending RETOK so a late dissolve result does not act on a destroyed
			// activity.
			chathandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs after onCreate and again whenever the screen becomes visible, refreshing the group
		// name.
		initRoomInfo();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

}
