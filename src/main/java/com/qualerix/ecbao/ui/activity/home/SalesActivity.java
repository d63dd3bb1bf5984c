/*
 * Shows a sales summary screen for a chosen time range and set of stores, with one line chart per
 * store entry that the user can step through. The class sends the filter fields (dataType,
 * fromTime, endTime, storeIds) to VolleyHttpManager and receives the reply in onHttpResponse. The
 * reply is parsed into saleDetail, its chart list is sorted and storeIndex is clamped to it, and
 * then the text tiles, the chart and the arrow visibility are refreshed. The toolbar's right image
 * opens PickConditionDialog, whose callback rewrites the filter fields and sends the request
 * again. The tiles open detail screens that carry the same filters in extras.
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
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.beans.Store;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.LineStoreModel;
import com.qualerix.ecbao.core.model.SaleDetailModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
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
import unnamed.JsonModelParser;
import unnamed.HttpCallback;
import unnamed.VolleyHttpManager;
import unnamed.QuickEntryUtils;
import unnamed.LineStoreComparator;
import unnamed.AppLog;
import unnamed.TipViewManager;
import unnamed.StringUtils;
import unnamed.NumberTextFormatter;
import unnamed.DateUtils;
import unnamed.HttpError;

/**
 * The activity is its own click listener, toolbar listener and HTTP callback, so all three kinds
 * of event arrive at methods of this class.
 */
public class SalesActivity extends BaseActivity implements View.OnClickListener,CommonToolbarListener,HttpCallback {
	
	private CommonToolBar toolBar;

	private TextView timeView;
	
	/**
	 * Empty unless a custom range is picked in the dialog, then holds the start date formatted by
	 * DateUtils.dateFormatYYYYmmdd; endTime below follows the same rule.
	 */
	private String fromTime = "";
	private String endTime = "";
	/**
	 * Holds a numeric string from the intent extra or the dialog, or "defined" for a custom range;
	 * onRightImageListener maps "defined" back to -2 for the dialog.
	 */
	private String dataType = "0";
	private String saleType = "sale";
	
	/**
	 * Set only for a custom range and cleared to null for preset ranges; passed back into the
	 * dialog on the next open.
	 */
	private Date startDate;
	private Date endDate;
	
	/**
	 * Replaced in onCreate by the global store list and later by the list the dialog returns; used
	 * to map a chart entry's special_id to a shop name.
	 */
	private ArrayList<Store> stores = new ArrayList<Store>();
	
	/**
	 * Sent with each request and in detail-page extras; the dialog overwrites it only with a
	 * non-blank value, so a blank pick keeps the previous ids.
	 */
	private String storeIds = "0";
	private String extraFilter = "0";
	
	/**
	 * Index into saleDetail's chart list for the store whose chart, name and daily values are
	 * shown; clamped after each successful response.
	 */
	private int storeIndex = 0;
	
	private TextView saleTotalView;
	private TextView refundTotalView;
	
	private TextView wareNumbersView;
	private TextView customerNumbersView;
	private TextView perCustomerSaleView;
	
	private TextView enabledOrdersView;
	private TextView refundOrdersView;
	
	private TextView wareTotalNumbersView;
	private TextView refundWareNumbersView;
	
	private TextView storeNameView;
	
	private TextView todayValueView;
	private TextView yesterdayValueView;
	
	private LineChartView chartView;
	
	/**
	 * Replaced by each successful response.
	 */
	private SaleDetailModel saleDetail = new SaleDetailModel();
	
	private RelativeLayout leftStoreLayout;
	private RelativeLayout rightStoreLayout;
	
	private LinearLayout wareLayout;
	
	private LinearLayout baseLayout;
	
	private LinearLayout enabledOrderLayout;
	private LinearLayout refundOrderLayout;
	private LinearLayout saleNumberLayout;
	private LinearLayout refundNumberLayout;
	
	
	private TipViewManager tipHelper;
	
