/*
 * Shows a list of courier companies, one row each with name, phone and address. Each row uses a
 * ViewHolder kept in the row's tag, and blank fields are written as empty strings so recycled rows
 * drop old text. The sticky-header and section-index methods return fixed values: every row has
 * header id 0, no header view is supplied, and section lookups map to position 0 and section 0.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.ExpresListModel;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * description：物流公司列表适配器
 */
public class ExpressListAdapter extends BaseAdapter implements SectionIndexer,
		StickyListHeadersAdapter {
	private Context context;
	/**
	 * Held by reference and indexed directly by getCount and getView, so it has to be non-null
	 * before the list first asks for rows.
	 */
	private List<ExpresListModel> expresses;

	public ExpressListAdapter(Context context, List<ExpresListModel> expresses) {
		this.context = context;
		this.expresses = expresses;
	}

	@Override
	public int getCount() {
		return expresses.size();
	}

	@Override
	public Object getItem(int position) {
		return expresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation happens only without a recycled view; otherwise the cached holder is taken
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_express_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// bindItem writes all three text fields on every call, so a reused convertView never shows
		// the previous company's values.
		bindItem(holder, expresses.get(position));

		return convertView;
	}

	@Override
	public long getHeaderId(int i) {
		// Every position returns 0, so the sticky-header list puts all rows under a single header
		// group.
		return 0;
	}

	@Override
	public View getHeaderView(int i, View view, ViewGroup viewGroup) {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		// An empty array gives a fast-scroll indexer no section labels to show.
		return new Object[0];
	}

	class ViewHolder {
		private TextView nameView; // 名称
		private TextView phoneView; // 电话
		private TextView addressView; // 地址

		public ViewHolder(View v) {
			nameView = (TextView) v.findViewById(R.id.item_express_name);
			phoneView = (TextView) v.findViewById(R.id.item_express_phone);
			addressView = (TextView) v.findViewById(R.id.item_express_address);
		}
	}

	// 界面绑定方法
	private void bindItem(ViewHolder holder, ExpresListModel model) {
		// 名称
		if (StringUtils.isNotBlank(model.getCompany_name()))
			holder.nameView.setText(model.getCompany_name());
		else
			holder.nameView.setText("");

		// 电话
		if (StringUtils.isNotBlank(model.getPhone()))
			holder.phoneView.setText(model.getPhone());
		else
			holder.phoneView.setText("");

		// 地址
		if (StringUtils.isNotBlank(model.getAddress()))
			holder.addressView.setText(model.getAddress());
		else
			holder.addressView.setText("");

	}

}
