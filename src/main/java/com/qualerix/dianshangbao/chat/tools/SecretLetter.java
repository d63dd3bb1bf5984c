/*
 * A singleton that shows the image from a chat item's local file in an overlay of the chat
 * activity, slides it in, counts down six seconds on screen, then slides it out and hides it. A
 * CountdownThread ticks every 100 ms and, on every tenth tick, lowers countdown and posts the new
 * value to messageHandler. The handler updates the label on the handler's thread or closes the
 * overlay at zero. The thread and that handler share isShow and countdown; clearing isShow in
 * closeSecretLetter ends the thread's loop. The static sample-size helpers are standalone
 * utilities for scaling bitmap decodes.
 */
package com.qualerix.dianshangbao.chat.tools;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.chat.ChatActivity;
import com.qualerix.dianshangbao.chat.model.ChatEntity;
import com.qualerix.ecbao.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import unnamed.DebugLog;
import unnamed.DensityUtils;

public class SecretLetter {
    ImageView ivCryptolaliaShow;
    RelativeLayout rlCryptolaliaShow;
    TextView tvCryptolaliaShow;
    /**
     * Seconds left before the overlay closes; set to 6 on each play and lowered by the countdown
     * thread.
     */
    int countdown = 0;
    /**
     * True while the overlay is showing; the countdown loop keeps running only while it stays
     * true.
     */
    boolean isShow = false;
    private static SecretLetter instance;
    /**
     * A Handler built without a Looper argument binds to the thread that creates the singleton, so
     * getIns must first be called on the main thread for these view updates to run there.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message message) {
            int msg1 = message.what;
            // message.what carries the remaining seconds: values 5 down to 1 update the label, and
            // 0 closes the overlay.
            if (msg1 > 0) {
                tvCryptolaliaShow.setText(msg1 + "");
            } else { //当收到数值小于等于0的时候
                closeSecretLetter();
            }
        }
    };

    private ChatActivity curActivity;

    /**
     * 计算初始采样率
     * @param options
     * @param minSideLength
     * @param maxNumOfPixels
     * @return
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options,
                                                int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;  //图片宽度
        double h = options.outHeight; //图片高度
        // lowerBound is the smallest factor that keeps the decoded pixel count within
        // maxNumOfPixels; upperBound is the largest that keeps both sides at least minSideLength;
        // -1 disables either limit. Example: a 4000x3000 image with maxNumOfPixels 1,000,000 gives
        // ceil(sqrt(12)) = 4.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels)); //采样率1
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
                Math.floor(w / minSideLength), Math.floor(h / minSideLength)); //采样率2

        // When the two limits conflict, the pixel budget wins. Example: minSideLength 1000 on
        // 4000x3000 gives upperBound min(4, 3) = 3, below lowerBound 4, so 4 is returned.
        if (upperBound < lowerBound) {
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /****
     * 初始采样率小于等于8时，向上取到2的整数次幂；
     * 大于8时，向上取到8的倍数
     * @param options
     * @param minSideLength
     * @param maxNumOfPixels
     * @return
     */
    public static int computeSampleSize(BitmapFactory.Options options,
                                         int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        // Example: initial 5 doubles through 1, 2, 4, 8 and returns 8; initial 13 gives (13 + 7) /
        // 8 * 8 = 16.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    private SecretLetter() {

    }

    public static SecretLetter getIns() {
        if (instance == null) {
            instance = new SecretLetter();
        }
        return instance;
    }

    /**
     * 关闭密语
     */
    public void closeSecretLetter() {
        // Slides the overlay up by the full display height over 700 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(0.0f, 0.0f, 0, -DensityUtils.getDisplayheightPixels());
        mHiddenAction.setDuration(700);
        rlCryptolaliaShow.setAnimation(mHiddenAction);
        // The overlay is hidden only if it was showing, but isShow is cleared either way, which
        // also stops the countdown thread.
        if (isShow) {
            rlCryptolaliaShow = (RelativeLayout) curActivity.findViewById(R.id.rlCryptolaliaShow);
            rlCryptolaliaShow.setVisibility(View.GONE);
        }
        isShow = false;
    }

    public boolean inShow() {
        return isShow;
    }

    /***
     * 播放密语图片
     * @param curActivity 当前聊天对话Activity
     * @param curItem
     */
    public void playSecretLetter(ChatActivity curActivity, ChatEntity curItem) {
        // A missing or empty local path leaves nothing to show, so the call returns before
        // touching the overlay or any state.
        if (curItem.getLocalFile() == null || curItem.getLocalFile().equals("")) {
            return;
        }
        curItem.getMsg();
        FileInputStream fis = null;
        // The activity is kept so closeSecretLetter can look the overlay view up again.
        this.curActivity = curActivity; //当前Activity
        this.curItem = curItem;
        rlCryptolaliaShow = (RelativeLayout) curActivity.findViewById(R.id.rlCryptolaliaShow);
        ivCryptolaliaShow = (ImageView) curActivity.findViewById(R.id.ivCryptolaliaShow);
        tvCryptolaliaShow = (TextView) curActivity.findViewById(R.id.tvCryptolaliaShow);
        rlCryptolaliaShow.setVisibility(View.VISIBLE);
        // The label starts at "6" to match countdown set below; the thread then posts 5 down to 0.
        tvCryptolaliaShow.setText("6");
        DebugLog.d("密语图片路径" + curItem.getLocalFile());
        File file1 = new File(curItem.getLocalFile());
        // If the file does not exist, the overlay still shows and counts down, only without a new
        // image.
        if (file1.exists()) {
            try {
                fis = new FileInputStream(file1);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
        }
            Drawable d = Drawable.createFromStream(fis, "src");
            ivCryptolaliaShow.setImageDrawable(d);
            // Drawable.createFromStream has already decoded the stream, so it can be closed here.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        countdown = 6;
        // isShow must be true before the thread starts, or its loop would exit at once.
        isShow = true;

        /**设定动画**/
        TranslateAnimation mShowAction = new TranslateAnimation(0.0f, 0.0f, -DensityUtils.getDisplayheightPixels(),0);
        mShowAction.setDuration(700);
        rlCryptolaliaShow.setAnimation(mShowAction);

        CountdownThread ct = new CountdownThread();
        ct.start();

    }

    private ChatEntity curItem;

    private class CountdownThread extends Thread {
        public void run() {
            int i = 0;
            // Ten sleeps of 100 ms make one decrement per second, so the label reads 5 about a
            // second after showing and the overlay closes after about six seconds. The loop ends
            // when closeSecretLetter clears isShow or when countdown reaches 0.
            while (isShow) {
                if (countdown > 0) {
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                }
                    i++;
                    if (i == 10) {
                        countdown--;
                        messageHandler.sendEmptyMessage(countdown);
                        i = 0;
                    }
                } else {
                    break;
                }
            }
        }
    }

}
