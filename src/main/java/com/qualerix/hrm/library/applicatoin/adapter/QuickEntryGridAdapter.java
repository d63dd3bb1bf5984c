/*
 * Adapts a list of QuickEntryModel to grid cells showing an icon, an optional name and an optional
 * count badge. Chosen entries get the activated icon, a black name and, when the count is
 * non-zero, a badge. Unchosen entries get the normal icon, a grey name and no badge. Cells are
 * recycled through EntryViewHolder, so each bind resets every view it touches.
 */
package com.qualerix.hrm.library.applicatoin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.applicatoin.bean.QuickEntryModel;
import com.qualerix.hrm.library.applicatoin.widget.BadgeView;

import java.util.ArrayList;
import java.util.List;

import unnamed.StrUtils;

/**
 * @description: 快捷入口ViewAdapter
 */
public class QuickEntryGridAdapter extends BaseAdapter {

    private List<QuickEntryModel> mDatas = new ArrayList<>();
    private Context mContext;


    public QuickEntryGridAdapter(Context context, List<QuickEntryModel> list) {
        // The given list replaces the empty default and is used by reference; getCount calls size
        // on it, so it must not be null.
        this.mDatas = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void setInformation(int position, EntryViewHolder holder, QuickEntryModel quickEntryModel) {
        // Only chosen entries ever show a badge.
        if(quickEntryModel.isHasChoose()){
            holder.iconView.setImageResource(quickEntryModel.getIconResActivied());
            if(quickEntryModel.getNum()!=0){
                // One BadgeView is attached to the icon the first time a count is shown, and later
                // binds of the same row reuse it.
                if(holder.badgeView==null){
                    holder.badgeView=new BadgeView(mContext, holder.iconView);
                }
                BadgeView qBadgeItem=holder.badgeView;
                //设置角标的数字
                if(quickEntryModel.getNum()>99){
                    qBadgeItem.setText("99+");
                }else {
                    qBadgeItem.setText(String.valueOf(quickEntryModel.getNum()));
                }
                //设置角标大小
                qBadgeItem.setTextSize(7);
                //设置角标位置
                qBadgeItem.setBadgePosition(2);
                //显示角标
                qBadgeItem.show();
            }else if(holder.badgeView!=null){
                // Hiding is needed because a recycled cell may still carry the badge of an entry
                // shown earlier.
                holder.badgeView.setVisibility(View.GONE);
            }
            if(StrUtils.isNotBlank(quickEntryModel.getName())){
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText(quickEntryModel.getName());
                holder.nameView.setTextColor(mContext.getResources().getColor(R.color.ec_black));
            }else{
                // An entry with a blank name shows its icon alone.
                holder.nameView.setVisibility(View.GONE);
            }
        }else{
            holder.iconView.setImageResource(quickEntryModel.getIconResNormal());
            // Same reset as the chosen branch, so a recycled cell never keeps a stale count.
            if(holder.badgeView!=null){
                holder.badgeView.setVisibility(View.GONE);
            }
            if(StrUtils.isNotBlank(quickEntryModel.getName())){
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText(quickEntryModel.getName());
                holder.nameView.setTextColor(mContext.getResources().getColor(R.color.gray_common_d4d4d4));
            }else{
                holder.nameView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EntryViewHolder entryViewHolder;
        // View-holder pattern: views are looked up once per inflated cell and reused from the tag
        // afterwards.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_entry, null);
            entryViewHolder = new EntryViewHolder(convertView);
            convertView.setTag(entryViewHolder);
        } else {
            entryViewHolder = (EntryViewHolder) convertView.getTag();
        }
        setInformation(position, entryViewHolder, mDatas.get(position));
        return convertView;
    }

    /**
     * badgeView is not part of the layout; it stays null until a chosen entry first shows a
     * non-zero count.
     */
    class EntryViewHolder {
        private TextView nameView;
        private ImageView iconView;
        private BadgeView badgeView;

        @SuppressWarnings("WeakerAccess")
        public EntryViewHolder(View itemView) {
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            iconView = (ImageView) itemView.findViewById(R.id.entry_item_type_icon);
            nameView = (TextView) itemView.findViewById(R.id.entry_item_type_name);
        }
    }
}
