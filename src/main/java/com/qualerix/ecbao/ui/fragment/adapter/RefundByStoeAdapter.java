/*
 * Binds a list of RefundModel entries to rows that show a shop name, an amount, a percentage and a
 * colored tag. getView inflates item_refund_by_store only when no recycled row is passed in, keeps
 * the looked-up child views in a holder stored as the row's tag, then setInformation fills them
 * from the model at that position. The constructor keeps the caller's list reference, so changes
 * to that list appear after notifyDataSetChanged.
 */
package com.qualerix.ecbao.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.RefundModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.NumberTextFormatter;
import unnamed.StringUtils;

public class RefundByStoeAdapter extends BaseAdapter {

	private List<RefundModel> mDataLists = new ArrayList<RefundModel>();
	private Context mContext;

	public RefundByStoeAdapter(Context context, List<RefundModel> lists) {
		// Replaces the field's initial empty list; a null lists argument makes getCount throw
		// NullPointerException.
		this.mDataLists = lists;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return this.mDataLists.size();
	}

	@Override
	public Object getItem(int arg0) {
		return this.mDataLists.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return arg0;
	}

	@Override
	public View getView(int arg0, View view, ViewGroup arg2) {

		RefundStoreViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_refund_by_store, null);
			viewHolder = new RefundStoreViewHolder(view);
			view.setTag(viewHolder);
		} else {
			// A recycled row always carries the holder set when it was inflated, so the cast holds
			// for rows built here.
			viewHolder = (RefundStoreViewHolder) view.getTag();
		}

		setInformation(viewHolder, mDataLists.get(arg0));
		return view;
	}

	class RefundStoreViewHolder {

		private View tagView;
		private TextView shopNameView;
		private TextView moneyView;
		private TextView rateView;

		public RefundStoreViewHolder(View view) {

			tagView = view.findViewById(R.id.item_refund_store_tag);
			shopNameView = (TextView) view
					.findViewById(R.id.item_refund_store_shop_name);
			moneyView = (TextView) view.findViewById(R.id.item_refund_store_money);
			rateView = (TextView) view.findViewById(R.id.item_refund_store_roate);
		}
	}

	private void setInformation(RefundStoreViewHolder viewHolder,
			RefundModel model) {

		// The name is shown only when it is non-blank; otherwise the field is cleared.
		if (StringUtils.isNotBlank(model.getShop_name())) {
			viewHolder.shopNameView.setText(model.getShop_name());
		} else {
			viewHolder.shopNameView.setText("");
		}

		//后台获取的钱是以分为单位。
		if (StringUtils.isNotBlank(model.getNum())) {
			// Integer.valueOf throws NumberFormatException for text that is not a whole number or
			// is beyond int range; "12345" reaches the formatter as 12345.
			viewHolder.moneyView.setText(NumberTextFormatter
					.formatBigNumberDividedBy100(Integer.valueOf(model.getNum())));
		} else {
			viewHolder.moneyView.setText("");
		}

		// The rate is scaled by 100 before formatting, so a value of 0.25 is formatted from 25.0
		// and then gets "%" appended.
		viewHolder.rateView.setText(NumberTextFormatter
				.formatFloatNumber((double) (model.getRoate() * 100)) + "%");

		// setBackgroundColor takes a packed ARGB color value, not a color resource id.
		viewHolder.tagView.setBackgroundColor(model.getColor());
	}
}
