/*
 * Callbacks for taps on a toolbar's left and right text and image, each returning a boolean.
 */
package com.my.baselibrary.weidiget.toolbar;

public interface ToolbarListener {
    /**
     * 点击左侧文字的监听器
     */
    boolean onLeftTextListener();

    /**
     * 点击左侧图片的监听器
     */
    boolean onLeftImageListener();

    /**
     * 点击右侧图片的监听器
     */
    boolean onRightImageListener();

    /**
     * 点击右侧文字的监视器
     */
    boolean onRightTextListener();
}
