/*
 * Renders an approval chain as a vertical timeline, one row per approver from the caller's list.
 * getView inflates a fresh row for every position, wraps it in a holder and passes it to bindItem,
 * which fills avatar, name, comment and time, then calls bindState for the colors. bindState reads
 * the neighbouring rows' is_agree and agree_text, so each row's up line, icon and down line depend
 * on the rows before and after it. getStatecolor and getImageResourceid turn an is_agree code into
 * a color or an icon resource.
 */
package com.qualerix.dianshangbao.oawork.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.mailist.UserInfoActivity;
import com.qualerix.dianshangbao.oawork.model.AgreeListModel;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.HeadImgWeight;

import java.util.ArrayList;
import java.util.List;

import unnamed.Md5Util;
import unnamed.StringUtil;

public class ApprovalProcessAdapter2 extends BaseAdapter {

	/**
	 * The constructor replaces this initial list with the caller's list and keeps that reference,
	 * so changes the caller makes show after notifyDataSetChanged.
	 */
	private List<AgreeListModel> list = new ArrayList<>();
	/**
	 * Must be an Activity, because the avatar click casts it to Activity to open the user page.
	 */
	private Context context;

	public ApprovalProcessAdapter2(List<AgreeListModel> list, Context context) {
		this.list = list;
		this.context = context;
	}

