/*
 * Plays one video full-screen on black with a playback controller. The source comes from the
 * intent extra "path", and the activity closes at once when that extra is absent.
 */
package com.qualerix.dianshangbao.chat;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 播放聊天里的小视频（extra "path"：本地路径或网址），带播放控制条。
 */
public class VideoPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The view is set before the null check, so a finishing activity still has a content view.
        setContentView(root);
        String path = getIntent().getStringExtra("path");
        if (path == null) {
            finish();
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new java.io.File(path)));
        videoView.start();
    }
}
