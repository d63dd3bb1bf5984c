/*
 * Feeds a list of quick entries. getView inflates the item_entry layout, wraps it in an
 * EntryViewHolder and passes the model at that position to bindEntry. bindEntry uses the model's
 * chosen flag to pick the active or normal icon and a black or grey name colour. For a chosen
 * entry with a non-zero count, it also attaches a BadgeView to the icon. The list given to the
 * constructor is kept by reference, so getCount and getItem read the caller's list directly.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.QuickEntryModel;
import com.qualerix.ecbao.ui.widget.view.BadgeView;

import java.util.ArrayList;

public class EntryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<QuickEntryModel> entries = new ArrayList<QuickEntryModel>();

    public EntryAdapter(Context c, ArrayList<QuickEntryModel> entries) {
        this.entries = entries;
        this.context = c;
    }

    /**
     * Both branches set the icon and either show or hide the name, so every part of the row is
     * written on each bind. Only chosen entries get a count badge: num 150 shows "99+", num 7
     * shows "7", and num 0 adds no badge.
     */
    private void bindEntry(int position, EntryViewHolder holder, QuickEntryModel model) {

        if (model.isHasChoose()) {
            holder.iconView.setImageResource(model.getIconResActivied());//显示选中的图标
            if (model.getNum() != 0) {
                BadgeView badge = new BadgeView(context, holder.iconView);
                if (model.getNum() > 99) {
                    badge.setText("99+");
                } else {
                    badge.setText(String.valueOf(model.getNum()));
                }
                badge.setTextSize(7);
                badge.setBadgePosition(2);
                badge.show();
            }
            if (StringUtil.isNotBlank(model.getName())) {
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(model.getName());
                holder.nameText.setTextColor(context.getResources().getColor(R.color.ec_black));
            } else {
                holder.nameText.setVisibility(View.GONE);
            }
        } else {
            holder.iconView.setImageResource(model.getIconResNormal());//没有被选中的图标

            if (StringUtil.isNotBlank(model.getName())) {
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(model.getName());
                holder.nameText.setTextColor(context.getResources().getColor(R.color.gray_common_d4d4d4));
            } else {
                holder.nameText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated for every position and convertView is ignored, so each holder is
        // fresh and bindEntry always starts from a row with no badge.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_entry, null);
        EntryViewHolder holder = new EntryViewHolder(convertView);
        convertView.setTag(holder);
        bindEntry(position, holder, entries.get(position));
        return convertView;
    }


    /**
     * viewholder
     *
     */
    class EntryViewHolder {

        private ImageView iconView;
        private TextView nameText;

        /**
         * Finds the icon and name views of item_entry once, so bindEntry can set them without
         * searching the row again.
         */
        public EntryViewHolder(View convertView) {
            initViews(convertView);
        }

        private void initViews(View convertView) {
            iconView = (ImageView) convertView.findViewById(R.id.entry_item_type_icon);
            nameText = (TextView) convertView.findViewById(R.id.entry_item_type_name);
        }
    }

}
