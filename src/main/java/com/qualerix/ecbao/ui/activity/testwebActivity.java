/*
 * Loads one fixed page into a WebView with JavaScript and zoom enabled, adding the current time as
 * a query value so each load uses a distinct URL. Its client keeps page navigations inside the
 * view and hands URLs without an http prefix to an ACTION_VIEW intent.
 */
package com.qualerix.ecbao.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualerix.ecbao.R;

import unnamed.LogUtil;

public class testwebActivity extends Activity {
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testweb);
        webView = (WebView)findViewById(R.id.web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
        webSettings.setBuiltInZoomControls(true);//能扩大和缩小
        webSettings.setSupportZoom(true);
        webView.loadUrl("http://203.0.113.10/dsb/assert/vip_m/vip_center.html?user_id=45994&visit_id=32574&time="+System.currentTimeMillis());
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public  WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                LogUtil.w("url",url);

                // "https" also starts with "http", so the first test covers both; such requests
                // get the default handling.
                if (url.startsWith("http")||url.startsWith("https")) {
                    return super.shouldInterceptRequest(view, url);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Returning null lets the WebView handle the request itself.
                return null;
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the target in this same view and returns true, so the WebView does no
                // further handling of the original navigation.
                view.loadUrl(url);
                return true;
            }
        });
    }


    }
