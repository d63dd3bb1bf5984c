/*
 * Renders a conversation's ChatEntity list as ListView rows and reacts to taps, long presses and
 * touches on them. getView resets a recycled row, then shows only the views for the message's type
 * and for whether the logged-in user sent it. Drawing row 0 starts a paged history load on a
 * worker thread. The adapter itself is the click, long-click and touch listener for every row and
 * finds the message through the tag each bound view carries. Picture taps gather the
 * conversation's pictures on a background thread and return through a Handler to open a browser,
 * while voice, video, location and work-item taps hand off to player or detail screens.
 */
package com.qualerix.dianshangbao.chat.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.ChatActivity;
import com.qualerix.dianshangbao.chat.VideoPreviewActivity;
import com.qualerix.dianshangbao.chat.chattools.CustomTag;
import com.qualerix.dianshangbao.chat.chattools.SmileyParser;
import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.chat.manage.ChatVideoAsysncTask;
import com.qualerix.dianshangbao.chat.model.ChatEntity;
import com.qualerix.dianshangbao.chat.model.ChatLeaveModel;
import com.qualerix.dianshangbao.chat.model.ImageSize;
import com.qualerix.dianshangbao.chat.model.MessageDealModel;
import com.qualerix.dianshangbao.chat.tools.SecretLetter;
import com.qualerix.dianshangbao.chat.tools.SmileTools;
import com.qualerix.dianshangbao.map.activity.GdShowLocationActivity;
import com.qualerix.dianshangbao.map.model.LocationMsgModel;
import com.qualerix.dianshangbao.oawork.ExpensesApprovalActivity;
import com.qualerix.dianshangbao.oawork.LeaveApprovalActivity;
import com.qualerix.dianshangbao.oawork.PicBrowseActivity;
import com.qualerix.dianshangbao.oawork.TaskDetailActivity;
import com.qualerix.dianshangbao.oawork.model.ChatExpensesModel;
import com.qualerix.dianshangbao.oawork.model.TaskChatModel;
import com.qualerix.ecbao.R;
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

import unnamed.BitmapSampler;
import unnamed.AssetUtils;
import unnamed.DebugLog;
import unnamed.ExecutorManager2;
import unnamed.ImageCacheUtil;
import unnamed.ImageSizeUtils;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.Md5Util;
import unnamed.VoicePlayer;

/**
 * 聊天Adapter
 */
public class ChatAdapter extends BaseAdapter implements OnClickListener, OnLongClickListener, OnTouchListener {
    /**
     * Number of history pages requested so far. getView increments it before each load, and
     * onTouch reloads history up to this page, so a reload after a type -7 press keeps every page
     * already loaded.
     */
    public int curPage = 0;
    /**
     * Set to true by the worker thread once a load returns fewer than curPage * 12 messages. It is
     * volatile because getView reads it on the UI thread to decide whether to request another
     * page.
     */
    public volatile boolean noMoreData = false;
    /**
     * Stops a second history load from starting while one is still running. getView sets it on the
     * UI thread and the worker thread clears it when the load finishes.
     */
    private volatile boolean historyLoading = false;
    /**
     * What codes for chathandler. Within this class only picDeal posts to the handler, and it
     * always sends RETOK; ERROR only closes the waiting dialog.
     */
    private static final int RETOK = 1;
    private static final int ERROR = -1;
    private ImageView img;
    /**
     * Rows shown, indexed by position. getList hands out this same instance, addItem appends to
     * it, and setList and onTouch replace the reference outright.
     */
    private ArrayList<ChatEntity> list = new ArrayList<ChatEntity>();
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss E");
    private int playPosition = -1;
    private LayoutInflater inflater;
    private boolean isPaused = false;
    private boolean isPlaying = false;
    /**
     * One animation per side, shared by every row. Any voice row on that side that is marked
     * playing shows this same drawable, and playVoice's completion stops both.
     */
    AnimationDrawable audioMsgSpeakerMe;
    AnimationDrawable audioMsgSpeakerFriend;
    private MediaController mc = null;
    MediaController mMediaCtrl;
    /**
     * Backing list for the long-press menu, reused on every call. getMes clears and refills it, so
     * each dialog is handed this same instance rather than a fresh list.
     */
    private List<MessageDealModel> chatList = new ArrayList<MessageDealModel>();
    /**
     * Menu entries written as "label|operation". getMes splits each entry at the bar, and
     * doConfirm in onLongClick matches the operation part against del, copy and send. chatArr adds
     * the resend entry and is used only for messages in send state 102 whose type is not 1.
     */
    private String[] chatArr = {"删除|del", "复制|copy", "重新发送|send"};
    private String[] workArr = {"删除|del", "复制|copy"};
    /**
     * Created without an explicit Looper, so handleMessage runs on the thread that constructs the
     * adapter. picDeal posts its database result here from a worker thread so that the dialog and
     * the picture browser are handled on that thread.
     */
    private Handler chathandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RETOK:
                    LoadingDialog.closeWaittingDialog();
                    List<String> msgList = new ArrayList<String>();
                    // msg.obj holds every picture entity of the current conversation, as loaded by
                    // picDeal.
                    ArrayList<ChatEntity> dblist = (ArrayList<ChatEntity>) msg.obj;
                    LogUtil.w("picsize", dblist.size() + "");
                    // Local path of the tapped picture. It is used to find that picture's index in
                    // the browsable list.
                    String str = msg.getData().getString("path");
                    if (null != dblist && dblist.size() > 0) {//从本地数据库获取数据
                        for (int i = 0; i < dblist.size(); i++) {
                            // Keeps type 2 entities whose send state is neither 103 nor 105.
                            // Pictures in those states are left out of the browser, and the index
                            // positions count only the pictures that remain.
                            if (dblist.get(i).getMsgType() == 2 && dblist.get(i).getSendState() != 103 && dblist.get(i).getSendState() != 105) {
                                msgList.add(dblist.get(i).getLocalFile());
                            }
                        }
                        if (msgList.size() > 0) {
                            for (int i = 0; i < msgList.size(); i++) {
                                // The index of the first path equal to the tapped one becomes the
                                // browser's start position. Example: with paths a, b, c and b
                                // tapped, the browser opens at index 1 with "a,b,c". If the tapped
                                // picture was filtered out, no browser opens and only the dialog
                                // is closed.
                                if (msgList.get(i).equals(str)) {
                                    PicBrowseActivity.launch(activity, i, Md5Util.join(",", msgList.toArray(new String[]{})), 1);
                                    break;
                                }
                            }
                        }
                    }

