/*
 * Feeds an expandable list, with monthly operating summaries as groups and per-day details as
 * children. Group rows show sales and profit totals, the month and its day range. Child rows show
 * the day, profit, sales, order count and cost. Money values arrive as strings of whole
 * hundredths. Rows are recycled through holders kept in each view's tag, and notifyDataSetChanged
 * also fires the group-expanded callback for every group.
 */
package com.qualerix.ecbao.ui.fragment.bill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.fragment.bill.model.OperateDetailModel;
import com.qualerix.ecbao.ui.fragment.bill.model.OperateParentModel;

import java.util.List;

import unnamed.DateUtils;
import unnamed.NumberTextFormatter;

public class OperateExpandAdapter extends BaseExpandableListAdapter {
	private Context mContext;

	private List<OperateParentModel> mData;

	public OperateExpandAdapter(Context context, List<OperateParentModel> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mData.get(groupPosition).getLists().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child gets id 0. hasStableIds returns false, so ids are not used to track rows
		// across data changes.
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		OperateChildViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_operate_children, null);
			holder = new OperateChildViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (OperateChildViewHolder) convertView.getTag();
		}
		OperateDetailModel detailModel = mData.get(groupPosition).getLists().get(childPosition);
		// The month is the text after the first '-' of the group's time. Month "03" with day "07"
		// shows "03/07".
		String month = mData.get(groupPosition).getTime().substring(mData.get(groupPosition).getTime().indexOf("-") + 1, mData.get(groupPosition).getTime().length());
		holder.dateText.setText(month + "/" + detailModel.getDay());
		// Each amount is parsed with Integer.valueOf, so it must be a whole number within int
		// range. The formatter then shows it divided by 100.
		holder.profitText.setText(NumberTextFormatter.formatBigNumberDividedBy100(Integer.valueOf(detailModel.getAll_profit())));
		holder.salesText.setText(NumberTextFormatter.formatBigNumberDividedBy100(Integer.valueOf(detailModel.getDo_order_input())));
		// The order count is shown as is, with no division by 100.
		holder.orderProfitText.setText(String.valueOf(detailModel.getOrder_num()));
		holder.costProfitText.setText(NumberTextFormatter.formatBigNumberDividedBy100(Integer.valueOf(detailModel.getAll_price())));
		// The background is set on every bind because child and group views may be recycled, and
		// each kind needs its own colour.
		convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mData.get(groupPosition).getLists().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		OperateGroupViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_operate_parent, null);
			holder = new OperateGroupViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (OperateGroupViewHolder) convertView.getTag();
		}
		// Group totals follow the same hundredths rule as child amounts; a non-numeric value
		// throws NumberFormatException.
		holder.saleText.setText(NumberTextFormatter.formatBigNumberDividedBy100(Integer.valueOf(mData.get(groupPosition).getSum_do_order_input())));
		holder.marginText.setText(NumberTextFormatter.formatBigNumberDividedBy100(Integer.valueOf(mData.get(groupPosition).getSum_all_profit())));
		holder.monthText.setText(mData.get(groupPosition).getTime());
		String year, month;
		// Splits the time at its first '-' as in the bill adapter; a time without '-' throws
		// StringIndexOutOfBoundsException.
		year = mData.get(groupPosition).getTime().substring(0, mData.get(groupPosition).getTime().indexOf("-"));
		month = mData.get(groupPosition).getTime().substring(mData.get(groupPosition).getTime().indexOf("-") + 1, mData.get(groupPosition).getTime().length());
		int days = DateUtils.getDaysOfMonth(Integer.valueOf(year), Integer.valueOf(month));
		// The month keeps any leading zero, so month "02" in a 29-day month reads "02-01/02-29".
		holder.dayText.setText(month + "-01/" + month + "-" + String.valueOf(days));
		convertView.setBackgroundColor(mContext.getResources().getColor(R.color.user_home_bg_f5f5f9));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	class OperateGroupViewHolder {
		private TextView monthText, dayText, saleText, marginText;

		public OperateGroupViewHolder(View convertView) {
			monthText = (TextView) convertView.findViewById(R.id.operate_water_month);
			dayText = (TextView) convertView.findViewById(R.id.operate_water_day);
			saleText = (TextView) convertView.findViewById(R.id.operate_water_sale);
			marginText = (TextView) convertView.findViewById(R.id.operate_water_margin);
		}
	}

	class OperateChildViewHolder {

		TextView dateText, profitText, salesText, orderProfitText, costProfitText;

		public OperateChildViewHolder(View convertView) {
			dateText = (TextView) convertView.findViewById(R.id.operate_stock_pay_date);
			profitText = (TextView) convertView.findViewById(R.id.operate_stock_profit);
			salesText = (TextView) convertView.findViewById(R.id.operate_stock_sales);
			orderProfitText = (TextView) convertView.findViewById(R.id.operate_order_profit);
			costProfitText = (TextView) convertView.findViewById(R.id.operate_cost_profit);
		}

	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report as not selectable, so the list does not treat them as selectable items.
		return false;
	}

	// report every group as expanded after the data changes
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Runs after super.notifyDataSetChanged, so getGroupCount reflects the new data and each
		// current group index gets one onGroupExpanded call.
		for (int i = 0; i < getGroupCount(); i++) {
			onGroupExpanded(i);
		}
	}

}
