/*
 * Robolectric tests of the contact screens against data served by BackendRule, each starting from
 * a login done in setUp. They open activities through ChatSupport helpers and poll adapters until
 * rows arrive. Then they check which rows appear, what a tap starts and which extras the started
 * intent carries. Two helpers read the next activity start recorded on the application and flatten
 * a tree adapter into node names. The phone book test registers its own provider for the contacts
 * authority and reaches the screen by tapping through the main screen.
 */
package com.qualerix.dianshangbao;

import static com.qualerix.dianshangbao.ChatSupport.assertLaidOut;
import static com.qualerix.dianshangbao.ChatSupport.await;
import static com.qualerix.dianshangbao.ChatSupport.idle;
import static com.qualerix.dianshangbao.ChatSupport.login;
import static com.qualerix.dianshangbao.ChatSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerix.dianshangbao.chat.ChatActivity;
import com.qualerix.dianshangbao.dictionarysorting.GroupMemberBean;
import com.qualerix.dianshangbao.dictionarysorting.SortGroupMemberAdapter;
import com.qualerix.dianshangbao.fragment.NewMailListActivity;
import com.qualerix.dianshangbao.mailist.CompanyStructureActivity;
import com.qualerix.dianshangbao.mailist.DepartMentActivity;
import com.qualerix.dianshangbao.mailist.MobileMaillistActivity;
import com.qualerix.dianshangbao.mailist.UserInfoActivity;
import com.qualerix.dianshangbao.mailist.model.Node;
import com.qualerix.dianshangbao.mailist.model.DepartMentUserVo;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.testsupport.BackendRule;
import com.qualerix.testsupport.HomeTab;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

