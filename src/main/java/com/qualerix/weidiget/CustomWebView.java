/*
 * Frame layout holding one full-size WebView with JavaScript and DOM storage turned on. Its
 * WebViewClient keeps link navigation inside the view. loadUrl with clearHistory set to true
 * raises a flag, and the next page that finishes loading consumes it to wipe the back history.
 */
package com.qualerix.weidiget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * 应用内网页：包着一个开启了 JavaScript 的 WebView（webView），链接在本页内打开。
 */
public class CustomWebView extends FrameLayout {
    public WebView webView;
    private boolean clearHistoryPending;

    public CustomWebView(Context context) {
        super(context);
        init(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The flag is cleared before clearHistory runs, so only the first page that
                // finishes after this load drops the history; later pages build history normally.
                if (clearHistoryPending) {
                    clearHistoryPending = false;
                    view.clearHistory();
                }
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @param clearHistory 为 true 时加载后清掉返回记录
     */
    public void loadUrl(String url, boolean clearHistory) {
        // The flag is set before loading so that the finish callback of this load sees it.
        clearHistoryPending = clearHistory;
        webView.loadUrl(url);
    }
}
