/*
 * Shows a dialog anchored to the right edge where the user picks shops, one order status and a
 * date range, then hands the choices to a ReportCallBack. initData fills three grid adapters:
 * shops come from the ApiManager shop list with an extra "0" all-shops entry in front, and
 * statuses and date presets come from string arrays whose entries are "id,label". Taps on grid
 * items go to selectItem, which sets check flags on the adapter items. A preset fills beginTime
 * and endTime through applyDatePreset, while a date chosen in the picker sets searchType to 2 and
 * unchecks every preset. onConfirm reads the check flags and text views, joins the shop ids with
 * commas, and if the range is valid calls the callback and dismisses; setIsShowStatus and
 * setOrderType only take effect in initData if called before it.
 */
package com.qualerix.weidiget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.chart.adapter.OrderSearchAdapter;
import com.qualerix.ecbao.ui.activity.chart.bean.OrderSearchInfoModel;
import com.bigkoo.pickerview.TimePopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import unnamed.ApiManager;
import unnamed.DateUtil;
import unnamed.DateUtils;
import unnamed.DensityUtils;
import unnamed.LogUtil;
import unnamed.TimePopupHelper2;
import unnamed.ToastUtil;

/**
 * 搜索面板
 */
public class FilterDialog extends Dialog {
	/**
	 * Used for the adapters, the resources, DataManager and the date picker.
	 */
	private Context context;
	private RelativeLayout confirmButton, cancelButton;
	private ExtendGridView shopListView, orderStatusView, timeListView;
	private OrderSearchAdapter shopAdapter, statusAdapter, dateAdapter;
	private TimePopupHelper2 datePicker;
	private TextView beginDateView, endDateView;
	private Date beginDateValue, endDateValue;
	private boolean showStatus = true;
	private ReportCallBack callBack;
	/**
	 * Current selection as strings; shopIds is rebuilt as a comma-joined list on each confirm.
	 */
	private String shopIds = "", statusId = "", dateType = "", beginTime = "", endTime = "";
	private int searchType = 1;//1为近7天，30天，上月，上3个月(统称为一类)2.选择日期（一类）
	private LinearLayout orderStatusLayout;
	/**
	 * orderType 0 loads the orderstatus array in initData, and any other value loads
	 * refundorderstatus.
	 */
	private int orderType = 0, displayWidth, displayHeight;

	public FilterDialog(Context context) {
		super(context, R.style.DialogPrompt);
		displayWidth = DensityUtils.getDisplaywidthPixels();
		displayHeight = DensityUtils.getDisplayheightPixels();
		this.context = context;
		setContentView(R.layout.ordersearchpupwindow);
		// Views are looked up and wired here, so they already exist when initData runs.
		initViews();
	}

	public interface ReportCallBack {
		void reportCallBack(String shop, String status, String begindate, String enddate, String datetype, int searchtype);
	}

	/**
	 * Subtracts days × 86,400,000 ms from now and formats the result as yyyy-MM-dd; the long
	 * literals keep the product in long arithmetic. With days = 1 this gives yesterday's date.
	 */
	private String getDateDaysAgo(int days) {
		Date data = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(new Date(data.getTime() - days * 24L * 60L * 60L
				* 1000L));
	}

