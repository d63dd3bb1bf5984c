/*
 * Shows the first frame of a chat video as its thumbnail. doTask first looks the url up in
 * ImageCache, and a hit is shown at once. On a miss it shows a placeholder, then getBitmap
 * extracts a frame on a single-thread executor, and a found frame is cached under the url and
 * posted back to the UI thread. The posted result is applied only while the ImageView's tag still
 * equals the url, so the caller must tag the view with the url before calling doTask. The
 * constructor only stores the views that doTask later toggles.
 */
package com.qualerix.dianshangbao.chat.manage;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.ecbao.R;

import unnamed.ExecutorManager2;
import unnamed.ImageCache;

public class ChatVideoAsysncTask {

    private ImageView imageView;
    private String imageUrl;
    private FrameLayout friend_video_li;
    private ImageView friend_video_play;
    private ProgressBar pbLoading, pbSending;

    public ChatVideoAsysncTask(ImageView imageView, FrameLayout friend_video_li, final ImageView friend_video_play, final ProgressBar pbSending, final ProgressBar pbLoading) {
        this.imageView = imageView;
        this.friend_video_li = friend_video_li;
        this.friend_video_play = friend_video_play;
        this.pbLoading = pbLoading;
        this.pbSending = pbSending;
    }

    /**
     * Returns a representative frame from getFrameAtTime() with no time given, or null when the
     * url is null or empty or when setDataSource or frame extraction throws. The retriever is
     * released in finally in every case, and an exception from release itself is swallowed so that
     * the already-found bitmap is still returned.
     */
    private Bitmap getBitmap(String imageUrl) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (!"".equals(imageUrl) && imageUrl != null) {
                retriever.setDataSource(imageUrl);
                bitmap = retriever.getFrameAtTime();
            }
        } catch (Exception e) {
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
        return bitmap;
    }


    /**
     * Synchronous on a cache hit and asynchronous on a miss. Either way the frame layout and image
     * are made visible, but the play icon appears only once a real frame is shown.
     */
    public void doTask(final String url) {
        Bitmap memoryBitmap = ImageCache.get(AijuApplication.getInstance()).getAsBitmap(url);
        if (memoryBitmap != null) {
            imageView.setImageBitmap(memoryBitmap);
            friend_video_li.setVisibility(View.VISIBLE);
            friend_video_play.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
        } else {
            friend_video_li.setVisibility(View.VISIBLE);
            friend_video_play.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // Placeholder stays until the background extraction finishes; the play icon is hidden
            // meanwhile so an unloaded item does not look playable.
            imageView.setImageResource(R.drawable.plugin_camera_no_pictures);
            // A single-thread service runs extractions one after another, so many rows queued at
            // once are decoded in order rather than in parallel.
            ExecutorManager2.getIns().getSingleThreadService().execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap diskBitmap = getBitmap(url);
                    if (diskBitmap != null) {
                        // Only successful frames are cached, so a failed url is retried on the
                        // next doTask call instead of being remembered as empty.
                        ImageCache.get(AijuApplication.getInstance()).put(url, diskBitmap);
                    }
                    // Views may be touched only on the UI thread, so the result is handed over
                    // through the view's own message queue.
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (diskBitmap != null) {
                                // The row may have been rebound to another message while decoding,
                                // for example a recycled list item. If the tag is now a different
                                // url, or null, the frame is kept in the cache but not shown here.
                                if (imageView.getTag() != null && imageView.getTag().equals(url)) {
                                    imageView.setImageBitmap(diskBitmap);
                                    friend_video_li.setVisibility(View.VISIBLE);
                                    friend_video_play.setVisibility(View.VISIBLE);
                                    imageView.setVisibility(View.VISIBLE);
                                }
                            } else if (imageView.getTag() != null && imageView.getTag().equals(url)) {
                                // The failure branch also checks the tag, so only the view still
                                // showing this url is reset to the placeholder.
                                friend_video_li.setVisibility(View.VISIBLE);
                                friend_video_play.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageResource(R.drawable.plugin_camera_no_pictures);
                            }
                        }
                    });
                }
            });
        }
    }
}
