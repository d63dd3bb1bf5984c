/*
 * Shows the About Us web page in a WebView under a toolbar titled in code, adding the app version
 * to the page URL as a query parameter. onCreate builds that URL and calls loadPage. loadPage
 * enables JavaScript, zoom and fit-to-screen layout, starts the load, and installs a client that
 * keeps http and https links in the view and hands other schemes to the system. The back key and
 * the toolbar's left image close the page with an exit animation. The right text opens the VIP
 * services screen.
 */
package com.qualerix.ecbao.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.vip.MyVipServicesActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

import unnamed.AppInfo;

public class NewAboutUsActivity extends BaseActivity implements CommonToolbarListener {

    private WebView webView;
    private CommonToolBar toolBar;

    private String url = "";


    /**
     * Looks up the web view itself, so it can run only after setContentView; onCreate calls it
     * after the layout is set.
     */
    protected void loadPage(String url) {
        webView = (WebView) findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);

        // A wide viewport plus overview mode lets the page lay out at its own width and then zoom
        // out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置自适应屏幕


        webView.loadUrl(url);
        // Decides for each navigation. Returning false leaves web URLs to the view; returning true
        // marks other schemes as handled here.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean hasHandleAction = false;
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    hasHandleAction = false;
                    view.loadUrl(url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    hasHandleAction = true;
                }
                return hasHandleAction;
            }
        });

    }


    @Override
    public void onBackPressed() {
        try {
            finish();
            // The pending transition is set right after finish so the closing screen uses these
            // animations. If either call throws, finish is called again.
            overridePendingTransition(R.anim.tarnslate_int_from_left, R.anim.push_out);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_about_us);
        toolBar = getCommonToolBar();
        toolBar.showLeftImageView();
        toolBar.setmListener(this);
        toolBar.setTitle("关于我们");
        // If AppInfo.getVersion returns "2.3", the query ends with version=2.3.
        url = "http://oa.shopapp.example/dsb/assert/about_us/index.html?version=" + AppInfo.getVersion(this);
        loadPage(url);
    }

    @Override
    public boolean onLeftImageListener() {
        // Goes through onBackPressed so the left image and the back key close the page the same
        // way.
        onBackPressed();
        overridePendingTransition(R.anim.tarnslate_int_from_left, R.anim.push_out);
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
        // JumpToTargetActivity comes from BaseActivity; the transition after it uses the
        // from-right animation resource.
        JumpToTargetActivity(this, MyVipServicesActivity.class);
        overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
        return false;
    }
}
