/*
 * Shows the invite-friends layout with a toolbar whose left image closes the screen and whose
 * right text opens the share panel through ShareHelper.
 */
package com.qualerix.ecbao.ui.activity.user;

import android.os.Bundle;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

import unnamed.ShareHelper;

/**
 * 推荐好友界面
 */
public class InviteFriendsActivity extends BaseActivity implements CommonToolbarListener{

    private CommonToolBar toolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        initViews();
    }

    private void initViews(){

        toolBar = getCommonToolBar();
        toolBar.showLeftImageView();
        toolBar.setTitle("推荐好友");
        toolBar.setmListener(this);
        toolBar.setrightTitle("分享");
        toolBar.showRightTextView();
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onLeftImageListener() {
        // finish closes the screen, and returning false matches every other toolbar callback in
        // these activities.
        finish();
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        // Each tap on the right text calls ShareHelper.showShare with this activity, null and
        // false, so the share panel opens again on every tap.
        ShareHelper.showShare(InviteFriendsActivity.this, null, false);// 弹出分享
        return false;
    }
}
