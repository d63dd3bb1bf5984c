/*
 * Runs the chat screen for one group room. It reads the room id and name from the launching intent
 * and loads the room's history on a chat executor, handing each page back to the main thread
 * through chathandler. Text, smileys, voice, video, location and pictures are sent through
 * GroupChatManager and ChatManager, each group send carrying the room status held in sendMsgFlag.
 * Keyboard, smiley box, bottom menu and voice panel mostly close one another when one opens, and
 * keyboard visibility is inferred from layout height changes. Picked pictures are compressed off
 * the main thread, then sent one at a time by a self-reposting Runnable.
 */
package com.qualerix.dianshangbao.chat;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.adapter.GroupChatAdapter;
import com.qualerix.dianshangbao.chat.chattools.RecordButton;
import com.qualerix.dianshangbao.chat.chattools.SmileyParser;
import com.qualerix.dianshangbao.chat.custom.GifPreviewPop;
import com.qualerix.dianshangbao.chat.custom.SmiliesView;
import com.qualerix.dianshangbao.chat.group.manage.GroupChatManager;
import com.qualerix.dianshangbao.chat.group.model.GroupChatEntity;
import com.qualerix.dianshangbao.chat.listener.OnSmilyClick;
import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.chat.manage.GroupUserDao;
import com.qualerix.dianshangbao.chat.manage.NotifyManage;
import com.qualerix.dianshangbao.chat.manage.SmackManager;
import com.qualerix.dianshangbao.chat.manage.UserInfoDAO;
import com.qualerix.dianshangbao.chat.model.ChatEntity;
import com.qualerix.dianshangbao.chat.model.ChatPicModel;
import com.qualerix.dianshangbao.chat.model.GroupMemberModel;
import com.qualerix.dianshangbao.chat.model.MemberModel;
import com.qualerix.dianshangbao.chat.model.RoomModel;
import com.qualerix.dianshangbao.chat.service.ExtSmiliesDownloader;
import com.qualerix.dianshangbao.chat.tools.ChatCommon;
import com.qualerix.dianshangbao.chat.tools.SecretLetter;
import com.qualerix.dianshangbao.chat.tools.SmileTools;
import com.qualerix.dianshangbao.map.activity.GdLocationActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.photo.PhotoManage;
import com.qualerix.dianshangbao.photo.activity.AlbumActivity;
import com.qualerix.dianshangbao.photo.util.Bimp;
import com.qualerix.dianshangbao.photo.util.ImageItem;
import com.qualerix.dianshangbao.photo.util.Res;
import com.qualerix.dianshangbao.ui.WebViewActivity;
import com.qualerix.dianshangbao.user.model.UserCenter;
import com.qualerix.dianshangbao.user.model.UserPolicy;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.GifView;
import com.qualerix.weidiget.KeyBoardListenerLayout;
import com.qualerix.weidiget.TwoButtonDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.base.BaseApplication;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.DataListManager;
import unnamed.DebugLog;
import unnamed.ExecutorManager2;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.Md5Util;
import unnamed.NetworkUtil;
import unnamed.VoicePlayer;
import unnamed.DensityUtils;
import unnamed.ToastUtil;

/**
 * One instance serves as listener for gestures, clicks, smileys, gifts, incoming messages, picture
 * updates and notifications; onCreate and baseInit register it with ChatManager, PhotoManage,
 * NotifyManage and ExtSmiliesDownloader, and onDestroy calls a remove method on each of these.
 */
