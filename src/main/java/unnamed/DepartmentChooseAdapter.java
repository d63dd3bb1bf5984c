/*
 * Renders a checkable list of departments grouped by the first character of each model's sort
 * letters. It shows a letter header on the first row of each group and hides the divider on the
 * last row of each group. Section lookups compare character codes: getSectionForPosition yields
 * the first character of a row's letters, and getPositionForSection finds the first row whose
 * upper-cased first character matches it. getView uses both to decide header and divider
 * visibility. Tapping an enabled row flips the model's checked flag in place, redraws the list and
 * tells the listener whether every enabled department is now checked.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.qualerix.dianshangbao.oawork.attence.bean.DepartMentChooseModel;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.HeadImgWeight;

import java.util.ArrayList;
import java.util.List;

public class DepartmentChooseAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * The constructor and updateData store the given list reference itself, so checked flags
     * changed here are seen by whoever holds that list.
     */
    private List<DepartMentChooseModel> models = new ArrayList<>();
    private Context context;
    private OnChooseListener listener;

    public DepartmentChooseAdapter(List<DepartMentChooseModel> models, Context context) {
        this.models = models;
        this.context = context;
    }

    public interface OnChooseListener {
        void chooseListener(boolean checked);
    }

    /**
     * Returns false as soon as an enabled, unchecked model is found, and true otherwise, so
     * disabled models are ignored and an empty list counts as all checked.
     */
    private boolean allChecked() {
        boolean result = false;
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).isEnabled() && !models.get(i).isChecked()) {
                return result;
            }
        }
        return !result;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public OnChooseListener getListener() {
        return listener;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Scans from the top, so the result is the first row of the group; with letters
        // "A","A","B", section 66 ('B') gives 2. Returns -1 when no row matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = models.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The character code of the first letter, not upper-cased; for example, "B" gives 66.
        return models.get(position).getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied; sections here are only the character codes that getView
        // compares.
        return new Object[0];
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DepartmentViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_department_choose, null);
            holder = new DepartmentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DepartmentViewHolder) convertView.getTag();
        }

        DepartMentChooseModel contact = models.get(position);
        // The header shows only on the row that getPositionForSection reports as its group's
        // first; with letters "A","A","B", rows 0 and 2 get headers.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(contact.getSortLetters());
            holder.titleLayout.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setVisibility(View.GONE);//同组的不显示首字母布局
            holder.titleLayout.setVisibility(View.GONE);
        }
        //最后一个分组条目不显示底线
        if (position == getCount() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            // This is the first row of the next item's group. If it lies after this row, the next
            // item starts a new group, so this row ends its group and hides the divider. With
            // "A","A","B", row 1 gets 2 and hides its line, while row 0 gets 0 and shows it.
            int nextSectionPosition = getPositionForSection(getSectionForPosition(position + 1));
            if (position < nextSectionPosition) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
        }

        if (contact.isChecked()) {
            holder.checkBox.setImageResource(R.mipmap.icon_has_choosed);
        } else {
            holder.checkBox.setImageResource(R.mipmap.icon_not_choose);
        }
        //设置无法勾选的图片
        if (!contact.isEnabled()) {
            // Applied after the checked or unchecked icon, so a disabled row shows the disabled
            // image whatever its checked flag.
            holder.checkBox.setImageResource(R.mipmap.icon_choose_is_enabled);
        }
        holder.headImg.setData(R.drawable.depart_tip_img, 40, 40);
        holder.positionView.setText(contact.getEmployeeNum() + "人");
        holder.nameView.setText(contact.getDepartment());
        // The model travels with the clickable layout through its tag, so the handler acts on the
        // model bound to this recycled view at click time.
        holder.contentLayout.setTag(contact);
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DepartMentChooseModel item = (DepartMentChooseModel) v.getTag();
                if (item.isEnabled()) {
                    // Disabled rows ignore taps. The flag is changed on the shared model, and
                    // notifyDataSetChanged redraws every visible row's icon.
                    item.setChecked(!item.isChecked());
                    DepartmentChooseAdapter.this.notifyDataSetChanged();
                    if (listener != null) {
                        listener.chooseListener(allChecked());
                    }
                }
            }
        });
        return convertView;
    }

    public void setListener(OnChooseListener listener) {
        this.listener = listener;
    }

    /**
     * 选择条目改变
     */
    public void updateData(List<DepartMentChooseModel> datas) {
        // Only swaps the list reference and triggers no redraw, so the caller has to call
        // notifyDataSetChanged afterwards.
        this.models = datas;
    }

    /**
     * Caches the row's child views so that recycled rows skip repeated findViewById lookups.
     */
    static class DepartmentViewHolder {
        HeadImgWeight headImg;
        TextView nameView;
        TextView positionView;
        RelativeLayout contentLayout;
        ImageView checkBox;
        /**
         * 首字母view
         */
        TextView titleView;
        /**
         * 底部分割线
         */
        View bottomLine;
        /**
         * 首字母显示布局
         */
        LinearLayout titleLayout;

        public DepartmentViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.item_department_choose_title);
            nameView = (TextView) view.findViewById(R.id.item_department_choose_name);
            positionView = (TextView) view.findViewById(R.id.item_department_choose_position);
            headImg = (HeadImgWeight) view.findViewById(R.id.item_department_choose_friend_img);
            checkBox = (ImageView) view.findViewById(R.id.item_department_choose_checkbox);
            contentLayout = (RelativeLayout) view.findViewById(R.id.item_department_choose_content);
            bottomLine = view.findViewById(R.id.item_department_choose_bottom_line);
            titleLayout = (LinearLayout) view.findViewById(R.id.item_department_choose_title_layout);
        }
    }

}
