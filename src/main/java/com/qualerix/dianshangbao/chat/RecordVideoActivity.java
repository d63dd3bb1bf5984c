/*
 * Records a short video through a press-and-hold shoot button and returns the file path to the
 * caller, or lets the user pick a video already in a folder on external storage. Pressing the
 * button starts recording. Sliding up more than 100 pixels arms a cancel, and releasing either
 * cancels, finishes, or resets a clip that is too short. The recorder's progress and finish
 * callbacks post to the main-thread handler, which updates the bar and the timer label or calls
 * finishActivity. isFinish is shared by the touch listener, the handler and resetData, so a finish
 * is acted on only once per press. A background scan fills the video list and then signals
 * mHandler, which builds the grid adapter; the adapter's callbacks switch views or return a chosen
 * path.
 */
package com.qualerix.dianshangbao.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.adapter.VideodetailListviewAdapter;
import com.qualerix.dianshangbao.chat.model.BitmapEntity;
import com.qualerix.dianshangbao.chat.vedio.CustomView.VideoRecorderView;
import com.qualerix.ecbao.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ExecutorManager2;
import unnamed.LoadingDialog;
import unnamed.ToastUtil;

public class RecordVideoActivity extends BaseActivity{

    private static final String LOG_TAG = RecordVideoActivity.class.getSimpleName();

    private VideoRecorderView movieRecorderView;
    private Button buttonShoot;//录制按钮
    private TextView textViewUpToCancel;//手指上滑，取消录制
    private TextView textViewReleaseToCancel;//松开取消录制
    private ProgressBar progressVideo;//录制进度

    private TextView textViewCountDown;//倒计时，秒数倒数
    private RelativeLayout rlBottomRoot;
    /**
     * Starts true, so a RECORD_FINISH handled before any press is ignored. Each press sets it to
     * false, and resetData, onSaveInstanceState and the handler set it back to true.
     */
    private boolean isFinish = true;//true 录制完成，false 未完成被取消
    private boolean isTouchOnUpToCancel = false;//true 上滑手势取消，false 未进行上滑手势（保留）
    private float startY;//每次按下屏幕的y坐标，根据移动距离改变 文字提示
    private static final int RECORD_PROGRESS = 100;//录制进度
    private static final int RECORD_FINISH = 101;
    /**
     * Latest progress value passed to onProgressChanged, stored here and read by the handler to
     * set both the bar and the mm:ss label.
     */
    private int currentTime = 0;

    private TextView video_finish;
    private TextView video_tip;
    private GridView video_GridView;
    private VideodetailListviewAdapter adapter;
    private RecordVideoActivity instance;
    private static final int REQ_CODE = 110;
    private static final int RES_CODE = 111;
    private LinearLayout video_list;
    private ImageView show_video_list;
    private FrameLayout frame_buttom, frame_video;

