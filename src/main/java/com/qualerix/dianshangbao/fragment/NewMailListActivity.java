/*
 * Hosts the contacts list: onCreate sets the layout, then gives the common toolbar a title, a left
 * image that closes the activity and this class as listener, and finally puts a fresh
 * MailListFragment into R.id.content. The static listener set through setListening is shared by
 * every instance and outlives them.
 */
package com.qualerix.dianshangbao.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

public class NewMailListActivity extends BaseActivity implements CommonToolbarListener {

    /**
     * Static, so whatever is registered stays referenced after this activity finishes, until
     * setListening replaces it.
     */
    public static OnFinishListener listener;
    @Bind(R.id.activity_new_mail_list)
    LinearLayout activityNewMailList;
    MailListFragment mailListFragment;

    public static void setListening(OnFinishListener listener) {
        NewMailListActivity.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_mail_list);
        initToolbar();
        initFragment();
    }

    void initFragment() {
        mailListFragment = MailListFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace runs on every onCreate, so after recreation a new MailListFragment swaps out the
        // restored one.
        transaction.replace(R.id.content, mailListFragment);
        transaction.commit();
    }

    void initToolbar() {
        CommonToolBar commonToolBar = getCommonToolBar();
        commonToolBar.setmListener(this);
        commonToolBar.setTitle("通讯录");
        commonToolBar.showLeftImageView();
    }

    @Override
    public boolean onLeftImageListener() {
        NewMailListActivity.this.finish();
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

    public interface OnFinishListener {
        void finish1();
    }
}
