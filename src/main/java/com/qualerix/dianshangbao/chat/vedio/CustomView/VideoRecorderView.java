/*
 * Hosts a camera preview SurfaceView and a progress bar, and records MP4 video through
 * MediaRecorder into a timestamp-named file in an external video folder. The camera opens when the
 * surface is created, if isOpenCamera is true, or otherwise at record time. Opening it picks
 * preview and video sizes closest to a 3:4 aspect and unlocks it for MediaRecorder. record starts
 * a one-second Timer that reports progress and stops automatically at recordMaxTime. stop releases
 * the recorder and the camera, so callers must call initCamera again before the next preview or
 * recording.
 */
package com.qualerix.dianshangbao.chat.vedio.CustomView;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.qualerix.ecbao.R;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ToastUtil;

public class VideoRecorderView extends LinearLayout implements MediaRecorder.OnErrorListener{
	private static final String LOG_TAG = "VideoRecorderView";
	private Context context;
	private Camera camera;
	private MediaRecorder mediaRecorder;
	private SurfaceHolder surfaceHolder;
	private SurfaceView surfaceView;
	private ProgressBar mProgressBar;
	/**
	 * Replaced on each record call, and null when external storage is not mounted.
	 */
	private File recordFile = null;
	
	/**
	 * Video size passed to MediaRecorder. It starts from the layout attributes, then
	 * setPreviewSize or setVideoSize overwrite it whenever the camera is configured.
	 */
	private int mWidth,mHeight;
	/**
	 * Largest supported picture area seen so far. It only grows, because it is never reset between
	 * camera openings.
	 */
	private long sizePicture = 0;
	private int mPro = 0;
	private int mSpro = 0;
	private boolean isOpenCamera;
	private int recordMaxTime;;
	/**
	 * Whole seconds recorded, counted by the timer. The dialog reads it to enforce a three-second
	 * minimum.
	 */
	private int timeCount;
	private OnRecordFinishListener onRecordFinishListener;
	private OnRecordProgressListener onRecordProgressListener;
	private Timer timer;
	public interface OnRecordFinishListener {
		public void onRecordFinish();
	}
	public interface OnRecordProgressListener {
		public void onProgressChanged(int total,int progress);
	}

	public VideoRecorderView(Context context) {
		this(context, null);
	}

