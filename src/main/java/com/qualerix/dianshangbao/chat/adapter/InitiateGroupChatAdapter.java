/*
 * Backs a contact list of DepartMentUserVo rows with letter headers and per-row check boxes whose
 * behaviour is set by setDealType. getView shows a header only on the first row of each sort
 * letter, by pairing getSectionForPosition with getPositionForSection, so the rows must arrive
 * sorted by getSortLetters for each letter to get one header. A tap on a check box, or on a row in
 * edit mode, toggles the user's checked flag, or in single-select mode goes through
 * setAllfalseNew. It then hands a MemberInfoVo copy to ContactCallBack and redraws. With isEdit
 * false, a row tap opens UserInfoActivity instead. The checked flags live on the list items
 * themselves, so getTotal, selectConut and the setAll methods all read and write that same state.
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
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.mailist.UserInfoActivity;
import com.qualerix.dianshangbao.mailist.model.DepartMentUserVo;
import com.qualerix.dianshangbao.oawork.model.MemberInfoVo;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.HeadImgWeight;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtil;

public class InitiateGroupChatAdapter extends BaseAdapter implements
		SectionIndexer {
	// 处理类型：1 不能选择自己，2 单选，3 不显示勾选框
	private int dealtype = 0;
	/**
	 * Replaced by reference in updateListView and addItemLast, so later addItem, addList or
	 * removeLists calls change the caller's own list.
	 */
	public List<DepartMentUserVo> list = null;
	// 是否显示勾选框
	public boolean isEdit = true;
	private Context mContext;
	public static int flag = -1;
	/**
	 * Recomputed as a side effect by getTotal, setAllTrue and setAllfalseNew; setAllfalse resets
	 * it to 0.
	 */
	public int itemcout;
	/**
	 * Only refreshed when selectConut() is called.
	 */
	public int selectConut = 0;
	private ContactCallBack callBackListenter;

	public InitiateGroupChatAdapter(Context mContext) {
		this.mContext = mContext;
		this.list = new ArrayList<>();

	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<DepartMentUserVo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Returns the upper-cased first non-blank character if it is A to Z, else "#"; for example "
	 * bob" gives "B" and "3am" gives "#". A blank string makes substring throw.
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	public void addItem(DepartMentUserVo item) {
		list.add(item);
	}

	/**
	 * 添加item到指定位置
	 * 
	 * @param item
	 * @param index
	 */
	public void addItemNew(DepartMentUserVo item, int index) {
		list.add(index, item);
	}

	public void removeLists() {
		// Removing the list from itself empties it; unlike clear(), no redraw is requested.
		list.removeAll(list);
	}

	public void addItemLast(List<DepartMentUserVo> datas) {
		// Replaces the list rather than appending to it, and does not notify the view.
		this.list = datas;
	}

	public void addList(List<DepartMentUserVo> datas) {
		// A null batch is ignored, leaving the list unchanged.
		if (datas == null) {
			return;
		} else {
			list.addAll(datas);
		}

	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size() == 0 ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<DepartMentUserVo> getList() {
		return list;
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan for the first row whose upper-cased sort letter has the char code section;
		// for example section 66 ('B') yields the index of the first 'B' row, or -1 when none
		// exists.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {

		// The section is the raw char code of the first sort letter; an empty sort string throws
		// here.
		return list.get(position).getSortLetters().charAt(0);

	}

	@Override
	public Object[] getSections() {
		return null;
	}

	public int getTotal() {
		// Counts checked rows and also leaves the count in itemcout.
		itemcout = 0;
		for (DepartMentUserVo mapLngLat : list) {
			if (mapLngLat.isChecked()) {
				itemcout++;
			}
		}
		return itemcout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder = null;
		View view = convertView;
		// Any exception while binding is printed, and the view built so far is still returned.
		try {
			final DepartMentUserVo user = list.get(position);
			holder = new ContactViewHolder();
			// A fresh row is inflated on every call, so the holder and listeners are rebuilt for
			// each bind.
			view = LayoutInflater.from(mContext).inflate(
					R.layout.maillistitem, null);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.position = (TextView) view.findViewById(R.id.position);
			holder.catalog = (TextView) view.findViewById(R.id.catalog);
			holder.checkBox = (CheckBox) view.findViewById(R.id.pro_checkbox);
			holder.friendImg = (HeadImgWeight) view
					.findViewById(R.id.friend_img);

			holder.itemLayout = (RelativeLayout) view.findViewById(R.id.item_li);
			view.setTag(holder);
			// 根据position获取分类的首字母的Char ascii值
			int section = getSectionForPosition(position);
			// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
			if (position == getPositionForSection(section)) {
				holder.catalog.setVisibility(View.VISIBLE);
				holder.catalog.setText(user.getSortLetters());
			} else {
				holder.catalog.setVisibility(View.GONE);
			}

			if (isEdit) {
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setChecked(user.isChecked());

			} else {
				holder.checkBox.setVisibility(View.GONE);
			}

			holder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// In mode 1 the current user's id, turned into a string, is compared with the
					// row's id, so the user cannot select themselves.
					if (dealtype == 1
							&& user.getUser_id().equals(
									DataManager.getInstance(
											AijuApplication.getInstance())
											.getUserID() + "")) {
						ToastUtil.show("不能向自己发送审批");
					} else {
						if (dealtype == 2) {
							setAllfalseNew(user);
						} else {
							user.setChecked(user.isChecked() ? false : true);
						}
						if (callBackListenter != null) {
							// The copy is built after the toggle, so the callback receives the new
							// checked state.
							MemberInfoVo vo = new MemberInfoVo();
							vo.setChecked(user.isChecked());
							vo.setName(user.getName());
							vo.setId(user.getUser_id());
							vo.setPic(user.getPic());
							vo.setType(0);
							callBackListenter.onCallBackResume(vo);
						}
						notifyDataSetChanged();
					}

				}
			});
			if (isEdit) {
				// The row tap repeats the check box logic, so either target toggles the same flag.
				holder.itemLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (dealtype == 1
								&& user.getUser_id().equals(
										DataManager
												.getInstance(
														AijuApplication
																.getInstance())
												.getUserID()
												+ "")) {
							ToastUtil.show("不能向自己发送审批");
						} else {

							if (dealtype == 2) {
								setAllfalseNew(user);
							} else {
								user.setChecked(user.isChecked() ? false : true);

							}
							if (callBackListenter != null) {
								MemberInfoVo vo = new MemberInfoVo();
								vo.setChecked(user.isChecked());
								vo.setName(user.getName());
								vo.setId(user.getUser_id());
								vo.setPic(user.getPic());
								vo.setType(0);

								callBackListenter.onCallBackResume(vo);
							}
							notifyDataSetChanged();
						}
					}
				});
			} else {
				// Read-only mode: the row opens the user's profile, passing the user id under
				// "im_no"; mContext must be an Activity for this cast.
				holder.itemLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("im_no", user.getUser_id());
						BaseActivity.show((Activity) mContext,
								UserInfoActivity.class, bundle, true);

					}
				});
			}
			holder.friendImg.setData(user.getPic(), user.getName(), 40, 40);

			// An empty position name shows the placeholder text "未设置" instead.
			if (!TextUtils.isEmpty(user.getPosition_name())) {
				holder.position.setText(user.getPosition_name());
			} else {
				holder.position.setText("未设置");
			}
			holder.name.setText(user.getName());
		} catch (Exception e) {

			e.printStackTrace();
		}

		return view;
	}

	public void selectConut() {
		selectConut = 0;
		for (DepartMentUserVo user : list) {
			if (user.isChecked()) {
				selectConut++;
			}
		}
	}

	/**
	 * Checks every row; itemcout ends equal to the list size.
	 */
	public void setAllTrue() {
		itemcout = 0;
		for (DepartMentUserVo mapLngLat : list) {
			itemcout++;
			mapLngLat.setChecked(true);
		}
		notifyDataSetChanged();
	}

	public void setAllfalse() {
		itemcout = 0;
		for (DepartMentUserVo mapLngLat : list) {
			mapLngLat.setChecked(false);
		}
		notifyDataSetChanged();
	}

	// 单选：切换给定项的选中状态，其余全部取消
	public void setAllfalseNew(DepartMentUserVo user) {
		itemcout = 0;
		for (DepartMentUserVo mapLngLat : list) {
			if (user.getUser_id().equals(mapLngLat.getUser_id())) {
				// The new flag is read from user before the matching row is changed, so when user
				// is that row it flips; tapping a checked user therefore leaves every row
				// unchecked and itemcout at 0.
				mapLngLat.setChecked(!user.isChecked());
			} else {
				mapLngLat.setChecked(false);
			}
			if (mapLngLat.isChecked()) {
				itemcout++;
			}
		}
		notifyDataSetChanged();
	}

	final static class ContactViewHolder {
		TextView position;
		TextView name;
		TextView catalog;
		CheckBox checkBox;
		HeadImgWeight friendImg;
		RelativeLayout itemLayout;
	}

	public void setContacCallBackListener(ContactCallBack contacCallBackListener) {

		this.callBackListenter = contacCallBackListener;

	}

	/**
	 * Type 3 also hides the check boxes; no type sets isEdit back to true.
	 */
	public void setDealType(int type) {
		this.dealtype = type;
		if (type == 3) {
			isEdit = false;
		}
	}

	public interface ContactCallBack {
		void onCallBackResume(MemberInfoVo vo);
	}
}
