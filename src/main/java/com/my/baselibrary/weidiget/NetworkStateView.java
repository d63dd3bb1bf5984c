/*
 * A two-state contract for a view that switches between normal content and a no-network hint.
 */
package com.my.baselibrary.weidiget;

/**
 * 随网络状态切换显示的视图：有网时正常显示，无网时显示无网提示
 */
public interface NetworkStateView {
    void showNormal();

    void caseNoNet();
}
