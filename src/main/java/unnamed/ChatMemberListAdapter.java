/*
 * Backs a contact-picking list: it holds a mutable list of DepartMentUserVo rows, draws each as a
 * row with an optional letter header and checkbox, and turns taps into checked-state changes. A
 * tap either toggles one row or, in single-select mode, goes through setAllfalseNew so that only
 * the tapped row can stay checked. The adapter then hands a MemberInfoVo copy of the row to the
 * registered ContactCallback and redraws. Members listed in ChatContactsActivity.select_member are
 * drawn as checked whatever their own flag says. The counters checkedCount and selectedCount are
 * plain fields, updated only when getTotal, selectConut, setAllfalseNew or the setAll methods run,
 * not when a row is toggled outside single-select mode.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.ChatContactsActivity;
import com.qualerix.dianshangbao.mailist.UserInfoActivity;
import com.qualerix.dianshangbao.mailist.model.DepartMentUserVo;
import com.qualerix.dianshangbao.oawork.model.MemberInfoVo;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.HeadImgWeight;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ChatMemberListAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Public and replaceable: addItemLast and updateListView adopt the caller's list object
     * itself, so later edits the caller makes to that list are seen here.
     */
    public List<DepartMentUserVo> items = null;
    /**
     * When false, checkboxes are hidden and a row tap opens the member's profile instead of
     * selecting; setDealType(3) clears it.
     */
    public boolean selectable = true;
    private Context context;
    public  static int lastPosition = -1;
    private ContactCallback callback;
    public int selectedCount=0;
    /**
     * Selection mode: 1 refuses to check the signed-in user, 2 is single-select, 3 turns selection
     * off; any other value toggles rows freely.
     */
    private int dealType=0;
    /**
     * Holds the result of the last recount by getTotal, setAllfalseNew or the setAll methods; a
     * plain toggle does not change it.
     */
    public int checkedCount;

    public ChatMemberListAdapter(Context c) {
        context = c;
        items = new ArrayList<DepartMentUserVo>();
    }

    public void addItem(DepartMentUserVo userInfo) {
        items.add(userInfo);
    }
    public void addItemLast(List<DepartMentUserVo> temp) {
        // Adopts the given list rather than copying it and does not call notifyDataSetChanged, so
        // the caller has to refresh the view.
        items = temp;
    }
    public void addItemNew(DepartMentUserVo item, int count) {
        // Inserts at index count and shifts later rows down; count must lie in 0..size or List.add
        // throws.
        items.add(count, item);
    }
    public void addList(List<DepartMentUserVo> result) {
        if (result != null) {
            items.addAll(result);
        }
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size() == 0 ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<DepartMentUserVo> getList() {
        return items;
    }

    /**
     * Linear scan for the first row whose upper-cased first sort letter has the character code
     * section; returns -1 when no row starts with it, and throws if a row's sort string is empty.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (items.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The section is the raw char code of the first sort letter, not upper-cased. A row sorted
     * under lowercase 'a' gets 97, which no upper-cased letter equals, so getView shows no header
     * for it.
     */
    @Override
    public int getSectionForPosition(int position) {
        return items.get(position).getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * True when id occurs in joined as a whole token: the look-behind and look-ahead reject a
     * match that touches an ASCII letter or digit, and Pattern.quote makes id literal. Example: in
     * "12,345" the id "34" fails because "5" follows it, while "345" matches.
     */
    private static boolean containsId(String joined, String id) {
        return Pattern.compile("(?<![0-9A-Za-z])" + Pattern.quote(id) + "(?![0-9A-Za-z])").matcher(joined).find();
    }

    /**
     * Recounts rows from their own flags and stores the result in checkedCount; members shown as
     * ticked only because of select_member are not counted unless their flag is also set.
     */
    public int getTotal() {
        checkedCount=0;
        for (DepartMentUserVo item : items) {
            if (item.isChecked()){
                checkedCount++;
            }
        }
        return checkedCount;
    }

    @Override
    public View getView(int positon, View convertView, ViewGroup parent) {
        UserListHolder holder = null;
        try {
            final DepartMentUserVo user = items.get(positon);
            // 每次都重新创建条目视图
            holder = new UserListHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.maillistitem, null);

            holder.tvName = ((TextView) convertView.findViewById(R.id.name));
            holder.tvPosition = ((TextView) convertView.findViewById(R.id.position));
            holder.tvCatalog = ((TextView) convertView
                    .findViewById(R.id.catalog));
            holder.checkBox = ((CheckBox) convertView
                    .findViewById(R.id.pro_checkbox));
            holder.headImg = (HeadImgWeight) convertView.findViewById(R.id.friend_img);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_li);
            convertView.setTag(holder);

            // A letter header appears only on the first row of its letter group. Example: sort
            // letters A, A, B give sections 65, 65, 66; rows 0 and 2 map back to themselves and
            // show a header, while row 1 maps to 0 and hides it.
            if (positon == getPositionForSection(getSectionForPosition(positon))) {
                holder.tvCatalog.setVisibility(View.VISIBLE);
                holder.tvCatalog.setText(user.getSortLetters());
            } else {
                holder.tvCatalog.setVisibility(View.GONE);
            }

            if (selectable) {
                holder.checkBox.setVisibility(View.VISIBLE);
                // Members already in select_member stay ticked whatever their own flag says;
                // everyone else mirrors isChecked.
                if (!TextUtils.isEmpty(ChatContactsActivity.select_member)){
                    if (containsId(ChatContactsActivity.select_member, user.getUser_id())){
                        holder.checkBox.setChecked(true);
                    }else {
                        holder.checkBox.setChecked(user.isChecked());
                    }
                }else {
                    holder.checkBox.setChecked(user.isChecked());
                }
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            // Attached in every mode, although the box is GONE when not selectable. Unlike the row
            // listener, this one has no already-in-group check.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares against the signed-in user's id as text, so in mode 1 that user can
                    // never be checked.
                    if ((dealType == 1)&&(user.getUser_id().equals(""+ DataManager.getInstance(AijuApplication.getInstance()).getUserID()))) {
                        ToastUtil.show("不能向自己发送审批");
                    } else {
                        if (dealType == 2) { // 单选
                            // setAllfalseNew flips this user and unchecks every other row.
                            setAllfalseNew(user);
                        } else {
                            user.setChecked(!user.isChecked());
                        }

                        // The callback gets a fresh MemberInfoVo copied from the row with type 0,
                        // built after the toggle, so its checked flag is the new state.
                        if (callback != null) {
                            MemberInfoVo member = new MemberInfoVo();
                            member.setChecked(user.isChecked());
                            member.setName(user.getName());
                            member.setId(user.getUser_id());
                            member.setPic(user.getPic());
                            member.setType(0);
                            member.setDept_list(user.getDept_list());
                            member.setDept_id(user.getDept_id());
                            callback.onCallBackResume(member);
                        }
                        // Redraws so the checkbox shows the flag just changed.
                        notifyDataSetChanged();
                    }
                }
            });

            if (selectable) {
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ((dealType == 1) && (user.getUser_id().equals("" + DataManager.getInstance(AijuApplication.getInstance()).getUserID()))) {
                            ToastUtil.show("不能向自己发送审批");
                        }else if(!TextUtils.isEmpty(ChatContactsActivity.select_member)&&containsId(ChatContactsActivity.select_member, user.getUser_id())){
                            ToastUtil.show("此人已加入群，不能再邀请!");
                        } else {
                            if (dealType == 2) { // 单选
                                setAllfalseNew(user);
                            } else {
                                user.setChecked(!user.isChecked());
                            }

                            if (callback != null) {
                                MemberInfoVo member = new MemberInfoVo();
                                member.setChecked(user.isChecked());
                                member.setName(user.getName());
                                member.setId(user.getUser_id());
                                member.setPic(user.getPic());
                                member.setType(0);
                                member.setDept_list(user.getDept_list());
                                member.setDept_id(user.getDept_id());
                                callback.onCallBackResume(member);
                            }
                            notifyDataSetChanged();
                        }
                    }
                });
            }else {
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the profile with the user id under the "im_no" key; context must
                        // be an Activity for the cast to succeed.
                        Bundle bundle = new Bundle();
                        bundle.putString("im_no",user.getUser_id());
                        BaseActivity.show((Activity)context, UserInfoActivity.class,bundle,true);
                    }
                });
            }

            holder.headImg.setData(user.getPic(), user.getName(), 40, 40);
            String position="";
            // Missing parts fall back to 未设置; example: department "D" with no position gives
            // "D-未设置".
            position = (TextUtils.isEmpty(user.getDept_name()) ? "未设置" : user.getDept_name())
                    + "-" + (TextUtils.isEmpty(user.getPosition_name()) ? "未设置" : user.getPosition_name());

            holder.tvPosition.setText(position);
            holder.tvName.setText(user.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    static final class UserListHolder {
        TextView tvCatalog,tvName,tvPosition;
        CheckBox checkBox;
        HeadImgWeight headImg;
        RelativeLayout itemLayout;
    }

    public interface ContactCallback { // 回调接口
        void onCallBackResume(MemberInfoVo userInfo);
    }

    public void removeLists() {
        // Removing every element of the list from itself empties it, the same as clear().
        items.removeAll(items);
    }

    /**
     * Recounts checked rows into selectedCount; checkedCount is left as it was.
     */
    public void selectConut(){
        selectedCount=0;
        for(DepartMentUserVo item :items){
            if (item.isChecked()){
                selectedCount++;
            }
        }
    }
    /**
     * Checks every row, so checkedCount ends equal to the list size.
     */
    public void setAllTrue(){
        checkedCount=0;
        for(DepartMentUserVo item :items){
            checkedCount++;
            item.setChecked(true);
        }
            notifyDataSetChanged();
    }
    public void setAllfalse(){
        checkedCount=0;
        for(DepartMentUserVo item :items){
            item.setChecked(false);
        }
        notifyDataSetChanged();
    }

    /**
     * The row whose user id matches gets the opposite of user's current flag, every other row is
     * unchecked, and checkedCount counts what remains. With user in the list once, a tap on an
     * unchecked row leaves only that row checked (count 1), and a tap on the checked row leaves
     * none (count 0).
     */
    public void setAllfalseNew(DepartMentUserVo user){
        checkedCount=0;
        for(DepartMentUserVo item :items){

            if (user.getUser_id().equals(item.getUser_id())){
                item.setChecked(!user.isChecked());
            }else {
                item.setChecked(false);
            }
            if (item.isChecked()) {
                checkedCount++;
            }

        }
        notifyDataSetChanged();
    }


    public void setContacCallBackListener(ContactCallback callback) {
        this.callback = callback;
    }

    /**
     * Only the value 3 changes selectable, and it sets it to false; no value here sets it back to
     * true.
     */
    public void setDealType(int dealType) {
        this.dealType=dealType;
        if (dealType ==3){
            selectable=false;
        }

    }

    /**
     * Adopts list by reference and redraws.
     */
    public void updateListView(List<DepartMentUserVo> list) {
        this.items =list;
        notifyDataSetChanged();
    }

}
