/*
 * Shows a store-binding web page and watches for it to reach an address containing the check key.
 * onCreate loads the "url" extra, keeps the "check" extra, then starts PollingThread, which posts
 * message 1 to a main-thread handler every second; on a match the handler sends a bind request
 * marked "1" and stops polling. If the screen pauses before a match, onPause asks for one marked
 * "0" instead. Back, the toolbar's left image and onDestroy stop the thread and set finished so
 * late messages are ignored.
 */
package com.qualerix.ecbao.ui.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.WebBaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.my.baselibrary.manage.datamanage.beans.User;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BindStoreRequest;
import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.AppLog;
import unnamed.StringUtils;
import unnamed.VolleyHttpManager;
import unnamed.VolleyHttpManager2;

public class BindStoreWebActivity extends WebBaseActivity implements
        CommonToolbarListener, HttpCallback {

	private CommonToolBar toolBar;
	private String checkKey;
	private String url;
	private VolleyHttpManager volleyHttpManager;

    /**
     * Built with the no-argument constructor on the UI thread in onCreate, so handleMessage runs
     * on the main thread, where reading webView is allowed.
     */
    private Handler handler=null;
    private PollingThread pollingThread = null;
    /**
     * Set on a match or when closing; the handler returns early while it is true, covering a
     * message posted after the thread was told to stop.
     */
    private boolean finished=false;
    /**
     * Stays false until a match, so every pause before one sends another "0" request, subject to
     * the checks in sendBindRequest.
     */
    private boolean requestSent=false;

	@Override
	public void onBackPressed() {
        if(pollingThread.isAlive()){
            pollingThread.setIsContinueRequest(false);
        }
		finished=true;
		overridePendingTransition(R.anim.tarnslate_int_from_left, R.anim.push_out);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_store_wb);
		toolBar = getCommonToolBar();
		toolBar.setTitle("店铺绑定");
		toolBar.showLeftImageView();
		toolBar.setmListener(this);

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				url = bundle.getString("url");
				checkKey=bundle.getString("check");

                AppLog.e("BindStoreWebActivity",url );
				if (url != null && !"".equals(url)) {
					AppLog.e("ASD",url );
					loadWebUrl(url);
					
				} else {
					Toast.makeText(this, getResources().getString(R.string.http_orther_error_text),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, getResources().getString(R.string.http_orther_error_text),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.http_orther_error_text),
					Toast.LENGTH_SHORT).show();
		}
		
		volleyHttpManager = getVolleyHttpManager();
		volleyHttpManager.setVolleyHttpListener(this);
        // Polling starts even when the url extra was missing; with a blank check key each tick
        // returns without doing anything.
        startPolling();
	}

    private void startPolling(){
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 1:
                        if(finished||StringUtils.isBlank(checkKey)) return;
                        // getUrl() may be null before the first page starts loading, so it is
                        // checked before contains.
                        if(webView.getUrl()!=null&&webView.getUrl().contains(checkKey)){
                            sendBindRequest(true);
                            requestSent=true;
                            finished=true;
                            pollingThread.setIsContinueRequest(false);
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
        pollingThread = new PollingThread();
        pollingThread.start();
    }

    /**
     * 定时刷新线程
     */
    private class PollingThread extends Thread{
        /**
         * Read only after each one-second sleep, so after setIsContinueRequest(false) the thread
         * may still post one more message before exiting.
         */
        private boolean continueRequest=true;

        @Override
        public void run() {
            while(continueRequest){
                try {
                    // An interrupt is printed and the loop carries on, so only the flag ends the
                    // thread.
                    Thread.sleep(1000);
                    Message msg=new Message();
                    msg.what=1;
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public boolean isContinueRequest() {
            return continueRequest;
        }

        public void setIsContinueRequest(boolean continueRequest) {
            this.continueRequest = continueRequest;
        }
    }

	@Override
	public boolean onLeftImageListener() {
        if(pollingThread.isAlive()){
            pollingThread.setIsContinueRequest(false);
        }
		finished=true;
        AppLog.e("BindStoreWebActivity", "BindStoreWebActivity");
        overridePendingTransition(R.anim.tarnslate_int_from_left, R.anim.push_out);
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

	@Override
	public void onHttpResponseFail(int action, HttpError error) {
		Toast.makeText(this, getResources().getString(R.string.http_error_text),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onHttpResponse(int action, Object response) {
		switch (action) {
        case 13:
            AppLog.e("BindStoreWebActivity", response.toString());
            // A JSON body with state "200" stops polling; a body that is not JSON stops it only
            // when it is exactly "1".
            try {
                JSONObject jsonObject = new JSONObject(response.toString());
                if (jsonObject.getString("state").equals("200")) {
                    pollingThread.setIsContinueRequest(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (response.toString().equals("1")) {
                    pollingThread.setIsContinueRequest(false);
                }
            }
            break;
		}
	}

	/**
	 * 发送店铺绑定请求
	 */
	private void sendBindRequest(boolean hasBind) {
		// Sends only for a newly registered user who has a store to bind and whose binding has not
		// yet succeeded; otherwise nothing happens.
		if (DataManager.getInstance(this).getUserManager().isNewRegister()
				&& DataManager.getInstance(this).getUserManager().isHasBindStore()
				&& DataManager.getInstance(this).getUserManager().isBindSuccess() == false) {
			User user = DataManager.getInstance(this).getUser();

			BindStoreRequest request = null;

			// The last argument is "1" when the check address was seen and "0" when it was not.
			if (hasBind) {
				request = new BindStoreRequest(this, user.getVisit_id(), user.getPhone(), "1");
			} else {
				request = new BindStoreRequest(this, user.getVisit_id(), user.getPhone(), "0");
			}

			VolleyHttpManager2.getInstance(this).sendPostRequest(request);
		}

	}
	@Override
	protected void onPause() {
		// Also runs when back or the left image finishes the screen, so leaving without a match
		// sends the "0" request.
		if (!requestSent)
			//没有收到重定向链接
			sendBindRequest(false);
		super.onPause();
	
	}

	@Override
	protected void onDestroy() {
		finished=true;
		pollingThread.setIsContinueRequest(false);
		// Removes ticks already queued, alongside the finished flag that makes any later one
		// return early.
		handler.removeMessages(1);
		super.onDestroy();
	}

}
