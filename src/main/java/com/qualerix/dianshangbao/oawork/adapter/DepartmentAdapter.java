/*
 * Backs a list of departments shown with alphabetical section headers, a member count and an
 * optional checkbox. getView builds each row and uses getSectionForPosition and
 * getPositionForSection together, so only the first department of each sort letter shows its
 * catalog header. Taps on a row and on its checkbox both go through onClick to onItemClicked. In
 * checkable mode that toggles the department's checked flag and reports it to the registered
 * callback as a MemberInfoVo; otherwise it opens a department screen. The departments list is
 * shared state: updateListView and addItemLast replace it, and the counting and select-all methods
 * walk it.
 */
package com.qualerix.dianshangbao.oawork.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import com.qualerix.dianshangbao.mailist.DepartMentActivity;
import com.qualerix.dianshangbao.mailist.model.DepartMentVo;
import com.qualerix.dianshangbao.oawork.model.MemberInfoVo;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.HeadImgWeight;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ToastUtil;

public class DepartmentAdapter extends BaseAdapter implements View.OnClickListener, SectionIndexer {
    /**
     * Shared backing list; addItemLast and updateListView assign the caller's list itself, so
     * later changes the caller makes to that list show up here.
     */
    public List<DepartMentVo> departments = null;
    private Context context;
    /**
     * When true, rows show checkboxes and clicks toggle selection; when false, clicks open the
     * department screen instead.
     */
    public boolean checkable = true;
    public boolean isEdit;
    public static int lastPosition = -1;
    private int adapterType = 0;
    /**
     * Refreshed by getTotal, setAllTrue and setAllfalse.
     */
    public int checkedCount;
    private DepartmentAdapter.DepartmentCallback callback;
    /**
     * Only selectConut recomputes this.
     */
    public int selectedCount = 0;

    public DepartmentAdapter(Context context) {
        this.context = context;
        this.departments = new ArrayList();
    }

    public void addItem(DepartMentVo department) {
        this.departments.add(department);
    }

    public void addItemLast(List<DepartMentVo> datas) {
        // Replaces the whole list rather than appending, and does not notify the view.
        this.departments = datas;
    }

    public void addItemNew(DepartMentVo department, int position) {
        // position must lie between 0 and the current size, or List.add throws
        // IndexOutOfBoundsException.
        this.departments.add(position, department);
    }

    public void addList(List<DepartMentVo> data) {
        // Null input is ignored; like the other add methods this does not call
        // notifyDataSetChanged, so callers must.
        if (data != null) {
            this.departments.addAll(data);
        }

    }

    public void clear() {
        this.departments.clear();
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return this.departments.size() == 0 ? 0 : this.departments.size();
    }

    public Object getItem(int position) {
        return this.departments.get(position);
    }

    public int getTotal() {
        // Recounts from zero on each call, e.g. three departments with two checked yields 2.
        this.checkedCount = 0;
        Iterator iterator = this.departments.iterator();

        while(iterator.hasNext()) {
            DepartMentVo vo = (DepartMentVo)iterator.next();
            if (vo.isChecked()) {
                ++this.checkedCount;
            }
        }

        return this.checkedCount;
    }

    public long getItemId(int position) {
        return (long)position;
    }

    public List<DepartMentVo> getList() {
        return this.departments;
    }