	public VideoRecorderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public VideoRecorderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.MovieRecorderView, defStyle, 0);
		// Reads styled attributes by index. The defaults are a 640x480 video size, opening the
		// camera with the surface, and a six-second maximum.
		mWidth = tArray.getInteger(3, 640);
		mHeight = tArray.getInteger(2, 480);
		isOpenCamera = tArray.getBoolean(0, true);
		recordMaxTime = tArray.getInteger(1, 6);
		LayoutInflater.from(context).inflate(R.layout.movie_recorder_view, this);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The bar's maximum equals recordMaxTime, so each one-second tick advances it by one step.
		mProgressBar.setMax(recordMaxTime);
		mProgressBar.setVisibility(View.GONE);
		mProgressBar.setProgress(0);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(new SurfaceCallback());
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		tArray.recycle();
	}
	/**
	 * 检测是否有指定朝向的摄像头
	 */
	private boolean checkCameraFacing(final int facing) {
		
		int cameras = Camera.getNumberOfCameras();
		boolean hasFacing = false;
		Camera.CameraInfo info = new Camera.CameraInfo();
		// Stops at the first camera whose facing matches the argument. With no cameras, the result
		// is false.
		for(int i=0;i<cameras;i++){
			Camera.getCameraInfo(i, info);
			if(facing==info.facing){
				hasFacing = true;
				break;
			}
		}
		return hasFacing;
	}
	/**
	 * The file name is the current time in milliseconds. If storage is not mounted, recordFile
	 * is set to null.
	 */
	private void createRecordDir() {
		
		String state = Environment.getExternalStorageState();
		// 判断sd卡是否被挂载
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// The same folder VideoDialog scans for saved videos. mkdirs creates any missing
			// parent folders.
			File sd = new File(Environment.getExternalStorageDirectory()+ File.separator+"dsb/im/video/");
			if(!sd.exists())
				sd.mkdirs();
			try {
				this.recordFile = new File(sd, System.currentTimeMillis() + ".mp4");
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			ToastUtil.show("SD卡不可用，不能录制视频！");
			this.recordFile = null;
			return;
		}
		
	}

	/**
	 * 释放Camera
	 */
	private void freeCameraResource() {
		try {
			if (camera != null) {
				// Stops the preview, then relocks the camera that initCamera unlocked for
				// MediaRecorder, and then releases it.
				camera.setPreviewCallback(null);
				camera.stopPreview();
				camera.lock();
				camera.release();
				camera = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Clears the reference even if release throws, so the next initCamera opens the camera
			// again instead of reusing a broken one.
			camera = null;
		}
	}

	private void initRecord() throws IOException {
		// MediaRecorder requires this call order: sources first, then the output format, then the
		// encoders and size, then the output file, then prepare, then start. Reordering these
		// calls makes MediaRecorder throw an IllegalStateException.
		mediaRecorder = new MediaRecorder();
		mediaRecorder.reset();
		if (camera != null)
			mediaRecorder.setCamera(camera);
		mediaRecorder.setOnErrorListener(this);
		mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mediaRecorder.setVideoSize(mWidth, mHeight);
		// The video bit rate is 1024 × 900, which is 921,600 bits per second.
		mediaRecorder.setVideoEncodingBitRate(1024*900);
			// Marks the file for 90-degree playback rotation, matching the 90-degree preview
			// orientation set in initCamera.
			mediaRecorder.setOrientationHint(90);
		
		mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
		mediaRecorder.prepare();
		mediaRecorder.start();
	}

	private void releaseRecord() {
		if (mediaRecorder != null) {
			// Removes this view as the error listener before release, so no error callback reaches
			// a released recorder.
			mediaRecorder.setOnErrorListener(null);
			try {
				mediaRecorder.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mediaRecorder = null;
	}
	
	private void setCameraParams() {
		if (camera != null) {
			Camera.Parameters params = camera.getParameters();
			params.set("orientation", "portrait");
			// 记录支持的最大照片尺寸
			List<Camera.Size> sizes = params.getSupportedPictureSizes();
			// Keeps the largest width × height. For example, sizes of 4000x3000 and 1920x1080
			// leave sizePicture at 12,000,000.
			for (Camera.Size size : sizes) {
				if (size.height * size.width > sizePicture) {
					sizePicture = size.height * size.width;
				}
			}

			// 设置预览和视频尺寸
			setPreviewSize(params);
			camera.setParameters(params);
		}
	}
	
	private void setPreviewSize(Camera.Parameters params) {
		if (camera == null)
			return;
		// 如果camera不支持视频分辨率的话用预览的分辨率
		List<Camera.Size> Sizes = params.getSupportedPreviewSizes();
		// Sorts by width, largest first. Collections.sort is stable, so sizes with equal widths
		// keep their reported order.
		Collections.sort(Sizes, new Comparator<Camera.Size>() {
			@Override
			public int compare(Camera.Size o1, Camera.Size o2) {
				if (o1.width > o2.width) {
					return -1;
				} else if (o1.width == o2.width) {
					return 0;
				} else {
					return 1;
				}
			}
		});

		// A starting difference of 100 exceeds any real height-to-width difference, so the first
		// size always becomes the first candidate.
		float mindiff = 100;
		float ratio = 3.0f / 4;
		Camera.Size mBestSize = null;
		for (Camera.Size size : Sizes) {
			float r = (float) (size.height) / size.width;
			float diff = Math.abs(r - ratio);
			Log.e(LOG_TAG, "setPreviewSize: width:" + size.width + "...height:" + size.height);
			// Strict less-than keeps the widest size among ties. For example, 1920x1080 differs
			// from 0.75 by 0.1875, while 1280x960 and 640x480 both differ by 0, so 1280x960 wins.
			if (diff < mindiff) {
				mindiff = diff;
				mBestSize = size;
			}
		}

		params.setPreviewSize(mBestSize.width, mBestSize.height);

		Log.e(LOG_TAG, "setPreviewSize BestSize: width:" + mBestSize.width + "...height:" + mBestSize.height);

		// Devices that report no separate video sizes record at the chosen preview size. Otherwise
		// the video size is chosen on its own by the same rule.
		if (params.getSupportedVideoSizes() == null || params.getSupportedVideoSizes().size() == 0) {
			mWidth = mBestSize.width;
			mHeight = mBestSize.height;
		} else {
			setVideoSize(params);
		}

	}

	private void setVideoSize(Camera.Parameters params) {
		if (camera == null)
			return;

		// Applies the same widest-closest-to-3:4 rule to the supported video sizes. The result
		// replaces mWidth and mHeight, which initRecord then uses.
		List<Camera.Size> Sizes = params.getSupportedVideoSizes();
		Collections.sort(Sizes, new Comparator<Camera.Size>() {
			@Override
			public int compare(Camera.Size o1, Camera.Size o2) {
				if (o1.width > o2.width) {
					return -1;
				} else if (o1.width == o2.width) {
					return 0;
				} else {
					return 1;
				}
			}
		});

		float mindiff = 100;
		float ratio = 3.0f / 4;
		Camera.Size mBestSize = null;
		for (Camera.Size size : Sizes) {
			float r = (float) (size.height) / size.width;
			float diff = Math.abs(r - ratio);
			Log.e(LOG_TAG, "setVideoSize: width:" + size.width + "...height:" + size.height);
			if (diff < mindiff) {
				mindiff = diff;
				mBestSize = size;
			}
		}
		Log.e(LOG_TAG, "setVideoSize BestSize: width:" + mBestSize.width + "...height:" + mBestSize.height);

		mWidth = mBestSize.width;
		mHeight = mBestSize.height;
	}
	private class SurfaceCallback implements SurfaceHolder.Callback{

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// The camera is opened only in auto-open mode. Otherwise record opens it on demand.
			if(isOpenCamera){
				try {
					initCamera();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if(isOpenCamera)
				freeCameraResource();
		}
	} 
	
	public void initCamera() throws IOException{
		if (camera != null) {
			// Releases any camera still held, so calling this twice never opens a second camera.
			freeCameraResource();
		}
		try {
			// Always opens camera index 0. On failure the camera stays null and the rest of this
			// method is skipped.
			camera = Camera.open(0);
		} catch (Exception e) {
			e.printStackTrace();
			freeCameraResource();
		}
		if (camera != null) {
			setCameraParams();
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
			// Unlocking hands the camera to MediaRecorder. freeCameraResource locks it again
			// before releasing it.
			camera.unlock();
		}
	}
    
	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		try {
			if (mr != null) {
				// reset returns the recorder to its initial state, which ends the recording that
				// reported the error.
				mr.reset();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call starts a new file and resets the second counter. The timer callbacks, including
	 * both listeners, run on the Timer's own thread rather than the UI thread.
	 */
	public void record(OnRecordFinishListener onRecordFinishListener) {
		this.onRecordFinishListener = onRecordFinishListener;
		timeCount = 0;
		createRecordDir();
		try {
			if(!isOpenCamera){
				initCamera();
			}
			initRecord();
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.setProgress(0);
			timer = new Timer();
			// The first tick runs after one second, so timeCount is 1 after one second recorded,
			// then rises by 1 each second. At recordMaxTime the recording stops itself and notifies the
			// listener.
			timer.schedule(new TimerTask() {
				public void run() {
					timeCount++;
					if(onRecordProgressListener!=null){
						onRecordProgressListener.onProgressChanged(recordMaxTime, timeCount);
					}
					mProgressBar.setProgress(timeCount);
					if (timeCount == recordMaxTime ) {
						stop();
						if (onRecordFinishListener != null) {
							onRecordFinishListener.onRecordFinish();
						}
					}
				}
			}, 1000, 1000);
		} catch (Exception e) {
			e.printStackTrace();
			// With a null record file or a failed prepare or start, the recorder and camera are
			// released, and no timer is started.
			if (mediaRecorder != null) {
				mediaRecorder.release();
			}
			freeCameraResource();
		}

	}

	public int getTimeCount() {
		return timeCount;
	}

	/**
	 * Unlike stopRecord, this also clears the field, so a later stop skips the timer entirely.
	 */
	public void stopTimer() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
	}

	/**
	 * 停止拍摄
	 */
	public synchronized void stop() {
		// The recorder must stop before it is released, and it is released before the camera is
		// freed, because the camera is still unlocked for the recorder.
		stopRecord();
		releaseRecord();
		freeCameraResource();
	}
	public void stopRecord() {
		if (timer != null) {
			timer.cancel();
		}
		if (mediaRecorder != null) {
			mediaRecorder.setOnErrorListener(null);
			// MediaRecorder.stop throws a RuntimeException when it received no valid data. That
			// exception is caught and printed here, so callers continue on to release.
			mediaRecorder.setPreviewDisplay(null);
			try {
				mediaRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public File getRecordFile() {
		return recordFile;
	}
	
	public void setOnRecordProgressListener(OnRecordProgressListener lis){
		onRecordProgressListener = lis;
	}

	/**
	 * Only resets the progress bar. Stopping the recording and releasing the camera are handled by
	 * stop.
	 */
	public void finishRecord() {
		mProgressBar.setVisibility(View.GONE);
		mProgressBar.setProgress(0);
	}

	public void setRecordMaxTime(int recordMaxTime) {
		// Keeps the bar's maximum equal to the automatic stop limit that the timer checks on every
		// tick.
		this.recordMaxTime = recordMaxTime;
		mProgressBar.setMax(recordMaxTime);
	}
}
