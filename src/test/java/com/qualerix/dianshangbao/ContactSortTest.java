/*
 * Checks that PinyinComparator2 orders contacts by their sort letter and puts the "#" group after
 * every letter. It builds three contacts, sorts them, and reads the names back by position.
 */
package com.qualerix.dianshangbao;

import static org.junit.Assert.assertEquals;

import com.qualerix.dianshangbao.oawork.contact.model.Contact;
import com.qualerix.dianshangbao.oawork.contact.sortlistview.PinyinComparator2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The contact list is sorted by initial letter, with "#" (names without a letter) last. */
public class ContactSortTest {

    /**
     * Builds an anonymous Contact whose name doubles as its id, with an empty detail and picture.
     * The comparator can then only tell contacts apart by the sort letter set here.
     */
    private static Contact contact(final String name, String letter) {
        Contact c = new Contact() {
            public String getContactName() { return name; }
            public String getContactId() { return name; }
            public String getContactDetail() { return ""; }
            public String getContactPic() { return ""; }
        };
        c.setSortLetters(letter);
        return c;
    }

    @Test
    public void contactsSortByLetterWithHashLast() {
        List<Contact> list = new ArrayList<>();
        list.add(contact("9 digits", "#"));
        list.add(contact("Zhang", "Z"));
        list.add(contact("Li", "L"));
        Collections.sort(list, new PinyinComparator2());
        assertEquals("Li", list.get(0).getContactName());
        assertEquals("Zhang", list.get(1).getContactName());
        assertEquals("9 digits", list.get(2).getContactName());
    }
}
