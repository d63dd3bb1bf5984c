/*
 * Draws a plain tree row for TreeListViewAdapter, an optional icon plus the node's name, reusing
 * views through a TreeNodeHolder kept in the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerix.dianshangbao.mailist.model.Node;
import com.qualerix.dianshangbao.mailist.model.TreeListViewAdapter;
import com.qualerix.ecbao.R;

import java.util.List;

public class TreeNodeAdapter<T> extends TreeListViewAdapter<T>
{

	public TreeNodeAdapter(final ListView mTree, Context context,
			List<T> datas, int defaultExpandLevel)
			throws IllegalAccessException
	{
		super(mTree, context, datas, defaultExpandLevel);
	}

	@Override
	public View getConvertView(Node node, int position, View convertView,
			ViewGroup parent)
	{
		TreeNodeHolder holder = null;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.list_item, parent,
					false);
			holder = new TreeNodeHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
			holder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
			convertView.setTag(holder);
		} else
		{
			holder = (TreeNodeHolder) convertView.getTag();
		}
		// -1 means the node has no icon; INVISIBLE keeps its space, and the other branch must set
		// VISIBLE again because the row may be recycled.
		if (node.getIcon() == -1)
		{
			holder.icon.setVisibility(View.INVISIBLE);
		} else
		{
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(node.getIcon());
		}
		holder.label.setText(node.getName());

		return convertView;
	}

	private final class TreeNodeHolder
	{
		ImageView icon;
		TextView label;
	}
}
