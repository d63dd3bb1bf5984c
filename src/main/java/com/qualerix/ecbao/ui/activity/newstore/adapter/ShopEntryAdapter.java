/*
 * Drives a grid of shop entry tiles from a list of ShopIndexDataList items, each showing an icon
 * chosen by its tag index and show flag plus a text label. getView reuses inflated tiles by
 * keeping a ViewHolder in each view's tag, then bindView fills the holder for that position. When
 * the mode is not 0, tapping a tile flips the item's isShow flag between "0" and "1" and redraws
 * the grid at once. The item is then written to the database on a background executor. updateData
 * swaps the list and the mode together and refreshes.
 */
package com.qualerix.ecbao.ui.activity.newstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.newstore.bean.ShopIndexDataList;
import com.qualerix.ecbao.ui.activity.newstore.bean.ShopManage;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogUtil;
import unnamed.ExecutorManager2;
import unnamed.ShopIndexDao;

/**
 * 类功能：店铺首页adapter
 */
public class ShopEntryAdapter extends BaseAdapter {
    /**
     * Public and replaced by reference in updateData, so the caller's list and this adapter share
     * the same objects, and toggles change the caller's items.
     */
    public List<ShopIndexDataList> shopList;
    private LayoutInflater inflater;
    /**
     * With 0, bindView attaches no click listener; any other value makes tiles toggle on tap.
     */
    private int TOGGLE_TOGGLE_MODE = 0; //点击显示/隐藏应用
    private Context context;

    public ShopEntryAdapter(Context context, int mode) {
        this.inflater = LayoutInflater.from(context);
        this.shopList = new ArrayList<>();
        this.context = context;
        TOGGLE_TOGGLE_MODE = mode;
    }


    /**
     * Any value other than "0" becomes "0", and "0" becomes "1"; a null isShow throws here. The
     * grid is redrawn before the database write, and a failed write is only printed, so the screen
     * can show a state that was not saved.
     */
    private void toggleShow(final ShopIndexDataList bean) {
        String isShow = bean.getIsShow();
        isShow = isShow.equals("0") ? "1" : "0";
        bean.setIsShow(isShow);
        notifyDataSetChanged();
        ExecutorManager2.getIns().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // A fresh dao is built on the application context for each toggle and closed in
                // finally whether or not update throws.
                ShopIndexDao dao = new ShopIndexDao(AijuApplication.getInstance());
                try {
                    dao.update(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dao.closeDB();
                }
            }
        });
    }


    /**
     * A tagIndex of "-1" marks the "all apps" entry from getDefaultShop, which gets a fixed icon
     * and label and no click handling. Other items build the icon key from index and flag, e.g.
     * tagIndex "3" with isShow "1" gives "3_1".
     */
    private void bindView(final ShopIndexDataList list, ViewHolder holder) {
        if (!list.getTagIndex().equals("-1")) {
            holder.icon.setImageResource(ShopManage.getImg(list.getTagIndex() + "_" + list.getIsShow()));
            holder.label.setText(list.getTagName());
            LogUtil.w("shop", list.getTagName());
            holder.itemLayout.setTag(list);
            if (TOGGLE_TOGGLE_MODE != 0) {    //非编辑状态不让点击
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ShopIndexDataList bean = (ShopIndexDataList) v.getTag();
                        toggleShow(bean);
                    }
                });
            }

        } else {
            holder.icon.setImageResource(R.mipmap.store_entry);
            holder.label.setText("全部应用");
        }
    }

    @Override
    public int getCount() {
        return shopList.size();
    }

    @Override
    public Object getItem(int position) {
        return shopList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a fresh tile is inflated and given a holder; a recycled tile already carries its
        // holder as its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.store_grid_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(shopList.get(position), holder);
        return convertView;
    }

    /**
     * Takes the caller's list as is, with no copy, and sets the mode before the refresh so the
     * rebind uses it.
     */
    public void updateData(List<ShopIndexDataList> mData, int mode) {
        this.shopList = mData;
        this.TOGGLE_TOGGLE_MODE = mode;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        ImageView icon;
        TextView label;
        LinearLayout itemLayout;

        public ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.image);
            label = (TextView) view.findViewById(R.id.des);
            itemLayout = (LinearLayout) view.findViewById(R.id.shop_item_li);
        }
    }
}
