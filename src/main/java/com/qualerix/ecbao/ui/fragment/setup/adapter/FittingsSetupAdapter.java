/*
 * Shows each FittingsModel in a read-only row with its title, price and distribution way. Recycled
 * row views are reused through a ViewHolder kept in the view tag. getView only binds, and
 * setInformation formats each field or blanks it.
 */
package com.qualerix.ecbao.ui.fragment.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.FittingsModel;
import com.qualerix.ecbao.ui.fragment.setup.FittingsSetupFragment;
import com.qualerix.ecbao.utils.StringUtil;
import unnamed.NumberTextFormatter;

import java.util.ArrayList;

public class FittingsSetupAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<FittingsModel> dataLists;

	public FittingsSetupAdapter(Context context, ArrayList<FittingsModel> dataLists) {
		this.mContext = context;
		this.dataLists = dataLists;
	}

	@Override
	public int getCount() {
		return dataLists.size();
	}

	@Override
	public Object getItem(int position) {
		return dataLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated only when there is no view to reuse. Otherwise the holder stored
		// in the tag is taken back, which avoids repeated findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fitings_setup, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		setInformation(position,viewHolder,dataLists.get(position));
		return convertView;
	}
	
	/**
	 * 初始化控件
	 * 
	 * @param viewHolder
	 */
	private void setInformation(int position, ViewHolder viewHolder, FittingsModel datas) {
		// Blank fields are cleared, so a recycled row does not keep the text it showed before.
		if(StringUtil.isNotBlank(datas.getTitle())){
			viewHolder.mFittingsNameTv.setText(datas.getTitle());
		} else {
			viewHolder.mFittingsNameTv.setText("");
		}
		if(StringUtil.isNotBlank(datas.getPrice())){
			// Price is stored scaled by 100, so "1250" becomes 12.5 before formatFloatNumber. A
			// non-numeric price makes Double.valueOf throw.
			viewHolder.mFittingsPriceTv.setText(NumberTextFormatter.formatFloatNumber(Double.valueOf(datas.getPrice())/100));
		} else {
			viewHolder.mFittingsPriceTv.setText("");
		}
		if(StringUtil.isNotBlank(datas.getGive_way())){
			// give_way must parse as an integer. FittingsSetupFragment.getDistributionWay turns
			// that integer into the label shown.
			viewHolder.mFittingsDistributionTv.setText(FittingsSetupFragment.getDistributionWay(Integer.valueOf(datas.getGive_way())));
		} else {
			viewHolder.mFittingsDistributionTv.setText("");
		}

	}

	/**
	 * 设置控件
	 * 
	 */
	private class ViewHolder {

		public TextView mFittingsNameTv;
		public TextView mFittingsPriceTv;
		public TextView mFittingsDistributionTv;
		

		/**
		 * The holder looks up the three text views once per inflated row.
		 */
		public ViewHolder(View convertView) {
			initView(convertView);
		}

		public void initView(View view) {
			mFittingsNameTv = (TextView) view.findViewById(R.id.fittings_item_name);
			mFittingsPriceTv = (TextView) view.findViewById(R.id.fitting_item_price);
			mFittingsDistributionTv = (TextView) view.findViewById(R.id.fitting_item_distribution);
		}
	}
}
