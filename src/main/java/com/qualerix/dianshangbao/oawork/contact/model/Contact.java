/*
 * Abstract base for anything shown as a contact: subclasses supply name, id, detail and picture,
 * while this class holds the sort letters and selection flag that SortAdapter and
 * PinyinComparator2 read.
 */
package com.qualerix.dianshangbao.oawork.contact.model;

public abstract class Contact {

    private String sortLetters;
    private boolean selecte;

    public abstract String getContactName();

    public abstract String getContactId();

    public abstract String getContactDetail();

    public abstract String getContactPic();

    public boolean isSelecte() {
        return selecte;
    }

    public void setSelecte(boolean selecte) {
        this.selecte = selecte;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
