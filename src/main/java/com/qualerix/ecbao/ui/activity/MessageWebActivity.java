/*
 * Shows one message as a web page. onCreate reads the URL, id and title from the launching
 * intent's extras, puts the title on the shared toolbar and passes the URL to the inherited
 * loadWebUrl. If the intent, its extras or the URL is missing, it shows a short error toast and
 * loads nothing. Both the back key and the toolbar's left image simply finish the activity. The
 * two nested client classes pass each callback to the framework default, except progress updates,
 * which they drop.
 */
package com.qualerix.ecbao.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.WebBaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

import unnamed.AppLog;
import unnamed.StringUtils;

public class MessageWebActivity extends WebBaseActivity implements CommonToolbarListener{

	private CommonToolBar toolBar;
	/**
	 * 网页容器
	 */
	private WebView webView;
	private int mode = 1;
	/**
	 * 消息id
	 */
	private String messageId = null;
	/**
	 * 消息URL
	 */
	private String messageUrl = null;
	/**
	 * 消息标题
	 */
	private String messageTitle = null;
	private MessageWebViewClient webViewClient = new MessageWebViewClient();
	private MessageWebChromeClient chromeClient = new MessageWebChromeClient();
	
	@Override
	public void onBackPressed() {
		// Finishing at once means the back key closes the message; pages visited inside the web
		// view are not stepped back through.
		this.finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_web);
		toolBar = getCommonToolBar();
		toolBar.showLeftImageView();
		toolBar.setmListener(this);
		webView = (WebView) findViewById(R.id.web);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Bundle.getString returns null for any of these three keys that the sender did
				// not put in.
				messageUrl = bundle.getString("message_url");
				messageId = bundle.getString("message_id");
				messageTitle = bundle.getString("message_title");
				// The title is set only when StringUtils.isNotBlank accepts it. Otherwise the
				// toolbar keeps whatever title it already had.
				if (StringUtils.isNotBlank(messageTitle)) {
					toolBar.setTitle(messageTitle);
				}
				// Unlike the title, the URL is only checked for null and for the empty string. A
				// URL made only of spaces still reaches loadWebUrl.
				if (messageUrl != null && !"".equals(messageUrl)) {
					AppLog.e(tag, messageUrl);
					loadWebUrl(messageUrl);
				} else {
					// The three failure branches show the same generic error toast and leave the
					// activity open with nothing loaded.
					Toast.makeText(this, 
							this.getResources().getString(R.string.http_orther_error_text), 
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, 
						this.getResources().getString(R.string.http_orther_error_text), 
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, 
					this.getResources().getString(R.string.http_orther_error_text), 
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onLeftImageListener() {
		this.finish();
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

	private class MessageWebViewClient extends WebViewClient {

		@Override
		public void doUpdateVisitedHistory(WebView view, String url,
				boolean isReload) {
			super.doUpdateVisitedHistory(view, url, isReload);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
		
	}
	
	private class MessageWebChromeClient extends WebChromeClient {

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog,
				boolean isUserGesture, Message resultMsg) {
			return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}

		/**
		 * The empty body drops progress updates without calling the base implementation.
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onReceivedTouchIconUrl(WebView view, String url,
				boolean precomposed) {
			super.onReceivedTouchIconUrl(view, url, precomposed);
		}
		
	}
}
