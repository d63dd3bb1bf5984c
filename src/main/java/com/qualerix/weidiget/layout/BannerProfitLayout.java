/*
 * Shows a SettingGroup as a vertical stack: a title TextView followed by a bordered container
 * holding one inflated row per SettingItem. initViews inflates the title and container without
 * attaching them. setData then attaches both and fills the container, so the group is given once,
 * either through the three-argument constructor or one later setData call. Tapping a row reports
 * that item's position in the group's list to the current OnBannerClickListener.
 */
package com.qualerix.weidiget.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;

import unnamed.AppInfo;

public class BannerProfitLayout extends LinearLayout {
        
	private Context context;
	private LayoutInflater inflater;
	
	private TextView profitTitleView;
	private BorderLinearLayout bannerContainer;
	private OnBannerClickListener listener;

	public BannerProfitLayout(Context context,SettingGroup data,OnBannerClickListener listener) {
		super(context);
		setOrientation(VERTICAL);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.listener = listener;
		initViews();
		setData(data);
	}
	
	public BannerProfitLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		this.context = context;
		inflater = LayoutInflater.from(context);
		initViews();
	}
	
	/**
	 * Both views are inflated against this layout only so their layout params suit it; attaching
	 * them is left to setData.
	 */
	private void initViews(){
		profitTitleView = (TextView) inflater.inflate(R.layout.profit_text, this, false);
		bannerContainer = (BorderLinearLayout) inflater.inflate(R.layout.banner_border, this, false);
		bannerContainer.setDividerDrawable(context.getResources().getDrawable(R.drawable.spacer_medium_profit));
	}
	
	public OnBannerClickListener getmListener() {
		return listener;
	}

	/**设置数据
	 */
	public void setData(final SettingGroup data) {
		// A null group or a null item list returns before anything is added, leaving the layout
		// empty.
		if(data == null || data.getItems() == null)return;
		
		// An empty or null title turns the title view into a 10dp spacer above the rows.
		if(TextUtils.isEmpty(data.getTitle()) ){
			profitTitleView.getLayoutParams().height = AppInfo.dip2px(getContext(), 10.0F);
		}
		profitTitleView.setText(data.getTitle());
		addView(profitTitleView);
		
		for (final SettingItem item : data.getItems()) {
			View itemView = inflater.inflate(R.layout.banner_profit, bannerContainer,false);
			ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_banner_item_head);
			TextView right = (TextView) itemView.findViewById(R.id.tv_banner_item_end);
			TextView title = (TextView) itemView.findViewById(R.id.tv_banner_item_title);
			// Only rows whose titles match these two strings exactly get a fixed right-text
			// colour; every other row keeps the colour from the row layout.
			if(item.getItemTitle().equals("总收入")){right.setTextColor(Color.parseColor("#ff5b45"));}
			if(item.getItemTitle().equals("总支出")){right.setTextColor(Color.parseColor("#17bf63"));}
			imageView.setImageResource(item.getLeftImage());
			title.setText(item.getItemTitle());
			right.setText(item.getRightText());
			// The detail line is made visible only for a non-empty detail; otherwise its
			// visibility stays as inflated.
			if(!TextUtils.isEmpty(item.getItemDetail())){
				TextView detail = (TextView) itemView.findViewById(R.id.tv_banner_item_detail);
				detail.setVisibility(View.VISIBLE);
				detail.setText(item.getItemDetail());
			}
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at tap time, so calling setonBannerListener after
					// setData still takes effect. indexOf returns the first equal entry, so an
					// item listed twice reports the earlier position for both rows.
					if(listener != null){listener.onBannerClick(data.getItems().indexOf(item));}
				}
			});
			bannerContainer.addView(itemView);
		}
		addView(bannerContainer);
	}

	/**
	 * 设置点击事件
	 */
	public void setonBannerListener(OnBannerClickListener listener){
		this.listener = listener;
    }
	
	public static interface OnBannerClickListener {
        
        void onBannerClick(int position);
        
    }
}
