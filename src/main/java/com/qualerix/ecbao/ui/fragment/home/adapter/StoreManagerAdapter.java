/*
 * Feeds an AdapterView with one row per store. getView reuses a recycled row through a ViewHolder
 * kept in the view's tag, then setInfomation fills that row from the StoreDetailModel at the same
 * position. The adapter reads the list it was given directly, so changes to that list show only
 * after the caller notifies the adapter. Each row gets a platform logo, an expired marker, the
 * store name, and profit and sales lines whose numeric tail is drawn in one shared color.
 */
package com.qualerix.ecbao.ui.fragment.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.StoreDetailModel;

import java.util.ArrayList;

import unnamed.NumberTextFormatter;
import unnamed.PlatformType;
import unnamed.StringUtils;

/**
 * 选择店铺页面列表adapter
 */
public class StoreManagerAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied; getCount, getItem and getView all index into it, so it must
     * not be null.
     */
    private ArrayList<StoreDetailModel> mData; //列表数据源
    private Context mContext;

    /**
     * Holds the row's child views once per inflated row, so a recycled row skips the findViewById
     * lookups.
     */
    private class ViewHolder{
        public TextView nameTv, lirunTv, salesTv;
        public ImageView detailBtn,iconIv, jinIcon,overdueIcon;

        public ViewHolder(View view) {
            initView(view);
        }

        public void initView(View view) {
            nameTv = (TextView) view.findViewById(R.id.select_store_name_tv);
            lirunTv = (TextView) view.findViewById(R.id.store_lirun_tv);
            salesTv = (TextView) view.findViewById(R.id.store_sales_tv);
            detailBtn = (ImageView) view.findViewById(R.id.store_ditail_btn);
            iconIv = (ImageView)view.findViewById(R.id.select_store_icon_iv);
            jinIcon = (ImageView)view.findViewById(R.id.store_manager_jin);
            overdueIcon = (ImageView)view.findViewById(R.id.store_overdue_icon);
        }
    }

    public StoreManagerAdapter(Context context, ArrayList<StoreDetailModel> data) {
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view == null) {  //初始化holder
            // Inflated with a null parent, so no parent builds layout params for the item root.
            // The holder is stored as the tag so a later call that gets this recycled view can
            // fetch it back.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_store_manager, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        setInfomation(holder, mData.get(i));
        return view;
    }

    /**
     * 设置列表项内容
     */
    public void setInfomation(ViewHolder holder, final StoreDetailModel model){
        holder.iconIv.setImageResource(PlatformType.getLogoForCorner(model.getPlat_from()));
        // Only the exact string "1" shows the expired marker. Any other value hides it, which also
        // resets a recycled row that showed it for another store.
        if (model.getIs_expired().equals("1")){
            holder.overdueIcon.setVisibility(View.VISIBLE);
        }else{
            holder.overdueIcon.setVisibility(View.GONE);
        }
        // Visibility is set on every bind because a recycled row may carry state from another
        // store. The detail button is kept invisible but still takes up its space.
        holder.jinIcon.setVisibility(View.VISIBLE);
        holder.nameTv.setVisibility(View.VISIBLE);
        holder.lirunTv.setVisibility(View.VISIBLE);
        holder.salesTv.setVisibility(View.VISIBLE);
        holder.detailBtn.setVisibility(View.INVISIBLE);

        // A placeholder replaces the name when StringUtils.textIsNull judges it empty.
        holder.nameTv.setText(StringUtils.textIsNull(model.getShop_name(), "..."));

        int textColor = mContext.getResources().getColor(R.color.store_manager_sale);

        // The text is cleared first so a blank value never shows what a recycled row held for
        // another store.
        holder.lirunTv.setText("");
        if (StringUtils.isNotBlank(model.getLirun())){
            // A profit of exactly "0" is shown as is. Any other value is parsed as a double and
            // divided by 100, so "12345" becomes 123.45 before textCutFilter formats it. A
            // non-numeric value makes Double.valueOf throw NumberFormatException.
            if (model.getLirun().equals("0")){
                String profitText = mContext.getResources().getString(R.string.store_manager_lirun_txt) + "  " + model.getLirun();
                int length = profitText.length();
                // The colored span covers only the trailing value. For label L the text is L, two
                // spaces, then "0", so the span runs from length-1 to length.
                holder.lirunTv.setText(NumberTextFormatter.getDefTextColorSpan(profitText, length - model.getLirun().length(), length, textColor));
            }else{
                double lirun = Double.valueOf(model.getLirun()) / 100;
                String profitText = mContext.getResources().getString(R.string.store_manager_lirun_txt) + "  " +  NumberTextFormatter.textCutFilter(String.valueOf(lirun));
                int length = profitText.length();
                // The filtered value is computed again to find where the number starts, so the
                // span colors exactly the formatted number at the end of the line.
                holder.lirunTv.setText(NumberTextFormatter.getDefTextColorSpan(profitText, length - NumberTextFormatter.textCutFilter(String.valueOf(lirun)).length(), length, textColor));
            }
        }

        // Sales follow the same rules as profit: blank clears the text, "0" is printed
        // unchanged, and any other value is divided by 100.
        holder.salesTv.setText("");
        if (StringUtils.isNotBlank(model.getXiaoshou())){
            if (model.getXiaoshou().equals("0")){
                String salesText = mContext.getResources().getString(R.string.store_manager_sale_txt) + "  " + model.getXiaoshou();
                int length = salesText.length();
                holder.salesTv.setText(NumberTextFormatter.getDefTextColorSpan(salesText, length - model.getXiaoshou().length(), length, textColor));
            }else{
                // Same scaling as profit: "500" becomes 5.0, so String.valueOf gives "5.0" before
                // textCutFilter.
                double sale = Double.valueOf(model.getXiaoshou()) / 100;
                String salesText = mContext.getResources().getString(R.string.store_manager_sale_txt) + "  " + NumberTextFormatter.textCutFilter(String.valueOf(sale));
                int length = salesText.length();
                holder.salesTv.setText(NumberTextFormatter.getDefTextColorSpan(salesText, length - NumberTextFormatter.textCutFilter(String.valueOf(sale)).length(), length, textColor));
            }
        }
    }
}
