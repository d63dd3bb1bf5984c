/*
 * Adapter for a group chat's member grid. An entry flagged as checked is an action tile: if its
 * pic is "group_add" it opens the contact picker with all current entries serialized to JSON, and
 * any other checked entry opens the member list in delete mode. Unchecked entries are regular
 * members and open their profile when tapped. The room id, group name and room name reach the
 * screens that open only if their setters are called before a tap. getView inflates a new row
 * every time and does not reuse convertView.
 */
package com.qualerix.dianshangbao.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.ChatContactsActivity;
import com.qualerix.dianshangbao.chat.GroupMemberListActivity;
import com.qualerix.dianshangbao.chat.model.ChatUserModel;
import com.qualerix.dianshangbao.mailist.UserInfoActivity;
import com.qualerix.dianshangbao.oawork.model.ReplyModel;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.HeadImgWeight;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends BaseAdapter implements View.OnClickListener {
	
	private Context context;
	/**
	 * This is public, and getList returns the same list, so outside code can change rows directly.
	 * It must then call notifyDataSetChanged.
	 */
	public List<ChatUserModel> mInfos;
	private LayoutInflater inflater;
	private CartListCallBack callBack;
	private String roomid;
	/**
	 * Starts as an empty string, so the "groupname" extra is not null unless the setter is given
	 * null.
	 */
	private String groupName = "";
	private String roomName;

	public GroupMemberAdapter(Context context) {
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
	public void addItemNew(ChatUserModel info,int pos) {
		// pos must be between 0 and the size inclusive, or List.add throws
		// IndexOutOfBoundsException.
		mInfos.add(pos,info);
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
			// A new row and holder are built on every call, so each row's click listener is always
			// bound to the current entry.
			MemberViewHolder holder = new MemberViewHolder();
			convertView = inflater.inflate(R.layout.groupmemberitem, null);
			holder.head = (HeadImgWeight) convertView.findViewById(R.id.userhead);
			holder.name = (TextView) convertView.findViewById(R.id.username);
			convertView.setTag(holder);
			final ChatUserModel info = mInfos.get(position);
			// A null entry returns the inflated row with no data and no click listener.
			if (info != null) {

				// In this adapter the checked flag marks an action tile, not a user's selection.
				if (info.isChecked()) {
					if(info.getPic().equals("group_add")){
						holder.head.setData(R.drawable.group_add, 40, 40);
						holder.name.setText(info.getName());
						holder.name.setTextColor(context.getResources().getColor(R.color.color_399));
						convertView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putInt("invite_type", 1);
								// The whole list is serialized, including any action tiles in it.
								bundle.putString("group_member", new Gson().toJson(mInfos));
								bundle.putString("groupname", groupName);
								bundle.putString("roomname", roomName);
								BaseActivity.show((Activity) context,
										ChatContactsActivity.class, bundle);
							}
						});
					}else{
						// Any checked entry whose pic is not "group_add" becomes the delete tile.
						holder.head.setData(R.drawable.group_del,40,40);
						holder.name.setText(info.getName());
						holder.name.setTextColor(context.getResources().getColor(R.color.color_ec4545));
						convertView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Bundle bundle = new Bundle();
								bundle.putString("roomid", roomid);
								bundle.putString("roomname", roomName);
								// The same group name is sent as "room_truename" here, but as
								// "groupname" in the add bundle.
								bundle.putString("room_truename", groupName);
								bundle.putString("action", "del");
								BaseActivity.show((Activity) context,
										GroupMemberListActivity.class, bundle);
							}
						});
					}
					
				} else {
					holder.name.setTextColor(context.getResources().getColor(R.color.color_33));
					convertView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Bundle bd = new Bundle();
							// The profile screen gets the member's id under "im_no".
							bd.putString("im_no", info.getId());
							BaseActivity.show((Activity) context, UserInfoActivity.class, bd,true);
						}
					});
					convertView.setVisibility(View.VISIBLE);
					// A regular member's avatar uses their pic and name at 40 by 40.
					holder.head.setData(info.getPic(), info.getName(),40, 40);
					holder.name.setText(info.getName());
				}
			}
			return convertView;
		}

	class MemberViewHolder {
		public HeadImgWeight head;
		public TextView name;
	}

	public void removeLists() {
		// Removing the list from itself empties it, the same as clear().
		mInfos.removeAll(mInfos);
	}

	public interface CartListCallBack {
		public void replyComment(ReplyModel replyModel, int pos);
	}

	public void setCallBack(CartListCallBack callBack) {
		this.callBack = callBack;
	}
	public List<ChatUserModel>getList(){
		return mInfos;
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	public void setRoomId(String id){
		this.roomid = id;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
}
