/*
 * Shows phone contacts grouped by the first character of their sort letters, with a letter header
 * on the first row of each group. It depends on the list already being sorted by those letters,
 * since a header appears only where a letter first occurs. Sections are character codes:
 * getSectionForPosition maps a row to its code, and getPositionForSection maps a code back to a
 * row.
 */
package com.qualerix.dianshangbao.dictionarysorting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.weidiget.HeadImgWeight;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录列表：按拼音首字母分组，每组第一行显示字母，每行是头像、名字和号码
 */
public class SortGroupMemberAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Public, and replaced by updateListView. Code that still holds the old list reference stops
     * seeing the adapter's data after an update.
     */
    public List<GroupMemberBean> list = new ArrayList<>();
    private Context context;

    public SortGroupMemberAdapter(Context context) {
        this.context = context;
    }

    public void updateListView(List<GroupMemberBean> list) {
        // The passed list is used directly and not copied. A null list would fail as soon as
        // getCount runs.
        this.list = list;
        notifyDataSetChanged();
    }

    public void clear() {
        // Empties the list without notifyDataSetChanged, so the screen changes only when the next
        // notify happens.
        list.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.maillistitem, parent, false);
            holder = new ViewHolder();
            holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            holder.head = (HeadImgWeight) convertView.findViewById(R.id.friend_img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.phone = (TextView) convertView.findViewById(R.id.position);
            ((CheckBox) convertView.findViewById(R.id.pro_checkbox)).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Example: with sort letters A, A, B, rows 0 and 2 show the headers A and B, since those
        // are the first rows for each letter. Row 1 hides its header.
        GroupMemberBean member = list.get(position);
        // 每个字母的第一行显示分组字母
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(member.getSortLetters());
        } else {
            holder.catalog.setVisibility(View.GONE);
        }
        // No picture path is passed, so only the name is given to the avatar view.
        holder.head.setData("", member.getName(), 40, 40);
        holder.name.setText(member.getName());
        holder.phone.setText(member.getPhoneNum());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the character code of the first sort letter, so "A" gives 65. An empty
        // sort-letter string throws here.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 首字母（字符值）第一次出现的位置，没有则 -1
     */
    @Override
    public int getPositionForSection(int section) {
        // A linear scan from the top, so every row bound costs up to one pass over the list.
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        // Returns -1 when no row starts with that character.
        return -1;
    }

    private static class ViewHolder {
        TextView catalog;
        HeadImgWeight head;
        TextView name;
        TextView phone;
    }
}
