/*
 * Adapts a list of CompanyInfo to a ListView. Each row shows the company name, the member count
 * and a button that opens WriteMessageActivity with that company as the "obj" extra. Rows reuse
 * inflated views through a ViewHolder kept in the view tag, and notiyData swaps the backing list
 * and refreshes the list.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.joincompany.activity.WriteMessageActivity;
import com.qualerix.ecbao.ui.activity.joincompany.bean.CompanyInfo;
import com.bigkoo.pickerview.lib.DensityUtil;

import java.util.List;

public class CompanyListAdapter extends BaseAdapter{

	LayoutInflater inflater;
	List<CompanyInfo>  companies;
	Context context;
	public  CompanyListAdapter(Context context,List<CompanyInfo>  companies){
		this.inflater=LayoutInflater.from(context);
		this.companies=companies;
		this.context=context;
	}
	@Override
	public int getCount() {
		return companies.size();
	}

	@Override
	public Object getItem(int position) {
		return companies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holde;
		// A recycled row arrives with convertView set, so the holder is built only on first
		// inflation and is read back from the tag after that.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.findcompanylistviewadapter, parent,false);
			holde=new ViewHolder(convertView);
			convertView.setTag(holde);
		}else{
			holde=(ViewHolder) convertView.getTag();
		}
		final CompanyInfo company=companies.get(position);

		// A new listener is set on every bind, so a recycled row's button always opens the company
		// now at this position, not the one the row first showed.
		holde.addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,WriteMessageActivity.class);
				intent.putExtra("obj",company);
				context.startActivity(intent);
			}
		});
		// A null name shows as an empty string, and the count gets the 人 suffix, e.g. 12 becomes
		// "12人".
		holde.nameText.setText(company.getCompanyName()==null?"":company.getCompanyName());
		holde.countText.setText(company.getMemberCount()+"人");
		// The last row's divider runs full width, and every other row's divider gets 15dp side
		// margins; both are 0.5dp tall. Both branches set params on every bind because a recycled
		// row may have been the last row before.
		if(position==companies.size()-1){
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(context,0.5f));
			holde.bottomLine.setLayoutParams(lp2);
		}else{
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(context, 0.5f));
			lp1.setMargins(DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15), 0);
			holde.bottomLine.setLayoutParams(lp1);


		}
		return convertView;
	}
	/**
	 * Replaces the list reference rather than its contents, then notifies so getCount and getView
	 * read the new list.
	 */
	public void notiyData(List<CompanyInfo> companies){
		this.companies=companies;
		notifyDataSetChanged();
	}


	public class ViewHolder {

		public final TextView nameText;
		public final Button addButton;
		public final TextView countText;
		public final View rootView, bottomLine;


		public ViewHolder(View rootView) {
			this.nameText = (TextView) rootView.findViewById(R.id.companyName);
			this.countText = (TextView) rootView.findViewById(R.id.companyNum);
			this.addButton = (Button) rootView.findViewById(R.id.addBtn);
			this.bottomLine = rootView.findViewById(R.id.bottomLine);
			this.rootView = rootView;

		}

	}
}
