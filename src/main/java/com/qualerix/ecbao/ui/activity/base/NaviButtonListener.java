package com.qualerix.ecbao.ui.activity.base;

/**
 * Callbacks for the main navigation bar's four controls; each returns a boolean to its caller.
 */
public interface NaviButtonListener {
    /**
     * Called when the main navigation LeftTextView is clicked.
     */
    boolean leftTvOnClick();

    /**
     * Called when the main navigation LeftImageView is clicked.
     */
    boolean leftImageViewOnClick();

    /**
     * Called when the main navigation RightTextView is clicked.
     */
    boolean rightTvOnClick();

    /**
     * Called when the main navigation RightImageView is clicked.
     */
    boolean rightImageViewOnClick();
}
