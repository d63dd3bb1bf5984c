/*
 * Feeds a list view with announcements held in an in-memory list that callers fill through the add
 * methods, the public field or getList. None of these mutators calls notifyDataSetChanged, so the
 * caller must do so after changing the list. getView inflates a row once, keeps its four child
 * views in a holder stored as the view's tag, and on every bind fills title, time line, content
 * and a status image.
 */
package com.qualerix.dianshangbao.oawork.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.dianshangbao.oawork.model.Announcement;
import com.qualerix.ecbao.R;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementAdapter extends BaseAdapter {
	/**
	 * Public and also returned by getList, so outside code can change it directly; getCount and
	 * getView always read it live.
	 */
	public List<Announcement> announcements;
	private LayoutInflater inflater;
	private Context context;

	public AnnouncementAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.announcements = new ArrayList<Announcement>();
	}

	public void addItem(Announcement address) {
		this.announcements.add(address);
	}

	public void addItemLast(List<Announcement> newaddresses) {

		if (newaddresses != null) {
			this.announcements.addAll(newaddresses);
		}
	}

	public void addItemNew(Announcement address, int index) {
		// The index must be from 0 to size inclusive, or List.add throws
		// IndexOutOfBoundsException.
		this.announcements.add(index, address);
	}

	public void clear() {
		this.announcements.clear();
	}

	@Override
	public int getCount() {
		return announcements.size();
	}

	@Override
	public Object getItem(int index) {
		return this.announcements.get(index);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public List<Announcement> getList() {
		return this.announcements;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AnnouncementViewHolder viewHolder;
		//first
		if (convertView == null) {

			viewHolder = new AnnouncementViewHolder();

			convertView = this.inflater.inflate(R.layout.item_announcement_list, null);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_announcement_title);
			viewHolder.tipView = (ImageView) convertView.findViewById(R.id.iv_announcement_tip);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_announcement_time);
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.tv_announcement_content);

			convertView.setTag(viewHolder);
		} else {
			// A reused row still shows its last item, which is why the tip image is reset to GONE
			// on every bind before deciding what to show.
			viewHolder = (AnnouncementViewHolder) convertView.getTag();
		}

		/*get data and assign to views*/
		Announcement announcement = this.announcements.get(position);
		//判断不为空的数据
		if (announcement != null) {
			//标题
			viewHolder.titleView.setText(announcement.getTitle());
			//时间
			viewHolder.timeView.setText(announcement.getCreateTimeDesc() +  "    "+( TextUtils.isEmpty(announcement.getUserName())? ""
					: announcement.getUserName()));
			viewHolder.contentView.setText(announcement.getContent());
			//隐藏tip
			viewHolder.tipView.setVisibility(View.GONE);
			//是否显示tip小红点标识没有阅读
			if (announcement.getIsRead().equals("0") ) {
				// Only an unread item ("0") that is not the first row gets the unread image.
				if (position!=0){
					viewHolder.tipView.setVisibility(View.VISIBLE);
					viewHolder.tipView.setImageResource(R.mipmap.announcement_unread);
				}
			}
			// The first row always gets the new image, read or not; for position 0 with isRead "0"
			// the unread branch is skipped and this one applies.
			if (position==0){
				viewHolder.tipView.setVisibility(View.VISIBLE);
				viewHolder.tipView.setImageResource(R.mipmap.announcement_new);
			}

		}
		return convertView;
	}

	public void removeLists() {
		// Removing the list from itself empties it, the same result as clear.
		this.announcements.removeAll(announcements);
	}

	/**
	 * Caches the child views so findViewById runs only when a row is inflated.
	 */
	class AnnouncementViewHolder {
		public TextView titleView;
		public ImageView tipView;
		public TextView timeView;
		public TextView contentView;
	}
}
