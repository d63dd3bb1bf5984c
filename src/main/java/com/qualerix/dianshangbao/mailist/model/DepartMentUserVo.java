/*
 * A serializable record for one person in a department listing, also usable as a Contact. It holds
 * identity fields (user_id, im_no, visit_id), display fields (name, nickname, pic, position and
 * department) and a selection flag. The Contact overrides expose user_id, pic, name and
 * position_name as the id, picture, name and detail. UserInfoActivity builds one from a User
 * response, setting both user_id and im_no from the same source value.
 */
package com.qualerix.dianshangbao.mailist.model;

import com.qualerix.dianshangbao.oawork.contact.model.Contact;
import com.my.baselibrary.manage.datamanage.beans.DepartmentModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DepartMentUserVo extends Contact implements Serializable {
    private String dept_id;
    private String dept_name;
    private String email;
    private String first_letter;
    /**
     * Kept apart from user_id. The IM identity can differ from the account id, though
     * UserInfoActivity sets both from one source.
     */
    private String im_no;
    private String letter;
    private String mobile_tel;
    private String name;
    private String nickname;
    private String pic;
    private String position_name;
    private String position_id;
    private String user_id;
    private String visit_id;

    /**
     * Starts as an empty list, so getDept_list is non-null unless setDept_list is given null.
     * DepartMentVo.departDeal handles both cases.
     */
    private List<DepartmentModel> dept_list = new ArrayList<>();
    /**
     * Selection state for list UIs. It defaults to false and is not part of the Contact mapping.
     */
    private boolean checked = false;

    public String getDept_id() {
        return dept_id;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirst_letter() {
        return first_letter;
    }

    public void setFirst_letter(String first_letter) {
        this.first_letter = first_letter;
    }

    public String getIm_no() {
        return im_no;
    }

    public void setIm_no(String im_no) {
        this.im_no = im_no;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getMobile_tel() {
        return mobile_tel;
    }

    public void setMobile_tel(String mobile_tel) {
        this.mobile_tel = mobile_tel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPosition_id() {
        return position_id;
    }

    public void setPosition_id(String position_id) {
        this.position_id = position_id;
    }

    public String getPosition_name() {
        return position_name;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getVisit_id() {
        return visit_id;
    }

    public void setVisit_id(String visit_id) {
        this.visit_id = visit_id;
    }

    public List<DepartmentModel> getDept_list() {
        return dept_list;
    }

    /**
     * Stores the caller's list reference as given.
     */
    public void setDept_list(List<DepartmentModel> dept_list) {
        this.dept_list = dept_list;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String getContactId() {
        return user_id;
    }

    @Override
    public String getContactPic() {
        return pic;
    }

    @Override
    public String getContactName() {
        return name;
    }

    @Override
    public String getContactDetail() {
        // The position name serves as the contact's one-line detail.
        return position_name;
    }


}