public class GroupChatActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnLongClickListener,
		GiftView.GiftInterface, OnSmilyClick, ChatManager.OnMessageUpdate, ChatManager.onMsgPicUpdate,
		NotifyManage.INotifyInterface, PhotoManage.IPictureUpdate, Runnable {

	private final String TAG = GroupChatActivity.class.getName();
	/**
	 * Message codes for chathandler: ERROR only closes the waiting dialog, RETOK carries a history
	 * list in msg.obj, and UPFILE signals that chatlist holds a compressed picture batch.
	 */
	private static final int ERROR = -1;
	private static final int RETOK = 1;
	private static final int UPFILE = 2;
	private ListView lvMain;

	private Button bsend;

	EditText etSend;

	public static GroupChatActivity chatchtivity;
	/**
	 * Static so the camera output path chosen under cameraBt is still there when onActivityResult
	 * handles GET_IMAGE_VIA_CAMERA; the gallery branch also overwrites it with the resolved file
	 * path.
	 */
	public static String sendPhotoUrl = "";// 指向图片文件的路径
	/**
	 * Read and reset by initData; when true, initData simulates one click on gvGiftMore.
	 */
	public static boolean openGift = false;
	/**
	 * Request codes for onActivityResult; 110 (video) and 10 (location) are handled there as plain
	 * literals alongside these.
	 */
	protected static final int GET_IMAGE_VIA_SDCARD = 0;

	protected static final int GET_IMAGE_VIA_CAMERA = 1;
	protected static final int GET_IMAGE_VIA_ZOOM = 2;

	private LinearLayout chatBottonMenu;

	private ImageView chatMenuBt, ivSmily;

	private Context mContext;
	private GestureDetector mGestureDetector;
	private SmiliesView smilyView;
	private GroupChatAdapter adapter;
	private RecordButton voiceBt;
	private TextView time_tv;
	private RelativeLayout soundPlay;
	private ImageView ivSound;
	/**
	 * Re-entrancy guard for the TextWatcher: afterTextChanged calls setText, which fires the
	 * watcher again, and this flag makes that nested call return at once.
	 */
	private boolean parsing;
	private SmileyParser smiliesParser = SmileTools.getIns().getSmiliesParser();
	private boolean smiliesBoxIsOpen;
	private boolean imeIsOpen;
	private ImageView ivGiftShow;
	private GiftBoxView giftBoxView;
	private KeyBoardListenerLayout key_img;
	private RelativeLayout imeLayout;
	private User userInfo;
	private boolean needAutoReply = false;// 是否需要自动回复

	/**
	 * Set to roomid by initData and used as the history key and for clearing the room's unread
	 * count.
	 */
	private String curUserId = "0";// 当前会话id
	private int cryptolaliaNum = 0;// 密语条数
	GifPreviewPop pop;
	/**
	 * Passed as the size argument to every Md5Util.compressImageNew call in this class.
	 */
	private int comsize = 200;// 用于拍照，相册获取压缩.

	private String im_no;// 消息号
	private int userId = 0;
	private String nickName = "";// 昵称
	private String avatarurl = "";// 头像
	private TextView cryptolaliaNumTv;
	/**
	 * Monthly secret-message allowance, loaded by refreshMiyu from the miyuLeft settings key,
	 * which refreshMiyu resets to 10 when the month changes.
	 */
	private int miyuLeft;// 密语剩余条数
	private String distance = "";// 距离

	private GifView gvGiftMore;

	/**
	 * Set in onCreate and onResume, cleared in onDestroy; used as the click listener for ivSmily
	 * and as the Activity passed to dialogs and activity starts.
	 */
	public GroupChatActivity sInstance;
	private String roomid = "";
	private String trueroomId = "";
	/**
	 * Room status sent with every GroupChatManager send; stays 2 unless getUserInfo sets it.
	 * titleSetOnClick opens the settings screen only for 2, and shows the no-longer-in-group toast
	 * for 0 and the group-destroyed toast for 1.
	 */
	private int sendMsgFlag = 2;// 默认是正常的。
	private View headerView;
	/**
	 * Delays in milliseconds for updateSelection: 300 after the keyboard is reopened from the
	 * smiley box, 50 after a panel is shown.
	 */
	private int delayTime = 300;
	private int delayTimes = 50;
	/**
	 * Last inferred keyboard state. The layout listener acts only when the inferred state differs
	 * from this flag, so the panel-closing block runs once per keyboard opening, not on every
	 * layout pass.
	 */
	private boolean ShowKeyboard = false;// 软键盘是否弹出

	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {

			// Keyboard height is the root view height minus the visible frame, less the status
			// bar. More than 150 px counts as open and less than 150 as closed; exactly 150
			// changes nothing. Example: root 1920, visible frame 1000 tall, status bar 60 gives
			// 920 - 60 = 860, so the keyboard is open.
			Rect r = new Rect();
			// 获取当前界面可视部分
			imeLayout.getWindowVisibleDisplayFrame(r);
			// 获取状态栏的高度
			int statusBarHeight = getStatusBarHeight(mContext);
			// 根视图高度与可视部分高度之差，减去状态栏高度后即为软键盘的高度
			int heightDifference = imeLayout.getRootView().getHeight() - (r.bottom - r.top);

			if (ShowKeyboard) {
				// 软键盘是弹出的状态，通过高度差可以判断其隐藏了
				if (heightDifference - statusBarHeight < 150) {
					ShowKeyboard = false;
				}
			} else {
				// On the closed-to-open change the bottom menu, smiley box and voice panel are
				// hidden so only the keyboard occupies the bottom, and the list is scrolled to its
				// last message.
				if (heightDifference - statusBarHeight > 150) {
					ShowKeyboard = true;
					try {
						chatBottonMenu.setVisibility(View.GONE);
						closeSmilies();
						soundPlay.setVisibility(View.GONE);
						ivSound.setImageResource(R.drawable.chat_sound_off_default);

						lvMain.setSelection(adapter.getCount());
						if(etSend.getText().toString().length() > 0)
						{
							bsend.setBackgroundResource(R.drawable.chat_send_button);
							bsend.setText("发送");
						}
						managerSendButton();
						lvMain.setSelection(adapter.getCount());
					} catch (Exception e) {

						// Any failure here, such as a view not yet inflated, is only logged;
						// ShowKeyboard has already been set to true.
						e.printStackTrace();
					}
				}
			}

		}
	};

	/**
	 * Single-picture path used by onActivityResult: compression runs in doInBackground and the
	 * send runs in onPostExecute on the main thread. The task uses raw AsyncTask types, so both
	 * overrides cast to and from String.
	 */
	class UploadPhotoTask extends AsyncTask {

		ChatPicModel chatPicModel = null;

		/**
		 * Writes two compressed copies of paths[0] under chatfile: a .jpg named from the path hash
		 * plus timestamp, kept as imgurl, and an extensionless file named from the hash of path
		 * plus timestamp, kept as fileurl. A createNewFile failure is only logged and compression
		 * still runs. Returns the .jpg path and also writes it back into paths[0].
		 */
		protected String prepareChatPic(String... paths) {
			DebugLog.logDebug("上传的本地的图片路径:" + paths[0]);
			chatPicModel = new ChatPicModel();
			String dir = Environment.getExternalStorageDirectory()
					+ "/dianshangbao/chatfile/";
			File dirs = new File(dir);
			if (!dirs.exists()) {
				dirs.mkdirs();
			}
			// Second-resolution timestamp, so the same source path sent again in a later second
			// gets new file names.
			String timestamp = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date());
			File file = new File(dir + Md5Util.md5(paths[0]) + timestamp
					+ ".jpg");
			File filefile = new File(dir + Md5Util.md5(paths[0] + timestamp));

			try {
				file.createNewFile();
				filefile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Md5Util.compressImageNew(paths[0], file.getAbsolutePath(), comsize);
			Md5Util.compressImageNew(paths[0], filefile.getAbsolutePath(),
					comsize);
			DebugLog.logDebug("缩略图路径:" + file.getParent() + "/" + file.getName());
			paths[0] = dir + "/" + file.getName();
			DebugLog.logDebug("上传的的本地缩略图的图片路径:" + paths[0]);

			chatPicModel.setImgurl(dir + "/" + file.getName());
			chatPicModel.setFileurl(dir + "/" + filefile.getName());
			return paths[0];
		}

		/**
		 * Branches on the static sendpictureType as it is when the task finishes, not when it
		 * started. 0 sends a normal picture with both paths and sendMsgFlag; any other value takes
		 * the secret-message branch with the .jpg path.
		 */
		protected void onPicUploaded(String result) {
			super.onPostExecute(result);
			if (sendpictureType == 0) {// 发送图片
				DebugLog.logDebug("去发，图片啦--" + result);
				GroupChatManager.getIns().sendChatPicture(ChatManager.getIns().getRoomId(),
						chatPicModel.getFileurl(),chatPicModel.getImgurl(), sendMsgFlag);
			} else {// 密语
				DebugLog.logDebug("去发，密语啦");
				// Stores the current miyuLeft, then refreshMiyu reloads it (resetting it to 10 if
				// the month changed) before the counter is redrawn.
				BaseApplication.getInstance().getSetting().edit()
						.putInt("miyuLeft", miyuLeft).commit();
				refreshMiyu();
				cryptolaliaNumTv.setText("" + miyuLeft);
				ChatEntity data = ChatManager.getIns()
						.sendSecretMsg(ChatManager.getIns().getRoomId(), result);
				ChatManager.getIns().uploadMsgFile(data);
			}

		}

		@Override
		protected Object doInBackground(Object[] params) {
			return prepareChatPic((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onPicUploaded((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

	}

	/**
	 * true toggles the keyboard rather than forcing it open, so calling it while the keyboard is
	 * shown hides it; false always hides it through etSend's window token.
	 */
	private void immSwitch(boolean type) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (type) {
			imm.toggleSoftInputFromWindow(etSend.getWindowToken(),
					InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			imm.hideSoftInputFromWindow(etSend.getWindowToken(), 0);
		}
	}

	/**
	 * Posted to the app's main handler so the refresh and scroll run after the pending layout
	 * change, such as a panel becoming visible. With the header at list position 0, position
	 * getCount() is the last message.
	 */
	private void updateSelection(int delayMillis) {
		final ListView listView = lvMain;
		BaseApplication.getInstance();
		BaseApplication.mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
				listView.setSelection(adapter.getCount());
			}
		}, delayMillis);

	}

	@Override
	protected void baseInit() {
		// Order matters: readExtras fills roomid and nickName before initData reads them, and
		// initWidgets creates the adapter, voiceBt and list before initData uses them.
		super.baseInit();

		readExtras();
		initTitle();
		ExtSmiliesDownloader.addListener(this);
		// 监听接受消息
		ChatManager.getIns().addMessageUpdateWatcher(this);
		// 监听接收图片
		ChatManager.getIns().addPicMessageWatcher(this);

		initWidgets();
		long t1 = System.currentTimeMillis();

		initData();
	}

	@Override
	protected void initTitle() {
		setCompanyHide();
		setBackShow();
		setTitleShow();
		setSearchHide();
		setRightShow(R.drawable.group_chat_set);
	}

	@Override
	protected void titleSetOnClick() {
		// Only status 2 opens the settings screen; note that roomid is passed under the roomname
		// key and trueroomId under the roomid key.
		if (sendMsgFlag == 2) {
			Bundle bundle = new Bundle();
			bundle.putString("nickName", nickName);
			bundle.putString("roomid", trueroomId);
			bundle.putString("roomname", roomid);
			show(sInstance, GroupChatSetActivity.class, bundle);
		} else if (sendMsgFlag == 0) {
			ToastUtil.show("你已不在该群，不能查看");
		} else if (sendMsgFlag == 1) {
			ToastUtil.show("该群已被销毁");
		}
	}

	public interface OnDoubleClickListener {

		public void OnSingleClick(View v);

		public void OnDoubleClick(View v);
	}

	private void initWidgets() {

		// Uses mContext, which onCreate sets before baseInit runs; this detector gets every touch
		// from dispatchTouchEvent.
		mGestureDetector = new GestureDetector(mContext, this);
		// 屏幕键盘弹出状态监听
		imeLayout = (RelativeLayout) findViewById(R.id.imeLayout);
		// The keyboard listener is attached to imeLayout, whose window frame and root view supply
		// the heights it compares.
		imeLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				globalLayoutListener);

		ivSound = (ImageView) findViewById(R.id.ivSound);
		ivSound.setOnClickListener(this);
		time_tv = (TextView) findViewById(R.id.time_tv);

		soundPlay = (RelativeLayout) findViewById(R.id.soundPlay);
		soundPlay.setVisibility(View.GONE);

		lvMain = (ListView) findViewById(R.id.lvMain);

		ivSmily = (ImageView) findViewById(R.id.ivSmily);
		ivSmily.setOnClickListener(sInstance);
		smilyView = (SmiliesView) findViewById(R.id.smilyView);
		smilyView.setOnSmilyClick(this);
		bsend = (Button) findViewById(R.id.bSend);
		bsend.setOnClickListener(this);

		// The extra-menu item is hidden, but its click routing is still bound.
		findViewById(R.id.llMenuGiftMore).setVisibility(View.GONE);
		findViewById(R.id.llMenuGiftMore).setOnClickListener(this);
		findViewById(R.id.ivMenuGiftMore).setOnClickListener(this);
		findViewById(R.id.yuebaPhotoHideLayout).setOnClickListener(this);

		findViewById(R.id.cryptolaliaIV).setOnClickListener(this);


		findViewById(R.id.location_li).setOnClickListener(this);

		findViewById(R.id.task_li).setOnClickListener(this);
		findViewById(R.id.leave_li).setOnClickListener(this);
		findViewById(R.id.reimbursement_li).setOnClickListener(this);
		findViewById(R.id.vedio_li).setOnClickListener(this);
		// These three entries are bound to onClick and then hidden; onClick has no case for their
		// ids.
		findViewById(R.id.task_li).setVisibility(View.GONE);
		findViewById(R.id.leave_li).setVisibility(View.GONE);
		findViewById(R.id.reimbursement_li).setVisibility(View.GONE);

		cryptolaliaNumTv = (TextView) findViewById(R.id.cryptolaliaNumTv);
		voiceBt = (RecordButton) findViewById(R.id.voiceBt);
		chatBottonMenu = (LinearLayout) findViewById(R.id.chatBottonMenu);
		chatBottonMenu.setVisibility(View.GONE);
		chatMenuBt = (ImageView) findViewById(R.id.chatMenuBt);
		chatMenuBt.setOnClickListener(this);
		etSend = (EditText) findViewById(R.id.etSend);
		adapter = new GroupChatAdapter(this);
		headerView = LayoutInflater.from(this).inflate(
				R.layout.chat_adapter_loading_history_header, null);
		// Header and footer are added before setAdapter. List positions are shifted by one, with
		// position 0 being the history-loading header.
		lvMain.addHeaderView(headerView);

		View footerView = LayoutInflater.from(this).inflate(
				R.layout.chat_adapter_footer, null);
		lvMain.addFooterView(footerView);

		lvMain.setAdapter(adapter);
		// Any touch on the list hides the keyboard, smiley box and bottom menu; returning false
		// lets the list still scroll and handle clicks.
		lvMain.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				immSwitch(false);

				smilyView.setVisibility(View.GONE);
				chatBottonMenu.setVisibility(View.GONE);
				ivSmily.setImageResource(R.drawable.chat_smily_off);
				closeSmilies();
				return false;
			}
		});
		// Both callbacks post to runOnUiThread before touching views, so the adapter may call them
		// from a loading thread.
		adapter.setListenner(new GroupChatAdapter.LoadMoreListener() {

			@Override
			public void onChatHistoryLoadFinish(
					final ArrayList<GroupChatEntity> data, final int pos,
					final boolean isEnd) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						adapter.setList(data);
						headerView.findViewById(R.id.progressBar1)
								.setVisibility(View.GONE);
						// Once history ends, the header stays visible with the no-more-messages
						// label only when at least 12 rows are listed; with fewer it is hidden.
						if (isEnd) {
							if(adapter.getCount() < 12)
							{
								headerView.setVisibility(View.GONE);
							}else
							{
								headerView.setVisibility(View.VISIBLE);
							}

							((TextView) headerView
									.findViewById(R.id.tvHistoryLoading))
									.setText("没有更多消息记录");
						}
						adapter.notifyDataSetChanged();
						// Selects the list position the adapter passed back along with the loaded
						// page.
						lvMain.setSelection(pos);
					}
				});

			}

			@Override
			public void onChatHistoryLoading() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						headerView.setVisibility(View.VISIBLE);
						((TextView) headerView
								.findViewById(R.id.tvHistoryLoading))
								.setText("加载中...");
						headerView.findViewById(R.id.progressBar1)
								.setVisibility(View.VISIBLE);
					}
				});

			}
		});

		// 文本内容变化监听
		etSend.addTextChangedListener(new TextWatcher() {

			private int selectionStart, previousLength, changeCount;

			@Override
			public void afterTextChanged(Editable s) {
				// Re-parses smiley codes only when not already parsing, changeCount exceeds 3 and
				// the text holds both '[' and ']'. changeCount is after - start: pasting seven
				// characters at offset 0 gives 7 and parses, while typing one character at offset
				// 10 gives -9 and skips.
				if (parsing || changeCount <= 3 || s.toString().indexOf("[") < 0 || s.toString().indexOf("]") < 0)
					return;

				parsing = true;
				selectionStart = etSend.getSelectionStart();
				// setText resets the cursor, so the position taken before replacement is restored
				// afterwards.
				SpannableString spText = new SpannableString(smiliesParser.replace(s.toString()));
				etSend.setText(spText);
				etSend.setSelection(selectionStart);

				parsing = false;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				previousLength = s.toString().length();
				changeCount = after - start;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Disables the send button on empty text, but managerSendButton right after
				// re-enables it in menu mode.
				if (s.toString().length() > 0)
					bsend.setEnabled(true);
				else
					bsend.setEnabled(false);

				managerSendButton();
			}
		});

		etSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		etSend.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});

	}

	/**
	 * When UserPolicy restricts sending, rebinds the photo, secret-message and voice controls so
	 * each of them sends the text "null" through sendMsg instead of its normal action.
	 */
	private void applyPolicy() {
		if (UserPolicy.getIns(this).isSendRestricted()) {
			((ImageView) findViewById(R.id.sendPhotoIV)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendMsg("null");
				}
			});
			((ImageView) findViewById(R.id.cryptolaliaIV)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendMsg("null");
				}
			});
			((ImageView) findViewById(R.id.cryptolaliaIV)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendMsg("null");
				}
			});
			voiceBt.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
				@Override
				public void onFinishedRecord(String audioPath, int time) {
					sendMsg("null");
				}
			});
		}
	}

	/**
	 * Replaces the adapter's list with a history page and scrolls to getCount() - 1. The header is
	 * hidden for an empty page, and the room's unread count is cleared last. If data is null,
	 * data.size() throws, the exception is only logged, and the unread count is left as it was.
	 */
	private void initCache(ArrayList<GroupChatEntity> data) {
		try {
			adapter.setList(data);
			adapter.notifyDataSetChanged();


			lvMain.setSelection(adapter.getCount() - 1);
			if (data.size() == 0) {
				headerView.setVisibility(View.GONE);
			}

			ChatManager.getIns().clearRoomUnread(curUserId);
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	private void initData() {
		LogUtil.w("gr", roomid + "---" + nickName);

		// curUserId, ChatManager's room id and group name all take this room, so later sends and
		// reloads through ChatManager.getRoomId() target it.
		curUserId = roomid;

		ChatManager.getIns().setGroupName(nickName);

		ChatManager.getIns().setRoomId(roomid);

		setTitleContent(nickName);

		// A recording of zero or less reports too short and sends nothing; otherwise the voice
		// file goes to the room with its duration and sendMsgFlag.
		voiceBt.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {

			@Override
			public void onFinishedRecord(String audioPath, int time) {
				Log.d("aupath", audioPath + "----" + time);
				time_tv.setText("按下讲话");
				if (time <= 0) {
					ToastUtil.show("录音时间太短");
				} else {
					try {
						GroupChatManager.getIns().sendVoiceMsg(ChatManager.getIns().getRoomId(), time, audioPath, sendMsgFlag);
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			}
		});

		voiceBt.setOnIngRecordListener(new RecordButton.OnIngRecordListener() {

			@Override
			public void onInggRecord(String tiems) {
				time_tv.setText(tiems);

			}
		});

		voiceBt.setUpdateTimeListener(new RecordButton.updateTvTimeListener() {

			@Override
			public void updateTime() {
				time_tv.setText("按下讲话");

			}
		});

		// Clears the static flag before clicking, so one request opens the gift view once.
		if (openGift) {
			openGift = false;
			findViewById(R.id.gvGiftMore).performClick();
		}

		// The waiting dialog is closed by chathandler on RETOK or ERROR, so each path of the
		// worker below sends one of them.
		LoadingDialog.showWaittingDialog(sInstance);
		ExecutorManager2.getIns().getChatTreadExecutor()
				.execute(new Runnable() {

					@Override
					public void run() {
						try {
							// adapter.curPage is read on the executor thread, while the returned
							// list is applied to the adapter only on the main thread through
							// chathandler.
							ArrayList<GroupChatEntity> data = GroupChatManager.getIns()
									.getHistory(curUserId, adapter.curPage);
							Message msg = new Message();
							msg.what = RETOK;
							msg.obj = data;
							chathandler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
							Message msg = new Message();
							msg.what = ERROR;
							chathandler.sendMessage(msg);
						}

					}
				});
		getUserInfo();
	}

	/**
	 * Asks the server for this user's status in the room and maps the reply onto sendMsgFlag.
	 * Checks run in the order "1", "2", "0" on substring, so a reply containing both 1 and 2
	 * yields 1. An empty reply or a failure leaves the flag unchanged.
	 */
	private void getUserInfo() {
		SmackManager.getInstance().checkUserStatus(roomid,DataManager.getInstance(sInstance).getImNo(), new Callback<String>() {

			@Override
			public boolean fail(String code, String message) {
				return false;
			}

			@Override
			public void successful(String code, String response) {
				LogUtil.w("room2",response);
				if(!TextUtils.isEmpty(response))
				{
					if(response.contains("1"))
					{
						sendMsgFlag = 1;
					}
					else if(response.contains("2"))
					{
						sendMsgFlag = 2;
					}else if (response.contains("0"))
					{
						sendMsgFlag = 0;
					}
				}
			}
		});
	}

	/**
	 * Parses the room's member list and, for each member, saves a GroupMemberModel from the local
	 * user record, or starts a download scoped to the room when no local record exists.
	 */
	private void loadGroupMember() {
		SmackManager.getInstance().getRoomMeberByRoomId(roomid, new Callback<String>() {

			@Override
			public boolean fail(String code, String message) {
				return false;
			}

			@Override
			public void successful(String code, String response) {
				LogUtil.w("room", response);
				Gson gson = new Gson();
				if (!TextUtils.isEmpty(response)) {
					List<MemberModel> data = gson.fromJson(response,
							new TypeToken<List<MemberModel>>() {
							}.getType());
					if (data != null && data.size() > 0) {
						for (int i = 0; i < data.size(); i++) {
							String memberId = ChatCommon.getUserIdByJid(data.get(i).getJid());
							User member = UserInfoDAO.getUserInfoByUid(memberId);
							if (member == null) {
								// 本地没有该成员信息时从服务器下载
								UserInfoDAO.downloadUserInfoByRoom(memberId, roomid);
							} else {
								GroupMemberModel model = new GroupMemberModel();
								model.setUser_name(member.getName());
								model.setUser_id("" + member.getUser_id());
								model.setUser_pic(member.getPic());
								model.setRoomid(roomid);
								GroupUserDao.saveUser(model);
							}
							if (memberId.equals(DataManager.getInstance(sInstance).getImNo())) {
							}
						}
					}
				}
			}
		});
	}

	private void parseCacheData() {
		if (!TextUtils.isEmpty("")) {
			List<GroupChatEntity> data = new Gson().fromJson("",
					new TypeToken<List<GroupChatEntity>>() {
					}.getType());
			initCache((ArrayList<GroupChatEntity>) data);
		}
	}

	/**
	 * Resets the allowance to 10 whenever the stored yyyy-MM key differs from the current month,
	 * e.g. on the first call in a new month, then loads miyuLeft and shows it. The default of 10
	 * also applies when the key was never written.
	 */
	private void refreshMiyu() {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
			String mDate = BaseApplication.getInstance().getSetting()
					.getString("cryptolaliaYearMonth", "");
			String cDate = formatter.format(new Date());

			if (!cDate.equals(mDate)) {
				BaseApplication.getInstance().getSetting().edit()
						.putString("cryptolaliaYearMonth", cDate).commit();
				BaseApplication.getInstance().getSetting().edit()
						.putInt("miyuLeft", 10).commit();
			}

			miyuLeft = BaseApplication.getInstance().getSetting()
					.getInt("miyuLeft", 10);

			cryptolaliaNumTv.setText(miyuLeft + "");

	}

	/**
	 * Created without a Looper argument during activity construction, so it is bound to the main
	 * thread; messages from executor threads are therefore handled on the UI thread.
	 */
	private Handler chathandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ERROR:
				LoadingDialog.closeWaittingDialog();
				break;
			case RETOK:
				LoadingDialog.closeWaittingDialog();
				try {
					if (msg.obj != null) {
						ArrayList<GroupChatEntity> data = (ArrayList<GroupChatEntity>) msg.obj;
						initCache(data);
						if (data != null) {
							data.size();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			// Clears the picked-picture selection before sending, then sends chatlist, the same
			// list the worker put in msg.obj; the case falls through to default, which does
			// nothing.
			case UPFILE:
				LoadingDialog.closeWaittingDialog();
				Bimp.tempSelectBitmap.clear();

				uploadPic(chatlist);

			default:
				break;
			}

		};
	};

	private String tel = "";
	private boolean permission = false;

	private void initGiftMore() {
		gvGiftMore = (GifView) findViewById(R.id.gvGiftMore);
		gvGiftMore.setOnClickListener(this);
		gvGiftMore.setAsset("gift_more.gif");
		gvGiftMore.start();

	}

	/**
	 * Reads the status bar dimension id from the platform's internal resource class by reflection.
	 * Any failure returns 0, in which case the keyboard threshold applies to the raw height
	 * difference.
	 */
	public static int getStatusBarHeight(Context context) {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0, statusBarHeight = 0;
		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * 获取屏幕高度减去状态栏高度
	 */
	public static int getScreenHeight(Context caller) {

		// Subtracts getStatusBarHeight, so when the reflection lookup fails this is the full
		// display height.
		DisplayMetrics dm = caller.getResources().getDisplayMetrics();
		return dm.heightPixels - getStatusBarHeight(caller);
	}

	/**
	 * Decides the send button's mode: any text, including only spaces, means send mode.
	 */
	private boolean isSendType() {
		return etSend.getText().length() > 0;
	}

	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Only the smiley box is closed by back; an open bottom menu or voice panel does not stop the
	 * screen from finishing.
	 */
	@Override
	public void onBackPressed() {
		if (smiliesBoxIsOpen) {
			closeSmilies();
		} else {
			finishChat();
		}
	}

	/**
	 * Chooses where to return before finishing: pageType 2 opens the main page at tab 0 and closes
	 * the web view screen, a launch from a notification opens it at tab 1, and pageType 1 just
	 * finishes.
	 */
	private void finishChat() {

		if (WebViewActivity.pageType == 1) {

		} else if (WebViewActivity.pageType == 2) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("gotoPage", 0);
			startActivity(intent);
			WebViewActivity.pageType = 0;
			WebViewActivity.finishActivity();
		} else if (getIntent().getBooleanExtra("jumpInFromNotify", false)) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("gotoPage", 1);
			startActivity(intent);
		}

		finish();
	}

	/**
	 * Resets the flag, icon and panel together, then re-evaluates the send button's mode.
	 */
	private void closeSmilies() {
		smiliesBoxIsOpen = false;
		ivSmily.setImageResource(R.drawable.chat_smily_off);
		smilyView.setVisibility(View.GONE);
		managerSendButton();
	}

	/**
	 * Sends the trimmed text and clears the field only when something remains; text of spaces only
	 * shows the prompt and stays in the field.
	 */
	void sendMsg() {
		String msg = etSend.getText().toString().trim();
		if (!TextUtils.isEmpty(msg)) {

			sendMsg(msg);
			etSend.setText("");
		} else {
			TwoButtonDialog.toast("请输入消息内容 !");
		}
	}

	/**
	 * Two modes: with text the button shows the send label and background; with no text it shows
	 * the menu icon, an empty label and stays enabled, so onClick treats a tap as a menu toggle.
	 */
	private void managerSendButton() {
		if (isSendType()) {
			bsend.setBackgroundResource(R.drawable.chat_send_button);
			bsend.setText("发送");
			if (etSend.getText().length() > 0)
				bsend.setEnabled(true);
			else
				bsend.setEnabled(false);
		} else {
			bsend.setBackgroundResource(R.drawable.chat_msg_send);
			bsend.setText("");
			bsend.setEnabled(true);
		}
	}

	/**
	 * One handler serves the activity's own views and the three buttons of the photo dialog built
	 * in showPhotoDialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yuebaPhotoHideLayout:// 照片
			requestPermission(1);
			break;

		case R.id.vedio_li:
			requestPermission(3);
			break;
		case R.id.location_li:
			// 位置信息
			requestlocationMission();
			break;
		case R.id.ivCloseGiftToast:
			findViewById(R.id.rlToastGift).setVisibility(View.GONE);
			break;
		case R.id.ivMenuGiftMore:
			// ACTION_DIAL only opens the dialer with tel filled in, so no call permission is
			// needed.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + tel));
			startActivity(intent);
			chatBottonMenu.setVisibility(View.GONE);
			break;
		case R.id.bSend:
			// In send mode the text is sent; otherwise the button toggles the bottom menu.
			if (isSendType()) {
				sendMsg();
				managerSendButton();
			} else {
				if (chatBottonMenu.getVisibility() == View.GONE) {
					immSwitch(false);
					BaseApplication.getInstance();
					// The menu is shown 50 ms after hiding the keyboard, so the keyboard's layout
					// change does not hide the menu again through the global layout listener.
					BaseApplication.mainHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							chatBottonMenu.setVisibility(View.VISIBLE);
							smilyView.setVisibility(View.GONE);
							ivSmily.setImageResource(R.drawable.chat_smily_off);
							soundPlay.setVisibility(View.GONE);
							ivSound.setImageResource(R.drawable.chat_sound_off_default);
							smiliesBoxIsOpen = false;

							updateSelection(delayTimes);
						}
					}, 50);

				} else {
					chatBottonMenu.setVisibility(View.GONE);
				}
			}

			break;
		case R.id.ivSmily:
			soundPlay.setVisibility(View.GONE);
			ivSound.setImageResource(R.drawable.chat_sound_off_default);
			etSend.setVisibility(View.VISIBLE);
			chatBottonMenu.setVisibility(View.GONE);

			// Opening hides the keyboard and shows the box after 100 ms; closing hides the box and
			// toggles the keyboard back, then scrolls after 300 ms.
			smiliesBoxIsOpen = !smiliesBoxIsOpen;
			if (smiliesBoxIsOpen) {
				immSwitch(false);
				BaseApplication.getInstance();
				BaseApplication.mainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						ivSmily.setImageResource(R.drawable.chat_smily_on);
						smilyView.setVisibility(View.VISIBLE);
						updateSelection(delayTimes);

					}
				}, 100);
			} else {
				ivSmily.setImageResource(R.drawable.chat_smily_off);
				smilyView.setVisibility(View.GONE);

				immSwitch(true);
				updateSelection(delayTime);
			}
			managerSendButton();
			break;



		case R.id.chatMenuBt:
			if (chatBottonMenu.getVisibility() == View.GONE) {
				// Refreshes the secret-message counter before the menu becomes visible, so it
				// shows the current month's allowance.
				refreshMiyu();
				chatBottonMenu.setVisibility(View.VISIBLE);
				smilyView.setVisibility(View.GONE);
				ivSmily.setImageResource(R.drawable.chat_smily_off);
				smiliesBoxIsOpen = false;
				immSwitch(false);
			} else {
				chatBottonMenu.setVisibility(View.GONE);
			}

			break;
		case R.id.ivSound:
			initPermission();
			break;
		case R.id.cryptolaliaIV:
			// VIP users skip the allowance; others see the open-membership dialog once miyuLeft is
			// 0 or less and otherwise go on to the photo dialog.
			if ((UserCenter.getIns().getVIP())) {
				showPhotoDialog();
				chatBottonMenu.setVisibility(View.GONE);
				// sendpictureType is static and is only read when a picture goes out, in
				// onPicUploaded or task. Changing it in between changes how a pending upload is
				// sent.
				sendpictureType = 1;
			} else {
				refreshMiyu();

				if (miyuLeft <= 0) {

					final TwoButtonDialog dialog = new TwoButtonDialog(this);
					dialog.setMessage("密语仅限VIP会员使用，是否开通？");
					dialog.setLeftButtonText("了解密语");
					dialog.setRightButtonText("开通会员");
					dialog.setLeftButtonListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					dialog.setRightButtonListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					dialog.show();
				}else{
					showPhotoDialog();
					chatBottonMenu.setVisibility(View.GONE);
					sendpictureType = 1;

				}
			}


			break;
			case R.id.cameraBt:


				 // Reached from the photo dialog built in showPhotoDialog.
				 DebugLog.logDebug("相机拍照路径:1" + sendPhotoUrl);
				
				
				 Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				 if
				 (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				 {
				 // The photo is written to a yyyyMMddHHmmss.jpg under the external dianshangbao
				 // folder, and that path is kept in sendPhotoUrl for onActivityResult.
				 String path =
				 Environment.getExternalStorageDirectory().toString() +
				 "/dianshangbao/"; // 外存sd卡存放路径
				 String stampDate = new SimpleDateFormat(
				 "yyyyMMddHHmmss").format(new Date()) + ".jpg";
				 sendPhotoUrl = path + stampDate;
				 DebugLog.logDebug("相机拍照路径:" + sendPhotoUrl);
				 File fPath = new File(path);
				 if (!fPath.exists()) {
				 fPath.mkdirs();
				 }
				 File file = new File(path, stampDate);// 通过路径实例化文件
				 path = path + stampDate;
				 // 照相
				 cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				 cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				 startActivityForResult(cameraIntent, GET_IMAGE_VIA_CAMERA);
			
				 } else {
				 TwoButtonDialog.toast("SD卡不可用！");
				 }
				
				 // dialog is the field set by showPhotoDialog; these three buttons exist only
				 // inside it, so it is set whenever these cases run.
				 dialog.dismiss();

					if (sendpictureType == 1) {
					}

				break;
			case R.id.localBt:

				 // Opened without a request code, so no onActivityResult follows; pictureUpdate,
				 // the PhotoManage callback, reads picked items from Bimp.tempSelectBitmap.
				 Intent albumIntent = new Intent(sInstance,AlbumActivity.class);
				 startActivity(albumIntent);
				 dialog.dismiss();

				break;
			case R.id.cancelBt:


				 dialog.dismiss();


			break;

		default:
			break;
		}

	}

	public void playGiftAnimation(ArrayList<String> gifts, int type) {
		ivGiftShow.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onLongClick(View arg0) {
		return false;
	}

	/**
	 * Falls back to ChatManager's current user id while userInfo is null.
	 */
	private String sendGiftUserId() {
		return (userInfo == null ? ChatManager.getIns().getCurUserId() : userInfo.getUser_id()) + "";
	}

	@Override
	public void sendGiftMsg(String content) {
		// Goes through ChatManager.sendMessage to the current user id with toService false, not
		// through the room send used for text.
		etSend.setText(content);
		sendMsg(content, false);
		etSend.setText("");
	}

	@Override
	protected  void titleBtnBack(){
		// Unlike the back key, this finishes directly without the routing in finishChat.
		DataListManager.getIns().notifyPUpdate("msg");
		finish();
	}

	@Override
	public void hideGiftView() {

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Chat notifications are suppressed while this screen is in front and re-enabled in
		// onPause.
		ChatManager.getIns().disableNotify();
		ChatManager.getIns().refreshInviteUnlocked();
		sInstance = this;
	}

	@Override
	public void onPause() {
		super.onPause();
		ChatManager.getIns().enableNotify();
	}

	@Override
	protected void onDestroy() {
		// Unregisters from the managers and clears pending handler messages before fields are
		// nulled, so later history results are dropped. Exceptions are logged so super.onDestroy
		// still runs.
		try {
			ExtSmiliesDownloader.removeListener(this);
			ChatManager.getIns().removeMsgComingWatcher(this);
			ChatManager.getIns().removePicMessageWatcher(this);
			VoicePlayer.getIns().stopVoice();
			Bimp.tempSelectBitmap.clear();
			PhotoManage.getIns().removePicUpdateWatcher(this);
			NotifyManage.getIns().removeNotifyInterface(this);
			if (chathandler != null) {
				chathandler.removeCallbacksAndMessages(null);
			}
			if (smilyView != null) {
				smilyView.clearHander();
			}

			sInstance = null;
			mContext = null;
			adapter = null;

		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setContentView must come before baseInit, and mContext and sInstance must be set before
		// it, because initWidgets looks up views and uses both fields.
		setContentView(R.layout.activity_group_chat);
		Res.init(BaseApplication.getContext());
		PhotoManage.getIns().addPicUpdateWatcher(this);
		NotifyManage.getIns().addNotifyInterface(this);
		sInstance = this;
		mContext = this;

		baseInit();
	}




	// Background task to upload photo to server

	public void uploadPhoto(String imagePath) {
		// Each call starts a separate task, so two quick calls compress and send independently.
		new UploadPhotoTask().execute(new String[] { imagePath });
	}

	/**
	 * Static and read only when a picture is finally sent, in onPicUploaded or in task;
	 * choosePicture sets 0 and the secret-message path sets 1.
	 */
	public static int sendpictureType = 0;// 0发送图片，1密语
	Dialog dialog = null;

	/**
	 * Builds a fresh dialog on each call and keeps it in the dialog field, which the camera, album
	 * and cancel cases of onClick dismiss. The width is set to the full display width.
	 */
	public void showPhotoDialog() {
		dialog = new Dialog(this, R.style.more_dialog);
		View diaView = LinearLayout.inflate(this,
				R.layout.user_photo_dialog, null);
		dialog.setContentView(diaView);

		android.view.ViewGroup.LayoutParams lp = diaView
				.getLayoutParams();
		lp.width = DensityUtils.getDisplaywidthPixels();

		Button tabCameraSelBtn = (Button) diaView.findViewById(R.id.cameraBt);
		Button tabLocalSelBtn = (Button) diaView.findViewById(R.id.localBt);
		Button tabCancelSelBtn = (Button) diaView.findViewById(R.id.cancelBt);

		tabCameraSelBtn.setOnClickListener(this);
		tabLocalSelBtn.setOnClickListener(this);
		tabCancelSelBtn.setOnClickListener(this);
		dialog.show();

	}

	private void sendVideo() {
		LoadingDialog.showWaittingDialog(sInstance);
		// Starts recording for request code 110; onActivityResult sends the returned path as a
		// group video.
		showForResult(sInstance, RecordVideoActivity.class, null, 110, true);
	}


	private void selectCryptolalia() {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

		// initData uses the roomid and nickName fields, so they are re-read from the new
		// intent's extras first.
		readExtras();
		initData();
	}

	/** Reads the room's extras of the current intent into the fields. */
	private void readExtras() {
		Bundle bundle = new Bundle();
		try {
			// With no extras, getExtras returns null and the next line throws; it is only logged,
			// and nickName and roomid keep their previous values.
			bundle = getIntent().getExtras();
			nickName = bundle.getString("nickName");
			roomid = bundle.getString("roomid");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed to onBackPressed, with its smilies check and finishChat
		// routing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			DataListManager.getIns().notifyPUpdate("msg");
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStart() {
		// The group name is fetched each time the screen becomes visible, so the title follows any
		// rename.
		super.onStart();
		ChatManager.getIns().checkConnection(false);
		getGroupInfo();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; cancelled or failed results are ignored for every request
		// code.
		if (-1 == resultCode) {
			switch (requestCode) {
			case 110:
				String path = data.getStringExtra("path");
				if (!TextUtils.isEmpty(path)) {
					GroupChatManager.getIns().sendGroupVideo(ChatManager.getIns()
							.getRoomId(), path,sendMsgFlag);
				}
				break;
			case 10:
				String locationStr = data.getStringExtra("result");
				LogUtil.w("location", locationStr);
				// A non-empty location string is sent as a room text message with type 4, and the
				// list jumps to its end.
				if (!TextUtils.isEmpty(locationStr)) {
					GroupChatManager.getIns().sendTextMsg(
							ChatManager.getIns().getRoomId(), locationStr,
							sendMsgFlag, 4);
					// Resetting noMoreData precedes the scroll, as in the other send paths.
					adapter.noMoreData = false;
					lvMain.setSelection(adapter.getCount());
				}
				break;

			case GET_IMAGE_VIA_SDCARD:

				try {
					ContentResolver resolver = getContentResolver();
					// 照片的原始资源
					Uri originalUri = data.getData();
					// 使用ContentProvider通过URI获取原始图片
					Bitmap photo = MediaStore.Images.Media.getBitmap(resolver,
							originalUri);

					// Resolves the gallery content URI to a file path through the DATA column,
					// because UploadPhotoTask compresses from file paths.
					Cursor cursor = this.managedQuery(originalUri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					int index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					sendPhotoUrl = cursor.getString(index);
					uploadPhoto(sendPhotoUrl);
					DebugLog.logDebug("相册图片地址:" + sendPhotoUrl);

				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case GET_IMAGE_VIA_CAMERA:
				DebugLog.logDebug("图片保存地址:" + sendPhotoUrl);
				uploadPhoto(sendPhotoUrl);

				break;

			default:

				break;
			}
		}
	}

	/**
	 * Floors the ratio and keeps its highest set bit, giving a power of two for inSampleSize.
	 * Example: 3.7 floors to 3, giving 2; 0.5 floors to 0, giving 1.
	 */
	private static int getPowerOfTwoForSampleRatio(double ratio) {
		int k = Integer.highestOneBit((int) Math.floor(ratio));
		if (k == 0)
			return 1;
		else
			return k;
	}

	/**
	 * Decodes only the bounds first to learn the size, then reopens the stream and decodes with a
	 * power-of-two sample size. Returns null when the bounds cannot be read.
	 */
	public Bitmap getThumbnail(Uri uri, int size) throws IOException {
		InputStream input = this.getContentResolver().openInputStream(uri);

		BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
		onlyBoundsOptions.inJustDecodeBounds = true;
		onlyBoundsOptions.inDither = true;// optional
		onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
		BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
		input.close();
		if ((onlyBoundsOptions.outWidth == -1)
				|| (onlyBoundsOptions.outHeight == -1))
			return null;

		int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight
				: onlyBoundsOptions.outWidth;

		// originalSize / size is integer division: with 3000 and 800 it gives 3.0, so sampling is
		// 2 and the result is about 1500 on its long side.
		double ratio = (originalSize > size) ? (originalSize / size) : 1.0;

		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
		bitmapOptions.inDither = true;// optional
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
		input = this.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
		input.close();
		return bitmap;
	}

	@Override
	public void onLongClick(View v, String path) {
		// Long press on a smiley previews that gif from a file path; showPreviewPop does the same
		// from a URL.
		pop = new GifPreviewPop(this);
		pop.setGifFile(path);
		pop.showAtLocation(this, v);
	}

	@Override
	public void onMsgPicdeal() {
		// Reloads the current page synchronously on the calling thread, unlike onNewMsgComing,
		// which reloads on the chat executor.
		adapter.setList(GroupChatManager.getIns().getHistory(ChatManager.getIns().getRoomId(), adapter.curPage));
		adapter.notifyDataSetChanged();
		ChatManager.getIns().clearRoomUnread(
				ChatManager.getIns().getRoomId());
	}

	@Override
	public void onExtSmilyClick(String packName, String name) {
		// Under a send restriction the smiley's name goes out as plain text instead of the smiley
		// message.
		if (UserPolicy.getIns(this).isSendRestricted()) {
			sendMsg(name);
		} else{

			ChatEntity entity = ChatManager.getIns().sendExtSmilyMsg(packName, name);
			ChatManager.getIns().uploadMsgFile(entity);
		}
	}

	@Override
	public void onSmilyClick(String text) {
		if (!TextUtils.isEmpty(text)) {
			// A text containing ".gif" is sent at once as type 7; any other code is appended to
			// the input, where the TextWatcher turns it into an image.
			boolean iscontain = text.indexOf(".gif") > -1 ? true : false;

			if (iscontain) {

				GroupChatManager.getIns().sendTextMsg(
						ChatManager.getIns().getRoomId(), text, sendMsgFlag,
						7);
				adapter.noMoreData = false;
				lvMain.setSelection(adapter.getCount());
			} else {
				etSend.setText(etSend.getText().toString() + text);
				etSend.setSelection(etSend.getText().toString().length());
			}
		}
	}

	@Override
	public void onDeleteSmily() {
		String str = etSend.getText().toString();
		// Deletes from the last '[' through the last ']'; for "hi[smile]" this leaves "hi".
		// Nothing changes unless both brackets are present.
		int startIndex = str.lastIndexOf('[');
		int endIndex = str.lastIndexOf(']');
		if (-1 != startIndex && -1 != endIndex) {
			str = str.substring(0, startIndex) + str.substring(endIndex + 1);
			etSend.setText(str);
			etSend.setSelection(etSend.getText().toString().length());
		}
	}

	@Override
	public void run() {
		// The smiley panel is refreshed only after initWidgets has found it.
		if (smilyView != null)
			smilyView.refresh();
	}

	@Override
	public void onNewMsgComing() {
		// Runs the reload on the chat executor and hands the list to chathandler, which applies it
		// and closes any waiting dialog.
		ExecutorManager2.getIns().getChatTreadExecutor()
				.execute(new Runnable() {

					@Override
					public void run() {
						ArrayList<GroupChatEntity> data = GroupChatManager.getIns().getHistory(
								ChatManager.getIns().getRoomId(), adapter.curPage);
						Message msg = new Message();
						msg.what = RETOK;
						msg.obj = data;
						chathandler.sendMessage(msg);

					}
				});

	}

	@Override
	public void onUnreadUpdate() {

	}

	@Override
	public void NotifyInterface() {
		// A notification sent through NotifyManage closes this screen.
		finish();
	}

	@Override
	public void showPreviewPop(String address, View view) {
		pop = new GifPreviewPop(this);
		pop.setGifUrl(address);
		pop.showAtLocation(this, view);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every touch first. While a secret letter is shown, all events are
		// consumed and a release or cancel closes it; otherwise, with a preview pop open, a
		// release schedules its dismissal after 1.5 s and the event is still dispatched.
		mGestureDetector.onTouchEvent(ev);
		if (SecretLetter.getIns().inShow()) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				SecretLetter.getIns().closeSecretLetter();
				break;
			}
			return true;
		} else if (pop != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				BaseApplication.getInstance();
				BaseApplication.mainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pop.dismiss();
					}
				}, 1500);
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Main-thread handler that paces task; created at construction, like chathandler.
	 */
	private Handler handler = new Handler();
	private List<String> uploadFile = null;
	private List<ChatPicModel> fileurl = null;
	/**
	 * Index of the next picture in fileurl to send; task resets it to 0 when a batch ends.
	 */
	private int pos = 0;

	// 每隔1.5秒发送一张图片，直到列表发送完毕
	private Runnable task = new Runnable() {
		@Override
		public void run() {

			// Reposts itself before sending, so pictures go out 1.5 s apart. With three pictures
			// they are sent at 0, 1.5 and 3 s; after the third, pos reaches 3, the list is cleared
			// and the already posted run is removed.
			if (fileurl != null && fileurl.size() > 0 && pos < fileurl.size()) {
				handler.postDelayed(this, 1500);
				try {
					DebugLog.logDebug("去发，图片啦--" + fileurl.get(pos));
					// sendpictureType is read for each picture, so one batch can mix modes if it
					// changes mid-way.
					if (sendpictureType == 1) {
						ChatManager.getIns().uploadMsgFile(ChatManager.getIns().sendSecretMsg(ChatManager.getIns().getRoomId(), fileurl.get(pos).getImgurl()));
					} else {
						GroupChatManager.getIns().sendChatPicture(ChatManager.getIns().getRoomId(), fileurl.get(pos).getFileurl(),fileurl.get(pos).getImgurl(), sendMsgFlag);
					}
					pos++;
					if (pos >= fileurl.size()) {
						pos = 0;
						fileurl.clear();
						LogUtil.w("chat_pos", pos + "---");
						handler.removeCallbacks(this);
					}
				} catch (Exception e) {

					// Any exception drops all remaining pictures of this batch, not just the
					// current one.
					pos = 0;
					fileurl.clear();
					LogUtil.w("chat_pos", pos + "---");
					handler.removeCallbacks(this);
					e.printStackTrace();
				}
			}else{
				handler.removeCallbacks(this);
			}

		}
	};

	/**
	 * While a batch is still sending (pos inside fileurl), new pictures are appended and the
	 * running task sends them too. Otherwise the list is adopted as the new batch and task starts
	 * at once.
	 */
	private void uploadPic(List<ChatPicModel> filepath) {

		if (filepath != null && filepath.size() > 0) {
			// A second batch while one is still sending is appended to it.
			if (fileurl != null && pos < fileurl.size() && fileurl != filepath) {
				fileurl.addAll(filepath);
			} else {
				pos = 0;
				this.fileurl = filepath;
				handler.post(task);
			}

		}

	}

	/**
	 * Written by the pictureUpdate worker and read by chathandler on UPFILE.
	 */
	private List<ChatPicModel> chatlist = null;

	@Override
	public void pictureUpdate() {
		try {
			// Does nothing when no pictures are picked; otherwise shows the waiting dialog, which
			// chathandler closes on UPFILE or ERROR.
			if (Bimp.tempSelectBitmap != null
					&& Bimp.tempSelectBitmap.size() > 0) {
				LoadingDialog.showWaittingDialog(sInstance);
				ExecutorManager2.getIns().getExecutorService()
						.execute(new Runnable() {

							@Override
							public void run() {
								try {
									chatlist = new ArrayList<ChatPicModel>();
									List<ImageItem> temp = Bimp.tempSelectBitmap;
									for (int i = 0; i < temp.size(); i++) {
										// fileDeal returns null on failure, and such entries
										// are skipped. Exceptions here are swallowed, and
										// whatever was built so far is still posted.
										ChatPicModel picModel = fileDeal(temp.get(i));
										if (picModel != null) {
											chatlist.add(picModel);
										}
									}
								} catch (Exception e) {
								}

								try {

									Message msg = new Message();
									msg.what = UPFILE;
									msg.obj = chatlist;
									chathandler.sendMessage(msg);

								} catch (Exception e) {
									e.printStackTrace();
									Message msg = new Message();
									msg.what = ERROR;
									chathandler.sendMessage(msg);
								}

							}
						});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拍照，相册处理
	 * 
	 * @param imgs
	 *            原图
	 * @return ChatPicModel
	 */
	private ChatPicModel fileDeal(ImageItem imgs) {

		// Same two-file scheme as prepareChatPic: imgurl is the hashed .jpg copy and fileurl the
		// extensionless copy, both compressed with comsize. A failing createNewFile is only
		// logged, but any other exception returns null, which pictureUpdate skips.
		ChatPicModel chatPicModel = null;

		try {
			chatPicModel = new ChatPicModel();
			String img = imgs.getImagePath();

			String dir = Environment.getExternalStorageDirectory()
					+ "/dianshangbao/chatfile/";
			File dirs = new File(dir);
			if (!dirs.exists()) {
				dirs.mkdirs();
			}
			String timestamp = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date());
			File thumimgfile = new File(dir + Md5Util.md5(img) + timestamp
					+ ".jpg");
			File fileimgfile = new File(dir + Md5Util.md5(img + timestamp));

			try {
				thumimgfile.createNewFile();
				fileimgfile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Md5Util.compressImageNew(img, thumimgfile.getAbsolutePath(),
					comsize);
			Md5Util.compressImageNew(img, fileimgfile.getAbsolutePath(),
					comsize);
			chatPicModel.setImgurl(dir + "/" + thumimgfile.getName());
			chatPicModel.setFileurl(dir + "/" + fileimgfile.getName());
			return chatPicModel;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Writes one compressed .jpg into the thumbnail folder, named from the path hash plus a
	 * second-resolution timestamp, and returns it even if createNewFile failed.
	 */
	private File getFile(String img) {
		String dir = Environment.getExternalStorageDirectory()
				+ "/dianshangbao/thumbnail/";
		File dirs = new File(dir);
		if (!dirs.exists()) {
			dirs.mkdirs();
		}
		String timestamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		File file = new File(dir + Md5Util.md5(img) + timestamp + ".jpg");
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Md5Util.compressImageNew(img, file.getAbsolutePath(), comsize);
		return file;
	}

	private void getGroupInfo() {
		// Replaces nickName, ChatManager's group name and the title with the first returned room's
		// natural name; an empty reply or list leaves them unchanged.
		SmackManager.getInstance().getMyRoomList("name", roomid,
				new Callback<String>() {

					@Override
					public boolean fail(String code, String message) {
						return false;
					}

					@Override
					public void successful(String code, String response) {
						LogUtil.w("room2", response);
						Gson gson = new Gson();
						if (!TextUtils.isEmpty(response)) {
							List<RoomModel> data = gson.fromJson(response,
									new TypeToken<List<RoomModel>>() {
									}.getType());

							if (data != null && data.size() > 0) {
								nickName = data.get(0).getNaturalName();
								ChatManager.getIns().setGroupName(nickName);
								setTitleContent(nickName);
							}

						}
					}
				});
	}

	private void initPermission() {
		// The voice panel toggles only after audio and storage permissions are granted; denial
		// shows a tip and leaves the panel as it is.
		setPermissions(new String[] { Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE }, new BaseActivity.PermissionListener() {
                    @Override
                    public void permissionDenied() {
						permission = false;
						showNoPermissionTip("缺少权限", "该功能需要内存卡、照相机等相关的权限，使用该功能请重新授权", false, "");
					}

                    @Override
                    public void permissionGranted() {
						permission = true;
						onCreateAfterRequestPermission();
					}
				});
	}

	private void onCreateAfterRequestPermission() {
		// Toggles the voice panel: opening it hides the keyboard, smiley box and bottom menu;
		// either way the list scrolls to its end after 50 ms.
		immSwitch(false);

		if (soundPlay.getVisibility() == View.GONE) {
			soundPlay.setVisibility(View.VISIBLE);
			ivSound.setImageResource(R.drawable.chat_sound_pressed);

			closeSmilies();
			chatBottonMenu.setVisibility(View.GONE);
			smilyView.setVisibility(View.GONE);
			ivSmily.setImageResource(R.drawable.chat_smily_off);
		} else {
			soundPlay.setVisibility(View.GONE);
			ivSound.setImageResource(R.drawable.chat_sound_off_default);
		}
		updateSelection(delayTimes);
	}

	private void requestlocationMission(){
		// Location picking opens only with both location permissions; its result returns to
		// onActivityResult under code 10.
		setPermissions(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionListener() {
			@Override
			public void permissionDenied() {
				permission = false;
				showNoPermissionTip("缺少权限", "该功能需要获取位置权限", false, "");
			}

			@Override
			public void permissionGranted() {
				permission = true;
				showForResult(sInstance, GdLocationActivity.class, null, 10, true);
			}
		});
	}


	private void requestPermission(final int type) {
		// One permission set covers both actions: type 1 opens the photo dialog, type 3 starts
		// video recording, and type 2 does nothing.
		setPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new PermissionListener() {
			@Override
			public void permissionDenied() {
				permission = false;
				showNoPermissionTip("缺少权限", "该功能需要内存卡、照相机、麦克风等相关的权限，使用该功能请重新授权", false, "");
			}

			@Override
			public void permissionGranted() {
				permission = true;
				switch (type) {
				case 1:
					choosePicture();
					break;
				case 2:
					break;
				case 3:
					sendVideo();
					break;
				}
			}
		});
	}

	private void choosePicture() {
		showPhotoDialog();
		chatBottonMenu.setVisibility(View.GONE);
		// Marks the pending pictures as normal ones; read later when they are sent.
		sendpictureType = 0;
	}

	private void sendMsg(String msg) {
		// 去发送消息
		if (TextUtils.isEmpty(ChatManager.getIns().getRoomId()) || ChatManager.getIns().getRoomId().equals("0"))
			return;

		if (!NetworkUtil.isConnect(sInstance)) {
			ToastUtil.show("暂无网络");
		} else {
			// Room text is sent with type 1 and sendMsgFlag; without network only a toast appears,
			// and sendMsg() has already cleared the input either way.
			GroupChatManager.getIns().sendTextMsg(
					ChatManager.getIns().getRoomId(), msg, sendMsgFlag,
					1);
			adapter.noMoreData = false;
			lvMain.setSelection(adapter.getCount());
		}

	}

	private void sendMsg(String content, boolean toService) {
		DebugLog.logDebug("发送表情" + content);
		// Sends to ChatManager's current user id rather than the room, used for gift messages.
		ChatManager.getIns().sendMessage(ChatManager.getIns().getCurUserId(),
				content, toService);
		adapter.noMoreData = false;
		lvMain.setSelection(adapter.getCount());
	}

}
