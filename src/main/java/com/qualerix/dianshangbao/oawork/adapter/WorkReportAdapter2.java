/*
 * Renders a feed of work reports from an ArrayList the adapter owns; callers fill and clear it and
 * must refresh the view themselves. work_log_type "1", "2" and "3" pick a daily, weekly or monthly
 * badge and matching labels, and the three label helpers fall back to the daily wording for any
 * other code. getView reuses rows through a holder tag. It binds author, report name, send date,
 * department, an unread dot controlled by type, like and comment counts, and a two-line preview of
 * one content section.
 */
package com.qualerix.dianshangbao.oawork.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.oawork.WorkreportActivity;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.HeadImgWeight;
import com.my.baselibrary.manage.datamanage.beans.DailyListModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.DepartmentUtils;
import unnamed.DrawableUtil;

public class WorkReportAdapter2 extends BaseAdapter {
	/**
	 * Public and returned as-is by getList, so outside edits change rows directly.
	 */
	public List<DailyListModel> list;
	private Context context;
	/**
	 * Set through setType; only the value 2 lets getView show the unread dot.
	 */
	private int type;
	private LayoutInflater inflater;
	private WorkreportActivity activity = null;
	private int activityType = 0;
	private WorkReportCallBack callBack;

	public WorkReportAdapter2(Context context) {
		this.context = context;
		list = new ArrayList<DailyListModel>();
		inflater = LayoutInflater.from(context);
	}

	public void addItem(DailyListModel item) {
		list.add(item);
	}

	/**
	 * A null argument is ignored; otherwise the items are appended in order.
	 */
	public void addItemLast(List<DailyListModel> List) {
		if (List != null)
			list.addAll(List);
	}

	/**
	 * An index past the current size throws IndexOutOfBoundsException.
	 */
	public void addItemNew(DailyListModel item, int position) {
		list.add(position, item);
	}

	public void clear() {
		list.clear();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public List<DailyListModel> getList() {
		return list;
	}

	/**
	 * Turns the type code into the report name used in the row title, e.g. "2" gives the weekly
	 * name and any unknown code the daily one.
	 */
	private String getReportTypeName(String work_log_type) {

		String reportname = "日报";
		if (work_log_type.equals("1")) {
			reportname = "日报";
		} else if (work_log_type.equals("2")) {
			reportname = "周报";
		} else if (work_log_type.equals("3")) {
			reportname = "月报";
		} else {
			reportname = "日报";
		}

		return reportname;
	}

	// 明天计划总结标题
	private String getPlanTitle(String work_log_type) {
		String reportname = "明日工作总结:";
		if (work_log_type.equals("1")) {
			reportname = "明日工作总结:";
		} else if (work_log_type.equals("2")) {
			reportname = "下周工作总结:";
		} else if (work_log_type.equals("3")) {
			reportname = "下月工作总结:";
		} else {
			reportname = "明日工作总结:";
		}

		return reportname;
	}

	// 工作总结标题
	private String getSummaryTitle(String work_log_type) {
		String reportname = "今日工作总结:";
		if (work_log_type.equals("1")) {
			reportname = "今日工作总结:";
		} else if (work_log_type.equals("2")) {
			reportname = "本周工作总结:";
		} else if (work_log_type.equals("3")) {
			reportname = "本月工作总结:";
		} else {
			reportname = "今日工作总结:";
		}

		return reportname;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WorkReportViewHolder viewholder;
		// Child views are found once per inflated row; reused rows take their holder from the tag.
		if (convertView == null) {
			viewholder = new WorkReportViewHolder();
			convertView = inflater.inflate(R.layout.workreportitem, null);
			viewholder.tipImg = (ImageView) convertView.findViewById(R.id.tip_img);
			viewholder.headImg = (HeadImgWeight) convertView.findViewById(R.id.head_img);
			viewholder.nameText = (TextView) convertView.findViewById(R.id.work_report_name);
			viewholder.typeTipImg = (ImageView) convertView.findViewById(R.id.work_type_tip_img);
			viewholder.timeText = (TextView) convertView.findViewById(R.id.time_text);
			viewholder.likeText = (TextView) convertView.findViewById(R.id.dianzan);
			viewholder.commentText = (TextView) convertView.findViewById(R.id.comment);
			viewholder.contentText = (TextView) convertView.findViewById(R.id.work_content);
			viewholder.roundIdText = (TextView) convertView.findViewById(R.id.round_id);
			viewholder.departmentText = (TextView) convertView.findViewById(R.id.work_report_partment);
			viewholder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.prase_li);
			viewholder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_li);
			viewholder.weekText = (TextView) convertView.findViewById(R.id.week);
			viewholder.dayText = (TextView) convertView.findViewById(R.id.day);
			convertView.setTag(viewholder); // 将viewholder存储在view
		} else {
			viewholder = (WorkReportViewHolder) convertView.getTag(); // 重新获取viewholder
		}

