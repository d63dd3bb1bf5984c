/*
 * Searches the user's wares by keyword, one page at a time, and lets the user set one ware's cost
 * or open it in MainActivity. Keyboard search, pull-down refresh and pull-up load-more all change
 * the shared page counter, then call searchWares. The reply for code 28 replaces the list on page
 * 1 and appends to it on later pages. Setting a cost runs through showPriceDialog, which reads
 * selectedPosition, and then commitPrice, whose code 29 reply triggers a refresh. The page counter
 * is rolled back whenever a load-more request is skipped or fails, so the next try asks for the
 * same page.
 */
package com.qualerix.ecbao.ui.activity.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.WareModel;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.dialog.EditContentDialog;
import com.qualerix.ecbao.ui.widget.view.ClearEditText;
import com.my.baselibrary.manage.datamanage.beans.User;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.JsonModelParser;
import unnamed.LoginManager;
import unnamed.WareSetupAdapter;
import unnamed.AppLog;
import unnamed.TipViewManager;
import unnamed.StringUtils;
import unnamed.NumberTextFormatter;
import unnamed.VolleyHttpManager;

/**
 * 搜索商品成本
 * 
 */
public class SearchWareMatericalActivity extends BaseActivity implements View.OnClickListener, HttpCallback {

	private static String TAG = SearchWareMatericalActivity.class.getSimpleName();

	private WareSetupAdapter adapter;
	private ListView listView;
	private String title;
	/**
	 * Row chosen for cost setting; the adapter callback sets it just before showPriceDialog reads
	 * it.
	 */
	private int selectedPosition;
	private ClearEditText searchInput;
	private PtrClassicFrameLayout ptrLayout;
	private Button cancelButton;
	private TipViewManager tipViewHelper;
	/**
	 * One-based page of results: search and refresh reset it to 1, and load-more raises it by one
	 * before the request is sent.
	 */
	private int page = 1;

	private ArrayList<WareModel> wares = new ArrayList<WareModel>();

	public SearchWareMatericalActivity() {
		this.title = "商品成本";

	}

	/**
	 * 搜索商品
	 */
	private void searchWares() {
		// The keyword is read from the input on every call, so load-more pages use whatever text
		// is typed at that moment.
		VolleyHttpManager volleyHttpManager = this.getVolleyHttpManager();
		User user = DataManager.getInstance(this).getUser();
		volleyHttpManager.setVolleyHttpListener(this);
		if (StringUtils.isNotBlank(searchInput.getText().toString())) {
			volleyHttpManager.getWareDatasBySearch(user.getVisit_id(), String.valueOf(page), searchInput.getText().toString(), user.getUser_id());
		} else {
			// With a blank keyword nothing is sent. The load-more bump is undone (3 goes back to
			// 2, while 1 stays 1), and the pull indicator is closed here because no reply will
			// come.
			Toast.makeText(this, getResources().getString(R.string.search_ware_content_is_bad), Toast.LENGTH_SHORT).show();
			if (page > 1) {
				page = page - 1;
			}
			ptrLayout.refreshComplete();
		}
	}

	/**
	 * 批量设置商品成本
	 */
	private void commitPrice(String price) {
		VolleyHttpManager volleyHttpManager = this.getVolleyHttpManager();
		User user = DataManager.getInstance(this).getUser();
		if (StringUtils.isNotBlank(wares.get(selectedPosition).getNum_iid())) {
			// Costs are sent in cents: the entered text is multiplied by 100 and rounded, so 12.5
			// becomes 1250.
			long cost = Math.round(Double.valueOf(price) * 100);
			volleyHttpManager.commitWareByMany(user.getVisit_id(), user.getNick(), wares.get(selectedPosition).getNum_iid(), String.valueOf(cost));
			// The local row shows the new cent value at once, without waiting for the code 29
			// reply.
			wares.get(selectedPosition).setInner_price(String.valueOf(cost));
			adapter.notifyDataSetChanged();
		}

	}

