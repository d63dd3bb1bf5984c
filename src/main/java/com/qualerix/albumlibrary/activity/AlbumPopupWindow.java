/*
 * Shows the list of album folders as a dropdown that can be toggled, and switches which folder's
 * images the album screen uses. A tapped row is looked up by position in AlbumActivity's static
 * folderList. That folder's image list replaces the static AlbumActivity.currentImageList, and
 * only then are the position and folder name passed to the registered PopupClickListener.
 * setLocation gives the highlighted index to the adapter, and showPopupWindow either shows the
 * popup under an anchor view or dismisses it.
 */
package com.qualerix.albumlibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.qualerix.albumlibrary.R;

import java.util.ArrayList;

import unnamed.AlbumFolderAdapter;
import unnamed.DensityUtils;

/**
 * 相册列表弹出窗体
 */
public class AlbumPopupWindow extends PopupWindow {
	private View contentView;
	private ListView listView;
	/**
	 * Public so callers can feed folder data to the list. Row positions must match indices in
	 * AlbumActivity.folderList, because the click handler uses the same position for both.
	 */
	public AlbumFolderAdapter adapter;
	private PopupClickListener clickListener;
	/**
	 * Last index passed to setLocation; it is also given to the adapter so the matching row can be
	 * shown as selected.
	 */
	private int location = 0;
	
	/**
	 * 自定义接口   供外侧调用
	 *
	 */
	public interface PopupClickListener{
		void doConfirm(int pos, String name);
		void doCancel();
	}
	
	public void setClicklistener(PopupClickListener clickListener){
		this.clickListener = clickListener;
	}

	public AlbumPopupWindow(final Activity mContext) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		contentView = inflater.inflate(R.layout.albumitemlist, null);
		listView = (ListView) contentView.findViewById(R.id.ablum_list);
		adapter = new AlbumFolderAdapter(mContext);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> mAdapter, View view, int position,
					long id) {
				
				// Position is used directly as an index into the static folderList. If the adapter
				// shows more rows than folderList holds, this throws IndexOutOfBoundsException.
				String name = AlbumActivity.folderList.get(position).folderName;
				// The shared image list is replaced before doConfirm runs, so the listener already
				// sees the new folder's images. The raw cast means no element type is checked
				// here.
				AlbumActivity.currentImageList = (ArrayList) AlbumActivity.folderList.get(position).imageList;
				// With no listener set, the folder still switches but nobody is told. The popup is
				// not dismissed here either way.
				if (null != clickListener) {
					clickListener.doConfirm(position, name);
				}
			}
			
		});
		
		int h = mContext.getWindowManager().getDefaultDisplay().getHeight();
		int w = mContext.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(DensityUtils.getDisplayheightPixels()
				- DensityUtils.dp2px(135));
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0000000000);
		// 点back键和其他的地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.mypopwindow_anim_style);
	}
	
	public void setLocation(int id){
		location = id;
		adapter.setPos(location);
	}
	
	/**
	 * Acts as a toggle: the first call shows the popup under parent, shifted right by parent's
	 * full width and down by 20dp; a call while it is showing dismisses it.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			this.showAsDropDown(parent,parent.getWidth(),DensityUtils.dp2px(20));		
		} else {
			this.dismiss();
		}
	}
}
