/*
 * Shows attendance records in a list view, one row per record with a department line and a
 * sign-in/sign-out time line. getView inflates a new row or reuses a recycled one through the
 * ViewHolder stored in its tag, then bindRow fills both text views from the record at that
 * position. updateData swaps or empties the backing list and asks the list view to redraw.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerix.dianshangbao.oawork.attence.bean.AttenceListModel;
import com.qualerix.ecbao.R;

import java.util.ArrayList;
import java.util.List;

public class AttendanceAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with its argument, so the adapter reads the
	 * caller's own list rather than a copy.
	 */
	private List<AttenceListModel> records = new ArrayList<AttenceListModel>();
	private Context context;

	public AttendanceAdapter(List<AttenceListModel> records, Context context) {
		this.records = records;
		this.context = context;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_attence_setting, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindRow(position, records.get(position), holder);

		return convertView;
	}

	private void bindRow(int i, AttenceListModel model, ViewHolder holder) {
		// A blank department is cleared, so a recycled row shows no department of an earlier
		// record.
		if (StringTools.isNotBlank(model.getDepartment())) {
			holder.departmentText.setText(model.getDepartment());
		} else {
			holder.departmentText.setText("");
		}
		// The time text is the sign-in time, a dash, then the sign-out time, so "09:00" and
		// "18:00" give "09:00-18:00". With only a sign-out time it is "-18:00", and with neither
		// it stays empty, which also clears a recycled row.
		String timeText = "";
		if (StringTools.isNotBlank(model.getSign_in_time())) {
			timeText = model.getSign_in_time();
		}
		if (StringTools.isNotBlank(model.getSign_out_time())) {
			timeText = timeText + "-" + model.getSign_out_time();
		}
		holder.timeText.setText(timeText);

	}

	/**
	 * A non-null list replaces the records and a null argument clears them; either way the view
	 * is redrawn.
	 */
	public void updateData(List<AttenceListModel> newData) {
		if (newData == null) {
			// Clearing empties the list in place, so the list the caller passed earlier is emptied
			// as well.
			records.clear();
		} else {
			records = newData;
		}
		notifyDataSetChanged();
	}

	/**
	 * Looked up once per inflated row and kept as its tag, so reused rows skip findViewById.
	 */
	class ViewHolder {
		private TextView departmentText;
		private TextView timeText;

		public ViewHolder(View view) {
			departmentText = (TextView) view.findViewById(R.id.item_attence_name);
			timeText = (TextView) view.findViewById(R.id.item_attence_time);
		}
	}
}
