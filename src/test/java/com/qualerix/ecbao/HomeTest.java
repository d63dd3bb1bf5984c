/*
 * Exercises the old main screen, the quick-entry chooser and the system messages against the
 * backend rule, with each test logged in as admin first. Tests that open OldMainActivity first
 * register a created PollingHomeService with the shadow application so the home screen's bind
 * succeeds. Network failures are produced by closing the backend server. They are undone by
 * starting a new server on the same store and routing to its port, and that server is closed in a
 * finally block. Started activities are read as recorded intents and launched where the test needs
 * the next screen.
 */
package com.qualerix.ecbao;

import static com.qualerix.ecbao.HomeSupport.await;
import static com.qualerix.ecbao.HomeSupport.awaitRows;
import static com.qualerix.ecbao.HomeSupport.nextStarted;
import static com.qualerix.ecbao.HomeSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.qualerix.dianshangbao.chat.tools.TopMessage;
import com.qualerix.dianshangbao.oawork.MessageSettingActivity;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.MessageMoel;
import com.qualerix.ecbao.core.model.QuickEntryModel;
import com.qualerix.ecbao.ui.activity.MessageHomeActivity;
import com.qualerix.ecbao.ui.activity.MessageWebActivity;
import com.qualerix.ecbao.ui.activity.OldMainActivity;
import com.qualerix.ecbao.ui.activity.home.AddQuickEntryActivity;
import com.qualerix.ecbao.support.service.PollingHomeService;
import com.qualerix.testsupport.BackendRule;

import backend.BackendServer;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.srain.cube.views.ptr.PtrFrameLayout;
import unnamed.QuickEntryUtils;

