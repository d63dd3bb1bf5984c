/*
 * Feeds an ExpandableListView in which each group is a ProductListBean, shown with its image,
 * title and product code. Each child is one of that product's ProducListSkuBean entries, shown
 * with the SKU property text and three stock figures (history, modified, result). Group and child
 * views are recycled through convertView, and one ProductExpandableHolder class serves both
 * layouts: findGroupViewById fills the group fields and findChildViewById fills the child fields.
 * getChild reads SKUs through getGroup, which clamps out-of-range positions. setData swaps the
 * list and notifies, while addItemLast and clear change it without notifying.
 */
package com.qualerix.ecbao.ui.activity.stock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.bean.ProducListSkuBean;
import com.qualerix.ecbao.bean.ProductListBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.ImageLoadHelper;

// 存放商品数据列表
public class ProductExpandableAdapter extends BaseExpandableListAdapter
		implements View.OnClickListener, View.OnLongClickListener

{

	private Context context;

	private LayoutInflater inflater;

	private ExpandableListView listView;

	/**
	 * Public and shared by reference: getResultProduct returns this same list, and setData
	 * replaces it with the caller's list.
	 */
	public List<ProductListBean> products;

	public ProductExpandableAdapter3.OnProductModifyListener modifyListener;

	private int type;

	private boolean isSearch = false;

	private String searchKey = "";

	public ProductExpandableAdapter(Context context,
			ExpandableListView listView) {
		this.context = context;
		products = new ArrayList<ProductListBean>();
		inflater = LayoutInflater.from(context);
		this.listView = listView;
	}

	/**
	 * Null input is ignored. Appended items are not shown until the caller calls
	 * notifyDataSetChanged.
	 */
	public void addItemLast(List<ProductListBean> datas) {

		if (datas != null) {
			products.addAll(datas);
		}
	}

	/**
	 * Empties the current list in place, which after setData is the caller's own list. No notify
	 * is sent.
	 */
	public void clear() {

		products.clear();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Goes through getGroup, so an out-of-range group position falls back to the first or last
		// product. A null or empty SKU list yields null, and getChildView then leaves the recycled
		// row's old texts in place.
		ProductListBean product = (ProductListBean) getGroup(groupPosition);
		if (product != null) {
			List<ProducListSkuBean> skus = product.getSku_list();
			if (skus != null && skus.size() > 0) {

				return skus.get(childPosition);

			}
		}
		return null;

	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is just the child index, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ProductExpandableHolder holder;
		if (convertView == null) {
			// Inflated with no parent. The holder is stored as the view's tag so recycled views
			// skip the lookups.
			convertView = inflater.inflate(R.layout.inventorydetailchild, null);
			holder = new ProductExpandableHolder();
			holder.findChildViewById(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ProductExpandableHolder) convertView.getTag();
		}
		// Logs every child bind with the group and child index, e.g. "2---0" for the first SKU of
		// the third product.
		AppLog.w("order_size", groupPosition + "---" + childPosition);

		ProducListSkuBean skubean = (ProducListSkuBean) getChild(groupPosition,
				childPosition);

		if (skubean != null) {
			holder.sku.setText(skubean.getProperties_name());
			// The + "" turns each value into its string form before setText. If these getters
			// return int, passing one directly would be read as a string resource id.
			holder.inventoryOne.setText(skubean.getNum_history() + "");
			holder.inventoryTwo.setText(skubean.getNum_modified() + "");
			holder.inventoryThree.setText(skubean.getNum_result() + "");
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// Reads products directly rather than through getGroup, so unlike getChild it does not
		// clamp the position. A null product or a null SKU list counts as zero children.
		return (products.get(groupPosition) != null && products
				.get(groupPosition).getSku_list() != null) ? products.get(
				groupPosition).getSku_list().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Clamps positions for a non-empty list: at or past the end gives the last product, and a
		// negative position gives the first. With three products, position 5 resolves to index 2
		// and position -1 to index 0.
		if (groupPosition >= products.size())
			return products.get(products.size() - 1);
		else if (groupPosition < 0 && products.size() > 0)
			return products.get(0);
		else
			return products.size() == 0 ? null : products.get(groupPosition);
	}

	@Override
	public int getGroupCount() {

		return products.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ProductExpandableHolder groupHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.purchasedetailparent, null);

			groupHolder = new ProductExpandableHolder();
			groupHolder.findGroupViewById(convertView);

			convertView.setTag(groupHolder);
		} else {
			groupHolder = (ProductExpandableHolder) convertView.getTag();
		}

		// The first group hides its divider and all others show it. This is set on every bind
		// because a recycled view may have been group 0 before.
		groupHolder.divider.setVisibility(groupPosition == 0 ? View.GONE
				: View.VISIBLE);

		ProductListBean product = (ProductListBean) getGroup(groupPosition);

		if (product != null) {
			ImageLoadHelper.glideImageLoad(context, product.getPic_url(),
					groupHolder.image, R.mipmap.stock_default_img);
			groupHolder.title.setText(product.getTitle());
			groupHolder.number.setText("商品编码:" + product.getOuter_id());
		}

		return convertView;
	}

	/**
	 * DecimalFormat ".##" keeps at most two decimals, drops trailing zeros and omits a zero
	 * integer part, using the default locale's separator. For example, 3.14159 gives "3.14", 2.50
	 * gives "2.5" and 0.5 gives ".5". Rounding follows DecimalFormat's default HALF_EVEN mode.
	 */
	public String getResultNumber(double number) {
		DecimalFormat decimalFormat = new DecimalFormat(".##");// 小数点后留两位
		return decimalFormat.format(number);// format 返回的是字符串

	}

	/**
	 * Returns the live list, not a copy, so callers see and can change the adapter's data.
	 */
	public List<ProductListBean> getResultProduct() {

		return products;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return false;
	}

	@Override
	public void onClick(View view) {

		view.getId();

	}

	@Override
	public boolean onLongClick(View view) {

		view.getId();

		return true;
	}

	/**
	 * Swaps in the caller's list and refreshes immediately, unlike addItemLast and clear.
	 */
	public void setData(List<ProductListBean> productListBeans) {
		products = productListBeans;
		notifyDataSetChanged();
	}

	public void setIsSearch(boolean isSearcha, String searchKey) {
		this.isSearch = isSearcha;
		this.searchKey = searchKey;
	}

	public void setModifyProductListener(
			ProductExpandableAdapter3.OnProductModifyListener modifyProductListener) {
		modifyListener = modifyProductListener;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * One holder type serves both group and child rows. Only the fields filled by the matching
	 * find method are set; the rest stay null.
	 */
	class ProductExpandableHolder {

		public View divider;

		// 父布局
		public ImageView image;
		public TextView title;
		public TextView number;
		// 子布局数据
		public TextView sku;
		public TextView inventoryOne;
		public TextView inventoryTwo;
		public TextView inventoryThree;

		// 初始化商品信息视图
		public void findChildViewById(View convertView) {
			sku = (TextView) convertView.findViewById(R.id.pro_sku);
			inventoryOne = (TextView) convertView
					.findViewById(R.id.inventory_name_one);
			inventoryTwo = (TextView) convertView
					.findViewById(R.id.inventory_name_two);
			inventoryThree = (TextView) convertView
					.findViewById(R.id.inventory_name_three);
		}

		// 初始化父布局视图
		public void findGroupViewById(View convertView) {
			image = (ImageView) convertView.findViewById(R.id.pro_img);
			title = (TextView) convertView.findViewById(R.id.pro_name);
			number = (TextView) convertView.findViewById(R.id.pro_number);
			divider = convertView.findViewById(R.id.item_line);
		}

	}

}
