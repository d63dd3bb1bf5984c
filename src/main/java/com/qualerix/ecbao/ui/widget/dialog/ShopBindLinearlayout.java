/*
 * Shows a full-screen, half-dimmed overlay with a single shop-binding card, built during
 * construction. The card's button calls the DialogForShopBind registered through setListening, or
 * only logs when none is set. Touches on the overlay are consumed, so views below stay inert until
 * setHiden is called.
 */
package com.qualerix.ecbao.ui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.qualerix.ecbao.R;

import unnamed.DensityUtils;

public class ShopBindLinearlayout  extends RelativeLayout{

	Context context;
	DialogForShopBind mdialogForShopBind;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	public ShopBindLinearlayout(Context context) {
		super(context);
		initView(context);
	}

	public ShopBindLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ShopBindLinearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	void initView(Context context){
		this.context = context;
		this.setGravity(Gravity.CENTER);
		this.setBackgroundColor(Color.parseColor("#7f000000"));
		// Every constructor builds the card here, so calling show() again would stack a second
		// card on top.
		show();
	}

	private Button go_to_shopBind ;
	void show(){
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 322), DensityUtils.dip2px(context, 450));
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.bindshop_dialog, null);
		view.setLayoutParams(params);
		go_to_shopBind = (Button) view.findViewById(R.id.right_noe_buy);
		go_to_shopBind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap before setListening has been called only writes a log line.
				if (null != mdialogForShopBind) {
					mdialogForShopBind.goToShopBind();
				}else{
					Log.i("ShopBindLinearlayout","probationlineatlayout 立即订购没设置监听");
				}

			}
		});
		
		this.addView(view);
	}

	public interface DialogForShopBind {
		public void goToShopBind();
	};
	//对外接口
	public void setListening(DialogForShopBind listing){
		mdialogForShopBind = listing;
	}

	/**
	 * Hides the overlay but leaves the card attached, so setting it visible again shows the same
	 * card.
	 */
	public void setHiden (){
		this.setVisibility(View.GONE);
	}
}
