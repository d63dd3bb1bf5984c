/*
 * Records microphone audio as AMR while the button is held, showing a dialog with a volume image
 * and the elapsed time. A press picks a timestamped file, checks free space, and starts
 * MediaRecorder and an AmplitudeThread. Every 100 ms the thread adds to a static counter and, for
 * a nonzero reading, posts a level from 0 to 4 to a handler that updates the dialog. On release, a
 * take under 2 seconds of wall time is deleted; otherwise the finished listener gets the path and
 * whole seconds. Sliding up over 120 pixels cancels the take and deletes the file.
 */
package com.qualerix.dianshangbao.chat.chattools;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.weidiget.TwoButtonDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.Log;

public class RecordButton extends Button {

	/**
	 * Set by setpath on each press; while it is null, up and move events are refused.
	 */
	private String mFileName = null;
	private ImageView cancelView;
	private OnFinishedRecordListener finishedListener;
	private OnIngRecordListener ingRecordListener;
	private updateTvTimeListener updateListener;
	/**
	 * Indexed by the level the amplitude thread posts, so it must keep five entries, with level 0
	 * for the quietest sound.
	 */
	private static int[] res = { R.drawable.chat_voice_img1, R.drawable.chat_voice_img2, R.drawable.chat_voice_img3, R.drawable.chat_voice_img4, R.drawable.chat_voice_img5 };
	private boolean isCancel;
	private MediaRecorder recorder;

	private Dialog recordIndicator;

	private ImageView view;
	private TextView text;
	private long startTime;

	// 最小录音时间为
	private static final int MIN_INTERVAL_TIME = 2000;
	private Context context;

	float y_start = 0;
	/**
	 * Any dismissal of the dialog, including a touch outside it, stops recording. When
	 * finishRecord dismisses the dialog, this second call finds thread and recorder already null.
	 */
	private DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {
		public void onDismiss(DialogInterface dialog) {
			stopRecording();
		}
	};
	// 计时器线程
	private AmplitudeThread thread;

	/**
	 * Static, so every RecordButton shares one counter; it counts the thread's 100 ms ticks rather
	 * than wall time.
	 */
	static int elapsedMillis = 0;
	private Handler volumeHandler;
	/**
	 * True from a successful press until finishRecord, so release and vipHandler each finish a
	 * take only once.
	 */
	boolean isFinish = false;

