/*
 * Lists pending approval items from the caller's list and reuses rows through a holder kept as the
 * view's tag. Each bind loads the initiator's picture with Glide, then sets the creation time and
 * the step text; the title and completion-tip views are looked up but not filled here.
 */
package com.qualerix.dianshangbao.oawork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.dianshangbao.oawork.model.ApprovalListModel;
import com.qualerix.ecbao.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringUtil;

public class WaitDealWorkAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this with the caller's list and keeps that reference, so changes
	 * the caller makes show after notifyDataSetChanged.
	 */
	private List<ApprovalListModel> list = new ArrayList<>();
	private Context context;

	public WaitDealWorkAdapter(List<ApprovalListModel> list, Context context) {
		this.list = list;
		this.context = context;
	}

	private void bindItem(int position, WaitDealWorkViewHolder holder) {

		// Every item's user_info must be non-null; Glide cross-fades the loaded picture into the
		// icon.
		Glide.with(context).load(list.get(position).getUser_info().getPic()).crossFade().into(holder.icon);

		holder.timeText.setText(list.get(position).getCreate_time());

		// A blank step text clears the old text, so a recycled row never shows a previous
		// item's step.
		if (StringUtil.isNotBlank(list.get(position).getStep_text())) {
			holder.detailText.setText(list.get(position).getStep_text());
		} else {
			holder.detailText.setText("");
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WaitDealWorkViewHolder holder = null;
		// Only a new row is inflated and searched for its views; a reused row already carries its
		// holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wait_deal_work, null);
			holder = new WaitDealWorkViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (WaitDealWorkViewHolder) convertView.getTag();
		}
		bindItem(position, holder);
		return convertView;
	}

	class WaitDealWorkViewHolder {
		public ImageView icon;
		public TextView titleText;
		public TextView detailText;
		public TextView timeText;
		public ImageView completeTip;

		public WaitDealWorkViewHolder(View convertView) {
			icon = (ImageView) convertView.findViewById(R.id.item_wait_deal_work_icon);
			titleText = (TextView) convertView.findViewById(R.id.item_wait_deal_work_title);
			detailText = (TextView) convertView.findViewById(R.id.item_wait_deal_work_detail);
			timeText = (TextView) convertView.findViewById(R.id.item_wait_deal_work_time);
			completeTip = (ImageView) convertView.findViewById(R.id.item_wait_deal_work_complete_tip);
		}

	}
}
