/*
 * Binds one month's bill entries into list rows, reusing each inflated row through a view holder
 * kept in the row's tag. getView formats the entry's date as a short weekday plus month/day, picks
 * an icon and an amount field from the bill type, and sets the name. Count, item and id come
 * straight from the list passed to the constructor, so that list must not be null.
 */
package com.qualerix.ecbao.ui.fragment.bill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.fragment.bill.model.BillChildrenModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import unnamed.DateUtils;
import unnamed.NumberTextFormatter;

public class BillChildrenAdapter extends BaseAdapter {

	private List<BillChildrenModel> childrenData;

	private LayoutInflater mInflater;

	private Context context;

	public BillChildrenAdapter(Context context, List<BillChildrenModel> childrenData) {
		this.context = context;
		this.childrenData = childrenData;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return childrenData.size();
	}

	@Override
	public Object getItem(int position) {
		return childrenData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChildrenItemViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_bill_children, null);
			holder = new ChildrenItemViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildrenItemViewHolder) convertView.getTag();
		}
		// The date string is parsed by DateUtils.stringFormatDate; on a ParseException the trace
		// is only printed, so a recycled row keeps the date text from its previous bind.
		SimpleDateFormat format = new SimpleDateFormat("EEE MM/dd");
		try {
			String time = format.format(DateUtils.stringFormatDate(childrenData.get(position).getDate()));
			holder.dateText.setText(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Type 1 shows the pay icon and getPrice; any other number shows the income icon and
		// getPrice_d, and a non-numeric type throws NumberFormatException. Amounts are in
		// hundredths, so a price of "1250" is formatted from 12.5.
		if (Integer.parseInt(childrenData.get(position).getBill_type()) == 1) {
			holder.payIcon.setImageResource(R.mipmap.bill_pay);
			holder.priceText.setText(NumberTextFormatter.formatFloatNumber((Double.valueOf(childrenData.get(position).getPrice())) / 100));
		} else {
			holder.payIcon.setImageResource(R.mipmap.bill_income);
			holder.priceText.setText(NumberTextFormatter.formatFloatNumber((Double.valueOf(childrenData.get(position).getPrice_d())) / 100));
		}
		holder.nameText.setText(childrenData.get(position).getName());
		return convertView;
	}

	private void setStates(ChildrenItemViewHolder holder, int status) {
		switch (status) {
			default:
				break;
		}
	}

	/**
	 * 子ViewHolder
	 */
	private class ChildrenItemViewHolder {
		TextView dateText;

		ImageView payIcon;

		TextView nameText;

		TextView priceText;

		/**
		 * Looks up the four views once per inflated row, so later binds of a recycled row skip
		 * findViewById.
		 */
		public ChildrenItemViewHolder(View convertView) {
			dateText = (TextView) convertView.findViewById(R.id.bill_stock_pay_date);
			payIcon = (ImageView) convertView.findViewById(R.id.bill_stock_img_pay);
			nameText = (TextView) convertView.findViewById(R.id.bill_stock_pay);
			priceText = (TextView) convertView.findViewById(R.id.bill_stock_data);
		}
	}


}