    private List<BitmapEntity> bit =new ArrayList<BitmapEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_video);
        baseInit();
    }




    private void checkCameraPermission(){
        // Both CAMERA and RECORD_AUDIO must already be granted. This method does not request them,
        // so a missing grant closes the screen with a toast.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) !=
                        PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "视频录制和录音没有授权", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Called from every onResume, so coming back to the screen discards any partial recording
        // and reopens the camera.
        resetData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkCameraPermission();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marked finished before stopping, so any RECORD_FINISH handled afterwards is dropped
        // instead of returning a result.
        isFinish = true;
        movieRecorderView.stop();
    }

    private void finishActivity(){
        // Proceeds only when isFinish is true. The handler sets it just before calling, so a call
        // made while recording is in progress does nothing.
        if (isFinish) {
            movieRecorderView.stop();
            Intent intent = new Intent();
            // The caller receives the recorded file's absolute path in the "path" extra, together
            // with RESULT_OK.
            intent.putExtra("path", movieRecorderView.getRecordFile().getAbsolutePath());
            instance.setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }




    private void resetData(){//重置数据，在录制过程中被取消
        // The partly written file is deleted first, so a cancelled or too-short clip leaves
        // nothing on disk.
        if (movieRecorderView.getRecordFile() != null)
            movieRecorderView.getRecordFile().delete();
        movieRecorderView.stop();
        isFinish = true;
        currentTime = 0;
        progressVideo.setProgress(0);
        textViewCountDown.setText("00:00");
        buttonShoot.setEnabled(true);
        textViewUpToCancel.setVisibility(View.GONE);
        textViewReleaseToCancel.setVisibility(View.GONE);
        try {
            // initCamera and then finishRecord prepare the recorder view for the next press. An
            // IOException means the camera cannot be used, so the activity closes.
            movieRecorderView.initCamera();
            movieRecorderView.finishRecord();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "相机初始化失败", Toast.LENGTH_LONG).show();
            finish();
        }


    }



    @Override
    protected void rightTextOnClick() {

    }


    @Override
    protected void baseInit() {
        super.baseInit();
        instance = this ;
        LoadingDialog.closeWaittingDialog();
        initTitle();
        initView();
        // Starts the background scan; the grid gets its adapter later, when mHandler receives
        // message 1.
        getLocalVideoList();

    }

    public void getLocalVideoList(){
        // The folder is listed on an executor thread, and the adapter is built on the main thread
        // when message 1 reaches mHandler.
        ExecutorManager2.getIns().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                if(bit != null)
                    bit.clear();
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // Scans one fixed folder under external storage, and every entry in it is
                    // added with no filtering by file type.
                    File file = new File(Environment.getExternalStorageDirectory() + File.separator + "dsb/im/video/");
                    if(file != null){
                        File[] m = file.listFiles();
                        // An empty folder or a null listing posts nothing, so no adapter is
                        // created in that case.
                        if(m != null && m.length > 0){
                            for(File f : file.listFiles()){
                                BitmapEntity b = new BitmapEntity(f.getName(),f.getAbsolutePath(),1,"",1);
                                bit.add(b);
                            }
                            // A placeholder entry whose name and path are both "0" is put at index
                            // 0, ahead of the real files.
                            BitmapEntity b = new BitmapEntity("0","0",1,"",1);
                            bit.add(0,b);
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                } else {
                    ToastUtil.show("SD卡不可用，不能发表音频！");
                }
            }
        });
    }



    @Override
    protected void initTitle() {
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent("录制视频");

    }

    public void initView(){
        show_video_list = (ImageView) findViewById(R.id.show_video_list);
        show_video_list.setOnClickListener(new VideoListClickListener());
        frame_buttom = (FrameLayout) findViewById(R.id.frame_buttom);
        frame_video = (FrameLayout) findViewById(R.id.frame_video);
        video_list = (LinearLayout) findViewById(R.id.video_list);
        video_list.setVisibility(View.GONE);
        video_tip = (TextView) findViewById(R.id.video_tip);
        video_finish = (TextView) findViewById(R.id.video_finish);
        video_finish.setVisibility(View.GONE);
        video_finish.setOnClickListener(new VideoListClickListener());
        video_GridView = (GridView) findViewById(R.id.video_GridView);

        movieRecorderView = (VideoRecorderView)this.findViewById(R.id.movieRecorderView);
        buttonShoot = (Button)findViewById(R.id.button_shoot);
        rlBottomRoot = (RelativeLayout)findViewById(R.id.rl_bottom_root);

        progressVideo = (ProgressBar)findViewById(R.id.progressBar_loading);
        textViewCountDown = (TextView)findViewById(R.id.textView_count_down);
        textViewCountDown.setText("00:00");
        textViewUpToCancel = (TextView)findViewById(R.id.textView_up_to_cancel);
        textViewReleaseToCancel = (TextView)findViewById(R.id.textView_release_to_cancel);
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)movieRecorderView.getLayoutParams();
        // The preview is 4/3 of the screen width in height, a 3:4 portrait frame. For example, a
        // width of 1080 px gives a height of 1440 px.
        layoutParams.height = screenWidth * 4 / 3;
        movieRecorderView.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams layoutParamsBottomRoot
                = (FrameLayout.LayoutParams)rlBottomRoot.getLayoutParams();
        // The division runs first as integer math. A width of 1080 gives 360 * 2 = 720, and a
        // width of 1000 gives 333 * 2 = 666.
        layoutParamsBottomRoot.height = screenWidth / 3 * 2;
        rlBottomRoot.setLayoutParams(layoutParamsBottomRoot);

        buttonShoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing starts recording at once and remembers the start Y, so later moves and
                // the release can measure an upward swipe.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    textViewUpToCancel.setVisibility(View.VISIBLE);
                    isFinish = false;
                    isTouchOnUpToCancel = false;
                    startY = event.getY();
                    movieRecorderView.record(
                            new VideoRecorderView.OnRecordFinishListener() {
                        @Override
                        public void onRecordFinish() {
                            handler.sendEmptyMessage(RECORD_FINISH);
                        }
                    });
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    textViewUpToCancel.setVisibility(View.GONE);
                    textViewReleaseToCancel.setVisibility(View.GONE);
                    // Y grows downward. With startY at 800 and a release at 650 the difference is
                    // 150, which is over 100, so the clip is cancelled.
                    if (startY - event.getY() > 100){//手指上滑取消录制
                        if (!isFinish){
                            resetData();
                        }
                    }else{
                        // Only a getTimeCount above 3 counts as a finished clip; 3 or less is
                        // reset as too short.
                        if (movieRecorderView.getTimeCount() > 3) {
                            // The handler then sees isFinish false and isTouchOnUpToCancel false,
                            // and returns the file.
                            handler.sendEmptyMessage(RECORD_FINISH);
                            if (movieRecorderView != null){
                                movieRecorderView.stopTimer();
                            }

                        }else{//录制太短

                            ToastUtil.show("录制视频太短");
                            resetData();//重置数据，准备重新录制
                        }
                    }
                }else if(event.getAction() == MotionEvent.ACTION_MOVE){
                    // Moving only swaps between the two hint labels and sets the cancel flag;
                    // recording continues until the finger is released.
                    if (startY - event.getY() > 100){
                        isTouchOnUpToCancel = true;
                        if (textViewUpToCancel.getVisibility() == View.VISIBLE){
                            textViewUpToCancel.setVisibility(View.GONE);
                            textViewReleaseToCancel.setVisibility(View.VISIBLE);
                        }
                    }else{
                        isTouchOnUpToCancel = false;
                        if (textViewUpToCancel.getVisibility() == View.GONE){
                            textViewUpToCancel.setVisibility(View.VISIBLE);
                            textViewReleaseToCancel.setVisibility(View.GONE);
                        }
                    }
                }else if(event.getAction() == MotionEvent.ACTION_CANCEL){
                }
                // Consuming every event, including DOWN, keeps MOVE and UP events coming to this
                // listener.
                return true;
            }
        });

        // ProgressBar clamps larger values, so the bar is full at 6 while the label keeps
        // counting.
        progressVideo.setMax(6);
        movieRecorderView.setOnRecordProgressListener(new VideoRecorderView.OnRecordProgressListener() {

            @Override
            public void onProgressChanged(int max, int progress) {
                currentTime = progress;
                // The callback only stores the value and signals; the views are updated in the
                // handler on the main thread.
                handler.sendEmptyMessage(RECORD_PROGRESS);
            }
        });
    }

    private class VideoListClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.show_video_list:
                    // Showing the list hides the preview and the bottom controls. They come back
                    // only when the adapter calls changeStatus with a flag other than 1.
                    video_list.setVisibility(View.VISIBLE);
                    frame_video.setVisibility(View.GONE);
                    frame_buttom.setVisibility(View.GONE);
                    break ;
                case R.id.video_finish:
                    video_finish.setVisibility(View.GONE);
                    video_tip.setVisibility(View.VISIBLE);

                    adapter.changeData(false);
                    break;
            }

        }
    }




    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RECORD_PROGRESS:
                    progressVideo.setProgress(currentTime);
                    // Single digits are zero-padded: 7 shows "00:07", while 12 shows "00:12".
                    if (currentTime < 10)
                        textViewCountDown.setText("00:0" + currentTime);
                    else
                        textViewCountDown.setText("00:" + currentTime);
                    break;
                case RECORD_FINISH:
                    // A finish already handled, or one that arrives after resetData or before any
                    // press, is dropped here.
                    if (isFinish)
                        break;
                    // If the finger is in the cancel zone when the finish arrives, the clip is
                    // discarded instead of returned.
                    if (isTouchOnUpToCancel) {//如果上滑取消录制
                        resetData();
                        break;
                    }
                    // Set before calling finishActivity, because that method proceeds only when
                    // isFinish is true. Disabling the button blocks another press while the screen
                    // closes.
                    isFinish = true;
                    buttonShoot.setEnabled(false);
                    finishActivity();
                    break;
                default:
                    break;
            }
        }
    };


    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if(bit != null){
                        adapter = new VideodetailListviewAdapter(mContext,bit);
                        video_GridView.setAdapter(adapter);

                        adapter.setCallBack(new VideodetailListviewAdapter.IVideoPathCallBack() {
                            @Override
                            public void changeStatus(int flag) {
                                // Flag 1 swaps the tip for the video_finish action. Any other flag
                                // restores the recorder views and calls changeData(false) on the
                                // adapter.
                                if (flag ==1){
                                    video_finish.setVisibility(View.VISIBLE);
                                    video_tip.setVisibility(View.GONE);


                                }else {
                                    video_finish.setVisibility(View.GONE);
                                    video_tip.setVisibility(View.VISIBLE);
                                    video_list.setVisibility(View.GONE);
                                    frame_buttom.setVisibility(View.VISIBLE);
                                    frame_video.setVisibility(View.VISIBLE);
                                    adapter.changeData(false);
                                }

                            }

                            @Override
                            public void getVideoPathCallBack(String path) {
                                Intent intent = new Intent();
                                intent.putExtra("path",path);
                                instance.setResult(Activity.RESULT_OK, intent);
                                RecordVideoActivity.this.finish();
                            }
                        });
                    }
                    break;
            }
        };
    };
}
