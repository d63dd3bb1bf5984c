/*
 * The same four-tile home summary bar as HomeTopBar, but it requires a MainActivity as its
 * context. bindData formats margin, sales and cost from hundredths and shortens large order
 * counts. A tap opens the matching detail activity. Unlike HomeTopBar, the intent it sends carries
 * no time tag.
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
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.home.MarginActivity;
import com.qualerix.ecbao.ui.activity.home.MaterialActivity;
import com.qualerix.ecbao.ui.activity.home.OrdersActivity;
import com.qualerix.ecbao.ui.activity.home.SalesActivity;

import unnamed.QuickEntryUtils;
import unnamed.NumberTextFormatter;

public class NewHomeTopBar extends LinearLayout implements View.OnClickListener{
	private Context mContext;
	private MainActivity mActivity;
	private LinearLayout mMarginLayout,mSalesLayout,mMaterialLayout,mOrdersLayout;
	private TextView mMarginTv,mSalesTv,mMaterialTv,mOrdersTv,mTimeTv;
	private View mLayout;
	private int timeTag=0;
	
	
	private HomeBarDetailModel homeDataModel;

	public NewHomeTopBar(Context context) {
		super(context);
		mContext=context;
		// Throws ClassCastException unless the context is a MainActivity.
		mActivity=(MainActivity)mContext;
		initView();
	}
	
	private void initView(){
		// With attachToRoot true, mLayout is this bar itself, and each tile's value view is looked
		// up inside its own tile.
		mLayout=LayoutInflater.from(mContext).inflate(R.layout.view_home_data_bar, this, true);
		
		mMarginLayout=(LinearLayout)mLayout.findViewById(R.id.home_margin_layout);
		mMarginTv=(TextView)mMarginLayout.findViewById(R.id.home_margin_value_tv);
		
		mSalesLayout=(LinearLayout)mLayout.findViewById(R.id.home_sales_layout);
		mSalesTv=(TextView)mSalesLayout.findViewById(R.id.home_sales_value_tv);
		
		mMaterialLayout=(LinearLayout)mLayout.findViewById(R.id.home_material_layout);
		mMaterialTv=(TextView)mMaterialLayout.findViewById(R.id.home_material_value_tv);
		
		mOrdersLayout=(LinearLayout)mLayout.findViewById(R.id.home_orders_layout);
		mOrdersTv=(TextView)mOrdersLayout.findViewById(R.id.home_orders_value_tv);
		
		// The orders tile gets no zero placeholder here; it shows the layout's default text until
		// bindData runs.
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
	 * The label uses the timeTag parameter directly. If the model is null, only the label changes
	 * and the tiles keep their previous values.
	 */
	public void bindData(HomeBarDetailModel mHomeDetailModel,int timeTag){
		this.homeDataModel = mHomeDetailModel;
		this.timeTag = timeTag;
		mTimeTv.setText(QuickEntryUtils.getTimeTextByTag(String.valueOf(timeTag),null,null));
		
		if(homeDataModel!=null){
			// Amounts are divided by 100.0, so a stored 5050 shows as 50.5 before
			// NumberTextFormatter formats it.
			mMarginTv.setText(NumberTextFormatter.formatAndSpannable(this.homeDataModel.getLirun()/100.0, 12));
			mSalesTv.setText(NumberTextFormatter.formatAndSpannable(this.homeDataModel.getXiaoshou()/100.0, 12));
			mMaterialTv.setText(NumberTextFormatter.formatAndSpannable(this.homeDataModel.getCost()/100.0, 12));
			int dingdan=this.homeDataModel.getDingdan();
			// The threshold is strict, so 10000 prints as "10000", while 10001 is passed as 1.0001
			// to formatFloatNumber.
			if(dingdan>10000){
				mOrdersTv.setText(NumberTextFormatter.formatFloatNumber(dingdan/10000.0));
			}else{
				mOrdersTv.setText(String.valueOf(this.homeDataModel.getDingdan()));
			}
		}
	}
	
	@Override
	public void onClick(View v){
		Intent intent =new Intent();
		// The bundle is empty, so the opened activities get no "datatype" extra from this bar.
		intent.putExtras(new Bundle());
		switch(v.getId())
		{
		// Each matched tile starts its activity, then sets the enter and exit animation; ids not
		// listed fall through without action.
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
