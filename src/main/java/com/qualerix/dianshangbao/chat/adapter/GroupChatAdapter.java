/*
 * Adapts a group chat room's messages into list rows, putting each message on the local user's
 * side or the other members' side by comparing its sender with the logged-in IM number. Each row
 * is drawn according to its numeric message type and send state. When the first row is bound, the
 * next history page loads on a background executor, and the results go to a LoadMoreListener.
 * Clicks, long clicks and touches recover the GroupChatEntity stored in a view's tag and then
 * retry, replay, browse, copy or delete it. The row list, the paging counters and two speaker
 * animations shared by all rows are held as adapter state.
 */
package com.qualerix.dianshangbao.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.GroupChatActivity;
import com.qualerix.dianshangbao.chat.VideoPreviewActivity;
import com.qualerix.dianshangbao.chat.chattools.CustomTag;
import com.qualerix.dianshangbao.chat.chattools.SmileyParser;
import com.qualerix.dianshangbao.chat.group.manage.GroupChatManager;
import com.qualerix.dianshangbao.chat.group.model.GroupChatEntity;
import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.chat.manage.ChatVideoAsysncTask;
import com.qualerix.dianshangbao.chat.model.ChatEntity;
import com.qualerix.dianshangbao.chat.model.ImageSize;
import com.qualerix.dianshangbao.chat.model.MessageDealModel;
import com.qualerix.dianshangbao.chat.tools.SmileTools;
import com.qualerix.dianshangbao.map.activity.GdShowLocationActivity;
import com.qualerix.dianshangbao.map.model.LocationMsgModel;
import com.qualerix.dianshangbao.oawork.PicBrowseActivity;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.GifView;
import com.qualerix.weidiget.HeadImgWeight;
import com.qualerix.weidiget.MessageListDialog;
import com.qualerix.weidiget.TwoButtonDialog;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AssetUtils;
import unnamed.BitmapSampler;
import unnamed.DebugLog;
import unnamed.ExecutorManager2;
import unnamed.ImageCacheUtil;
import unnamed.ImageSizeUtils;
import unnamed.LogUtil;
import unnamed.Md5Util;
import unnamed.VoicePlayer;
import unnamed.WaitingDialogUtil;

/**
 * One adapter instance is the click, long-click and touch listener for the subviews of every row,
 * so each handler works out which message it is on from the tag of the view it receives, not from
 * a row position.
 */
