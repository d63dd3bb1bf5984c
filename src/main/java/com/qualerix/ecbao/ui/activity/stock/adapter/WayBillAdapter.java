/*
 * Shows waybill entries in a RecyclerView, where each row is a TextView with the bean's out_ids
 * text and a store icon drawn on its left. addDatas appends without notifying, while setData swaps
 * in the caller's list and notifies at once. Row taps go to the OnWayBillItemClickListener with
 * the bound position.
 */
package com.qualerix.ecbao.ui.activity.stock.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.stock.bean.WayBillBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;

public class WayBillAdapter extends RecyclerView.Adapter<WayBillAdapter.WayBillViewHolder> {
	
	private Context context;
	
	public List<WayBillBean> wayBills;
	
	public OnWayBillItemClickListener listener;

	public WayBillAdapter(Context context) {
		this.context = context;
		wayBills = new ArrayList<>();
	}
	
	/**
	 * setCompoundDrawables draws a drawable only within its bounds, so the bounds are set first to
	 * its minimum width and height. The icon sits at the start with a 5dp gap from the text. The
	 * view must be a TextView or the casts fail.
	 */
	private void setDrawableLeft(int drawableId, View view) {
		Drawable drawable = context.getResources().getDrawable(drawableId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		((TextView) view).setCompoundDrawablePadding(DensityUtils.dp2px(5.0F));
		((TextView) view).setCompoundDrawables(drawable, null, null, null); // 设置左图标
	}
	
	/**
	 * Appends without notifying, so the caller must refresh the RecyclerView afterwards.
	 */
	public void addDatas(List<WayBillBean> wayBillBeans) {
		wayBills.addAll(wayBillBeans);
	}
	
	@Override
	public int getItemCount() {
		return wayBills.size();
	}

	@Override
	public void onBindViewHolder(WayBillViewHolder holder, final int position) {
		WayBillBean wayBillBean = wayBills.get(position);
		// A null entry leaves the row unbound, so a recycled holder keeps its previous text and
		// click listener.
		if(null == wayBillBean)
			return;
		holder.wayNumberView.setText(wayBillBean.getOut_ids());
		// The icon is set again on every bind, loading the drawable from resources each time.
		setDrawableLeft(R.mipmap.icon_store_130, holder.wayNumberView);
		// The listener captures the bound position. Taps are ignored while no listener is set.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null)
					listener.onItemClick(v, position);
			}
		});
	}

	@Override
	public WayBillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.embranceitem, parent, false);
		return new WayBillViewHolder(itemView);
	}
	
	/**
	 * Keeps the caller's list itself, so later addDatas calls append into that same list.
	 */
	public void setData(List<WayBillBean> wbBean) {
		wayBills = wbBean;
		notifyDataSetChanged();
	}
	
	public void setOnItemClickListener(OnWayBillItemClickListener listener) {
		this.listener = listener;
	}
	
	public interface OnWayBillItemClickListener {
		void onItemClick(View V, int position);
		
		void onItemLongClick(View view, int position);
	}
	
	class WayBillViewHolder extends RecyclerView.ViewHolder {
		public TextView wayNumberView;
		
		/**
		 * Caches the single text view so binds avoid lookups.
		 */
		public WayBillViewHolder(View itemView) {
			super(itemView);
			wayNumberView = (TextView) itemView.findViewById(R.id.tv_way_number);
		}
	}
}
