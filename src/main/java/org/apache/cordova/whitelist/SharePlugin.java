/*
 * A Cordova plugin that accepts the "share" action from JavaScript. execute stores the activity,
 * action, arguments and callback in fields and writes debug log lines. It then posts a Runnable to
 * the UI thread that only logs, and reports the action as handled. Any other action is passed to
 * CordovaPlugin.execute.
 */
package org.apache.cordova.whitelist;

import android.app.Activity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

import unnamed.DebugLog;

public class SharePlugin extends CordovaPlugin {

	// actions
	private static final String SHARE = "share";

	private Activity mActivity;
	private String mAction = null;
	CallbackContext mCallbackContext;

	private JSONArray mData;

	@Override
	public boolean execute(String action, JSONArray data,
			CallbackContext callbackContext) throws JSONException {
		mActivity = cordova.getActivity();
		mAction = action;
		mData = data;

		mCallbackContext = callbackContext;

		DebugLog.e("share", "+++++++++++++++++++++++++++++++++++++++++++");

		// Matching ignores case, so "Share" or "SHARE" also takes this branch.
		if (action.equalsIgnoreCase(SHARE)) {
			DebugLog.e("share", "-------------------------------------------");
			cordova.getActivity().runOnUiThread(new Runnable() {
				

				public void run() {
					DebugLog.e("share", "sdfsdfsadfasdfasdfasdfsa");
				}
			});
			
			return true;
		}
		return super.execute(action, data, callbackContext);
	}

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
	}
}
