/*
 * Shows one picture full screen. Web URLs load through Glide with a placeholder, and other paths
 * are decoded from a file with downsampling. A single tap on the image closes the page after a
 * short wait that tells it apart from a double tap, which does nothing here; the back key also
 * closes it.
 */
package com.qualerix.dianshangbao.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.ecbao.R;
import com.bumptech.glide.Glide;

/**
 * 显示图片明细的页面，网络图片通过glide显示。
 */
public class ChatPictureDetailActivity extends BaseActivity implements View.OnClickListener, ChatActivity.OnDoubleClickListener{

    private ImageView icImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_picture_detail_activity);
        baseInit();
    }

    @Override
    protected void baseInit() {
        super.baseInit();
        initWidgets();
        initTitle();
    }

    private void initWidgets() {
        icImage = (ImageView) findViewById(R.id.icImage);
        registerDoubleClickListener(icImage,this);
        // With no path given, the image view is left empty.
        String imgFilePath = getIntent().getStringExtra("imgFilePath");
        if(!TextUtils.isEmpty(imgFilePath)){
            if(imgFilePath.startsWith("http://") || imgFilePath.startsWith("https://")){
                Glide.with(mContext)
                        .load(imgFilePath)
                        .placeholder(R.drawable.zhiai_defalut)
                        .crossFade()
                        .into(icImage);
            }else{
                icImage.setImageBitmap(measureImage(imgFilePath));
            }

        }
    }

    /**
     * Decodes the file twice: first for its bounds only, then with an integer sample size that
     * brings the longer side near 480 wide or 720 high. A 1920×1080 image gets be = 4 and decodes
     * to 480×270, and a 1080×2160 image gets be = 3. Square images match neither branch and keep
     * be = 1.
     */
    private Bitmap measureImage(String path) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels.
        Bitmap bitmap = BitmapFactory.decodeFile(path, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 720f;// 这里设置高度为720f
        float ww = 480f;// 这里设置宽度为480f
        int be = 1;
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;// 设置采样率
        bitmap = BitmapFactory.decodeFile(path, newOpts);
        return bitmap;
    }

    @Override
    protected void initTitle() {
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        this.setTitleContent("");
    }

    /**
     * The first click clears waitingSingleClick and starts a thread that sleeps 350ms. If no
     * second click came in that time, the flag is still false, so it is reset and a single click
     * is posted to the handler. A second click within the window resets the flag and fires the
     * double click, so the sleeping thread then does nothing.
     */
    public static void registerDoubleClickListener(View v, ChatActivity.OnDoubleClickListener listener){
        if(listener!=null){
            v.setOnClickListener(new View.OnClickListener() {
                private boolean waitingSingleClick = true;
                // A no-argument Handler binds to the looper of the thread that creates it, here
                // the main thread via initWidgets, so OnSingleClick runs on the UI thread.
                private Handler clickHandler = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        listener.OnSingleClick((View) msg.obj);
                    }
                };
                @Override
                public void onClick(final View v) {
                    if(waitingSingleClick){
                        waitingSingleClick = false;
                        new Thread(){
                            public void run() {
                                try {
                                    Thread.sleep(350);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if(!waitingSingleClick){
                                    waitingSingleClick = true;
                                    Message msg = clickHandler.obtainMessage();
                                    msg.obj = v;
                                    clickHandler.sendMessage(msg);
                                }
                            };
                        }.start();
                    }else{
                        waitingSingleClick = true;
                        listener.OnDoubleClick(v);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void rightTextOnClick() {

    }


    @Override
    public void OnDoubleClick(View v) {
    }

    @Override
    public void OnSingleClick(View v) {
        // A confirmed single tap closes the picture page.
        finish();
    }

    /**
     * 监听Back键按下事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the page and consumes the event so it does not reach the base
        // class.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
