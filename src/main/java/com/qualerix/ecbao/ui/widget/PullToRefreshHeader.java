/*
 * Header view for a PtrFrameLayout pull-to-refresh container. The library calls the PtrUIHandler
 * callbacks, and each one updates a state title, a frame animation on the rotate view and an
 * optional "last update" line. The time of the last refresh is cached in mLastUpdateTime and
 * stored in a private SharedPreferences file under mLastUpdateTimeKey, which init sets to the
 * class name of the constructing Context. onUIRefreshPrepare shows that line and starts a
 * one-second ticker that rewrites it. onUIRefreshBegin hides the line and stops the ticker,
 * onUIRefreshComplete records the current time, and detaching the view also stops the ticker.
 */
package com.qualerix.ecbao.ui.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PullToRefreshHeader extends FrameLayout implements PtrUIHandler {

    private String ptrPrepare ="下拉刷新";
    private String ptrBegin="正在刷新";
    private String ptrComplete="刷新完成";
    private String ptrRelease="松开刷新";

    private int mRotateAniTime = 150;
    private View mRotateView;
    protected TextView mTitleTextView;

    /**
     * Name of the preferences file that holds one long per key: the time of the last completed
     * refresh, in milliseconds since the epoch.
     */
    private static final String KEY_SharedPreferences = "ptr_classic_last_update";
    /**
     * Shared by every instance and used only for refresh times more than 24 hours old.
     */
    private static SimpleDateFormat sDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * -1 means not yet loaded or never refreshed; while it is -1, getLastUpdateTime tries to load
     * it from preferences.
     */
    private long mLastUpdateTime = -1;
    private TextView mLastUpdateTextView;
    private String mLastUpdateTimeKey;
    private LastUpdateTimeUpdater mLastUpdateTimeUpdater = new LastUpdateTimeUpdater();

	/**
	 * Set true on prepare and on reset, and false once a refresh begins; while it is false,
	 * tryUpdateLastUpdateTime hides the last-update line.
	 */
	private boolean mShouldShowLastUpdate;

    /**
     * Runs when the finger drags the header back below the refresh offset, so the title returns to
     * a pull prompt whose wording depends on frame.isPullToRefresh().
     */
    private void crossRotateLineFromBottomUnderTouch(PtrFrameLayout frame) {
    	mTitleTextView.setVisibility(View.VISIBLE);
    	if(frame.isPullToRefresh()){
    		mTitleTextView.setText(getResources().getString(R.string.ecbao_ptr_pull_down_to_refresh));
    	}else{
    		mTitleTextView.setText(getResources().getString(R.string.ecbao_ptr_pull_down));
    	}
    }

    /**
     * Runs when the header is dragged past the refresh offset; the release prompt is shown only
     * when the frame is not in pull-to-refresh mode, and otherwise the title is left as it is.
     */
    private void crossRotateLineFromTopUnderTouch(PtrFrameLayout frame) {
    	if(!frame.isPullToRefresh()){
    		mTitleTextView.setVisibility(View.VISIBLE);
    		mTitleTextView.setText(R.string.ecbao_ptr_release_to_refresh);
    	}
    }

    /**
     * Returns null when no stored time exists, when less than one second has passed, or when the
     * stored time lies in the future. Traced thresholds: 45 s gives 45 plus the seconds suffix;
     * 3600 s gives 60 minutes, which is not above 60, so 60 plus the minutes suffix; 3700 s gives
     * 61 minutes and so 1 hour; 90000 s gives 25 hours, which is above 24, so the absolute date
     * and time are shown.
     */
    private String getLastUpdateTime() {
        if (mLastUpdateTime == -1 && !TextUtils.isEmpty(mLastUpdateTimeKey)) {
            mLastUpdateTime = getContext().getSharedPreferences(KEY_SharedPreferences, Context.MODE_PRIVATE)
                    .getLong(mLastUpdateTimeKey, -1);
        }
        if (mLastUpdateTime == -1) {
            return null;
        }

        long diffTime = new Date().getTime() - mLastUpdateTime;
        int seconds = (int) (diffTime / 1000);
        if (diffTime < 0 || seconds <= 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(getContext().getString(R.string.ecbao_ptr_last_update));

        if (seconds < 60) {
            sb.append(seconds + getContext().getString(R.string.ecbao_ptr_seconds_ago));
        } else {
            int minutes = (seconds / 60);
            if (minutes > 60) {
                int hours = minutes / 60;
                if (hours > 24) {
                    Date date = new Date(mLastUpdateTime);
                    sb.append(sDataFormat.format(date));
                } else {
                    sb.append(hours + getContext().getString(R.string.ecbao_ptr_hours_ago));
                }

            } else {
                sb.append(minutes + getContext().getString(R.string.ecbao_ptr_minutes_ago));
            }
        }
        return sb.toString();
    }

    /**
     * Inflating with this view as parent makes the header views children of this FrameLayout; the
     * last-update key then defaults to the Context's class name, and resetView loads the
     * animation.
     */
    private void init(Context context) {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.view_pulltorefresh_header, this);
        mRotateView = header.findViewById(R.id.pull_to_refresh_header_rotate_view);
        mTitleTextView = (TextView) header.findViewById(R.id.pull_to_refresh_header_state_title);
        mLastUpdateTextView = (TextView) header.findViewById(R.id.pull_to_refresh_header_last_update);

        setLastUpdateTimeRelateObject(context);
        resetView();
    }

    /**
     * Frame animation currently set as the rotate view's background; every call to resetView
     * replaces it.
     */
    private AnimationDrawable mAnimation;

    /**
     * Re-applies the drawable resource and keeps its background for the later start and stop
     * calls; the cast requires the resource to be an AnimationDrawable.
     */
    private void resetView() {
    	mRotateView.setBackgroundResource(R.drawable.loading_refresh);
    	mAnimation = (AnimationDrawable) mRotateView.getBackground();
    }

    /**
     * The line is shown only when a key is set, showing is allowed, and getLastUpdateTime returns
     * text; otherwise it is set to GONE so it takes no space.
     */
    private void tryUpdateLastUpdateTime() {
        if (TextUtils.isEmpty(mLastUpdateTimeKey) || !mShouldShowLastUpdate) {
            mLastUpdateTextView.setVisibility(GONE);
        } else {
            String time = getLastUpdateTime();
            if (TextUtils.isEmpty(time)) {
                mLastUpdateTextView.setVisibility(GONE);
            } else {
                mLastUpdateTextView.setVisibility(VISIBLE);
                mLastUpdateTextView.setText(time);
            }
        }
    }

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
        if (mLastUpdateTimeUpdater != null) {
            mLastUpdateTimeUpdater.stopUpdating();
        }
	}

	@Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                crossRotateLineFromBottomUnderTouch(frame);
                if (mAnimation!=null) {
					mAnimation.stop();
					mAnimation.start();
				}
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
                if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                    crossRotateLineFromTopUnderTouch(frame);
                    if (mAnimation!=null) {
    					mAnimation.stop();
    					mAnimation.start();
    				}
                }
            }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
    	mAnimation.start();

    	mShouldShowLastUpdate = false;
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText(R.string.ecbao_ptr_refreshing);
        tryUpdateLastUpdateTime();
        mLastUpdateTimeUpdater.stopUpdating();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    	mAnimation.stop();
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText(getResources().getString(R.string.ecbao_ptr_refresh_complete));

        SharedPreferences sharedPreferences = getContext().getSharedPreferences(KEY_SharedPreferences, Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(mLastUpdateTimeKey)) {
            mLastUpdateTime = new Date().getTime();
            sharedPreferences.edit().putLong(mLastUpdateTimeKey, mLastUpdateTime).commit();
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    	resetView();

    	mShouldShowLastUpdate = true;
    	tryUpdateLastUpdateTime();
        mLastUpdateTimeUpdater.startUpdating();
        mTitleTextView.setVisibility(View.VISIBLE);
        if(frame.isPullToRefresh()){
        	mTitleTextView.setText(getResources().getString(R.string.ecbao_ptr_pull_down_to_refresh));
        }else{
        	mTitleTextView.setText(getResources().getString(R.string.ecbao_ptr_pull_down));
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
    	resetView();
    	mShouldShowLastUpdate = true;
        tryUpdateLastUpdateTime();
    }

    /**
     * Null or empty keys are ignored, so the previous key stays in effect.
     */
    public void setLastUpdateTimeKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            mLastUpdateTimeKey = key;
        }
    }

    /**
     * The object must be non-null; headers built with objects of the same class share one stored
     * time.
     */
    public void setLastUpdateTimeRelateObject(Object object){
		setLastUpdateTimeKey(object.getClass().getName());
    }

    /**
     * Stores a new duration but ignores 0 and the current value.
     */
    public void setRotateAniTime(int time) {
        if (time == mRotateAniTime || time == 0) {
            return;
        }
        mRotateAniTime = time;
    }

    /**
     * Runnable that reposts itself on this view's message queue: each run refreshes the
     * last-update text and, while running is true, posts itself again 1000 ms later.
     */
    private class LastUpdateTimeUpdater implements Runnable {

        private boolean running = false;

        /**
         * Does nothing when no key is set; otherwise it runs once at once on the calling thread,
         * which starts the posting chain.
         */
        private void startUpdating() {
            if (TextUtils.isEmpty(mLastUpdateTimeKey)){
            	return;
            }
            running = true;
            run();
        }

        /**
         * Clears the flag and removes any pending post, so the chain ends even if a run is already
         * queued.
         */
        private void stopUpdating() {
            running = false;
            removeCallbacks(this);
        }

        @Override
        public void run() {
            tryUpdateLastUpdateTime();
            if (running) {
            	postDelayed(this, 1000);
            }
        }
    }

    public PullToRefreshHeader(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshHeader(Context context, AttributeSet attrs) {
    	super(context, attrs);
        init(context);
    }

    public PullToRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
        init(context);
    }

}
