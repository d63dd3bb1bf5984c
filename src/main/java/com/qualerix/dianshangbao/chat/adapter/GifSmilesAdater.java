/*
 * Adapter for one page of built-in emoji: eight cells that show a window of the SmileModel list
 * starting at startPos. A cell whose absolute index is 22 or more, or whose lookup throws, is
 * blank and has a null tag. A tap sends the cell's emoji name, stored as the tag, to the
 * OnSmilyClick listener. Long presses are not consumed.
 */
package com.qualerix.dianshangbao.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qualerix.dianshangbao.chat.listener.OnSmilyClick;
import com.qualerix.dianshangbao.chat.model.SmileModel;
import com.qualerix.ecbao.R;

import java.util.List;

import org.json.JSONArray;

import unnamed.DebugLog;
import unnamed.LogUtil;

public class GifSmilesAdater extends BaseAdapter implements View.OnClickListener,
		View.OnLongClickListener {
	private Context context;
	private LayoutInflater inflate;
	private OnSmilyClick onSmilyClick;
	private List<SmileModel> list;
	private int startPos;
	JSONArray smiliesList;
	public GifSmilesAdater(Context context,JSONArray smiliesList,int startPos,List<SmileModel> list) {
		this.context = context;
		this.inflate = LayoutInflater.from(this.context);
		this.smiliesList = smiliesList;
		this.startPos = startPos;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Each page has eight cells whether or not the list has enough items to fill it.
		return 8;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (null == convertView) {
			new ViewHolder();
			convertView = inflate.inflate(R.layout.gifadapteritem, null);
			convertView.setOnClickListener(this);
			convertView.setOnLongClickListener(this);
		}
		int startPos = this.startPos;
		try {
			// The absolute index is startPos plus position. With startPos 16, cells 0 to 5 show
			// items 16 to 21, and cells 6 and 7 reach 22 and are left blank.
			if(startPos+position < 22){
				((ImageView) convertView.findViewById(R.id.ivSmily)).setImageBitmap(list.get(startPos+position).getBitmap());
				// The tag is the emoji name sent to onSmilyClick; blank cells have no tag.
				convertView.setTag(list.get(startPos+position).getEmoName());
				LogUtil.w("emg_tag",list.get(startPos+position).getEmoName());
			}else {
				convertView.setTag(null);
				((ImageView) convertView.findViewById(R.id.ivSmily))
				.setImageBitmap(null);
			}
		} catch (Exception e) {
			// An index past the end of the list, or a null list, lands here, and the cell is shown
			// blank with a null tag.
			convertView.setTag(null);
			((ImageView) convertView.findViewById(R.id.ivSmily))
			.setImageBitmap(null);
		}
		
		return convertView;
	}

	@Override
	public void onClick(View view) {
		DebugLog.d("adapter: onSmilyClick " + view.getTag());
		// A null tag marks a blank cell, so tapping it does nothing.
		if (null != onSmilyClick && null != view.getTag()) {
			onSmilyClick.onSmilyClick((String) view.getTag());
		}
	}

	@Override
	public boolean onLongClick(View view) {
		// Returning false leaves the long press unconsumed, so the normal click still happens when
		// the finger is lifted.
		return false;
	}

	public void setOnSmilyClick(OnSmilyClick click) {
		onSmilyClick = click;
	}

	class ViewHolder {
	}
}