                    break;
                case ERROR:
                    LoadingDialog.closeWaittingDialog();
                    break;
            }
        }
    };

    /**
     * Loads both speaker animations once. The casts only succeed if the two drawable resources are
     * animation lists; otherwise the constructor throws ClassCastException. Field initializers
     * such as smileyparser run before this body, even though they are declared below it.
     */
    public ChatAdapter(ChatActivity context) {
        activity = context;
        inflater = LayoutInflater.from(context);
        audioMsgSpeakerFriend = (AnimationDrawable) context.getResources().getDrawable(R.drawable.chat_audio_friend_play_ani);
        audioMsgSpeakerMe = (AnimationDrawable) context.getResources().getDrawable(R.drawable.chat_audio_me_play_ani);
        mc = new MediaController(context);
    }

    /**
     * Taken from SmileTools when the adapter is built and replaceable through setSmileyParser. In
     * the sender branch, text is parsed only when this is non-null.
     */
    private SmileyParser smileyparser = SmileTools.getIns().getSmiliesParser();
    /**
     * The owning screen. It serves as the Context for Glide and DataManager, and as the target for
     * gift animations and for every screen launched from a row.
     */
    private ChatActivity activity;

    /**
     * Caches every sub-view of one chat_list_item row. The layout holds both a sender-side variant
     * (Me/my) and an other-side variant (Friend/friend) of each message kind, and getView turns on
     * only the ones that match the bound message.
     */
    class ViewHolder {
        public ImageView giftMe;
        public ImageView giftFriend;
        public TextView msgTextMe;
        public TextView msgTextFriend;
        public TextView tag;
        public RelativeLayout me;
        public RelativeLayout friend;
        public RelativeLayout msgMe;
        public RelativeLayout msgFriend;
        public HeadImgWeight avatarMe;
        public HeadImgWeight avatarFriend;
        public RelativeLayout pictureMe;
        public RelativeLayout pictureFriend;
        public ImageView pictureImgMe;
        public ImageView pictureImgFriend;
        public ImageView audioMsgMe;
        public ImageView audioMsgFriend;
        public TextView countDown;
        public ProgressBar sending;
        public ProgressBar loading;
        public ImageView fileUnread;
        public ImageView sendFailed;
        public ImageView loadFailed;
        public ImageView mySplashGifImg;
        public ImageView friendSplashGifImg;
        public LinearLayout myMapLi;
        public TextView myLocationOne;
        public TextView myLocationTwo;
        public ImageView myMapImg;
        public ImageView baiduMap;
        public LinearLayout friendLocationLi;
        public TextView locationTitle;
        public TextView locationContent;
        public FrameLayout friendVideoLi;
        public FrameLayout myVideoLi;
        public ImageView friendVideoImg;
        public ImageView friendVideoPlay;
        public ImageView myVideoImg;
        public ImageView myVideoPlay;
        public ScalableVideoView myVideoView;
        public ScalableVideoView friendVideoView;
        public RelativeLayout myTaskLi;
        public TextView myTaskTitle;
        public TextView myTaskContent;
        public TextView myTaskType;
        public TextView myTaskInfo;
        public TextView myTaskDes;
        public RelativeLayout friendTaskRe;
        public TextView friendTaskTitle;
        public TextView friendTaskContent;
        public TextView friendTaskType;
        public TextView friendTaskInfo;
        public TextView friendTaskDes;
        public FrameLayout myGifFragment;
        public FrameLayout friendGifFragment;
    }

    /**
     * The order of steps matters. The history check runs first, then the row is inflated or
     * reused, then every optional view is hidden and retagged, and only after that may one type
     * branch make its own views visible.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Drawing row 0 requests the next page of history. No page is requested while a load is
        // running or after a short page has set noMoreData.
        if (position == 0 && !noMoreData && !historyLoading) {
            historyLoading = true;
            curPage = curPage + 1;
            // Page and start size are captured on the UI thread before the worker starts, so the
            // worker reports additions relative to the list size at the moment of the request.
            final int page = curPage;
            final int startSize = list.size();
            ExecutorManager2.getIns().getChatTreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    DebugLog.d("chat history page is :" + page);
                    if (null != listenner) {
                        // Both listener callbacks run on the executor thread, not the UI thread,
                        // so an implementation must move any view work to the main thread itself.
                        listenner.onChatHistoryLoading();
                    }
                    ArrayList<ChatEntity> ret = ChatManager.getIns().getHistory(ChatManager.getIns().getCurUserId(), page);
                    int endSize = ret.size();
                    // The result is compared against page * 12 and its size difference is reported
                    // as the number added, so it is treated as the whole history up to this page.
                    // Example: page 2 returns 20 entries while the list held 12; 20 < 24 sets
                    // noMoreData, and the listener is told 8 were added.
                    if (ret.size() < page * 12) {
                        noMoreData = true;
                        if (null != listenner) {
                            listenner.onChatHistoryLoadFinish(ret, endSize - startSize, true);
                        }
                    } else {
                        if (null != listenner) {
                            listenner.onChatHistoryLoadFinish(ret, endSize - startSize, false);
                        }
                    }
                    // Cleared only after the listener returns, so a bind of row 0 during the
                    // callback cannot start a duplicate load.
                    historyLoading = false;
                }
            });
        }
        ViewHolder holder;
        // Listeners are attached only when a row is inflated. The adapter itself handles every
        // event and reads the current entity from each view's tag, and those tags are refreshed on
        // every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chat_list_item, null);
            holder = new ViewHolder();
            holder.msgTextFriend = (TextView) convertView.findViewById(R.id.tvMsgFriend);
            holder.msgTextMe = (TextView) convertView.findViewById(R.id.tvMsgMe);
            holder.avatarFriend = (HeadImgWeight) convertView.findViewById(R.id.ivAvatarFriend);
            holder.avatarMe = (HeadImgWeight) convertView.findViewById(R.id.ivAvatarMe);
            holder.giftMe = (ImageView) convertView.findViewById(R.id.ivGiftMe);
            holder.giftFriend = (ImageView) convertView.findViewById(R.id.ivGiftFriend);
            holder.audioMsgMe = (ImageView) convertView.findViewById(R.id.ivAudioMsgMe);
            holder.fileUnread = (ImageView) convertView.findViewById(R.id.ivFileUnread);
            holder.audioMsgFriend = (ImageView) convertView.findViewById(R.id.ivAudioMsgFriend);
            holder.friend = (RelativeLayout) convertView.findViewById(R.id.rlFriend);
            holder.msgFriend = (RelativeLayout) convertView.findViewById(R.id.rlMsgFriend);
            holder.msgMe = (RelativeLayout) convertView.findViewById(R.id.rlMsgMe);
            holder.me = (RelativeLayout) convertView.findViewById(R.id.rlMe);
            holder.tag = (TextView) convertView.findViewById(R.id.tvTag);
            holder.pictureFriend = (RelativeLayout) convertView.findViewById(R.id.rlPictureFriend);
            holder.pictureMe = (RelativeLayout) convertView.findViewById(R.id.rlPictureMe);
            holder.pictureImgFriend = (ImageView) convertView.findViewById(R.id.ivPictureFriend);
            holder.loadFailed = (ImageView) convertView.findViewById(R.id.ivLoadFailed); // 加载失败图片
            holder.sendFailed = (ImageView) convertView.findViewById(R.id.ivSendFailed);
            holder.pictureImgMe = (ImageView) convertView.findViewById(R.id.ivPictureMe);
            holder.sending = (ProgressBar) convertView.findViewById(R.id.pbSending);
            holder.loading = (ProgressBar) convertView.findViewById(R.id.pbLoading);
            holder.countDown = (TextView) convertView.findViewById(R.id.tvCountDown);
            holder.friendSplashGifImg = (ImageView) convertView.findViewById(R.id.friend__splash_gif_img);
            holder.mySplashGifImg = (ImageView) convertView.findViewById(R.id.my__splash_gif_img);
            holder.myMapLi = (LinearLayout) convertView.findViewById(R.id.my_map_li);
            holder.myLocationOne = (TextView) convertView.findViewById(R.id.my_location_one);
            holder.myLocationTwo = (TextView) convertView.findViewById(R.id.my_location_two);
            holder.myMapImg = (ImageView) convertView.findViewById(R.id.my_map_img);
            holder.baiduMap = (ImageView) convertView.findViewById(R.id.baidu_map);
            holder.friendLocationLi = (LinearLayout) convertView.findViewById(R.id.friend_location_li);
            holder.locationTitle = (TextView) convertView.findViewById(R.id.location_title);
            holder.locationContent = (TextView) convertView.findViewById(R.id.location_content);
            holder.friendVideoLi = (FrameLayout) convertView.findViewById(R.id.friend_video_li);
            holder.myVideoLi = (FrameLayout) convertView.findViewById(R.id.my_video_li);
            holder.friendVideoImg = (ImageView) convertView.findViewById(R.id.friend_video_img);
            holder.friendVideoPlay = (ImageView) convertView.findViewById(R.id.friend_video_play);
            holder.myVideoPlay = (ImageView) convertView.findViewById(R.id.my_video_play);
            holder.myVideoImg = (ImageView) convertView.findViewById(R.id.my_video_img);
            holder.myVideoView = (ScalableVideoView) convertView.findViewById(R.id.my_video_view);
            holder.friendVideoView = (ScalableVideoView) convertView.findViewById(R.id.friend_video_view);
            holder.myTaskLi = (RelativeLayout) convertView.findViewById(R.id.my_task_li);
            holder.myTaskTitle = (TextView) convertView.findViewById(R.id.my_task_title);
            holder.myTaskContent = (TextView) convertView.findViewById(R.id.my_task_content);
            holder.myTaskDes = (TextView) convertView.findViewById(R.id.my_task_des);
            holder.myTaskInfo = (TextView) convertView.findViewById(R.id.my_task_info);
            holder.myTaskType = (TextView) convertView.findViewById(R.id.my_task_type);
            holder.friendTaskRe = (RelativeLayout) convertView.findViewById(R.id.friend_task_re);
            holder.friendTaskTitle = (TextView) convertView.findViewById(R.id.friend_task_title);
            holder.friendTaskContent = (TextView) convertView.findViewById(R.id.friend_task_content);
            holder.friendTaskDes = (TextView) convertView.findViewById(R.id.friend_task_des);
            holder.friendTaskInfo = (TextView) convertView.findViewById(R.id.friend_task_info);
            holder.friendTaskType = (TextView) convertView.findViewById(R.id.friend_task_type);
            holder.myGifFragment = (FrameLayout) convertView.findViewById(R.id.my_gif_fragment);
            holder.friendGifFragment = (FrameLayout) convertView.findViewById(R.id.friend_gif_fragment);
            holder.msgMe.setOnClickListener(this);
            holder.msgFriend.setOnClickListener(this);
            holder.msgTextMe.setOnClickListener(this);
            holder.msgTextMe.setOnLongClickListener(this);
            holder.msgTextFriend.setOnClickListener(this);
            holder.pictureImgMe.setOnClickListener(this);
            holder.pictureImgFriend.setOnClickListener(this);
            holder.avatarFriend.setOnClickListener(this);
            holder.avatarMe.setOnClickListener(this);
            holder.myMapLi.setOnClickListener(this);
            holder.friendLocationLi.setOnClickListener(this);
            holder.myTaskLi.setOnClickListener(this);
            holder.friendTaskRe.setOnClickListener(this);

            holder.msgFriend.setOnLongClickListener(this);
            holder.msgMe.setOnLongClickListener(this);
            holder.msgTextFriend.setOnLongClickListener(this);
            holder.pictureImgMe.setOnLongClickListener(this);
            holder.pictureImgFriend.setOnLongClickListener(this);
            // Video and GIF views get only a long-click listener here. The video play buttons are
            // given their own click listener each time a type 8 row is bound.
            holder.myVideoPlay.setOnLongClickListener(this);
            holder.friendVideoPlay.setOnLongClickListener(this);
            holder.myVideoImg.setOnLongClickListener(this);
            holder.friendVideoImg.setOnLongClickListener(this);
            holder.myTaskLi.setOnLongClickListener(this);
            holder.friendTaskRe.setOnLongClickListener(this);
            holder.myMapLi.setOnLongClickListener(this);
            holder.friendLocationLi.setOnLongClickListener(this);
            holder.myGifFragment.setOnLongClickListener(this);
            holder.friendGifFragment.setOnLongClickListener(this);

            // Touch is watched only on the text bubbles and their text views. There, onTouch
            // handles a press on type -7 messages.
            holder.msgMe.setOnTouchListener(this);
            holder.msgFriend.setOnTouchListener(this);
            holder.msgTextMe.setOnTouchListener(this);
            holder.msgTextFriend.setOnTouchListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every view that the listeners read is retagged with this row's entity, because a
        // recycled row still carries the entity it showed last.
        final ChatEntity entity = list.get(position);
        holder.avatarMe.setTag(entity);
        holder.avatarFriend.setTag(entity);
        holder.msgFriend.setTag(entity);
        holder.msgMe.setTag(entity);
        holder.msgTextMe.setTag(entity);
        holder.msgTextFriend.setTag(entity);

        // Every optional piece starts hidden, so a recycled row keeps nothing from the message it
        // showed last. Each type branch below then turns its own views back on.
        holder.msgTextFriend.setVisibility(View.VISIBLE);
        holder.msgTextMe.setVisibility(View.VISIBLE);
        holder.msgFriend.setVisibility(View.GONE);
        holder.countDown.setVisibility(View.GONE);
        holder.msgMe.setVisibility(View.GONE);
        holder.tag.setVisibility(View.GONE);
        holder.friend.setVisibility(View.GONE);
        holder.me.setVisibility(View.GONE);
        holder.fileUnread.setVisibility(View.GONE);
        holder.pictureFriend.setVisibility(View.GONE);
        holder.pictureMe.setVisibility(View.GONE);
        holder.sending.setVisibility(View.GONE);
        holder.loading.setVisibility(View.GONE);
        holder.audioMsgMe.setVisibility(View.GONE);
        holder.audioMsgFriend.setVisibility(View.GONE);
        holder.loadFailed.setVisibility(View.GONE);
        holder.sendFailed.setVisibility(View.GONE);
        holder.giftMe.setVisibility(View.GONE);
        holder.giftFriend.setVisibility(View.GONE);
        holder.friendSplashGifImg.setVisibility(View.GONE);
        holder.mySplashGifImg.setVisibility(View.GONE);
        holder.myMapLi.setVisibility(View.GONE);
        holder.myMapLi.setTag(entity);
        holder.friendLocationLi.setVisibility(View.GONE);
        holder.friendLocationLi.setTag(entity);
        holder.friendVideoLi.setVisibility(View.GONE);
        holder.myVideoLi.setVisibility(View.GONE);
        holder.myVideoPlay.setTag(entity);
        holder.friendVideoPlay.setTag(entity);
        holder.myVideoImg.setTag(entity);
        holder.friendVideoImg.setTag(entity);
        // A second tag, keyed by the view's id, is set on the video thumbnails. It survives the
        // video branch replacing the default tag with the file path, and onLongClick falls back to
        // it.
        holder.myVideoImg.setTag(R.id.my_video_img, entity);
        holder.friendVideoImg.setTag(R.id.friend_video_img, entity);
        holder.myTaskLi.setVisibility(View.GONE);
        holder.friendTaskRe.setVisibility(View.GONE);
        holder.myTaskLi.setTag(entity);
        holder.friendTaskRe.setTag(entity);
        holder.friendGifFragment.setTag(entity);
        holder.myGifFragment.setTag(entity);
        LogUtil.w("file", entity.getChatfile());
        // 聊天消息标签和显示读取标签
        if (!TextUtils.isEmpty(entity.getTag())) {
            holder.tag.setText(entity.getTag());
            holder.tag.setVisibility(View.VISIBLE);
        }
        // Send states 101, 201 and 103 show both progress bars. Only outside those states can the
        // unread marker appear, and several type branches below hide it again.
        if (entity.getSendState() == 101 || entity.getSendState() == 201
                || entity.getSendState() == 103) {
            holder.sending.setVisibility(View.VISIBLE);
            holder.loading.setVisibility(View.VISIBLE);
        } else {
            if (entity.isFileUnread()) {
                holder.fileUnread.setVisibility(View.VISIBLE);
            }
        }

        // State 102 shows the sendFailed icon and state 105 the loadFailed icon. onClick restarts
        // the upload on 102, and restarts the download on 105 for messages from the other party.
        if (entity.getSendState() == 102) {
            holder.sendFailed.setVisibility(View.VISIBLE);
        } else if (entity.getSendState() == 105) {
            holder.loadFailed.setVisibility(View.VISIBLE);
        }

        // Type 2 draws into the picture views, and the unread marker is always hidden for it.
        if (entity.getMsgType() == 2) {
            holder.fileUnread.setVisibility(View.GONE);
            holder.pictureImgMe.setTag(entity);
            holder.pictureImgFriend.setTag(entity);
            // A message is drawn on the sender side when its fromUser equals the logged-in user's
            // IM number from DataManager. The same comparison picks the side in every type branch,
            // in displayAvatar and in several click checks.
            if (DataManager.getInstance(activity).getImNo().equals(entity.getFromUser())) {
                holder.me.setVisibility(View.VISIBLE);
                holder.pictureMe.setVisibility(View.VISIBLE);
                displayAvatar(holder.avatarMe, entity);
                // A local path is decoded downsampled to about 250x300, and the view is sized to
                // the bitmap. If decoding fails, the file goes to Glide with a placeholder.
                // A path starting with "http:" goes to Glide instead. An "https:" path fails the
                // check and is treated as local.
                if (!entity.getLocalFile().startsWith("http:")) {
                    LogUtil.w("chat_pic1", entity.getLocalFile());
                    Bitmap bitmap = BitmapSampler.decodeSampledBitmapFromFile(entity.getLocalFile(), 250, 300);
                    if (bitmap != null) {
                        holder.pictureImgMe.setImageBitmap(bitmap);
                        ImageSize size = ImageSizeUtils.getImageSize(bitmap);
                        holder.pictureImgMe.getLayoutParams().width = size.getWidth();
                        holder.pictureImgMe.getLayoutParams().height = size.getHeight();
                    } else {
                        Glide.with(activity).load(new File(entity.getLocalFile())).placeholder(R.drawable.chat_picture_msg_default).
                                into(holder.pictureImgMe);
                    }
                } else {
                    LogUtil.w("chat_pic2", entity.getLocalFile());
                    Glide.with(activity).load(entity.getLocalFile()).placeholder(R.mipmap.load_image_loading).crossFade().into(holder.pictureImgMe);
                }
            } else {
                holder.friend.setVisibility(View.VISIBLE);
                holder.pictureFriend.setVisibility(View.VISIBLE);
                displayAvatar(holder.avatarFriend, entity);
                // The other party's picture is loaded only in state 104. In any other state the
                // default picture drawable is shown.
                if (entity.getSendState() == 104) {
                    if (!entity.getLocalFile().startsWith("http:")) {
                        LogUtil.w("chat_pic3", entity.getLocalFile());
                        Bitmap bitmap = BitmapSampler.decodeSampledBitmapFromFile(entity.getLocalFile(), 250, 300);
                        if (bitmap != null) {
                            holder.pictureImgFriend.setImageBitmap(bitmap);
                            ImageSize size = ImageSizeUtils.getImageSize(bitmap);
                            holder.pictureImgFriend.getLayoutParams().width = size.getWidth();
                            holder.pictureImgFriend.getLayoutParams().height = size.getHeight();
                        } else {
                            Glide.with(activity).load(new File(entity.getLocalFile())).placeholder(R.drawable.chat_picture_msg_default).
                                    into(holder.pictureImgFriend);
                        }
                    } else {
                        LogUtil.w("chat_pic4", entity.getLocalFile());
                        Glide.with(activity).load(entity.getLocalFile()).crossFade().into(holder.pictureImgFriend);
                    }
                } else {
                    holder.pictureImgFriend.setImageResource(R.drawable.chat_picture_msg_default);
                }
            }
        } else if (entity.getMsgType() == 3) {
            // Type 3 clears the link movement method and the clickability that a recycled type 1
            // row may have left on the text views. It also hides any tag set earlier for this row.
            holder.tag.setVisibility(View.GONE);
            holder.msgTextMe.setMovementMethod(null);
            holder.msgTextFriend.setMovementMethod(null);
            holder.msgTextFriend.setClickable(false);
            holder.msgTextMe.setClickable(false);
            if (DataManager.getInstance(activity).getImNo().equals(entity.getFromUser())) {
                holder.me.setVisibility(View.VISIBLE);
                holder.msgMe.setVisibility(View.VISIBLE);
                holder.audioMsgMe.setVisibility(View.VISIBLE);
                holder.msgMe.setBackgroundResource(R.drawable.chat_msg_box_me);
                displayAvatar(holder.avatarMe, entity);
                // Shows the value from messageExtra followed by a double quote, padded with spaces
                // after it. The friend variant puts the padding before the value instead.
                holder.msgTextMe.setText(entity.getMessageExtra() + "\"                  ");
                // playVoice sets isAudioPlaying and redraws, so this bind starts the shared
                // animation on the row. Otherwise a static speaker drawable is shown.
                if (entity.isAudioPlaying()) {
                    holder.audioMsgMe.setImageDrawable(audioMsgSpeakerMe);
                    audioMsgSpeakerMe.start();
                } else {
                    holder.audioMsgMe.setImageResource(R.drawable.chat_audio_me_play_ani3);
                }
            } else {
                holder.friend.setVisibility(View.VISIBLE);
                holder.msgFriend.setVisibility(View.VISIBLE);
                holder.audioMsgFriend.setVisibility(View.VISIBLE);
                holder.msgFriend.setBackgroundResource(R.drawable.chat_msg_box_friend);
                holder.msgTextFriend.setText("                  " + entity.getMessageExtra() + "\"");
                displayAvatar(holder.avatarFriend, entity);
                if (entity.isAudioPlaying()) {
                    holder.audioMsgFriend.setImageDrawable(audioMsgSpeakerFriend);
                    audioMsgSpeakerFriend.start();
                } else {
                    holder.audioMsgFriend.setImageResource(R.drawable.chat_audio_friend_play_ani3);
                }
            }

        } else if (entity.getMsgType() == 1) {
            holder.fileUnread.setVisibility(View.GONE);
            // Type 1 text is drawn only when it is non-empty. LinkMovementMethod makes links in
            // the spans tappable.
            if (!TextUtils.isEmpty(entity.getMsg())) {
                LogUtil.w("chat_msg", entity.getMsg());
                holder.msgTextMe.setMovementMethod(LinkMovementMethod.getInstance());
                holder.msgTextFriend.setMovementMethod(LinkMovementMethod.getInstance());
                if (DataManager.getInstance(activity).getImNo().equals(entity.getFromUser())) {
                    holder.me.setVisibility(View.VISIBLE);
                    holder.msgMe.setVisibility(View.VISIBLE);
                    holder.msgMe.setBackgroundResource(R.drawable.chat_msg_box_me);
                    if (null != smileyparser && !TextUtils.isEmpty(entity.getMsg())) {
                        // Configured gift and papa tags are stripped from the text first, and then
                        // CustomTag spans and smiley images are applied to what remains.
                        CharSequence cs = smileyparser.replace(CustomTag.parse(activity, replaceTag(entity.getMsg())));
                        holder.msgTextMe.setText(cs);
                    }

                    displayAvatar(holder.avatarMe, entity);
                    // Also shows a gift or papa image beside the bubble when the raw text begins
                    // with such a prefix.
                    initExtMsg(holder.giftMe, entity.getMsg());
                } else {
                    holder.friend.setVisibility(View.VISIBLE);
                    holder.msgFriend.setVisibility(View.VISIBLE);
                    holder.msgFriend.setBackgroundResource(R.drawable.chat_msg_box_friend);
                    displayAvatar(holder.avatarFriend, entity);

                    // A "[missedCall]" prefix swaps the bubble's background. The else branch sets
                    // the normal background again, because a recycled row may still carry the
                    // missed-call one.
                    if (entity.getMsg().startsWith("[missedCall]")) {
                        View parentView=(View) holder.msgTextFriend.getParent();
                        parentView.setBackgroundResource(R.drawable.missed_call_default);
                        CharSequence cs = smileyparser.replace(CustomTag.parse(activity, replaceTag(entity.getMsg())));
                        holder.msgTextFriend.setText(cs);
                    } else {
                        View parentView= (View) holder.msgTextFriend.getParent();
                        parentView.setBackgroundResource(R.drawable.chat_msg_box_friend);
                        CharSequence cs = smileyparser.replace(CustomTag.parse(activity, replaceTag(entity.getMsg())));
                        holder.msgTextFriend.setText(cs);
                    }
                    initExtMsg(holder.giftFriend, entity.getMsg());
                }
            }
        } else if (entity.getMsgType() == 7) {
            // Type 7 loads a GIF through Glide, from the asset URL that AssetUtils builds out of
            // the message text.
            if (DataManager.getInstance(activity).getImNo().equals(entity.getFromUser())) {
                // Sent GIF, location, video and work-item rows hide the sendFailed icon even in
                // state 102, and received ones hide the unread and loadFailed markers.
                holder.sendFailed.setVisibility(View.GONE);
                holder.me.setVisibility(View.VISIBLE);
                displayAvatar(holder.avatarMe, entity);
                LogUtil.w("gif_msg", entity.getMsg());
                holder.mySplashGifImg.setVisibility(View.VISIBLE);
                Glide.with(activity).load(AssetUtils.getAssetGifUrl(entity.getMsg())).crossFade().into(holder.mySplashGifImg);
            } else {
                holder.fileUnread.setVisibility(View.GONE);
                holder.loadFailed.setVisibility(View.GONE);
                holder.friend.setVisibility(View.VISIBLE);
                displayAvatar(holder.avatarFriend, entity);
                holder.friendSplashGifImg.setVisibility(View.VISIBLE);
                Glide.with(activity).load(AssetUtils.getAssetGifUrl(entity.getMsg())).crossFade().into(holder.friendSplashGifImg);
            }

        } else if (entity.getMsgType() == 4) {
            // The type 4 message text is JSON parsed into a LocationMsgModel. If parsing yields
            // null, none of the location texts or the map picture are filled in, although on the
            // sender side the block is still made visible.
            if (DataManager.getInstance(activity).getImNo().equals(entity.getFromUser())) {
                holder.sendFailed.setVisibility(View.GONE);
                holder.me.setVisibility(View.VISIBLE);
                displayAvatar(holder.avatarMe, entity);
                holder.myMapLi.setVisibility(View.VISIBLE);
                LogUtil.w("location", entity.getMsg());
                LocationMsgModel lMsgModel = getLocation(entity.getMsg());
                if (lMsgModel != null) {
                    LogUtil.w("location", lMsgModel.getAddress());
                    holder.myLocationOne.setText(lMsgModel.getAddress());
                    holder.myLocationTwo.setVisibility(View.GONE);
                    holder.myMapLi.setVisibility(View.VISIBLE);
                    // The map picture is a static map image that Glide fetches from the URL built
                    // by getMapUrl.
                    Glide.with(activity).load(getMapUrl(lMsgModel)).crossFade().into(holder.myMapImg);
                }
            } else {
                holder.fileUnread.setVisibility(View.GONE);
                holder.loadFailed.setVisibility(View.GONE);
                holder.friend.setVisibility(View.VISIBLE);
                displayAvatar(holder.avatarFriend, entity);
                LocationMsgModel lMsgModel = getLocation(entity.getMsg());
                if (lMsgModel != null) {
                    holder.locationTitle.setText(lMsgModel.getAddress());
                    holder.friendLocationLi.setVisibility(View.VISIBLE);
                    try {
                        // The friend card shows city plus address when a city is present, and the
                        // address alone otherwise. The card title repeats the address.
                        if (lMsgModel.getCity() != null) {
                            holder.locationContent.setText(lMsgModel.getCity() + lMsgModel.getAddress());
                        } else {
                            holder.locationContent.setText(lMsgModel.getAddress());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String url = getMapUrl(lMsgModel);
                    Glide.with(activity).load(url).crossFade().into(holder.baiduMap);
                }
            }

        } else if (entity.getMsgType() == 8) {
            // Type 8 prepares a muted ScalableVideoView and then hands the thumbnail, the
            // container, the play button, both progress bars and the file path to
            // ChatVideoAsysncTask. Any exception during setup is only printed.
            if (DataManager.getInstance(activity).getImNo().equals(entity.getFromUser())) {
                holder.sendFailed.setVisibility(View.GONE);
                holder.me.setVisibility(View.VISIBLE);
                displayAvatar(holder.avatarMe, entity);
                try {
                    holder.myVideoView.initMediaPlayer();
                    holder.myVideoView.setVolume(0, 0);
                    final ViewHolder myhodler = holder;
                    // When playback ends, the thumbnail and the play button are shown again.
                    holder.myVideoView.setOncompletion(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            myhodler.myVideoImg.setVisibility(View.VISIBLE);
                            myhodler.myVideoPlay.setVisibility(View.VISIBLE);
                        }
                    });
                    // The play button opens VideoPreviewActivity with the local path instead of
                    // playing inline. The listener is replaced on each bind, so it always refers
                    // to the row's current entity.
                    holder.myVideoPlay.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playVideo(entity.getLocalFile());
                        }
                    });
                    String str = entity.getLocalFile();
                    // Replaces the thumbnail's default tag with the path string. This is why
                    // onLongClick falls back to the keyed entity tag set earlier.
                    holder.myVideoImg.setTag(str);
                    ChatVideoAsysncTask asysncTask = new ChatVideoAsysncTask(holder.myVideoImg, holder.myVideoLi, holder.myVideoPlay, holder.sending, holder.loading);
                    asysncTask.doTask(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.fileUnread.setVisibility(View.GONE);
                holder.loadFailed.setVisibility(View.GONE);
                holder.friend.setVisibility(View.VISIBLE);
                displayAvatar(holder.avatarFriend, entity);
                // The other party's video is prepared only in state 104. Other states show a
                // placeholder picture inside the video container.
                if (entity.getSendState() == 104) {
                    LogUtil.w("chat_msg", new Gson().toJson(entity));

                    // A path starting with "http:" first shows a placeholder thumbnail. After
                    // that, both branches prepare the player, the play button and the task in the
                    // same way.
                    if (!entity.getLocalFile().startsWith("http:")) {
                        try {
                            holder.friendVideoView.initMediaPlayer();
                            holder.friendVideoView.setVolume(0, 0);
                            final ViewHolder friendhodler = holder;
                            holder.friendVideoView.setOncompletion(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    friendhodler.friendVideoImg.setVisibility(View.VISIBLE);
                                    friendhodler.friendVideoPlay.setVisibility(View.VISIBLE);
                                }
                            });
                            holder.friendVideoPlay.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    playVideo(entity.getLocalFile());
                                }
                            });
                            String str = entity.getLocalFile();
                            holder.friendVideoImg.setTag(str);
                            ChatVideoAsysncTask asysncTask = new ChatVideoAsysncTask(holder.friendVideoImg, holder.friendVideoLi, holder.friendVideoPlay, holder.sending, holder.loading);
                            asysncTask.doTask(str);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            holder.friendVideoImg.setImageResource(R.drawable.plugin_camera_no_pictures);
                            holder.friendVideoView.initMediaPlayer();
                            holder.friendVideoView.setVolume(0, 0);
                            final ViewHolder friendhodler = holder;
                            holder.friendVideoView.setOncompletion(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(final MediaPlayer mp) {
                                    friendhodler.friendVideoImg.setVisibility(View.VISIBLE);
                                    friendhodler.friendVideoPlay.setVisibility(View.VISIBLE);
                                }
                            });
                            holder.friendVideoPlay.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    playVideo(entity.getLocalFile());
                                }
                            });
                            String str = entity.getLocalFile();
                            holder.friendVideoImg.setTag(str);
                            ChatVideoAsysncTask asysncTask = new ChatVideoAsysncTask(holder.friendVideoImg, holder.friendVideoLi, holder.friendVideoPlay, holder.sending, holder.loading);
                            asysncTask.doTask(str);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    holder.friendVideoLi.setVisibility(View.VISIBLE);
                    holder.friendVideoImg.setImageResource(R.drawable.plugin_camera_no_pictures);
                }

            }
        } else if (entity.getMsgType() == 9) {
            // Type 9 is a work-item card. getTaskObj decides from messageExtra which of three
            // models the JSON message becomes, and the card's five text fields are then filled per
            // model.
            if (DataManager.getInstance(activity).getImNo().equals(entity.getFromUser())) {
                holder.sendFailed.setVisibility(View.GONE);
                holder.me.setVisibility(View.VISIBLE);
                displayAvatar(holder.avatarMe, entity);
                holder.myTaskLi.setVisibility(View.VISIBLE);
                Object obj = getTaskObj(entity);
                if (obj != null) {
                    if (obj instanceof TaskChatModel) {
                        TaskChatModel taskChatModel = (TaskChatModel) obj;
                        holder.myTaskTitle.setText("任务");
                        holder.myTaskContent.setText(taskChatModel.getName() + "的任务");
                        // Each detail line is HTML with a grey label and a darker value.
                        // Html.fromHtml turns it into colored spans.
                        holder.myTaskType.setText(Html.fromHtml("<html><font color='#999999'>" + "任务标题:  " + "</font><font color='#333333'> " + taskChatModel.getTitle() + "</font></html>"));
                        holder.myTaskInfo.setText(Html.fromHtml("<html><font color='#999999'>" + "开始日期:  " + "</font><font color='#333333'> " + taskChatModel.getStart_date() + "</font></html>"));
                        holder.myTaskDes.setText(Html.fromHtml("<html><font color='#999999'>" + "截止日期:  " + "</font><font color='#333333'> " + taskChatModel.getExpire_date() + "</font></html>"));
                    } else if (obj instanceof ChatLeaveModel) {
                        ChatLeaveModel chatLeaveModel = (ChatLeaveModel) obj;
                        holder.myTaskTitle.setText("审批申请（请假）");
                        holder.myTaskContent.setText(chatLeaveModel.getName() + "的请假");
                        // The numeric leave and expense codes are turned into labels by
                        // getLeaveType and getReimbursementType before display.
                        holder.myTaskType.setText(Html.fromHtml("<html><font color='#999999'>" + "请假类型:  " + "</font><font color='#333333'> " + getLeaveType(chatLeaveModel.getVacation_type()) + "</font></html>"));
                        holder.myTaskInfo.setText(Html.fromHtml("<html><font color='#999999'>" + "开始日期:  " + "</font><font color='#333333'> " + chatLeaveModel.getStart_time() + "</font></html>"));
                        holder.myTaskDes.setText(Html.fromHtml("<html><font color='#999999'>" + "结束日期:  " + "</font><font color='#333333'> " + chatLeaveModel.getEnd_time() + "</font></html>"));
                    } else if (obj instanceof ChatExpensesModel) {
                        ChatExpensesModel chatExpensesModel = (ChatExpensesModel) obj;
                        holder.myTaskTitle.setText("审批申请（报销）");
                        holder.myTaskContent.setText(chatExpensesModel.getName() + "的报销");
                        holder.myTaskType.setText(Html.fromHtml("<html><font color='#999999'>" + "报销金额(元):  " + "</font><font color='#333333'> " + chatExpensesModel.getFees() + "</font></html>"));
                        holder.myTaskInfo.setText(Html.fromHtml("<html><font color='#999999'>" + "报销类别:  " + "</font><font color='#333333'> " + getReimbursementType(chatExpensesModel.getFee_type()) + "</font></html>"));
                        holder.myTaskDes.setText(Html.fromHtml("<html><font color='#999999'>" + "报销明细:  " + "</font><font color='#333333'> " + chatExpensesModel.getRemark() + "</font></html>"));
                    }
                }
            } else {
                holder.fileUnread.setVisibility(View.GONE);
                holder.loadFailed.setVisibility(View.GONE);
                holder.friend.setVisibility(View.VISIBLE);
                displayAvatar(holder.avatarFriend, entity);
                holder.friendTaskRe.setVisibility(View.VISIBLE);

                Object obj = getTaskObj(entity);
                if (obj != null) {
                    if (obj instanceof TaskChatModel) {
                        TaskChatModel taskChatModel = (TaskChatModel) obj;
                        holder.friendTaskTitle.setText("任务");
                        holder.friendTaskContent.setText(taskChatModel.getName() + "的任务");
                        holder.friendTaskType.setText(Html.fromHtml("<html><font color='#999999'>" + "任务标题:  " + "</font><font color='#333333'> " + taskChatModel.getTitle() + "</font></html>"));
                        holder.friendTaskInfo.setText(Html.fromHtml("<html><font color='#999999'>" + "开始日期:  " + "</font><font color='#333333'> " + taskChatModel.getStart_date() + "</font></html>"));
                        holder.friendTaskDes.setText(Html.fromHtml("<html><font color='#999999'>" + "截止日期:  " + "</font><font color='#333333'> " + taskChatModel.getExpire_date() + "</font></html>"));
                    } else if (obj instanceof ChatLeaveModel) {
                        ChatLeaveModel chatLeaveModel = (ChatLeaveModel) obj;
                        holder.friendTaskTitle.setText("审批申请（请假）");
                        holder.friendTaskContent.setText(chatLeaveModel.getName() + "的请假");
                        holder.friendTaskType.setText(Html.fromHtml("<html><font color='#999999'>" + "请假类型:  " + "</font><font color='#333333'> " + getLeaveType(chatLeaveModel.getVacation_type()) + "</font></html>"));
                        holder.friendTaskInfo.setText(Html.fromHtml("<html><font color='#999999'>" + "开始日期:  " + "</font><font color='#333333'> " + chatLeaveModel.getStart_time() + "</font></html>"));
                        holder.friendTaskDes.setText(Html.fromHtml("<html><font color='#999999'>" + "结束日期:  " + "</font><font color='#333333'> " + chatLeaveModel.getEnd_time() + "</font></html>"));
                    } else if (obj instanceof ChatExpensesModel) {
                        ChatExpensesModel chatExpensesModel = (ChatExpensesModel) obj;
                        holder.friendTaskTitle.setText("审批申请（报销）");
                        holder.friendTaskContent.setText(chatExpensesModel.getName() + "的报销");
                        holder.friendTaskType.setText(Html.fromHtml("<html><font color='#999999'>" + "报销金额(元):  " + "</font><font color='#333333'> " + chatExpensesModel.getFees() + "</font></html>"));
                        holder.friendTaskInfo.setText(Html.fromHtml("<html><font color='#999999'>" + "报销类别:  " + "</font><font color='#333333'> " + getReimbursementType(chatExpensesModel.getFee_type()) + "</font></html>"));
                        holder.friendTaskDes.setText(Html.fromHtml("<html><font color='#999999'>" + "报销明细:  " + "</font><font color='#333333'> " + chatExpensesModel.getRemark() + "</font></html>"));
                    }
                }
            }
        }
        return convertView;
    }


    /**
     * 申请类型
     *
     * @param vacationType
     * @return
     */
    private String getLeaveType(int vacationType) {
        // Maps the leave codes 1 to 11 to their labels. Any other value, such as 0 or 12, keeps
        // the default unknown label.
        String leaveType = "未知类型";
        switch (vacationType) {
            case 1:
                leaveType = "事假";
                break;
            case 2:
                leaveType = "病假";
                break;
            case 3:
                leaveType = "调休";
                break;
            case 4:
                leaveType = "年休假";
                break;
            case 5:
                leaveType = "婚假";
                break;
            case 6:
                leaveType = "生育假";
                break;
            case 7:
                leaveType = "丧假";
                break;
            case 8:
                leaveType = "加班";
                break;
            case 9:
                leaveType = "外勤";
                break;
            case 10:
                leaveType = "出差";
                break;
            case 11:
                leaveType = "其他";
                break;

        }
        return leaveType;
    }

    /**
     * 报销类型
     *
     * @param feeType
     * @return
     */
    private String getReimbursementType(int feeType) {
        // Uses the same scheme for expense categories 1 to 7. Any other code falls back to the
        // unknown label.
        String reimbursementType = "未知类型";
        switch (feeType) {
            case 1:
                reimbursementType = "招待费";
                break;
            case 2:
                reimbursementType = "交通费";
                break;
            case 3:
                reimbursementType = "住宿费";
                break;
            case 4:
                reimbursementType = "办公费";
                break;
            case 5:
                reimbursementType = "通讯费";
                break;
            case 6:
                reimbursementType = "补贴";
                break;
            case 7:
                reimbursementType = "其他";
                break;

        }
        return reimbursementType;
    }

    // 请假任务中模型类
    private Object getTaskObj(ChatEntity entity) {
        // messageExtra is read as "<type>workbenchId<id>". The part before the separator selects
        // TaskChatModel (1), ChatLeaveModel (2) or ChatExpensesModel (3), the JSON body comes from
        // getMsg, and the part after becomes the workId. Example: "2workbenchId57" gives a leave
        // model with workId "57".
        String mes = entity.getMessageExtra();
        LogUtil.w("task", mes + "-------------" + entity.getMsg());
        ChatLeaveModel chatLeaveModel = null;
        TaskChatModel taskChatModel = null;
        ChatExpensesModel chatExpensesModel = null;
        if (!TextUtils.isEmpty(mes)) {
            // String.split drops trailing empty parts, so "1workbenchId" gives a single part and
            // the method returns null. An unknown type, or a body that parses to null, also
            // returns null.
            String[] taskCont = mes.split("workbenchId");
            if (taskCont.length > 1) {
                String type = taskCont[0];
                if (type.equals("1")) {
                    Gson gson = new Gson();
                    taskChatModel = gson.fromJson(entity.getMsg(), TaskChatModel.class);
                    if (taskChatModel != null) {
                        taskChatModel.setWorkId(taskCont[1]);
                        return taskChatModel;
                    }
                } else if (type.equals("2")) {
                    Gson gson = new Gson();
                    chatLeaveModel = gson.fromJson(entity.getMsg(), ChatLeaveModel.class);
                    if (chatLeaveModel != null) {
                        chatLeaveModel.setWorkId(taskCont[1]);
                        return chatLeaveModel;
                    }
                } else if (type.equals("3")) {
                    Gson gson = new Gson();
                    chatExpensesModel = gson.fromJson(entity.getMsg(), ChatExpensesModel.class);
                    if (chatExpensesModel != null) {
                        chatExpensesModel.setWorkId(taskCont[1]);
                        return chatExpensesModel;
                    }
                }
            }

        }
        return null;
    }

    /**
     * Parses the location JSON. Empty input and any exception during parsing both yield null, so
     * callers only need a null check.
     */
    private LocationMsgModel getLocation(String baiduMsg) {
        LocationMsgModel locationMsgModel = null;
        if (!TextUtils.isEmpty(baiduMsg)) {
            try {
                Gson gson = new Gson();
                locationMsgModel = gson.fromJson(baiduMsg, LocationMsgModel.class);

            } catch (Exception e) {

            }
        }
        return locationMsgModel;
    }

    private String getMapUrl(LocationMsgModel locationMsgModel) {
        String baiduUrl = "";
        if (locationMsgModel != null) {
            // Builds a static map request centred on longitude,latitude, in that order, at zoom 15
            // and size 400*200, with a marker labelled A at the same point. A null model gives an
            // empty string.
            baiduUrl = "http://restapi.amap.com/v3/staticmap?location=" + locationMsgModel.getLongitude() + "," + locationMsgModel.getLatitude() + "&zoom=15&size=400*200&" + "key=YOUR_AMAP_KEY&" + "markers=mid,,A:" + locationMsgModel.getLongitude() + "," + locationMsgModel.getLatitude();
            LogUtil.w("baidu_url", baiduUrl);
        }
        return baiduUrl;
    }

    /**
     * Appends one message at the end of the list and redraws.
     */
    public void addItem(ChatEntity entity) {
        list.add(entity);
        notifyDataSetChanged();
    }

    private void initExtMsg(ImageView giftImg, String giftMsg) {
        // The config JSON lists its keys under "gifts", or "papa" for the other branch. Each key
        // names an object whose "tag" is matched as a prefix of the message and whose "playImg" is
        // shown. The first match wins and no match hides the image; text with neither prefix also
        // hides it.
        if (giftMsg.startsWith("[gift")) {
            giftImg.setVisibility(View.VISIBLE);
            try {
                JSONArray jsonArray = ChatManager.getIns().getGiftJson().getJSONArray("gifts");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject conf = ChatManager.getIns().getGiftJson().getJSONObject(jsonArray.getString(i));
                    if (giftMsg.startsWith(conf.getString("tag"))) {
                        ImageCacheUtil.setImageSrc(giftImg, conf.getString("playImg"));
                        return;
                    }
                }
                giftImg.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (giftMsg.startsWith("[papa")) {
            giftImg.setVisibility(View.VISIBLE);
            try {
                JSONArray jsonArray = ChatManager.getIns().getPapaJson().getJSONArray("papa");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject conf = ChatManager.getIns().getPapaJson().getJSONObject(jsonArray.getString(i));
                    if (giftMsg.startsWith(conf.getString("tag"))) {
                        ImageCacheUtil.setImageSrc(giftImg, conf.getString("playImg"));
                        return;
                    }
                }
                giftImg.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            giftImg.setVisibility(View.GONE);
        }
    }

    /**
     * 显示头像
     *
     * @param avatarImg
     */
    private void displayAvatar(HeadImgWeight avatarImg, ChatEntity entity) {
        if (!"-24321".equals(entity.getFromUser())) { // this special sender id gets no avatar
            // The sender side uses the logged-in user's picture and name from DataManager. Every
            // other sender uses the single avatarUrl and nickName held by ChatManager.
            if (DataManager.getInstance(activity).getImNo().equals(entity.getFromUser())) {
                avatarImg.setData(DataManager.getInstance(activity).getUser().getPic(),
                        DataManager.getInstance(activity).getUser().getName());
            } else {
                avatarImg.setData(ChatManager.getIns().avatarUrl, ChatManager.getIns().nickName);
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the live list rather than a copy. onLongClick removes deleted messages through it.
     */
    public ArrayList<ChatEntity> getList() {
        return list;
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0, so entities are reached
        // through getList() or through the views' tags.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag is the bound entity. The video play buttons never reach this
        // method because they carry their own listeners.
        ChatEntity entity = (ChatEntity) v.getTag();
        switch (v.getId()) {
            // Tapping an avatar does nothing.
            case R.id.ivAvatarFriend:
            case R.id.ivAvatarMe:
                break;
            default:
                // A tap on a received message in state 103 is refused with a toast, except for
                // types 1, 9, 7 and 4.
                if (entity.getSendState() == 103&&entity.getMsgType()!=1&&entity.getMsgType()!=9&&entity.getMsgType()!=7&&entity.getMsgType()!=4&&!DataManager.getInstance(activity).getImNo().equals(entity.getFromUser())) {
                    TwoButtonDialog.toast("正在加载中请稍候再试!");
                    return;
                }

                // A received message in state 105 is moved to state 103, its download is restarted
                // and it is saved. The redraw then shows the progress bars.
                if (!DataManager.getInstance(activity).getImNo().equals(entity.getFromUser()) && entity.getSendState() == 105) {
                    entity.setSendState(103);
                    ChatManager.getIns().downloadMsgFile(entity);
                    ChatManager.getIns().saveMsg(entity);
                    TwoButtonDialog.toast("正在重新加载消息");
                    notifyDataSetChanged();
                    return;
                }

                // A message in state 102 is moved to state 101 and its upload is restarted,
                // whoever sent it.
                if (entity.getSendState() == 102) {
                    entity.setSendState(101);
                    ChatManager.getIns().uploadMsgFile(entity);
                    TwoButtonDialog.toast("正在重新发送消息");
                    notifyDataSetChanged();
                    return;
                }

                switch (entity.getMsgType()) {
                    // Opening a picture also clears its unread flag and saves that change through
                    // ChatManager.
                    case 2:
                        picDeal(entity.getLocalFile());
                        if (entity.isFileUnread()) {
                            entity.setFileUnread(false);
                            ChatManager.getIns().updatePicSaveMsg(entity);
                        }
                        break;
                    case 1:
                        // Gift text plays the animation list from ChatManager. Papa text plays the
                        // playImg of the first config whose tag prefixes it, or an empty list when
                        // none matches.
                        if (entity.getMsg().startsWith("[gift:")) {
                            ArrayList<String> playUrls = ChatManager.getIns().getGiftAniList(entity.getMsg());
                            activity.playGiftAnimation(playUrls, 2);
                        } else if (entity.getMsg().startsWith("[papa:")) {
                            ArrayList<String> playUrls = new ArrayList<String>();
                            try {
                                JSONArray jsonArray = ChatManager.getIns().getPapaJson().getJSONArray("papa");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject conf = ChatManager.getIns().getPapaJson().getJSONObject(jsonArray.getString(i));
                                    if (entity.getMsg().startsWith(conf.getString("tag"))) {
                                        playUrls.add(conf.getString("playImg"));
                                        break;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            activity.playGiftAnimation(playUrls, 2);
                        }
                        break;
                    case 3:
                        playVoice(entity);
                        break;
                    case 9:
                        // Work items open their detail screen with the workId from getTaskObj.
                        // Task items are passed under the same "leave_apply_id" key that leave
                        // items use.
                        Object obj = getTaskObj(entity);
                        if (obj != null) {
                            if (obj instanceof TaskChatModel) {
                                TaskChatModel taskChatModel = (TaskChatModel) obj;
                                Bundle bundle = new Bundle();
                                bundle.putString("leave_apply_id", taskChatModel.getWorkId() + "");
                                BaseActivity.show(activity, TaskDetailActivity.class, bundle);
                            } else if (obj instanceof ChatLeaveModel) {
                                ChatLeaveModel chatLeaveModel = (ChatLeaveModel) obj;
                                Bundle bundle = new Bundle();
                                bundle.putString("leave_apply_id", chatLeaveModel.getWorkId());
                                BaseActivity.show(activity, LeaveApprovalActivity.class, bundle);
                            } else if (obj instanceof ChatExpensesModel) {
                                ChatExpensesModel chatExpensesModel = (ChatExpensesModel) obj;
                                Bundle bundle = new Bundle();
                                bundle.putString("expenses_apply_id", chatExpensesModel.getWorkId());
                                BaseActivity.show(activity, ExpensesApprovalActivity.class, bundle);
                            }
                        }
                        break;
                    case 4:
                        // Location taps open GdShowLocationActivity with the latitude, longitude
                        // and address as strings.
                        if (!TextUtils.isEmpty(entity.getMsg())) {
                            LocationMsgModel locationMsgModel = getLocation(entity.getMsg());
                            if (locationMsgModel != null) {
                                Bundle mBundle = new Bundle();
                                mBundle.putString("lat", locationMsgModel.getLatitude());
                                mBundle.putString("lon", locationMsgModel.getLongitude());
                                mBundle.putString("address", locationMsgModel.getAddress());
                                BaseActivity.show(activity, GdShowLocationActivity.class, mBundle);
                            }
                        }
                        break;
                    default:
                        break;
                }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        try {
            // After binding, a video thumbnail's default tag is a path string, so the entity is
            // read from the tag keyed by the view's own id instead. A view without such a key
            // yields null, and nothing happens.
            Object tag = v.getTag();
            if (!(tag instanceof ChatEntity)) {
                tag = v.getTag(v.getId());
            }
            final ChatEntity entity = (ChatEntity) tag;
            if (entity != null) {
                // The resend entry is offered only for state 102 on non-text types. Text messages
                // and all other states get only delete and copy.
                final MessageListDialog mListDialog = new MessageListDialog(activity, 102 == entity.getSendState() && entity.getMsgType() != 1 ? getMes(0) : getMes(1));
                mListDialog.show();
                mListDialog.setClicklistener(new MessageListDialog.MessageCallback() {
                    @Override
                    public void doConfirm(String type) {
                        if (type.equals("del")) {
                            // Delete removes the record through ChatManager, then removes it from
                            // the live list, then redraws.
                            ChatManager.getIns().deleteChatRecord(entity);
                            getList().remove(entity);
                            notifyDataSetChanged();
                        } else if (type.equals("copy")) {
                            // Copy puts the text of type 1 messages on the clipboard and a fixed
                            // label for other types. Gift text copies the gift label, and types
                            // not listed copy an empty string.
                            String str = "";
                            switch (entity.getMsgType()) {
                                case 1:
                                    if (entity.getMsg().startsWith("[gift")) {
                                        str = "礼物";
                                    } else {
                                        str = entity.getMsg();
                                    }
                                    break;
                                case 2:
                                    str = "图片";
                                    break;
                                case 8:
                                    str = "小视频";
                                    break;
                                case 9:
                                    str = "工作";

                                    break;
                                case 3:
                                    str = "音频";

                                    break;
                                case 4:
                                    str = "位置";
                                    break;
                                case 7:
                                    str = "动画表情";
                                    break;
                                case -7:
                                    str = "密语";

                                    break;
                            }
                            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
                            clipboard.setText(str);
                        } else if (type.equals("send")) {
                            // Resend does the same as tapping a message in state 102.
                            entity.setSendState(101);
                            ChatManager.getIns().uploadMsgFile(entity);
                            TwoButtonDialog.toast("正在重新发送消息");
                            notifyDataSetChanged();
                        }
                        mListDialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true consumes the long press, so no click follows it, even when the lookup
        // throws.
        return true;
    }

    /**
     * 播放语音
     *
     * @param entity
     */
    private void playVoice(final ChatEntity entity) {
        // The completion runnable given to VoicePlayer stops both shared animations and clears the
        // playing flag. An unread voice message is marked read and saved through
        // ChatManager.updateMsg; only for an already-read message does the runnable call
        // notifyDataSetChanged here.
        String path = entity.getLocalFile();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                audioMsgSpeakerMe.stop();
                audioMsgSpeakerFriend.stop();
                entity.setAudioPlaying(false);
                if (entity.isFileUnread()) {
                    entity.setFileUnread(false);
                    ChatManager.getIns().updateMsg(entity);
                } else {
                    notifyDataSetChanged();
                }
            }
        };
        VoicePlayer.getIns().playVoice(path, runnable);
        // Marking the entity as playing and then redrawing is what makes getView start the speaker
        // animation on this row.
        entity.setAudioPlaying(true);
        notifyDataSetChanged();
    }

    /**
     * Reads a frame from the entity's local video with MediaMetadataRetriever. An empty path, or
     * any exception, returns null.
     */
    private Bitmap getBitmaps(ChatEntity entity) {
        Bitmap b = null;
        try {
            MediaMetadataRetriever m = new MediaMetadataRetriever();
            if (TextUtils.isEmpty(entity.getLocalFile())) {
                return b;
            } else {
                m.setDataSource(entity.getLocalFile());
            }
            b = m.getFrameAtTime();
        } catch (Exception e) {

        }
        return b;
    }

    /**
     * Does the same as getBitmaps, but takes the path directly.
     */
    private Bitmap getBitmap(String str) {
        Bitmap b = null;
        try {
            MediaMetadataRetriever m = new MediaMetadataRetriever();
            if (TextUtils.isEmpty(str)) {
                return b;
            } else {
                m.setDataSource(str);
            }
            b = m.getFrameAtTime();
        } catch (Exception e) {

        }
        return b;
    }

    private void playVideo(String path) {

        // VideoPreviewActivity receives the path under the key "path".
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        BaseActivity.show(activity, VideoPreviewActivity.class, bundle);
    }


    /**
     * customerId 0 builds the three-entry menu from chatArr, and any other value builds the
     * two-entry menu from workArr. In both cases the shared chatList is cleared first.
     */
    private List<MessageDealModel> getMes(int customerId) {
        if (customerId == 0) {
            chatList.clear();
            for (int i = 0, j = chatArr.length; i < j; i++) {
                MessageDealModel model = new MessageDealModel();
                // The bar is escaped because split takes a regular expression, in which an
                // unescaped bar would mean alternation.
                model.setName(chatArr[i].split("\\|")[0]);
                LogUtil.w("xmpp", model.getName());
                model.setOperation(chatArr[i].split("\\|")[1]);
                chatList.add(model);
            }
        } else {

            chatList.clear();
            for (int i = 0, j = workArr.length; i < j; i++) {
                MessageDealModel model = new MessageDealModel();
                model.setName(workArr[i].split("\\|")[0]);
                model.setOperation(workArr[i].split("\\|")[1]);
                chatList.add(model);
            }
        }

        return chatList;
    }

    /**
     * Removes every configured gift tag, then every papa tag, from anywhere in the text. Example:
     * with a configured tag T, "T hello" becomes " hello". If reading the config throws, the text
     * stripped so far is returned.
     */
    private String replaceTag(String message) {
        try {
            JSONArray jsonArray = ChatManager.getIns().getGiftJson().getJSONArray("gifts");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject conf = ChatManager.getIns().getGiftJson().getJSONObject(jsonArray.getString(i));
                message = message.replace(conf.getString("tag"), "");
            }
            jsonArray = ChatManager.getIns().getPapaJson().getJSONArray("papa");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject conf = ChatManager.getIns().getPapaJson().getJSONObject(jsonArray.getString(i));
                message = message.replace(conf.getString("tag"), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;

    }

    /**
     * Swaps in a new backing list without redrawing, so callers must call notifyDataSetChanged
     * themselves.
     */
    public void setList(ArrayList<ChatEntity> list) {
        this.list = list;
    }

    /**
     * Told about history loads from the worker thread. When it is null, loads still run but nobody
     * is notified.
     */
    private LoadMoreListener listenner;

    public void setListenner(LoadMoreListener listenner) {
        this.listenner = listenner;
    }

    public void setSmileyParser(SmileyParser smileyparser) {
        this.smileyparser = smileyparser;
    }

    /**
     * addSize is the size of the loaded result minus the row count at request time, so it can be
     * zero when nothing new arrived.
     */
    public interface LoadMoreListener {
        public void onChatHistoryLoading();

        public void onChatHistoryLoadFinish(ArrayList<ChatEntity> history, int addSize, boolean noMoreData);
    }

    /**
     * Decodes in two passes: bounds first, then a subsampled decode aimed at about 250 wide for
     * landscape or 300 high for portrait. Example: 1000x600 gives (int)(1000/250) = 4, so
     * inSampleSize is 4 and the result is about 250x150. Failures return null.
     */
    private Bitmap measureImage(String FileNames) {
        Bitmap mbitmap = null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(FileNames, opt);
            opt.inJustDecodeBounds = false;
            int opWidth = opt.outWidth;
            int opHeight = opt.outHeight;
            int scale = 1;
            // A square image matches neither branch, so its scale stays 1 and it is decoded at
            // full size.
            if ((opWidth > opHeight) && (opWidth > 250f)) {
                scale = (int) (opt.outWidth / 250f);
            } else if ((opWidth < opHeight)
                    && (opHeight > 300f)) {
                scale = (int) (opt.outHeight / 300f);
            }
            if (scale <= 0)
                scale = 1;
            opt.inSampleSize = scale;
            mbitmap = BitmapFactory.decodeFile(FileNames, opt);
        } catch (Exception e) {
        }
        return mbitmap;
    }

    /**
     * Shows the waiting dialog and loads all picture entities of the current conversation on the
     * single-thread executor. It then hands them, with the tapped path, to chathandler, which
     * closes the dialog and opens the browser.
     */
    private void picDeal(final String path) {
        LoadingDialog.showWaittingDialog(activity);
        ExecutorManager2.getIns().getSingleThreadService().execute(new Runnable() {

            @Override
            public void run() {
                // The query runs off the UI thread, so only the Message crosses back to the
                // handler.
                ArrayList<ChatEntity> dblist = ChatManager.getIns().getChatPicByUserId(ChatManager.getIns().getCurUserId());
                Message msg = new Message();
                msg.what = RETOK;
                msg.obj = dblist;
                Bundle bundle = new Bundle();
                bundle.putString("path", path);
                msg.setData(bundle);
                chathandler.sendMessage(msg);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only type -7 rows react here. For any other type, returning false lets click and
        // long-click handling run as usual.
        final ChatEntity entity = (ChatEntity) v.getTag();
        if (entity.getMsgType() != -7) {
            return false;
        } else {
            // A press on a received type -7 message still in state 103 is refused with a toast,
            // and the event is consumed.
            if (event.getAction() == MotionEvent.ACTION_DOWN && entity.getSendState()==103&&entity.getMsgType()!=1&&!DataManager.getInstance(activity).getImNo().equals(entity.getFromUser())) {
                TwoButtonDialog.toast("正在加载中请稍候再试!");
                return true;
            }
            if (TextUtils.isEmpty(entity.getMsg())) { //密语内容已空则不播放
                return false;
            }
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                DebugLog.d("action down");
                // On press the content is played once, then erased and saved, so a later press
                // finds it empty and returns false. The list is then reloaded from storage up to
                // curPage and redrawn.
                SecretLetter.getIns().playSecretLetter(activity, entity);
                entity.setMsg(""); // 播放之后清除密语
                entity.setFileUnread(false);
                ChatManager.getIns().saveMsg(entity);

                // Replaces the list reference rather than editing the row. Anyone still holding
                // the old instance from getList() no longer sees what the adapter shows.
                list = ChatManager.getIns().getHistory(ChatManager.getIns().getCurUserId(), curPage);
                notifyDataSetChanged();

                return true;
        }
        return false;
    }
}
