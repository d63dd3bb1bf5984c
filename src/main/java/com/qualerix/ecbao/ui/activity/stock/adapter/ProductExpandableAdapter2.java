/*
 * Feeds an ExpandableListView where each group row is a product and each child row is one of that
 * product's SKUs. Products live in productList, which addItemLast fills and setData replaces.
 * Group and child getters both read from that list, and getChild finds its SKU through getGroup's
 * clamped lookup. Group and child rows inflate different layouts but share the ProductHolder
 * class, which is stored in each row's tag so recycled rows skip the view lookups.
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

import com.qualerix.dianshangbao.oawork.WorkreportActivity;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.bean.ProducListSkuBean;
import com.qualerix.ecbao.bean.ProductListBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.AssetUtils;

/**
 * 采购单商品列表数据适配器
 */
public class ProductExpandableAdapter2 extends BaseExpandableListAdapter implements View.OnClickListener, View.OnLongClickListener {

    private WorkreportActivity workreportActivity = null;
    private Context context;
    /**
     * This list is public and getResultProduct hands it out, so outside code reads and changes the
     * same list the adapter draws from; after setData it is the caller's own list.
     */
    public List<ProductListBean> productList;
    private LayoutInflater inflater;
    private ExpandableListView expandableListView;
    private int index = 0,type;

    public ProductExpandableAdapter2(Context context, ExpandableListView expandableListView){
        this.context = context;
        productList = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        this.expandableListView = expandableListView;

    }

    /**
     * Appends without calling notifyDataSetChanged, so the caller must refresh the list view
     * afterwards; a null argument is ignored.
     */
    public void addItemLast(List<ProductListBean> datum){
        if (datum!=null){
            productList.addAll(datum);
        }
    }

    /**
     * Like addItemLast, this leaves the refresh to the caller.
     */
    public void clear(){
        productList.clear();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Going through getGroup means an out-of-range group index is clamped before its SKU list
        // is read; null comes back when there is no product or its SKU list is null or empty.
        ProductListBean productListBean = (ProductListBean) getGroup(groupPosition);
        if (productListBean!=null){
            List<ProducListSkuBean> sku_list = productListBean.getSku_list();
            if (sku_list!=null && sku_list.size()>0){
                return sku_list.get(childPosition);
            }
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ProductHolder productHolder = null;
        // ExpandableListView hands only child rows to this method as convertView, so a reused tag
        // holds a holder filled by findChildViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.purchasedetailchild, null);
            productHolder = new ProductHolder();

            productHolder.findChildViewById(convertView);
            convertView.setTag(productHolder);
        } else {
            productHolder = (ProductHolder)convertView.getTag();
        }
        AppLog.w("order_size",groupPosition+"---"+childPosition);
        ProducListSkuBean child = (ProducListSkuBean) getChild(groupPosition,childPosition);
        if (child!=null){
            productHolder.skuText.setText(child.getProperties_name());
            // String concatenation turns the stock amount into text before it reaches setText.
            productHolder.numText.setText(""+child.getStock_amount());
            //显示**
            productHolder.priceText.setText(child.getTotal_price());
            // The unit price is masked whenever the total price is exactly "**", so both price
            // columns hide together; otherwise the bean's unit price is shown as is.
            productHolder.singlePriceText.setText(child.getTotal_price().equals("**")? "**" :child.getUnit_price());
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads productList directly rather than through getGroup, so a null product or a null SKU
        // list counts as zero children.
        if (productList.get(groupPosition)==null){
            return 0;
        } else {
            if (productList.get(groupPosition).getSku_list()==null){
                return 0;
            } else {
                return productList.get(groupPosition).getSku_list().size();
            }
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Positions past the end fall back to the last product and negative ones to the first;
        // with 3 products, position 5 returns index 2 and -1 returns index 0, while a negative
        // position on an empty list gives null.
        if (groupPosition>=productList.size()){
            return productList.get(productList.size()-1);
        } else if (groupPosition < 0 && productList.size() > 0) {
            return productList.get(0);
        } else if (productList.size() == 0) {
            return null;
        }
        return productList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return productList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they shift when the list changes; hasStableIds reports false
        // to match.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ProductHolder productHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.purchasedetailparent, null);
            productHolder = new ProductHolder();

            productHolder.findGroupViewById(convertView);
            convertView.setTag(productHolder);
        } else {
            productHolder = (ProductHolder)convertView.getTag();
        }

        // Hides the separator line on the first group only, so no line is drawn above the top
        // product.
        productHolder.groupLine.setVisibility(groupPosition==0?View.GONE:View.VISIBLE);
        ProductListBean group = (ProductListBean)getGroup(groupPosition);
        // Image, title and outer id are only set when getGroup returns a product; otherwise the
        // recycled row keeps its previous content.
        if (group!=null){
            AssetUtils.glideImageLoad(context,group.getPic_url(),productHolder.groupImage,R.mipmap.stock_default_img);
            productHolder.groupNameText.setText(group.getTitle());
            productHolder.groupNumberText.setText("商品编号："+group.getOuter_id());
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false marks SKU rows as not selectable, so the list does not treat them as
        // enabled, clickable items.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()){
        }
        return true;
    }

    /**
     * Replaces the list reference rather than copying it, and refreshes at once, unlike
     * addItemLast and clear.
     */
    public void setData(List<ProductListBean> productList) {
        this.productList = productList;
        notifyDataSetChanged();
    }

    /**
     * Holds views for either row kind: a group row fills only the four group fields and a child
     * row only the four child fields, leaving the others null.
     */
    class ProductHolder{
        //ParentData
        public View groupLine;
        public TextView groupNameText,groupNumberText;
        public ImageView groupImage;

        //ChiledData
        public TextView skuText,priceText,numText,singlePriceText;

        public void findGroupViewById(View convertView){
            this.groupImage = (ImageView)convertView.findViewById(R.id.pro_img);
            this.groupNameText = (TextView) convertView.findViewById(R.id.pro_name);
            this.groupNumberText = (TextView) convertView.findViewById(R.id.pro_number);
            this.groupLine = convertView.findViewById(R.id.item_line);
        }

        public void findChildViewById(View convertView){
            this.skuText = (TextView) convertView.findViewById(R.id.pro_sku);
            this.numText = (TextView) convertView.findViewById(R.id.pro_num);
            this.priceText = (TextView) convertView.findViewById(R.id.pro_price);
            this.singlePriceText = (TextView) convertView.findViewById(R.id.single_price);
        }
    }

    /**
     * Formats to exactly two decimals with no forced integer digit, so 12.5 gives "12.50" and 0.5
     * gives ".50".
     */
    public String getResultNumber(double result){
        DecimalFormat df = new DecimalFormat("#.00");
        String format = df.format(result);
        return format;
    }

    public List<ProductListBean> getResultProduct(){
        return productList;
    }

    private String searchKeyword = "";

    public void setModifyProductListener(ProductExpandableAdapter3.OnProductModifyListener modifyProductListener) {
        this.modifyProductListener = modifyProductListener;
    }

    public ProductExpandableAdapter3.OnProductModifyListener modifyProductListener;

    public void setType(int type){
        this.type = type;
    }

    private boolean searchMode = false;
    public void setIsSearch(boolean isSearch,String keyWord){
        this.searchMode = isSearch;
        this.searchKeyword = keyWord;
    }
}