    /**
     * Linear scan for the first index whose upper-cased first sort letter equals sectionIndex read
     * as a char code, e.g. 65 matches a first letter of "a" or "A"; returns -1 if none match.
     * Every sort letter string must be non-empty for charAt(0).
     */
    public int getPositionForSection(int sectionIndex) {
        for(int i = 0; i < this.getCount(); ++i) {
            String sortStr = this.departments.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        return -1;
    }

    public int getSectionForPosition(int position) {
        // Upper-cased the same way as getPositionForSection, so lower-case sort letters match.
        return this.departments.get(position).getSortLetters().toUpperCase().charAt(0);
    }

    /**
     * No section objects are supplied; sections exist only as the char codes used by the two
     * methods above.
     */
    public Object[] getSections() {
        return null;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // Any exception in building the row is printed and swallowed, and whatever convertView
        // holds at that point is returned.
        try {
            final DepartMentVo department = this.departments.get(position);
            final DepartmentAdapter.DepartmentViewHolder vh = new DepartmentAdapter.DepartmentViewHolder();
            // A new row is inflated on every call, replacing the convertView passed in.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.maillistitem, (ViewGroup)null);
            vh.nameText = (TextView)convertView.findViewById(R.id.name);
            vh.positionText = (TextView)convertView.findViewById(R.id.position);
            vh.catalogText = (TextView)convertView.findViewById(R.id.catalog);
            vh.checkBox = (CheckBox)convertView.findViewById(R.id.pro_checkbox);
            vh.headImage = (HeadImgWeight)convertView.findViewById(R.id.friend_img);
            vh.itemLayout = (RelativeLayout)convertView.findViewById(R.id.item_li);
            vh.itemLayout.setOnClickListener(this);
            vh.checkBox.setOnClickListener(this);
            convertView.setTag(vh);
            // Only the first row of each letter group shows its header: for rows sorted A, A, B
            // the sections are 65, 65, 66, so row 1 maps back to index 0 and hides its header,
            // while row 2 shows B. This relies on the list being sorted by sort letter.
            int section = this.getSectionForPosition(position);
            if (position == this.getPositionForSection(section)) {
                vh.catalogText.setVisibility(View.VISIBLE);
                vh.catalogText.setText(department.getSortLetters());
            } else {
                vh.catalogText.setVisibility(View.GONE);
            }

            if (this.checkable) {
                vh.checkBox.setVisibility(View.VISIBLE);
                vh.checkBox.setChecked(department.isChecked());
            } else {
                vh.checkBox.setVisibility(View.GONE);
            }

            // The department is tagged onto both tappable views so onClick can recover it from
            // whichever one was hit.
            vh.itemLayout.setTag(department);
            vh.checkBox.setTag(department);
            vh.headImage.setData("", department.getName(), 40, 40, 1);
            vh.positionText.setText(department.getEmployee_num() + "人");
            vh.nameText.setText(department.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public void onClick(View v) {
        // A view without a tag yields null here, which onItemClicked ignores.
        DepartMentVo vo = (DepartMentVo)v.getTag();
        switch (v.getId()) {
            case R.id.item_li:
            case R.id.pro_checkbox:
                this.onItemClicked(vo);
                break;

            default:
        }

    }

    public void removeLists() {
        this.departments.removeAll(this.departments);
    }

    private void onItemClicked(DepartMentVo vo) {
        if (vo != null) {
            if (this.checkable) {
                // A department whose employee count string is exactly "0" cannot be selected and a
                // toast is shown instead; the count must be non-null.
                if (!vo.getEmployee_num().equals("0")) {
                    vo.setChecked(!vo.isChecked());
                    if (this.callback != null) {
                        // The callback receives a fresh MemberInfoVo carrying the department's id,
                        // name and new checked state, with type 1 and an empty pic.
                        MemberInfoVo member = new MemberInfoVo();
                        member.setId(vo.getId());
                        member.setName(vo.getName());
                        member.setChecked(vo.isChecked());
                        member.setPic("");
                        member.setType(1);
                        this.callback.onCallBackResume(member);
                    }

                    this.notifyDataSetChanged();
                } else {
                    ToastUtil.show("该部门人数为空,不能选择");
                }
            } else {
                // Passes the current user's visit id plus the department's id, name and count;
                // context must be an Activity for the cast to succeed.
                Bundle bundle = new Bundle();
                bundle.putString("visit_id", DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id());
                bundle.putString("dept_id", vo.getId());
                bundle.putString("depart_name", vo.getName());
                bundle.putString("depart_num", vo.getEmployee_num());
                BaseActivity.show((Activity)this.context, DepartMentActivity.class, bundle);
            }
        }

    }

    /**
     * Same count as getTotal, but stored in selectedCount rather than returned.
     */
    public void selectConut() {
        this.selectedCount = 0;
        Iterator iterator = this.departments.iterator();

        while(iterator.hasNext()) {
            DepartMentVo department = (DepartMentVo)iterator.next();
            if (department.isChecked()) {
                ++this.selectedCount;
            }
        }

    }

    public void setAdapterType(int type) {
        this.adapterType = type;
        // Only type 3 changes behaviour, turning checkable off; nothing here turns it back on.
        if (type == 3) {
            this.checkable = false;
        }

    }

    public void setContacCallBackListener(DepartmentAdapter.DepartmentCallback callBack) {
        this.callback = callBack;
    }

    public void updateListView(List<DepartMentVo> departments) {
        this.departments = departments;
        this.notifyDataSetChanged();
    }

    /**
     * Every item becomes checked, so checkedCount ends equal to the list size.
     */
    public void setAllTrue() {
        this.checkedCount = 0;
        Iterator iterator = this.departments.iterator();

        while(iterator.hasNext()) {
            DepartMentVo vo = (DepartMentVo)iterator.next();
            ++this.checkedCount;
            vo.setChecked(true);
        }

        this.notifyDataSetChanged();
    }

    public void setAllfalse() {
        this.checkedCount = 0;
        Iterator iterator = this.departments.iterator();

        while(iterator.hasNext()) {
            DepartMentVo vo = (DepartMentVo)iterator.next();
            // Every item is unchecked, so checkedCount stays 0.
            vo.setChecked(false);
        }

        this.notifyDataSetChanged();
    }

    /**
     * Implemented by the host to receive each toggled department as a MemberInfoVo.
     */
    public interface DepartmentCallback {
        void onCallBackResume(MemberInfoVo memberInfoVo);
    }

    static final class DepartmentViewHolder {
        TextView nameText;
        TextView catalogText;
        TextView positionText;
        HeadImgWeight headImage;
        RelativeLayout itemLayout;
        CheckBox checkBox;

        DepartmentViewHolder() {
        }
    }
}
