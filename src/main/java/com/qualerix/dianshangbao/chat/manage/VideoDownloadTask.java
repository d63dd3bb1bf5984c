/*
 * Each doTask call tries the image cache first. On a miss it shows a placeholder and extracts a
 * frame on a shared single-thread executor. It caches any frame it gets and posts the outcome back
 * through a Handler made on the calling thread. The bitmap is applied only while the view's tag
 * still equals the URL, so callers must tag the view with that URL.
 */
package com.qualerix.dianshangbao.chat.manage;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.ecbao.R;

import unnamed.ImageCache;
import unnamed.ExecutorManager2;

/**
 * Shows the first frame of a video in an ImageView. Frames come from ImageCache when present,
 * otherwise they are extracted on a background thread.
 */
public class VideoDownloadTask {

    private ImageView imageView;
    private Handler mHandler;
    private String imageUrl;

    public VideoDownloadTask(ImageView imageView){
        this.imageView = imageView;
    }

    /**
     * Returns null for an empty URL or when the retriever throws. The retriever is released in
     * every case, and an error during release is ignored.
     */
    private Bitmap getBitmap(String imgUrl){
        Bitmap bitmap = null;
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if(!TextUtils.isEmpty(imgUrl)){
                retriever.setDataSource(imgUrl);
                bitmap = retriever.getFrameAtTime();
            }
        }catch (Exception e){


        }finally {
            try {
                retriever.release();
            }catch (Exception e){
            }
        }
        return bitmap;
    }


    public void doTask(final String url){

        imageUrl = url;
        Bitmap bitmap = ImageCache.
                get(AijuApplication.getInstance()).getAsBitmap(url);

        if(bitmap!=null){
            imageView.setImageBitmap(bitmap);
        }else {
            // The Handler binds to the calling thread's Looper, so doTask must be called from a
            // thread that has one, normally the main thread.
            mHandler = new Handler();
            imageView.setImageResource(R.drawable.plugin_camera_no_pictures);
            // The executor has one thread, so frames are extracted one at a time in the order they
            // were requested.
            ExecutorManager2.getIns().getSingleThreadService().execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = getBitmap(url);
                    if(bitmap!=null){
                        // Only successful frames are cached, so a URL that failed is tried again
                        // on the next doTask.
                        ImageCache.get(AijuApplication.getInstance()).put(url,bitmap);
                    }
                    final String imgUrl = url;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(bitmap!=null){
                                // A null tag or a tag for another URL means the view now shows a
                                // different item, so the frame is not applied to it.
                                if(imageView.getTag()!=null&&imageView.getTag().equals(imgUrl)){
                                    imageView.setImageBitmap(bitmap);
                                }

                            }else {
                                // On failure the placeholder is set only while the tag still
                                // equals this URL, so a recycled view keeps its own item.
                                if(imageView.getTag()!=null&&imageView.getTag().equals(imgUrl)){
                                    imageView.setImageResource(R.drawable.plugin_camera_no_pictures);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

}