	/**
	 * Linear scan of stores for the first whose special_id equals objStr; returns that shop name,
	 * or the all-stores label when nothing matches.
	 */
	private String getShopNameById(String objStr){
		String str = "全部店铺";
		for (int i = 0; i < stores.size(); i++) {
			if(stores.get(i).getSpecial_id().equals(objStr)){
				str = stores.get(i).getShop_name();
				break;
			}
		}
		return str;
	}
	//获取传过来的时间类型
	private void readDataTypeExtra(){
		// Without extras the default dataType "0" stays.
		if(getIntent()==null || getIntent().getExtras() == null) return;
		
		// -10 serves as a marker for "key absent", so any other int, including 0, overwrites
		// dataType.
		int type = getIntent().getExtras().getInt("datatype",-10);
		if(type!=-10){
			dataType = String.valueOf(getIntent().getExtras().getInt("datatype"));
		}
	}
	//显示今日和昨日数值
	private void showDailyValues(int index){
		// Index 0 of the entry's list is shown as today and index 1 as yesterday, so the list must
		// hold at least two values; values are in hundredths and are divided by 100.
		List<String> list = ((LineStoreModel) saleDetail.getChart_list().get(index)).getList();
		double value = Double.valueOf(list.get(0)) / 100;
		// Values of 100000 or more are shown in units of ten thousand with the 万 suffix; e.g. raw
		// 12345678 gives 123456.78, which is shown as formatFloatNumber(12.345678) plus 万.
		if(value >= 100000){
			todayValueView.setText(NumberTextFormatter.formatFloatNumber(value/10000)+"万");
		}else{
			todayValueView.setText(NumberTextFormatter.formatFloatNumber(value));
		}
		
		double yesterdayValue =  Double.valueOf(list.get(1)) / 100;
		if(yesterdayValue >= 100000){
			yesterdayValueView.setText(NumberTextFormatter.formatFloatNumber(yesterdayValue/10000)+"万");
		}else{
			yesterdayValueView.setText(NumberTextFormatter.formatFloatNumber(yesterdayValue));
		}
	}
	private void startPageWithAnimation(Intent intent){
		startActivity(intent);
		overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
	}
	public void onClick(View v) {
		//统一跳转入口
		Intent intent = new Intent();
		switch(v.getId()){
		case R.id.sale_ware_enabled_order_layout://有效订单页
			intent.setClass(this,EnabledOrdersActivity.class);
			// Each detail page gets the current filters from buildExtras, so it reflects the same
			// range and stores as this screen.
			intent.putExtras(buildExtras());	
			startPageWithAnimation(intent);
			break;
		case R.id.sale_ware_refund_order_layout://退款订单页
			intent.setClass(this,RefundOrdersActivity.class);
			intent.putExtras(buildExtras());	
			startPageWithAnimation(intent);
			break;
		case R.id.sale_ware_sale_nummber_layout://在销商品页
			intent.setClass(this,WareSaleDetailActivity.class);
			intent.putExtras(buildExtras());	
			startPageWithAnimation(intent);
			break;
		case R.id.sale_ware_refund_nummber_layout://退款商品页
			intent.setClass(this,RefundWareListActivity.class);
			intent.putExtras(buildExtras());	
			startPageWithAnimation(intent);
			break;
		case R.id.switch_left_store://切换店铺向左 
			switchStore(false);
			break;
		case R.id.switch_right_store://切换店铺向右
			switchStore(true);
			break;
		}
	}
	/**
	 * Moves one step within the chart list and stops at either end instead of wrapping, then
	 * redraws name, chart, arrows and daily values for the new index.
	 */
	private void switchStore(boolean isRight){
		if(isRight){
			if(storeIndex < (saleDetail.getChart_list().size() - 1) )	storeIndex += 1;
		}else{
			if(storeIndex > 0) storeIndex -= 1;
		}
		updateStoreName();
		drawChart();
		updateSwitchArrows();
		showDailyValues(storeIndex);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.activity_sales);
		setupToolBar();
		// Must run before findViews and requestSaleData, which both use dataType for the time
		// label and the request.
		readDataTypeExtra();
		findViews();
		setStatusBarImageRes(R.mipmap.status_bg_2);
		initTipHelper();
		requestSaleData();
		//获取全局的店铺列表
		stores = DataManager.getInstance(this).getStoreManager().getStoreArrayList();
		for(int i=0;i<stores.size();i++){
			stores.get(i).setState(true);
		}
		
	}
	//设置顶部条
	private void setupToolBar(){
		initCommonToolBar();
		toolBar = getCommonToolBar();
		toolBar.getNaviView().setBackgroundColor(getResources().getColor(R.color.seed_zhi_alpha));
		toolBar.replaceRightImageView(R.mipmap.pick_condition);
		toolBar.showRightImageView();
		toolBar.showLeftImageView();
		toolBar.setTitle("销售额");
		toolBar.setmListener(this);
	}
	//请求服务
	private void requestSaleData(){
		VolleyHttpManager volleyHttpManager = getVolleyHttpManager();
		volleyHttpManager.setVolleyHttpListener(this);
		User user = DataManager.getInstance(this).getUser();
		if (user != null) {
			volleyHttpManager.getHomeSalePageData(user.getVisit_id(),user.getNick(), dataType, fromTime, endTime,saleType,storeIds,extraFilter);
		}
	}
	//绑定页面控件
	private void findViews(){
		
		timeView = (TextView) findViewById(R.id.sale_time);
		
		saleTotalView = (TextView) findViewById(R.id.sale_sale_totla_value);
		refundTotalView = (TextView) findViewById(R.id.sale_refund_totla_value);
		wareLayout = (LinearLayout) findViewById(R.id.sale_ware_layout);
		wareNumbersView = (TextView) findViewById(R.id.sale_ware_numbers);
		
		enabledOrderLayout = (LinearLayout) findViewById(R.id.sale_ware_enabled_order_layout);
		enabledOrdersView = (TextView) findViewById(R.id.sale_enable_orders);
		
		refundOrderLayout = (LinearLayout) findViewById(R.id.sale_ware_refund_order_layout);
		refundOrdersView = (TextView) findViewById(R.id.sale_refund_orders);
		
		saleNumberLayout = (LinearLayout) findViewById(R.id.sale_ware_sale_nummber_layout);
		wareTotalNumbersView = (TextView) findViewById(R.id.sale_ware_total_numbers);
		
		refundNumberLayout = (LinearLayout) findViewById(R.id.sale_ware_refund_nummber_layout);
		refundWareNumbersView = (TextView) findViewById(R.id.sale_refund_ware_numbers);
		
		customerNumbersView = (TextView) findViewById(R.id.sale_cutomer_numbers);
		perCustomerSaleView = (TextView) findViewById(R.id.wale_per_customer_sale);
		
		storeNameView = (TextView) findViewById(R.id.sale_store_name);
		
		todayValueView = (TextView) findViewById(R.id.sale_today_value);
		yesterdayValueView = (TextView) findViewById(R.id.sale_ysetoday_value);
		
		chartView = (LineChartView) findViewById(R.id.sale_chart);
		
		leftStoreLayout = (RelativeLayout) findViewById(R.id.switch_left_store);
		rightStoreLayout = (RelativeLayout) findViewById(R.id.switch_right_store);
		
		// Totals show a formatted zero until the first response fills them.
		saleTotalView.setText(NumberTextFormatter.formatAndSpannable(0.00,13));
		refundTotalView.setText(NumberTextFormatter.formatAndSpannable(0.00,13));
		
		baseLayout = (LinearLayout) findViewById(R.id.sale_base_layout);
		
		wareLayout.setOnClickListener(this);
		
		leftStoreLayout.setOnClickListener(this);
		rightStoreLayout.setOnClickListener(this);
		
		enabledOrderLayout.setOnClickListener(this);
		
		refundOrderLayout.setOnClickListener(this);
		
		saleNumberLayout.setOnClickListener(this);
		
		refundNumberLayout.setOnClickListener(this);
		
		// Label is built from the dataType and dates already read, so it reflects the intent extra
		// on first display.
		timeView.setText(QuickEntryUtils.getTimeTextByTag(dataType, fromTime, endTime));
	}
	/**
	 * dataType is put as a String here even though readDataTypeExtra reads "datatype" as an int.
	 */
	private Bundle buildExtras(){
		Bundle args = new Bundle();
		args.putString("datatype", dataType);
		args.putString("storeids", storeIds);
		args.putString("fromtime", fromTime);
		args.putString("endtime", endTime);
		return args;
	}
	/**
	 * INVISIBLE keeps the arrows' layout space; with an empty chart list both arrows hide, since
	 * index 0 is at least size minus one, which is -1.
	 */
	private void updateSwitchArrows(){
		if(storeIndex <= 0){
			leftStoreLayout.setVisibility(View.INVISIBLE);
		}else {
			leftStoreLayout.setVisibility(View.VISIBLE);
		}
		if(storeIndex >= (saleDetail.getChart_list().size() - 1) ){
			rightStoreLayout.setVisibility(View.INVISIBLE);
		}else{
			rightStoreLayout.setVisibility(View.VISIBLE);
		}
	}
	private void updateStoreName(){
		// The "all" entry gets the all-stores label directly; other ids go through
		// getShopNameById, which falls back to the same label.
		if(((LineStoreModel) saleDetail.getChart_list().get(storeIndex)).getSpecial_id().equals("all")){
			storeNameView.setText("全部店铺");
		}else{
			storeNameView.setText(getShopNameById(((LineStoreModel) saleDetail.getChart_list().get(storeIndex)).getSpecial_id()));
		}
	}
	private void initTipHelper(){
		if(tipHelper == null) tipHelper = new TipViewManager(this);
	}
	//绘制表格
	private void drawChart(){
		
		chartView.setVisibility(View.VISIBLE);
		updateStoreName();
		ViewGroup.LayoutParams params = chartView.getLayoutParams();
		params.height = 600;
		chartView.setLayoutParams(params);

		LineStoreModel model = (LineStoreModel) saleDetail.getChart_list().get(storeIndex);

		List<PointValue> values = new ArrayList<PointValue>();
		List<AxisValue> axisValues = new ArrayList<AxisValue>();
		
		Float maxValue = 0.0f;
		Float minValue = 0.0f;
		
		// Point i takes the value at size-1-i, so list index 0 is plotted at the right end; each
		// axis label is the current time minus DateUtils.getMills(6 - i), formatted as MM.dd.
		for (int i = 0; i < model.getList().size(); i++) {
			values.add(new PointValue(i, Float.valueOf((String) model.getList().get(model.getList().size() - i - 1)) / 100));
			Date date = new Date(System.currentTimeMillis() - DateUtils.getMills(6 - i));
			String time = (new SimpleDateFormat("MM.dd")).format(date);    
			axisValues.add(new AxisValue(i).setLabel(time));
			
			// Max and min are tracked on raw values, not divided by 100, and both start at 0, so
			// maxValue is never below 0 and minValue never above 0.
			if(Float.valueOf((String) model.getList().get(i)) > maxValue){
				maxValue = Float.valueOf((String) model.getList().get(i));
			}
			if(Float.valueOf((String) model.getList().get(i)) < minValue){
				minValue = Float.valueOf((String) model.getList().get(i));
			}
		}

		Line line = new Line(values).setColor(Color.BLUE).setCubic(true);
		line.setShape(ValueShape.CIRCLE);
		line.setCubic(true);
		line.setFilled(false);
		line.setHasLabels(true);
		line.setHasLabelsOnlyForSelected(true);
		line.setHasLines(true);
		line.setHasPoints(true);

		List<Line> lines = new ArrayList<Line>();
		lines.add(line);

		LineChartData data = new LineChartData();
		data.setLines(lines);
		Axis axisX = new Axis().setHasLines(true);
		axisX.setHasTiltedLabels(true);
		axisX.setMaxLabelChars(5);
		axisX.setValues(axisValues);
		data.setAxisXBottom(axisX);

		Axis axisY = new Axis().setHasLines(true);
		data.setAxisYLeft(axisY);

		//显示表格
		chartView.setViewportCalculationEnabled(false);
		
		Viewport v = null;
		// A raw max below 100 means every value is under 1.00 after scaling; the top is then fixed
		// at 110 and the bottom sits 30% of the larger magnitude below the min, e.g. max 50 and
		// min 0 give bottom 0 - 0.15 = -0.15.
		if(maxValue < 100){
			float max = 0;
			if(Math.abs(maxValue) > Math.abs(minValue)){
				max = (minValue/100) - Math.abs((maxValue/100)*0.3f);
			}else{
				max = (minValue/100) - Math.abs((minValue/100)*0.3f);
			}
			
			v = new Viewport(0,110, 6,max);
			int len = 0;
			//根据数值位数设置Y轴标签宽度
			if(100 > Math.abs(max)){
				len = 3;
			}else{
				len = String.valueOf((int)max).length()+1;
			}
			axisY.setMaxLabelChars(len);
		}else{
			float max = 0;
			float min = 0;
			// The top and bottom are each padded by 30% of the larger magnitude; e.g. raw max
			// 50000 and min 0 give 500 + 150 = 650 on top and 0 - 150 = -150 below.
			if(Math.abs(maxValue) > Math.abs(minValue)){
				max = (maxValue/100)+Math.abs((maxValue/100)*0.3f);
			}else{
				max = (maxValue/100)+Math.abs((minValue/100)*0.3f);
			}
			
			if(Math.abs(maxValue) > Math.abs(minValue)){
				min = (minValue/100) - Math.abs((maxValue/100)*0.3f);
			}else{
				min = (minValue/100) - Math.abs((minValue/100)*0.3f);
			}
			v = new Viewport(0,max, 6,min > 0 ? -min : min);
			int len = 0;
			//根据数值位数设置Y轴标签宽度
			if(Math.abs(max) >= Math.abs(min)){
				len = String.valueOf((int)max).length()+1;
			}else{
				len = String.valueOf((int)min).length()+1;
			}
			axisY.setMaxLabelChars(len);
		}
		// Maximum and current viewports are the same, so the user cannot zoom out past these
		// bounds, and zoom is horizontal only.
		chartView.setMaximumViewport(v);
		chartView.setCurrentViewport(v);
		
		chartView.setZoomType(ZoomType.HORIZONTAL);
		chartView.setLineChartData(data);
	}
	//更新各种数据
	private void updateSummaryViews(){
		// Sale and refund totals arrive in hundredths and are divided by 100.0 before formatting.
		saleTotalView.setText(NumberTextFormatter.formatAndSpannable(saleDetail.getXiaoshou() / 100.0,13));
		refundTotalView.setText(NumberTextFormatter.formatAndSpannable(saleDetail.getTuikuan() / 100.0,13));
		
		int wareNubers = saleDetail.getItem_kind_num();
		// Each count uses the same 100000 threshold, so counts from 100000 upward are shown in ten
		// thousands with 万.
		if(wareNubers >= 100000){
			wareNumbersView.setText(NumberTextFormatter.formatFloatNumber((double)wareNubers/10000)+"万");
		}else{
			wareNumbersView.setText(String.valueOf(wareNubers));
		}
		
		int customers = saleDetail.getKehu();
		if(customers >= 100000){
			customerNumbersView.setText(NumberTextFormatter.formatFloatNumber((double)customers/10000)+"万");
		}else{
			customerNumbersView.setText(String.valueOf(customers));
		}
		
		double perPrice = saleDetail.getKedanjia() / 100.0;
		if(perPrice >= 100000){
			perCustomerSaleView.setText(NumberTextFormatter.formatFloatNumber(perPrice/10000)+"万");
		}else{
			perCustomerSaleView.setText(NumberTextFormatter.formatFloatNumber(perPrice));
		}
		
		int wareRefundNubers = saleDetail.getRefund_num();
		if(wareRefundNubers >= 100000){
			refundWareNumbersView.setText(NumberTextFormatter.formatFloatNumber((double)wareRefundNubers/10000)+"万");
		}else{
			refundWareNumbersView.setText(String.valueOf(wareRefundNubers));
		}
		
		int orderNubers = saleDetail.getOrder_num();
		if(orderNubers >= 100000){
			enabledOrdersView.setText(NumberTextFormatter.formatFloatNumber((double)orderNubers/10000)+"万");
		}else{
			enabledOrdersView.setText(String.valueOf(orderNubers));
		}
		
		int orderRefundNubers = saleDetail.getRefund_order();
		if(orderRefundNubers >= 100000){
			refundOrdersView.setText(NumberTextFormatter.formatFloatNumber((double)orderRefundNubers/10000)+"万");
		}else{
			refundOrdersView.setText(String.valueOf(orderRefundNubers));
		}
		
		int sumNubers = saleDetail.getSale_item_sum();
		if(sumNubers >= 100000){
			wareTotalNumbersView.setText(NumberTextFormatter.formatFloatNumber((double)sumNubers/10000)+"万");
		}else{
			wareTotalNumbersView.setText(String.valueOf(sumNubers));
		}
		// Skips daily values when the chart list is empty, where storeIndex 0 is not below size 0.
		if(storeIndex < saleDetail.getChart_list().size()) showDailyValues(storeIndex);
	}
	
	
	public void onHttpResponse(int what, Object obj) {
		// Only request code 100 is handled; other codes are ignored.
		if (what == 100) {
			AppLog.e("SalesActivity", obj.toString());
			JSONObject json = null;
			try {
				json = new JSONObject(obj.toString());
				// getJSONObject throws when "data" is missing, so that case ends in the
				// JSONException branch, not in the else branch.
				if (json.getInt("state") == 200 && json.getJSONObject("data")!=null) {
					
					saleDetail = JsonModelParser.parseJsonHomeSaleData(json.getJSONObject("data"));
					//对list进行排序
					Collections.sort(saleDetail.getChart_list(), new LineStoreComparator());
					// Keeps the previous selection if it still fits, e.g. size 3 and index 5 give
					// 2; an empty list gives max(0, -1) = 0.
					storeIndex = Math.max(0, Math.min(storeIndex, saleDetail.getChart_list().size() - 1));
					
					updateSummaryViews();
					// drawChart indexes the list, so it runs only when there is at least one
					// entry.
					if(!saleDetail.getChart_list().isEmpty()) drawChart();
					updateSwitchArrows();

					// A successful reply removes any network or no-data tip left by an earlier
					// failure.
					if(tipHelper != null){
						tipHelper.removeNetworkTipView(chartView);
						tipHelper.removeNoDataTipView(chartView);
					}
				} else {
					// Shows the server's message for a non-200 state, and adds the no-data view
					// with a retry only when no chart data is already on screen.
					showCommonTipByRequestState(json.getInt("state"),json.getString("message"));
					if(saleDetail.getChart_list().size()<=0){
						tipHelper.showNoDataView(this, R.mipmap.no_data_for_no_ware, chartView, new TipViewManager.RetryListener() {
							
							public void removeNetworkListener(View view) {
								// Retry re-sends the request with the current filters.
								requestSaleData();
							}
						});
					}
				}
			} catch (JSONException e) {
				Toast.makeText(SalesActivity.this, getString(R.string.http_error_text), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	}
	
	

	public void onHttpResponseFail(int what, HttpError errObj) {
		// Any transport failure shows the network tip over the chart, and its retry re-sends the
		// request with the current filters.
		tipHelper.showNetworkBadView(this, chartView, new TipViewManager.RetryListener() {
			
			public void removeNetworkListener(View view) {
				requestSaleData();
			}
		});
	}

	public boolean onLeftImageListener() {
		// The transition is set before finish so closing slides the other way from the way detail
		// pages open.
		overridePendingTransition(R.anim.tarnslate_int_from_left,R.anim.push_out);
		finish();
		return false;
	}
	public boolean onLeftTextListener() {
		return false;
	}
	public boolean onRightTextListener() {
		return false;
	}
	public boolean onRightImageListener() {
		// The dialog takes an int range code, so "defined" becomes -2 and every other value is
		// parsed as an integer.
		int dt = 0;
		if(dataType.equals("defined")){
			dt = -2;
		}else{
			dt = Integer.valueOf(dataType);
		}
		PickConditionDialog dialog = new PickConditionDialog(SalesActivity.this, stores, customerNumbersView, startDate, endDate, dt);
		dialog.setListener(new PickConditionDialog.ConditionPickCallBack() {
			
			public void confirmListener(ArrayList<Store> stores1, String storeIds1,
					int dataType1, Date startDate1, Date endDate1) {
				stores = stores1;
				if(StringUtils.isNotBlank(storeIds1)){
					storeIds = storeIds1;
				}
				
				// A preset range clears the custom dates so the request sends empty times; -2
				// stores the picked dates and formats them into fromTime and endTime.
				if(dataType1 != -2){
					dataType = String.valueOf(dataType1);
					startDate = null;
					endDate = null;
					fromTime = "";
					endTime = "";
					
				}else{
					dataType = "defined";
					startDate = startDate1;
					endDate = endDate1;
					fromTime = DateUtils.dateFormatYYYYmmdd(startDate);
					endTime = DateUtils.dateFormatYYYYmmdd(endDate);
					
				}
				timeView.setText(QuickEntryUtils.getTimeTextByTag(dataType, fromTime, endTime));
				// storeIndex is not reset here; the next successful response clamps it to the new
				// chart list.
				requestSaleData();
				
			}
		});
		dialog.show();
		return false;
	}
	@Override
	public void onBackPressed() {
		// Back goes through the same path as the toolbar's left image, so both close with the same
		// animation.
		onLeftImageListener();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
}
