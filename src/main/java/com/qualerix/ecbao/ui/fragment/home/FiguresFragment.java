/*
 * Shows a reports menu of seven rows, each opening FiguresActivity with an int under
 * "figures_enter" that identifies the tapped row. The row codes are 1 to 6 in declaration order
 * and 8 for the margin row. initView makes this fragment the click listener of every row, and
 * onCreateView sets the toolbar title to "报表" with the left image hidden. The class is marked
 * @Deprecated.
 */
package com.qualerix.ecbao.ui.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.OldMainActivity;
import com.qualerix.ecbao.ui.activity.figures.FiguresActivity;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

@Deprecated
public class FiguresFragment extends BaseFragment implements View.OnClickListener,
		CommonToolbarListener {
	public static FiguresFragment figuresFragment=null;
	private CommonToolBar commonToolBar;

	private RelativeLayout mDaySaleLayout;
	private RelativeLayout mMonthSaleLayout;
	private RelativeLayout mWareSaleLayout;
	private RelativeLayout mDaySendLayout;
	private RelativeLayout mMonthSendLayout;
	private RelativeLayout mWaitSendLayout;
	private RelativeLayout mMarginLayout;
	private OldMainActivity mActivity;

	private String title="报表";

	public static FiguresFragment newInstance() {
		FiguresFragment fragment = new FiguresFragment();
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host is cast here, so this fragment can only be attached to an OldMainActivity; any
		// other host throws ClassCastException.
		this.mActivity = (OldMainActivity) activity;
	}

	@Override
	public boolean onLeftTextListener() {
		return false;
	}

	@Override
	public boolean onRightTextListener() {
		return false;
	}

	@Override
	public boolean onLeftImageListener() {
		return false;
	}

	@Override
	public boolean onRightImageListener() {
		return false;
	}

	@Override
	public void onClick(View v) {
         // The intent and bundle are built once per click; each case stores its code, starts the
         // activity and replaces the default transition with a slide in from the right. A view id
         // with no case starts nothing.
         Intent mIntent=new Intent();
         mIntent.setClass(getActivity(), FiguresActivity.class);
         Bundle mBundle=new Bundle();
         switch(v.getId()){
         case R.id.figures_day_sale_layout:
             mBundle.putInt("figures_enter", 1);
             mIntent.putExtras(mBundle);
		     startActivity(mIntent);
		     getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
        	 break;
         case R.id.figures_month_sale_layout:
             mBundle.putInt("figures_enter", 2);
             mIntent.putExtras(mBundle);
		     startActivity(mIntent);
		     getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
        	 break;
         case R.id.figures_ware_sale_layout:
             mBundle.putInt("figures_enter", 3);
             mIntent.putExtras(mBundle);
		     startActivity(mIntent);
		     getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
        	 break;
         case R.id.figures_day_send_layout:
             mBundle.putInt("figures_enter", 4);
             mIntent.putExtras(mBundle);
		     startActivity(mIntent);
		     getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
        	 break;
         case R.id.figures_month_send_layout:
             mBundle.putInt("figures_enter", 5);
             mIntent.putExtras(mBundle);
		     startActivity(mIntent);
		     getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
        	  break;
         case R.id.figures_wait_send_layout:
             mBundle.putInt("figures_enter", 6);
             mIntent.putExtras(mBundle);
		     startActivity(mIntent);
		     getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
        	 break;
         case R.id.figures_margin_layout:
             // The margin row sends 8; no row here sends 7.
             mBundle.putInt("figures_enter", 8);
             mIntent.putExtras(mBundle);
		     startActivity(mIntent);
		     getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
        	 break;
        	 default:
        		 break;
         }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root the attach flag has no effect, and the inflated layout's own root view
		// is returned.
		View view = inflater.inflate(R.layout.activity_figures_home, null,
				true);
		 initView(view);
		 initCommonToolBar(view);
		 commonToolBar=getCommonToolBar();
		 commonToolBar.closeLeftImageView();
		 commonToolBar.setTitle(title);
		 // The four toolbar listener methods above each return false and take no other action.
		 commonToolBar.setmListener(this);
		return view;
	}

	private void initView(View view) {
        mDaySaleLayout=(RelativeLayout)view.findViewById(R.id.figures_day_sale_layout);
        mMonthSaleLayout=(RelativeLayout)view.findViewById(R.id.figures_month_sale_layout);
        mWareSaleLayout=(RelativeLayout)view.findViewById(R.id.figures_ware_sale_layout);
        mDaySendLayout=(RelativeLayout)view.findViewById(R.id.figures_day_send_layout);
        mMonthSendLayout=(RelativeLayout)view.findViewById(R.id.figures_month_send_layout);
        mWaitSendLayout=(RelativeLayout)view.findViewById(R.id.figures_wait_send_layout);
        mMarginLayout=(RelativeLayout)view.findViewById(R.id.figures_margin_layout);
        
        // Every row routes to the shared onClick, which tells rows apart by view id.
        mDaySaleLayout.setOnClickListener(this);
        mMonthSaleLayout.setOnClickListener(this);
        mWareSaleLayout.setOnClickListener(this);
        mDaySendLayout.setOnClickListener(this);
        mMonthSendLayout.setOnClickListener(this);
        mWaitSendLayout.setOnClickListener(this);
        mMarginLayout.setOnClickListener(this);
		
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	public void onPause() {
		super.onPause();
	}

}
