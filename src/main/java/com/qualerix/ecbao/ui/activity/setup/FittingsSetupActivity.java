/*
 * Shows the user's fitting cost entries in a list and opens FittingsAddActivity for a tapped
 * entry. onCreate builds the list and toolbar first, then loadFittings requests the list by the
 * user's visit id. The reply arrives in onHttpResponse, which refills the shared fittings list
 * that the adapter draws. A failure, or an empty result with a non-200 state, shows a tip view
 * whose retry calls loadFittings again.
 */
package com.qualerix.ecbao.ui.activity.setup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.FittingsModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.JsonModelParser;
import unnamed.LoginManager;
import unnamed.FittingsAdapter;
import unnamed.TipViewManager;
import unnamed.VolleyHttpManager;

/**
 * 配件成本
 * 
 */
public class FittingsSetupActivity extends BaseActivity implements CommonToolbarListener, HttpCallback {

	private static String TAG = FittingsSetupActivity.class.getSimpleName();
	private CommonToolBar toolBar; // 工具条
	private ListView listView;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place, then the adapter
	 * is notified, so the adapter never needs replacing.
	 */
	private ArrayList<FittingsModel> fittings = new ArrayList<FittingsModel>();
	private FittingsAdapter adapter;
	private TipViewManager tipViewHelper;

	private void setupToolBar() {
		initCommonToolBar();
		toolBar = this.getCommonToolBar();
		toolBar.showLeftImageView();
		toolBar.setTitle("配件成本");
		toolBar.setmListener(this);
	}

	/**
	 * Registers this activity as the listener before each request, so the reply for request code
	 * 26 reaches onHttpResponse.
	 */
	private void loadFittings() {
		VolleyHttpManager volleyHttpManager = this.getVolleyHttpManager();
		User user = DataManager.getInstance(this).getUser();
		volleyHttpManager.setVolleyHttpListener(this);
		volleyHttpManager.getFittingLists(user.getVisit_id());
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.commission_listview);
		adapter = new FittingsAdapter(this, fittings);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(FittingsSetupActivity.this, FittingsAddActivity.class);
				Bundle bundle = new Bundle();
				// The tapped row's title, id, way, price and conditions are passed as string
				// extras under these keys.
				bundle.putString("fitting_title", fittings.get(position).getTitle());
				bundle.putString("give_id", fittings.get(position).getGive_id());
				bundle.putString("give_way", fittings.get(position).getGive_way());
				bundle.putString("price", fittings.get(position).getPrice());
				bundle.putString("conditions", fittings.get(position).getConditions());
				intent.putExtras(bundle);
				startActivity(intent);
				FittingsSetupActivity.this.overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			}
		});

	}

	/**
	 * Creates the helper lazily and at most once; it is called again before the no-data view is
	 * shown.
	 */
	private void initTipView() {
		if (tipViewHelper == null) {
			tipViewHelper = new TipViewManager(this);
		}
	}

	/**
	 * Maps 1, 2 and 3 to their delivery-way labels; 0, negatives and any other value get the same
	 * label as 3, so the empty starting value is never returned.
	 */
	public static String getDistributionWay(int type) {
		String distributionWay = "";
		switch (type) {
		case 1:
			distributionWay = "以商品为单位配送";
			break;
		case 2:
			distributionWay = "以订单为单位配送";
			break;
		case 3:
			distributionWay = "手动配送";
			break;
		default:
			distributionWay = "手动配送";
			break;
		}
		return distributionWay;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fittings_setup);
		// The adapter and tip helper are set up before loadFittings, so either reply callback
		// finds them ready.
		initListView();
		setupToolBar();
		initTipView();
		loadFittings();
	}

	@Override
	public void onHttpResponse(int requestCode, final Object response) {
		// Only request code 26 is handled here; replies with other codes are ignored.
		switch (requestCode) {
		case 26:
			try {
				JSONObject result = new JSONObject(response.toString());
				// State 121 sends the user back to login and skips every list and tip update.
				if (result.getInt("state") == 121) {
					LoginManager.getInstance().returnToLogin(this);
				} else {
					if (result.getInt("state") == 200) {
						JSONArray dataArray = result.optJSONArray("data");
						// A missing data array keeps the current rows, but the tip views are still
						// removed.
						if (dataArray != null) {
							fittings.clear();
							fittings.addAll(JsonModelParser.paresJsonFittingsList(dataArray));
							adapter.notifyDataSetChanged();
						}
						if (tipViewHelper != null) {
							tipViewHelper.removeNetworkTipView(listView);
							tipViewHelper.removeNoDataTipView(listView);
						}
					} else {
						showCommonTipByRequestState(result.getInt("state"), result.getString("message"));
						// The no-data view appears only when nothing is listed yet, so a failed
						// reload keeps earlier rows visible.
						if (fittings.size() <= 0) {
							initTipView();
							tipViewHelper.showNoDataView(this, R.mipmap.no_data_for_no_order, listView, new TipViewManager.RetryListener() {

								@Override
								public void removeNetworkListener(View view) {
									loadFittings();
								}

							});
						}
					}
				}
			} catch (Exception e) {
				// Any exception, such as a missing state or message key, ends in a parse-error
				// toast.
				Toast.makeText(this, getString(R.string.http_parse_error), Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	@Override
	public void onHttpResponseFail(int requestCode, HttpError error) {
		// Any failed request shows a bad-network view over the list; its retry reloads the
		// fittings.
		tipViewHelper.showNetworkBadView(this, listView, new TipViewManager.RetryListener() {

			@Override
			public void removeNetworkListener(View view) {
				loadFittings();
			}

		});
	}

	@Override
	public boolean onLeftImageListener() {
		// The back transition is set and the screen finished; false is returned.
		FittingsSetupActivity.this.overridePendingTransition(R.anim.tarnslate_int_from_left, R.anim.push_out);
		finish();
		return false;
	}

	@Override
	public boolean onLeftTextListener() {
		// The other toolbar buttons are not acted on and return false.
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

}
