/*
 * Shows a shop binding page in a WebView: onCreate sets the layout, then initData configures the
 * toolbar and loads a fixed OAuth authorize URL. loadPage enables JavaScript and zooming and
 * installs a WebViewClient that cancels on certificate errors, keeps page navigation inside the
 * same WebView and hands non-http URLs to other apps through an ACTION_VIEW intent. The toolbar's
 * left image closes the screen and its right image opens a shop filter dialog.
 */
package com.qualerix.ecbao.ui.activity.newstore.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.newstore.bean.ShopBindBean;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.weidiget.ShopFilterDialog;

import unnamed.LogUtil;

/**
 * 授权页面
 */

public class GrantAuthorizationActivity extends BaseActivity implements CommonToolbarListener {

    private CommonToolBar toolBar;
    private WebView webView;

    private void initData() {

        // setmListener routes the toolbar's image and text taps to the four listener methods at
        // the end of this class.
        toolBar = getCommonToolBar();
        toolBar.setTitle("店铺绑定");
        toolBar.showLeftImageView();
        toolBar.showRightImageView();
        toolBar.setmListener(this);


        ShopBindBean shopBindBean = new ShopBindBean();
        shopBindBean.setId(1);
        shopBindBean.setShopname("示例店铺");

        // The query asks for an authorization code and names the redirect address that receives
        // it; the URL is logged under the bind_url tag before loading.
        String bind_url = "https://oauth.meilishuo.com/authorize?response_type=code&app_key=YOUR_APP_KEY&redirect_uri=http://app.example/dsb/api_login/mls_login_new&state=1";
        LogUtil.w("bind_url", bind_url);

        loadPage(bind_url);
    }

    protected void loadPage(String url) {
        // loadPage expects setContentView to have run already, since it looks up R.id.webView in
        // the current layout.
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 下面三项作用是让webview可以缩放
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);

        // 设置此属性可任意比例缩放
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);// 这个属性是让webview自适应屏幕的大小，是与上面的setUseWideViewPort()一块使用的，
        // SINGLE_COLUMN asks the WebView to fit page content into the screen width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.loadUrl(url);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书错误时不加载页面
            }
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = null;
                // Non-http schemes also return a null response, so the WebView still handles the
                // request after the intent is started; a missing handler app is only logged.
                if (url.startsWith("http") || url.startsWith("https")) {
                    response = super.shouldInterceptRequest(view, url);

                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return response;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.w("bind_url", url);
                // Loading the URL here and returning true keeps each link inside this WebView
                // instead of an external browser, and every hop of the authorization flow is
                // logged.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_grant_authorization);

        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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

        // The dialog is seeded with "0" for each of its three initial values.
        ShopFilterDialog dialog = new ShopFilterDialog(GrantAuthorizationActivity.this);
        dialog.initData("0", "0", "0");
        dialog.setCallBack(new ShopFilterDialog.SearchCallback() {
            @Override
            public void reportCallBack(String sortType, String filterValue, String buyer_cat_id) {

            }
        });
        dialog.show();
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }
}
