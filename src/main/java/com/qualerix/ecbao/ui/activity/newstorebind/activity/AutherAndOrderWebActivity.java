/*
 * Opens the page given in the "url" extra inside a WebView, titles the toolbar from the "key"
 * extra, and exposes an AuthOrderJsBridge to page scripts under the name "app". A chrome client
 * drives the progress bar. A view client keeps http and https navigation inside the WebView and
 * hands any other scheme to the system as an ACTION_VIEW intent. On each in-app navigation the
 * bridge is attached only when the new host equals the host of the original url extra. Back and
 * the toolbar's left icon close the screen with a slide animation. The right text action opens
 * MyVipServicesActivity.
 */
package com.qualerix.ecbao.ui.activity.newstorebind.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.vip.MyVipServicesActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

import unnamed.AppInfo;
import unnamed.AuthOrderJsBridge;

public class AutherAndOrderWebActivity extends BaseActivity implements CommonToolbarListener {
    private WebView webView;
    private CommonToolBar toolBar;
    @Bind(R.id.progressBar1)
    ProgressBar pg1;
    /**
     * Comes from the "key" extra. It is the toolbar title and is passed to every AuthOrderJsBridge
     * created here.
     */
    String title;

    /**
     * Reached only from onCreate after title is assigned, because the bridge built below keeps the
     * title it is given.
     */
    protected void initWebView(String url) {
        this.webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //任然放大缩小,只是没有控制条
        webSettings.setBuiltInZoomControls(true);
        //设置支持缩放
        webSettings.setSupportZoom(true);
        //设置DOM存储空间
        webSettings.setDomStorageEnabled(true);
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置没有放大缩小的控件
        webSettings.setDisplayZoomControls(false);
        // Appends " dianshangbao/" and the app version to the default agent string, giving
        // "<default agent> dianshangbao/<version>".
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " dianshangbao/" + AppInfo.getVersion(this));
        // This first bridge serves the initial page. Later navigations replace or remove it in
        // shouldOverrideUrlLoading.
        webView.addJavascriptInterface(new AuthOrderJsBridge(this,title), "app");
        this.webView.setWebChromeClient(new WebChromeClient() {
            // 设置加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar becomes INVISIBLE rather than GONE, so it keeps its space and the
                // layout does not shift.
                if (newProgress == 100) {
                    pg1.setVisibility(View.INVISIBLE);
                } else {
                    pg1.setVisibility(View.VISIBLE);
                    pg1.setProgress(newProgress);
                }
            }
        });
        //加载网页
        webView.loadUrl(url);
        //设置是否点击链接本网页打开，如果不设置，默认为启动手机浏览器打开
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i("dsafdasd","onPageFinished");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.i("dsafdasd","onPageStarted");
            }

            // Both branches return true, so the WebView never navigates on its own. For http and
            // https the code reloads the URL itself after setting or removing the bridge.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("dsafdasd",url);
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // 其他网站的网页照样在本页打开，但拿不到 app 接口：接口只给所打开授权页的站点
                    if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getIntent().getStringExtra("url")).getHost())) {
                        view.addJavascriptInterface(new AuthOrderJsBridge(AutherAndOrderWebActivity.this, title), "app");
                    } else {
                        view.removeJavascriptInterface("app");
                    }
                    view.loadUrl(url);
                    return true;
                }
                // For a scheme such as tel:, the system picks an app. If none can handle it, the
                // exception is logged and the WebView stays on its current page.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

        });
    }

    /**
     * The transition is set after finish so it applies to this screen's closing animation. If
     * either step throws, the screen is still finished.
     */
    @Override
    public void onBackPressed() {
        try {
            finish();
            overridePendingTransition(R.anim.tarnslate_int_from_left, R.anim.push_out);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_about_us);
        ButterKnife.bind(this);
        this.toolBar = getCommonToolBar();
        this.toolBar.showLeftImageView();
        this.toolBar.setmListener(this);
        // The web view is set up only when an intent is present. The title and url are both taken
        // from its extras bundle.
        if (getIntent() != null) {
            Bundle intent = getIntent().getExtras();
            this.title = intent.getString("key");
            String url = intent.getString("url");
            Log.i("AutherAndOrderWeb",url);
            this.toolBar.setTitle(this.title);
            initWebView(url);
        }
    }

    @Override
    public boolean onLeftImageListener() {
        // onBackPressed already finishes with the same transition, so the call below sets it a
        // second time.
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
        // Moves to MyVipServicesActivity with a slide-in from the right, leaving this screen in
        // place.
        JumpToTargetActivity(this, MyVipServicesActivity.class);
        overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
        return false;
    }


}
