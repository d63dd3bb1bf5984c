/*
 * Shows a bottom-anchored dialog where the user records a short video by holding a button, or
 * picks a video already in the external video folder, and passes the chosen path to an
 * IVideoCallBack. Touch events on the shoot button drive a VideoRecorderView. Pressing starts
 * recording, and sliding more than 100 px upward arms cancellation. Releasing then discards the
 * clip, rejects clips under three seconds, or posts RECORD_FINISH. Recorder callbacks arrive on a
 * timer thread and become messages on the handlers Handler, where isFinish and isTouchOnUpToCancel
 * decide whether to deliver the file or reset. A background task lists the folder, and mHandler
 * fills the grid adapter on the UI thread.
 */
package com.qualerix.dianshangbao.chat.vedio.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.chat.adapter.VideodetailListviewAdapter;
import com.qualerix.dianshangbao.chat.model.BitmapEntity;
import com.qualerix.ecbao.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.LogUtil;
import unnamed.DensityUtils;
import unnamed.ToastUtil;
import unnamed.ExecutorManager2;

/**
 * 视频录制的Dialog
 */
public class VideoDialog extends Dialog
{
    /**
     * Message codes for the handlers Handler. RECORD_PROGRESS is posted on every recorder tick.
     * RECORD_FINISH is posted both when the recorder reaches its maximum time and when the user
     * releases after at least three seconds, so one recording can produce two finish messages.
     */
    private final static int RECORD_PROGRESS = 100;
    private final static int RECORD_FINISH = 101;

    private int width = DensityUtils.getDisplaywidthPixels();
    private int height = DensityUtils.getDisplayheightPixels();
    private RelativeLayout buttom_li;
    /**
     * 视频列表适配器
     */
    private VideodetailListviewAdapter adapter;

    /**
     * 自定义录制控件
     */
    private VideoRecorderView mRecorderView;
    /**
     * 开始录制和停止录制的按钮
     */
    private Button mShootBtn;


    private Context mContext;
    private RelativeLayout record_re;
    private LinearLayout video_list;
    private LinearLayout record_video;
    private GridView video_GridView;
    private ImageView show_video_list;
    private TextView video_tip;
    private TextView video_deal;
    private LinearLayout cancel_tip;

    /**
     * Entries for the video grid. getLocalVideoList rebuilds this list on an executor thread, and
     * the adapter created in mHandler reads it. Index 0 holds a placeholder entry ahead of the
     * files.
     */
    private List<BitmapEntity> bit = new ArrayList<>();


    /**
     * True whenever no recording is in progress. A press sets it to false, and delivering or
     * resetting sets it back to true. The RECORD_FINISH branch uses it to ignore a second finish
     * message for the same recording.
     */
    private boolean isFinish = true;
    /**
     * Set by move events while the finger is more than 100 px above the press point. It is read
     * when a finish message arrives, so an automatic stop at the maximum time while the finger
     * sits in the cancel zone discards the clip.
     */
    private boolean isTouchOnUpToCancel = false;
    private int currentTime = 0;

