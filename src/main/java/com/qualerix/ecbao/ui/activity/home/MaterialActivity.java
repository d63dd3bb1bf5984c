/*
 * Shows a cost summary for the signed-in user and a per-store line chart of recent values.
 * onCreate loads the store list, reads the data type from the intent, binds views and calls
 * requestData. The 104 response replaces materialModel, resets chartIndex to 0 and sorts
 * chart_list, then redraws through refreshViews, drawChart and updateSwitchButtons. The left and
 * right switches step chartIndex through chart_list entries, and each entry's special_id picks the
 * store name shown above the chart. The toolbar's right icon opens PickConditionDialog, whose
 * confirmation rewrites the shared filter fields and requests again; detail rows pass the same
 * fields on through buildExtras.
 */
package com.qualerix.ecbao.ui.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.beans.Store;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.LineStoreModel;
import com.qualerix.ecbao.core.model.MaterialModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.setup.CheckWareMaterialActivity;
import com.qualerix.ecbao.ui.activity.setup.CommissionSetupActivity;
import com.qualerix.ecbao.ui.activity.setup.FittingsSetupActivity;
import com.qualerix.ecbao.ui.widget.dialog.PickConditionDialog;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONException;
import org.json.JSONObject;

import lecho.lib.hellocharts.gesture.ZoomType;
import unnamed.DateUtils;
import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.JsonModelParser;
import unnamed.LineStoreComparator;
import unnamed.AppLog;
import unnamed.NumberTextFormatter;
import unnamed.QuickEntryUtils;
import unnamed.StringUtils;
import unnamed.TipViewManager;
import unnamed.VolleyHttpManager;

/**
 * 成本页面
 * 
 */
public class MaterialActivity extends BaseActivity implements View.OnClickListener, CommonToolbarListener, HttpCallback {

	private TextView timeText;// 成本的时间值

	private TextView totalCostValue;// 总成本的值

	private TextView materialValue;// 材质费用
	private TextView transactionValue;// 交易费用

	private TextView wareMaterialValue;// 货品材质的值
	private LinearLayout wareMaterialLayout;// 货品材质布局
	private TextView commissionValue;// 平台佣金的值
	private LinearLayout platformCommissionLayout;// 平台佣金布局

	private TextView pointFeeValue;// 积分费的值
	private LinearLayout pointFeeLayout;// 积分费布局
	private TextView fittingsValue;// 配件材料的值
	private LinearLayout fittingsLayout;// 配件材料布局

	private TextView deliveryValue;// 运费
	private LinearLayout deliveryGoodsLayout;// 邮寄货品布局

	private LinearLayout moreContentLayout;// 更多内容

	private RelativeLayout leftStoreSwitch;// 左切换
	private TextView storeName;// 店铺名
	private RelativeLayout rightStoreSwitch;// 右切换
	private LineChartView chartView;
	private TextView todayValue;// 今天的值
	private TextView yesterdayValue;// 昨天的值

	private CommonToolBar toolBar;

	/**
	 * Period code sent with each request. Numeric codes come from the intent or the dialog, and
	 * "defined" marks a custom date range held in fromTime and endTime.
	 */
	private String dataType = "0"; // 数据类型
	private String fromTime = "";
	private String endTime = "";

	private String sortField = "total_cost";// 排序字段，默认total_cost

	private Date startDate;
	private Date endDate;

	/**
	 * Store filter sent with the request; it is replaced only when the dialog returns non-blank
	 * ids.
	 */
	private String storeIds = "0";// 店铺id列表
	private ArrayList<Store> stores = new ArrayList<Store>();

	private String extraTextOne = "";
	private String extraTextTwo = "";

	private TipViewManager tipViewManager;

	/**
	 * Index into materialModel.getChart_list() of the entry being drawn. switchChartPeriod keeps
	 * it between 0 and size - 1.
	 */
	private int chartIndex = 0;

	/**
	 * Linear search of stores by special_id. An id with no matching store yields the all-stores
	 * label, the same text updateStoreName uses for the "all" entry.
	 */
	private String findStoreName(String special_id) {
		for (int i = 0; i < stores.size(); i++) {
			if (stores.get(i).getSpecial_id().equals(special_id)) {
				return stores.get(i).getShop_name();
			}
		}
		return "全部店铺";
	}

