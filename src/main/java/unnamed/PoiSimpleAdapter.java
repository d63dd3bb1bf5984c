/*
 * Lists POIs showing only title and snippet per row, using the same row layout as PoiListAdapter
 * but filling only two of its views. A null list reads as empty, and rows are built or reused
 * through a ViewHolder kept in each row's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class PoiSimpleAdapter extends BaseAdapter{
	private List<PoiItem> items;
	private Context context;
	public PoiSimpleAdapter(Context context,List<PoiItem> items){
		this.context=context;
		this.items=items;
	};
	@Override
	public int getCount() {
		// With a null list zero rows are reported, so getView is never asked for a position.
		return items!=null?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		return items!=null?items.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Overwritten on every getView call, so it only ever refers to the row bound last.
	 */
	private ViewHolder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.mapview_location_poi_lv_item, null);
			holder.nameText=(TextView)convertView.findViewById(R.id.tvMLIPoiName);
			holder.addressText=(TextView)convertView.findViewById(R.id.tvMLIPoiAddress);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		PoiItem item=items.get(position);
		holder.nameText.setText(item.getTitle());
		holder.addressText.setText(item.getSnippet());
		return convertView;
	}
	
	
	public class ViewHolder{
		public TextView nameText;
		public TextView addressText;
	}

}
