/*
 * Supplies rows for a ListView of company messages, using a list handed in by the caller. getView
 * inflates item_message_for_company once per recycled row and keeps a ViewHolder of its child
 * views in the view tag. fillItem then lays the row out by the model's type: types 1 and 2 show a
 * message card, each with its own label, title size and action text, and any other type shows only
 * the welcome layout. getImageResourceid turns a state string into an icon id and does not touch
 * any row.
 */
package com.qualerix.dianshangbao.oawork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.oawork.model.MessageCompanyItemModel;
import com.qualerix.ecbao.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.DateUtils;
import unnamed.StringUtils;

public class MessageCompanyAdapter extends BaseAdapter {

	private Context context;
	private List<MessageCompanyItemModel> messages = new ArrayList<MessageCompanyItemModel>();

	/**
	 * Keeps the caller's list itself, replacing the initial ArrayList, so later changes to that
	 * list show once notifyDataSetChanged is called.
	 */
	public MessageCompanyAdapter(List<MessageCompanyItemModel> messages, Context context) {
		super();
		this.messages = messages;
		this.context = context;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int i) {
		return messages.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Ids follow positions, so an item's id changes when items are inserted before it.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			// Inflated without a parent, so the XML root's layout params are not applied; the
			// holder is made only here and reused through the tag afterwards.
			view = LayoutInflater.from(context).inflate(R.layout.item_message_for_company, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		fillItem(i, messages.get(i), holder);
		return view;
	}

	private void fillItem(int i, MessageCompanyItemModel messageCompanyItemModel, ViewHolder holder) {
		// Every branch sets the visibility of the same five views, so a recycled row that showed
		// one type is laid out again for another; the else branch leaves the texts unchanged.
		if (messageCompanyItemModel.getType() == 1) {
			holder.welcomeLayout.setVisibility(View.GONE);
			holder.messageLayout.setVisibility(View.VISIBLE);
			holder.indicatorLayout.setVisibility(View.VISIBLE);
			holder.typeIcon.setVisibility(View.VISIBLE);
			holder.timeText.setVisibility(View.VISIBLE);
			// textIsNull receives the create time and, as its second value, the current moment
			// formatted by DateUtils.dateFormatAll; the title calls likewise pass a fixed second
			// text.
			holder.timeText.setText(StringUtils.textIsNull(messageCompanyItemModel.getCreateTime(), DateUtils
					.dateFormatAll(new Date(System.currentTimeMillis()))));
			holder.nameText.setText("公告");
			holder.titleText.setText(StringUtils.textIsNull(messageCompanyItemModel.getTitle(), "公司公告"));
			// Set on every fill, 18 here and 16 for type 2, because the TextView may come from a
			// row of the other type.
			holder.titleText.setTextSize(18);
			holder.contentText.setText(StringUtils.textIsNull(messageCompanyItemModel.getContent(), ""));
			holder.tipText.setText("查看详情");
		} else if (messageCompanyItemModel.getType() == 2) {
			holder.welcomeLayout.setVisibility(View.GONE);
			holder.messageLayout.setVisibility(View.VISIBLE);
			holder.indicatorLayout.setVisibility(View.VISIBLE);
			holder.typeIcon.setVisibility(View.VISIBLE);
			holder.timeText.setVisibility(View.VISIBLE);
			holder.timeText.setText(StringUtils.textIsNull(messageCompanyItemModel.getCreateTime(), DateUtils
					.dateFormatAll(new Date(System.currentTimeMillis()))));
			holder.nameText.setText("考勤打卡");
			holder.titleText.setText(StringUtils.textIsNull(messageCompanyItemModel.getTitle(), "还有15分钟就要到考勤打卡时间了，别忘记打卡哦"));
			holder.titleText.setTextSize(16);
			holder.contentText.setText(StringUtils.textIsNull(messageCompanyItemModel.getContent(), ""));
			holder.tipText.setText("去打卡");
		} else {
			holder.welcomeLayout.setVisibility(View.VISIBLE);
			holder.messageLayout.setVisibility(View.GONE);
			holder.indicatorLayout.setVisibility(View.INVISIBLE);
			holder.typeIcon.setVisibility(View.INVISIBLE);
			holder.timeText.setVisibility(View.GONE);
		}
	}

	//图片转换
	public int getImageResourceid(String in) {
		// Maps "0", "1" and "2" to their icons and any other string to approval_no_state_icon; for
		// example "1" gives approval_allow_state_icon and "5" gives approval_no_state_icon. A null
		// argument throws NullPointerException from equals.
		return in.equals("0") ? R.drawable.waite_lock_icon : (in
				.equals("1") ? R.drawable.approval_allow_state_icon : (in
				.equals("2") ? R.drawable.not_allow_icon : R.drawable.approval_no_state_icon));
	}

	/**
	 * Looks up each child view once per inflated row so that fillItem can bind without repeated
	 * findViewById calls.
	 */
	class ViewHolder {
		public TextView timeText;
		public ImageView typeIcon;
		public LinearLayout indicatorLayout;
		public TextView nameText;
		public TextView titleText;
		public TextView contentText;
		public TextView tipText;
		public LinearLayout messageLayout;
		public LinearLayout welcomeLayout;

		ViewHolder(View view) {
			bindViews(view);
		}

		private void bindViews(View view) {
			timeText = (TextView) view.findViewById(R.id.item_message_company_time);
			typeIcon = (ImageView) view.findViewById(R.id.item_message_company_type_icon);
			indicatorLayout = (LinearLayout) view.findViewById(R.id.item_message_indicator_layout);
			nameText = (TextView) view.findViewById(R.id.item_message_company_name);
			titleText = (TextView) view.findViewById(R.id.item_message_company_title);
			contentText = (TextView) view.findViewById(R.id.item_message_company_content);
			tipText = (TextView) view.findViewById(R.id.item_message_company_tip);
			messageLayout = ((LinearLayout) view.findViewById(R.id.item_message_company_message_layout));
			welcomeLayout = (LinearLayout) view.findViewById(R.id.item_message_company_welcome_layout);
		}
	}
}