	private void bindItem(int position, ApprovalProcessViewHolder holder) {
		final AgreeListModel model = list.get(position);

		// 　放入人员数据
		holder.avatar.setData(model.getPic(), model.getName(), 30, 30);
		// Tapping the avatar opens UserInfoActivity with the row's user_id, turned into a string,
		// under the key "im_no".
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("im_no", "" + model.getUser_id());
				BaseActivity.show((Activity) context, UserInfoActivity.class, bundle, true);
			}
		});
		// A blank name, content or time leaves that field as inflated; no stale text can appear,
		// since getView never reuses a row.
		if (StringUtil.isNotBlank(model.getName())) {
			holder.nameText.setText(model.getName());
		}

		// 放入状态数据
		bindState(model, position, holder);
		if (StringUtil.isNotBlank(model.getContent())) {
			// The comment is shown in parentheses, e.g. content "ok" shows as "(ok)".
			holder.contentText.setText("("+model.getContent()+")");
		}
		// 放入时间数据

		if (StringUtil.isNotBlank(model.getCreate_time())) {
			holder.timeText.setText(model.getCreate_time());
		}

		// 调整布局
		if (position == getCount() - 1) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
			layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin,
					layoutParams.bottomMargin + Md5Util.dp2px(25.0F));
			holder.contentLayout.setLayoutParams(layoutParams);
			android.view.ViewGroup.LayoutParams layoutParams2 = holder.downLine.getLayoutParams();
			layoutParams2.height = layoutParams2.height + Md5Util.dp2px(25.0F);
			holder.downLine.setLayoutParams(layoutParams2);
		}

	}

	/**
	 * Colors the row in one of three cases. Row 0 or an initiating row: text, lines and icon all
	 * use color_00c and the "2" icon. A pending row (is_agree 0) that matches the previous row's
	 * is_agree and agree_text: all grey through the "default" key, which gives color_99 and the
	 * no-state icon. Otherwise the text and icon follow this row's code, the up line follows the
	 * previous row, and the down line turns grey only when the next row is pending with the same
	 * text. Example: initiator, A=2, B=0, C=0 with B's text: B's up line is color_00c and its down
	 * line grey, and C is all grey.
	 */
	private void bindState(AgreeListModel model, int position, ApprovalProcessViewHolder holder) {
		try {
			// Position 0 always takes this branch, so the later branches can read position - 1
			// without going below index 0.
			if (model.getAgree_text().equals("发起任务") || position == 0) {
				// 设置颜色
				holder.stateText.setTextColor(context.getResources().getColor(R.color.color_00c));
				holder.upLine.setBackgroundColor(context.getResources().getColor(R.color.color_00c));
				holder.icon.setImageResource(getImageResourceid("2"));
				holder.downLine.setBackgroundColor(context.getResources().getColor(R.color.color_00c));
			} else if (position <= getCount() - 1 && model.getIs_agree() == 0
					&& model.getIs_agree() == list.get(position - 1).getIs_agree()
					&& model.getAgree_text().equals(list.get(position - 1).getAgree_text())) {

				// 设置颜色
				holder.stateText.setTextColor(context.getResources().getColor(getStatecolor("default")));
				holder.upLine.setBackgroundColor(context.getResources().getColor(getStatecolor("default")));
				holder.icon.setImageResource(getImageResourceid(String.valueOf("default")));
				holder.downLine.setBackgroundColor(context.getResources().getColor(getStatecolor("default")));

			} else {
				// 设置颜色
				holder.stateText.setTextColor(
						context.getResources().getColor(getStatecolor(String.valueOf(model.getIs_agree()))));

				// 上一个审批人
				if (list.get(position - 1).getAgree_text().equals("发起任务") || (position - 1) == 0) {

					holder.upLine.setBackgroundColor(context.getResources().getColor(R.color.color_00c));
				} else {
					holder.upLine.setBackgroundColor(context.getResources()
							.getColor(getStatecolor(String.valueOf(list.get(position - 1).getIs_agree()))));

				}

				holder.icon.setImageResource(getImageResourceid(String.valueOf(model.getIs_agree())));
				if (position + 1 <= getCount() - 1 && model.getIs_agree() == 0
						&& model.getIs_agree() == list.get(position + 1).getIs_agree()
						&& model.getAgree_text().equals(list.get(position + 1).getAgree_text())) {

					holder.downLine.setBackgroundColor(context.getResources().getColor(getStatecolor("default")));
				} else {
					setDownLineColor(model, position, holder);
				}
			}
			holder.stateText.setText(model.getAgree_text());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Colors the down line with this row's own is_agree color; the last row gets the same color as
	 * any other.
	 */
	private void setDownLineColor(AgreeListModel model, int position, ApprovalProcessViewHolder holder) {
		if (position < getCount() - 1) {
			holder.downLine.setBackgroundColor(
					context.getResources().getColor(getStatecolor(String.valueOf(model.getIs_agree()))));
		} else {
			holder.downLine.setBackgroundColor(
					context.getResources().getColor(getStatecolor(String.valueOf(model.getIs_agree()))));
		}

	}

	@Override

	public int getCount() {
		return list.size();
	}

	// 得到对应的图标
	public int getImageResourceid(String state) {

		int obj = R.drawable.approval_no_state_icon;
		if (state.equals("0")) {
			obj = R.drawable.waite_lock_icon;
		} else if (state.equals("1")) {
			obj = R.drawable.waite_lock_icon;
		} else if (state.equals("2")) {
			obj = R.drawable.approval_allow_state_icon;
		} else if (state.equals("3")) {
			obj = R.drawable.not_allow_icon;
		} else if (state.equals("4")) {
			obj = R.drawable.task_forward;
		} else if (state.equals("5")) {
			obj = R.drawable.approval_no_state_icon;
		} else if (state.equals("6")) {
			obj = R.drawable.not_allow_icon;
		}
		return obj;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position doubles as its id.
		return position;
	}

	/**
	 * Accepts either a status word or an is_agree digit, and digits "0" to "6" give the same
	 * colors as the matching words. For example, "3" and the refused word both give color_ec, and
	 * any unmatched key such as "default" gives color_99.
	 */
	public int getStatecolor(String state) {
		int obj = R.color.color_fdb;
		if (state.equals("待处理") || state.equals("处理中")) {
			obj = R.color.color_fdb;
		} else if (state.equals("已完成")) {
			obj = R.color.color_00c;
		} else if (state.equals("已拒绝")) {
			obj = R.color.color_ec;
		} else if (state.equals("已转发")) {
			obj = R.color.color_399;
		} else if (state.equals("已撤回")) {
			obj = R.color.color_99;
		} else if (state.equals("已过期")) {
			obj = R.color.color_ec;
		} else if (state.equals("0")) {
			obj = R.color.color_fdb;
		} else if (state.equals("1")) {
			obj = R.color.color_fdb;
		} else if (state.equals("2")) {
			obj = R.color.color_00c;
		} else if (state.equals("3")) {
			obj = R.color.color_ec;
		} else if (state.equals("4")) {
			obj = R.color.color_399;
		} else if (state.equals("5")) {
			obj = R.color.color_99;
		} else if (state.equals("6")) {
			obj = R.color.color_ec;
		} else {
			obj = R.color.color_99;
		}

		return obj;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ApprovalProcessViewHolder holder = null;
		// A new row is inflated on every call and convertView is ignored, so the last-row margin
		// and height increases from bindItem never carry over into rows drawn for other positions.
		convertView = LayoutInflater.from(context).inflate(R.layout.item_approval_process_list, null);
		holder = new ApprovalProcessViewHolder(convertView);
		convertView.setTag(holder);
		bindItem(position, holder);
		return convertView;
	}

	/**
	 * Looks up each row's child views once, right after inflation.
	 */
	class ApprovalProcessViewHolder {

		public HeadImgWeight avatar;
		public ImageView icon;
		public TextView nameText;
		public TextView stateText;
		public TextView contentText;
		public TextView timeText;
		public View upLine;
		public View downLine;
		public RelativeLayout baseLayout;
		public LinearLayout contentLayout;

		public ApprovalProcessViewHolder(View convertView) {
			avatar = (HeadImgWeight) convertView.findViewById(R.id.item_approval_process_face);
			icon = (ImageView) convertView.findViewById(R.id.item_approval_process);
			nameText = (TextView) convertView.findViewById(R.id.item_approval_process_name);
			stateText = (TextView) convertView.findViewById(R.id.item_approval_process_state);
			contentText = (TextView) convertView.findViewById(R.id.item_approval_process_content);
			timeText = (TextView) convertView.findViewById(R.id.item_approval_process_time);
			upLine = (View) convertView.findViewById(R.id.item_approval_process_up_line);
			downLine = (View) convertView.findViewById(R.id.item_approval_process_down_line);
			baseLayout = (RelativeLayout) convertView.findViewById(R.id.item_approval_process_base_layout);
			contentLayout = (LinearLayout) convertView.findViewById(R.id.item_approval_process_content_layout);
		}

	}
}
