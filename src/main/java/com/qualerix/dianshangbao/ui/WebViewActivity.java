/*
 * Shows a web page in a CustomWebView, adding the user id, a time value and an MD5 check value to
 * its URL. The launch methods put the URL and title in the intent, and onCreate calls baseInit,
 * which sets up the title callback, loads the URL unless WebUrlHandler.filter claims it, and
 * stores the instance for finishActivity. The static pageType is set from page titles, reset on
 * destroy and by launch3, and changes what the back key does. Back goes through web history first,
 * then finishes, asking for a second press within two seconds when the "home" extra is set.
 */
package com.qualerix.dianshangbao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.WelcomeActivity;
import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.CustomWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.Md5Util;
import unnamed.ToastUtil;
import unnamed.WebUrlHandler;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	private CustomWebView webView;

	public int flag = 0;
	/**
	 * Latest created instance, which finishActivity closes from anywhere.
	 */
	private static WebViewActivity currentInstance;
	private boolean needAll = false;
	/**
	 * Static and shared by every instance: 1 is set by a page title, and 2 makes back also open
	 * MainActivity.
	 */
	public static int pageType = 0;

	/**
	 * If the filter handles the URL itself the page closes without loading; otherwise the URL is
	 * signed again, which does nothing if "&v=" is already present.
	 */
	private void loadInitialUrl() {
		String url = getIntent().getStringExtra("url");

		if (WebUrlHandler.filter(webView.webView, this, url)) {
			finish();
		} else {
			webView.loadUrl(addPwd(url), false);
			if (getIntent().getBooleanExtra("noTitle", false)) {
			}
			needAll = getIntent().getBooleanExtra("isNeedAll", false);
		}
	}

	private void updatePageTypeFromTitle(String title) {
		if (title.equals("交友秘籍")) {
			pageType = 1;
		}
		if (title.equals("附近的人")) {
		}
	}

	/**
	 * The check value is the lowercase MD5 of uid, time value and key joined by "-". For
	 * "page.html" the URL gains "?u=…", and for "page.html?a=1" it gains "&u=…"; a URL already
	 * holding "&v=" comes back unchanged, so signing twice is harmless.
	 */
	public static String addPwd(String url) {
		String uid = DataManager.getInstance(AijuApplication.getInstance()).getUserID() + "";
		String newsite = Md5Util.getSystemDatatimeYY();
		String verif = (uid + "-" + newsite + "-" + "YOUR_SIGN_KEY");
		verif = Md5Util.md5(verif).toLowerCase();
		verif = verif.toString();
		if (url.indexOf("&v=") == -1) {
			if (url.indexOf("?") == -1) {
				url += "?";
			} else {
				url += "&";
			}
			try {
				url += "u=" + uid + "&s=" +  newsite + "&v=" + verif + "&site=" + URLEncoder.encode("sdss", "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return url;
	}

	private long lastBackPressTime;

	private void initWebView() {
		initViews();
		webView.webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				updatePageTypeFromTitle(title);
				super.onReceivedTitle(view, title);
			}
		});
	}

	private void initViews() {
		webView = (CustomWebView) findViewById(R.id.web_view);
	}

	public static void finishActivity() {
		try {
			if (currentInstance != null) {
				currentInstance.finish();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * This overload does not sign the URL here; loadInitialUrl signs it when the page loads.
	 */
	public static void launch(Activity context, String url, String title) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	public static void launch(Context context, String url, String title) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", addPwd(url));
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	/**
	 * Resets pageType before starting, so the new page begins with the default back behaviour.
	 */
	public static void launch3(Context context, String url, String title, int useless) {
		pageType = 0;
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", addPwd(url));
		intent.putExtra("title", title);
		intent.putExtra("tid", "" + useless);
		context.startActivity(intent);
	}

	@Override
	protected void baseInit() {
		super.baseInit();
		initWebView();
		loadInitialUrl();
		currentInstance = this;
	}

	@Override
	protected void initTitle() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_activity);
		baseInit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pageType = 0;
		webView.webView.clearFormData();
		webView.webView.clearView();
		webView.webView.removeAllViews();
		webView.webView.destroy();
	}

	@Override
	protected void onResume() {
		// Calls the page's JavaScript onResume function each time the activity resumes.
		webView.webView.loadUrl("javascript:onResume()");
		super.onResume();
	}

	/**
	 * Back presses are consumed: the web view goes back a page if it can, and otherwise the
	 * activity finishes; if it is finishing, WelcomeActivity opens when isNeedAll was set, or else
	 * MainActivity when it is active. Other keys return false for default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			if (pageType == 2) {
				Intent intent = new Intent();
				intent.setClass(this, MainActivity.class);
				startActivity(intent);
				pageType = 0;
			} else if (pageType == 1) {
			}
			if (webView.webView.canGoBack()) {
				webView.webView.goBack();
			} else {
				if (getIntent().getBooleanExtra("home", false)) {
					// lastBackPressTime starts at 0, so the first press always shows the toast,
					// and a second press within 2000 ms finishes the activity.
					if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
						ToastUtil.show("再按一次退出界面！");
						lastBackPressTime = System.currentTimeMillis();
					} else {
						this.finish();
					}
				} else {
					finish();
				}
			}
			if (needAll && isFinishing()) {
				Intent intent = new Intent();
				intent.setClass(WebViewActivity.this, WelcomeActivity.class);
				startActivity(intent);
			} else {
				if (MainActivity.active && isFinishing()) {
					Intent intent = new Intent();
					intent.setClass(WebViewActivity.this, MainActivity.class);
					startActivity(intent);
				}
			}
		} else {
			handled = false;
		}
		return handled;
	}
}