/** The old main screen (home with quick entries, stores tab), choosing quick entries, system messages. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public BackendRule backend = new BackendRule();
    /**
     * Set in setUp. providePollingService reads the logged-in user's visit_id from it.
     */
    private DataManager data;

    @Before
    public void setUp() throws Exception {
        data = HomeSupport.loginAsAdmin();
    }

    /** OldHomeFragment binds PollingHomeService to follow the store data synchronisation. */
    private void providePollingService() {
        // The service is built and created with the same visit_id extra the screen would pass. Its
        // binder is then registered for the component, so a later bindService from the home screen
        // connects to this instance.
        Intent intent = new Intent(HomeSupport.app(), PollingHomeService.class);
        intent.putExtra("visit_id", data.getUser().getVisit_id());
        PollingHomeService service = Robolectric.buildService(PollingHomeService.class, intent).create().get();
        shadowOf(HomeSupport.app()).setComponentNameAndServiceForBindService(
                new ComponentName(HomeSupport.app(), PollingHomeService.class), service.onBind(intent));
    }

    /**
     * Scans the grid's items for a quick entry with the given id and returns null when none
     * matches, which callers inside await treat as not yet loaded.
     */
    private static QuickEntryModel entry(GridView grid, String id) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            QuickEntryModel m = (QuickEntryModel) grid.getAdapter().getItem(i);
            if (id.equals(m.getId())) return m;
        }
        return null;
    }

    /** The home tab loads today's figures: the stores are saved and the entries get their counts. */
    @Test
    public void oldHomeLoadsStoresAndEntryCounts() throws Exception {
        providePollingService();
        final OldMainActivity main = open(OldMainActivity.class);
        final GridView grid = (GridView) main.findViewById(R.id.home_gridview);
        await("entry counts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Entry 16 reaching 3 signals that the counts have arrived.
                QuickEntryModel today = entry(grid, "16");
                return today != null && today.getNum() == 3;
            }
        });
        assertEquals(1, entry(grid, "4").getNum());   // 待发货
        assertEquals(1, entry(grid, "7").getNum());   // today's refunds
        // The store manager holds all three seeded stores, including the expired one.
        assertEquals(3, data.getStoreManager().getStoreArrayList().size());
    }

    /** The stores tab shows the store list, the expired store last. */
    @Test
    public void oldMainStoresTab() throws Exception {
        providePollingService();
        final OldMainActivity main = open(OldMainActivity.class);
        main.findViewById(R.id.home_tab_store_layout).performClick();
        // idle lets the tab switch run. The list may still be absent or unbound afterwards, hence
        // the null checks in the poll.
        HomeSupport.idle();
        await("store list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View list = main.findViewById(R.id.store_manager_listview);
                return list != null && ((AdapterView<?>) list).getAdapter() != null && ((AdapterView<?>) list).getAdapter().getCount() == 3;
            }
        });
        // Tabs mark their highlight through the activated state, and only the stores tab may hold
        // it now.
        assertTrue(main.findViewById(R.id.home_tab_store_layout).isActivated());
        assertFalse(main.findViewById(R.id.home_tab_home_layout).isActivated());
    }

    /** The store/cost switch page (shown in the tab area; nothing opens it): the cost tab shows the cost settings. */
    @Test
    public void storeIndexCostTabShowsTheCostSettings() throws Exception {
        providePollingService();
        OldMainActivity main = open(OldMainActivity.class);
        // Nothing in the app opens this fragment, so it is placed in the tab area directly.
        // commitNow runs the transaction at once, so getView is non-null on the next lines.
        com.qualerix.ecbao.ui.fragment.home.StoreIndexFragment tabs = new com.qualerix.ecbao.ui.fragment.home.StoreIndexFragment();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.home_main_tab_content, tabs).commitNow();
        // Pressing the store button and then the cost button swaps the inner content. The cost
        // menu entry must be present and the store list gone.
        tabs.getView().findViewById(R.id.store_manager_btn).performClick();
        tabs.getView().findViewById(R.id.store_cheng_ben_btn).performClick();
        HomeSupport.idle();
        View content = tabs.getView().findViewById(R.id.store_main_content);
        assertNotNull(content.findViewById(R.id.store_setup_wares_layout));
        assertTrue(content.findViewById(R.id.store_manager_listview) == null);
    }

    /** Started for the home tab (target_tab) after the stores tab was last shown: home is shown and highlighted. */
    @Test
    public void oldMainTargetTabShowsHome() throws Exception {
        providePollingService();
        // A first OldMainActivity is left on the stores tab, so the second must take home from
        // target_tab and not from the tab last shown.
        open(OldMainActivity.class).findViewById(R.id.home_tab_store_layout).performClick();
        HomeSupport.idle();
        Bundle extras = new Bundle();
        extras.putString("target_tab", "1");
        OldMainActivity main = open(OldMainActivity.class, extras);
        HomeSupport.idle();
        assertTrue(main.findViewById(R.id.home_tab_home_layout).isActivated());
        assertFalse(main.findViewById(R.id.home_tab_store_layout).isActivated());
        assertNotNull(main.findViewById(R.id.home_gridview));
    }

    /** A chosen entry is kept and shows on the home screen; the defaults cannot be unchosen. */
    @Test
    public void chooseAQuickEntry() throws Exception {
        AddQuickEntryActivity screen = open(AddQuickEntryActivity.class);
        GridView grid = (GridView) screen.findViewById(R.id.add_quick_entry_gridview);
        int analyse = -1;
        // Entry 17's position is found by id instead of being assumed.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("17".equals(((QuickEntryModel) grid.getAdapter().getItem(i)).getId())) analyse = i;
        }
        assertTrue(analyse >= 0);
        // Ticks entry 17, then clicks row 0, a default entry whose state must not change. Back
        // then stores the choice.
        grid.performItemClick(grid.getAdapter().getView(analyse, null, grid), analyse, analyse);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);   // a default entry: no change
        screen.onBackPressed();

        // The home entries are read back through QuickEntryUtils, from what the chooser stored
        // rather than from the screen.
        List<QuickEntryModel> home = QuickEntryUtils.getHomeQuickEntryArrayList(HomeSupport.app());
        boolean shown = false;
        for (QuickEntryModel m : home) shown |= "17".equals(m.getId());
        assertTrue(shown);
        assertTrue(((QuickEntryModel) grid.getAdapter().getItem(0)).isHasChoose());
    }

    /** Messages list with their read state; opening one shows its page. */
    @Test
    public void readSystemMessages() throws Exception {
        // Marks message 2 as read for user 1001 before the list loads. Rows come newest first, so
        // row 0 is unread and row 1 is read.
        JsonObject read = new JsonObject();
        read.addProperty("visit_id", "1001");
        read.addProperty("message_id", "2");
        backend.store().insert("message_reads", read);

        MessageHomeActivity screen = open(MessageHomeActivity.class);
        awaitRows(screen, R.id.message_list_listview, 3);
        ListView list = (ListView) screen.findViewById(R.id.message_list_listview);
        MessageMoel newest = (MessageMoel) list.getAdapter().getItem(0);
        assertEquals("系统维护通知", newest.getTitle());
        assertFalse(newest.isState());
        assertTrue(((MessageMoel) list.getAdapter().getItem(1)).isState());

        // Opening row 0 starts the web screen with the message's URL and title as extras. The URL
        // must ask the message_content endpoint for system_id 3, the newest message.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent web = nextStarted();
        assertNotNull(web);
        assertEquals(MessageWebActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("message_url");
        assertTrue(url, url.contains("message_content/get_message") && url.contains("system_id=3"));
        assertEquals("系统维护通知", web.getStringExtra("message_title"));
    }

    /** A message opened from the list counts as read there too: its row no longer shows the unread dot. */
    @Test
    public void openedMessageIsShownRead() throws Exception {
        MessageHomeActivity screen = open(MessageHomeActivity.class);
        awaitRows(screen, R.id.message_list_listview, 3);
        ListView list = (ListView) screen.findViewById(R.id.message_list_listview);
        assertFalse(((MessageMoel) list.getAdapter().getItem(0)).isState());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The item's state flips to read on the click itself, with no reload.
        assertTrue(((MessageMoel) list.getAdapter().getItem(0)).isState());
    }

    /** A page of messages whose reply carries no read states is still handed to the list. */
    @Test
    public void messagePageWithoutReadStatesIsListed() throws Exception {
        MessageHomeActivity screen = open(MessageHomeActivity.class);
        awaitRows(screen, R.id.message_list_listview, 3);
        ListView list = (ListView) screen.findViewById(R.id.message_list_listview);
        // Feeds a reply straight into the response handler with code 32: a data list but no
        // read-state field. The one new message must still be appended, so 3 rows become 4.
        screen.onHttpResponse(32, new JSONObject("{\"state\":200,\"data\":{\"list\":[{\"id\":\"4\",\"type\":\"活动通知\","
                + "\"title\":\"夏季促销活动报名开始\",\"gmtCreate\":\"2024-03-09 10:00:00\"}]}}"));
        assertEquals(4, list.getCount());
    }

    /** The server is back after a failed request: a new stand-in on the same data, this JVM routed to it. */
    private BackendServer serverAgain() throws Exception {
        // Starts a server on the same store and routes this JVM to its port, so data written
        // before the failure is still served.
        BackendServer again = BackendServer.start(backend.store());
        BackendRule.route(again.port());
        return again;
    }

    /** The first message page fails: tapping the network placeholder asks for page one again. */
    @Test
    public void retryAfterAFailedFirstMessagePageLoadsPageOne() throws Exception {
        // Closing the server before the screen opens makes the first page fail. The frame going
        // GONE shows that the network placeholder replaced it.
        backend.server().close();
        MessageHomeActivity screen = open(MessageHomeActivity.class);
        final View frame = screen.findViewById(R.id.message_list_view_frame);
        await("network placeholder", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return frame.getVisibility() == View.GONE;
            }
        });
        BackendServer again = serverAgain();
        try {
            // The placeholder is taken to be the frame's next sibling. Clicking it must ask for
            // page one again and bring all 3 messages.
            ViewGroup parent = (ViewGroup) frame.getParent();
            parent.getChildAt(parent.indexOfChild(frame) + 1).performClick();
            awaitRows(screen, R.id.message_list_listview, 3);
        } finally {
            again.close();
        }
    }

    /** A failed load-more is asked for again: the next load-more brings the page that failed. */
    @Test
    public void failedMessageLoadMoreIsAskedForAgain() throws Exception {
        // Ten extra messages give 13 in all. The first page shows 10, so the other 3 need a
        // load-more.
        for (int day = 10; day < 20; day++) {
            JsonObject message = new JsonObject();
            message.addProperty("type", "活动通知");
            message.addProperty("title", "四月活动 " + day);
            message.addProperty("gmtCreate", "2024-04-" + day + " 09:00:00");
            backend.store().insert("messages", message);
        }
        MessageHomeActivity screen = open(MessageHomeActivity.class);
        awaitRows(screen, R.id.message_list_listview, 10);
        final PtrFrameLayout frame = (PtrFrameLayout) screen.findViewById(R.id.message_list_view_frame);
        // With the server closed the load-more fails, and the frame leaving its refreshing state
        // marks that failure as handled.
        backend.server().close();
        frame.autoLoadMore();
        await("failed load-more", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !frame.isRefreshing();
            }
        });
        BackendServer again = serverAgain();
        try {
            // The second load-more must request the page that failed and reach 13 rows. If the
            // failed page had been counted as loaded, this request would skip it and the count
            // would stay short.
            frame.autoLoadMore();
            awaitRows(screen, R.id.message_list_listview, 13);
        } finally {
            again.close();
        }
    }

    /**
     * From the message list's settings button: pin-to-top is kept on the phone, do-not-disturb of the category is
     * saved on the server (UserConfig/save config_push {type, value "0" = do not disturb}).
     */
    @Test
    public void messageCategorySettings() throws Exception {
        MessageHomeActivity list = open(MessageHomeActivity.class);
        list.findViewById(R.id.ec_common_right_back).performClick();
        Intent settings = nextStarted();
        assertEquals(MessageSettingActivity.class.getName(), settings.getComponent().getClassName());
        // The settings button only records an intent, so im_no u1 is added before launching
        // because the pin state is read and written under that key.
        settings.putExtra("im_no", "u1");
        MessageSettingActivity screen = HomeSupport.controller(MessageSettingActivity.class, settings).get();

        // The pin state is read before and after the click, so the check holds whatever the
        // starting value was.
        boolean pinned = TopMessage.getChatSet("u1");
        screen.findViewById(R.id.message_setting_top).performClick();
        assertEquals(!pinned, TopMessage.getChatSet("u1"));

        // Do-not-disturb goes to the server. The poll scans user 1's stored configs until one
        // carries type "4".
        screen.findViewById(R.id.message_setting_disturb).performClick();
        await("setting saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (JsonObject config : backend.store().where("user_configs", "user_id", "1")) {
                    if (config.toString().contains("\"type\":\"4\"")) return true;
                }
                return false;
            }
        });
    }
}
