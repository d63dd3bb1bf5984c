/*
 * Plays a GIF through Movie, decoded from an asset name or a file path. setMovie resets the clock
 * and requests a new layout. Each onDraw picks a frame from the elapsed time modulo the duration,
 * scales it to fit, and invalidates again, so drawing repeats while playing is true. A null movie
 * or a failed decode draws nothing.
 */
package com.qualerix.weidiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * 播放 GIF 动图的视图（表情、礼物）：图片来自 assets（setAsset）或本地文件（setSrc），循环播放。
 */
public class GifView extends View {
    private Movie movie;
    private long startTime;
    private boolean playing = true;

    public GifView(Context context) {
        super(context);
        init();
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Movie 只能在软件层上绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /** assets 里的 GIF 文件名 */
    public void setAsset(String asset) {
        try {
            InputStream is = getContext().getAssets().open(asset);
            setMovie(Movie.decodeStream(is));
            is.close();
        } catch (Exception e) {
            // Any failure, such as a missing asset, clears the movie so the view shows nothing.
            setMovie(null);
        }
    }

    /** 本地 GIF 文件路径；解码失败时不显示 */
    public void setSrc(String path) {
        setMovie(path == null ? null : Movie.decodeFile(path));
    }

    public void start() {
        playing = true;
        // A zero startTime makes the next draw restart from the first frame.
        startTime = 0;
        invalidate();
    }

    private void setMovie(Movie m) {
        movie = m;
        startTime = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null && movie.width() > 0 && movie.height() > 0) {
            // The movie's own size is the wanted size, limited by the parent's spec through
            // resolveSize.
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // 0 marks an unset clock, so the first draw after a reset takes now as the start.
        if (startTime == 0) {
            startTime = now;
        }
        // A zero duration would break the modulo, so 1000ms is used instead; a 2500ms GIF at
        // 3700ms elapsed shows time 1200.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime(playing ? (int) ((now - startTime) % duration) : 0);
        // Uniform scale to fit: a 100x50 GIF in a 300x300 view scales by min(3, 6) = 3.
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Invalidating from onDraw asks for the next frame, which keeps the animation running.
        if (playing) {
            invalidate();
        }
    }
}
