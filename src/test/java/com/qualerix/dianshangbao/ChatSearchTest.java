/*
 * Tests the colleague search of OaSearchActivity after a fresh login. Typing into the search input
 * alone starts the search; no button is pressed. Each test waits, through ChatSupport.await, for
 * the friend list or the no-result view. The expected names and ids come from the backend's user
 * records, and one test edits such a record before typing.
 */
package com.qualerix.dianshangbao;

import static com.qualerix.dianshangbao.ChatSupport.await;
import static com.qualerix.dianshangbao.ChatSupport.login;
import static com.qualerix.dianshangbao.ChatSupport.open;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerix.dianshangbao.oawork.model.SearchModel;
import com.qualerix.dianshangbao.ui.search.OaSearchActivity;
import com.qualerix.ecbao.R;
import com.qualerix.testsupport.BackendRule;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching colleagues (and chat records) from the messages tab. */
@RunWith(RobolectricTestRunner.class)
public class ChatSearchTest {
    @Rule
    public BackendRule backend = new BackendRule();
    /**
     * Opened anew in setUp for each test, with empty extras.
     */
    private OaSearchActivity search;
    private ListView friends;

    @Before
    public void setUp() throws Exception {
        // Logging in again resets the app's singletons, so no search state carries over between
        // tests.
        login("13800000001", "admin123");
        search = open(OaSearchActivity.class, new Bundle());
        friends = (ListView) search.findViewById(R.id.oa_search_friend_list_view);
    }

    /** A name finds the colleague; the result shows the name and the position. */
    @Test
    public void nameFindsColleague() throws Exception {
        ((EditText) search.findViewById(R.id.oa_search_input)).setText("赵");
        await("a colleague found", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one match is required, not merely some match.
                return friends.getAdapter() != null && friends.getAdapter().getCount() == 1;
            }
        });
        // The adapter's items are SearchModel objects: getName holds the name, getContent the
        // position, getUserid the id.
        SearchModel found = (SearchModel) friends.getAdapter().getItem(0);
        assertEquals("赵仓管", found.getName());
        assertEquals("仓管", found.getContent());
        assertEquals("801", found.getUserid());
    }

    /** A name typed up to a bracket is searched as plain text, and the found row is shown. */
    @Test
    public void nameWithBracketFindsColleague() throws Exception {
        // The backend's record for user 801 is renamed before typing, so the search answer carries
        // the bracket.
        backend.store().byId("users", 801).addProperty("name", "赵仓管(北区)");
        ((EditText) search.findViewById(R.id.oa_search_input)).setText("仓管(");
        // This counts the list's child views rather than the adapter's items, so it checks that
        // the row is actually drawn.
        await("the colleague shown", () -> friends.getChildCount() == 1);
        TextView name = (TextView) friends.getChildAt(0).findViewById(R.id.oa_search_item_name);
        assertEquals("赵仓管(北区)", name.getText().toString());
    }

    /** A name nobody has shows "no result" and no colleague. */
    @Test
    public void unknownNameShowsNoResult() throws Exception {
        ((EditText) search.findViewById(R.id.oa_search_input)).setText("查无此人");
        await("no result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return search.findViewById(R.id.no_result).getVisibility() == View.VISIBLE;
            }
        });
        // With no result, the whole friend section must be hidden (GONE), not only left empty.
        assertEquals(View.GONE, search.findViewById(R.id.oa_search_friend_layout).getVisibility());
    }
}
