/*
 * Footer row for a load-more list container, driven through the LoadMoreUIHandler callbacks of the
 * cube views library. The constructors inflate the layout once, then each callback swaps the text,
 * the visibility and a spinning image. onLoading starts an endless rotation, which onLoadError and
 * the empty, no-more branch of onLoadFinish stop with clearAnimation.
 */
package com.my.baselibrary.weidiget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.baselibrary.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;

public class CommonLoadMoreFooterView extends RelativeLayout implements LoadMoreUIHandler {

    private TextView footerText;
    private ImageView loadingImage;
    private RelativeLayout bottomLayout;

    public CommonLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public CommonLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initViews fills the child fields before any
     * callback can use them.
     */
    public CommonLoadMoreFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the children directly, so the findViewById
        // lookups below resolve; the image id and drawable come from the cube ptr library's
        // resources.
        LayoutInflater.from(getContext()).inflate(R.layout.cube_views_load_more_new_footer, this);
        footerText = (TextView) findViewById(R.id.cube_views_load_more_default_footer_text_view);
        loadingImage = (ImageView) findViewById(in.srain.cube.views.ptr.R.id.scalImage);
        bottomLayout = (RelativeLayout) findViewById(R.id.rel) ;
    }

    @Override
    public void onLoading(LoadMoreContainer frame) {
        // Shows the bottom layout again in case setBottomViewVisibleOrHiden(false) hid it earlier.
        setBottomViewVisibleOrHiden(true);
        setVisibility(View.VISIBLE);
        footerText.setVisibility(View.VISIBLE);
        footerText.setText("加载中...");
        loadingImage.setVisibility(View.VISIBLE);
        // Pivots at 0.5 of the view's own width and height spin it around its centre; 1000 ms with
        // a linear interpolator gives one steady turn per second.
        RotateAnimation mRotateAnimation = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        // The spin repeats until clearAnimation is called on finish or error.
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setDuration(1000l);
        loadingImage.setImageResource(in.srain.cube.views.ptr.R.drawable.base_waitting);
        loadingImage
                .startAnimation(mRotateAnimation);
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer frame) {
        setVisibility(View.VISIBLE);
        footerText.setText("加载完成，点击加载更多");
        loadingImage.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer frame, boolean empty, boolean hasMore) {
        // With more pages to come, the whole footer is GONE until the next load; otherwise empty
        // selects the custom end text and non-empty the library string.
        if (!hasMore) {
            setVisibility(View.VISIBLE);
            if (empty) {
                footerText.setText("已经到底了");
                loadingImage.clearAnimation();
                loadingImage.setVisibility(View.GONE);
            } else {
                footerText.setText(in.srain.cube.views.ptr.R.string.cube_views_load_more_loaded_no_more);
            }
            loadingImage.setVisibility(View.GONE);

        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadError(LoadMoreContainer frame, int errorCode, String errorMessage) {
        // Stops the spin but leaves the image visible beside the retry prompt.
        loadingImage.clearAnimation();
        footerText.setText("加载失败，点击重试");
    }

    /**
     * 控制底部UI的显示与隐藏
     *
     * @param isVisble 是否显示
     */
    public void setBottomViewVisibleOrHiden(boolean isVisble) {
        if (isVisble) {
            bottomLayout.setVisibility(VISIBLE);
        } else {
            bottomLayout.setVisibility(GONE);
        }
    }
}
