/*
 * Shows store details in a web page loaded from the app's assets, with three period buttons, and
 * requests the store detail data for the signed-in user. onCreate sets the layout, loads the page,
 * wires the buttons and sends the request, in that order. Button taps go to the inherited
 * onClickView. The HTTP listener receives the reply, and the shown code only writes it to the
 * debug log.
 */
package com.qualerix.ecbao.ui.activity.store;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.qualerix.ecbao.ui.activity.base.WebBaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

import unnamed.DebugLog;
import unnamed.UserManager;
import unnamed.VolleyHttpListener;
import unnamed.VolleyHttpManager;
import unnamed.HttpError;

public class StoreDetailActivity extends WebBaseActivity implements CommonToolbarListener,VolleyHttpListener,View.OnClickListener {


    /**
     * Period selector buttons for week, four weeks and year; initViews needs these IDs to exist in
     * activity_store_detail.
     */
    private TextView weekBtn;
    private TextView fourWeekBtn;
    private TextView yearBtn;

    private void initViews() {
        weekBtn = (TextView) findViewById(R.id.store_detail_week_btn);
        fourWeekBtn = (TextView) findViewById(R.id.store_detail_four_week_btn);
        yearBtn = (TextView) findViewById(R.id.store_detail_year_btn);

        weekBtn.setOnClickListener(this);
        fourWeekBtn.setOnClickListener(this);
        yearBtn.setOnClickListener(this);
    }

    private void requestStoreDetail() {
        VolleyHttpManager volleyHttpManager = getVolleyHttpManager();
        // The manager reports to this activity, so the reply to the request arrives in
        // onHttpResponse.
        volleyHttpManager.setVolleyHttpListener(this);
        User user = UserManager.getInstance(this).getUser();
        // Without a stored user no request is sent.
        if (null != user) {
            volleyHttpManager.getStoreDetailData(user.getVisit_id(), true);
        }

    }

    @Override
    public void onClick(View v) {
        // Forwards to the base click handling so all button clicks go through one method.
        onClickView(v);
    }

    @Override
    public boolean onLeftImageListener() {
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        loadUrl("file:///android_asset/www/shop_detail.html");
        initViews();
        requestStoreDetail();
    }

    @Override
    public void onHttpResponse(int what, Object object) {
        DebugLog.e(TAG, object.toString());
    }

    @Override
    public void onHttpResponseFail(int what, HttpError error) {
        
    }

}
