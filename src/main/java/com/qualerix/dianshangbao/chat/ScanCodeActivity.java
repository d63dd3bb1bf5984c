/*
 * Shows the scan-code login page in a WebView, under a toolbar whose left icon closes the screen.
 * The start URL comes from the "url" intent extra. JavaScript is on, and a JavaScriptObject is
 * exposed to pages as "app". Web links load in the same view, and "app" stays available only while
 * the target host matches the start URL's host. Links with any other scheme go to an external
 * activity through ACTION_VIEW.
 */
package com.qualerix.dianshangbao.chat;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

import unnamed.AppInfo;
import unnamed.LogUtil;

public class ScanCodeActivity extends BaseActivity  implements CommonToolbarListener {
    private String url = "";
    private CommonToolBar commonToolBars;

    private void initView(){
        initCommonToolBar();
        commonToolBars = getCommonToolBar() ;
        commonToolBars.setmListener(this);
        commonToolBars.showLeftImageView();
        commonToolBars.setTitle("扫码登录");
        // getExtras() is read directly, so the launching intent must carry extras that include
        // "url".
        url = getIntent().getExtras().getString("url");
        showWebView(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);
        initView();

    }

    @Override
    public boolean onLeftImageListener() {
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

    private WebView webView;

    protected void showWebView(String url) {
        webView = (WebView) findViewById(R.id.webView);;
        WebSettings web = webView.getSettings();
        web.setJavaScriptEnabled(true);
        web.setBuiltInZoomControls(true);
        web.setSupportZoom(true);// 设置可以支持缩放
        web.setUseWideViewPort(true);
        web.setLoadWithOverviewMode(true);
        web.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        String ua =web.getUserAgentString();
        // Adds a space, an app token and the version from AppInfo to the default user agent, so
        // pages can tell this client apart.
        web.setUserAgentString(ua + " dianshangbao/" + AppInfo.getVersion(this));
        // Registered before the first load, so the starting page can use "app".
        webView.addJavascriptInterface(new JavaScriptObject(this), "app");
        LogUtil.w("webua", ua + " dianshangbao/" + AppInfo.getVersion(this));


        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // Resource requests with a non-web scheme also launch an external activity and return
            // null. Web requests use the default behavior.
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = null;
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtil.w("webua", "no activity for " + url);
                    }
                } else {    //http | https
                    response = super.shouldInterceptRequest(view, url);
                }
                return response;
            }
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Always returns true, so the WebView never navigates on its own. Web links are
                // loaded by the explicit loadUrl below, after "app" has been set for the target
                // host.
                if (!url.startsWith("http") && !url.startsWith("https")) {     //非http/https，交给外部应用打开
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtil.w("webua", "no activity for " + url);
                    }
                } else {    //http/https，在当前页面打开；app 接口只给扫码页所在的站点
                    // Hosts are compared by exact string. A link on the same host as the start URL
                    // keeps "app", while any other host, or a missing host, removes it.
                    if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(ScanCodeActivity.this.url).getHost())) {
                        view.addJavascriptInterface(new JavaScriptObject(ScanCodeActivity.this), "app");
                    } else {
                        view.removeJavascriptInterface("app");
                    }
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }
}
