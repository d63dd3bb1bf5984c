/*
 * Loads a chat video's thumbnail with an AsyncTask instead of an executor. onPreExecute runs first
 * on the UI thread and resets the views to the placeholder state. doInBackground extracts a frame
 * from the url passed as the first argument to execute. onPostExecute then shows the frame or the
 * placeholder. The imageUrl field carries the url from the background step to the UI step, and the
 * result is applied only if the ImageView's tag still equals it. Unlike ChatVideoAsysncTask,
 * nothing is cached, and both progress bars are hidden in every outcome.
 */
package com.qualerix.dianshangbao.chat.manage;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.qualerix.ecbao.R;

public class ChatVideoDownloadTask extends AsyncTask<String, Integer, Bitmap> {

    private ImageView imageView;
    private String imageUrl;
    private FrameLayout friend_video_li;
    private ImageView friend_video_play;
    private ProgressBar pbSending, pbLoading;

    public ChatVideoDownloadTask(ImageView imageView, FrameLayout friend_video_li, final ImageView friend_video_play, final ProgressBar pbSending, final ProgressBar pbLoading) {
        this.imageView = imageView;
        this.friend_video_li = friend_video_li;
        this.friend_video_play = friend_video_play;
        this.pbLoading = pbLoading;
        this.pbSending = pbSending;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        Bitmap bitmap = null;
        try {
            // Stored before extraction so onPostExecute can compare it with the view's tag.
            // Calling execute with no argument throws here, is caught below, and yields null.
            imageUrl = params[0];
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                if (!"".equals(imageUrl) && imageUrl != null) {
                    retriever.setDataSource(imageUrl);
                    bitmap = retriever.getFrameAtTime();
                }
            } catch (Exception e) {
            } finally {
                // If release throws, the outer catch prints it and the bitmap already extracted is
                // still returned.
                retriever.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (bitmap != null) {
            // Only the view still bound to this url is updated, which guards against a recycled
            // row showing another message's frame.
            if (imageView.getTag() != null && imageView.getTag().equals(imageUrl)) {
                imageView.setImageBitmap(bitmap);
                friend_video_li.setVisibility(View.VISIBLE);
                friend_video_play.setVisibility(View.VISIBLE);
                pbSending.setVisibility(View.GONE);
                pbLoading.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
            }
        } else if (imageView.getTag() != null && imageView.getTag().equals(imageUrl)) {
            // On failure the view is reset only if it is still bound to the same url.
            friend_video_li.setVisibility(View.VISIBLE);
            friend_video_play.setVisibility(View.GONE);
            pbSending.setVisibility(View.GONE);
            pbLoading.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.plugin_camera_no_pictures);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        friend_video_li.setVisibility(View.VISIBLE);
        friend_video_play.setVisibility(View.GONE);
        pbSending.setVisibility(View.GONE);
        pbLoading.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.plugin_camera_no_pictures);
    }
}
