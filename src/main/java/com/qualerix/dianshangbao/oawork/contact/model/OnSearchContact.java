/*
 * Callback contract that receives a search string for contacts.
 */
package com.qualerix.dianshangbao.oawork.contact.model;

/**
 * 搜索联系人
 *
 */
public interface OnSearchContact {
    void searchContact(String msg);
}
