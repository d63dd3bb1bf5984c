/*
 * Runs a one-to-one chat screen. It loads the conversation's history through ChatManager on a
 * background executor, hands the list to chathandler on the UI thread, and shows it in lvMain
 * through ChatAdapter. Text, smilies, pictures, secret pictures, audio, video, location and work
 * items (task, leave, expense) are sent through ChatManager to the user id that initData sets.
 * Album pictures arrive through the PhotoManage pictureUpdate callback and are queued and sent by
 * task, one every 1.5 seconds; camera and gallery results go through PicUploadTask. The keyboard,
 * smiley box, voice bar and bottom menu share visibility flags and close one another, and the
 * static sendpictureType decides whether a picture goes out as a normal or a secret message.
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
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.adapter.ChatAdapter;
import com.qualerix.dianshangbao.chat.chattools.RecordButton;
import com.qualerix.dianshangbao.chat.chattools.SmileyParser;
import com.qualerix.dianshangbao.chat.custom.GifPreviewPop;
import com.qualerix.dianshangbao.chat.custom.SmiliesView;
import com.qualerix.dianshangbao.chat.listener.OnSmilyClick;
import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.chat.manage.UserInfoDAO;
import com.qualerix.dianshangbao.chat.model.ChatEntity;
import com.qualerix.dianshangbao.chat.model.ChatLeaveModel;
import com.qualerix.dianshangbao.chat.model.ChatPicModel;
import com.qualerix.dianshangbao.chat.service.ExtSmiliesDownloader;
import com.qualerix.dianshangbao.chat.tools.SecretLetter;
import com.qualerix.dianshangbao.chat.tools.SmileTools;
import com.qualerix.dianshangbao.map.activity.GdLocationActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.ExpensesApplyActivity;
import com.qualerix.dianshangbao.oawork.LeaveApplyActivity;
import com.qualerix.dianshangbao.oawork.PosttaskActivity;
import com.qualerix.dianshangbao.oawork.model.ChatExpensesModel;
import com.qualerix.dianshangbao.oawork.model.TaskChatModel;
import com.qualerix.dianshangbao.photo.PhotoManage;
import com.qualerix.dianshangbao.photo.activity.AlbumActivity;
import com.qualerix.dianshangbao.photo.util.Bimp;
import com.qualerix.dianshangbao.photo.util.ImageItem;
import com.qualerix.dianshangbao.photo.util.Res;
import com.qualerix.dianshangbao.ui.WebViewActivity;
import com.qualerix.dianshangbao.user.model.UserCenter;
import com.qualerix.dianshangbao.user.model.UserPolicy;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.TwoButtonDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.base.BaseApplication;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import unnamed.DataListManager;
import unnamed.DebugLog;
import unnamed.DensityUtils;
import unnamed.ExecutorManager2;
import unnamed.ImageCacheUtil;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.Md5Util;
import unnamed.ToastUtil;
import unnamed.UserApi;
import unnamed.VoicePlayer;

/**
 * 私聊房间界面
 * 
 */
