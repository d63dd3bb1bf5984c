/*
 * Footer view for a load-more list that shows a status text and a spinning image, driven by
 * LoadMoreContainer callbacks. The container calls onLoading when a load starts, which starts an
 * endless rotation. onLoadFinish, onLoadError and onWaitToLoadMore then replace the text and hide
 * the image or stop its rotation. The child views are looked up once in the constructor, so every
 * callback depends on the inflated layout containing those ids.
 */
package com.qualerix.weidiget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;

public class CommonLoadMoreFooterView extends RelativeLayout implements LoadMoreUIHandler {

    private TextView footerText;// 提示信息
    private ImageView loadingImage;// 菊花
    private RelativeLayout bottomLayout;

    public CommonLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public CommonLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.cube_views_load_more_new_footer, this);
        footerText = (TextView) findViewById(R.id.cube_views_load_more_default_footer_text_view);
        loadingImage = (ImageView) findViewById(R.id.scalImage);
        bottomLayout = (RelativeLayout) findViewById(R.id.rel);
    }

    @Override
    public void onLoadError(LoadMoreContainer handler, int errorCode, String errorMessage) {
        // Only the rotation stops here; the image stays visible with its last drawable beside the
        // retry text.
        loadingImage.clearAnimation();
        footerText.setText("加载失败，点击重试");
    }

    @Override
    public void onLoadFinish(LoadMoreContainer handler, boolean empty, boolean hasMore) {
        // While more pages remain, the footer hides itself until the next onLoading call shows it
        // again.
        if (!hasMore) {
            setVisibility(VISIBLE);
            if (empty) {
                footerText.setText("已经到底了");
                loadingImage.clearAnimation();
                loadingImage.setVisibility(GONE);
            } else {
                footerText.setText(R.string.cube_views_load_more_loaded_no_more);
            }
            // Both branches hide the image, but only the empty branch clears its animation first.
            loadingImage.setVisibility(GONE);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onLoading(LoadMoreContainer handler) {
        // Restores bottomLayout in case a caller hid it through
        // setBottomViewVisibleOrHiden(false).
        setBottomViewVisibleOrHiden(true);
        setVisibility(VISIBLE);
        footerText.setVisibility(VISIBLE);
        footerText.setText("加载中...");
        loadingImage.setVisibility(VISIBLE);

        // A 0.5 pivot relative to the view spins the image about its own centre; with a linear
        // interpolator, infinite repeats and a 1000 ms duration, it turns one full 360 degrees
        // each second until cleared.
        RotateAnimation animation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(RotateAnimation.INFINITE);
        animation.setDuration(1000);
        loadingImage.setImageResource(R.drawable.base_waitting);
        loadingImage.startAnimation(animation);
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer handler) {
        // Hides the image but does not clear its animation.
        setVisibility(VISIBLE);
        footerText.setText("加载完成，点击加载更多");
        loadingImage.setVisibility(GONE);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden bottomLayout takes no layout space.
     */
    public void setBottomViewVisibleOrHiden(boolean visible) {
        if (visible) {
            bottomLayout.setVisibility(VISIBLE);
        } else {
            bottomLayout.setVisibility(GONE);
        }
    }
}