	private void initViews() {
		// initPtrLayout must run first because it finds listView, which initAdapter then attaches
		// the adapter to.
		initPtrLayout();
		initAdapter();
		this.searchInput = (ClearEditText) findViewById(R.id.search_input);
		cancelButton = (Button) findViewById(R.id.search_for_ware_cancel);
		cancelButton.setOnClickListener(this);
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Fires on the keyboard's search action or on an Enter key event; a new search
				// always restarts at page 1.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					InputMethodManager imm = (InputMethodManager) searchInput.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					page = 1;
					searchWares();
					return true;
				}
				return false;
			}
		});

	}

	private void initAdapter() {
		// Both row callbacks look up wares by position, so positions always refer to the current
		// list.
		adapter = new WareSetupAdapter(this, wares, false);
		adapter.setListenerForAdapter(new WareSetupAdapter.SetupListener() {

			@Override
			public void setupByManyListener(int position) {
				selectedPosition = position;
				showPriceDialog();
			}

			@Override
			public void setupByUserListener(int position) {
				// Opens MainActivity with the ware's num_iid and an enter flag set to true.
				Intent intent = new Intent();
				intent.setClass(SearchWareMatericalActivity.this, MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("num_iid", wares.get(position).getNum_iid());
				bundle.putBoolean("enter",true);
				intent.putExtras(bundle);
				startActivity(intent);
				SearchWareMatericalActivity.this.overridePendingTransition(R.anim.tarnslate_int_from_left,
						R.anim.push_out);
			}
		});
		listView.setAdapter(adapter);
	}

	private void initPtrLayout() {

		ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.search_ware_setup_ptr_view);
		// BOTH turns on pull-down refresh and pull-up load-more on the same layout; they feed
		// onRefreshBegin and onLoadMoreBegin.
		ptrLayout.setMode(PtrFrameLayout.Mode.BOTH);
		listView = (ListView) findViewById(R.id.search_ware_pull_view);
		ptrLayout.setLastUpdateTimeRelateObject(this);
		ptrLayout.setPtrHandler(new PtrDefaultHandler2() {

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				page = page + 1;
				searchWares();
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				page = 1;
				searchWares();
			}
		});
		ptrLayout.setResistance(1.7f);
		ptrLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		ptrLayout.setDurationToClose(200);
		ptrLayout.setDurationToCloseHeader(1000);
		ptrLayout.setPullToRefresh(false);
		ptrLayout.setKeepHeaderWhenRefresh(true);
	}

	private void initTipViewHelper() {
		if (tipViewHelper == null) {
			tipViewHelper = new TipViewManager(this);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_for_ware_cancel:
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_for_ware);
		initViews();
		initTipViewHelper();
	}

	@Override
	public void onHttpResponse(int requestCode, final Object response) {
		// The indicator is closed first for every reply code, so it cannot stay open after an
		// error.
		ptrLayout.refreshComplete();
		switch (requestCode) {
		case 28:
			try {
				JSONObject result = new JSONObject(response.toString());
				if (result.getInt("state") == 121) {
					LoginManager.getInstance().returnToLogin(this);
				} else {
					// Page 1 clears the list even when the state is not 200, so a failed fresh
					// search leaves the list empty and the no-data view can appear.
					if (page == 1) {
						wares.clear();
					}
					if (result.getInt("state") == 200) {
						if (result.getJSONObject("data") != null) {
							JSONArray jsonArray = result.getJSONObject("data").optJSONArray("list");
							// Pages after 1 append their rows to the existing ones.
							wares.addAll(JsonModelParser.paresJsonWareList(jsonArray));
							adapter.notifyDataSetChanged();
							if (tipViewHelper != null) {
								tipViewHelper.removeNetworkTipView(listView);
								tipViewHelper.removeNoDataTipView(listView);
							}
						} else {
							Toast.makeText(this, getString(R.string.search_ware_end_is_null), Toast.LENGTH_SHORT).show();
						}
					} else {
						showCommonTipByRequestState(result.getInt("state"), result.getString("message"));
						// The no-data view appears only when the list is empty, so a failed
						// load-more keeps the rows already shown.
						if (wares.size() <= 0) {
							initTipViewHelper();
							tipViewHelper.showNoDataView(this, R.mipmap.no_data_for_no_ware, listView,
									new TipViewManager.RetryListener() {

										@Override
										public void removeNetworkListener(View view) {
											// Retry calls autoRefresh, which goes through
											// onRefreshBegin and restarts at page 1.
											ptrLayout.autoRefresh();
										}

									});
						}
					}
				}
			} catch (Exception e) {
				Toast.makeText(this, getString(R.string.http_parse_error), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			break;
		case 29:
			try {
				JSONObject result = new JSONObject(response.toString());
				if (result.getInt("state") == 121) {
					LoginManager.getInstance().returnToLogin(this);
				} else {
					// For code 29, state 300 counts as success; it then refreshes from page 1 so
					// the list shows the server's stored values.
					if (result.getInt("state") == 300) {
						Toast.makeText(this, getResources().getString(R.string.setup_ware_by_many_success),
								Toast.LENGTH_SHORT).show();
						ptrLayout.autoRefresh();
					} else {
						Toast.makeText(this, getResources().getString(R.string.setup_ware_by_many_error),
								Toast.LENGTH_SHORT).show();
					}
					// The common tip is shown for every state except 121, after the success or
					// failure toast.
					showCommonTipByRequestState(result.getInt("state"), result.getString("message"));
				}
			} catch (JSONException e) {
				Toast.makeText(this, getString(R.string.http_parse_error), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			break;
		}

	}

	@Override
	public void onHttpResponseFail(int requestCode, HttpError error) {
		ptrLayout.refreshComplete();
		// Only a failed search (code 28) undoes the page bump; for example, a failed load-more
		// from 2 to 3 returns the counter to 2.
		if (requestCode == 28 && page > 1) {
			page = page - 1;
		}
		// The retry refreshes from page 1 rather than repeating the failed page.
		tipViewHelper.showNetworkBadView(this, listView, new TipViewManager.RetryListener() {

			@Override
			public void removeNetworkListener(View view) {
				ptrLayout.autoRefresh();
			}

		});
	}

	private void showPriceDialog() {
		if (selectedPosition != -1) {

			final EditContentDialog dialog = new EditContentDialog(this, true);
			dialog.setListener(new EditContentDialog.EditDialogListener() {

				@Override
				public void callbackForConfirm(String content) {
					String price = content;
					commitPrice(price);
					dialog.dismiss();
				}

				@Override
				public void cancel() {
					dialog.dismiss();
				}
			});
			// inner_price holds cents, either as one value or as a range a~b; an empty value
			// leaves 0.00 in the dialog.
			String price = "0.00";
			if (StringUtils.isNotBlank(wares.get(selectedPosition).getInner_price())) {
				if (wares.get(selectedPosition).getInner_price().contains("~")) {
					// Example: 1000~2500 splits at the ~ into 1000 and 2500, each is divided by
					// 100 to give 10.0 and 25.0, and the two are formatted and joined with ~.
					String time0 = wares.get(selectedPosition).getInner_price().substring(0,
							wares.get(selectedPosition).getInner_price().indexOf("~"));
					String time1 = wares.get(selectedPosition).getInner_price()
							.substring(wares.get(selectedPosition).getInner_price().indexOf("~") + 1,
									wares.get(selectedPosition).getInner_price().length());
					AppLog.e("getPrice", time0 + "-----------" +time1);
					price = NumberTextFormatter.formatFloatNumber(Double.valueOf(time0) / 100.00) +"~"+ NumberTextFormatter.formatFloatNumber(Double.valueOf(time1) / 100.00);
				} else {
					// A single value is divided by 100 in the same way, so 1250 is shown as 12.5
					// after formatting.
					price = NumberTextFormatter.formatFloatNumber(Double
							.valueOf(wares.get(selectedPosition).getInner_price()) / 100.00);
				}
			}
			AppLog.e("formatFloatNumber:", selectedPosition + "-----" + wares.get(selectedPosition).getInner_price());
			// The dialog opens filled with the current cost in currency units; the confirmed text
			// goes to commitPrice.
			dialog.show("批量设置成本", price);
		}
	}

}
