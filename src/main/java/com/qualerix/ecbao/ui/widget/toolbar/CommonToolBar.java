/*
 * Sets up the bar with initNaviBar, then looks up its sub-views by id and routes clicks by view
 * id. A click on the spare image goes only to the spare listener. Any other click goes to the
 * ToolbarListener when one is set, otherwise to the NaviButtonListener, otherwise nowhere.
 * startLoading and stopLoading spin and hide the title icon.
 */
package com.qualerix.ecbao.ui.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.baselibrary.weidiget.toolbar.ToolbarListener;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.NaviButtonListener;
import com.qualerix.ecbao.ui.widget.MainBarFrameLayout;

/**
 * 通用Toolbar：标题、同步时间、标题图标、左右文字与图片、备用图片，点击交给CommonToolbarListener
 */
public class CommonToolBar extends MainBarFrameLayout {

    /**
     * 备用图片的点击监听
     */
    public interface ISpareListener {
        void spareLisener();
    }

    /**
     * These two views are public, so callers can change the title text and icon directly.
     */
    public TextView titleView;
    public ImageView titleDrawable;
    private View naviView;
    private TextView titleTimeView;
    private TextView rightTextView;
    private ImageView spareImageView;
    /**
     * While this is set it takes priority, and naviButtonListener is never called.
     */
    private ToolbarListener mListener;
    private ISpareListener spareListener;
    private NaviButtonListener naviButtonListener;

    public CommonToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNaviBar();
        naviView = findViewById(R.id.ifen_common_navi);
        titleView = (TextView) findViewById(R.id.ec_common_navi_title);
        rightTextView = (TextView) findViewById(R.id.ec_common_navi_right);
        titleDrawable = (ImageView) findViewById(R.id.ec_common_navi_title_drawable);
        titleTimeView = (TextView) findViewById(R.id.ec_common_navi_title_time);
        spareImageView = (ImageView) findViewById(R.id.ec_common_navi_spare);
        // Only the spare image is given this class as its click listener here.
        spareImageView.setOnClickListener(this);
    }

    public void setmListener(ToolbarListener listener) {
        this.mListener = listener;
    }

    /**
     * 旧版页面的导航栏监听，与setmListener的监听二选一
     */
    public void setNaviButtonListener(NaviButtonListener naviButtonListener) {
        this.naviButtonListener = naviButtonListener;
    }

    public void setSpareListener(ISpareListener spareListener) {
        this.spareListener = spareListener;
    }

    public View getNaviView() {
        return naviView;
    }

    public void setNaviBg(int color) {
        naviView.setBackgroundColor(color);
    }

    /**
     * 标题下方的小字（如数据同步时间）
     */
    public void setTitleTime(String time) {
        // Setting a time also makes the line visible, and a null time shows as empty text.
        titleTimeView.setVisibility(View.VISIBLE);
        titleTimeView.setText(time == null ? "" : time);
    }

    /**
     * 设置右侧文字但先不显示，等数据加载后再showRightTextView
     */
    public void setrightTitleValueNotShow(String title) {
        rightTextView.setText(title == null ? "" : title);
        closeRightTextView();
    }

    public void setTitleLoadingDrawable(int resId) {
        titleDrawable.setImageResource(resId);
    }

    public void showTitleDrawable() {
        titleDrawable.setVisibility(View.VISIBLE);
    }

    public void startLoading() {
        showTitleDrawable();
        // Rotates about the icon's own centre (0.5 of its width and height), one full turn per
        // second.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        // Repeats until stopLoading calls clearAnimation, and the linear interpolator keeps the
        // speed even across turns.
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        // Calling startLoading again replaces the running animation with a fresh one.
        titleDrawable.startAnimation(rotate);
    }

    public void stopLoading() {
        titleDrawable.clearAnimation();
        // Hides the icon whether or not loading was started, so it also undoes a plain
        // showTitleDrawable.
        titleDrawable.setVisibility(View.GONE);
    }

    public void showSpareImg(int resId) {
        spareImageView.setImageResource(resId);
        spareImageView.setVisibility(View.VISIBLE);
    }

    public void hideSpareImg() {
        spareImageView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ec_common_navi_spare) {
            if (spareListener != null) {
                spareListener.spareLisener();
            }
            // Returns here so that a spare click never reaches the toolbar listeners.
            return;
        }
        // With neither listener set, clicks on the other views are dropped.
        if (mListener == null) {
            if (naviButtonListener != null) {
                onNaviClick(id);
            }
            return;
        }
        // Ids other than these four are ignored, and the booleans the callbacks return are not
        // used.
        if (id == R.id.ec_common_left_back) {
            mListener.onLeftImageListener();
        } else if (id == R.id.ec_common_navi_left) {
            mListener.onLeftTextListener();
        } else if (id == R.id.ec_common_right_back) {
            mListener.onRightImageListener();
        } else if (id == R.id.ec_common_navi_right) {
            mListener.onRightTextListener();
        }
    }

    /**
     * Uses the same id-to-callback mapping as onClick, for the NaviButtonListener. It is reached
     * only when that listener is non-null and no ToolbarListener is set.
     */
    private void onNaviClick(int id) {
        if (id == R.id.ec_common_left_back) {
            naviButtonListener.leftImageViewOnClick();
        } else if (id == R.id.ec_common_navi_left) {
            naviButtonListener.leftTvOnClick();
        } else if (id == R.id.ec_common_right_back) {
            naviButtonListener.rightImageViewOnClick();
        } else if (id == R.id.ec_common_navi_right) {
            naviButtonListener.rightTvOnClick();
        }
    }
}
