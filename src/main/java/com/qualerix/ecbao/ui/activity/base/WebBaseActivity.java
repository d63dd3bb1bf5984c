/*
 * Base for the web screens. Its setContentView override finds the WebView with id web in the
 * layout, enables JavaScript and DOM storage and sets a plain WebViewClient; loadUrl and
 * loadWebUrl then open pages in that view.
 */
package com.qualerix.ecbao.ui.activity.base;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualerix.ecbao.R;

/**
 * 网页页面基类：布局里id为web的WebView在setContentView后取得并设置好，loadUrl/loadWebUrl在其中打开网页
 */
public abstract class WebBaseActivity extends BaseActivity {

    protected final String TAG = getClass().getSimpleName();
    protected final String tag = TAG;

    protected WebView webView;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        webView = (WebView) findViewById(R.id.web);
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            // A default WebViewClient keeps link navigation inside this view instead of handing it
            // to another app.
            webView.setWebViewClient(new WebViewClient());
        }
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadWebUrl(String url) {
        loadUrl(url);
    }
}
