/*
 * Adapter for a group's full member list with two modes chosen by isEdit. Rows are recycled, and
 * each holder is kept in its view's tag. Every row's layout sends taps to the shared onClick,
 * which reads the ChatUserModel from the layout's tag. In browse mode a tap opens the member's
 * profile. In edit mode a tap flips the member's checked flag and refreshes the list, except on
 * the current user's own row, which shows a toast. getAllSelectModel then collects the checked
 * members. The checked state lives on the models, so it survives scrolling and row reuse.
 */
package com.qualerix.dianshangbao.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.model.ChatUserModel;
import com.qualerix.dianshangbao.mailist.UserInfoActivity;
import com.qualerix.dianshangbao.oawork.model.ReplyModel;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.HeadImgWeight;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtil;

public class GroupMemberListAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	public List<ChatUserModel> mInfos;
	private LayoutInflater inflater;
	private CartListCallBack callBack;
	private String roomid;
	/**
	 * Changing isEdit does not refresh the list by itself, so the caller must call
	 * notifyDataSetChanged to show or hide the checkboxes.
	 */
	public boolean isEdit = false;

	public GroupMemberListAdapter(Context context) {
		this.context = context;
		mInfos = new ArrayList<ChatUserModel>();
		inflater = LayoutInflater.from(context);
	}

	public void addItem(ChatUserModel info) {
		mInfos.add(info);
	}

	public void addItemLast(List<ChatUserModel> datas) {
		if (datas != null) {
			this.mInfos.addAll(datas);
		}
	}

	public void addItemNew(ChatUserModel info, int pos) {
		mInfos.add(pos, info);
	}

	public void clear() {
		mInfos.clear();
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
			MemberListViewHolder holder;
			if (convertView == null) {
				holder = new MemberListViewHolder();
				convertView = inflater.inflate(R.layout.groupmemberlistitem, null);
				holder.head = (HeadImgWeight) convertView.findViewById(R.id.user_img);
				holder.name = (TextView) convertView.findViewById(R.id.member_name);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.pro_checkbox);
				holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_re);
				holder.position=(TextView)convertView.findViewById(R.id.depart_position);
				// The listener is attached once per inflated row. Which member it acts on comes
				// from the tag that is reset on each bind.
				holder.itemLayout.setOnClickListener(this);
				convertView.setTag(holder);
			} else {
				holder = (MemberListViewHolder) convertView.getTag();
			}
			ChatUserModel info = mInfos.get(position);
			if (info != null) {
				if (isEdit) {
					// 显示checkbox
					holder.checkBox.setVisibility(View.VISIBLE);
					// The checkbox only shows the model's flag. The row's click handler is what
					// toggles that flag.
					holder.checkBox.setChecked(info.isChecked());
				} else {
					holder.checkBox.setVisibility(View.GONE);
				}
				// The tag is updated on every bind so a recycled row reports its current member.
				holder.itemLayout.setTag(info);
				convertView.setVisibility(View.VISIBLE);
				holder.head.setData(info.getPic(), info.getName(), 40, 40);
				holder.name.setText(info.getName());
				// Both parts are needed: "Sales" and "Manager" show "Sales-Manager". If either is
				// empty the text is cleared so a recycled row does not keep another member's line.
				if(!TextUtils.isEmpty(info.getDept_name()) && !TextUtils.isEmpty(info.getPosition_name())){
					holder.position.setText(info.getDept_name()+"-"+info.getPosition_name());
				} else {
					holder.position.setText("");
				}
			}
			return convertView;
		}


	class MemberListViewHolder {
		public HeadImgWeight head;
		public TextView name;
		public CheckBox checkBox;
		public RelativeLayout itemLayout;
		public TextView position;
	}

	public void removeLists() {
		mInfos.removeAll(mInfos);
	}

	public interface CartListCallBack {
		public void replyComment(ReplyModel replyModel, int pos);
	}

	public void setCallBack(CartListCallBack callBack) {
		this.callBack = callBack;
	}

	public List<ChatUserModel> getList() {
		return mInfos;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_re:
			// The tag is the ChatUserModel set during binding.
			ChatUserModel info = (ChatUserModel) v.getTag();
			if (info != null) {
				clickLister(info);
			}
			break;

		}

	}

	private void clickLister(ChatUserModel info) {
		if (isEdit) {
			// The current user's numeric id is turned into a string with + "" so it can be
			// compared with the member id string.
			if (info.getId().equals(DataManager.getInstance(AijuApplication.getInstance()).getUserID() + "")) {
				ToastUtil.show("不能删除自己");
			} else {
				info.setChecked(!info.isChecked());
				// The refresh rebinds the visible rows so the checkbox matches the flipped flag.
				notifyDataSetChanged();
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("im_no", info.getId());
			// The profile screen gets the member's id under "im_no".
			BaseActivity.show((Activity) context, UserInfoActivity.class, bundle, true);
		}
	}

	public void setRoomId(String id) {
		this.roomid = id;
	}

	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public List<ChatUserModel> getAllSelectModel() {
		// Returns a new list of the checked members in display order. It holds the same model
		// objects, not copies, and is empty if none are checked.
		List<ChatUserModel> list = new ArrayList<ChatUserModel>();
		for (ChatUserModel model : mInfos) {
			if (model.isChecked()) {
				list.add(model);
			}
		}
		return list;
	}

}