	private MaterialModel materialModel = new MaterialModel();

	private void readIntentDataType() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			// Using -10 as the default tells a missing extra apart from a real value, so an absent
			// datatype leaves dataType at "0".
			int k = getIntent().getExtras().getInt("datatype", -10);
			if (k != -10) {
				dataType = String.valueOf(getIntent().getExtras().getInt("datatype"));
			}
		}
	}

	private void showChartPointValues(int displayIndex) {
		// Element 0 of the entry's list is shown as today and element 1 as yesterday, so the entry
		// needs at least two values. Each value is an integer string divided by 100 when
		// formatted.
		List<String> pointValues = materialModel.getChart_list().get(displayIndex).getList();
		todayValue.setText(NumberTextFormatter.formatBigNumberDividedBy100(Integer.valueOf(pointValues.get(0))));
		yesterdayValue.setText(NumberTextFormatter.formatBigNumberDividedBy100(Integer.valueOf(pointValues.get((1)))));
	}

	/**
	 * 切换图表的逻辑
	 * 
	 * @param isRightClick 是否点击右侧切换
	 */
	private void switchChartPeriod(boolean isRightClick) {
		// Steps stay inside chart_list. A right click on the last entry or a left click on the
		// first leaves chartIndex unchanged but still redraws.
		if (isRightClick) {
			if (chartIndex < materialModel.getChart_list().size() - 1) {
				chartIndex++;
			}
		} else {
			if (chartIndex > 0) {
				chartIndex--;
			}
		}
		// The store label, chart, switch visibility and today/yesterday values all read
		// chartIndex, so they run only after it changes.
		updateStoreName();
		drawChart();
		updateSwitchButtons();
		showChartPointValues(chartIndex);
	}

	private void initViews() {
		initCommonToolBar();
		toolBar = getCommonToolBar();
		toolBar.setTitle("成本");
		toolBar.getNaviView().setBackgroundColor(getResources().getColor(R.color.seed_zhi_alpha));
		toolBar.showLeftImageView();
		toolBar.replaceRightImageView(R.mipmap.pick_condition);
		toolBar.showRightImageView();
		toolBar.setmListener(this);

		timeText = ((TextView) findViewById(R.id.material_time));
		// dataType must already hold the intent's value here, which is why onCreate calls
		// readIntentDataType before initViews.
		timeText.setText(QuickEntryUtils.getTimeTextByTag(dataType, fromTime, endTime));
		totalCostValue = ((TextView) findViewById(R.id.material_totla_value));
		materialValue = ((TextView) findViewById(R.id.material_value));
		transactionValue = ((TextView) findViewById(R.id.material_transaction_value));
		wareMaterialValue = ((TextView) findViewById(R.id.marterial_ware_material_value));
		wareMaterialLayout = ((LinearLayout) findViewById(R.id.material_ware_material_layout));
		commissionValue = (TextView) findViewById(R.id.material_commonssion_value);
		platformCommissionLayout = ((LinearLayout) findViewById(R.id.material_plantform_commonssion_layout));
		pointFeeValue = ((TextView) findViewById(R.id.material_ji_fen_value));
		pointFeeLayout = ((LinearLayout) findViewById(R.id.material_ji_fen_layout));
		fittingsValue = ((TextView) findViewById(R.id.material_fittings_material_value));
		fittingsLayout = ((LinearLayout) findViewById(R.id.material_fittings_material_layout));
		deliveryValue = ((TextView) findViewById(R.id.material_delevery_material_value));
		deliveryGoodsLayout = ((LinearLayout) findViewById(R.id.material_delevery_goods_layout));

		moreContentLayout = ((LinearLayout) findViewById(R.id.material_more_content));
		leftStoreSwitch = ((RelativeLayout) findViewById(R.id.material_switch_left_store));
		storeName = ((TextView) findViewById(R.id.material_store_name));
		rightStoreSwitch = ((RelativeLayout) findViewById(R.id.material_switch_right_store));
		chartView = (LineChartView) findViewById(R.id.material_chart);

		todayValue = (TextView) findViewById(R.id.material_today_value);
		yesterdayValue = (TextView) findViewById(R.id.material_ysetoday_value);

		wareMaterialLayout.setOnClickListener(this);
		platformCommissionLayout.setOnClickListener(this);
		pointFeeLayout.setOnClickListener(this);
		fittingsLayout.setOnClickListener(this);
		deliveryGoodsLayout.setOnClickListener(this);
		moreContentLayout.setOnClickListener(this);
		leftStoreSwitch.setOnClickListener(this);
		rightStoreSwitch.setOnClickListener(this);

		// Placeholders of 0.00 stay until the first successful response fills in the real totals
		// in refreshViews.
		totalCostValue.setText(NumberTextFormatter.formatAndSpannable(0.00, 13));
		materialValue.setText(NumberTextFormatter.formatAndSpannable(0.00, 13));
		transactionValue.setText(NumberTextFormatter.formatAndSpannable(0.00, 13));
	}

	private void requestData() {
		VolleyHttpManager volleyHttpManager = getVolleyHttpManager();
		volleyHttpManager.setVolleyHttpListener(this);
		User user = DataManager.getInstance(this).getUser();
		// Without a stored user no request is sent, and the placeholders stay in place.
		if (user != null) {
			volleyHttpManager.getHomeMaterialPageData(user.getVisit_id(), user.getNick(), dataType, fromTime, endTime,
					sortField, storeIds);
		}
	}

	private void ensureTipViewManager() {
		if (tipViewManager == null) {
			tipViewManager = new TipViewManager(this);
		}
	}

	private void refreshViews() {
		timeText.setText(QuickEntryUtils.getTimeTextByTag(dataType, fromTime, endTime));

		// Amounts arrive in hundredths and are divided by 100 before formatting, so a total_cost
		// of 12345 shows as 123.45.
		totalCostValue.setText(NumberTextFormatter.formatAndSpannable(
				Double.valueOf(materialModel.getTotal_cost()) / 100, 13));
		materialValue.setText(NumberTextFormatter
				.formatAndSpannable(Double.valueOf(materialModel.getMaterial()) / 100, 13));
		transactionValue.setText(NumberTextFormatter
				.formatAndSpannable(Double.valueOf(materialModel.getTrade()) / 100, 13));

		commissionValue.setText(NumberTextFormatter.formatBigNumberDividedBy100(materialModel.getCommission_fee()));
		wareMaterialValue.setText(NumberTextFormatter.formatBigNumberDividedBy100(materialModel.getItem_cost()));
		pointFeeValue.setText(NumberTextFormatter.formatBigNumberDividedBy100(materialModel.getPoint_fee()));
		fittingsValue.setText(NumberTextFormatter.formatBigNumberDividedBy100(materialModel.getGift_pay()));
		deliveryValue.setText(NumberTextFormatter.formatBigNumberDividedBy100(materialModel.getFreight_pay()));

		// Called before drawChart in the response handler, so it reads chart_list at chartIndex,
		// which the handler resets to 0 for the new list; an empty list has no values to show.
		if (!materialModel.getChart_list().isEmpty()) {
			showChartPointValues(chartIndex);
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent serves every case. The ware material, delivery and more-detail rows attach
		// the current filters from buildExtras, while the commission and fittings setup screens
		// open without them.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.material_ware_material_layout:// 货品材料布局
			intent.setClass(this, CheckWareMaterialActivity.class);
			intent.putExtras(buildExtras());
			startActivity(intent);
			overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case R.id.material_plantform_commonssion_layout:// 平台佣金
			intent.setClass(this, CommissionSetupActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case R.id.material_fittings_material_layout:// 配件材料
			intent.setClass(this, FittingsSetupActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case R.id.material_delevery_goods_layout:// 邮寄货品
			intent.setClass(this, EmailMatericalActivity.class);
			intent.putExtras(buildExtras());
			startActivity(intent);
			overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case R.id.material_more_content:// 更多详情
			intent.setClass(this, TransactionDetailActivity.class);
			intent.putExtras(buildExtras());
			startActivity(intent);
			overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		// The left and right switches move through chart_list rather than opening a screen.
		case R.id.material_switch_left_store:
			switchChartPeriod(false);
			break;
		case R.id.material_switch_right_store:
			switchChartPeriod(true);
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material);

		// Every store is marked with setState(true) before the list is handed to
		// PickConditionDialog.
		stores = DataManager.getInstance(this).getStoreManager().getStoreArrayList();
		for (int j = 0; j < stores.size(); j++) {
			stores.get(j).setState(true);
		}

		readIntentDataType();

		initViews();
		setStatusBarImageRes(R.mipmap.status_bg_2);
		// tipViewManager has to exist before any response arrives, because onHttpResponseFail
		// calls it directly.
		ensureTipViewManager();
		requestData();
	}

	@Override
	public void onHttpResponse(int requestCode, Object datas) {
		switch (requestCode) {
		// Only request code 104 is handled; other codes fall through with no effect.
		case 104:
			AppLog.e("MaterialActivity", datas.toString());
			try {
				JSONObject o = new JSONObject(datas.toString());
				// A missing data field makes getJSONObject throw JSONException, which the catch
				// below only prints.
				if (o.getInt("state") == 200 && o.getJSONObject("data") != null) {
					materialModel = JsonModelParser.parseJsonHomeMaterialData(o.getJSONObject("data"));
					// chartIndex is reset before refreshViews, because refreshViews reads the
					// entry at that index for the today and yesterday values.
					chartIndex = 0;
					// Sorting with LineStoreComparator sets both the switch order and which entry
					// is shown first.
					Collections.sort(materialModel.getChart_list(), new LineStoreComparator());
					refreshViews();
					// drawChart indexes chart_list directly, so it is skipped when the list is
					// empty.
					if (!materialModel.getChart_list().isEmpty()) {
						drawChart();
					}
					// This runs even for an empty list. With size 0 the right bound is -1, so
					// chartIndex 0 hides both switches.
					updateSwitchButtons();

					if (tipViewManager != null) {
						tipViewManager.removeNetworkTipView(chartView);
						tipViewManager.removeNoDataTipView(chartView);
					}
				} else {
					showCommonTipByRequestState(o.getInt("state"), o.getString("message"));
					// State 300 puts a no-data view over the chart, and its retry repeats the same
					// request. Other failing states only show the common tip.
					if (o.getInt("state") == 300) {
						ensureTipViewManager();
						tipViewManager.showNoDataView(this, R.mipmap.no_data_for_no_material, chartView,
								new TipViewManager.RetryListener() {

									@Override
									public void removeNetworkListener(View v) {
										requestData();
									}
								});
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onHttpResponseFail(int requestCode, HttpError error) {
		// Any failed request covers the chart with a network error view, and its retry sends the
		// request again with the current filters.
		tipViewManager.showNetworkBadView(this, chartView, new TipViewManager.RetryListener() {
			@Override
			public void removeNetworkListener(View v) {
				requestData();
			}
		});
	}

	@Override
	public boolean onLeftImageListener() {
		overridePendingTransition(R.anim.tarnslate_int_from_left, R.anim.push_out);
		finish();
		return false;
	}

	@Override
	public boolean onLeftTextListener() {
		return false;
	}

	@Override
	public boolean onRightImageListener() {
		int k = 0;

		// PickConditionDialog takes an int period code, so the custom-range marker "defined" maps
		// to -2 and any other dataType is parsed as a number.
		if (dataType.equals("defined")) {
			k = -2;
		} else {
			k = Integer.valueOf(dataType);
		}

		PickConditionDialog mDialog = new PickConditionDialog(this, stores, timeText, startDate, endDate, k);

		mDialog.setListener(new PickConditionDialog.ConditionPickCallBack() {

			@Override
			public void confirmListener(ArrayList<Store> stores, String workIds, int k, Date startDate, Date endDate) {

				MaterialActivity.this.stores = stores;
				// A blank id list keeps the previous storeIds, while the store list itself is
				// always replaced.
				if (StringUtils.isNotBlank(workIds)) {
					MaterialActivity.this.storeIds = workIds;
				}
				// A preset period clears any custom dates, so fromTime and endTime are sent empty.
				// The value -2 instead stores the picked dates and their strings from
				// DateUtils.dateFormatYYYYmmdd.
				if (k != -2) {
					MaterialActivity.this.dataType = String.valueOf(k);
					MaterialActivity.this.startDate = null;
					MaterialActivity.this.endDate = null;
					MaterialActivity.this.fromTime = "";
					MaterialActivity.this.endTime = "";
				} else {
					MaterialActivity.this.dataType = "defined";
					MaterialActivity.this.startDate = startDate;
					MaterialActivity.this.endDate = endDate;
					MaterialActivity.this.fromTime = DateUtils.dateFormatYYYYmmdd(startDate);
					MaterialActivity.this.endTime = DateUtils.dateFormatYYYYmmdd(endDate);
				}

				// The time label is updated at once, before the new response arrives.
				timeText.setText(QuickEntryUtils.getTimeTextByTag(dataType, fromTime, endTime));
				requestData();
			}
		});
		mDialog.show();
		return false;
	}

	@Override
	public boolean onRightTextListener() {
		return false;
	}

	/**
	 * All four values go in as strings, under datatype, storeids, fromtime and endtime, for the
	 * detail screens started from onClick.
	 */
	private Bundle buildExtras() {
		Bundle bundle = new Bundle();
		bundle.putString("datatype", dataType);
		bundle.putString("storeids", storeIds);
		bundle.putString("fromtime", fromTime);
		bundle.putString("endtime", endTime);
		return bundle;
	}

	private void drawChart() {
		chartView.setVisibility(View.VISIBLE);
		updateStoreName();
		ViewGroup.LayoutParams params = chartView.getLayoutParams();
		// The height is fixed at 600 pixels on every draw.
		params.height = 600;
		chartView.setLayoutParams(params);

		// The caller must keep chartIndex inside a non-empty chart_list. onHttpResponse checks for
		// emptiness and switchChartPeriod clamps the index.
		LineStoreModel chartStoreModel = materialModel.getChart_list().get(chartIndex);

		List<PointValue> points = new ArrayList<PointValue>();
		List<AxisValue> axisYvalue = new ArrayList<AxisValue>();

		// Both extremes start at 0 and hold raw values from before the /100 scaling, so maxValue
		// is never below 0 and minValue never above 0.
		Float maxValue = 0.0f, minValue = 0.0f;

		for (int i = 0; i < chartStoreModel.getList().size(); i++) {
			// Values are plotted in reverse: x = i takes element size - 1 - i. Element 0, shown as
			// today in showChartPointValues, therefore lands at the right end, at x = 6 when there
			// are seven values.
			points.add(new PointValue(i, Float.valueOf(chartStoreModel.getList().get(chartStoreModel.getList().size() - i - 1)) / 100));

			// The label for position i is the current time minus DateUtils.getMills(6 - i),
			// formatted as MM.dd. Position 6 uses getMills(0), and positions 0 to 6 match the
			// viewport's x range.
			Date date = new Date(System.currentTimeMillis() - DateUtils.getMills(6 - i));
			String dateLabel = new SimpleDateFormat("MM.dd").format(date);
			axisYvalue.add(new AxisValue(i).setLabel(dateLabel));

			// Extremes are compared in raw units, so the threshold of 100 below equals 1.00 after
			// scaling.
			if (Float.valueOf(chartStoreModel.getList().get(i)) > maxValue) {
				maxValue = Float.valueOf(chartStoreModel.getList().get(i));
			}
			if (Float.valueOf(chartStoreModel.getList().get(i)) < minValue) {
				minValue = Float.valueOf(chartStoreModel.getList().get(i));
			}
		}

		Line mLine = new Line(points).setColor(Color.BLUE).setCubic(true);
		mLine.setShape(ValueShape.CIRCLE);
		mLine.setCubic(true);
		mLine.setFilled(false);
		mLine.setHasLabels(true);
		mLine.setHasLabelsOnlyForSelected(true);
		mLine.setHasLines(true);
		mLine.setHasPoints(true);

		List<Line> lines = new ArrayList<Line>();
		lines.add(mLine);

		LineChartData mData = new LineChartData();
		mData.setLines(lines);

		Axis axisX = new Axis().setHasLines(true);
		axisX.setHasTiltedLabels(true);
		axisX.setMaxLabelChars(5);

		axisX.setValues(axisYvalue);
		mData.setAxisXBottom(axisX);

		Axis axisY = new Axis().setHasLines(true);
		mData.setAxisYLeft(axisY);

		// Automatic viewport calculation is switched off so the hand-built viewport below is kept.
		chartView.setViewportCalculationEnabled(false);

		Viewport mViewport = null;

		// When the raw maximum is under 100, the top is fixed at 110 and only the bottom follows
		// the data. For example, max 50 and min -200 give a bottom of -2 - 0.6 = -2.6 and 3 label
		// characters.
		if (maxValue < 100) {
			float topaxisYvalue = 110f;

			float bottomaxisYvalue;
			if (Math.abs(maxValue) > Math.abs(minValue)) {
				// The bottom margin is 30% of whichever extreme has the larger magnitude, after
				// dividing by 100.
				bottomaxisYvalue = minValue / 100 - Math.abs(maxValue / 100 * 0.3f);
			} else {
				bottomaxisYvalue = minValue / 100 - Math.abs(minValue / 100 * 0.3f);
			}
			mViewport = new Viewport(0f, topaxisYvalue, 6f, bottomaxisYvalue);
			if (100.0 > Math.abs(bottomaxisYvalue)) {
				axisY.setMaxLabelChars(3);
			} else {
				axisY.setMaxLabelChars(String.valueOf((int) bottomaxisYvalue).length() + 1);
			}
		} else {

			// Otherwise both edges get that 30% margin. For example, max 5000 and min 0 give a top
			// of 50 + 15 = 65, a bottom of 0 - 15 = -15, and labels of "65".length() + 1 = 3
			// characters.
			float topaxisYvalue;
			if (Math.abs(maxValue) > Math.abs(minValue)) {
				topaxisYvalue = maxValue / 100 + Math.abs(maxValue / 100 * 0.3f);
			} else {
				topaxisYvalue = maxValue / 100 + Math.abs(minValue / 100 * 0.3f);
			}

			float bottomaxisYvalue;
			if (Math.abs(maxValue) > Math.abs(minValue)) {
				bottomaxisYvalue = minValue / 100 - Math.abs(maxValue / 100 * 0.3f);
			} else {
				bottomaxisYvalue = minValue / 100 - Math.abs(minValue / 100 * 0.3f);
			}

			// 视图底部始终不为正
			mViewport = new Viewport(0f, topaxisYvalue, 6f, bottomaxisYvalue > 0 ? -bottomaxisYvalue : bottomaxisYvalue);
			// Label width follows the integer part of whichever edge has the larger magnitude,
			// plus one character.
			if (Math.abs(topaxisYvalue) >= Math.abs(bottomaxisYvalue)) {
				axisY.setMaxLabelChars(String.valueOf((int) topaxisYvalue).length() + 1);
			} else {
				axisY.setMaxLabelChars(String.valueOf((int) bottomaxisYvalue).length() + 1);
			}
		}

		// Setting the maximum and current viewport to the same box shows the whole range at first,
		// and zoom is limited to the horizontal axis.
		chartView.setMaximumViewport(mViewport);
		chartView.setCurrentViewport(mViewport);
		chartView.setZoomType(ZoomType.HORIZONTAL);
		chartView.setLineChartData(mData);

	}

	/**
	 * 更新切换按钮是否可以展现
	 */
	private void updateSwitchButtons() {
		// At each end of chart_list the matching switch becomes INVISIBLE rather than GONE, so it
		// keeps its space in the layout.
		if (chartIndex <= 0) {
			leftStoreSwitch.setVisibility(View.INVISIBLE);
		} else {
			leftStoreSwitch.setVisibility(View.VISIBLE);
		}
		if (chartIndex >= materialModel.getChart_list().size() - 1) {
			rightStoreSwitch.setVisibility(View.INVISIBLE);
		} else {
			rightStoreSwitch.setVisibility(View.VISIBLE);
		}
	}

	private void updateStoreName() {
		try {
			// The "all" entry shows the all-stores label. Any exception from the lookup, such as
			// an index outside chart_list, is only printed.
			if (materialModel.getChart_list().get(chartIndex).getSpecial_id().equals("all")) {
				storeName.setText("全部店铺");
			} else {
				storeName.setText(findStoreName(materialModel.getChart_list().get(chartIndex).getSpecial_id()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