public class GroupChatAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener,
		View.OnTouchListener {

	/**
	 * Count of history pages requested so far. getView increments it before each load, so the
	 * first load asks for page 1, and onTouch reloads the list with the current value.
	 */
	public int curPage = 0;
	/**
	 * Set on the worker thread once a load returns fewer rows than page times 12. After that,
	 * reaching row 0 starts no further loads.
	 */
	public boolean noMoreData = false;
	/**
	 * Guards against a second history load while one is in flight. It is set in getView and
	 * cleared only through chathandler, after the worker finishes.
	 */
	private boolean loading = false;
	
	/**
	 * Its callbacks are invoked from the executor thread inside getView's load runnable, not from
	 * the thread that binds rows.
	 */
	private LoadMoreListener listenner;
	/**
	 * What codes for chathandler. RETOK carries the picture message list built by picDeal, and
	 * ERROR only closes the waiting dialog.
	 */
	private final static int RETOK = 1;
	private final static int ERROR = -1;
	/**
	 * Backing rows that getView indexes by position. setList and onTouch replace the reference
	 * itself, so any outside reference obtained from getList can go stale.
	 */
	private ArrayList<GroupChatEntity> list = new ArrayList<GroupChatEntity>();
	private GroupChatActivity activity;
	private LayoutInflater inflater;
	private SimpleDateFormat dateFormat2 = new SimpleDateFormat(
			"yyyy-MM-dd  HH:mm:ss E");

	/**
	 * Reused by getMes, which clears and refills this same list object for every long-click
	 * dialog.
	 */
	private List<MessageDealModel> chatList = new ArrayList<MessageDealModel>();// 长按消息处理
	/**
	 * Each entry is "label|operation". getMes splits on '|', shows the label, and hands the
	 * operation string to doConfirm. chatArr adds the resend choice that workArr leaves out.
	 */
	private String[] chatArr = { "删除|del", "复制|copy", "重新发送|send", };
	private String[] workArr = { "删除|del", "复制|copy", };
	private ImageView img;
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that
	 * constructs the adapter. Both the picture lookup result and the reset of the loading flag are
	 * routed through it.
	 */
	private Handler chathandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RETOK:
				WaitingDialogUtil.closeWaittingDialog();
				// This local shadows the adapter's row list; it holds every picture message of the
				// room returned by picDeal's query.
				ArrayList<GroupChatEntity> list = (ArrayList<GroupChatEntity>) msg.obj;// 获取图片的消息列表
				List<String> chatpic = new ArrayList<String>();
				String path = msg.getData().getString("path");
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						// Only type 2 messages whose state is neither 103 nor 105 are offered to
						// the browser, since those two states are the ones drawn with a loading
						// bar or a load-failed icon.
						if (list.get(i).getMsgType() == 2
								&& list.get(i).getSendState() != 103
								&& list.get(i).getSendState() != 105) {
							chatpic.add(list.get(i).getLocalFile());
						}
					}
					if (chatpic.size() > 0) {
						for (int j = 0; j < chatpic.size(); j++) {
							// The tapped path's index in the filtered list becomes the browser's
							// starting page. For example, paths a, b, c with b tapped launch at
							// index 1 with "a,b,c". If the tapped path was filtered out, nothing
							// launches, but the dialog is still closed.
							if (chatpic.get(j).equals(path)) {
								PicBrowseActivity.launch(activity, j,
										Md5Util.join(",", (String[]) chatpic.toArray(new String[0])),1);
								break;
							}
						}
					}

				}

				break;
			case ERROR:
				WaitingDialogUtil.closeWaittingDialog();
				break;
			}
		}
	};

	/**
	 * Fetched once from the shared SmileTools instance at construction; setSmileyparser can swap
	 * it for later binds.
	 */
	private SmileyParser smileyparser = SmileTools.getIns()
			.getSmiliesParser();

	/**
	 * Single drawables shared by all rows. Starting one animates it in whichever row currently
	 * shows it, and a voice playback's completion stops both.
	 */
	AnimationDrawable audioMsgSpeakerFriend, audioMsgSpeakerMe;

	public GroupChatAdapter(GroupChatActivity activity) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		audioMsgSpeakerFriend = (AnimationDrawable) this.activity.getResources().getDrawable(
				R.drawable.chat_audio_friend_play_ani);
		audioMsgSpeakerMe = (AnimationDrawable) this.activity.getResources().getDrawable(
				R.drawable.chat_audio_me_play_ani);
	}

	/**
	 * Appends to the end, which is the bottom of the chat, and redraws at once.
	 */
	public void addItem(GroupChatEntity item) {
		this.list.add(item);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Guards against setList having stored null.
		return list != null ? list.size() : 0;
	}

	/**
	 * Rows are not exposed through getItem or getItemId; callers reach messages through getList.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public ArrayList<GroupChatEntity> getList() {
		return list;
	}

	/**
	 * Binding first hides or resets every optional subview, because a recycled row keeps the
	 * previous message's state. It then shows only the pieces that the message type, sender and
	 * send state call for.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reaching the first row starts loading the next history page, unless an earlier load
		// already returned fewer rows than asked for, or a load is still running.
		if(position == 0 && !noMoreData && !loading){
			// The page number and the row count are captured before the runnable starts, so the
			// worker uses the values that held when the load was triggered, even if the list
			// changes meanwhile.
			loading = true;
			curPage++;
			final int page = curPage;
			final int loadBegin = list.size();
			ExecutorManager2.getIns().getChatTreadExecutor().execute(new Runnable() {
				
				@Override
				public void run() {
					try {
					DebugLog.d("chat history page is :" + page);
					if(listenner!=null){
						listenner.onChatHistoryLoading();
					}
					ArrayList<GroupChatEntity> tempList = GroupChatManager.getIns().getHistory(ChatManager.getIns().getRoomId(), page);
					// The check compares the returned count with page times 12. For example, page
					// 2 needs 24 rows; a result of 20 sets noMoreData and reports isFinished as
					// true. step is the returned count minus the rows held at the start, so 24
					// returned against 12 held gives 12.
					int loadEnd = tempList.size();
					if(tempList.size() < page * 12){
						noMoreData = true;
						if(listenner!=null){
							listenner.onChatHistoryLoadFinish(tempList, loadEnd - loadBegin,true);
						}
					}else{
						if(listenner!=null){
							listenner.onChatHistoryLoadFinish(tempList, loadEnd - loadBegin, false);
						}
					}
					} finally {
						// The flag is cleared in finally, so even a failing query lets a later
						// bind of row 0 try again. curPage has already advanced by then.
						chathandler.post(new Runnable() {
							@Override
							public void run() {
								loading = false;
							}
						});
					}
				}
			});
			
		}
		ViewHolder item;
		// New rows are inflated with no parent, and every subview lookup and listener registration
		// happens only here, once per inflated view. Later binds just update tags and content.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.group_chat_list_item,
					null);
			item = new ViewHolder();
			item.friendMsgText = (TextView) convertView
					.findViewById(R.id.tvMsgFriend);
			item.myMsgText = (TextView) convertView.findViewById(R.id.tvMsgMe);
			item.friendAvatar = (HeadImgWeight) convertView
					.findViewById(R.id.ivAvatarFriend);
			item.myAvatar = (HeadImgWeight) convertView.findViewById(R.id.ivAvatarMe);

			item.myGiftIcon = (ImageView) convertView.findViewById(R.id.ivGiftMe);
			item.friendGiftIcon = (ImageView) convertView
					.findViewById(R.id.ivGiftFriend);
			item.myAudioIcon = (ImageView) convertView
					.findViewById(R.id.ivAudioMsgMe);
			item.fileUnreadIcon = (ImageView) convertView
					.findViewById(R.id.ivFileUnread);

			item.myGifSmiley = (GifView) convertView
					.findViewById(R.id.gifVIPSmilyMe);

			item.friendGifSmiley = (GifView) convertView
					.findViewById(R.id.gifVIPSmilyFriend);

			item.friendAudioIcon = (ImageView) convertView
					.findViewById(R.id.ivAudioMsgFriend);
			item.friendLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlFriend);
			item.friendMsgLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlMsgFriend);
			item.myMsgLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlMsgMe);
			item.myLayout = (RelativeLayout) convertView.findViewById(R.id.rlMe);
			item.tagText = (TextView) convertView.findViewById(R.id.tvTag);
			item.groupTipText = (TextView) convertView.findViewById(R.id.grouptip);
			item.nicknameFriend = (TextView) convertView
					.findViewById(R.id.tvNicknameFriend);

			item.mySplashGif = (ImageView) convertView.findViewById(R.id.myself_splash_gif);
			item.friendSplashGif = (ImageView) convertView.findViewById(R.id.friend__splash_gif);
			
			item.myMapLayout = (LinearLayout) convertView.findViewById(R.id.my_map_li);
			item.myLocationOne = (TextView) convertView.findViewById(R.id.my_location_one);
			item.myLocationTwo = (TextView) convertView.findViewById(R.id.my_location_two);
			item.myMapImage = (ImageView) convertView.findViewById(R.id.my_map_img);
			
			item.baiduMapImage = (ImageView) convertView.findViewById(R.id.baidu_map);
			item.friendLocationLayout = (LinearLayout) convertView.findViewById(R.id.friend_location_li);
			item.locationTitle = (TextView) convertView.findViewById(R.id.location_title);
			item.locationContent = (TextView) convertView.findViewById(R.id.location_content);
			
			
			item.friendVideoLayout = (FrameLayout) convertView.findViewById(R.id.friend_video_li);
			item.myVideoLayout = (FrameLayout) convertView.findViewById(R.id.my_video_li);
			item.friendVideoImage = (ImageView) convertView.findViewById(R.id.friend_video_img);
			item.friendVideoPlay = (ImageView) convertView.findViewById(R.id.friend_video_play);
			item.myVideoPlay = (ImageView) convertView.findViewById(R.id.my_video_play);
			item.myVideoImage = (ImageView) convertView.findViewById(R.id.my_video_img);
			item.myVideoView = (ScalableVideoView) convertView.findViewById(R.id.my_video_view);
			item.friendVideoView = (ScalableVideoView) convertView.findViewById(R.id.friend_video_view);
			item.myGifFragment = (FrameLayout)convertView.findViewById(R.id.my_gif_fragment);
			item.friendGifFragment = (FrameLayout)convertView.findViewById(R.id.friend_gif_fragment);
			
			item.friendPictureLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlPictureFriend);
			item.myPictureLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlPictureMe);
			item.friendPictureImage = (ImageView) convertView
					.findViewById(R.id.ivPictureFriend);
			item.loadFailedIcon = (ImageView) convertView
					.findViewById(R.id.ivLoadFailed);
			item.sendFailedIcon = (ImageView) convertView
					.findViewById(R.id.ivSendFailed);
			item.myPictureImage = (ImageView) convertView
					.findViewById(R.id.ivPictureMe);
			item.sendingProgress = (ProgressBar) convertView
					.findViewById(R.id.pbSending);
			item.loadingProgress = (ProgressBar) convertView
					.findViewById(R.id.pbLoading);
			item.countDownText = (TextView) convertView
					.findViewById(R.id.tvCountDown);

			// All these listeners are the adapter itself. The handlers recover the message from
			// the view's tag, which each bind below rewrites.
			item.myMsgLayout.setOnClickListener(this);
			item.friendMsgLayout.setOnClickListener(this);

			item.myMsgText.setOnClickListener(this);
			item.myMsgText.setOnLongClickListener(this);
			item.friendMsgText.setOnClickListener(this);
			item.myPictureImage.setOnClickListener(this);
			item.friendPictureImage.setOnClickListener(this);
			item.friendAvatar.setOnClickListener(this);
			item.myAvatar.setOnClickListener(this);
			item.friendMsgLayout.setOnLongClickListener(this);
			item.myMsgLayout.setOnLongClickListener(this);
			item.friendMsgText.setOnLongClickListener(this);
			item.myPictureImage.setOnLongClickListener(this);
			item.friendPictureImage.setOnLongClickListener(this);
			item.myGifSmiley.setOnClickListener(this);
			item.friendGifSmiley.setOnClickListener(this);
			
			item.myMapLayout.setOnClickListener(this);
			item.friendLocationLayout.setOnClickListener(this);
			
			item.myMapLayout.setOnLongClickListener(this);
			item.friendLocationLayout.setOnLongClickListener(this);
			
			item.myGifFragment.setOnLongClickListener(this);
			item.friendGifFragment.setOnLongClickListener(this);
			item.myVideoPlay.setOnLongClickListener(this);
			item.friendVideoPlay.setOnLongClickListener(this);
			item.myVideoImage.setOnLongClickListener(this);
			item.friendVideoImage.setOnLongClickListener(this);


			// Touch handling is registered only on the message bubbles and text views; onTouch
			// acts only on type -7 messages.
			item.myMsgLayout.setOnTouchListener(this);
			item.friendMsgLayout.setOnTouchListener(this);
			item.myMsgText.setOnTouchListener(this);
			item.friendMsgText.setOnTouchListener(this);
			convertView.setTag(item);

		} else {
			item = (ViewHolder) convertView.getTag();
		}
		GroupChatEntity chatEntity = list.get(position);
		if (chatEntity != null) {
			item.myAvatar.setTag(chatEntity);
			item.friendAvatar.setTag(chatEntity);
			item.friendMsgLayout.setTag(chatEntity);
			item.myMsgLayout.setTag(chatEntity);
			item.myMsgText.setTag(chatEntity);
			item.friendMsgText.setTag(chatEntity);

			// Everything is reset to its default before the type branches below, so nothing from
			// the previous message shown in this recycled row leaks through.
			item.friendMsgText.setVisibility(View.VISIBLE);
			item.myMsgText.setVisibility(View.VISIBLE);
			item.friendMsgLayout.setVisibility(View.GONE);
			item.countDownText.setVisibility(View.GONE);
			item.myMsgLayout.setVisibility(View.GONE);
			item.tagText.setVisibility(View.GONE);
			item.friendLayout.setVisibility(View.GONE);
			item.myLayout.setVisibility(View.GONE);
			item.fileUnreadIcon.setVisibility(View.GONE);
			item.friendPictureLayout.setVisibility(View.GONE);
			item.myPictureLayout.setVisibility(View.GONE);
			item.sendingProgress.setVisibility(View.GONE);
			item.loadingProgress.setVisibility(View.GONE);
			item.myAudioIcon.setVisibility(View.GONE);
			item.friendAudioIcon.setVisibility(View.GONE);
			item.loadFailedIcon.setVisibility(View.GONE);
			item.sendFailedIcon.setVisibility(View.GONE);

			item.myGiftIcon.setVisibility(View.GONE);
			item.friendGiftIcon.setVisibility(View.GONE);

			item.myGifSmiley.setVisibility(View.GONE);

			item.friendGifSmiley.setVisibility(View.GONE);
			item.myGifSmiley.setTag(chatEntity);
			item.myGifSmiley.setVisibility(View.GONE);
			item.friendGifSmiley.setTag(chatEntity);
			item.friendGifSmiley.setVisibility(View.GONE);
			
			item.mySplashGif.setVisibility(View.GONE);
			item.friendSplashGif.setVisibility(View.GONE);
			
			item.myMapLayout.setVisibility(View.GONE);
			item.myMapLayout.setTag(chatEntity);
			item.friendLocationLayout.setVisibility(View.GONE);
			item.friendLocationLayout.setTag(chatEntity);
			
			item.friendVideoLayout.setVisibility(View.GONE);
			item.myVideoLayout.setVisibility(View.GONE);
			item.myVideoPlay.setTag(chatEntity);
			item.friendVideoPlay.setTag(chatEntity);
			item.myVideoImage.setTag(chatEntity);
			item.friendVideoImage.setTag(chatEntity);
			// The entity is also stored under each view's own id key, because the video branch
			// later replaces the plain tag of the video image with its URL string. onLongClick
			// falls back to this keyed tag for exactly that case.
			item.myVideoImage.setTag(R.id.my_video_img, chatEntity);
			item.friendVideoImage.setTag(R.id.friend_video_img, chatEntity);
			item.myGifFragment.setTag(chatEntity);
			item.friendGifFragment.setTag(chatEntity);

			LogUtil.w("file", chatEntity.getChatfile());
			
			
			// The tag label is shown for any type here, but the audio branch hides it again.
			if (!TextUtils.isEmpty(chatEntity.getTag())) {
				item.tagText.setText(chatEntity.getTag());
				item.tagText.setVisibility(View.VISIBLE);
				LogUtil.w("tag", chatEntity.getTag());
			}
			
			//群tip消息
			if(chatEntity.getMsgType()==6){
				// Type 6 shows only the group tip line. None of the side layouts is made visible
				// for it in the branches below.
				item.groupTipText.setText(chatEntity.getMsg());
				item.groupTipText.setVisibility(View.VISIBLE);
			}else{
				item.groupTipText.setVisibility(View.GONE);
			}
				

			// States 101, 201 and 103 show both progress bars. Otherwise an unread flag shows the
			// unread icon. A 102 state adds the send-failed icon and a 105 state the load-failed
			// icon.
			if (chatEntity.getSendState() == 101
					|| chatEntity.getSendState() == 201
					|| chatEntity.getSendState() == 103) {
				item.sendingProgress.setVisibility(View.VISIBLE);
				item.loadingProgress.setVisibility(View.VISIBLE);
			} else if (chatEntity.isFileUnread()) {
				item.fileUnreadIcon.setVisibility(View.VISIBLE);
			}

			if (chatEntity.getSendState() == 102) {
				item.sendFailedIcon.setVisibility(View.VISIBLE);
			} else if (chatEntity.getSendState() == 105) {
				item.loadFailedIcon.setVisibility(View.VISIBLE);
			}

			// Picture messages never show the unread icon, and both picture views carry the entity
			// so onClick and onLongClick can find it.
			if (chatEntity.getMsgType() == 2) {
				item.fileUnreadIcon.setVisibility(View.GONE);
				item.myPictureImage.setTag(chatEntity);
				item.friendPictureImage.setTag(chatEntity);
				if (DataManager.getInstance(activity).getImNo().equals(chatEntity.getFromUser())) {
					item.myLayout.setVisibility(View.VISIBLE);
					item.myPictureLayout.setVisibility(View.VISIBLE);
					displayAvatar(item.myAvatar, chatEntity);

					if (!TextUtils.isEmpty(chatEntity.getLocalFile())) {
						// Paths that do not start with "http:" are read from disk. They are first
						// decoded at a reduced size to fit 250x300, and the view is resized to
						// that bitmap. If the decode returns null, loading falls back to
						// Glide with a placeholder. URLs go through Glide unchanged.
						// "https:" does not match here, so it is treated as a file path.
						if(!chatEntity.getLocalFile().startsWith("http:")){
							LogUtil.w("chat_pic1", chatEntity.getLocalFile());
							Bitmap bitmap = BitmapSampler.decodeSampledBitmapFromFile(chatEntity.getLocalFile(), 250, 300);
							
							if(bitmap!=null){

								item.myPictureImage.setImageBitmap(bitmap);
								
								ImageSize newSize=ImageSizeUtils.getImageSize(bitmap);
								item.myPictureImage.getLayoutParams().width = newSize.getWidth();
								item.myPictureImage.getLayoutParams().height = newSize.getHeight();
							}else{
								Glide.with(activity)
								.load(new File(chatEntity.getLocalFile()))
								.placeholder(R.drawable.chat_picture_msg_default)
								.into(item.myPictureImage);
							}
						}else{
							LogUtil.w("chat_pic2", chatEntity.getLocalFile());
							Glide.with(activity)
							.load(chatEntity.getLocalFile())
							.crossFade().into(item.myPictureImage);
						}
					}

				} else {
					item.friendLayout.setVisibility(View.VISIBLE);
					item.friendPictureLayout.setVisibility(View.VISIBLE);
					displayAvatar(item.friendAvatar, chatEntity);
					item.nicknameFriend.setText(chatEntity.getFriendNickName());
					// Others' pictures are drawn from their path only in state 104. In any other
					// state the default picture placeholder is shown instead.
					if (chatEntity.getSendState() == 104) {

						// Same path rule as the sender side: anything not starting with "http:" is
						// decoded from disk at reduced size, with Glide as the fallback.
						if(!chatEntity.getLocalFile().startsWith("http:")){
							LogUtil.w("chat_pic3", chatEntity.getLocalFile());
							Bitmap bitmap = BitmapSampler.decodeSampledBitmapFromFile(chatEntity.getLocalFile(), 250, 300);
							
							if(bitmap!=null){
								item.friendPictureImage.setImageBitmap(bitmap);
								
								ImageSize newSize=ImageSizeUtils.getImageSize(bitmap);
								item.friendPictureImage.getLayoutParams().width = newSize.getWidth();
								item.friendPictureImage.getLayoutParams().height = newSize.getHeight();
							}else{
								Glide.with(activity)
								.load(new File(chatEntity.getLocalFile()))
								.placeholder(R.drawable.chat_picture_msg_default)
								.into(item.friendPictureImage);
							}
						}else{
							LogUtil.w("chat_pic4", chatEntity.getLocalFile());
							Glide.with(activity)
							.load(chatEntity.getLocalFile())
							.crossFade().into(item.friendPictureImage);
						}

					} else {
						item.nicknameFriend.setText(chatEntity.getFriendNickName());
						item.friendPictureImage
								.setImageResource(R.drawable.chat_picture_msg_default);
					}

				}

			} else if (chatEntity.getMsgType() == 3) {
				// Audio rows clear the movement method and clickability, because a text row
				// earlier shown in this recycled view may have left LinkMovementMethod on the text
				// views.
				item.tagText.setVisibility(View.GONE);

				item.myMsgText.setMovementMethod(null);
				item.friendMsgText.setMovementMethod(null);
				item.friendMsgText.setClickable(false);
				item.myMsgText.setClickable(false);

				if (DataManager.getInstance(activity).getImNo().equals(chatEntity.getFromUser())) {
					item.myLayout.setVisibility(View.VISIBLE);
					item.myMsgLayout.setVisibility(View.VISIBLE);
					item.myAudioIcon.setVisibility(View.VISIBLE);
					item.myMsgLayout
							.setBackgroundResource(R.drawable.chat_msg_box_me);
					displayAvatar(item.myAvatar, chatEntity);

					// The extra value, followed by a double quote, is padded with spaces: on the
					// right for the local user's bubble and on the left for others'. For example,
					// an extra of 5 becomes 5" followed by the padding.
					item.myMsgText.setText(chatEntity.getMessageExtra() + "\""
							+ "                  ");
					// isAudioPlaying is set by onClick when playback starts, and the shared
					// drawable is started in this row.
					if (chatEntity.isAudioPlaying()) {
						item.myAudioIcon.setImageDrawable(audioMsgSpeakerMe);
						audioMsgSpeakerMe.start();
					} else {
						item.myAudioIcon
								.setImageResource(R.drawable.chat_audio_me_play_ani3);
					}
				} else {

					item.friendLayout.setVisibility(View.VISIBLE);
					item.friendMsgLayout.setVisibility(View.VISIBLE);
					item.friendAudioIcon.setVisibility(View.VISIBLE);
					item.friendMsgLayout
							.setBackgroundResource(R.drawable.chat_msg_box_friend);
					item.nicknameFriend.setText(chatEntity.getFriendNickName());
					item.friendMsgText.setText("                  "
							+ chatEntity.getMessageExtra() + "\"");
					displayAvatar(item.friendAvatar, chatEntity);

					if (chatEntity.isAudioPlaying()) {
						item.friendAudioIcon
								.setImageDrawable(audioMsgSpeakerFriend);
						audioMsgSpeakerFriend.start();
					} else {
						item.friendAudioIcon
								.setImageResource(R.drawable.chat_audio_friend_play_ani3);
					}
				}

			} else if (chatEntity.getMsgType() == 1) {
				// Text rows enable link clicks. The message has gift and papa tags stripped by
				// replaceTag, is parsed by CustomTag, and then has its smileys replaced.
				// initExtMsg decides whether the gift icon appears.
				item.fileUnreadIcon.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(chatEntity.getMsg())) {
					item.myMsgText.setMovementMethod(LinkMovementMethod.getInstance());
					item.friendMsgText.setMovementMethod(LinkMovementMethod.getInstance());
					if (DataManager.getInstance(activity).getImNo().equals(chatEntity.getFromUser())) {
						
						
						item.myLayout.setVisibility(View.VISIBLE);
						item.myMsgLayout.setVisibility(View.VISIBLE);
						item.myMsgLayout.setBackgroundResource(R.drawable.chat_msg_box_me);
						item.myMsgText.setText(smileyparser.replace(CustomTag
								.parse(activity, replaceTag(chatEntity.getMsg()))));
						displayAvatar(item.myAvatar, chatEntity);
						initExtMsg(item.myGiftIcon, chatEntity.getMsg());

					} else {
						
						item.friendLayout.setVisibility(View.VISIBLE);
						item.friendMsgLayout.setVisibility(View.VISIBLE);
						item.friendMsgLayout
								.setBackgroundResource(R.drawable.chat_msg_box_friend);
						displayAvatar(item.friendAvatar, chatEntity);
						item.nicknameFriend.setText(chatEntity.getFriendNickName());
						// A "[missedCall]" prefix swaps the bubble background. The other branch
						// resets it, because the recycled parent view may still have the
						// missed-call background.
						if (chatEntity.getMsg().startsWith("[missedCall]")) {
							((View) item.friendMsgText.getParent())
									.setBackgroundResource(R.drawable.missed_call_default);
							item.friendMsgText.setText(smileyparser
									.replace(CustomTag.parse(
											activity,
											replaceTag(chatEntity.getMsg()))));
						} else {
							((View) item.friendMsgText.getParent())
									.setBackgroundResource(R.drawable.chat_msg_box_friend);
							if (smileyparser != null) {

								item.friendMsgText.setText(smileyparser
										.replace(CustomTag
												.parse(activity,
														replaceTag(chatEntity
																.getMsg()))));
							}

						}
						initExtMsg(item.friendGiftIcon, chatEntity.getMsg());
					}

				}

			}else if(chatEntity.getMsgType() == 7)
			{
				// Type 7 loads an animated GIF from assets, named by the message text, into the
				// matching side's splash view.
				if (DataManager.getInstance(activity).getImNo().equals(chatEntity.getFromUser())) 
				{
					item.sendFailedIcon.setVisibility(View.GONE);
					item.myLayout.setVisibility(View.VISIBLE);
					displayAvatar(item.myAvatar, chatEntity);
					
					item.mySplashGif.setVisibility(View.VISIBLE);
					Glide.with(activity).load(AssetUtils.getAssetGifUrl(chatEntity.getMsg())).crossFade().into(item.mySplashGif);

				} 
				else 
				{
						displayAvatar(item.friendAvatar, chatEntity);
						item.nicknameFriend.setText(chatEntity.getFriendNickName());
						item.fileUnreadIcon.setVisibility(View.GONE);
						item.loadFailedIcon.setVisibility(View.GONE);
						item.friendLayout.setVisibility(View.VISIBLE);
						
						displayAvatar(item.friendAvatar, chatEntity);
						
						item.friendSplashGif.setVisibility(View.VISIBLE);
						Glide.with(activity).load(AssetUtils.getAssetGifUrl(chatEntity.getMsg())).crossFade().into(item.friendSplashGif);

				}
			}
			else if(chatEntity.getMsgType() == 4){
				// Type 4 messages carry location JSON. If it fails to parse, the map layout stays
				// hidden and only the avatar side is shown.
				if (DataManager.getInstance(activity).getImNo().equals(chatEntity.getFromUser())) {
					item.sendFailedIcon.setVisibility(View.GONE);
					item.myLayout.setVisibility(View.VISIBLE);
					displayAvatar(item.myAvatar, chatEntity);
					LocationMsgModel locationData = getLocation(chatEntity.getMsg());
					if(locationData!=null){
						item.myLocationOne.setText(locationData.getAddress());
						item.myLocationTwo.setVisibility(View.GONE);
						item.myMapLayout.setVisibility(View.VISIBLE);
						Glide.with(activity).load(getMapUrl(locationData)).crossFade().into(item.myMapImage);
						
					}
					
				} else {
					item.fileUnreadIcon.setVisibility(View.GONE);
					item.loadFailedIcon.setVisibility(View.GONE);
					item.nicknameFriend.setText(chatEntity.getFriendNickName());
					item.friendLayout.setVisibility(View.VISIBLE);
					displayAvatar(item.friendAvatar, chatEntity);
					LocationMsgModel locationData = getLocation(chatEntity.getMsg());
					if(locationData!=null){
						
						LogUtil.w("location", "-----------1" + chatEntity.getMsg() + "---"  + locationData.getCity() + "---" + locationData.getAddress());
						item.locationTitle.setText(locationData.getAddress());
						item.friendLocationLayout.setVisibility(View.VISIBLE);
						// Others' locations show the city followed by the address. When the city
						// is null, only the address is shown.
						try{
							if(locationData.getCity()!=null){
								item.locationContent.setText(locationData.getCity() + locationData.getAddress());
							}else{
								item.locationContent.setText(locationData.getAddress());
							}
							
						
						}catch (Exception e){
							
							e.printStackTrace();
						}
						Glide.with(activity).load(getMapUrl(locationData)).crossFade().into(item.baiduMapImage);
						
					}else{
						LogUtil.w("location", "-----------2" + chatEntity.getMsg());
					}
				}
			}
			else if(8 == chatEntity.getMsgType())
			{
				// The local user's video is shown with a muted player. Each completion shows the
				// thumbnail and play button again, and tapping play opens VideoPreviewActivity
				// with the file path.
				if (DataManager.getInstance(activity).getImNo().equals(chatEntity.getFromUser())) {
					item.sendFailedIcon.setVisibility(View.GONE);
					item.myLayout.setVisibility(View.VISIBLE);
					displayAvatar(item.myAvatar, chatEntity);
					
					try
					{
						item.myVideoView.initMediaPlayer();
						item.myVideoView.setVolume(0, 0);
						final ViewHolder finalViewHolder=item;
						item.myVideoView.setOncompletion(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mediaPlayer) {
								finalViewHolder.myVideoImage.setVisibility(View.VISIBLE);
								finalViewHolder.myVideoPlay.setVisibility(View.VISIBLE);
							}
						});

						item.myVideoPlay.setOnClickListener(new View.OnClickListener() 
						{
							@Override
							public void onClick(View view) 
							{
									playVideo(chatEntity.getLocalFile());

							}
						});

						final String url=chatEntity.getLocalFile();

						// Replaces the entity tag set earlier on this view with the URL, right
						// before ChatVideoAsysncTask starts for the same URL.
						item.myVideoImage.setTag(url);

						new ChatVideoAsysncTask(item.myVideoImage,item.myVideoLayout,item.myVideoPlay,item.sendingProgress,item.loadingProgress).doTask(url);
					}
					catch (Exception exception)
					{
						exception.printStackTrace();
					}

				} else
				{
					item.fileUnreadIcon.setVisibility(View.GONE);
					item.loadFailedIcon.setVisibility(View.GONE);
					item.nicknameFriend.setText(chatEntity.getFriendNickName());
					item.friendLayout.setVisibility(View.VISIBLE);
					displayAvatar(item.friendAvatar, chatEntity);
					// Others' videos are set up only in state 104. Both path branches below do the
					// same setup; any other state shows the no-picture image in the video frame.
					if (chatEntity.getSendState() == 104) 
					{

						LogUtil.w("chat_msg", new Gson().toJson(chatEntity));
						
						if(!chatEntity.getLocalFile().startsWith("http:")){
							
							LogUtil.w("chat_pic3", chatEntity.getLocalFile());
							try
							{
								item.friendVideoView.initMediaPlayer();
								item.friendVideoView.setVolume(0, 0);
								final ViewHolder finalViewHolder=item;
								item.friendVideoView.setOncompletion(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mediaPlayer) {
										finalViewHolder.friendVideoImage.setVisibility(View.VISIBLE);
										finalViewHolder.friendVideoPlay.setVisibility(View.VISIBLE);
									}
								});

								item.friendVideoPlay.setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View view)
									{
										playVideo(chatEntity.getLocalFile());
									}
								});

								final String url= chatEntity.getLocalFile();
								item.friendVideoImage.setTag(url);

								new ChatVideoAsysncTask(item.friendVideoImage,item.friendVideoLayout,item.friendVideoPlay,item.sendingProgress,item.loadingProgress).doTask(url);

							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}else{

							try
							{
								item.friendVideoView.initMediaPlayer();
								item.friendVideoView.setVolume(0, 0);
								final ViewHolder finalViewHolder2=item;
								item.friendVideoView.setOncompletion(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mediaPlayer) {
										finalViewHolder2.friendVideoImage.setVisibility(View.VISIBLE);
										finalViewHolder2.friendVideoPlay.setVisibility(View.VISIBLE);
									}
								});

								item.friendVideoPlay.setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View view)
									{
										playVideo(chatEntity.getLocalFile());
									}
								});

								final String url= chatEntity.getLocalFile();

								item.friendVideoImage.setTag(url);

								new ChatVideoAsysncTask(item.friendVideoImage,item.friendVideoLayout,item.friendVideoPlay,item.sendingProgress,item.loadingProgress).doTask(url);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						
					} 
					else
					{
						item.friendVideoLayout.setVisibility(View.VISIBLE);
						item.friendVideoImage.setImageResource(R.drawable.plugin_camera_no_pictures);
					}
					
				}
			}
			
		}

		return convertView;
	}

	/**
	 * Sender "-24321" gets no avatar update, so the recycled view keeps whatever it last showed.
	 * The local user's rows use the logged-in profile's picture and name; other rows use the
	 * entity's friend avatar URL and nickname.
	 */
	private void displayAvatar(final HeadImgWeight head, final GroupChatEntity chatEntity) {
		if(!"-24321".equals(chatEntity.getFromUser())) {
			if (DataManager.getInstance(activity).getImNo().equals(chatEntity.getFromUser())) {
			//加载头像
				head.setData(DataManager.getInstance(activity).getUser().getPic(), DataManager.getInstance(activity).getUser().getName());
			} else {
				head.setData(chatEntity.getFriendAvatarUrl(), chatEntity.getFriendNickName());

			}
		}
	}

	/**
	 * Returns the frame chosen by MediaMetadataRetriever.getFrameAtTime for the message's local
	 * file. It returns null when the path is empty or any step throws.
	 */
	private Bitmap getBitmap(ChatEntity chatEntity) {
		Bitmap bitmap = null;
		try {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			if (!TextUtils.isEmpty(chatEntity.getLocalFile())) {
				retriever.setDataSource(chatEntity.getLocalFile());
				bitmap = retriever.getFrameAtTime();
			}
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * Avatar clicks do nothing. Every other view routed here must carry a GroupChatEntity tag.
	 * Retry rules run before the type dispatch, and each retry returns early.
	 */
	@Override
	public void onClick(View v) {
		GroupChatEntity chatEntity = (GroupChatEntity) v.getTag();
		switch (v.getId()) {
		case R.id.ivAvatarFriend:
		case R.id.ivAvatarMe:
			break;
		default:
				// For others' non-text messages still in state 103, only a wait toast is shown.
				// Others' 105 messages go back to 103, are downloaded again and saved. Any 102
				// message goes back to 101 and is uploaded again.
				if(chatEntity.getSendState() == 103 && chatEntity.getMsgType()!=1 && !DataManager.getInstance(activity).getImNo().equals(chatEntity.getFromUser()))
				{
					TwoButtonDialog.toast("正在加载中请稍候再试!");
					return;
				}
				else if(!DataManager.getInstance(activity).getImNo().equals(chatEntity.getFromUser()) && chatEntity.getSendState() == 105)
				{
					chatEntity.setSendState(103);
					GroupChatManager.getIns().downloadMsgFile(chatEntity);
					GroupChatManager.getIns().saveMsg(chatEntity);
					
					TwoButtonDialog.toast("正在重新加载消息");
					notifyDataSetChanged();
					return;
				}
				else if(chatEntity.getSendState() == 102)
				{
					chatEntity.setSendState(101);
					GroupChatManager.getIns().uploadMsgFile(chatEntity);
					TwoButtonDialog.toast("正在重新发送消息");
					notifyDataSetChanged();
					return;
				}

			switch (chatEntity.getMsgType()) {
			case 1:
				// A "[gift:" prefix plays the gift animation list from ChatManager. A "[papa:"
				// prefix uses the playImg of the first papa entry whose tag prefixes the message;
				// an empty list is passed when none matches.
				if(chatEntity.getMsg().startsWith("[gift:")){
					activity.playGiftAnimation(ChatManager.getIns().getGiftAniList(chatEntity.getMsg()), 2);
				}else if(chatEntity.getMsg().startsWith("[papa:")){
					ArrayList<String> list = new ArrayList<String>();
					try {
						JSONArray giftArray = ChatManager.getIns().getPapaJson().getJSONArray("papa");
						for(int i = 0; i < giftArray.length(); i++){
							JSONObject gift = ChatManager.getIns().getPapaJson().getJSONObject(giftArray.getString(i));
							if(chatEntity.getMsg().startsWith(gift.getString("tag"))){
								list.add(gift.getString("playImg"));
								break;
							}
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					activity.playGiftAnimation(list, 2);
				}
				
				
				break;
			case 3:
				// Playback starts with a completion runnable that stops both shared animations and
				// clears the playing flag. Setting the flag and refreshing afterwards makes
				// getView start the animation in this row.
				final String localFile = chatEntity.getLocalFile();
				VoicePlayer.getIns().playVoice(localFile, new Runnable() {
					@Override
					public void run() {
						audioMsgSpeakerMe.stop();
						audioMsgSpeakerFriend.stop();
						chatEntity.setAudioPlaying(false);
						// An unread voice message is marked read and updated through
						// GroupChatManager instead of refreshing here.
						if (chatEntity.isFileUnread()) {
							chatEntity.setFileUnread(false);
							GroupChatManager.getIns().updateMsg(chatEntity);
						} else {
							notifyDataSetChanged();
						}
					}
				});
				chatEntity.setAudioPlaying(true);
				notifyDataSetChanged();
				break;
			case 2:
				// The unread flag of a picture is cleared only on the in-memory entity; nothing is
				// saved here.
				picDeal(chatEntity.getLocalFile());
				if (chatEntity.isFileUnread()) {
					chatEntity.setFileUnread(false);
				}
				break;
			case 4:
				// The parsed latitude, longitude and address are passed as strings to the map
				// screen under the keys "lat", "lon" and "address".
				if (!TextUtils.isEmpty(chatEntity.getMsg())) {
					LocationMsgModel locationData = getLocation(chatEntity.getMsg());
					if(locationData!=null){
						Bundle bundle = new Bundle();
						bundle.putString("lat", locationData.getLatitude());
						bundle.putString("lon", locationData.getLongitude());
						bundle.putString("address", locationData.getAddress());
						BaseActivity.show(activity, GdShowLocationActivity.class, bundle);
					}
					
				}
				break;

			default:
				break;
			}
			break;
		}

	}
	
	/**
	 * Shows the waiting dialog, then queries all picture messages of the current room on the
	 * single-thread executor. It sends them with the tapped path as a RETOK message, and
	 * chathandler closes the dialog and opens the browser.
	 */
	private void picDeal(final String a) {
		WaitingDialogUtil.showWaittingDialog(activity);
		ExecutorManager2.getIns().getSingleThreadService().execute(new Runnable() {
			
			@Override
			public void run() {
				ArrayList<GroupChatEntity> list = GroupChatManager.getIns().getGroupChatPicByUserId(ChatManager.getIns().getRoomId());
				Message msg = new Message();
				msg.what = RETOK;
				msg.obj = list;
				Bundle b=new Bundle();
				b.putString("path", a);
				msg.setData(b);
				chathandler.sendMessage(msg);
			}
		});
	}
	
	
	
	/**
	 * Opens the preview screen with the path or URL under the key "path".
	 */
	private void playVideo(String videoUrl)
	{
		Bundle bundle=new Bundle();
		bundle.putString("path",videoUrl);
		BaseActivity.show(activity, VideoPreviewActivity.class,bundle);
	}

	/**
	 * The entity comes from the view's plain tag, or from the id-keyed tag on video image views
	 * whose plain tag holds a URL. The event is always consumed, even if building the dialog
	 * throws.
	 */
	@Override
	public boolean onLongClick(View arg0) {
		try {
			Object tag = arg0.getTag();
			if (!(tag instanceof GroupChatEntity)) {
				tag = arg0.getTag(arg0.getId());
			}
			final GroupChatEntity chatEntity = (GroupChatEntity) tag;
			if (chatEntity != null) {

				final MessageListDialog mMessageInfo;
				// Only failed sends (102) that are not text get the three-option menu with resend;
				// every other message gets delete and copy.
				if (102 == chatEntity.getSendState() && chatEntity.getMsgType()!=1) {
					mMessageInfo = new MessageListDialog(activity,
							getMes(0));
				} else {
					mMessageInfo = new MessageListDialog(activity,
							getMes(1));
				}
				mMessageInfo.show();
				mMessageInfo
						.setClicklistener(new MessageListDialog.MessageCallback() {

							@Override
							public void doConfirm(String oper) {
								// "del" removes the message from storage and from the rows. "send"
								// repeats the click-retry path from state 101. The dialog is
								// dismissed after any choice.
								if (oper.equals("del")) {
									GroupChatManager.getIns().deleteCurHistory(chatEntity);
									getList().remove(chatEntity);
									notifyDataSetChanged();
								} else if (oper.equals("copy")) {
									// Text copies its own content, except text starting with
									// "[gift", which copies a gift label; other known types copy a
									// type label. Location and video fall to the default and copy
									// an empty string.
									String charTypeString = "";
									switch (chatEntity.getMsgType()) {
									case 1:
										charTypeString = chatEntity.getMsg();
										if(charTypeString.startsWith("[gift")){
											charTypeString = "礼物";
										}
										break;
									case 3:
										charTypeString = "音频";
										break;
									case 2:
										charTypeString = "图片";
										break;
									case -7:
										charTypeString = "密语";
										break;
									case 7:
										charTypeString = "动画表情";
										break;
									default:
										charTypeString = "";
									}
									ClipboardManager cmb = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
									cmb.setText(charTypeString);
								} else if (oper.equals("send")) {
									chatEntity
											.setSendState(101);
									GroupChatManager.getIns().uploadMsgFile(chatEntity);
									TwoButtonDialog.toast("正在重新发送消息");
									notifyDataSetChanged();
								}
								mMessageInfo.dismiss();
							}
						});
			}


		} catch (Exception e) {

			e.printStackTrace();

		}
		return true;
	}
	
	/**
	 * Mode 0 builds from chatArr, any other mode from workArr. For example, "删除|del" becomes name
	 * "删除" with operation "del". The same chatList object is returned each time.
	 */
	private List<MessageDealModel> getMes(int mode) {

		if (mode == 0) {
			chatList.clear();
			for (int i = 0; i < chatArr.length; i++) {
				MessageDealModel item = new MessageDealModel();
				item.setName(chatArr[i].split("\\|")[0]);
				LogUtil.w("xmpp", item.getName());
				item.setOperation(chatArr[i].split("\\|")[1]);
				chatList.add(item);
			}
		} else {
			chatList.clear();
			for (int i = 0; i < workArr.length; i++) {
				MessageDealModel item = new MessageDealModel();
				item.setName(workArr[i].split("\\|")[0]);
				item.setOperation(workArr[i].split("\\|")[1]);
				chatList.add(item);
			}
		}

		return chatList;
	}
	
	/**
	 * Only type -7 messages react. Every touched view must carry a GroupChatEntity tag, since it
	 * is cast without a check.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		final GroupChatEntity chatEntity = (GroupChatEntity) arg0
				.getTag();
		if(chatEntity.getMsgType() == -7)
		{
			// The same wait rule as onClick: a press on another member's message still in state
			// 103 only shows a toast and consumes the event.
			if(arg1.getAction() == MotionEvent.ACTION_DOWN && (chatEntity.getSendState() == 103 && chatEntity.getMsgType()!=1 && !DataManager.getInstance(activity).getImNo().equals(chatEntity.getFromUser())))
			{
				TwoButtonDialog.toast("正在加载中请稍候再试!");
				return true;
			}
			else
			{
				if(!TextUtils.isEmpty(chatEntity.getMsg()))
				{
					switch (arg1.getAction()) 
					{
						case MotionEvent.ACTION_DOWN:
							DebugLog.d("action down");
							// The first press on a -7 message with text empties it, marks it read
							// and saves it, then reloads the rows for the current page. Once the
							// text is empty, later touches return false, so click and long-click
							// handling still run.
							chatEntity.setMsg("");
							chatEntity.setFileUnread(false);
							GroupChatManager.getIns().saveMsg(chatEntity);
							list = GroupChatManager.getIns().getHistory(ChatManager.getIns().getRoomId(), curPage);
							notifyDataSetChanged();
							return true;
					}
				}
			}
		}

		return false;
	}
	
	/**
	 * "[gift" and "[papa" messages show the playImg of the first configured entry whose tag
	 * prefixes the message, and the icon is hidden when none matches. If the JSON lookup throws,
	 * the icon stays visible with its previous image.
	 */
	private void initExtMsg(ImageView view, String msg){
		if(msg.startsWith("[gift")){
			view.setVisibility(View.VISIBLE);
			try {
				JSONArray giftArray = ChatManager.getIns().getGiftJson().getJSONArray("gifts");
				for(int i = 0; i < giftArray.length(); i++){
					JSONObject gift = ChatManager.getIns().getGiftJson().getJSONObject(giftArray.getString(i));
					if(msg.startsWith(gift.getString("tag"))){
						ImageCacheUtil.setImageSrc(view, gift.getString("playImg"));
						return;
					}
				}
				view.setVisibility(View.GONE);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else if(msg.startsWith("[papa")){
			view.setVisibility(View.VISIBLE);
			try {
				JSONArray papaArray = ChatManager.getIns().getPapaJson().getJSONArray("papa");
				for(int i = 0; i < papaArray.length(); i++){
					JSONObject papa = ChatManager.getIns().getPapaJson().getJSONObject(papaArray.getString(i));
					if(msg.startsWith(papa.getString("tag"))){
						ImageCacheUtil.setImageSrc(view, papa.getString("playImg"));
						return;
					}
				}
				view.setVisibility(View.GONE);
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Removes every configured gift tag and papa tag wherever it appears; for example, with a tag
	 * T, "T hi T" becomes " hi ". If a lookup throws, the removals done so far are kept.
	 */
	private String replaceTag(String msg){
		try {
		JSONArray giftArray = ChatManager.getIns().getGiftJson().getJSONArray("gifts");
		for(int i = 0; i < giftArray.length(); i++){
			JSONObject gift = ChatManager.getIns().getGiftJson().getJSONObject(giftArray.getString(i));
			msg = msg.replace(gift.getString("tag"), "");
		}
		
		JSONArray papaArray = ChatManager.getIns().getPapaJson().getJSONArray("papa");
		for(int i = 0; i < papaArray.length(); i++){
			JSONObject papa = ChatManager.getIns().getPapaJson().getJSONObject(papaArray.getString(i));
			msg = msg.replace(papa.getString("tag"), "");
		}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
		
	}
	
	/**
	 * One holder per inflated row, cached in the row's tag. Most fields come in pairs, one for the
	 * local user's side and one for the other members' side.
	 */
	class ViewHolder {
		public TextView friendMsgText;
		public TextView myMsgText;
		public HeadImgWeight myAvatar;
		public HeadImgWeight friendAvatar;
		public ImageView myGiftIcon;
		public ImageView friendGiftIcon;
		public ImageView myAudioIcon;
		public ImageView friendAudioIcon;
		public ImageView fileUnreadIcon;
		public ImageView sendFailedIcon;
		public ImageView loadFailedIcon;
		public RelativeLayout friendLayout;
		public RelativeLayout friendMsgLayout;
		public RelativeLayout myMsgLayout;
		public RelativeLayout myLayout;
		public TextView tagText;
		public TextView groupTipText;
		public RelativeLayout friendPictureLayout;
		public RelativeLayout myPictureLayout;
		public ImageView friendPictureImage;
		public ImageView myPictureImage;
		public ProgressBar sendingProgress;
		public ProgressBar loadingProgress;
		public TextView countDownText;
		public GifView myGifSmiley;
		public GifView friendGifSmiley;
		public TextView nicknameFriend;
		public ImageView mySplashGif;
		public ImageView friendSplashGif;
		public LinearLayout myMapLayout;
		public TextView myLocationOne;
		public TextView myLocationTwo;
		public ImageView myMapImage;
		
		public ImageView baiduMapImage;
		public LinearLayout friendLocationLayout;
		public TextView locationTitle;
		public TextView locationContent;
		public FrameLayout friendVideoLayout;
		public FrameLayout myVideoLayout;
		public ImageView friendVideoImage;
		public ImageView friendVideoPlay;
		public ImageView myVideoImage;
		public ImageView myVideoPlay;

		public ScalableVideoView myVideoView;
		public ScalableVideoView friendVideoView;
		public FrameLayout myGifFragment;
		public FrameLayout friendGifFragment;
	}
	
	/**
	 * Affects only rows bound after the call.
	 */
	public void setSmileyparser(SmileyParser smileyparser) {
		this.smileyparser = smileyparser;
	}
	
	/**
	 * Decodes once with bounds only, then picks a sample size that keeps the long side near 250
	 * wide or 300 tall. For example, 1000x600 gives 1000/250 = 4, 600x1200 gives 4, and a square
	 * image stays at 1.
	 */
	private Bitmap measureImage(String localFile) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(localFile, options);

			options.inJustDecodeBounds = false;
            int w = options.outWidth;
            int h = options.outHeight;
            int size = 1;
            // Truncation can leave the size at 1 for images only slightly over the limit; for
            // example, 400/250 gives 1.
            if (w > h && w > 250) {//如果宽度大的话根据宽度固定大小缩放
            	size = (int) (options.outWidth / 250f);
              
            } else if (w < h && h > 300) {//如果高度高的话根据高度固定大小缩放
            	size = (int) (options.outHeight / 300f);
            }
            if (size <= 0) {
            	size = 1;
            }
            // Android's decoder rounds a non-power-of-two sample size down to a power of two, so 3
            // behaves like 2.
            options.inSampleSize = size;
            bitmap = BitmapFactory.decodeFile(localFile, options);
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list view to
	 * redraw.
	 */
	public void setList(ArrayList<GroupChatEntity>list){
		this.list=list;
	}

	public void setListenner(LoadMoreListener listenner) {
		this.listenner = listenner;
	}

	/**
	 * Returns null for empty or unparsable JSON, which hides the map views in getView and makes
	 * location clicks do nothing.
	 */
	private LocationMsgModel getLocation(String json){
		LocationMsgModel data = null;
		if(!TextUtils.isEmpty(json)){
			try {
				data = new Gson().fromJson(json, LocationMsgModel.class);
			} catch (Exception e) {
			}
		}
		return data;
		
	}

	/**
	 * Builds a static map request centred on the point, with longitude before latitude, zoom 15,
	 * size 400*200 and a marker labelled A at the same point. A null location gives an empty
	 * string.
	 */
	private String getMapUrl(LocationMsgModel data){
		String url = "";
		
		if(data != null){
			url = "http://restapi.amap.com/v3/staticmap?location=" + data.getLongitude() + "," + data.getLatitude() + "&zoom=15&size=400*200&key=YOUR_AMAP_KEY&markers=mid,,A:" + data.getLongitude() + "," + data.getLatitude();
		
			LogUtil.w("baidu_url", url);
		}
		
		return url;
	}
	
	/**
	 * Both methods are called from the history runnable on the executor thread.
	 */
	public interface LoadMoreListener {
		/**
		 * Called before the history query runs.
		 */
		void onChatHistoryLoading();

		/** 
		 * 完成加载更多，刷新Adapter
		 * @param newList
		 * @param step
		 * @param isFinished
		 */
		void onChatHistoryLoadFinish(ArrayList<GroupChatEntity> newList, int step, boolean isFinished);
		
	}
}
