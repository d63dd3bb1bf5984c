/*
 * Adapts a phone contact to the Contact type used by the sorted list. The name is the contact
 * name, the phone number is the detail, the integer id is returned as a string, and the picture is
 * always empty.
 */
package com.qualerix.dianshangbao.dictionarysorting;

import com.qualerix.dianshangbao.oawork.contact.model.Contact;

/**
 * 按拼音首字母排序的联系人（手机通讯录的一个联系人，或一个名字）
 */
public class GroupMemberBean extends Contact {
    private String name;
    private String phoneNum;
    private Long photoId;
    /**
     * Defaults to 0 when never set, so getContactId then returns "0".
     */
    private int contactId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * The photo id is stored but never read by any getter in this class.
     */
    public void setPhotoId(Long photoId) {
        this.photoId = photoId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    @Override
    public String getContactName() {
        return name;
    }

    @Override
    public String getContactId() {
        return String.valueOf(contactId);
    }

    @Override
    public String getContactDetail() {
        return phoneNum;
    }

    @Override
    public String getContactPic() {
        return "";
    }
}
