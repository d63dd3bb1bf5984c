/*
 * Lists comment replies: a grey HTML name line reading "user 回复 receiver" when there is a
 * receiver, then an avatar, time and content, plus a reply button that is hidden on the current
 * user's own replies. Taps on the reply button or the whole row go to the ReplyCallback set by
 * setCallBack; deal_type on the model tells which one fired. Tapping the avatar opens
 * UserInfoActivity with the author's id, which needs the context to be an Activity.
 */
package com.qualerix.dianshangbao.oawork.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.mailist.UserInfoActivity;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.HeadImgWeight;
import com.my.baselibrary.base.BaseApplication;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.my.baselibrary.manage.datamanage.beans.ReplyModel;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Public and also returned by getList; none of the mutators calls notifyDataSetChanged.
	 */
	public List<ReplyModel> replies;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Null until setCallBack is called; until then reply and row taps do nothing.
	 */
	private ReplyCallback callback;

	public ReplyAdapter(Context context) {
		this.context = context;
		this.replies = new ArrayList<ReplyModel>();
		this.inflater = LayoutInflater.from(context);
	}

	public void addItem(ReplyModel reply) {
		this.replies.add(reply);
	}

	public void addItemLast(List<ReplyModel> newreplies) {

		if (newreplies != null) {
			this.replies.addAll(newreplies);
		}
	}

	public void addItemNew(ReplyModel reply, int index) {
		this.replies.add(index, reply);
	}

	public void clear() {
		this.replies.clear();
	}

	@Override
	public int getCount() {
		return replies.size();
	}

	@Override
	public Object getItem(int index) {
		return this.replies.get(index);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public List<ReplyModel> getList() {
		return this.replies;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		final ReplyViewHolder viewHolder;
		//第一次进来
		if (convertView == null) {
			viewHolder = new ReplyViewHolder();
			convertView = this.inflater.inflate(R.layout.dailycommentitem, null);

			viewHolder.faceView = (HeadImgWeight) convertView.findViewById(R.id.head_img);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.reply_name);
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.reply_content);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.time_text);
			viewHolder.dealView = (TextView) convertView.findViewById(R.id.reply_deal);


			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ReplyViewHolder) convertView.getTag();
		}

		/*get data and assign to views*/
		final ReplyModel model = this.replies.get(position);
		//判断不为空的数据
		if (model != null) {
			//名称
			if (!TextUtils.isEmpty(model.getReceive_uname())) {
				// With user "A" and receiver "B" this renders "A回复B", each part in its own #999999
				// font span.
				viewHolder.nameView.setText(Html.fromHtml("<html><font color='#999999'>" + model.getUser_name()
						+ "</font><font color='#999999'>回复</font><font color='#999999'>" + model.getReceive_uname() + "</font></html>"));
			} else {
				viewHolder.nameView.setText(Html.fromHtml("<html><font color='#999999'>" + model.getUser_name() + "</font></html>"));
			}

			viewHolder.faceView.setData(model.getUser_pic(), model.getUser_name(), 40, 40);

			viewHolder.timeView.setText(model.getCreate_time());

			//自己回复的评论不显示回复
			if (model.getUser_id().equals(DataManager.getInstance(BaseApplication.getContext()).getUserID() + "")) {
				// The author id is compared as a string with the logged-in user's id from
				// DataManager, so the current user cannot reply to their own reply.
				viewHolder.dealView.setVisibility(View.GONE);
			} else {
				viewHolder.dealView.setVisibility(View.VISIBLE);
			}
			//内容
			viewHolder.contentView.setText(model.getReply_con());

			//图片的点击事件
			viewHolder.faceView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle data = new Bundle();
					// The id is turned into a string because the profile screen reads "im_no" as a
					// string.
					data.putString("im_no", model.getUser_id() + "");
					BaseActivity.show((Activity) context, UserInfoActivity.class, data, true);
				}
			});
			//回复点击
			viewHolder.dealView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null) {
						// deal_type is set on the shared model before the callback so the receiver
						// can tell a button tap (0) from a row tap (1); the position was captured
						// when the row was bound.
						model.setDeal_type(0);
						callback.replyComment(model, position);
					}

				}
			});
			//评论父条的点击回复事件
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null) {
						// Same callback as the reply button, but marked 1 for a tap anywhere on
						// the row.
						model.setDeal_type(1);
						callback.replyComment(model, position);
					}
				}
			});
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	public void removeLists() {
		// Removing the list from itself empties it, the same result as clear.
		this.replies.removeAll(replies);
	}

	public void setCallBack(ReplyCallback callback) {
		this.callback = callback;
	}

	/**
	 * Implemented by the screen hosting the list to start a reply for the tapped model.
	 */
	public interface ReplyCallback {
		public void replyComment(ReplyModel reply, int position);
	}


	class ReplyViewHolder {
		public HeadImgWeight faceView;
		public TextView nameView;
		public TextView timeView;
		public TextView contentView;
		public TextView dealView;
	}


}
