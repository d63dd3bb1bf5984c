/*
 * Feeds a list of contacts to a ListView, drawing each row with a name, detail, selection icon, an
 * optional section header and either a loaded picture or a coloured letter badge. Rows are
 * expected to be sorted by sort letter (for example with PinyinComparator2), because a header is
 * shown only on the first row whose first sort character matches. Section numbers are simply the
 * character code of that first character, and the first row of a section is found by a linear
 * scan. The contact list is held by reference and replaced through updateListView or setList, and
 * selection flags live on the Contact objects themselves.
 */
package com.qualerix.dianshangbao.oawork.contact.sortlistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.qualerix.dianshangbao.mailist.model.DepartMentUserVo;
import com.qualerix.dianshangbao.oawork.contact.model.Contact;
import com.qualerix.ecbao.R;
import com.bumptech.glide.Glide;
import com.my.baselibrary.dictionarysorting.PinyinDictionary;

import java.util.List;

import unnamed.AvatarColors;
import unnamed.RoundedCornersTransformation;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * The caller's list itself, so edits made to it show up after the next notifyDataSetChanged.
     */
    private List<Contact> contacts = null;
    private Context context;
    /**
     * Used only by setLetterBadge, where the first letter of its getSelling result selects the
     * badge colour.
     */
    private PinyinDictionary characterParser;
    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    public static final class ViewHolder {
        public ImageView picView;
        public TextView picText;
        public TextView title;
        public TextView detail;
        public TextView catalog;
        public ImageView selectView;
    }

    public SortAdapter(Context mContext, List<Contact> list) {
        this.context = mContext;
        this.contacts = list;
        characterParser = new PinyinDictionary();
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<Contact> list) {
        this.contacts = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.contacts.size();
    }

    public Object getItem(int position) {
        return contacts.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder;
        // Recycled rows keep their previous content, so every branch below sets header visibility,
        // text, image and badge explicitly to avoid showing stale data.
        final Contact mContent = contacts.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_contact, null);
            viewHolder.title = (TextView) view.findViewById(R.id.title);
            viewHolder.catalog = (TextView) view.findViewById(R.id.catalog);
            viewHolder.picView = (ImageView) view.findViewById(R.id.img_contact_pic);
            viewHolder.selectView = (ImageView) view.findViewById(R.id.img_select);
            viewHolder.picText = (TextView) view.findViewById(R.id.tv_contact_pic);
            viewHolder.detail = (TextView) view.findViewById(R.id.tv_contact_detail);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // Example: sort letters A, A, B give section 65 for row 1, whose section starts at 0,
            // so only rows 0 and 2 show a header.
            viewHolder.catalog.setVisibility(View.VISIBLE);
            viewHolder.catalog.setText(mContent.getSortLetters());
        } else {
            viewHolder.catalog.setVisibility(View.GONE);
        }
        viewHolder.title.setText(this.contacts.get(position).getContactName());
        viewHolder.detail.setText(this.contacts.get(position).getContactDetail());
        // The icon's selected state mirrors the contact's flag, which setAllSelect changes in
        // bulk.
        viewHolder.selectView.setSelected(mContent.isSelecte());
        // Only DepartMentUserVo rows can show a real picture; they badge by the end of the name
        // (type 0), all other contacts by its start (type 1).
        if (mContent instanceof DepartMentUserVo) {
            if (!TextUtils.isEmpty(mContent.getContactPic())) {
                // Cleared so a recycled row does not keep the previous row's badge text next to
                // the picture.
                viewHolder.picText.setText("");
                Glide.with(context)
                        .load(mContent.getContactPic())
                        .transform(new RoundedCornersTransformation(context))
                        .crossFade()
                        .into(viewHolder.picView);
            } else {
                // Cancels any pending Glide load on this recycled ImageView, so a picture
                // requested for an earlier row cannot arrive after the image is blanked.
                Glide.clear(viewHolder.picView);
                viewHolder.picView.setImageBitmap(null);
                setLetterBadge(viewHolder.picText, mContent.getContactName(), 0);
            }
        } else {
            Glide.clear(viewHolder.picView);
            viewHolder.picView.setImageBitmap(null);
            setLetterBadge(viewHolder.picText, mContent.getContactName(), 1);

        }
        return view;

    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // The code of the first sort character is the section number, e.g. "B" gives 66; an empty
        // sort string makes charAt throw.
        return contacts.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Called once per getView, so each row costs a scan from the top; returns the first row
        // whose upper-cased first sort character equals the section, or -1 when none does.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = contacts.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    public void setAllSelect(boolean isSelect) {
        // Sets the flag on every contact and then redraws once.
        for (int i = 0; i < contacts.size(); i++) {
            this.contacts.get(i).setSelecte(isSelect);
        }
        notifyDataSetChanged();
    }

    /**
     * Type 0 colours the badge by the pinyin initial of the name's last character and shows the
     * last two characters; any other type uses the first character and shows the first two. For a
     * three-character name, type 0 shows characters two and three, type 1 shows one and two; names
     * of one or two characters are shown whole.
     */
    private void setLetterBadge(TextView labelView, String username, int type) {

        if (!TextUtils.isEmpty(username)) {
            if (type == 0) {
                try {
                    String selling = characterParser.getSelling(username.substring(username.length() -
                            1, username.length())).substring(0, 1);
                    String first = selling.toUpperCase();
                    // Initials outside A–Z, such as digits or symbols, fall back to the "#"
                    // colour.
                    if (first.matches("[A-Z]")) {
                        // The cast expects the label's background to be a GradientDrawable; any
                        // exception here or in the pinyin lookup is caught and printed, so the
                        // text below is still set.
                        GradientDrawable myGrad = (GradientDrawable) labelView.getBackground();
                        myGrad.setColor(Color.parseColor(AvatarColors.getColor(first)));
                    } else {
                        GradientDrawable myGrad = (GradientDrawable) labelView.getBackground();
                        myGrad.setColor(Color.parseColor(AvatarColors.getColor("#")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (username.length() > 2) {
                    labelView.setText(username.substring(username.length() - 2, username.length()));
                } else {
                    labelView.setText(username);
                }
            } else {
                try {
                    String selling = characterParser.getSelling(username.substring(0, 1)).substring(0, 1);
                    String first = selling.toUpperCase();
                    if (first.matches("[A-Z]")) {
                        GradientDrawable myGrad = (GradientDrawable) labelView.getBackground();
                        myGrad.setColor(Color.parseColor(AvatarColors.getColor(first)));
                    } else {
                        GradientDrawable myGrad = (GradientDrawable) labelView.getBackground();
                        myGrad.setColor(Color.parseColor(AvatarColors.getColor("#")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (username.length() > 2) {
                    labelView.setText(username.substring(0, 2));
                } else {
                    labelView.setText(username);
                }

            }

        } else {
            // A null or empty name gets the "#" colour and no text.
            try {
                GradientDrawable myGrad = (GradientDrawable) labelView.getBackground();
                myGrad.setColor(Color.parseColor(AvatarColors.getColor("#")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            labelView.setText("");
        }
    }

    /**
     * Returns the live list, so changes made through it alter what the adapter shows.
     */
    public List<Contact> getList() {
        return contacts;
    }

    /**
     * Unlike updateListView this does not call notifyDataSetChanged, so the caller has to notify
     * the change itself.
     */
    public void setList(List<Contact> list) {
        this.contacts = list;
    }
}
