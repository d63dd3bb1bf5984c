/*
 * Robolectric tests of the order screens against the seeded backend, logged in as the admin before
 * each test. Each test opens a screen with Intent extras such as datatype, orderstate and storeids
 * that choose the period, state or stores. It then waits until the asynchronous answer shows in a
 * title, a total or a number of list rows, and reads OrdersModel or OrderStoreModel items back
 * from the list adapters. Taps on entries are checked through the start Intents that
 * HomeSupport.nextStarted consumes. The last test closes the server first to follow the failure
 * path.
 */
package com.qualerix.ecbao;

import static com.qualerix.ecbao.HomeSupport.await;
import static com.qualerix.ecbao.HomeSupport.awaitRows;
import static com.qualerix.ecbao.HomeSupport.awaitTitle;
import static com.qualerix.ecbao.HomeSupport.open;
import static com.qualerix.ecbao.HomeSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.qualerix.ecbao.core.model.OrderStoreModel;
import com.qualerix.ecbao.core.model.OrderWareListModel;
import com.qualerix.ecbao.core.model.OrdersModel;
import com.qualerix.ecbao.ui.activity.home.DeliveryGoodsActivity;
import com.qualerix.ecbao.ui.activity.home.EnabledOrdersActivity;
import com.qualerix.ecbao.ui.activity.home.OrderForStoreActivity;
import com.qualerix.ecbao.ui.activity.home.OrdersActivity;
import com.qualerix.ecbao.ui.activity.home.OrdersSearchActivity;
import com.qualerix.ecbao.ui.activity.home.TodayOrdersActivity;
import com.qualerix.testsupport.BackendRule;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Order screens: today's, valid and waiting orders, searching, orders per store; a failing request. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Each test gets this rule's seeded backend; the counts asserted below come from its seed
     * data.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        HomeSupport.loginAsAdmin();
    }

    /** The seed has four orders of today (one unpaid), newest first. */
    @Test
    public void todayOrdersListsAllOrdersOfToday() throws Exception {
        TodayOrdersActivity screen = open(TodayOrdersActivity.class);
        // The title count and the rows arrive separately, so both are awaited before the first
        // item is read.
        awaitTitle(screen, "今日订单(4)");
        awaitRows(screen, R.id.delivery_goods_listview, 4);
        ListView list = (ListView) screen.findViewById(R.id.delivery_goods_listview);
        // Adapter position 0 is the newest order, since the list is sorted newest first.
        OrdersModel newest = (OrdersModel) list.getAdapter().getItem(0);
        assertEquals("T202400004", newest.getTid());
        assertEquals("退款中", newest.getStatus());

        View perStore = screen.findViewById(R.id.delivery_order_store_detail_time_tv);
        // A width above zero shows the entry was laid out with a size, not only present in the
        // view tree.
        assertTrue(perStore.getWidth() > 0);
        perStore.performClick();
        Intent stats = HomeSupport.nextStarted();
        assertEquals(OrderForStoreActivity.class.getName(), stats.getComponent().getClassName());
        // The per-store entry passes its heading in the "title" extra of the start Intent.
        assertEquals("店铺今日订单统计", stats.getStringExtra("title"));
    }

    /** Valid orders leave out unpaid (待付款) and closed (交易关闭) ones: 8 of the 10 of the last 7 days. */
    @Test
    public void validOrdersLeaveOutUnpaidAndClosed() throws Exception {
        Bundle extras = new Bundle();
        // datatype is passed as a String here but as an int to OrdersActivity below; each screen
        // is given the type the test uses for it.
        extras.putString("datatype", "1");
        EnabledOrdersActivity screen = open(EnabledOrdersActivity.class, extras);
        awaitTitle(screen, "有效订单(8)");
        ListView list = (ListView) screen.findViewById(R.id.delivery_goods_listview);
        // Every listed row is checked, so a single unpaid or closed order fails the test with its
        // status as the message.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String status = ((OrdersModel) list.getAdapter().getItem(i)).getStatus();
            assertTrue(status, !"待付款".equals(status) && !"交易关闭".equals(status));
        }
    }

    @Test
    public void deliveryGoodsListsOrdersWaitingToShip() throws Exception {
        DeliveryGoodsActivity screen = open(DeliveryGoodsActivity.class);
        // Exactly one seeded order is waiting to ship.
        awaitRows(screen, R.id.delivery_goods_listview, 1);
        OrdersModel order = (OrdersModel) ((ListView) screen.findViewById(R.id.delivery_goods_listview)).getAdapter().getItem(0);
        assertEquals("待发货", order.getStatus());
        assertEquals("T202400001", order.getTid());
    }

    /** Browsing all orders of the last 7 days: the state title starts at 全部订单, the count comes from the server; the state menu filters. */
    @Test
    public void ordersBrowseAllOrdersOfAWeek() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("datatype", 1);
        final OrdersActivity screen = open(OrdersActivity.class, extras);
        await("total", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The total is shown in its own view as a number in brackets, separate from the
                // state title.
                return "(10)".equals(HomeSupport.text(screen, R.id.order_title_total_number_tv));
            }
        });
        assertEquals("全部订单", HomeSupport.text(screen, R.id.order_title_tv));
        assertEquals(10, rows(screen, R.id.order_listview));

        // the state menu: 待发货 lists the one order waiting to ship
        screen.findViewById(R.id.order_title_tv).performClick();
        // The state menu is a popup window, so it is reached through the latest popup rather than
        // the activity's views.
        ListView menu = (ListView) shadowOf(HomeSupport.app()).getLatestPopupWindow().getContentView().findViewById(R.id.expand_menu_listview);
        int waiting = 0;
        while (!"待发货".equals(menu.getAdapter().getItem(waiting))) waiting++;
        // performItemClick with the row view, its position and an id equal to the position acts
        // like a user tap on that row.
        menu.performItemClick(menu.getAdapter().getView(waiting, null, menu), waiting, waiting);
        await("orders waiting to ship", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "(1)".equals(HomeSupport.text(screen, R.id.order_title_total_number_tv)) && rows(screen, R.id.order_listview) == 1;
            }
        });
        ListView list = (ListView) screen.findViewById(R.id.order_listview);
        // Header views take the first adapter positions, so the first order sits at
        // getHeaderViewsCount().
        assertEquals("待发货", ((OrdersModel) list.getAdapter().getItem(list.getHeaderViewsCount())).getStatus());

        // the search button and the per-store entry are there to tap
        View search = screen.findViewById(R.id.order_right_search);
        View perStore = screen.findViewById(R.id.order_store_detail_tv);
        assertTrue(search.getWidth() > 0 && perStore.getWidth() > 0);
        search.performClick();
        assertEquals(OrdersSearchActivity.class.getName(), HomeSupport.nextStarted().getComponent().getClassName());
        perStore.performClick();
        // The per-store heading follows the chosen state, here the orders waiting to ship.
        assertEquals("店铺待发货订单统计", HomeSupport.nextStarted().getStringExtra("title"));

        // the filter dialog's quick dates and store row are there to tap
        screen.findViewById(R.id.order_pick_condition).performClick();
        // Runs pending main-looper work, so the filter dialog is showing before getLatestDialog
        // reads it.
        HomeSupport.idle();
        android.app.Dialog filter = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Each control must be shown and have both sides above zero, meaning it can really be
        // tapped.
        for (int id : new int[]{R.id.pick_condition_today_text, R.id.pick_condition_store_layout, R.id.pick_condition_from_time_layout}) {
            View v = filter.findViewById(id);
            assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        }
    }

    /** The keyword typed into the search box reaches the server: only the orders holding 牛仔裤 are listed. */
    @Test
    public void searchFiltersOrdersByWareTitle() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("datatype", "3");
        final OrdersSearchActivity screen = open(OrdersSearchActivity.class, extras);
        // Waiting for the ten unfiltered rows first makes sure the later count of 4 comes from the
        // search answer.
        awaitRows(screen, R.id.order_search_listview, 10);
        EditText input = (EditText) screen.findViewById(R.id.order_search_input);
        input.setText("牛仔裤");
        input.requestFocus();
        shadowOf(screen).setCurrentFocus(input);
        // The search runs on the keyboard's search action, after the input has been focused both
        // on the view and as the activity's current focus.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitRows(screen, R.id.order_search_listview, 4);
        ListView list = (ListView) screen.findViewById(R.id.order_search_listview);
        // Each of the 4 listed orders must hold at least one ware titled 牛仔裤.
        for (int i = 0; i < 4; i++) {
            boolean jeans = false;
            for (OrderWareListModel ware : ((OrdersModel) list.getAdapter().getItem(i)).getItem_list()) {
                jeans |= "牛仔裤".equals(ware.getTitle());
            }
            assertTrue(jeans);
        }
    }

    @Test
    public void ordersPerStoreCountTodaysOrdersOfEachStore() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("datatype", "0");
        extras.putString("orderstate", "7");
        OrderForStoreActivity screen = open(OrderForStoreActivity.class, extras);
        // Two stores are listed, each with 2 orders of today.
        awaitRows(screen, R.id.order_store_detail_listview, 2);
        ListView list = (ListView) screen.findViewById(R.id.order_store_detail_listview);
        for (int i = 0; i < 2; i++) {
            assertEquals("2", ((OrderStoreModel) list.getAdapter().getItem(i)).getNum());
        }
        // equal counts keep the server's store order
        assertEquals("s1001", ((OrderStoreModel) list.getAdapter().getItem(0)).getSpecial_id());
    }

    /** Opened from an order list filtered to one store, the per-store counts show that store alone. */
    @Test
    public void ordersPerStoreKeepTheChosenStores() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("datatype", "0");
        // storeids narrows the counts to the store passed in, here s1002 alone.
        extras.putString("storeids", "s1002");
        extras.putString("orderstate", "7");
        OrderForStoreActivity screen = open(OrderForStoreActivity.class, extras);
        awaitRows(screen, R.id.order_store_detail_listview, 1);
        ListView list = (ListView) screen.findViewById(R.id.order_store_detail_listview);
        assertEquals("s1002", ((OrderStoreModel) list.getAdapter().getItem(0)).getSpecial_id());
    }

    /** Without the server the list is replaced by the "network bad, tap to retry" placeholder. */
    @Test
    public void failedRequestShowsRetryPlaceholder() throws Exception {
        // The server is closed before the screen opens, so its very first request fails.
        backend.server().close();
        final TodayOrdersActivity screen = open(TodayOrdersActivity.class);
        await("placeholder", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list frame turns GONE when the request fails, and the list is left with no
                // rows.
                return screen.findViewById(R.id.deliverty_list_view_frame).getVisibility() == View.GONE;
            }
        });
        assertEquals(0, rows(screen, R.id.delivery_goods_listview));
    }
}