    /**
     * Created with the no-argument constructor, so it handles messages on the thread that builds
     * the dialog. That is how progress and finish events from the recorder's timer thread reach
     * the views.
     */
    private Handler handlers = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {

                case RECORD_PROGRESS:
                    if (currentTime < 10)

                    {

                    }
                    break;
                case RECORD_FINISH:
                    // Example with the default six-second limit: holding for six seconds makes the
                    // timer post RECORD_FINISH, which delivers the file and sets isFinish to true.
                    // Releasing afterwards passes the three-second check and posts RECORD_FINISH
                    // again, which stops here.
                    if (isFinish)
                        break;
                    if (isTouchOnUpToCancel)
                    {
                        resetData();
                    } else
                    {
                        isFinish = true;
                        // Stops the recorder and releases the camera before the file path is
                        // handed on, so the recorder has finished writing before the callback sees
                        // the file.
                        mRecorderView.stop();
                        if (callback != null)
                        {
                            LogUtil.w("vfile", mRecorderView.getRecordFile().getAbsolutePath());
                            callback.videoCallBack(mRecorderView.getRecordFile().getAbsolutePath(), mRecorderView.getRecordFile());
                        }
                        dismiss();
                    }
                    break;
            }
        }

        ;
    };

    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                mRecorderView.stop();
                if (callback != null)
                {

                }
                dismiss();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };


    private void finishActivity()
    {
    }

    /**
     * The content view must be set before initWidget, because every findViewById call in it
     * resolves against this layout.
     */
    public VideoDialog(Context context)
    {
        super(context, R.style.DialogPrompt);
        this.mContext = context;
        setContentView(R.layout.videodiallog);
        initWidget();
    }

    private void initWidget()
    {
        video_tip = (TextView) findViewById(R.id.video_tip);
        video_finish = (TextView) findViewById(R.id.video_finish);
        video_finish.setVisibility(View.GONE);
        video_finish.setOnClickListener(new ViewClickListener());
        video_tip.setVisibility(View.VISIBLE);
        video_list = (LinearLayout) findViewById(R.id.video_list);
        video_list.setVisibility(View.GONE);
        record_video = (LinearLayout) findViewById(R.id.record_video);
        record_video.setVisibility(View.VISIBLE);
        show_video_list = (ImageView) findViewById(R.id.show_video_list);
        show_video_list.setOnClickListener(new ViewClickListener());
        video_GridView = (GridView) findViewById(R.id.video_GridView);
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // The preview area is 4:5 of the screen width. For example, a 1080 px wide screen gives
        // 864 px. The same height is applied to the recorder view, the record_re container and,
        // together with the bottom bar, the dialog window.
        int screenHeight = screenWidth * 4 / 5;

        video_deal = (TextView) findViewById(R.id.video_deal);
        video_deal.setBackgroundColor(Color.parseColor("#000000"));
        // 自定义录制控件
        mRecorderView = (VideoRecorderView) findViewById(R.id.movieRecorderView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRecorderView.getLayoutParams();
        params.height = screenHeight;
        mRecorderView.setLayoutParams(params);

        mShootBtn = (Button) findViewById(R.id.shoot_button);
        cancel_tip = (LinearLayout) findViewById(R.id.cancel_tip);
        cancel_tip.setVisibility(View.GONE);
        buttom_li = (RelativeLayout) findViewById(R.id.buttom_li);
        // The 125 dp bottom bar height is added to the window height below, so the window exactly
        // fits the preview plus the bar.
        buttom_li.getLayoutParams().height = DensityUtils.dip2px(125);
        record_re = (RelativeLayout) findViewById(R.id.record_re);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) record_re.getLayoutParams();
        params2.height = screenHeight;


        // Implements press-and-hold recording. The listener returns true for every event so that
        // it keeps receiving the move and up events of the same gesture.
        mShootBtn.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    cancel_tip.setVisibility(View.VISIBLE);
                    video_deal.setText("上移取消");
                    video_deal.setBackgroundColor(Color.parseColor("#000000"));
                    // Resets both flags at each press, so the state left over from an earlier
                    // gesture never leaks into a new recording.
                    isFinish = false;
                    isTouchOnUpToCancel = false;

                    startY = event.getY();
                    // The finish listener runs on the recorder's timer thread, so it only posts a
                    // message instead of touching views.
                    mRecorderView.record(new VideoRecorderView.OnRecordFinishListener()
                    {
                        @Override
                        public void onRecordFinish()
                        {
                            handlers.sendEmptyMessage(RECORD_FINISH);
                        }
                    });
                } else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    cancel_tip.setVisibility(View.GONE);

                    // Upward movement makes startY minus the current y positive. For example,
                    // pressing at y 900 and releasing at y 750 gives 150, which is over 100, so
                    // the clip is discarded.
                    if ((startY - event.getY() > 100))
                    {
                        // Skips the reset when the recording already ended, for example when the
                        // timer reached its maximum before the release.
                        if (isFinish == false)
                            resetData();
                    } else
                    {
                        // getTimeCount counts whole seconds already ticked, so releasing after 2.9
                        // s reads 2 and is rejected as too short, while 3.0 s or more is accepted.
                        if (mRecorderView.getTimeCount() >= 3)
                        {
                            // The finish message is handled later on the handler thread, so the
                            // timer is stopped here at once to prevent further ticks from arriving
                            // before the message runs.
                            handlers.sendEmptyMessage(RECORD_FINISH);
                            // 录制够三秒，停止录制计时器
                            if (mRecorderView != null)
                            {
                                mRecorderView.stopTimer();
                            }
                        } else
                        {
                            ToastUtil.show("视频录制时间太短");
                            resetData();
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    // 上移超过100像素时松开即取消
                    if ((startY - event.getY() > 100))
                    {
                        // Only sets the flag and changes the hint. The actual cancel happens on
                        // release or when a finish message arrives.
                        isTouchOnUpToCancel = true;
                        video_deal.setText("松开取消");
                        video_deal.setBackgroundColor(Color.parseColor("#FF0000"));
                    } else
                    {
                        isTouchOnUpToCancel = false;
                        video_deal.setText("上移取消");
                        video_deal.setBackgroundColor(Color.parseColor("#000000"));
                    }

                } else if (event.getAction() == MotionEvent.ACTION_CANCEL)
                {

                }
                return true;
            }

        });

        // Called on the timer thread once per second. It stores the elapsed seconds and posts a
        // message so the work continues on the handler thread.
        mRecorderView.setOnRecordProgressListener(new VideoRecorderView.OnRecordProgressListener()
        {
            @Override
            public void onProgressChanged(int total, int progress)
            {
                currentTime = progress;
                handlers.sendEmptyMessage(RECORD_PROGRESS);
            }
        });


        android.view.Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Anchors the dialog to the bottom of the screen and sizes it to the full screen width and
        // the preview height plus the bottom bar.
        dialogWindow.setGravity(Gravity.BOTTOM);
        p.width = screenWidth;
        p.height = screenHeight + DensityUtils.dip2px(125);
        dialogWindow.setAttributes(p);

        // Starts the background scan of saved videos as soon as the views exist.
        getLocalVideoList();
    }

    private float startY;
    private TextView video_finish;


    private void recordCallBack()
    {
        try
        {

            mRecorderView.stop();


            if (callback != null)
            {

            }
            dismiss();

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private IVideoCallBack callback;

    public void setCallBack(IVideoCallBack callback)
    {
        this.callback = callback;
    }

    public interface IVideoCallBack
    {
        void videoCallBack(String path, File file);
    }

    /**
     * Discards the current clip and returns to a live preview. The recorded file is deleted if one
     * was created. stop() releases both the recorder and the camera, so initCamera must reopen the
     * camera to restart the preview. finishRecord then hides and zeroes the progress bar. Any
     * IOException from reopening the camera is only printed.
     */
    private void resetData()
    {
        if (mRecorderView.getRecordFile() != null)
            mRecorderView.getRecordFile().delete();
        mRecorderView.stop();

        isFinish = true;
        currentTime = 0;
        try
        {
            mRecorderView.initCamera();
            mRecorderView.finishRecord();

        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    private class ViewClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                // Switches from the recorder panel to the saved-video grid.
                case R.id.show_video_list:
                    video_list.setVisibility(View.VISIBLE);
                    record_video.setVisibility(View.GONE);
                    break;
                // Leaves the adapter's alternate mode, the one changeStatus(1) turns on, and
                // restores the tip text.
                case R.id.video_finish:
                    video_finish.setVisibility(View.GONE);
                    video_tip.setVisibility(View.VISIBLE);
                    adapter.changeData(false);
                    break;
            }
        }
    }

    //更新媒体库
    private void updateMediaDataBase(String path)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + path)));
        } else
        {
            MediaScannerConnection.scanFile(mContext, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener()
            {
                @Override
                public void onScanCompleted(String path, Uri uri)
                {

                }
            });
        }
    }

    /**
     * Runs on the shared executor so the storage listing stays off the UI thread. The results
     * reach the grid only through mHandler.
     */
    public void getLocalVideoList()
    {
        ExecutorManager2.getIns().getExecutorService().execute(new Runnable()
        {

            @Override
            public void run()
            {
                if (bit != null)
                    bit.clear();

                String state = Environment.getExternalStorageState();
                // 判断sd卡是否被挂载
                if (state.equals(Environment.MEDIA_MOUNTED))
                {
                    // This is the same folder VideoRecorderView writes its recordings to, so new
                    // recordings appear in this list.
                    File sd = new File(Environment.getExternalStorageDirectory() + File.separator + "dsb/im/video/");
                    if (sd != null && sd.listFiles() != null && sd.listFiles().length > 0)
                    {
                        for (File f : sd.listFiles())
                        {
                            // Each file in the folder becomes one entry, with its name and
                            // absolute path. Subfolders are listed as well, because no filter is
                            // applied.
                            BitmapEntity be = new BitmapEntity(f.getName(), f.getAbsolutePath(), 1l, "", 1l);
                            bit.add(be);
                        }
                        // Inserted after the loop, so the placeholder always ends up first, ahead
                        // of every file entry.
                        BitmapEntity be = new BitmapEntity("0", "0", 1l, "", 1l);
                        bit.add(0, be);
                        // Posted only when the folder contains at least one entry. Otherwise no
                        // adapter is created.
                        mHandler.sendEmptyMessage(1);
                    }


                } else
                {
                    ToastUtil.show("SD卡不可用，不能发表音频！");
                    return;
                }
            }
        });
    }

    /**
     * Builds the grid adapter on the dialog's thread once the background scan reports entries with
     * message code 1.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            if (msg.what == 1 && bit != null)
            {
                adapter = new VideodetailListviewAdapter(mContext, bit);
                video_GridView.setAdapter(adapter);
                adapter.setCallBack(new VideodetailListviewAdapter.IVideoPathCallBack()
                {
                    @Override
                    public void getVideoPathCallBack(String filepath)
                    {
                        // A selected saved video is passed as a path only, with a null File,
                        // unlike a fresh recording, which passes both.
                        if (callback != null)
                        {
                            callback.videoCallBack(filepath, null);
                        }
                        dismiss();
                    }

                    @Override
                    public void changeStatus(int type)
                    {
                        // Type 1 swaps the tip text for the finish control. Any other value
                        // restores the tip, returns from the grid to the recorder panel, and
                        // switches the adapter back to normal mode.
                        if (type == 1)
                        {
                            video_finish.setVisibility(View.VISIBLE);
                            video_tip.setVisibility(View.GONE);
                        } else
                        {

                            video_finish.setVisibility(View.GONE);
                            video_tip.setVisibility(View.VISIBLE);

                            video_list.setVisibility(View.GONE);
                            record_video.setVisibility(View.VISIBLE);

                            adapter.changeData(false);
                        }

                    }
                });
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
