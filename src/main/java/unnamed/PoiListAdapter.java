/*
 * Lists map POI results, each row showing a title and a combined address, with a marker icon only
 * on the row at selectedIndex. getView builds or reuses a row through its ViewHolder. setNewList
 * and setType change the list or the selection and trigger a redraw, so the icon moves to the new
 * row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class PoiListAdapter extends BaseAdapter {
	private Context context;
	private List<PoiItem> items;
	// 当前选中的index
	public int selectedIndex = 0;

	public PoiListAdapter(Context ctx, List<PoiItem> items) {
		this.context = ctx;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		if (items != null) {
			return items.get(position);
		} else {
			return null;
		}
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mapview_location_poi_lv_item, null);
			vh.selectedIcon = (ImageView) convertView
					.findViewById(R.id.ivMLISelected);
			vh.nameText = (TextView) convertView
					.findViewById(R.id.tvMLIPoiName);
			vh.addressText = (TextView) convertView
					.findViewById(R.id.tvMLIPoiAddress);
			vh.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlMLPIItem);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		PoiItem item = items.get(position);
		if (item != null) {
			vh.nameText.setText(item.getTitle());
			// The address joins city name, snippet and title with no separator, so city "A",
			// snippet "B Rd" and title "C" give "AB RdC".
			vh.addressText.setText(item.getCityName() + item.getSnippet()
					+ item.getTitle());
		}

		// Both branches set visibility, so a recycled row never keeps an earlier icon, and GONE
		// also frees the icon's space.
		if (selectedIndex == position) {
			vh.selectedIcon.setVisibility(View.VISIBLE);
		} else {
			vh.selectedIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		public RelativeLayout itemLayout;
		public TextView nameText;
		public TextView addressText;
		public ImageView selectedIcon;
	}

	/**
	 * The index is taken as given; a value matching no position shows no icon on any row.
	 */
	public void setNewList(List<PoiItem> items, int index) {
		this.items = items;
		this.selectedIndex = index;
		notifyDataSetChanged();
	}

	/**
	 * Moves the selection to index without changing the list, then redraws the rows.
	 */
	public void setType(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}
}
