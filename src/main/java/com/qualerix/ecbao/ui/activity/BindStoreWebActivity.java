/*
 * Loads the address passed in the URL extra and, alongside it, polls the server for the binding
 * state until success or until the user leaves. BindingStoreThread posts what=1 to mHandler every
 * five seconds to send a status request. A reply of "1" clears the thread's flag, and the thread
 * posts what=2 once its loop ends. The handler then shows success and opens StoreGridActivity.
 * Leaving through back, the left button or destruction stops the thread and marks the result
 * handled, so that closing message is ignored.
 */
package com.qualerix.ecbao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.http.VolleyHttpListener;
import com.qualerix.ecbao.core.http.VolleyHttpManager;
import com.qualerix.ecbao.ui.activity.base.NaviButtonListener;
import com.qualerix.ecbao.ui.activity.base.WebBaseActivity;
import com.qualerix.ecbao.utils.EcBaoLogger;
import com.android.volley.VolleyError;

public class BindStoreWebActivity extends WebBaseActivity implements 
	NaviButtonListener, VolleyHttpListener{
	public static final String URL = "url";
	
	private static final String TAG = "BindStoreWebActivity";
	private Handler mHandler = null;
	private BindingStoreThread mThread = null;
	/**
	 * Set true once success is handled or the user leaves; the what=2 handler checks it so
	 * navigation happens at most once.
	 */
	private boolean mHasGetResult = false;
	private String mRrl;
	private VolleyHttpManager volleyHttpManager;
    private Thread thread;
    ProgressBar mProgressBar;
    private FrameLayout mFrameLayoutContent;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_store_wb);
		initNaviBar();
		setTitle("店铺绑定");
		showLeftImageView();
		setNaviButtonListener(this);
		
		Intent intent = getIntent();
		if(intent!=null){
			Bundle bundle = intent.getExtras();
			if(bundle!=null){
				this.mRrl = bundle.getString(URL);
				EcBaoLogger.e(TAG, mRrl);
				// A missing or empty address shows the error toast and loads nothing, yet polling
				// still starts below.
				if(mRrl==null || "".equals(mRrl)){
			        Toast.makeText(BindStoreWebActivity.this, this.getResources().getString(R.string.http_orther_error_text), Toast.LENGTH_SHORT).show();
				}else{
					EcBaoLogger.e("ASD",mRrl);
					this.loadUrl(mRrl);
				}
			}else{
		        Toast.makeText(BindStoreWebActivity.this, this.getResources().getString(R.string.http_orther_error_text), Toast.LENGTH_SHORT).show();
			}
		}else{
	        Toast.makeText(BindStoreWebActivity.this, this.getResources().getString(R.string.http_orther_error_text), Toast.LENGTH_SHORT).show();
		}
		
		volleyHttpManager = getVolleyHttpManager();
		volleyHttpManager.setVolleyHttpListener(this);
		
		doRequest();
	}
	private void doRequest() {
    	
    	// Built on the main thread before the poll thread starts, since run posts to mHandler.
    	// what=1 sends nothing when there is no user or visit id.
    	mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					User user = DataManager.getInstance(BindStoreWebActivity.this).getUser();
					if(user!=null&&user.getVisit_id()!=null){
						volleyHttpManager.getStateForBinding(user.getVisit_id());
					}
					break;
				case 2:
					if(mHasGetResult){
						return;
					}
					mHasGetResult = true;
					Toast.makeText(BindStoreWebActivity.this, "授权成功！", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(BindStoreWebActivity.this, StoreGridActivity.class);
					BindStoreWebActivity.this.startActivity(intent);
					
					BindStoreWebActivity.this.finish();
					overridePendingTransition(
							R.anim.tarnslate_int_from_left, R.anim.push_out);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		
		mThread = new BindingStoreThread();
		mThread.start();
    }
	@Override
	public void onHttpResponse(int agt, Object obj) {
		// The switch is on the literal 13, so every reply takes this branch whatever agt holds;
		// only reply text exactly "1" stops polling.
		switch (13) {
		case 13:
			EcBaoLogger.e(TAG, obj.toString());
			if(obj.toString().equals("1"))
				mThread.setIsContinueRequest(false);
			break;

		default:
			break;
		}
	}

	@Override
	public void onHttpResponseFail(int tag, VolleyError error) {
		Toast.makeText(this,this.getResources().getString(R.string.http_error_text), Toast.LENGTH_SHORT).show();
	
	}

	@Override
	public boolean leftTvOnClick() {
		return false;
	}

	@Override
	public boolean rightTvOnClick() {
		return false;
	}

	@Override
	public boolean leftImageViewOnClick() {
		// Clearing the flag and setting mHasGetResult first makes the thread's closing what=2 a
		// no-op, leaving only this navigation.
		if(mThread.isAlive()){
			mThread.setIsContinueRequest(false);
		}
		mHasGetResult = true;
		
		EcBaoLogger.e(TAG, "BindStoreWebActivity");
		Intent intent = new Intent();
		intent.setClass(BindStoreWebActivity.this, StoreGridActivity.class);
		startActivity(intent);
		overridePendingTransition(
				R.anim.tarnslate_int_from_left, R.anim.push_out);
		finish();
		return false;
	}

	@Override
	public boolean rightImageViewOnClick() {
		return false;
	}
	@Override
	public void onBackPressed() {
		if(mThread.isAlive()){
			mThread.setIsContinueRequest(false);
		}
		mHasGetResult = true;
		
		Intent intent = new Intent();
		intent.setClass(BindStoreWebActivity.this, StoreGridActivity.class);
		startActivity(intent);
		overridePendingTransition(
				R.anim.tarnslate_int_from_left, R.anim.push_out);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// interrupt cuts a sleep short; the caught exception skips that round's what=1, the
		// cleared flag ends the loop, and the final what=2 is ignored.
		mHasGetResult = true;
		if(mThread != null){
			mThread.setIsContinueRequest(false);
			mThread.interrupt();
		}
		super.onDestroy();
	}
	
	// 每隔5秒轮询绑定状态，停止后通知授权结果
	private class BindingStoreThread extends Thread{
		
		private volatile boolean isContinueRequest = true;
		/**
		 * The flag is read only after each five-second sleep, so clearing it mid-sleep without an
		 * interrupt still sends one more status request before the loop ends.
		 */
		public void run() {
			while (isContinueRequest) {
				
				try {
					Thread.sleep(5000);
					
					Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Message message = new Message();
			message.what = 2;
			mHandler.sendMessage(message);
		}
		
		public boolean isContinueRequest() {
			return isContinueRequest;
		}
		public void setIsContinueRequest(boolean isContinueRequest) {
			this.isContinueRequest = isContinueRequest;
		}
	}
}
