/*
 * Grid adapter for a filter dialog. Each ShopItem becomes a text cell that shows its shop name, is
 * selected and white when checked, and is dark otherwise.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerix.hrm.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选对话框的选项网格：显示名称，选中的项高亮（同OrderSearchAdapter）
 */
public class ShopNameAdapter extends BaseAdapter {
    private Context context;
    public List<ShopItem> items = new ArrayList<>();

    public ShopNameAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list; the caller's list is used as it is.
     */
    public void addItemLast(List<ShopItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow an item when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when the grid offers one and inflates a new cell only when none
        // exists.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shopnameitems, null);
        }
        TextView nameText = (TextView) convertView.findViewById(R.id.search_name);
        ShopItem item = items.get(position);
        // Selected state and colour are set on both branches at each bind, because a recycled cell
        // may still show the previous item's state.
        nameText.setSelected(item.getCheck());
        nameText.setTextColor(context.getResources().getColor(item.getCheck() ? R.color.white : R.color.color_33));
        nameText.setText(item.getShop_name());
        return convertView;
    }
}
