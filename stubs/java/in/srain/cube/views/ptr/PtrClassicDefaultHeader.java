/*
 * Stand-in for the pull-to-refresh library in.srain.cube.views.ptr (a load-more fork that no
 * registry serves): the text header of PtrClassicFrameLayout.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Shows pull state as text and, once a key is set, the last completed refresh time, saved to
 * shared preferences under that key on completion and read back at each new pull. Unlike the
 * library's header, this stub draws only text, with no rotating arrow or progress indicator.
 */
public class PtrClassicDefaultHeader extends LinearLayout implements PtrUIHandler {

    private static final String PREFS = "cube_ptr_last_update";

    private final TextView mTitle;
    private final TextView mLastUpdate;
    private String mLastUpdateKey;

    public PtrClassicDefaultHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        addView(mTitle);
        mLastUpdate = new TextView(context);
        mLastUpdate.setGravity(Gravity.CENTER);
        mLastUpdate.setVisibility(GONE);
        addView(mLastUpdate);
        mTitle.setText(R.string.cube_ptr_pull_down_to_refresh);
    }

    void setLastUpdateTimeKey(String key) {
        mLastUpdateKey = key;
    }

    private void showLastUpdate() {
        long time = TextUtils.isEmpty(mLastUpdateKey) ? -1
                : getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(mLastUpdateKey, -1);
        if (time < 0) {
            mLastUpdate.setVisibility(GONE);
        } else {
            String when = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
            mLastUpdate.setText(getResources().getString(R.string.cube_ptr_last_update, when));
            mLastUpdate.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mTitle.setText(R.string.cube_ptr_pull_down_to_refresh);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mTitle.setText(R.string.cube_ptr_pull_down_to_refresh);
        showLastUpdate();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mTitle.setText(R.string.cube_ptr_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mTitle.setText(R.string.cube_ptr_refresh_complete);
        if (!TextUtils.isEmpty(mLastUpdateKey)) {
            getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putLong(mLastUpdateKey, System.currentTimeMillis()).apply();
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        if (!isUnderTouch || status != PtrFrameLayout.PTR_STATUS_PREPARE || frame.isPullToRefresh()) {
            return;
        }
        int offset = frame.getOffsetToRefresh();
        if (indicator.getCurrentPosY() >= offset && indicator.getLastPosY() < offset) {
            mTitle.setText(R.string.cube_ptr_release_to_refresh);
        } else if (indicator.getCurrentPosY() < offset && indicator.getLastPosY() >= offset) {
            mTitle.setText(R.string.cube_ptr_pull_down_to_refresh);
        }
    }
}
