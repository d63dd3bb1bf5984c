/*
 * Contract pairing a filter message with a boolean test per contact.
 */
package com.qualerix.dianshangbao.oawork.contact.model;

/**
 * 联系人过滤器。
 *
 */
public interface OnFilterContact {
    String getFilterMsg();

    boolean filterContact(Contact contact);
}
