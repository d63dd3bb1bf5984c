/*
 * Runs the announcement screens under Robolectric against a store provided by BackendRule, with
 * WorkSupport helpers to log in, open activities and wait. The first test opens the list as staff,
 * taps a row and follows the started detail intent. It then checks the detail, the store's readers
 * and the list's read flag. The second test, as admin, picks a department in the contacts picker
 * and feeds the picker's result back to the create screen. It checks that a missing title is
 * refused, then publishes and checks the stored notice.
 */
package com.qualerix.dianshangbao;

import static com.qualerix.dianshangbao.WorkSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.qualerix.dianshangbao.oawork.AnnouncementActivity;
import com.qualerix.dianshangbao.oawork.AnnouncementCreateActivity;
import com.qualerix.dianshangbao.oawork.AnnouncementDetailActivity;
import com.qualerix.dianshangbao.oawork.contact.ContactsActivity;
import com.qualerix.ecbao.R;
import com.qualerix.testsupport.BackendRule;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Company announcements: read the list and a detail, create one for a department. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void readingAnAnnouncementOpensItsDetailAndMarksItRead() throws Exception {
        login(STAFF, STAFF_PW);
        final AnnouncementActivity list = open(AnnouncementActivity.class, (android.os.Bundle) null);
        awaitRows(root(list), R.id.lv_announcement, 1);
        ListView listView = (ListView) list.findViewById(R.id.lv_announcement);
        listView.performItemClick(null, 1, 1);
        Intent detailIntent = awaitStarted(AnnouncementDetailActivity.class);
        assertEquals("1", detailIntent.getStringExtra("accountid"));

        final Activity detail = open(AnnouncementDetailActivity.class, detailIntent);
        await("detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "春节放假通知".equals(text(root(detail), R.id.announcement_detail_title));
            }
        });
        assertTrue(text(root(detail), R.id.announcement_detail_content).contains("2月18日正常上班"));
        // Reading as STAFF leaves exactly one reader id, "2", in the notice's readers array in the
        // store.
        assertEquals("[\"2\"]", backend.store().byId("notices", 1).get("readers").toString());
        // the list that opened it marks the row read
        assertEquals("1", readFlag(list));
    }

    @Test
    public void anAnnouncementIsPublishedToTheDepartmentPicked() throws Exception {
        login(ADMIN, ADMIN_PW);
        final AnnouncementCreateActivity create = open(AnnouncementCreateActivity.class, (android.os.Bundle) null);
        click(root(create), R.id.re_add_Department);
        Intent pickerIntent = awaitStarted(ContactsActivity.class);
        final ContactsActivity picker = open(ContactsActivity.class, pickerIntent);
        final ListView[] departments = new ListView[1];
        await("departments in the picker", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The picker's department list sits inside one of its fragments, so each poll
                // searches the fragments for a view that holds the list, since it may not be
                // attached yet.
                for (android.support.v4.app.Fragment f : picker.getSupportFragmentManager().getFragments()) {
                    if (f.getView() != null && f.getView().findViewById(R.id.country_lvcountry) != null) {
                        departments[0] = (ListView) f.getView().findViewById(R.id.country_lvcountry);
                    }
                }
                // The wait ends only once the list has an adapter with at least one row, not just
                // a view.
                return departments[0] != null && departments[0].getAdapter() != null && departments[0].getAdapter().getCount() > 0;
            }
        });
        int row = -1;
        for (int i = 0; i < departments[0].getAdapter().getCount(); i++) {
            // Keeps the last row titled 客服部; row stays -1 if no row matches.
            if ("客服部".equals(text(departments[0].getAdapter().getView(i, null, departments[0]), R.id.title))) row = i;
        }
        assertTrue("客服部 listed", row >= 0);
        departments[0].performItemClick(departments[0].getAdapter().getView(row, null, departments[0]), row, row);
        click(root(picker), R.id.right_text);
        // Robolectric does not pass the picker's result back by itself, so the test hands it to
        // the create screen with the picker's result code and intent.
        shadowOf(create).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        assertTrue(text(root(create), R.id.tv_announcement_accept).startsWith("客服部"));

        // a missing title is refused before anything is sent
        setText(root(create), R.id.announcement_content, "周一上午九点开会");
        click(root(create), R.id.ec_common_navi_right);
        assertEquals("请填写相关内容", lastToast());
        // Still one notice, the seeded one: the refused publish stored nothing.
        assertEquals(1, backend.store().all("notices").size());

        setText(root(create), R.id.annoucement_title, "例会通知");
        click(root(create), R.id.ec_common_navi_right);
        // Publishing runs asynchronously, so the store is polled until the second notice appears.
        await("published", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.store().all("notices").size() == 2;
            }
        });
        JsonObject notice = backend.store().byId("notices", 2);
        assertEquals("例会通知", notice.get("title").getAsString());
        // The test never types a signature, so this value must be filled in by the app or the
        // backend.
        assertEquals("张店长", notice.get("signature").getAsString());
        // The department picked, 客服部, is stored as recipient id "2".
        assertEquals("2", notice.getAsJsonArray("recipientDept").get(0).getAsJsonObject().get("id").getAsString());
    }

    /**
     * Reads the list's private adapter field by reflection and idles the looper so pending updates
     * apply. It then returns the first announcement's read flag.
     */
    private static String readFlag(AnnouncementActivity list) throws Exception {
        java.lang.reflect.Field f = AnnouncementActivity.class.getDeclaredField("adapter");
        f.setAccessible(true);
        com.qualerix.dianshangbao.oawork.adapter.AnnouncementAdapter adapter =
                (com.qualerix.dianshangbao.oawork.adapter.AnnouncementAdapter) f.get(list);
        idle();
        return adapter.announcements.get(0).getIsRead();
    }
}
