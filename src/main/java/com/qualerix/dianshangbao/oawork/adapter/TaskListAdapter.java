/*
 * Backs a task list. The adapter owns an ArrayList that callers fill, insert into and clear
 * through its mutators; none of these call notifyDataSetChanged, so callers must refresh the view
 * themselves. getView reuses rows through a holder stored as the view's tag. It binds the
 * initiator's avatar and name, a forward marker, the step text colored by the numeric step, the
 * expiry date and the title.
 */
package com.qualerix.dianshangbao.oawork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.dianshangbao.oawork.TaskListActivity;
import com.qualerix.dianshangbao.oawork.model.TaskListModel;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.HeadImgWeight;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends BaseAdapter {
	/**
	 * Public and returned as-is by getList, so outside code can change the rows directly.
	 */
	public List<TaskListModel> list;
	private Context context;
	private int type;
	private LayoutInflater inflater;
	private TaskListActivity activity = null;
	private int activityType = 0;
	private TaskListCallBack callBack;

	public TaskListAdapter(Context context) {
		this.context = context;
		list = new ArrayList<TaskListModel>();
		inflater = LayoutInflater.from(context);
	}

	public void addItem(TaskListModel item) {
		list.add(item);
	}

	public void addItemLast(List<TaskListModel> List) {
		if (List != null)
			list.addAll(List);
	}

	/**
	 * Inserts at the given index; an index past the current size throws IndexOutOfBoundsException.
	 */
	public void addItemNew(TaskListModel item, int position) {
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

	public List<TaskListModel> getList() {
		return list;
	}

	/**
	 * Maps a step to a text color. "0", "1" and the pending words give color_fdb, "2" and the done
	 * word give color_00c, and "3" and the refused word give color_ec. Anything else gives
	 * color_99, e.g. step 4.
	 */
	public int getStatecolor(String state) {

		int obj = R.color.color_fdb;
		if (state.equals("待处理") || state.equals("处理中")) {
			obj = R.color.color_fdb;
		} else if (state.equals("已完成")) {
			obj = R.color.color_00c;
		} else if (state.equals("已拒绝")) {
			obj = R.color.color_ec;
		} else if (state.equals("0")) {
			obj = R.color.color_fdb;
		} else if (state.equals("1")) {
			obj = R.color.color_fdb;
		} else if (state.equals("2")) {
			obj = R.color.color_00c;
		} else if (state.equals("3")) {
			obj = R.color.color_ec;
		} else {
			obj = R.color.color_99;
		}
		return obj;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TaskListViewHolder viewholder;
		// Only a new row looks its child views up; a reused row gets its holder back from the tag,
		// and the bind below sets every field again.
		if (convertView == null) {
			viewholder = new TaskListViewHolder();
			convertView = inflater.inflate(R.layout.taskadapteritem, null);
			viewholder.tipIcon = (ImageView) convertView.findViewById(R.id.task_tip);
			viewholder.avatar = (HeadImgWeight) convertView.findViewById(R.id.task_user_logo);
			viewholder.userInfo = (TextView) convertView.findViewById(R.id.userinfo);
			viewholder.statusText = (TextView) convertView.findViewById(R.id.deal_status);
			viewholder.contentText = (TextView) convertView.findViewById(R.id.task_content);
			viewholder.dateText = (TextView) convertView.findViewById(R.id.deal_date);
			convertView.setTag(viewholder); // 将viewholder存储在view
		} else {
			viewholder = (TaskListViewHolder) convertView.getTag(); // 重新获取viewholder
		}

		final TaskListModel model = list.get(position);
		if (model != null) {

			// A missing user_info still resets the avatar and shows an "unset" initiator label, so
			// a reused row never keeps another task's person.
			if (model.getUser_info() != null) {
				viewholder.avatar.setData(model.getUser_info().getPic(), model.getUser_info().getName(), 40, 40);
				viewholder.userInfo.setText("发起人:"+model.getUser_info().getName());
			} else {
				viewholder.avatar.setData("", "", 40, 40);
				viewholder.userInfo.setText("发起人:未设置");
			}

			// The forward marker shows only when is_forward is exactly 1.
			if (model.getIs_forward() == 1) {
				viewholder.tipIcon.setVisibility(View.VISIBLE);
			} else {
				viewholder.tipIcon.setVisibility(View.GONE);
			}

			viewholder.statusText.setText(model.getStep_text());
			// The int step is turned into a string for getStatecolor, e.g. step 2 gives "2" and
			// color_00c.
			viewholder.statusText.setTextColor(context.getResources().getColor(getStatecolor("" + model.getStep())));
			viewholder.dateText.setText(model.getExpire_date());

			viewholder.contentText.setText(model.getTitle());
		}
		return convertView;
	}

	public void removeLists() {
		// Removing every element of the list from itself empties it, the same end state as clear.
		list.removeAll(list);
	}

	public void setActivityCallBack(TaskListActivity context, int classType) {

		this.activity = context;
		activityType = classType;
	}

	public void setCallBack(TaskListCallBack callBack) {
		this.callBack = callBack;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Callback with a single method that takes an int type; the adapter only stores it through
	 * setCallBack.
	 */
	public interface TaskListCallBack {
		public void ReshCallBack(int type);
	}

	class TaskListViewHolder {
		public ImageView tipIcon;
		public HeadImgWeight avatar;
		public TextView userInfo;
		public TextView statusText;
		public TextView contentText;
		public TextView dateText;
	}
}
