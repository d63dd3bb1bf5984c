/*
 * Footer view for a cube-views load-more list that follows the container's callbacks. Loading
 * shows a spinning image and a loading tip. Finishing either hides the whole footer or shows an
 * end-of-list tip, waiting shows a tap-to-load prompt, and an error shows a retry tip. Every
 * constructor leads to the three-argument one, which inflates the footer layout into this view and
 * looks up the tip text, the spinner and the inner layout.
 */
package com.qualerix.hrm.library.weiget;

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

import com.qualerix.hrm.library.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;

public class CommonLoadMoreFooterViews extends RelativeLayout implements LoadMoreUIHandler {

    private TextView tipTextView;
    private ImageView loadingImage;
    private RelativeLayout rel;

    public CommonLoadMoreFooterViews(Context context) {
        this(context, null);
    }

    public CommonLoadMoreFooterViews(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLoadMoreFooterViews(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
    }

    private void setupViews() {
        LayoutInflater inflate = LayoutInflater.from(getContext());
        inflate.inflate(R.layout.cube_views_load_more_new_footer, this);
        tipTextView = (TextView) findViewById(R.id.cube_views_load_more_default_footer_text_view);
        // The spinner id comes from the pull-to-refresh library's R class, so the inflated layout
        // must contain a view with that id.
        loadingImage = (ImageView) findViewById(in.srain.cube.views.ptr.R.id.scalImage);
        rel = (RelativeLayout) findViewById(R.id.rel);
    }

    @Override
    public void onLoading(LoadMoreContainer handler) {

        setBottomViewVisibleOrHiden(true);
        setVisibility(View.VISIBLE);
        tipTextView.setVisibility(View.VISIBLE);
        tipTextView.setText("加载中...");
        loadingImage.setVisibility(View.VISIBLE);
        // Rotates about the image's own centre, one full turn per 1000 ms at a linear rate,
        // repeating until clearAnimation is called in onLoadFinish or onLoadError.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setRepeatCount(Animation.INFINITE);//无限重复
        rotate.setDuration(1000);//设置动画持续周期
        loadingImage.setImageResource(in.srain.cube.views.ptr.R.drawable.base_waitting);
        loadingImage.startAnimation(rotate);

    }

    /**
     * 设置底部布局显示和隐藏
     *
     * @param  visibleOrHiden true 显示底部布局，false 隐藏
     */
    public void setBottomViewVisibleOrHiden(boolean visibleOrHiden) {
        if (visibleOrHiden) {
            rel.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden layout takes no space in the footer.
            rel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadFinish(LoadMoreContainer handler, boolean empty, boolean hasMore) {
        // With more data to come the whole footer is hidden. Otherwise it stays visible with the
        // end tip and the spinner is hidden in both cases, but its animation is cleared only when
        // empty.
        if (!hasMore) {
            setVisibility(View.VISIBLE);
            if (empty) {
                tipTextView.setText("已经到底了");
                loadingImage.clearAnimation();
                loadingImage.setVisibility(View.GONE);
            } else {
                tipTextView.setText("已经到底了");
            }
            loadingImage.setVisibility(View.GONE);
        } else {
            setVisibility(View.GONE);

        }

    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer handler) {
        setVisibility(View.VISIBLE);
        tipTextView.setText("加载完成，点击加载更多");
        // Only hides the spinner; its rotation is not cleared here.
        loadingImage.setVisibility(View.GONE);
    }

    @Override
    public void onLoadError(LoadMoreContainer handler, int errorCode, String errorMessage) {
        loadingImage.clearAnimation();
        tipTextView.setText("加载失败，点击重试");
    }
}
