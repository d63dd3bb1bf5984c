/*
 * Hosts the VIP purchase and VIP-center pages in a WebView. onCreate builds the page URL from the
 * stored user's id, visit id and the current time. It picks the purchase page when a buy extra is
 * present or user_vip is blank or "0", and otherwise the VIP-center page, which alone keeps the
 * toolbar's right orders text visible. The WebViewClient sends non-http links to the system. For
 * http links it asks the Alipay PayTask whether the URL carries an H5 order: if so, the payment
 * runs natively on a worker thread and its return URL is loaded back into the WebView on the UI
 * thread. Back and the orders button stop refreshThread if one exists and clear active.
 */
package com.qualerix.ecbao.ui.activity.vip;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import unnamed.StringUtils;

/**
 * 会员购买页面
 */
public class VipPurchaseWebActivity extends BaseActivity implements	CommonToolbarListener {
	private CommonToolBar toolBar;
	private WebView webView;
	private String url = "";
	private String savedUrl = null;
	private String homeUrl = "https://app.example/dsb/assert/vip_m/vip_center.html";
	private boolean active = true;
	private RefreshThread refreshThread;
	private Handler handler;

	private void setupToolBar() {
		toolBar.setrightTitle("我的订单");
		toolBar.showRightTextView();
		toolBar.setTitle("会员特权");
		PrintWriter pr=new PrintWriter(new BufferedWriter(
				new OutputStreamWriter(System.out)), true);
	}

	/**
	 * Each call binds webView and applies the settings again. A wide viewport with overview mode
	 * fits the page to the screen width, and SINGLE_COLUMN reflows the content.
	 */
	protected void loadPage(String loadUrl) {
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.loadUrl(loadUrl);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				// Any scheme that does not start with "http" goes to the system as an ACTION_VIEW
				// intent; the "http" prefix already covers "https". When no app can handle the
				// link, the exception is caught and nothing happens.
				if (!url.startsWith("http") && !url.startsWith("https")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					try {
						VipPurchaseWebActivity.this.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					// 从链接中解析支付宝H5支付的订单信息，有则改由支付宝SDK支付
					final PayTask payTask = new PayTask(VipPurchaseWebActivity.this);
					// fetchOrderInfoFromH5PayUrl returns an empty value for an ordinary page URL,
					// so only payment URLs take the native branch.
					final String ex = payTask.fetchOrderInfoFromH5PayUrl(url);
					if (!TextUtils.isEmpty(ex)) {
						// goBack returns the WebView to the page that held the payment link.
						webView.goBack();
						System.out.println("paytask:::::" + url);
						// h5Pay blocks until the payment finishes, so it runs on a new thread. The
						// return URL comes back through runOnUiThread because WebView methods must
						// be called on the UI thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								System.out.println("payTask:::" + ex);
								final H5PayResultModel result = payTask.h5Pay(ex, true);
								// With an empty return URL nothing is loaded, and the WebView
								// stays where goBack left it.
								if (!TextUtils.isEmpty(result.getReturnUrl())) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											view.loadUrl(result.getReturnUrl());
										}
									});

								}
							}
						}).start();

					} else {
						view.loadUrl(url);
					}
				}
				// Returning true stops the WebView from navigating by itself, so every http load
				// above happens through the explicit view.loadUrl.
				return true;
			}

			// 非http链接交给系统处理
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				// This runs for every resource request, not only for top-level navigation, and on
				// a background thread. Returning null lets the WebView carry on with its own
				// loading.
				if (!url.startsWith("http") && !url.startsWith("https")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					try {
						VipPurchaseWebActivity.this.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					return null;
				} else {
					return super.shouldInterceptRequest(view, url);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {

		try {
			if (refreshThread != null) {
				// setContinueRequest(false) makes the refresh loop exit after its current
				// one-second sleep.
				refreshThread.setContinueRequest(false);
			}
			VipPurchaseWebActivity.this.active = false;
			finish();
			// The slide-out animation is set right after finish so that it applies to this exit.
			overridePendingTransition(R.anim.tarnslate_int_from_left, R.anim.push_out);
		} catch (Exception e) {
			e.printStackTrace();
			finish();

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_web);
		toolBar = getCommonToolBar();
		toolBar.showLeftImageView();
		toolBar.setmListener(this);

		User user = DataManager.getInstance(this).getUser();
		Intent intent = getIntent();
		// Any non-null buy extra forces the purchase page, whatever the user's VIP state.
		if (intent.getStringExtra("buy") != null) {
			// time is the current millisecond clock, so each visit builds a different URL.
			url = "https://app.example/dsb/assert/vip_m/index.html?user_id="
					+ user.getUser_id() + "&visit_id=" + user.getVisit_id() + "&time=" + System.currentTimeMillis();
			setupToolBar();
			toolBar.closeRightTextView();
			loadPage(url);
		} else {
			// A blank user_vip, or one equal to "0", takes the purchase page; for example "0"
			// gives the purchase page and "1" gives the VIP-center page.
			if (!StringUtils.isNotBlank(user.getUser_vip())|| user.getUser_vip().equals("0")) {
				url = "https://app.example/dsb/assert/vip_m/index.html?user_id="
						+ user.getUser_id() + "&visit_id="
						+ user.getVisit_id() + "&time="
						+ System.currentTimeMillis();
				setupToolBar();
				// closeRightTextView hides the orders entry that setupToolBar has just shown, so
				// only the VIP-center branch keeps it.
				toolBar.closeRightTextView();
				loadPage(url);
			} else {
				url = "https://app.example/dsb/assert/vip_m/vip_center.html?user_id="
						+ user.getUser_id() + "&visit_id="
						+ user.getVisit_id() + "&time="
						+ System.currentTimeMillis();
				setupToolBar();
				loadPage(url);
			}

			Log.i("url", url);

		}
	}

	@Override
	public boolean onLeftImageListener() {
		// onBackPressed already finishes the screen and sets the exit animation; this call sets
		// the same animation again.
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
		// The refresh loop is stopped and active is cleared before the orders list is opened
		// through the inherited JumpToTargetActivity.
		if (refreshThread != null) {
			refreshThread.setContinueRequest(false);
		}
		VipPurchaseWebActivity.this.active = false;

		JumpToTargetActivity(this, MyVipServicesActivity.class);
		overridePendingTransition(R.anim.tarnslate_int_from_right,
				R.anim.push_out);
		return false;
	}

	/**
	 * Sends a message with what=1 to the activity's handler once a second while continueRequest is
	 * true. continueRequest starts false, so setContinueRequest(true) must be called before start,
	 * or run exits at once. The activity and its handler must also be set before start.
	 */
	private class RefreshThread extends Thread {
		VipPurchaseWebActivity activity;
		private boolean continueRequest;

		@Override
		public void run() {

			while (continueRequest) {
				try {
					Thread.sleep(1000);
					Message message=new Message();
					message.what=1;
					activity.handler.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		public void setContinueRequest(boolean continueRequest) {
			this.continueRequest = continueRequest;
		}
	}

	
}