	public RecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public RecordButton(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void cancelRecord() {
		
		stopRecording();
		// 删除文件.
		File file = new File(mFileName);
		file.delete();
	}

	/**
	 * 格式化时间
	 * 
	 */
	public static String getTime() {
		// Whole seconds, then the remaining milliseconds divided by 10: 2300 ms gives 2 and 30, so
		// "2:30", and 2000 ms gives "2:00".
		int second = elapsedMillis / 1000;
		int mm = elapsedMillis % 1000/10;
		String time = mm == 0 ? (second + ":00") : (second + ":" + mm);
		return time;
	}

	/**
	 * 录音计时器的Handler
	 * 
	 */
	class RecordTimeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// what is the level from 0 to 4 posted by the thread and picks the image; the time
			// text is read from the shared counter.
			view.setImageResource(res[msg.what]);
			String time = getTime();
			text.setText(time);
			if (ingRecordListener != null) {
				ingRecordListener.onInggRecord(time);
			}
		}
	}

	/**
	 * 录音振幅线程
	 * 
	 * 
	 */
	private class AmplitudeThread extends Thread {
		private volatile boolean running = true;
		
		public void exit() {
			running = false;
		}

		public void run() {
			// Sleeps 100 ms and then adds 100 even when interrupted, so the counter tracks ticks,
			// not real time.
			while (running) {
				try {
					// sleep interval
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				elapsedMillis += 100;
				// Takes the same lock as stopRecording, so recorder cannot be released between the
				// null check and getMaxAmplitude. Once recorder is null or exit was called, the
				// loop ends.
				synchronized (RecordButton.this) {
				if (recorder != null&&running) {
					int amplitude = recorder.getMaxAmplitude();
					if (amplitude != 0) {
						// The level is 10*log10 of the peak amplitude since the last read: 1000
						// gives 30, which is below 32, so level 1 is posted. A zero reading posts
						// nothing.
						int db = (int) (10 * Math.log(amplitude) / Math.log(10));
						if (db < 26) {
							volumeHandler.sendEmptyMessage(0);
						} else if (db < 32) {
							volumeHandler.sendEmptyMessage(1);
						} else if (db < 38) {
							volumeHandler.sendEmptyMessage(2);
						} else if (db < 43) {
							volumeHandler.sendEmptyMessage(3);
						} else {
							volumeHandler.sendEmptyMessage(4);
						}
					}
				} else {
					break;
				}
				}
			} 
		}
	}

	private void init() {
		// Created during construction, so the background thread's levels reach the dialog views
		// through this handler's looper rather than directly.
		volumeHandler = new RecordTimeHandler();
	}

	private void initDialogAndStartRecord() {
		// Wall-clock start used by finishRecord's two-second check, kept apart from the tick
		// counter.
		startTime = System.currentTimeMillis();
		recordIndicator = new Dialog(
				getContext(),
				R.style.like_toast_dialog_style);
		LayoutInflater lt = LayoutInflater.from(getContext());
		LinearLayout v = (LinearLayout) lt.inflate(R.layout.chat_voice_layout,
				null);
		 view = (ImageView) v.findViewById(R.id.iv);
		 text = (TextView) v.findViewById(R.id.tv);
		 view.setImageResource(R.drawable.chat_voice_img1);
		 cancelView = (ImageView) v.findViewById(R.id.iv2);
		recordIndicator.setContentView(v, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT));
		recordIndicator.setOnDismissListener(onDismiss);

		WindowManager.LayoutParams lp = recordIndicator.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		recordIndicator.setCanceledOnTouchOutside(true);
		startRecording();
		recordIndicator.show();
	}

	private void startRecording() {

		try{
			// The recorder needs this order: source, output format, encoder, output file, prepare,
			// then start.
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(mFileName);
			
			try {
				recorder.prepare();
			} catch (IOException e) {
				// A failed prepare releases the recorder and returns before any thread starts,
				// leaving recorder null.
				TwoButtonDialog.toast("Sd卡可用空间不足");
				e.printStackTrace();
				recorder.release();
				recorder = null;
				return;
			}
			recorder.start();
			thread = new AmplitudeThread();
			thread.start();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Can run several times per take; with thread and recorder already null, it only notifies the
	 * update listener and resets the background.
	 */
	private void stopRecording() {
		if(updateListener!=null){
			updateListener.updateTime();
		}
		setBackgroundResource(R.drawable.chat_voice_bt_noraml);
		if (thread != null) {
			thread.exit();
			thread = null;
		}
		
		
		synchronized (this) {
			if (recorder != null) {
				try {
					// stop throws a RuntimeException when no valid audio was captured, as on a
					// very short press; release still runs afterwards.
					recorder.stop();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				recorder.release();
				recorder = null;
			}
		}
	}
	protected void finishRecord() {
		stopRecording();
		if (recordIndicator != null) {
			recordIndicator.dismiss();
		}
		// For example, a press held for 1500 ms is under 2000, so the file is deleted and nothing
		// is reported.
		long intervalTime = System.currentTimeMillis() - startTime;
		isFinish = false;
		if (intervalTime < MIN_INTERVAL_TIME) {
			// 时间太短录音无效.
			Toast.makeText(getContext(), "时间太短！",
					Toast.LENGTH_SHORT).show();
			File file = new File(mFileName);
			file.delete();
			return;
		} else if (finishedListener != null && !isCancel) {
			// Seconds come from the tick counter, so 5300 ms reports 5; a cancelled take is not
			// reported.
			finishedListener.onFinishedRecord(mFileName, elapsedMillis / 1000);
		}
	}
	
	public boolean getSDCardSize() {
//		取得sdcard文件路径     
		File path = Environment.getExternalStorageDirectory();     
//		获取单个数据块的大小（Byte）     
		StatFs stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSize();     
//				空闲的数据块的数量     
				long availableBlocks = stat.getAvailableBlocks();     
//				可用空间不足1MB时提示     
				if(blockSize*availableBlocks < 1024 * 1024){
					TwoButtonDialog.toast("SD卡可用空间不足！");
					return false;
				}else{
					return true;
				}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning false on the down event means this view receives no more events from that
			// gesture.
			if (!setpath()) {
				return false;
			}
			isCancel = false;
			if (getSDCardSize()) {
				isFinish = true;
				setBackgroundResource(R.drawable.chat_voice_bt_press);
				y_start = event.getY();
				initDialogAndStartRecord();
				elapsedMillis = 0;
			} else {
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mFileName != null) {
				// After a slide-up cancel isFinish is still true, so finishRecord still runs but
				// skips the listener because isCancel is set.
				if (isFinish) {
					finishRecord();
					setBackgroundResource(R.drawable.chat_voice_bt_noraml);
				}
				break;
			} else {
				return false;
			}
		case MotionEvent.ACTION_MOVE:
			if (mFileName != null) {
				float moveY = event.getY();
				// Y grows downward, so y_start - moveY is how far the finger moved up; a cancel
				// needs over 120 pixels and at least one counted tick.
				if ((y_start - moveY) > 120 && elapsedMillis != 0) {
					cancelView.setVisibility(View.VISIBLE);
					view.setVisibility(View.GONE);
					text.setVisibility(View.GONE);
					 cancelRecord();
					 isCancel = true;
				}
				break;
			} else {
				return false;
			}
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture stops recording and closes the dialog without calling
			// finishRecord, so nothing is reported and the file is kept.
			stopRecording();
			if (recordIndicator != null) {
				recordIndicator.dismiss();
			}
			break;
		}
		return true;
	}

	public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
		finishedListener = listener;
	}
	public void setUpdateTimeListener(updateTvTimeListener listener){
		updateListener = listener;
	}
	public interface updateTvTimeListener{
		void updateTime();
	}

	public void setOnIngRecordListener(OnIngRecordListener listener) {
		ingRecordListener = listener;
	}

	/**
	 * Ends the current take from outside, with the same length check and report as a release.
	 */
	public void setVoiceFinish() {
		finishRecord();
		setBackgroundResource(R.drawable.chat_voice_bt_noraml);
	}

	/**
	 * 录音完成后的回调
	 * 
	 * 
	 */
	public interface OnFinishedRecordListener {
		public void onFinishedRecord(String audioPath, int secs);
	}
	public interface OnIngRecordListener {
		public void onInggRecord(String time);
	}

	public boolean setpath() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String fileName = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/dianshangbao/sound";
			// Names the file by the second under external storage's dianshangbao/sound folder, so
			// two presses within one second get the same path.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			String time = "/" + dateFormat.format(new Date()) + ".amr";
			File file = new File(fileName);
			if (!file.exists()) {
				file.mkdirs();
			}
			String mPath = fileName + time;
			Log.w("voice", mPath);
			setSavePath(mPath);
		} else {
			TwoButtonDialog.toast("SD卡不可用，不能发表音频！");
			return false;
		}
		return true;
	}

	public void setSavePath(String path) {
		mFileName = path;
	}
	public Handler vipHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Any message while a take is running ends it with the normal report, then offers a
			// VIP dialog whose right button starts a fixed activity in another app package.
			if (isFinish) {
				setText("按下讲话");
				finishRecord();
			setBackgroundResource(R.drawable.chat_voice_bt_noraml);
				TwoButtonDialog twoButtonDialog = new TwoButtonDialog(context);
				twoButtonDialog.setMessage("马上开通VIP享受超长语音消息！");
				twoButtonDialog.setLeftButtonText("不了");
				twoButtonDialog.setRightButtonText("开通");
				twoButtonDialog.setLeftButtonListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				twoButtonDialog.setRightButtonListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setComponent(new ComponentName("com.baomihua.bmhshuihulu", "com.baomihua.bmhshuihulu.vip.VipOpenActivity"));
						intent.setAction("android.intent.action.VIEW");
						context.startActivity(intent);
					}
				});
				twoButtonDialog.show();
			}
		}
	};
}
