/*
 * Lists approval requests: each row shows an avatar, title, time and a status label coloured by
 * getStatecolor. getView inflates or reuses a row and its holder, then bindView fills it from the
 * item at that position. Tapping a row reads the model back from the row's tag and opens the leave
 * approval screen for flow type "2" or the expenses approval screen for anything else, passing the
 * request id.
 */
package com.qualerix.dianshangbao.oawork.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.oawork.ExpensesApprovalActivity;
import com.qualerix.dianshangbao.oawork.LeaveApprovalActivity;
import com.qualerix.dianshangbao.oawork.model.ApprovalListModel;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.HeadImgWeight;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringUtil;

public class ApprovalListAdapter extends BaseAdapter {
	/**
	 * Filled by the add methods; none of them calls notifyDataSetChanged, so the caller must.
	 */
	private List<ApprovalListModel> approvalModels;
	private Context context;

	public ApprovalListAdapter(Context context) {
		this.context = context;
		this.approvalModels = new ArrayList<>();
	}

	public void addItem(ApprovalListModel approval) {
		this.approvalModels.add(approval);
	}

	public void addItemLast(List<ApprovalListModel> noticeModels) {
		if (noticeModels != null) {
			this.approvalModels.addAll(noticeModels);
		}
	}

	public void addItemNew(ApprovalListModel approval, int index) {
		this.approvalModels.add(index, approval);
	}

	public void clear() {
		this.approvalModels.clear();
	}

	@Override
	public int getCount() {
		return approvalModels.size();
	}

	@Override
	public Object getItem(int index) {
		return this.approvalModels.get(index);
	}

	@Override
	public long getItemId(int arg0) {
		// The id is the position itself, so an item's id shifts when items are inserted before it.
		return arg0;
	}

	public List<ApprovalListModel> getList() {
		return this.approvalModels;
	}

	//根据不同的状态显示不通的颜色
	public int getStatecolor(String state) {
		// Labels that match none of the cases keep this default, which is the same color used for
		// "待审批"; for example "已撤回" maps to color_99.
		int statecolor = R.color.color_fdb;
		// equals is called on state, so it must not be null; bindView passes only non-blank step
		// text or the fixed "已撤回" label.
		if (state.equals("待审批")) {
			statecolor = R.color.color_fdb;
		} else if (state.equals("未通过")) {
			statecolor = R.color.color_ec;
		} else if (state.equals("已通过")) {
			statecolor = R.color.color_00c;
		} else if (state.equals("审批中")) {
			statecolor = R.color.color_fd7;
		} else if (state.equals("已拒绝")) {
			statecolor = R.color.color_ec4545;
		}else if (state.equals("已撤回")) {
			statecolor = R.color.color_99;
		}
		return statecolor;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ApprovalViewHolder viewHolder;
		//first
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_approval_list, null);
			// The holder constructor does all the findViewById lookups once, and the tag keeps it
			// for reuse.
			viewHolder = new ApprovalViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ApprovalViewHolder) convertView.getTag();
		}
		/*get data and assign to views*/
		bindView(position, viewHolder);

		return convertView;
	}

	private void bindView(int positon, ApprovalViewHolder viewHolder) {

		//加载头像
		if (approvalModels.get(positon).getUser_info() != null) {
			// The default avatar is used only when both pic and name are empty; with either
			// present, setData gets both, plus the sizes 40 and 40.
			if (TextUtils.isEmpty(approvalModels.get(positon).getUser_info().getPic()) && TextUtils.isEmpty(approvalModels.get(positon).getUser_info().getName())) {
				viewHolder.faceView.setData(R.drawable.dsb_no_avatar);
			} else {
				viewHolder.faceView.setData(approvalModels.get(positon).getUser_info().getPic(),approvalModels.get(positon).getUser_info().getName(),40,40);
			}
		} else {
			// A missing user info also falls back to the default avatar.
			viewHolder.faceView.setData(R.drawable.dsb_no_avatar);
		}

		//时间
		viewHolder.timeView.setText(approvalModels.get(positon).getCreate_time());
		//标题
		if (approvalModels.get(positon).getTitle() != null) {
			viewHolder.titleView.setText(approvalModels.get(positon).getTitle());
		} else {
			// Clearing a null title keeps a reused row from showing the previous item's title.
			viewHolder.titleView.setText("");
		}
		// The withdrawn flag takes priority: is_withdraw 1 with step text "已通过" still shows "已撤回"
		// in color_99.
		if (approvalModels.get(positon).getIs_withdraw() == 1) {
			viewHolder.stateView.setText("已撤回");
			viewHolder.stateView.setTextColor(context.getResources().getColor(getStatecolor("已撤回")));
		} else if (StringUtil.isNotBlank(approvalModels.get(positon).getStep_text())) {
			viewHolder.stateView.setText(approvalModels.get(positon).getStep_text());
			viewHolder.stateView.setTextColor(context.getResources().getColor(getStatecolor(approvalModels.get(positon).getStep_text())));
		} else {
			// Blank step text clears the label but leaves the text color from the last bind.
			viewHolder.stateView.setText("");
		}
		// The model is stored on the row so the click handler reads the item from the tapped view
		// rather than from a captured position.
		viewHolder.itemLayout.setTag(approvalModels.get(positon));
		viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					ApprovalListModel model = (ApprovalListModel) v.getTag();
					Bundle data = new Bundle();
					//判断类型
					if (model.getFlow_type_id() != null && model.getFlow_type_id().equals("2")) {
						// Only flow_type_id "2" opens leave approval; null or any other value goes
						// to expenses approval under a different extra key.
						data.putString("leave_apply_id", model.getId());
						BaseActivity.show(context, LeaveApprovalActivity.class, data);
					} else {
						data.putString("expenses_apply_id", model.getId());
						BaseActivity.show(context, ExpensesApprovalActivity.class, data);
					}
				} catch (Exception e) {
					// Any exception during navigation is printed and swallowed, so a bad tap
					// leaves the list as it is.
					e.printStackTrace();
				}
			}
		});

	}

	public void removeLists() {
		this.approvalModels.removeAll(approvalModels);
	}


	class ApprovalViewHolder {

		public HeadImgWeight faceView;
		public TextView titleView;
		public TextView stateView;
		public TextView timeView;
		public View readTipView;
		public RelativeLayout itemLayout;

		public ApprovalViewHolder(View convertView) {
			faceView = (HeadImgWeight) convertView.findViewById(R.id.item_approval_state_icon);
			titleView = (TextView) convertView.findViewById(R.id.item_approval_title);
			stateView = (TextView) convertView.findViewById(R.id.item_approval_state);
			timeView = (TextView) convertView.findViewById(R.id.item_approval_time);
			readTipView = convertView.findViewById(R.id.item_aproval_read_tip);
			// This layout is the row's click target set up in bindView.
			itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_re);

		}


	}
}