/** Contacts: the company structure tree, a department's members, a colleague's card, the phone address book. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Holds the backend data the screens load; as a JUnit rule on a public field it is applied
     * around every test method.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        // Runs before every test method, so each test starts signed in with this account.
        login("13800000001", "admin123");
    }

    /**
     * Takes the next start recorded on the application's shadow and fails unless it targets the
     * given activity. The intent is returned so the caller can build that activity with the same
     * extras.
     */
    private static Intent started(Class<?> screen) {
        Intent next = shadowOf(ChatSupport.app()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Casts every adapter row to Node, so it only suits the structure tree; the names come back in
     * adapter position order.
     */
    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) names.add(((Node) adapter.getItem(i)).getName());
        return names;
    }

    /** The tree shows the departments of the company (sub-departments folded), a department opens on a tap, a colleague's tap opens the card. */
    @Test
    public void companyStructureTreeOpensDepartmentAndColleague() throws Exception {
        CompanyStructureActivity activity = open(CompanyStructureActivity.class, new Bundle());
        final ListView tree = (ListView) activity.findViewById(R.id.id_tree);
        // The tree adapter is set or filled after its data arrives, so the condition accepts only
        // a present, non-empty adapter rather than reading it right after opening.
        await("the structure tree", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tree.getAdapter() != null && tree.getAdapter().getCount() > 0;
            }
        });
        List<String> shown = names(tree.getAdapter());
        // The company itself is the first node. Departments and a member at company level follow,
        // while a department's own member and the nested unit stay folded out of the list.
        assertEquals("示例商贸有限公司", shown.get(0));
        assertTrue(shown.contains("客服部") && shown.contains("仓储部") && shown.contains("张店长"));
        assertTrue(!shown.contains("李客服") && !shown.contains("体验店铺"));
        // The separate member_name view on the screen shows the same company-level member as text.
        assertEquals("张店长", ((TextView) activity.findViewById(R.id.member_name)).getText().toString());

        // The position is taken before the tap, because expanding the department inserts its
        // members right below it and shifts every later row.
        int service = shown.indexOf("客服部");
        // Passes a null view with the row index as both position and id, as the ListView needs no
        // real child for an item click.
        tree.performItemClick(null, service, service);
        idle();
        shown = names(tree.getAdapter());
        // After expanding, the department's first member sits directly below it: a department at
        // position 2 puts its member at 3.
        assertEquals("李客服", shown.get(service + 1));

        tree.performItemClick(null, service + 1, service + 1);
        idle();
        // This start is read from the activity's own shadow, not through started(), which reads
        // the application's.
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), card.getComponent().getClassName());
        // The card is told whom to show by the im_no extra, here "2" for the tapped member.
        assertEquals("2", card.getStringExtra("im_no"));
    }

    /** A department's screen lists its members only. */
    @Test
    public void departmentListsItsMembers() throws Exception {
        // visit_id, dept_id and depart_name select the department; depart_num is set here, and the
        // next test opens the same department without it.
        Bundle extras = new Bundle();
        extras.putString("visit_id", "1001");
        extras.putString("dept_id", "801");
        extras.putString("depart_name", "仓储部");
        extras.putString("depart_num", "1");
        DepartMentActivity activity = open(DepartMentActivity.class, extras);
        final ListView list = (ListView) activity.findViewById(R.id.my_friend_list);
        await("the members", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Header rows count as adapter items, so members are the count minus
                // getHeaderViewsCount().
                return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() > 0;
            }
        });
        // With one header, for example, a count of 2 gives 2 - 1 = 1 member.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // The first member sits at the first position after the headers.
        assertEquals("赵仓管", ((DepartMentUserVo) list.getAdapter().getItem(list.getHeaderViewsCount())).getName());
    }

    /** A department opened after another one shows none of the other's members, not even before its own list comes. */
    @Test
    public void departmentShowsNoMemberOfTheOneOpenedBefore() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("visit_id", "1001");
        extras.putString("dept_id", "801");
        extras.putString("depart_name", "仓储部");
        final ListView store = (ListView) open(DepartMentActivity.class, extras).findViewById(R.id.my_friend_list);
        await("the store's members", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return store.getAdapter().getCount() > store.getHeaderViewsCount();
            }
        });
        // Reuses the same Bundle: dept_id and depart_name are overwritten, visit_id carries over
        // from the first department.
        extras.putString("dept_id", "2");
        extras.putString("depart_name", "客服部");
        // Only created, so the list is read before the department's own reply is handled.
        Intent intent = new Intent(ChatSupport.app(), DepartMentActivity.class).putExtras(extras);
        // create() runs onCreate only, and the list is read before the looper is idled. No reply
        // for the new department has been handled yet.
        final ListView service = (ListView) Robolectric.buildActivity(DepartMentActivity.class, intent).create().get().findViewById(R.id.my_friend_list);
        // A count equal to the header count means no member rows at all, so nothing from the
        // department opened before shows up in the new list.
        assertEquals(service.getHeaderViewsCount(), service.getAdapter().getCount());
        await("the service members", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return service.getAdapter().getCount() > service.getHeaderViewsCount();
            }
        });
        assertEquals(1, service.getAdapter().getCount() - service.getHeaderViewsCount());
        // The only member must be the second department's own, not one from the store department.
        assertEquals("李客服", ((DepartMentUserVo) service.getAdapter().getItem(service.getHeaderViewsCount())).getName());
    }

    /** A search in a department that matches no member leaves no row, not the whole department. */
    @Test
    public void departmentSearchWithoutMatchShowsNoMember() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("visit_id", "1001");
        extras.putString("dept_id", "801");
        extras.putString("depart_name", "仓储部");
        DepartMentActivity activity = open(DepartMentActivity.class, extras);
        final ListView list = (ListView) activity.findViewById(R.id.my_friend_list);
        await("the members", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > list.getHeaderViewsCount();
            }
        });
        // The search icon starts a search screen; the test does not run it but feeds a result back
        // to the department screen.
        activity.findViewById(R.id.search_img).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        // receiveResult hands the recorded intent back with RESULT_OK, a query text that matches
        // no member, and type 2.
        shadowOf(activity).receiveResult(search, android.app.Activity.RESULT_OK, new Intent().putExtra("result", "无此人").putExtra("type", 2));
        await("no member", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list must shrink to its headers only; falling back to the full department
                // would keep member rows and never meet this condition.
                return list.getAdapter().getCount() == list.getHeaderViewsCount();
            }
        });
    }

    /** A colleague's card shows the colleague and starts a chat with them. */
    @Test
    public void colleagueCardStartsChat() throws Exception {
        Bundle extras = new Bundle();
        // im_no selects whose card is shown; the awaited name is the one the backend data holds
        // for "801".
        extras.putString("im_no", "801");
        final UserInfoActivity card = open(UserInfoActivity.class, extras);
        await("the card", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "赵仓管".equals(((TextView) card.findViewById(R.id.user_name)).getText().toString());
            }
        });
        // Both the message and the phone icon go through assertLaidOut before the message icon is
        // tapped.
        assertLaidOut(card.findViewById(R.id.msg_img), card.findViewById(R.id.phone_img));
        card.findViewById(R.id.msg_img).performClick();
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is started for the same im_no the card was opened with.
        assertEquals("801", chat.getStringExtra("im_no"));
    }

    /**
     * The phone book, reached from the messages tab's contacts button, lists each contact once (first number), sorted
     * by pinyin initial with others under "#".
     */
    @Test
    public void phoneBookListsContactsByInitial() throws Exception {
        // Fixed rows returned for every query, whatever the URI, projection, selection or sort
        // order. Two rows share contact_id 1 and a name but differ in number, and one name starts
        // with a digit.
        final MatrixCursor rows = new MatrixCursor(new String[]{"_id", "display_name", "data1", "sort_key", "contact_id", "photo_id", "lookup"});
        rows.addRow(new Object[]{1, "王五", "13900000003", "wang", 3, 0L, "c"});
        rows.addRow(new Object[]{2, "阿里", "13900000001", "a", 1, 0L, "a"});
        // Same contact_id and name as the row above with a second number; the list must show this
        // contact once, with the first number 13900000001.
        rows.addRow(new Object[]{3, "阿里", "13900000009", "a", 1, 0L, "a"});
        // A name starting with a digit has no pinyin initial, so this contact is expected under
        // "#".
        rows.addRow(new Object[]{4, "8号仓", "13900000008", "8", 8, 0L, "b"});
        // Registered under ContactsContract.AUTHORITY so queries made through the app's content
        // resolver reach this provider. Only query returns data; insert, update and delete change
        // nothing.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                // Hands back the same cursor instance on every call.
                return rows;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] selectionArgs) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
                return 0;
            }
        });
        // Both permissions are granted up front so reading the contacts is not refused.
        shadowOf(ChatSupport.app()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS);
        // messages tab -> contacts button -> phone book
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeTab.awaitStoreEntries(main);
        main.findViewById(R.id.home_tab_message_layout).performClick();
        idle();
        main.findViewById(R.id.txl).performClick();
        // Robolectric records a start without launching it, so the recorded intent is used to
        // build the contacts screen.
        NewMailListActivity contacts = Robolectric.buildActivity(NewMailListActivity.class, started(NewMailListActivity.class)).setup().get();
        idle();
        View phoneBookRow = contacts.findViewById(R.id.maillist_re);
        // Requires the phone-book row to be visible with a real height, not just present in the
        // layout.
        assertTrue(phoneBookRow.isShown() && phoneBookRow.getHeight() > 0);
        phoneBookRow.performClick();
        MobileMaillistActivity activity = Robolectric.buildActivity(MobileMaillistActivity.class, started(MobileMaillistActivity.class)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.my_friend_list);
        await("the contacts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Four cursor rows must give three list rows: the second row for contact_id 1 is
                // dropped.
                return list.getAdapter() != null && list.getAdapter().getCount() == 3;
            }
        });
        SortGroupMemberAdapter adapter = (SortGroupMemberAdapter) list.getAdapter();
        // Reads the adapter's list field directly to get the beans in display order.
        GroupMemberBean first = adapter.list.get(0);
        // The contact with sort key "a" comes first and keeps the number from the first of its two
        // rows.
        assertEquals("阿里", first.getName());
        assertEquals("13900000001", first.getPhoneNum());
        assertEquals("王五", adapter.list.get(1).getName());
        // The digit-named contact is last, under the "#" letter.
        assertEquals("#", adapter.list.get(2).getSortLetters());
        assertNotNull(activity);
    }
}
