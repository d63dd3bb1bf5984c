/*
 * A Cordova plugin that lets page JavaScript move the app to MainActivity. execute accepts the
 * actions "home", "bill" and "addbill" and posts skipToTargetActivity to the UI thread, where
 * activities are started and transitions applied. It returns true at once, before navigation runs.
 * For "bill", the first JSON object in the arguments is copied field by field into a Bundle of
 * BillsFragment keys plus the bill page selector; "addbill" only selects that page, and "home"
 * sends no extras. Other actions fall through to the base class.
 */
package org.apache.cordova.whitelist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.fragment.home.BillsFragment;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DebugLog;

public class SkipPlugin extends CordovaPlugin {

	// actions
	private static final String SKIP = "Skip";

	CallbackContext mCallbackContext;

	/**
	 * 
	 * String action = "bill"
	 * 
	 * JSONArray bill =[{ "bill_id":"68", "type":"exp", "date":"2015-4-27",
	 * "price":"15", "cate_id":"1", "cate_name":"food", "speical_id":"12",
	 * "note":"sdfoduo", "bill_type":"0"
	 * 
	 * }]
	 */
	
	final void skipToTargetActivity(Activity activity, String action, JSONArray args){
		
		// Every branch opens MainActivity with the same transition and then finishes the calling
		// activity, so Back does not return to it. "home" and "bill" are matched ignoring case,
		// as in execute.
		Intent intent = new Intent();
		if (action.equalsIgnoreCase("home")) {

			intent.setClass(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.tarnslate_int_from_left,
					R.anim.push_out);
			activity.finish();
		} else if (action.equals("addbill")) {
			intent.setClass(activity, MainActivity.class);

			Bundle bundle = new Bundle();
			bundle.putInt(MainActivity.EXTRA_PAGE, MainActivity.PAGE_BILL);

		

			intent.putExtras(bundle);

			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.tarnslate_int_from_left,
					R.anim.push_out);
			activity.finish();
		} else if (action.equalsIgnoreCase("bill")) {
			DebugLog.e("skip", args.toString());
			// optJSONObject returns null when index 0 is missing or is not an object, so an empty
			// array [] leaves ob null and the method returns without navigating.
			JSONObject ob = args.optJSONObject(0);
			if (ob == null) {
				return;
			}

			Bundle bundle = null;
			// getString throws when a key is missing. Nothing is then sent.
			try {
				bundle = new Bundle();
				bundle.putInt(MainActivity.EXTRA_PAGE, MainActivity.PAGE_BILL);

				// JSON key names differ from the Bundle keys: "price" becomes the total amount,
				// "speical_id" the store id, "type" the big category id and "bill_type" the
				// category type, as in the sample above.
				bundle.putString(BillsFragment.TOTAL_MONEY,
						ob.getString("price"));
				bundle.putString(BillsFragment.STORE_ID,
						ob.getString("speical_id"));
				bundle.putString(BillsFragment.CATEGORY_SMALL_ID,
						ob.getString("cate_id"));
				bundle.putString(BillsFragment.CATEGORY_TYPE,
						ob.getString("bill_type"));
				bundle.putString(BillsFragment.CATEGORY_BIG_ID,
						ob.getString("type"));

				bundle.putString(BillsFragment.DATE_TIME, ob.getString("date"));
				bundle.putString(BillsFragment.BEI_ZHU, ob.getString("note"));
				
				bundle.putString(BillsFragment.CATEGORY_SMALL_NAME, ob.getString("cate_name"));
				
				bundle.putString(BillsFragment.BILL_ID, ob.getString("bill_id"));

			} catch (JSONException e1) {
				e1.printStackTrace();
				return;
			}

			intent.putExtras(bundle);
			intent.setClass(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.tarnslate_int_from_left,
					R.anim.push_out);
			activity.finish();
		}
	}

	/**
	 * Handles the "home", "bill" and "addbill" actions by navigating to
	 * MainActivity on the UI thread.
	 */
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		mCallbackContext = callbackContext;
		final Activity activity = cordova.getActivity();

		DebugLog.e("Skip", "+++++++++++++++++++++++++++++++++++++++++++");
		// Any other action, including "addbill" written in other case, goes to
		// CordovaPlugin.execute.
		if (action.equalsIgnoreCase("home") || action.equalsIgnoreCase("bill")
				|| action.equals("addbill")) {

			DebugLog.e("Skip", "-------------------------------------------");
			activity.runOnUiThread(new Runnable() {

				public void run() {

					skipToTargetActivity(activity, action, args);
				}
			});

		} else
			return super.execute(action, args, callbackContext);
		// Returned before the posted Runnable runs, so true here only means the action was
		// recognised.
		return true;
	}

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
	}

}
