/*
 * Orders contacts by their sort letters, putting "@" first and "#" last, with all other values in
 * plain string order.
 */
package com.qualerix.dianshangbao.oawork.contact.sortlistview;

import com.qualerix.dianshangbao.oawork.contact.model.Contact;

import java.util.Comparator;

/**
 * 拼音根据首字母排序
 */
public class PinyinComparator2 implements Comparator<Contact> {

    @Override
    public int compare(Contact o1, Contact o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            // Example: "@" vs "B" gives -1 and "B" vs "#" gives -1, so "#" lands after the letters
            // even though '#' precedes 'A' in character order.
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}
