/*
 * Draws one row of a department tree from a Node. Group nodes show the department layout with its
 * name and an optional icon, and all other nodes show the member layout with avatar, name and
 * position. The node list and expansion come from TreeListViewAdapter, which calls getConvertView
 * for each visible node. Rows are recycled through a DepartTreeHolder stored in the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.mailist.model.Node;
import com.qualerix.dianshangbao.mailist.model.TreeListViewAdapter;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.HeadImgWeight;

import java.util.List;

public class DepartTreeAdapter<T> extends TreeListViewAdapter<T>
{

	public DepartTreeAdapter(final ListView mTree, Context context,
			List<T> datas, int defaultExpandLevel)
			throws IllegalAccessException
	{
		super(mTree, context, datas, defaultExpandLevel);
	}

	@Override
	public View getConvertView(Node node, int position, View convertView,
			ViewGroup parent)
	{
		DepartTreeHolder holder = null;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.tree_item, parent,
					false);
			holder = new DepartTreeHolder();
			holder.tipImg = (ImageView) convertView.findViewById(R.id.tip_img);
			holder.departName = (TextView) convertView.findViewById(R.id.depart_name);
			holder.memberHead = (HeadImgWeight) convertView.findViewById(R.id.depart_member_logo);
			holder.memberName = (TextView)convertView.findViewById(R.id.user_name);
			holder.memberDepartName = (TextView)convertView.findViewById(R.id.user_depart_name);
			holder.departLayout=(RelativeLayout)convertView.findViewById(R.id.depart_item_re);
			holder.memberLayout=(RelativeLayout)convertView.findViewById(R.id.member_item_re);
			convertView.setTag(holder);
		} else
		{
			holder = (DepartTreeHolder) convertView.getTag();
		}
		// Both layouts get their visibility set on every bind because a recycled row may last have
		// shown the other kind of node.
		if(node.isGroup()){
			holder.departLayout.setVisibility(View.VISIBLE);
			holder.memberLayout.setVisibility(View.GONE);
			holder.departName.setText(node.getName());
			// An icon of -1 means no icon; INVISIBLE rather than GONE keeps the icon's space in
			// the layout.
			if (node.getIcon() == -1)
			{
				holder.tipImg.setVisibility(View.INVISIBLE);
			} else
			{
				holder.tipImg.setVisibility(View.VISIBLE);
				holder.tipImg.setImageResource(node.getIcon());
			}
	    }else{
			holder.departLayout.setVisibility(View.GONE);
			holder.memberLayout.setVisibility(View.VISIBLE);
			holder.memberHead.setData(node.getPic(), node.getName(), 40, 40);
			// The second line under the name shows the node's position name.
			holder.memberDepartName.setText(node.getPositionname());
			holder.memberName.setText(node.getName());
		}

		return convertView;
	}

	private final class DepartTreeHolder
	{
		ImageView tipImg;
		TextView departName;
		HeadImgWeight memberHead;
		TextView memberName;
		TextView memberDepartName;
		RelativeLayout departLayout;
		RelativeLayout memberLayout;
	}
}
