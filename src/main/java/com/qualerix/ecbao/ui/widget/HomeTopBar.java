/*
 * A four-tile summary bar for the home screen, showing margin, sales, material cost and order
 * count, plus a label for the selected time range. The constructor inflates the layout and shows
 * zero placeholders. bindData fills the tiles from a HomeBarDetailModel and remembers the time
 * tag. A tap on a tile opens the matching detail activity and passes that tag along.
 */
package com.qualerix.ecbao.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.HomeBarDetailModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.home.MarginActivity;
import com.qualerix.ecbao.ui.activity.home.MaterialActivity;
import com.qualerix.ecbao.ui.activity.home.OrdersActivity;
import com.qualerix.ecbao.ui.activity.home.SalesActivity;

import unnamed.QuickEntryUtils;
import unnamed.NumberTextFormatter;

public class HomeTopBar extends LinearLayout implements View.OnClickListener{
	private Context mContext;
	private BaseActivity mActivity;
	private LinearLayout mMarginLayout,mSalesLayout,mMaterialLayout,mOrdersLayout;
	private TextView mMarginTv,mSalesTv,mMaterialTv,mOrdersTv,mTimeTv;
	private View mLayout;
	/**
	 * Holds the time tag from the last bindData call. It is 0 until bindData runs, and onClick
	 * forwards it as the "datatype" extra.
	 */
	private int timeTag=0;
	
	
	private HomeBarDetailModel homeDataModel;

	public HomeTopBar(Context context) {
		super(context);
		mContext=context;
		// The context must be a BaseActivity, or this cast throws ClassCastException; onClick
		// needs it to start activities and set their transitions.
		mActivity=(BaseActivity)mContext;
		initView();
	}
	
	private void initView(){
		// With attachToRoot true, inflate returns this bar itself, so the later lookups search the
		// bar's own children.
		mLayout=LayoutInflater.from(mContext).inflate(R.layout.view_home_data_bar, this, true);
		
		mMarginLayout=(LinearLayout)mLayout.findViewById(R.id.home_margin_layout);
		mMarginTv=(TextView)mMarginLayout.findViewById(R.id.home_margin_value_tv);
		
		mSalesLayout=(LinearLayout)mLayout.findViewById(R.id.home_sales_layout);
		mSalesTv=(TextView)mSalesLayout.findViewById(R.id.home_sales_value_tv);
		
		mMaterialLayout=(LinearLayout)mLayout.findViewById(R.id.home_material_layout);
		mMaterialTv=(TextView)mMaterialLayout.findViewById(R.id.home_material_value_tv);
		
		mOrdersLayout=(LinearLayout)mLayout.findViewById(R.id.home_orders_layout);
		mOrdersTv=(TextView)mOrdersLayout.findViewById(R.id.home_orders_value_tv);
		
		// Only the three money tiles get a zero placeholder; the orders tile keeps whatever text
		// the layout gives it until bindData runs.
		mMarginTv.setText(NumberTextFormatter.formatAndSpannable(0.0d, 12));
		mSalesTv.setText(NumberTextFormatter.formatAndSpannable(0.0d, 12));
		mMaterialTv.setText(NumberTextFormatter.formatAndSpannable(0.0d, 12));
		
		mTimeTv=(TextView)mLayout.findViewById(R.id.home_data_bar_time);
		
		mMarginLayout.setOnClickListener(this);
		mSalesLayout.setOnClickListener(this);
		mMaterialLayout.setOnClickListener(this);
		mOrdersLayout.setOnClickListener(this);
	}
	/**
	 * The time tag and its label are set before the null check, so a null model still updates the
	 * label and the tag sent on click, while the four values keep their last text.
	 */
	public void bindData(HomeBarDetailModel mHomeDetailModel,int timeTag){
		this.homeDataModel = mHomeDetailModel;
		this.timeTag = timeTag;
		mTimeTv.setText(QuickEntryUtils.getTimeTextByTag(String.valueOf(timeTag),null,null));
		
		if(homeDataModel!=null){
			// Each amount is divided by 100.0 before formatting, so a stored 12345 shows as
			// 123.45.
			mMarginTv.setText(NumberTextFormatter.formatAndSpannable(this.homeDataModel.getLirun()/100.0, 12));
			mSalesTv.setText(NumberTextFormatter.formatAndSpannable(this.homeDataModel.getXiaoshou()/100.0, 12));
			mMaterialTv.setText(NumberTextFormatter.formatAndSpannable(this.homeDataModel.getCost()/100.0, 12));
			int dingdan=this.homeDataModel.getDingdan();
			// Counts above 10000 are shown in units of ten thousand, so 25000 becomes 2.5; exactly
			// 10000 is shown as "10000".
			if(dingdan>10000){
				mOrdersTv.setText(NumberTextFormatter.formatFloatNumber(dingdan/10000.0));
			}else{
				mOrdersTv.setText(String.valueOf(this.homeDataModel.getDingdan()));
			}
		}
	}
	
	@Override
	public void onClick(View v){
		// Every tile opens its activity with the same "datatype" extra and the same slide
		// animation; taps on any other view id do nothing.
		Intent intent =new Intent();
		Bundle bundle= new Bundle();
		bundle.putInt("datatype", timeTag);
		intent.putExtras(bundle);
		switch(v.getId())
		{
		case R.id.home_margin_layout:
			intent.setClass(mActivity, MarginActivity.class);
			mActivity.startActivity(intent);
			mActivity.overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case R.id.home_material_layout:
			intent.setClass(mActivity, MaterialActivity.class);
			mActivity.startActivity(intent);
			mActivity.overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case R.id.home_orders_layout:
			intent.setClass(mActivity, OrdersActivity.class);
			mActivity.startActivity(intent);
			mActivity.overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case R.id.home_sales_layout:
			intent.setClass(mActivity, SalesActivity.class);
			mActivity.startActivity(intent);
			mActivity.overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		}
	}

}
