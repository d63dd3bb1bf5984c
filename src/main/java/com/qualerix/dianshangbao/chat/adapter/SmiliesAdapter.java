/*
 * Fills one page of an emoji grid with a fixed 18 cells: the first 17 show emoji from list
 * starting at startPos, and the last cell is a delete key. Each cell's tag carries the emoji name
 * or "del", and onClick sends it on to OnSmilyClick. Click listeners are attached when a cell is
 * first inflated and stay with the view when it is recycled.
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

public class SmiliesAdapter extends BaseAdapter implements
		View.OnClickListener,View.OnLongClickListener {
	private Context context;
	private LayoutInflater inflate;
	private List<SmileModel> list;
	JSONArray smiliesList;
    private int startPos;
	public SmiliesAdapter(Context context, JSONArray smiliesList, int pos,List<SmileModel> list) {
		this.context = context;

		this.inflate = LayoutInflater.from(context);
		this.smiliesList = smiliesList;
        this.startPos = pos;
		this.list = list;
	}

	@Override
	public int getCount() {
		// 17 emoji cells plus one delete cell per page.
		return 18;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = inflate.inflate(R.layout.smily_item, null);
			convertView.setOnClickListener(this);
            convertView.setOnLongClickListener(this);
		}
		if (position < 17) {
			// The tag is cleared before binding, so a cell that ends up blank or fails to bind
			// carries a null tag.
			convertView.setTag(null);
			try {
                int pos1 = startPos+position;
                // Overall indices of 20 and above are drawn blank; for example, with startPos 17,
                // positions 3 to 16 are blank.
                if(pos1>=20){
                    ((ImageView) convertView.findViewById(R.id.ivSmily)).setImageBitmap(null);
                }else {
                    ((ImageView) convertView.findViewById(R.id.ivSmily)).setImageBitmap(list.get(pos1).getBitmap());
                    // A recycled view whose cell is now blank or failed has its tag cleared, so a
                    // click sends null rather than an old smily name.
                    convertView.setTag(list.get(pos1).getEmoName());
                }
			} catch (Exception e) {
				((ImageView) convertView.findViewById(R.id.ivSmily))
						.setImageBitmap(null);
			}
		} else {
			// the last position
			convertView.setTag("del");

		}
		return convertView;
	}
	@Override
	public void onClick(View v){
		DebugLog.d("adapter: onSmilyClick " + v.getTag());
		if(onSmilyClick!=null) {
			if("del".equals(v.getTag())){
				onSmilyClick.onDeleteSmily();
			}else{
				// A blank cell passes null here.
				onSmilyClick.onSmilyClick((String) v.getTag());
			}
		}
	}

	private OnSmilyClick onSmilyClick;

	public void setOnSmilyClick(OnSmilyClick onSmilyClick) {
		this.onSmilyClick = onSmilyClick;
	}


    @Override
	public boolean onLongClick(View v) {
		// Returning false leaves the long press unconsumed.
		return false;

	}

}
