/*
 * Grid adapter for an extra set of stickers stored as files on external storage. Each entry in the
 * JSON array gives a "file" and a "name". getView shows the PNG version of the file with its name
 * under it. The click handlers read the cell's position from the view tag, rebuild the full path
 * and report it to the OnSmilyClick listener. Clicks do nothing until setOnSmilyClick has been
 * called.
 */
package com.qualerix.dianshangbao.chat.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.dianshangbao.chat.listener.OnSmilyClick;
import com.qualerix.ecbao.R;

import org.json.JSONArray;

import unnamed.DebugLog;

public class ExtSmiliesAdapter extends BaseAdapter implements View.OnClickListener,
		View.OnLongClickListener {
	protected JSONArray smiliesList;
	protected Context context;
	protected LayoutInflater inflate;
	protected String smiliesFilePath;
	protected OnSmilyClick onSmilyClick;

	public ExtSmiliesAdapter(Context context, String dir, JSONArray list) {
		this.context = context;
		inflate = LayoutInflater.from(this.context);
		// The folder is the external storage root, then a fixed sticker subfolder, then dir and a
		// slash, so every "file" value is resolved relative to dir's folder.
		smiliesFilePath = Environment.getExternalStorageDirectory()
				+ "/baomihua/extsmilies/" + dir + "/";
		this.smiliesList = list;
	}

	@Override
	public int getCount() {
		// A null array gives zero cells.
		return smiliesList == null ? 0 : smiliesList.length();
	}

	@Override
	public Object getItem(int arg0) {
		// There is no item object and no stable id, so callers must work from the position.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Listeners are attached only when a view is first inflated. A recycled view keeps them
		// and is correct because each handler reads the position from the tag.
		if (null == convertView) {
			convertView = inflate.inflate(R.layout.smily_ext_item, null);
			convertView.setOnClickListener(this);
			convertView.setOnLongClickListener(this);
		}
		try {
			String file = smiliesFilePath
					+ smiliesList.getJSONObject(position).getString("file");
			// The tag is reset on every bind so that a recycled view reports its current position
			// and not the one it showed before.
			convertView.setTag(position);
			((ImageView) convertView.findViewById(R.id.ivSmily))
					.setImageBitmap(BitmapFactory.decodeFile(file.replaceAll(
							"\\.gif$", ".png")));
			((TextView) convertView.findViewById(R.id.tvTag)).setText(smiliesList.getJSONObject(position)
					.getString("name"));
		} catch (Exception e) {
			((ImageView) convertView.findViewById(R.id.ivSmily))
					.setImageBitmap(null);
		}
		return convertView;
	}

	@Override
	public void onClick(View view) {
		DebugLog.d("adapter: onSmilyClick " + view.getTag());
		if (null != onSmilyClick) {
			// The tag is the Integer position that getView stored.
			int position = (Integer) view.getTag();
			try {
				String file = smiliesFilePath
						+ smiliesList.getJSONObject(position).getString("file");
				String name = smiliesList.getJSONObject(position).getString("name");
				// The listener gets the full path with the original extension, plus the display
				// name.
				onSmilyClick.onExtSmilyClick(file, name);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public boolean onLongClick(View view) {
		DebugLog.d("on long click ");
		if (null != onSmilyClick) {
			try {
				int position = (Integer) view.getTag();
				String file = smiliesFilePath
						+ smiliesList.getJSONObject(position).getString("file");
				smiliesList.getJSONObject(position).getString("name");
				// A long press passes the pressed view with the sticker's full path, so the
				// listener can anchor a preview to the view.
				onSmilyClick.onLongClick(view, file);
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.e("表情  长按失败");
			}
		}
		// Returning true consumes the long press, so releasing the finger does not also fire
		// onClick.
		return true;
	}

	public void setOnSmilyClick(OnSmilyClick click) {
		onSmilyClick = click;
	}
}