		final DailyListModel model = list.get(position);
		if (model != null) {

			// work_log_type must be non-null here; a code other than "1", "2" or "3" hides the
			// badge.
			if(model.getWork_log_type().equals("1")){//日报
				viewholder.tipImg.setVisibility(View.VISIBLE);
				viewholder.tipImg.setImageResource(R.mipmap.report_date_tip);
			}else if(model.getWork_log_type().equals("2")){//周报
				viewholder.tipImg.setVisibility(View.VISIBLE);
				viewholder.tipImg.setImageResource(R.mipmap.report_week_tip);
			}else if(model.getWork_log_type().equals("3")){//月报
				viewholder.tipImg.setVisibility(View.VISIBLE);
				viewholder.tipImg.setImageResource(R.mipmap.month_week_tip);
			}else{
				viewholder.tipImg.setVisibility(View.GONE);
			}
			
			// user_info must be non-null, because the avatar, title and department all read it.
			viewholder.headImg.setData(model.getUser_info().getPic(), model.getUser_info().getName(), 40, 40);
			// The title is the author's name, then "的", then the report name; for a weekly report
			// it ends in "的周报". An exception here is printed and leaves the title unchanged.
			try {
				viewholder.nameText.setText(model.getUser_info().getName()+"的"+getReportTypeName(model.getWork_log_type()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			viewholder.timeText.setText(model.getSend_date());

			viewholder.departmentText.setText("所属部门：" + DepartmentUtils.getDepartmentName(model.getUser_info().getDept_list()));
			// The type-tip image is hidden for every row.
			viewholder.typeTipImg.setVisibility(View.GONE);

			// The unread dot is only shown when type is 2, and hidden when is_read is "1"; a null
			// is_read shows the dot.
			if (type == 2) {
				if (model.getIs_read() != null) {
					viewholder.roundIdText.setVisibility(model.getIs_read().equals("1") ? View.GONE : View.VISIBLE);
				} else {
					viewholder.roundIdText.setVisibility(View.VISIBLE);
				}
			} else {
				viewholder.roundIdText.setVisibility(View.GONE);
			}

			// A null or "0" like count shows the bare label; otherwise the count is appended, e.g.
			// "12" gives "点赞(12)".
			if (model.getLike_num() != null) {

				if (!model.getLike_num().equals("0")) {
					viewholder.likeText.setText("点赞(" + model.getLike_num() + ")");
				} else {
					viewholder.likeText.setText("点赞");
				}

			} else {
				viewholder.likeText.setText("点赞");
			}

			// Any is_like other than "0" shows the _select drawable; null or "0" shows the plain
			// one.
			if (model.getIs_like() != null) {

				if (!model.getIs_like().equals("0")) {
					DrawableUtil.setImage(context, viewholder.likeText, R.drawable.ic_favourites_copy_select);
				} else {
					DrawableUtil.setImage(context, viewholder.likeText, R.drawable.ic_favourites_copy);
				}
			} else {
				DrawableUtil.setImage(context, viewholder.likeText, R.drawable.ic_favourites_copy);
			}

			// Cleared first, so a reused row shows a blank preview when content is null or every
			// section is empty.
			viewholder.contentText.setText("");
			if (model.getContent() != null) {

				// Only one part is previewed: the summary first, then the plan, then the
				// experience notes; if all are empty the preview is blank.
				if (!TextUtils.isEmpty(model.getContent().getSum_con())) {
					viewholder.contentText.setText(getSummaryTitle(model.getWork_log_type()) + model.getContent().getSum_con());
				} else if (!TextUtils.isEmpty(model.getContent().getPlay_con())) {
					viewholder.contentText.setText(getPlanTitle(model.getWork_log_type()) + model.getContent().getPlay_con());
				} else if (!TextUtils.isEmpty(model.getContent().getLearnt_con())) {
					viewholder.contentText.setText("工作心得体会:" + model.getContent().getLearnt_con());
				}
				// The two-line cap is applied only when content exists.
				viewholder.contentText.setMaxLines(2);
			}

			// reply_num must be non-null; "0" shows the bare comment label, and e.g. "3" shows
			// "评论(3)".
			if (!model.getReply_num().equals("0")) {
				viewholder.commentText.setText("评论(" + model.getReply_num() + ")");
			} else {
				viewholder.commentText.setText("评论");
			}

			
		}
		return convertView;
	}

	public void removeLists() {
		// Removing the list from itself empties it, like clear.
		list.removeAll(list);
	}

	public void setActivityCallBack(WorkreportActivity context, int classType) {

		this.activity = context;
		activityType = classType;
	}

	public void setCallBack(WorkReportCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Rows read this value only while binding, so callers need to refresh the list after changing
	 * it.
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Callback with a single method that takes an int; the adapter only stores it.
	 */
	public interface WorkReportCallBack {
		public void ReshCallBack(int type);
	}

	class WorkReportViewHolder {
		public ImageView tipImg;
		public HeadImgWeight headImg;
		public TextView nameText;
		public ImageView typeTipImg;
		public TextView timeText;
		public TextView contentText;
		public TextView likeText;
		public TextView commentText;
		public TextView roundIdText;
		public TextView departmentText;
		public LinearLayout praiseLayout;
		public LinearLayout commentLayout;
		public TextView weekText;
		public TextView dayText;
	}
}