public class ChatActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener,
		View.OnLongClickListener, GiftView.GiftInterface, OnSmilyClick,
		ChatManager.OnMessageUpdate, ChatManager.onMsgPicUpdate,PhotoManage.IPictureUpdate,Runnable {

	/**
	 * Message code for chathandler, sent once album pictures are compressed. It is a what value of
	 * chathandler, so sharing the number 2 with GET_IMAGE_VIA_ZOOM, which lives among request
	 * codes, does not clash.
	 */
	private static final int UPFILE = 2;
	/**
	 * Request codes for onActivityResult. The camera button passes GET_IMAGE_VIA_CAMERA to
	 * startActivityForResult, and onActivityResult also handles GET_IMAGE_VIA_SDCARD.
	 */
	protected static final int GET_IMAGE_VIA_SDCARD = 0;
	protected static final int GET_IMAGE_VIA_CAMERA = 1;
	protected static final int GET_IMAGE_VIA_ZOOM = 2;
	private final String TAG = ChatActivity.class.getName();
	private TextView time_tv;
	/**
	 * chathandler message codes. RETOK carries an ArrayList<ChatEntity> in msg.obj; the other
	 * codes only close the waiting dialog.
	 */
	private static final int RETOK = 1;
	private static final int ERROR = -1;
	private static final int NO_DATA = 3;
	private static final int MOREDATA = 4;
	public static ChatActivity chatchtivity;
	/**
	 * Static flag that initData resets to false each time a conversation is opened or reopened.
	 */
	public static boolean openGift = false;

	private GestureDetector mGestureDetector;
	private EditText etSend;
	/**
	 * parsing is true while afterTextChanged replaces etSend's text with smiley spans. Without it,
	 * the setText inside afterTextChanged would start the parse again.
	 */
	private boolean imeIsOpen;
	private boolean smiliesBoxIsOpen;
	private boolean parsing;
	/**
	 * The parser is taken from the SmileTools singleton, so it is the same instance the rest of
	 * the app uses.
	 */
	private SmileyParser smiliesParser = SmileTools.getIns().getSmiliesParser();
	private ListView lvMain;
	private RelativeLayout soundPlay;
	private ImageView ivSound;
	private boolean	needAutoReply = false;
	/**
	 * Set to im_no in initData. It is the key for history loading and unread clearing, and the
	 * user_id handed to work task screens.
	 */
	private String curUserId="0";
	private int cryptolaliaNum=0;

	private ImageView ivSmily;
	private SmiliesView smilyView;
	private Button bsend;
	private ImageView chatMenuBt,ivGiftShow;
	private LinearLayout chatBottonMenu;
	private LinearLayout yuebaPhotoHideLayout;
	private View headerView;
	private TextView cryptolaliaNumTv;

	private RecordButton voiceBt;
	private ChatAdapter adapter;
	private GiftAnimator lastYuebaGiftPlayer;
	private Context mContext;
	private String im_no;
	/**
	 * Size argument that PicUploadTask passes to Md5Util.compressImageNew; fileDeal and getFile
	 * pass 200 directly.
	 */
	private int comsize = 200;
	private int userId =0;
 	private String nickName="";
 	private String avatarurl="";
 	private String distance = "";
	private RelativeLayout imeLayout;
	/**
	 * Delays in milliseconds for updateSelection. delayTime is used when closing the smiley box
	 * reopens the keyboard; delayTimes is used after the voice bar or bottom menu changes.
	 */
	private int delayTime = 300;
	private int delayTimes = 50;
	/**
	 * Written by every permission callback: true on grant, false on denial.
	 */
	private boolean permission=false;
	/**
	 * pictureUpdate does nothing while this is false. The photo entry sets it to true and the
	 * expense entry sets it to false.
	 */
	private boolean isSendPic = true;
	/**
	 * Keyboard state inferred by globalLayoutListener, so panels collapse only when the keyboard
	 * goes from hidden to shown.
	 */
	private boolean ShowKeyboard = false;
	private User userInfo;
	GifPreviewPop pop;

	/**
	 * Detects the soft keyboard from layout changes: the window's visible frame shrinks when the
	 * keyboard covers part of the screen.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			Rect r = new Rect();
			imeLayout.getWindowVisibleDisplayFrame(r);
			int statusHeight = getStatusBarHeight(mContext);// 状态栏高度
			// Example: root height 1920, visible frame 1100 tall and status bar 60 give 820 - 60 =
			// 760, which is above 150, so the keyboard counts as open. With no keyboard the
			// difference is about 0.
			int heightDifferent = (imeLayout.getRootView().getHeight()) - (r.bottom - r.top);
			// While the keyboard is marked shown, the only action is noticing when it drops below
			// the threshold. The panel clean-up below runs only on the hidden-to-shown transition.
			if (ShowKeyboard){//本次键盘显示，是否打开
				if (heightDifferent-statusHeight < 150){//是否关闭
					ShowKeyboard=false;

				}
			}else{//检测键盘是否打开，150是一个合理值，随便填的
				if (heightDifferent-statusHeight > 150){
					ShowKeyboard=true;
					try {
						// The bottom menu, smiley box and voice bar are hidden so they do not
						// stack under the keyboard, and the list jumps to its end so the latest
						// message stays visible.
						chatBottonMenu.setVisibility(View.GONE);
						closeSmilies();
						soundPlay.setVisibility(View.GONE);
						ivSound.setImageResource(R.drawable.chat_sound_off_default);
						lvMain.setSelection(adapter.getCount());
						// Puts the button back into send mode when the field already has text;
						// managerSendButton then sets the final state.
						if (etSend.getText().toString().length()>0){
							bsend.setBackgroundResource(R.drawable.chat_send_button);
							bsend.setText("发送");
						}
						managerSendButton();
						lvMain.setSelection(adapter.getCount());
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}
	};





	// 加载完成啊！
	private Handler chathandler = new Handler() {
		// chathandler is created while the activity is constructed, so it runs on the main looper.
		// Worker threads post their results here so that adapter and view updates happen on the UI
		// thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Each handled case closes the waiting dialog opened by loadChatData or pictureUpdate,
			// including the failure case.
			case ERROR:
				LoadingDialog.closeWaittingDialog();
				break;
			case RETOK:
				LoadingDialog.closeWaittingDialog();
				try {
					ArrayList<ChatEntity> userlist = null;
					if (msg.obj != null) {
						// Unchecked cast: RETOK is posted only by loadChatData and onNewMsgComing,
						// both with the list from ChatManager.getHistory.
						userlist =(ArrayList<ChatEntity>) msg.obj;
						initCache(userlist);
						if (userlist != null) {
							int usersize = userlist.size();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case NO_DATA:
				LoadingDialog.closeWaittingDialog();
				break;
			case UPFILE:
				LoadingDialog.closeWaittingDialog();
				// The album selection is cleared first so the same pictures are not queued again.
				// uploadPic then takes the chatlist field, which the worker set to the same list
				// it put in msg.obj.
				Bimp.tempSelectBitmap.clear();
				uploadPic(chatlist);
				
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Static path of the picture to send. The camera button sets it before launching the camera,
	 * and onActivityResult reads it back because the camera result intent carries no path.
	 */
	public static String sendPhotoUrl = "";
	/**
	 * Opens the source dialog for a normal picture (type 0) and hides the bottom menu.
	 */
	private void choosePicture(){
		showPhotoDialog();
		chatBottonMenu.setVisibility(View.GONE);
		sendpictureType=0;
	}
	
	/**
	 * Shared with onClick so the camera, local and cancel buttons can dismiss the dialog.
	 */
	Dialog dialog = null;
	/**
	 * Builds a full-width dialog whose three buttons send their clicks to this activity's onClick,
	 * where they are routed by id.
	 */
	public void showPhotoDialog() {
		dialog = new Dialog(this, R.style.more_dialog);
		View inflate = LinearLayout.inflate(this,
				R.layout.user_photo_dialog, null);
		dialog.setContentView(inflate);
		inflate.getLayoutParams().width = DensityUtils
				.getDisplaywidthPixels();
		Button camera = (Button) inflate.findViewById(R.id.cameraBt);
		Button local = (Button) inflate.findViewById(R.id.localBt);
		Button cancel = (Button) inflate.findViewById(R.id.cancelBt);
		camera.setOnClickListener(this);
		local.setOnClickListener(this);
		cancel.setOnClickListener(this);
		dialog.show();
	}
	
	/**
	 * Index into fileurl of the next picture that task will send.
	 */
	private int pos = 0;
	/**
	 * Set before the source dialog opens, and read later by task and PicUploadTask when they send,
	 * so a picture's type is decided by the value at send time.
	 */
	public static int sendpictureType=0;   ///0是照片   1是密语
	/**
	 * PhotoManage callback after the album selection changes. Each selected item is compressed on
	 * the executor, and UPFILE hands the resulting list back to the UI thread.
	 */
	@Override
	public void pictureUpdate() {
		if(isSendPic){
		try {
			// 通过文件对象获取到的临时空间取值
			if (Bimp.tempSelectBitmap != null
					&& Bimp.tempSelectBitmap.size() > 0) {

				// The dialog is closed by the UPFILE or ERROR message that the worker always
				// posts.
				LoadingDialog.showWaittingDialog(sInstance);
				
				ExecutorManager2.getIns().getExecutorService()
						.execute(new Runnable() {

							@Override
							public void run() {
								try {
									// A new list is built each time, so a list that uploadPic is
									// already draining is not changed by this worker.
									chatlist = new ArrayList<ChatPicModel>();
									List<ImageItem> useslist = Bimp.tempSelectBitmap;
									for (int i = 0; i < useslist.size(); i++) {

										// fileDeal returns null on any exception, and such
										// entries are skipped. An exception thrown here stops
										// the loop, and the pictures converted so far are still
										// sent.
										ChatPicModel picModel = fileDeal(useslist.get(i));
										if (picModel != null) {
											chatlist.add(picModel);
										}

									}
								} catch (Exception e) {
								}

								// The message is posted even when compression failed part way, so
								// the dialog still closes. An empty list makes uploadPic do
								// nothing.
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

				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}
	private List<String> uploadFile=null;
	/**
	 * Queue drained by task. It is appended to while a send is in progress and cleared when the
	 * queue ends.
	 */
	private List<ChatPicModel>fileurl=null;
	
	/**
	 * If a queue is running (fileurl set, pos below its size, a different list), the new pictures
	 * are appended. Example: 3 queued at pos 1 plus 2 new gives 5, and task carries on. Otherwise
	 * the queue restarts at pos 0 with the new list and task is posted.
	 */
	private void uploadPic(List<ChatPicModel> mapList){
		if(mapList!=null&&mapList.size()>0){
			// After a finished queue, fileurl is empty, so pos < size is false and this branch
			// falls through to a restart.
			if(fileurl!=null&&pos<fileurl.size()&&fileurl!=mapList){
				fileurl.addAll(mapList);
			}else{
				pos = 0;
				fileurl=mapList;
				handler.post(task);
			}
		}
	}
	
	/**
	 * Main-thread handler used only to pace task.
	 */
	private Handler handler = new Handler();
	// 每1.5秒发送一张待发图片，发完后停止
	private Runnable task= new Runnable(){
		// Each run sends fileurl[pos] and advances pos. The run that finds no picture left removes
		// its own callbacks.
		public void run(){
		if(fileurl!=null&&fileurl.size()>0&&pos<fileurl.size()){
			
		// The next run is posted before sending so the 1.5 s pace holds; the end and error
		// branches cancel it with removeCallbacks.
		handler.postDelayed(task, 1500);
		try {
		try {
		DebugLog.d("去发，图片啦--" + fileurl.get(pos));
		// A secret picture sends only the thumbnail path (imgurl); a normal picture sends both the
		// file and thumbnail paths.
		ChatEntity entity = sendpictureType==1 ? ChatManager.getIns().sendSecretMsg(ChatManager.getIns().getCurUserId(), fileurl.get(pos).getImgurl())
				: ChatManager.getIns().sendPictureMsg(ChatManager.getIns().getCurUserId(), fileurl.get(pos).getFileurl(),fileurl.get(pos).getImgurl());
		princessReply(2);
		ChatManager.getIns().uploadMsgFile(entity);
		pos++;
		// Example with 2 queued: the first run moves pos from 0 to 1, the second moves it to 2,
		// which equals the size, so the queue resets, clears and stops.
		if (pos>=fileurl.size()){
				pos = 0;
				fileurl.clear();
				LogUtil.w("chat_pos",pos+"---" );
				handler.removeCallbacks(task);
			}
		

		} catch (Exception e) {
			// A failed send drops every picture still left in the queue, not just the current one.
			pos = 0;
			fileurl.clear();
			LogUtil.w("chat_pos",pos+"---" );
			handler.removeCallbacks(task);
			e.printStackTrace();
		}
		}
		catch (Throwable t) { 
		   throw t;
	      }

		}else{
		handler.removeCallbacks(task);
		}
	}};
	
	
	
	/**
	 * Written on the executor thread in pictureUpdate and read on the UI thread when UPFILE
	 * arrives.
	 */
	private List<ChatPicModel>chatlist=null;
	
	/**
	 * Compresses one album item twice into the chatfile directory. One copy is named
	 * md5(path)+timestamp+".jpg" and becomes imgurl; the other is named md5(path+timestamp), with
	 * no extension, and becomes fileurl. Any exception returns null, so the caller skips the item.
	 */
	private ChatPicModel fileDeal(ImageItem item){
		try{
			ChatPicModel model= new ChatPicModel();
	        String file = item.getImagePath();		 
			 String chatfile= Environment.getExternalStorageDirectory() + "/dianshangbao/chatfile/";
			 File sd = new File(chatfile);
			 if (!sd.exists()){
				sd.mkdirs();	
			}

		    // The timestamp has one-second resolution, so the same source path processed twice in
		    // one second maps to the same two files.
		    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		    String format = sdf.format(new Date());	   		   		  
			File old =  new File(chatfile + Md5Util.md5(file)+format+".jpg");
			File newfile= new File(chatfile + Md5Util.md5(file+format));
			try {
				old.createNewFile();
				newfile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}		
			Md5Util.compressImageNew(file, old.getAbsolutePath(), 200);
			Md5Util.compressImageNew(file, newfile.getAbsolutePath(), 200);	
			model.setImgurl(chatfile + "/" + old.getName());
			model.setFileurl(chatfile + "/" +newfile.getName());
			return model;
		
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}		
	}

	/**
	 * Writes a compressed copy of path into the thumbnail directory, named by its hash and the
	 * current second, and returns that file even if createNewFile failed.
	 */
	private File getFile(String path) {
		String thumbnail = Environment.getExternalStorageDirectory() + "/dianshangbao/thumbnail/";
		File sd = new File(thumbnail);
		if (!sd.exists()){
			sd.mkdirs();
		}
		File thumbFile = new File(thumbnail + Md5Util.md5(path) + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
		try {
			thumbFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Md5Util.compressImageNew(path, thumbFile.getAbsolutePath(), 200);
		return thumbFile;
	}
	
	 /**
	  * Sends a single picture from a path, used for the camera and gallery results. The work runs
	  * on an AsyncTask so compression stays off the UI thread.
	  */
	 public void uploadPhoto(String pathstr) {
		 		PicUploadTask upload = new PicUploadTask();
				upload.execute(new String[]{pathstr});
				
	}
	/**
	 * Raw AsyncTask: doInBackground writes the compressed files and returns the thumbnail path,
	 * and onPostExecute sends the message on the UI thread.
	 */
	class PicUploadTask extends AsyncTask{
			ChatPicModel picModel =null;
		//子线程运行的 
		@Override
		protected Object doInBackground(Object... params) {
			// The Object[] params arrive as the String[] built in uploadPhoto, so the cast holds.
			return buildPicModel((String[])params);
		}
		//上传完后
		@Override
		protected void onPostExecute(Object result) {
			
			dispatchUpload((String) result);
		}
		
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
		}
		/**
		 * This runs on the AsyncTask worker thread. picModel is written here and read in
		 * onPostExecute on the UI thread. The returned string is the thumbnail path.
		 */
		String buildPicModel(String... params){
			DebugLog.d("上传的本地的图片路径:" + params[0]);
			picModel =new ChatPicModel();
		    String dianshangbao= Environment.getExternalStorageDirectory() + "/dianshangbao/chatfile/";
			 File sd = new File(dianshangbao);
			 if (!sd.exists()){
				sd.mkdirs();	
			}
		    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		    String format = sdf.format(new Date());	   		   		  
			File old =  new File(dianshangbao + Md5Util.md5(params[0])+format+".jpg");
			File newfile= new File(dianshangbao + Md5Util.md5(params[0]+format));
			try {
				old.createNewFile();
				newfile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}		
			// Both copies use comsize, so the thumbnail and the file are compressed with the same
			// setting.
			Md5Util.compressImageNew(params[0], old.getAbsolutePath(), comsize);
			Md5Util.compressImageNew(params[0], newfile.getAbsolutePath(), comsize);
			DebugLog.d("缩略图路径:"+old.getParent()+"/"+old.getName());
			// params[0] is overwritten with the thumbnail path and returned; dispatchUpload gets
			// it as result.
			params[0]=  dianshangbao + "/" + old.getName();
			DebugLog.d("上传的的本地缩略图的图片路径:" + params[0]);		
			picModel.setImgurl(dianshangbao + "/" + old.getName());
			picModel.setFileurl(dianshangbao + "/" +newfile.getName());
			return params[0];
		}
		
		/**
		 * Type 0 sends a picture message with both paths from picModel. Any other type sends a
		 * secret message with only the thumbnail path, after saving and reloading the
		 * secret-picture counter.
		 */
		protected void dispatchUpload(String result){
			super.onPostExecute(result);
			if(sendpictureType==0){
				DebugLog.d("去发，图片啦--"+result);
				ChatEntity entity = ChatManager.getIns().sendPictureMsg(ChatManager.getIns().getCurUserId(), picModel.getFileurl(),picModel.getImgurl());
				princessReply(2);
				ChatManager.getIns().uploadMsgFile(entity);
			}else{
				DebugLog.d("去发，密语啦");
				// miyuLeft is written back as it stands. refreshMiyu then reads it again, first
				// resetting it to 10 if the stored month differs from the current month.
				BaseApplication.getInstance().getSetting().edit().putInt("miyuLeft", miyuLeft).commit();
				refreshMiyu();
				cryptolaliaNumTv.setText(miyuLeft+"");

				princessReply(-7);
				ChatEntity entity=ChatManager.getIns().sendSecretMsg(ChatManager.getIns().getCurUserId(),result);
				ChatManager.getIns().uploadMsgFile(entity);
			}	
			reply("图片");		
		}
		
	}

	/**
	 * Non-empty input means the button sends; empty input turns it into the menu toggle (see
	 * managerSendButton and the bSend case).
	 */
	private boolean isSendType(){
		if (etSend.getText().length()>0){
			return true;
		}else{
		return false; }
	}

	   /**
     * @category 监听页面键盘的显示
     */
    public static int getStatusBarHeight(Context context) {
        // Reads the internal status_bar_height dimension by reflection. Any failure returns 0, and
        // the keyboard threshold then uses the raw height difference.
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Display height in pixels minus the status bar height from getStatusBarHeight.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels-getStatusBarHeight(context);
        return screenHeight;

    }

	/**
	 * Rounds down to a power of two for inSampleSize. Example: ratio 5.7 floors to 5,
	 * highestOneBit gives 4. A ratio below 1 gives 0, which becomes 1.
	 */
	private static int getPowerOfTwoForSampleRatio(double ratio) {
		int k = Integer.highestOneBit((int) Math.floor(ratio));
		return k == 0 ? 1 : k;
	}

	/**
	 * Two-pass decode: the first pass reads only the bounds, the second decodes with a sample
	 * size. The stream is opened twice because the first decode consumes it. It returns null when
	 * the bounds cannot be read.
	 */
	public Bitmap getThumbnail(Uri uri, int size) throws IOException {
		InputStream input = getContentResolver().openInputStream(uri);
		BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
		onlyBoundsOptions.inJustDecodeBounds = true;
		onlyBoundsOptions.inDither = true;
		onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
		input.close();
		if (onlyBoundsOptions.outWidth == -1 || onlyBoundsOptions.outHeight == -1) {
			return null;
		}
		int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight : onlyBoundsOptions.outWidth;
		// originalSize / size is integer division. Example: 3000 / 800 = 3, not 3.75, so the
		// sample size is 2. A side at or below size gives 1.0 and no downsampling.
		double ratio = (originalSize > size) ? (originalSize / size) : 1.0;
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
		bitmapOptions.inDither = true;
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		input = getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
		input.close();
		return bitmap;
	}



	//----------------------------- 事件处理   start ---------------------------------//
	@Override
	public void onClick(View v) {
		// Dispatches clicks from the input bar, bottom menu, photo dialog and gift views by view
		// id.
		switch (v.getId()) {
			case R.id.yuebaPhotoHideLayout:
				isSendPic = true;
				requestPermission(1);
				break;
			case R.id.cryptolaliaIV:
				// VIPs go straight to the permission request. Others get the monthly counter from
				// refreshMiyu, and at zero or below they see the upgrade dialog instead.
				if (UserCenter.getIns().getVIP()){
					requestPermission(2);
				}else{

					refreshMiyu();
					if (miyuLeft <= 0) {
						TwoButtonDialog dialog = new TwoButtonDialog(this);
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
					}else {
						requestPermission(2);
					}
				}
				break;
			case R.id.bSend:
				// bSend has two roles: with text it sends; when empty it toggles the bottom menu.
				if(isSendType()){
					sendMsg();
					managerSendButton();
				} else {
					// The keyboard is hidden first and the menu shown after delayTimes, so the
					// menu appears once the keyboard has closed rather than on top of it.
					if (chatBottonMenu.getVisibility() == View.GONE){
						immSwitch(false);
						BaseApplication.getInstance();
						BaseApplication.mainHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								chatBottonMenu.setVisibility(View.VISIBLE);
								smilyView.setVisibility(View.GONE);
								ivSmily.setImageResource(R.drawable.chat_smily_off);
								//语音竖条
								soundPlay.setVisibility(android.view.View.GONE);
								ivSound.setImageResource(R.drawable.chat_sound_off_default);
								smiliesBoxIsOpen = false;
								updateSelection(delayTimes);

							}
						}, delayTimes);
					}else {
						chatBottonMenu.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.chatMenuBt:
				// Opening the menu refreshes the secret-picture counter shown in it and closes the
				// smiley box and keyboard.
				if (chatBottonMenu.getVisibility() == View.GONE) {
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
			case R.id.ivSmily:
				soundPlay.setVisibility(View.GONE);
				ivSound.setImageResource(R.drawable.chat_sound_off_default);
				etSend.setVisibility(View.VISIBLE);
				chatBottonMenu.setVisibility(View.GONE);
				// The smiley box toggles. Opening it hides the keyboard and shows the box 100 ms
				// later; closing it reopens the keyboard.
				smiliesBoxIsOpen = !smiliesBoxIsOpen;
				if (smiliesBoxIsOpen) {
					immSwitch(false);
					//延迟后开启表情框
					BaseApplication.getInstance();
					BaseApplication.mainHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
						ivSmily.setImageResource(R.drawable.chat_smily_on);
						smilyView.setVisibility(View.VISIBLE);
						updateSelection(delayTimes);

						}
					},100);
				} else {
					ivSmily.setImageResource(R.drawable.chat_smily_off);
					smilyView.setVisibility(View.GONE);
					// immSwitch(true) toggles the keyboard rather than forcing it shown.
					immSwitch(true);
					updateSelection(delayTime);
				}
				managerSendButton();
				break;
			case R.id.ivSound:
				initPermission();
				break;
			case R.id.vedio_li:
				requestPermission(3);
				break;
			case R.id.location_li:
				requestlocationMission();
				break;
			case R.id.reimbursement_li:
				isSendPic = false;
				sendWorkTask(3);
				break;
			case R.id.task_li:
				sendWorkTask(1);
				break;
			case R.id.leave_li:
				sendWorkTask(2);
				break;
			// The camera writes to a timestamped file under /dianshangbao/ through EXTRA_OUTPUT.
			// sendPhotoUrl keeps that path for onActivityResult, and the dialog is dismissed
			// whether or not storage was available.
			case R.id.cameraBt:
 				DebugLog.d("相机拍照路径:1" + sendPhotoUrl);
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
 				// 判断存储卡是否可以用，可用进行存储
 				if (Environment.getExternalStorageState().equals(
 						Environment.MEDIA_MOUNTED)) {
 					String path =Environment.getExternalStorageDirectory()
 							.toString()+ "/dianshangbao/";
 					SimpleDateFormat timeStampFormat = new SimpleDateFormat(
 							"yyyyMMddHHmmss");
 					String file = timeStampFormat.format(new Date())+".jpg";  
 					sendPhotoUrl=path+file;       
  					DebugLog.d("相机拍照路径:" + sendPhotoUrl);  
 					File photoDir = new File(path); 
 					if (!photoDir.exists()) {
 						photoDir.mkdirs();
 					}    
 					File photoFile = new File(path, file);
 					String string = path+file; 
 					Uri uri=Uri.fromFile(photoFile);
 					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
 					cameraIntent.putExtra("android.intent.extra.videoQuality", 1); 
 					startActivityForResult(cameraIntent, GET_IMAGE_VIA_CAMERA);
 				} else { 
 					TwoButtonDialog.toast("SD卡不可用！");
 				} 
 				dialog.dismiss();
 				if (sendpictureType==1){  
 				}

 				 break;  
 			case R.id.localBt:
 				// The album is started without a result code, so nothing comes back through
 				// onActivityResult; this class picks up selections in pictureUpdate from
 				// Bimp.tempSelectBitmap.
 				Intent albumIntent =new Intent(this,AlbumActivity.class);
 				startActivity(albumIntent);
 				dialog.dismiss();
 				break; 
 			case R.id.cancelBt:
 				dialog.dismiss();
 				break;
 			case R.id.ivCloseGiftToast:
 				findViewById(R.id.rlToastGift).setVisibility(View.GONE);
 				break;
 			case R.id.rlGiftMore:
 				findViewById(R.id.rlGiftMore).setVisibility(View.GONE);
 				break;
 			case R.id.llMenuGiftMore :
 				// tel is filled only when getUserInfo succeeds. Before that the dial intent
 				// carries "tel:" with an empty number.
 				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
				startActivity(intent);
 				chatBottonMenu.setVisibility(View.GONE); 
 				break;
			default:
				break;
		}
	}

	@SuppressWarnings("resource")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 	// Only RESULT_OK is handled; cancelled or failed results are ignored for every request
		 	// code.
		 	if (RESULT_OK == resultCode) { 
				switch (requestCode) { 
 				// 返回系统相册
 				case GET_IMAGE_VIA_SDCARD:
 					try {     
 						ContentResolver resolver = getContentResolver();  
 						// 照片的原始资源地址
 						Uri originalUri = data.getData(); 
 						// 使用ContentProvider通过URI获取原始图片
 						MediaStore.Images.Media.getBitmap(resolver, originalUri); 

 						 String[] proj = { MediaStore.Images.Media.DATA };  
 					    // The gallery URI is resolved to a file path through the DATA column.
 					    // moveToFirst must come before getString, and uploadPhoto then sends that
 					    // path.
 					    Cursor cursor = managedQuery(originalUri, proj, null, null, null);   
 					      // 图片路径所在列的索引
 					    int column_index = cursor 
 					    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);   
 					      // 将光标移至开头 ，这个很重要，不小心很容易引起越界   
 					    cursor.moveToFirst();   
 					      // 根据索引值获取图片路径
 					      sendPhotoUrl = cursor.getString(column_index);
 					      uploadPhoto(sendPhotoUrl); 
  					 DebugLog.d("相册图片地址:" +sendPhotoUrl);   
 					} catch (IOException e) {
 						e.printStackTrace();
 					} catch (Exception e) {
  	 				e.printStackTrace();
 					}    
 					break;  
 				// 调用相机拍照
 				case GET_IMAGE_VIA_CAMERA:  
 					// The camera result intent is not read; the path comes from sendPhotoUrl, set
 					// when the camera was launched.
 					DebugLog.d("图片保存地址:" + sendPhotoUrl);		
 					
 					uploadPhoto(sendPhotoUrl);         
 					break;
				case 110:
					// Request 110 comes from sendVideo. An empty path sends nothing.
					String path = data.getStringExtra("path");
					if (!TextUtils.isEmpty(path)){
						ChatEntity entity = ChatManager.getIns().sendVideoMsg(ChatManager.getIns().getCurUserId(),path);
						ChatManager.getIns().uploadMsgVideo(entity);
					}
					break;
				case 10:  
					// Request 10 comes from the location screen. Its result string is sent as a
					// gif message of type 4.
					String result = data.getStringExtra("result");
					LogUtil.w("location",result );
					if (!TextUtils.isEmpty(result)){
						ChatManager.getIns().sendGifMessage(ChatManager.getIns().getCurUserId(), result, true,4,"0");
						adapter.noMoreData = false;
						lvMain.setSelection(adapter.getCount());
					}
					break;
				case 11:
					// Requests 11, 12 and 13 come from sendWorkTask. The JSON is parsed only to
					// check a required field and build the tag workType+"workbenchId"+workId, e.g.
					// "1workbenchId25"; the raw JSON is sent as type 9.
					String taskresult = data.getStringExtra("data");
					if (!TextUtils.isEmpty(taskresult)){
						TaskChatModel model =new Gson().fromJson(taskresult,TaskChatModel.class);
						if (model != null && !TextUtils.isEmpty(model.getContent())){
							String str = model.getWorkType()+ "workbenchId" +model.getWorkId();
							ChatManager.getIns().sendGifMessage(ChatManager.getIns().getCurUserId(), taskresult, true,9,str);
							adapter.noMoreData = false;
							lvMain.setSelection(adapter.getCount());
						}
					}
					break;
				case 12:
					String leaveresult = data.getStringExtra("data");
					if (!TextUtils.isEmpty(leaveresult)){
						ChatLeaveModel model =new Gson().fromJson(leaveresult,ChatLeaveModel.class);
						if (model != null && !TextUtils.isEmpty(model.getVacation_name())){
							String str = model.getWorkType()+ "workbenchId" +model.getWorkId();
							ChatManager.getIns().sendGifMessage(ChatManager.getIns().getCurUserId(), leaveresult, true,9,str);
							adapter.noMoreData = false;
							lvMain.setSelection(adapter.getCount());
						}
					}
					break;
				case 13:
					String costresult = data.getStringExtra("data");
					if (!TextUtils.isEmpty(costresult)){
						ChatExpensesModel model =new Gson().fromJson(costresult,ChatExpensesModel.class);
						if (model != null && !TextUtils.isEmpty(model.getFee_name())){
							String str = model.getWorkType()+ "workbenchId" +model.getWorkId();
							ChatManager.getIns().sendGifMessage(ChatManager.getIns().getCurUserId(), costresult, true,9,str);
							adapter.noMoreData = false;
							lvMain.setSelection(adapter.getCount());
						}
					}
					break;

				default:
					break;
				}
			}
	}

	/**
	 * 请求权限
	 *
	 */
	private void initPermission(){
		// On grant, the voice bar is toggled by onCreateAfterRequestPermission; on denial a tip is
		// shown.
		setPermissions(new String[]{Manifest.permission.RECORD_AUDIO,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
			@Override
			public void permissionDenied() {
				permission=false;
				showNoPermissionTip("缺少权限", "该功能需要内存卡、照相机等相关的权限，使用该功能请重新授权", false, "");
			}
			@Override
			public void permissionGranted() {
				permission=true;
				onCreateAfterRequestPermission();
			}
		});
	}

	/**
	 * 跳转定位
	 *
	 */
	private void requestlocationMission(){
		// After the location permissions are granted, GdLocationActivity opens for request code
		// 10.
		setPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionListener() {
			@Override
			public void permissionDenied() {
				permission=false;
				showNoPermissionTip("缺少权限", "该功能需要获取位置权限", false, "");
			}
			@Override
			public void permissionGranted() {
				permission=true;
				showForResult(sInstance, GdLocationActivity.class, null, 10, true);
			}
		});
	}

	/**
	 * 功能权限请求
	 *
	 * code  1：照片；2：密语；3：视频
	 */
	private void requestPermission(final int code){
		// One permission set serves all three codes. Code 1 opens the normal picture dialog, code
		// 2 calls sendVoice, which opens the same dialog in secret mode, and code 3 records video.
		setPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA,
				Manifest.permission.RECORD_AUDIO}, new PermissionListener() {
			@Override
			public void permissionDenied() {
				permission=false;
				showNoPermissionTip("缺少权限", "该功能需要内存卡、照相机、麦克风等相关的权限，使用该功能请重新授权", false, "");
			}
			@Override
			public void permissionGranted() {
				permission=true;
				if(code == 1){
					choosePicture();
				}else if(code == 2){
					if(code == 2){
						sendVoice();
					}

				}else if(code == 3){
					sendVideo();
				}
			}
		});
	}



	/**
	 * 权限通过后切换语音输入栏的显示
	 *
	 */
	private void onCreateAfterRequestPermission(){
		// Hides the keyboard and toggles the voice bar. Showing it also closes the smiley box and
		// menu so only one panel is open.
		immSwitch(false);
		if (soundPlay.getVisibility() == View.GONE) {
			//语音竖条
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
        updateSelection (delayTimes);
	}

	/**
	 * The scroll is delayed so it runs after the panel change has been laid out; otherwise
	 * getCount would scroll against the old list height.
	 */
	private void updateSelection(int delay) {
		BaseApplication.getInstance();
		BaseApplication.mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
				lvMain.setSelection(adapter.getCount());
			}
		}, delay);
	}

	/**
	 * Resets smiliesBoxIsOpen together with the icon and view so onBackPressed and onKeyDown see
	 * the closed state.
	 */
	private void closeSmilies() {
		smiliesBoxIsOpen = false;
		ivSmily.setImageResource(R.drawable.chat_smily_off);
		smilyView.setVisibility(View.GONE);
		managerSendButton();
	}

	/**
	 * 这个是加载时候的缓存
	 */
	private void parseCacheData() {
		// The cache string is a local empty string, so initCache is not reached from here.
		String entity = "";
		if (!TextUtils.isEmpty(entity)) {
			Gson gson = new Gson();
			java.lang.reflect.Type type = new TypeToken<List<ChatEntity>>() {
			}.getType();
			ArrayList<ChatEntity> cacheMsgs = gson.fromJson(entity, type);
			initCache(cacheMsgs);
		}
	}

	/**
	 * Opens the picture source dialog in secret mode (type 1), which PicUploadTask and task read
	 * when sending.
	 */
	private void sendVoice() {
		 
		showPhotoDialog();
		chatBottonMenu.setVisibility(View.GONE);
		sendpictureType=1;
	}
	
	/**
	 * 录制 视频
	 */
	private void sendVideo() { 
		// The waiting dialog is shown before RecordVideoActivity starts, and its result comes back
		// as request 110.
		LoadingDialog.showWaittingDialog(sInstance);
		showForResult(sInstance, RecordVideoActivity.class, null, 110, true);
	}

	/**
	 * Passes the peer's id, avatar and name to a work screen. 1 opens a task (request 11), 2 a
	 * leave request (12), 3 an expense (13); any other value does nothing.
	 */
	private void sendWorkTask(int workability) {
		Bundle bundle = new Bundle();
		bundle.putInt("from_chat", 1);
 		bundle.putString("user_id", curUserId);
 		bundle.putString("pic", avatarurl);  
		bundle.putString("username", nickName); 
		if(workability == 1){
			showForResult(sInstance, PosttaskActivity.class, bundle, 11, true);
		}else if(workability == 2){
			showForResult(sInstance, LeaveApplyActivity.class, bundle, 12, true);
		}else if(workability == 3){
			showForResult(sInstance, ExpensesApplyActivity.class, bundle, 13, true);
		}
		
	}

	private void selectCryptolalia() {
	}

	private void finishChat() {
		// pageType 1 just finishes. 2 returns to main page 0 and resets pageType. A notification
		// launch returns to main page 1.
		if (WebViewActivity.pageType != 1) {
			if (WebViewActivity.pageType == 2) {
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
		}
		finish();
	}
	
 	@Override
	public void onSmilyClick(String smilyName) {
		// Names containing ".gif" are sent at once as type 7 messages; other names are appended to
		// the input as text for afterTextChanged to turn into spans.
		if (!TextUtils.isEmpty(smilyName)){
			if (smilyName.indexOf(".gif")>-1){
				ChatManager.getIns().sendGifMessage(ChatManager.getIns().getCurUserId(), smilyName, true,7,"0");
				adapter.noMoreData = false;
				lvMain.setSelection(adapter.getCount());
			}else {
				etSend.setText(etSend.getText().toString() + smilyName);
				etSend.setSelection(etSend.getText().toString().length()); //EditText光标始终在最后一位
			}
		}
	}

	@Override
	public void onDeleteSmily() {  
		String text = etSend.getText().toString();
		int start = text.lastIndexOf('[');
		int end = text.lastIndexOf(']');
		// Removes the text from the last '[' to the last ']'. Example: "hi[smile]" becomes "hi".
		// Without both brackets nothing changes.
		if (-1 != start && -1 != end) {
			text = text.substring(0, start) + text.substring(end + 1);
			etSend.setText(text);
			etSend.setSelection(etSend.getText().toString().length()); //EditText光标始终在最后一位
		}
	}

	@Override
	public void onExtSmilyClick(String groupName, String smilyName) {
		// Under the send restriction the smiley name goes out as plain text instead of as an
		// extended smiley message.
		if(UserPolicy.getIns(this).isSendRestricted()){
			sendMsg(smilyName);
		} else {
			//发送表情
			ChatEntity entity = ChatManager.getIns().sendExtSmilyMsg(groupName, smilyName);
			princessReply(-9);
			ChatManager.getIns().uploadMsgFile(entity);
			reply("扩展表情");
		}
	}

	/**
	 * pop is stored so dispatchTouchEvent can dismiss the preview 1.5 s after the finger lifts.
	 */
	@Override
	public void onLongClick(View view, String gifFile) {
		pop = new GifPreviewPop(this);
		pop.setGifFile(gifFile);
		pop.showAtLocation(this, view);
	}

	@Override
	public void showPreviewPop(String gifUrl, View view) {
		pop = new GifPreviewPop(this);
		pop.setGifUrl(gifUrl);
		pop.showAtLocation(this, view);
	}

	@Override
	public void sendGiftMsg(String msg) {
		// The text is placed in etSend only for the duration of the send and cleared afterwards;
		// sendMsg gets the isGift flag false.
		etSend.setText(msg);
		sendMsg(msg, false);
		princessReply(1);
		etSend.setText("");
	}

	/**
	 * mGestureDetector is fed by dispatchTouchEvent, but every callback returns false or does
	 * nothing, so gestures consume no events.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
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
	public boolean onLongClick(View v) {

		return false;
	}

	/**
	 * Prefers the stored user record's id and falls back to ChatManager's current id when no
	 * record was found.
	 */
	private String sendGiftUserId() {
		return "" + (userInfo == null ? ChatManager.getIns().getCurUserId() : userInfo.getUser_id());
	}
	
	//----------------------------- 事件处理   end ---------------------------------//

	class GiftAnimator extends Thread {
		/**
		 * Plays frame URLs on an ImageView from a background thread. Each frame is posted to the
		 * view and held 80 ms, the whole list runs loopCount times, then after frameDelay the view
		 * is cleared and hidden 2 s later.
		 */
		private ArrayList<String> urls;
		private ImageView imageView;
		private int loopCount;
		private int frameDelay;
		/**
		 * volatile so a cancel() from the UI thread is seen by the animator thread before its next
		 * frame.
		 */
		private volatile boolean cancelled = false;

		public GiftAnimator(ArrayList<String> urls, ImageView imageView, int loopCount, int speed) {
			this.urls = urls;
			this.imageView = imageView;
			this.loopCount = loopCount;
			this.frameDelay = speed;
		}

		public void cancel() {
			cancelled = true;
		}

		@Override
		public void run() {
			try{
				// Example: 10 frames with loopCount 2 takes about 1.6 s of frames, then
				// frameDelay, then the 2 s hide delay.
				for(int i = 0; i < loopCount; ++i) {
					if(urls == null) {
						return;
					}
					for(final String url : urls) {
						if(!cancelled) {
							imageView.post(new Runnable() {
								@Override
								public void run() {
									ImageCacheUtil.setImageSrc(imageView, url);
								}
							});
							Thread.sleep(80);
						} else {
							return;
						}
					}
				}
				// A cancelled animator returns inside the loop before this point, so it never
				// hides the view that a newer animator is using.
				Thread.sleep(frameDelay);
				imageView.postDelayed(new Runnable() {
					@Override
					public void run() {
						imageView.setImageDrawable(null);
						imageView.setVisibility(View.GONE);
					}
				}, 2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Cancels the previous animator before starting a new one with a 1000 ms frameDelay.
	 */
	public void playGiftAnimation(ArrayList<String> anim, int gpt) {
		ivGiftShow.setVisibility(View.VISIBLE);
		if(lastYuebaGiftPlayer != null) { //清空上一个gift的帧，避免图片列表重复错乱或瞬间不合理的帧放完
			lastYuebaGiftPlayer.cancel();
		}
		lastYuebaGiftPlayer = new GiftAnimator(anim, ivGiftShow, gpt, 1000);
		lastYuebaGiftPlayer.start();
	}
 
	/**
	 * Set in onCreate and onResume and cleared in onDestroy. Dialogs and showForResult use it as
	 * the activity reference.
	 */
	private ChatActivity sInstance;
	
	@Override
	protected void initTitle() {
		setCompanyHide();
		setBackShow();
		setTitleShow();
		setSearchHide();
		setRightShow();
	}
	
	@Override
	protected void baseInit() {
		// Order matters: readExtras fills im_no before initData uses it, and initWidgets binds
		// voiceBt and time_tv before initData adds listeners to them.
		super.baseInit();
		readExtras();
		initTitle();

		ExtSmiliesDownloader.addListener(this);
		ChatManager.getIns().addMessageUpdateWatcher(this);
		ChatManager.getIns().addPicMessageWatcher(this);

		initWidgets();
		initData(); 
		ChatManager.getIns().clearNotify();
	}

	private void initControl() {
	}

	private void initWidgets() {
		// 创建手势监听
		mGestureDetector = new GestureDetector(mContext, this);
		//----------------------------------
		imeLayout = (RelativeLayout) findViewById(R.id.imeLayout);
		imeLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		// 语音
		ivSound = (ImageView) findViewById(R.id.ivSound);
		ivSound.setOnClickListener(this);
		time_tv= (TextView) findViewById(R.id.time_tv);
		soundPlay = (RelativeLayout) findViewById(R.id.soundPlay);
		soundPlay.setVisibility(android.view.View.GONE);
		lvMain = (ListView) findViewById(R.id.lvMain);
		// 输入表情
		ivSmily = (ImageView) findViewById(R.id.ivSmily);
		ivSmily.setOnClickListener(this);
		// 表情选择框 
		smilyView = (SmiliesView) findViewById(R.id.smilyView);
		smilyView.setOnSmilyClick(this);
 		ivGiftShow = (ImageView) findViewById(R.id.ivGifShow); 	// 礼物动画显示
		bsend = (Button) findViewById(R.id.bSend);
 		bsend.setOnClickListener(this);
 		findViewById(R.id.llMenuGiftMore).setOnClickListener(this);
		yuebaPhotoHideLayout = (LinearLayout) findViewById(R.id.yuebaPhotoHideLayout);
		yuebaPhotoHideLayout.setOnClickListener(this);
		findViewById(R.id.cryptolaliaIV).setOnClickListener(this); 		// 打开密语
		findViewById(R.id.location_li).setOnClickListener(this);
		findViewById(R.id.task_li).setOnClickListener(this);
		findViewById(R.id.leave_li).setOnClickListener(this);
		findViewById(R.id.reimbursement_li).setOnClickListener(this);
		findViewById(R.id.vedio_li).setOnClickListener(this);
		cryptolaliaNumTv = (TextView) findViewById(R.id.cryptolaliaNumTv);
		voiceBt = (RecordButton) findViewById(R.id.voiceBt);
		chatBottonMenu = (LinearLayout) findViewById(R.id.chatBottonMenu); 
		chatBottonMenu.setVisibility(View.GONE);
		chatMenuBt = (ImageView) findViewById(R.id.chatMenuBt);
		chatMenuBt.setOnClickListener(this);
		etSend = (EditText) findViewById(R.id.etSend);

		adapter = new ChatAdapter(this);
		headerView = LayoutInflater.from(this).inflate(R.layout.chat_adapter_loading_history_header, null);
		// Header and footer are added before setAdapter, which older ListView versions require.
		lvMain.addHeaderView(headerView);
		View footerView = LayoutInflater.from(this).inflate(R.layout.chat_adapter_footer, null);
		lvMain.addFooterView(footerView);

		lvMain.setAdapter(adapter);

		// Touching the list hides the keyboard, smiley box and menu. Returning false lets the list
		// still scroll.
		lvMain.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 隐藏键盘
				immSwitch(false);
				// 隐藏表情框
				smilyView.setVisibility(View.GONE);
				chatBottonMenu.setVisibility(View.GONE);
				ivSmily.setImageResource(R.drawable.chat_smily_off);
				closeSmilies();
				return false;
			}
		});

		lvMain.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
			}
		});

		// Both callbacks go through runOnUiThread so their view updates run on the main thread
		// whichever thread calls them.
		adapter.setListenner(new ChatAdapter.LoadMoreListener() {

			@Override
			public void onChatHistoryLoading() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						headerView.setVisibility(View.VISIBLE);
						((TextView) headerView.findViewById(R.id.tvHistoryLoading)).setText("加载中...");
						headerView.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
					}
				});
			}

			@Override
			public void onChatHistoryLoadFinish(final ArrayList<ChatEntity> a, final int c, final boolean b) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.setList(a);
						headerView.findViewById(R.id.progressBar1).setVisibility(View.GONE);
						// b means no more history. The header stays visible with the "no more"
						// text only when at least 12 items are shown, and the list is set to
						// position c.
						if(b) {
							if(adapter.getCount() < 12) {
								headerView.setVisibility(View.GONE);
							} else {
								headerView.setVisibility(View.VISIBLE);
							}
							((TextView) headerView.findViewById(R.id.tvHistoryLoading)).setText("没有更多消息记录");
						}
						notifyDataSetChanged();
						lvMain.setSelection(c);
					}
				});
			}
		});

		// Turns smiley codes in the input into image spans when a larger chunk of text arrives at
		// once.
		etSend.addTextChangedListener(new TextWatcher() {
			private int beforeLength;
			private int changeLength;
			private int selectionStart;

			@Override
			public void afterTextChanged(Editable s) {
				// Skips the change made by the setText below, which would otherwise re-enter this
				// method.
				if (parsing) return;
				// changeLength comes from beforeTextChanged as after - count. Typing one character
				// gives 1 and is skipped; inserting "[smile]" gives 7 and is parsed.
				if (changeLength > 3) {
					String str = s.toString();
					if (s.toString().indexOf("[")> -1 && str.indexOf("]")> -1) {
						parsing = true;
						selectionStart = etSend.getSelectionStart();
						// The cursor position is saved before setText and restored after it, since
						// setText moves the cursor.
						SpannableString span_str = new SpannableString(smiliesParser.replace(s.toString()));
						etSend.setText(span_str);
						etSend.setSelection(selectionStart);
						parsing = false;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
				beforeLength = s.toString().length();
				changeLength = after - count;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
				if (s.toString().length() > 0) {
					bsend.setEnabled(true);
				} else {
					bsend.setEnabled(false);
				}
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
	 * Send mode shows the send drawable and label. Empty input shows the menu icon and stays
	 * enabled so the button can toggle the menu.
	 */
	private void managerSendButton(){
		if (isSendType()) {
			bsend.setBackgroundResource(R.drawable.chat_send_button);
			bsend.setText("发送");
			bsend.setEnabled(etSend.getText().length()>0?true:false);
		}else{
			bsend.setBackgroundResource(R.drawable.chat_msg_send);
			bsend.setText("");
			bsend.setEnabled(true);
		}
	}

	/**
	 * When the user policy restricts sending, the photo, secret and voice actions are rewired to
	 * send the text "null" instead.
	 */
	private void applyPolicy() {
		if(UserPolicy.getIns(this).isSendRestricted()){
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
	 * Monthly count of secret pictures left, cached from the settings key "miyuLeft".
	 */
	private int miyuLeft;
	/**
	 * Resets the counter to 10 whenever the stored "yyyy-MM" differs from the current month, then
	 * loads it and shows it in cryptolaliaNumTv. If the key is missing it reads 10.
	 */
	private void refreshMiyu() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
		String yearMonth = BaseApplication.getInstance().getSetting().getString("cryptolaliaYearMonth", "");
		String cur = formatter.format(new Date());
		if(!cur.equals(yearMonth)) {
			BaseApplication.getInstance().getSetting().edit().putString("cryptolaliaYearMonth", cur).commit();
			BaseApplication.getInstance().getSetting().edit().putInt("miyuLeft", 10).commit();
		}
		miyuLeft = BaseApplication.getInstance().getSetting().getInt("miyuLeft", 10);
		cryptolaliaNumTv.setText(miyuLeft + "");
	}


	private void initData() {
		// im_no is the conversation key. setCurUserId must run before any send, because every send
		// reads ChatManager's current user id.
		curUserId = im_no;
		userInfo = UserInfoDAO.getUserInfoByUid(im_no);
		ChatManager.getIns().avatarUrl=avatarurl;
		ChatManager.getIns().setCurUserId(im_no);
		ChatManager.getIns().nickName = nickName;
		setTitleContent(ChatManager.getIns().nickName);
		// A finished recording of zero or negative length only shows a toast; otherwise it is sent
		// as an audio message and its file uploaded.
		voiceBt.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {

			@Override
			public void onFinishedRecord(String audioPath, int time) {

				Log.d("aupath", audioPath + "----" + time);
				time_tv.setText("按下讲话");
				if (time <= 0) {
					ToastUtil.show("录音时间太短");
				} else {
					try {
						ChatEntity entity = ChatManager.getIns().sendAudioMsg(
								ChatManager.getIns().getCurUserId(), time,
								audioPath);
						ChatManager.getIns().uploadMsgFile(entity);
						reply("声音");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});

		// 语音时间监听
		voiceBt.setOnIngRecordListener(new RecordButton.OnIngRecordListener() {
			@Override
			public void onInggRecord(String secs) {
				time_tv.setText(secs);
			}
		});
		voiceBt.setUpdateTimeListener(new RecordButton.updateTvTimeListener() {
			@Override
			public void updateTime() {
				time_tv.setText("按下讲话");
			}
		});
		if(openGift) {
			openGift = false;
		}

		// History loads on the chat executor and comes back as RETOK; getUserInfo then fetches the
		// phone number for dialling.
		loadChatData(true);


		getUserInfo();


	}

	/**
	 * forceUpdate is not read. adapter.curPage is read on the worker thread when the task runs.
	 */
	private void loadChatData(boolean forceUpdate) {
			LoadingDialog.showWaittingDialog(sInstance);
			ExecutorManager2.getIns().getChatTreadExecutor().execute(new Runnable() {

				@Override
				public void run() {
					try {
						ArrayList<ChatEntity> data = ChatManager.getIns().getHistory(curUserId, adapter.curPage);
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
	}

	private void initGiftMore() {
 	}

	private void princessReply(final int replyType) {

	}

	/**
	 * Trims the input, and a blank message shows a toast instead of sending. The field is cleared
	 * only after a send.
	 */
	void sendMsg() {
		String content = etSend.getText().toString().trim();
		if (!TextUtils.isEmpty(content)) {
			princessReply(1);
			sendMsg(content);
			etSend.setText("");
		} else {
			TwoButtonDialog.toast("请输入消息内容 !");
		}
	}

	/**
	 * Sends with the flag true, resets the adapter's noMoreData and scrolls to the end of the
	 * list.
	 */
	private void sendMsg(String content) {
		LogUtil.w("mnn", content);
		ChatManager.getIns().sendMessage(ChatManager.getIns().getCurUserId(),content, true);
		adapter.noMoreData = false;
		lvMain.setSelection(adapter.getCount());
		reply(content);
	}

	/**
	 * Same as sendMsg(String) except the caller chooses the flag passed to
	 * ChatManager.sendMessage.
	 */
	private void sendMsg(String content,boolean isGift) {
		DebugLog.d("发送表情" + content);
		ChatManager.getIns().sendMessage(ChatManager.getIns().getCurUserId(),content, isGift);
		adapter.noMoreData = false;
		lvMain.setSelection(adapter.getCount());
		reply(content);
	}

	private void reply(String content) {


	}
 
	@Override
	protected void titleSetOnClick() {
		Bundle bundle = new Bundle();
		bundle.putString("user_id",""+ userId);
		bundle.putString("im_no",im_no);
		bundle.putString("nickName",nickName);
		bundle.putString("avatarurl",avatarurl);
		BaseActivity.show(sInstance, ChatsettingsActivity.class, bundle);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Notifications are disabled while this screen is in front and re-enabled in onPause.
		ChatManager.getIns().disableNotify();
		ChatManager.getIns().refreshInviteUnlocked();
		sInstance = this;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		ChatManager.getIns().checkConnection(false);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		ChatManager.getIns().enableNotify();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before baseInit looks up views, and sInstance is set before baseInit
		// because loadChatData shows the waiting dialog with it.
		setContentView(R.layout.chat_activity);
		Res.init(this);
		PhotoManage.getIns().addPicUpdateWatcher(this);
		sInstance = this;
		mContext = this;
		baseInit();
	}

	@Override
	public void onMsgPicdeal() {
		adapter.setList(ChatManager.getIns().getHistory(ChatManager.getIns().getCurUserId(),adapter.curPage));
		adapter.notifyDataSetChanged();
		ChatManager.getIns().clearUnread(ChatManager.getIns().getCurUserId());
	}

	@Override
	public void onUnreadUpdate() {
	}

	@Override
	public void onNewMsgComing() {
		// Reloads history on the chat executor and delivers it as RETOK, so initCache updates the
		// list on the UI thread.
		ExecutorManager2.getIns().getChatTreadExecutor().execute(new Runnable() {
			
			@Override
			public void run() {
				ArrayList<ChatEntity> data = ChatManager.getIns().getHistory(ChatManager.getIns().getCurUserId(),adapter.curPage);
				Message msg = new Message();
				msg.what = RETOK;
				msg.obj = data;
				chathandler.sendMessage(msg);
			}
		});
	}
 
	/**
	 * Opening toggles the keyboard from etSend's window; closing hides it unconditionally.
	 */
	private void immSwitch(boolean isOpenIme) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (isOpenIme){
			imm.toggleSoftInputFromWindow(etSend.getWindowToken(),InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}else{
		 	imm.hideSoftInputFromWindow(etSend.getWindowToken(),0);
		}
		
	}

	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}
	/**
	 * Replaces the adapter list and scrolls to the last item. An empty list hides the history
	 * header; a null list throws inside the try and is only logged.
	 */
	private void initCache(ArrayList<ChatEntity> users) {
		try {
			adapter.setList(users);
			adapter.notifyDataSetChanged();
 			if (users.size()==0){
				headerView.setVisibility(View.GONE);
			}
			lvMain.setSelection(adapter.getCount()-1);
			ChatManager.getIns().clearUnread(curUserId);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void hideGiftView() {
		findViewById(R.id.rlGiftMore).setVisibility(View.GONE);
	}

	public interface OnDoubleClickListener {
		public void OnSingleClick(View v);

		public void OnDoubleClick(View v);
	}

	// 扩展表情下载后刷新表情框
	@Override
	public void run() {
		// Runnable registered with ExtSmiliesDownloader; it refreshes the smiley box, which may be
		// null before initWidgets.
		if (smilyView != null) {
			smilyView.refresh();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Removes the watchers added in onCreate and baseInit and drops chathandler's pending
		// messages, so a late RETOK cannot reach the adapter after it is set to null.
		try {
			sInstance = null;
			ExtSmiliesDownloader.removeListener(this);
 			ChatManager.getIns().removeMsgComingWatcher(this);
			ChatManager.getIns().removePicMessageWatcher(this);
			VoicePlayer.getIns().stopVoice();
			Bimp.tempSelectBitmap.clear();
			PhotoManage.getIns().removePicUpdateWatcher(this);

			if(chathandler != null){
				chathandler.removeCallbacksAndMessages(null);
			}
			if(smilyView != null){
				smilyView.clearHander();
			}
			adapter=null;
 		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with no smiley box open notifies "msg" listeners and finishes. With the box open
		// the key goes to super and reaches onBackPressed.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0 && !smiliesBoxIsOpen) {
			DataListManager.getIns().notifyPUpdate("msg");
 			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Does not call super, so this path only closes the smiley box and leaves the activity
		// open.
		if (smiliesBoxIsOpen) {//判断表情
			closeSmilies();
		}
	}


	@Override
	protected void titleBtnBack() {
		// Same exit as the back key: listeners for "msg" are notified before finishing.
		DataListManager.getIns().notifyPUpdate("msg");
 		finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mGestureDetector.onTouchEvent(ev);
		// While a secret letter is shown, every touch is consumed and the letter closes on release
		// or cancel. A shown preview pop is dismissed 1.5 s after release.
		if(SecretLetter.getIns().inShow()) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					SecretLetter.getIns().closeSecretLetter();
					break;
			}
			return true;
		}
		if(pop != null) {
			switch (ev.getAction()) {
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

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// initData runs again with the im_no, nickName and avatarurl read from the new
		// intent's extras.
		setIntent(intent);
		readExtras();
		initData();
	}

	/** Reads the conversation's extras of the current intent into the fields. */
	private void readExtras() {
		try {
			Bundle arg = new Bundle();
			arg = getIntent().getExtras();
			// userId is parsed from a string. A missing or non-numeric value throws, so nickName,
			// avatarurl, distance and im_no keep their previous values.
			userId= Integer.valueOf(arg.getString("userId"));
			nickName = arg.getString("nickName");
			avatarurl=arg.getString("avatarurl");
			distance = arg.getString("distance");

			im_no = arg.getString("im_no");

		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * 根据userId获取用户信息
	 */
	private void getUserInfo() {
		//通过uid网络获取
   		UserApi.getIns().getUserInfo(userId+"",new Callback<String>() {
			// The response must have code "0"; its data field holds a JSON string whose "result"
			// is a User JSON string.
			@Override
			public void successful(String requestCode, String response) {
				if(TextUtils.isEmpty(response)){
					return;
				}
				LogUtil.w("http_post", response);
				User user = null;
				try {

					JSONObject body = new JSONObject(response);
					if(body.getString("code").equals("0")) {
						JSONObject data = new JSONObject(body.getString("data"));
						String result = data.getString("result");
						user=new Gson().fromJson(result, User.class);
					}
					if(user != null){
						// A parsed user updates tel for the dial action and is saved through
						// UserInfoDAO.
						tel = user.getPhone();
						UserInfoDAO.saveUser(user);
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}

			@Override
			public boolean fail(String requestCode, String explain) {

				return false;
			}

        }, String.class);
	
	}

	/**
	 * Phone number filled by getUserInfo and dialled from the llMenuGiftMore button.
	 */
	private String tel="";
	
}
