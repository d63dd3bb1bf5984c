/*
 * Shows the about screen: the app version plus four contact rows, each handled in onClick. One row
 * opens a QQ chat, one copies a WeChat ID to the clipboard, one places a phone call once the
 * CALL_PHONE permission is granted, and one opens the website in WebActivity. All of these values
 * come from string resources. Leaving, by the back key or the toolbar's left icon, finishes with a
 * slide animation.
 */
package com.qualerix.ecbao.ui.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

import unnamed.AppInfo;
import unnamed.UdidUtils;

/**
 * @Description:关于我们界面
 */
public class AboutUsActicity extends BaseActivity implements View.OnClickListener, CommonToolbarListener {
    private LinearLayout qqLayout, wechatLayout, phoneLayout, websiteLayout;

    private CommonToolBar commonToolBar;

    private TextView versionTextView;

    /**
     * Wires the toolbar's callbacks to this activity and sends every contact row's clicks to
     * onClick. The version text is a fixed prefix followed by AppInfo.getVersion.
     */
    private void initViews() {
        commonToolBar = getCommonToolBar();
        commonToolBar.setmListener(this);
        commonToolBar.setTitle("关于我们");
        commonToolBar.showLeftImageView();

        qqLayout = (LinearLayout) findViewById(R.id.connect_us_layout);
        wechatLayout = (LinearLayout) findViewById(R.id.connect_us_layout1);
        phoneLayout = (LinearLayout) findViewById(R.id.connect_us_layout2);
        websiteLayout = (LinearLayout) findViewById(R.id.connect_us_layout3);
        versionTextView = (TextView) this.findViewById(R.id.about_us_version_for_app);

        versionTextView.setText("电商宝v" + AppInfo.getVersion(this));
        qqLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        websiteLayout.setOnClickListener(this);
    }

    @Override
    public int getReplaceFragmentId() {
        return R.id.common_content;
    }

    /**
     * Routes the back key through onLeftImageListener so both ways out play the same transition.
     */
    @Override
    public void onBackPressed() {
        onLeftImageListener();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.connect_us_layout:
                // Opens a QQ chat through the mqqwpa scheme. If no app handles it, the tap does
                // nothing.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + getResources().getString(R.string.connect_us_number);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.connect_us_layout1:
                // Copies the WeChat ID string resource to the clipboard and confirms with a toast;
                // no other app is opened.
                UdidUtils.setPrimaryClip(this, getString(R.string.connet_us_num));
                Toast.makeText(this, "成功复制微信号", Toast.LENGTH_SHORT).show();
                break;
            case R.id.connect_us_layout2:
                final String phone = getString(R.string.connet_us_phone);
                // ACTION_CALL dials directly instead of opening the dialer, which is why
                // CALL_PHONE is requested first. The intent is final so the listener below can
                // start it.
                final Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                setPermissions(new String[]{Manifest.permission.CALL_PHONE}, new PermissionListener() {
                    // A denied permission is ignored, so the tap then has no visible effect.
                    @Override
                    public void permissionDenied() {

                    }

                    @Override
                    public void permissionGranted() {
                        startActivity(callIntent);
                    }
                });

                break;
            case R.id.connect_us_layout3:
                Intent intent = new Intent();
                intent.setClass(this, WebActivity.class);
                Bundle bundle = new Bundle();

                bundle.putString("url", "http://" + getString(R.string.connet_us_website));
                bundle.putString("title", "电商宝");
                intent.putExtras(bundle);
                startActivity(intent);

                overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;

            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initViews();
    }

    /**
     * Sets the exit animation, then finishes. Like the other three toolbar callbacks, it returns
     * false.
     */
    @Override
    public boolean onLeftImageListener() {
        overridePendingTransition(R.anim.tarnslate_int_from_left, R.anim.push_out);
        finish();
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
}
