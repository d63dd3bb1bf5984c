/*
 * Broadcast receiver bound to one IndexFragment. It passes the tab and tag extras of a
 * jump-to-target broadcast on to that fragment's jumpToTarget.
 */
package com.qualerix.ecbao.ui.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到 IndexFragment.ACTION_JUMP_TO_TARGET 广播后切换到指定的 tab 页
 */
public class JumpToTargetReceiver extends BroadcastReceiver {

    private IndexFragment fragment;

    public JumpToTargetReceiver(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (IndexFragment.ACTION_JUMP_TO_TARGET.equals(intent.getAction())) {
            // Missing extras default to 0, so a bare broadcast jumps to tab 0, tag 0.
            fragment.jumpToTarget(intent.getIntExtra(IndexFragment.JUMP_TARGET_TAB, 0),
                    intent.getIntExtra(IndexFragment.JUMP_TARGET_TAG, 0));
        }
    }
}
