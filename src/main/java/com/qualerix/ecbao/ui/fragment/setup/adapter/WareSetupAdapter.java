/*
 * Shows each WareModel with its title, number, price and picture, plus two buttons that report the
 * row's position to a WareListenerForAdapter. Row views are recycled through a ViewHolder in the
 * view tag. getView re-attaches both click listeners on every bind, so a reused button reports the
 * item it now shows. setInformation formats the price from units scaled by 100, and the price may
 * be a single value or a low~high range.
 */
package com.qualerix.ecbao.ui.fragment.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.WareModel;
import com.qualerix.ecbao.utils.EcBaoLogger;
import com.qualerix.ecbao.utils.ImageLoaderUtils;
import com.qualerix.ecbao.utils.StringUtil;
import unnamed.NumberTextFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class WareSetupAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<WareModel> dataLists;
	/**
	 * Receives button clicks. It may stay null, and then clicks are ignored.
	 */
	private WareListenerForAdapter listenerForAdapter;

	public WareSetupAdapter(Context context, ArrayList<WareModel> dataLists) {
		this.mContext = context;
		this.dataLists = dataLists;
	}

	public WareListenerForAdapter getListenerForAdapter() {
		return listenerForAdapter;
	}

	public void setListenerForAdapter(WareListenerForAdapter listenerForAdapter) {
		this.listenerForAdapter = listenerForAdapter;
	}

	@Override
	public int getCount() {
		return dataLists.size();
	}

	@Override
	public Object getItem(int position) {
		return dataLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ware_setup, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final int tag = position;
		// Listeners are replaced on each bind rather than set once at inflation, because the
		// captured position must follow the item the recycled view now shows.
		viewHolder.mSetupByManyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listenerForAdapter != null) {
					listenerForAdapter.setupByManyListener(tag);
				}
			}
		});
		viewHolder.mSetupByUsrBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listenerForAdapter != null) {
					listenerForAdapter.setupByUserListener(tag);
				}
			}
		});
		setInformation(position, viewHolder, dataLists.get(position));
		return convertView;
	}

	/**
	 * 初始化控件
	 * 
	 * @param viewHolder
	 */
	private void setInformation(int position, ViewHolder viewHolder, WareModel datas) {
		// Blank title or input_str clears the recycled row's previous text.
		if (StringUtil.isNotBlank(datas.getTitle())) {
			viewHolder.mWareNameTv.setText(datas.getTitle());
		} else {
			viewHolder.mWareNameTv.setText("");
		}

		if (StringUtil.isNotBlank(datas.getInput_str())) {
			viewHolder.mWareNumberTv.setText(datas.getInput_str());
		} else {
			viewHolder.mWareNumberTv.setText("");
		}
		
		if (StringUtil.isNotBlank(datas.getPrice())) {
			// 价格区间，形如 "最低价~最高价"
			if(datas.getPrice().contains("~")){
				String priceBegin = datas.getPrice().substring(0,datas.getPrice().indexOf("~"));
				String priceEnd = datas.getPrice().substring(datas.getPrice().indexOf("~") + 1,datas.getPrice().length());
				EcBaoLogger.e("getPrice", priceBegin+"-----------"+priceEnd);
				String price = NumberTextFormatter.formatFloatNumber(Double.valueOf(priceBegin)/100)+"~"+(NumberTextFormatter.formatFloatNumber(Double.valueOf(priceEnd)/100));
				viewHolder.mWarePriceTv.setText(price);
			}else{
				String price = NumberTextFormatter.formatFloatNumber(Double.valueOf(datas.getPrice())/100);
				viewHolder.mWarePriceTv.setText(price);
			}
		}else {
			// A blank price shows 0.00 rather than clearing the view, unlike title and number.
			viewHolder.mWarePriceTv.setText("0.00");
		}
		// The load runs on every bind, so a recycled ImageView is pointed at the current item's
		// pic_url, using the display options from ImageLoaderUtils.
		ImageLoader.getInstance().displayImage(datas.getPic_url(), viewHolder.mWareTicon,ImageLoaderUtils.WARE_ICON_OPTIONSWARE_ICON_OPTIONS);
	}

	/**
	 * 设置控件
	 * 
	 */
	private class ViewHolder {

		private TextView mWareNameTv;
		private TextView mWareNumberTv;
		private TextView mWarePriceTv;
		private Button mSetupByManyBtn;
		private Button mSetupByUsrBtn;
		private ImageView mWareTicon;

		public ViewHolder(View convertView) {
			initView(convertView);
		}

		public void initView(View view) {
			mWareNameTv = (TextView) view.findViewById(R.id.ware_name);
			mWareNumberTv = (TextView) view.findViewById(R.id.ware_number);
			mWarePriceTv = (TextView) view.findViewById(R.id.ware_price);
			mSetupByManyBtn = (Button) view.findViewById(R.id.ware_setup_by_many);
			mSetupByUsrBtn = (Button) view.findViewById(R.id.ware_setup_by_user);
			mWareTicon = (ImageView) view.findViewById(R.id.ware_icon);
		}
	}

	/**
	 * Callbacks for the two row buttons. The int is the adapter position, an index into the list
	 * given to the constructor.
	 */
	public interface WareListenerForAdapter {

		public void setupByManyListener(int position);

		public void setupByUserListener(int position);

	}
}