	private void initViews() {
		shopListView = (ExtendGridView) findViewById(R.id.shop_list_view);
		// A transparent selector replaces the grid's default pressed highlight, so only the
		// adapter's check state marks a choice.
		shopListView.setSelector(new ColorDrawable(0));
		orderStatusLayout = (LinearLayout) findViewById(R.id.order_status_li);
		// At this point showStatus still holds its initial true, because the constructor runs
		// before any setter; initData applies the flag again.
		if (showStatus == true) {
			orderStatusLayout.setVisibility(View.VISIBLE);
		} else {
			orderStatusLayout.setVisibility(View.GONE);
		}
		orderStatusView = (ExtendGridView) findViewById(R.id.order_status_view);
		orderStatusView.setSelector(new ColorDrawable(0));
		timeListView = (ExtendGridView) findViewById(R.id.time_list_view);
		timeListView.setSelector(new ColorDrawable(0));
		cancelButton = (RelativeLayout) findViewById(R.id.cancle_btn);
		// One listener class serves all four clickable views and tells them apart by view id.
		cancelButton.setOnClickListener(new ButtonClickListener());
		confirmButton = (RelativeLayout) findViewById(R.id.confirm_btn);
		confirmButton.setOnClickListener(new ButtonClickListener());
		beginDateView = (TextView) findViewById(R.id.begin_date);
		beginDateView.setOnClickListener(new ButtonClickListener());
		endDateView = (TextView) findViewById(R.id.end_date);
		endDateView.setOnClickListener(new ButtonClickListener());
		shopAdapter = new OrderSearchAdapter(context);
		shopListView.setAdapter(shopAdapter);
		statusAdapter = new OrderSearchAdapter(context);
		orderStatusView.setAdapter(statusAdapter);
		dateAdapter = new OrderSearchAdapter(context);
		timeListView.setAdapter(dateAdapter);

		shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the tapped position in the adapter's own item list; null entries are
				// ignored.
				OrderSearchInfoModel model = shopAdapter.items.get(arg2);
				if (model != null) {
					selectItem(model, 1);
					// Redraw so the changed check flags show.
					shopAdapter.notifyDataSetChanged();
				}
			}
		});
		orderStatusView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				OrderSearchInfoModel model = statusAdapter.items.get(arg2);
				if (model != null) {
					selectItem(model, 2);
					statusAdapter.notifyDataSetChanged();
				}
			}
		});
		timeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				OrderSearchInfoModel model = dateAdapter.items.get(arg2);
				if (model != null) {
					selectItem(model, 3);
					dateAdapter.notifyDataSetChanged();
				}
			}
		});
		Window mWindow = getWindow();
		WindowManager.LayoutParams wl = mWindow.getAttributes();
		mWindow.setGravity(Gravity.RIGHT);// 窗口居右显示
		mWindow.setWindowAnimations(R.style.AnimationRightFade);
		mWindow.setAttributes(wl);
	}

	/**
	 * type 1 sets the begin date and type 2 the end date. Both unmark every preset and set
	 * searchType to 2, so onConfirm takes the dates from the text views. On a reversed range the
	 * toast appears after the value and text are already stored, and onConfirm checks the range
	 * again.
	 */
	private void onDatePicked(int type, Date date) {
		if (date == null)
			return;
		if (type == 1) {
			clearDateSelection();
			searchType = 2;
			beginDateView.setText(DateUtils.dateFormatYYYYmmdd(date));
			beginDateValue = date;
			// compare_date(end, begin) < 0 means the end is earlier than the begin.
			if (endDateValue != null && compare_date(endDateValue, beginDateValue) < 0) {
				ToastUtil.show("开始时间要小于结束时间");
				return;
			}
		}
		if (type == 2) {
			clearDateSelection();
			searchType = 2;
			endDateView.setText(DateUtils.dateFormatYYYYmmdd(date));
			endDateValue = date;
			if (beginDateValue != null && compare_date(endDateValue, beginDateValue) < 0) {
				ToastUtil.show("结束时间要大于开始时间");
				return;
			}
		}
	}

	/**
	 * type 1 is a multi-select over shops where "0" excludes all others; type 2 is a single-select
	 * over statuses; anything else is a single-select over date presets that also fills the dates.
	 */
	private void selectItem(OrderSearchInfoModel model, int type) {
		if (type == 1) {
			// Tapping "0" leaves it as the only checked shop.
			if (model.getSpecial_id().equals("0")) {
				for (OrderSearchInfoModel info : shopAdapter.items) {
					if (model.getSpecial_id().equals(info.getSpecial_id())) {
						info.setCheck(true);
					} else {
						info.setCheck(false);
					}
				}
			} else {
				for (OrderSearchInfoModel info : shopAdapter.items) {
					if (model.getSpecial_id().equals(info.getSpecial_id())) {
						// A specific shop toggles only when some other item is still checked, so
						// the last checked shop cannot be cleared. With shops 5 and 7 checked,
						// tapping 5 unchecks it; with only 5 checked, tapping 5 keeps it checked.
						// Each pass also unchecks "0".
						if (hasOtherChecked(model)) {
							info.setCheck(!(info.getCheck()));
						}else{
							info.setCheck(true);
						}
					} else {
						if (info.getSpecial_id().equals("0")) {
							info.setCheck(false);
						}
					}
				}
			}
		} else if (type == 2) {
			for (OrderSearchInfoModel info : statusAdapter.items) {
				if (info.getSpecial_id().equals(model.getSpecial_id())) {
					info.setCheck(true);
				} else {
					info.setCheck(false);
				}
			}
		} else {
			for (OrderSearchInfoModel info : dateAdapter.items) {
				if (info.getSpecial_id().equals(model.getSpecial_id())) {
					// The tapped preset computes its range and shows it in the begin and end views
					// right away.
					applyDatePreset(model.getSpecial_id());
					updateDateViews();
					info.setCheck(true);
				} else {
					info.setCheck(false);
				}
			}
		}
	}

	/**
	 * "0" gives today to today and "1" gives yesterday to yesterday. "2" runs from six days back
	 * to today, which is seven days inclusive. "3" and "4" start one and three months back through
	 * getMonthByMM and end today. Any other id, including "", falls back to today.
	 */
	private void applyDatePreset(String datetype) {
		switch (datetype) {
			case "0":
				beginTime = DateUtils.getCurrentData();
				endTime = DateUtils.getCurrentData();
				break;
			case "1":
				beginTime = getDateDaysAgo(1);
				endTime = getDateDaysAgo(1);
				break;
			case "2":
				beginTime = DateUtil.getDateBeforeToString(6);
				endTime = DateUtils.getCurrentData();
				break;
			case "3":
				beginTime = DateUtils.getMonthByMM(-1);
				endTime = DateUtils.getCurrentData();
				break;
			case "4":
				beginTime = DateUtils.getMonthByMM(-3);
				endTime = DateUtils.getCurrentData();
				break;
			default:
				beginTime = DateUtils.getCurrentData();
				endTime = DateUtils.getCurrentData();
				break;
		}
	}

	/**
	 * A new helper is built on every open and anchored to beginDateView. The type passed to
	 * startPopou comes back in callBackForData and sends the date to begin or end; the field is
	 * cleared after a pick or a cancel.
	 */
	private void showDatePicker(Date date, final int type) {
		datePicker = new TimePopupHelper2(context, beginDateView, new Date(), TimePopupWindow.Type.YEAR_MONTH_DAY);
		datePicker.setmInterface(new TimePopupHelper2.TimeSelectCallback() {
			@Override
			public void callBackForData(int type, Date date, boolean isOncallBack, String tag) {
				onDatePicked(type, date);
				datePicker = null;
			}

			@Override
			public void cancel(int type) {
				datePicker = null;
			}
		});
		// The picker opens on the given date rather than the construction default.
		datePicker.setDefaultDate(date);
		datePicker.startPopou(type);
	}

	/**
	 * True if any shop other than the given one is checked, "0" included.
	 */
	private boolean hasOtherChecked(OrderSearchInfoModel model){
		for(OrderSearchInfoModel info : shopAdapter.items){
			if(info.getCheck()){
				if(!info.getSpecial_id().equals(model.getSpecial_id())){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * A checked preset forces searchType 1 and sets dateType, and its range is then recomputed for
	 * the current day. With no preset checked, searchType stays as it was last set, and when that
	 * is 2 the text views supply the dates. The status is taken from the last checked item found.
	 */
	private void onConfirm(){
		try {
			shopIds = "";
			for (OrderSearchInfoModel model : shopAdapter.items) {
				if (model.getCheck() == true) {
					shopIds = shopIds + model.getSpecial_id() + ",";
				}
			}
			for (OrderSearchInfoModel model : statusAdapter.items) {
				if (model.getCheck() == true) {
					statusId = model.getSpecial_id();
				}
			}
			for (OrderSearchInfoModel model : dateAdapter.items) {
				if (model.getCheck() == true) {
					searchType = 1;
					dateType = model.getSpecial_id();//日期类型
				}
			}
			if (searchType == 2) {
				beginTime = beginDateView.getText().toString();
				endTime = endDateView.getText().toString();
			} else {
				//1为近7天，30天，上月，上3个月 2.选择日期
				applyDatePreset(dateType);
			}
			// Drops the trailing comma, so "5,7," becomes "5,7"; an empty string stays empty.
			if (!TextUtils.isEmpty(shopIds)) {
				shopIds = shopIds.substring(0, shopIds.lastIndexOf(","));
			}
			LogUtil.w("shop", shopIds + "---" + statusId + "---" + beginTime + "---" + endTime + "---" + searchType);
			// A result of 1 or more means begin is after end, and the dialog stays open.
			if (DateUtils.compare_date(beginTime, endTime) >= 1) {
				ToastUtil.show("开始时间要小于结束时间");
				return;
			}
			// The dialog closes only when a callback is set.
			if (callBack != null) {
				callBack.reportCallBack(shopIds, statusId, beginTime, endTime, dateType, searchType);
				dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateDateViews() {
		try {
			beginDateView.setText(beginTime);
			endDateView.setText(endTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares to the millisecond: 1 if s_time is later, -1 if earlier, 0 if equal, so two times
	 * on the same day can still differ. A null argument throws inside the try, and the method then
	 * returns 0.
	 */
	public static int compare_date(Date s_time, Date e_time) {
		int result = 0;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			LogUtil.w("date", s_time.getTime() + "----" + e_time.getTime());
			if (s_time.getTime() > e_time.getTime()) {
				result = 1;
			} else if (s_time.getTime() < e_time.getTime()) {
				result = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.confirm_btn:
					onConfirm();
					break;
				case R.id.cancle_btn:
					dismiss();
					break;
				case R.id.begin_date:
					// The picker opens on the date picked before, or on today if none.
					if (beginDateValue != null) {
						showDatePicker(beginDateValue, 1);
					} else {
						showDatePicker(new Date(), 1);
					}
					break;
				case R.id.end_date:
					if (endDateValue != null) {
						showDatePicker(endDateValue, 2);
					} else {
						showDatePicker(new Date(), 2);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Called when a custom date is picked, so no preset stays marked next to a hand-picked range.
	 */
	private void clearDateSelection() {
		for (OrderSearchInfoModel info : dateAdapter.items) {
			info.setCheck(false);
		}
		dateAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns the sign of Calendar.compareTo: negative if d1 is earlier, zero if equal, positive
	 * if later.
	 */
	public int compareDate(Date d1, Date d2) {
		Calendar time1 = Calendar.getInstance();
		Calendar time2 = Calendar.getInstance();
		time1.setTime(d1);
		time2.setTime(d2);
		int result = time1.compareTo(time2);
		return result;
	}

	/**
	 * The shop request is asynchronous, so the shop grid fills after this method returns, while
	 * the status and date grids fill right away. With searchtype 2 no preset is pre-checked and
	 * the given dates stay in the text views.
	 */
	public void initData(String shop, String status, String begindate, String enddate, String datetype, int searchtype) {//数据
		if (showStatus == true) {
			orderStatusLayout.setVisibility(View.VISIBLE);
		} else {
			orderStatusLayout.setVisibility(View.GONE);
		}
		beginDateView.setText(begindate);
		endDateView.setText(enddate);
		searchType = searchtype;
		List<OrderSearchInfoModel> items = new ArrayList<OrderSearchInfoModel>();
		//门店接口
		String visitid = DataManager.getInstance(context).getUser().getVisit_id();
		String userId = DataManager.getInstance(context).getUser().getUser_id();
		ApiManager.getIns().getShopList(visitid, userId, new Callback<String>() {
			@Override
			public void successful(String url, String str) {
				LogUtil.w("shop", str);
				try {
					JSONObject json = new JSONObject(str);
					// Only state "200" with a non-empty result fills the grid; otherwise, and on
					// failure, the shop grid stays empty.
					if (json.getString("state").equals("200")) {
						JSONObject data = new JSONObject(json.getString("data"));
						String result = data.getString("result");
						if (!TextUtils.isEmpty(result)) {
							Gson gson = new Gson();
							List<OrderSearchInfoModel> shopList = gson.fromJson(result, new TypeToken<List<OrderSearchInfoModel>>() {
											}.getType()
							);
							// The all-shops entry with id "0" goes in at index 0. It is checked
							// when shop is empty or "0". Otherwise shop is split on commas and
							// each listed shop is checked, so "5,7" checks shops 5 and 7.
							OrderSearchInfoModel model = new OrderSearchInfoModel();
							model.setSpecial_id("0");
							model.setShop_name("全部店铺");
							if (!TextUtils.isEmpty(shop) && !shop.equals("0")) {
								String[] shopIds = shop.split(",");
								for (OrderSearchInfoModel shopModel : shopList) {
									for (int i = 0; i < shopIds.length; i++) {
										if (shopIds[i].equals(shopModel.getSpecial_id())) {
											shopModel.setCheck(true);
											break;
										}
									}
								}
							} else {
								model.setCheck(true);
							}
							shopList.add(0, model);
							shopAdapter.addItemLast(shopList);
							shopAdapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public boolean fail(String url, String str) {
				return false;
			}
		}, String.class);
		Resources res = context.getResources();
		String[] statues;
		if (orderType == 0) {
			statues = res.getStringArray(R.array.orderstatus);
		} else {
			statues = res.getStringArray(R.array.refundorderstatus);
		}
		List<OrderSearchInfoModel> list = new ArrayList<OrderSearchInfoModel>();
		for (int i = 0; i < statues.length; i++) {
			OrderSearchInfoModel model = new OrderSearchInfoModel();
			// Each array entry is "id,label"; the entry whose id equals status is pre-checked.
			model.setSpecial_id(statues[i].split(",")[0]);
			model.setShop_name(statues[i].split(",")[1]);
			if (statues[i].split(",")[0].toString().equals(status)) {
				model.setCheck(true);
			}
			list.add(model);
		}
		statusAdapter.addItemLast(list);
		statusAdapter.notifyDataSetChanged();

		String[] dateDay = res.getStringArray(R.array.orderdate);
		List<OrderSearchInfoModel> timelist = new ArrayList<OrderSearchInfoModel>();
		for (int i = 0; i < dateDay.length; i++) {
			OrderSearchInfoModel model = new OrderSearchInfoModel();
			model.setSpecial_id(dateDay[i].split(",")[0]);
			model.setShop_name(dateDay[i].split(",")[1]);
			// A preset is pre-checked only when searchtype is 1.
			if (searchtype == 1) {
				if (dateDay[i].split(",")[0].toString().equals(datetype)) {
					model.setCheck(true);
				}
			}
			timelist.add(model);
		}
		dateAdapter.addItemLast(timelist);
		dateAdapter.notifyDataSetChanged();
	}

	/* (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setCallBack(ReportCallBack callBack) {
		this.callBack = callBack;
	}

	public void setIsShowStatus(Boolean show) {
		// A null Boolean throws on unboxing.
		showStatus = show;
	}

	public void setOrderType(int type) {
		orderType = type;
	}

}
