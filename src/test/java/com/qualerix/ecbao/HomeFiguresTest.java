/*
 * Checks the home figure screens against today's seeded orders, with every test starting from an
 * admin login in setUp. Screens load their numbers asynchronously, so awaitText polls a single
 * text view until it shows the expected value, and the remaining fields are read directly
 * afterwards. The two-store helper stores the seed's stores in DataManager before opening the
 * sales screen, which the store-paging and store-filter tests depend on.
 */
package com.qualerix.ecbao;

import static com.qualerix.ecbao.HomeSupport.await;
import static com.qualerix.ecbao.HomeSupport.open;
import static com.qualerix.ecbao.HomeSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualerix.ecbao.core.beans.Store;
import com.qualerix.ecbao.core.beans.StoreDataBean;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.TransactionItemModel;
import com.qualerix.ecbao.ui.activity.home.EmailMatericalActivity;
import com.qualerix.ecbao.ui.activity.home.MarginActivity;
import com.qualerix.ecbao.ui.activity.home.MaterialActivity;
import com.qualerix.ecbao.ui.activity.home.SalesActivity;
import com.qualerix.ecbao.ui.activity.home.TransactionCostActivity;
import com.qualerix.ecbao.ui.activity.home.TransactionDetailActivity;
import com.qualerix.testsupport.BackendRule;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Today's figures of the seed (valid orders T01, T02 and the refunded T04): sales 676.00, refunds 199.00, trade costs
 * 73.93, ware costs 260.00, profit 143.07, postage 30.00 for 3 shipped orders.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFiguresTest {
    /**
     * Holds the seeded data. salesCountANewOrder adds an order to it before the screen loads.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        // Logs in as the admin of company 1001, the company whose seed produces the figures in the
        // class comment.
        HomeSupport.loginAsAdmin();
    }

    /**
     * Polls until the view's text equals expected exactly, so formatting such as two decimals is
     * part of the check. The expected text also names the wait in any timeout message.
     */
    private static void awaitText(final Activity screen, final int id, final String expected) throws Exception {
        await(expected, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(screen, id));
            }
        });
    }

    /** The seed's two stores of company 1001: special id and name. */
    private static final String[][] STORES = {{"s1001", "示例旗舰店"}, {"s1002", "示例京东店"}};

    /** The sales screen showing today's figures, with the seed's two stores kept in DataManager. */
    private static SalesActivity openSalesOfTwoStores() throws Exception {
        // Fills a StoreDataBean from STORES and sets it on the store manager before the screen
        // opens, so the screen sees both stores. Waiting for 676.00 confirms the first load has
        // finished.
        StoreDataBean stores = new StoreDataBean();
        for (String[] s : STORES) {
            Store store = new Store();
            store.setSpecial_id(s[0]);
            store.setShop_name(s[1]);
            stores.addStore(store);
        }
        DataManager.getInstance(HomeSupport.app()).getStoreManager().setStores(stores);
        SalesActivity screen = open(SalesActivity.class);
        awaitText(screen, R.id.sale_sale_totla_value, "676.00");
        return screen;
    }

    @Test
    public void salesShowTodaysSalesAndRefunds() throws Exception {
        SalesActivity screen = open(SalesActivity.class);
        // The seed gives 3 valid orders and 1 refunded order, which the two count fields must
        // show.
        awaitText(screen, R.id.sale_sale_totla_value, "676.00");
        assertEquals("199.00", text(screen, R.id.sale_refund_totla_value));
        assertEquals("3", text(screen, R.id.sale_enable_orders));
        assertEquals("1", text(screen, R.id.sale_refund_orders));
    }

    /** A new paid order of today is counted at once: the figures come from the stored orders. */
    @Test
    public void salesCountANewOrder() throws Exception {
        // An order for the second store dated today (days_ago 0) with payment 100000. Read in
        // hundredths, that adds 1000.00: 676.00 becomes 1676.00 and the valid count goes from 3 to
        // 4.
        JsonObject order = new JsonObject();
        order.addProperty("visit_id", "1001");
        order.addProperty("special_id", "s1002");
        order.addProperty("tid", "T209900001");
        order.addProperty("buyer_nick", "新客户");
        order.addProperty("status", 6);
        order.addProperty("days_ago", 0);
        order.addProperty("payment", 100000);
        order.add("items", new JsonArray());
        // The order is inserted before the screen opens, so the screen's first load already
        // includes it.
        backend.store().insert("orders", order);
        SalesActivity screen = open(SalesActivity.class);
        awaitText(screen, R.id.sale_sale_totla_value, "1676.00");
        assertEquals("4", text(screen, R.id.sale_enable_orders));
    }

    /** On the last store's chart, the filter leaves that store out: the shorter chart list shows the other store. */
    @Test
    public void salesFilterToFewerStoresAfterPagingToTheLastStore() throws Exception {
        SalesActivity screen = openSalesOfTwoStores();
        screen.findViewById(R.id.switch_right_store).performClick();
        screen.findViewById(R.id.switch_right_store).performClick();   // all stores, then one line per store
        // Which store the chart ends on is taken from the shown name rather than assumed, and its
        // index in STORES picks the store to leave out.
        int last = STORES[0][1].equals(text(screen, R.id.sale_store_name)) ? 0 : 1;

        // The title's right button opens the filter dialog, and the dialog's store row opens a
        // popup menu of stores.
        screen.findViewById(R.id.ec_common_right_back).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.pick_condition_store_layout).performClick();
        View menu = shadowOf(HomeSupport.app()).getLatestPopupWindow().getContentView();
        ListView list = (ListView) menu.findViewById(R.id.select_menu_listview);
        list.performItemClick(list.getAdapter().getView(last, null, list), last, last);   // leave out the store shown
        // Confirming the menu and then the dialog applies the filter. With one store left, the
        // chart shows that store and the right arrow is hidden because there is nothing to page
        // to.
        menu.findViewById(R.id.select_menu_confirm_btn).performClick();
        filter.findViewById(R.id.pick_condition_confirm_btn).performClick();
        awaitText(screen, R.id.sale_store_name, STORES[1 - last][1]);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.switch_right_store).getVisibility());
    }

    /** A store unticked in the store menu and then cancelled is still ticked when the menu opens again. */
    @Test
    public void salesStoreMenuCancelKeepsTheStores() throws Exception {
        SalesActivity screen = openSalesOfTwoStores();
        screen.findViewById(R.id.ec_common_right_back).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.pick_condition_store_layout).performClick();
        View menu = shadowOf(HomeSupport.app()).getLatestPopupWindow().getContentView();
        ListView list = (ListView) menu.findViewById(R.id.select_menu_listview);
        // Unticks row 0 and then cancels. Reopening builds a new popup, so the list is looked up
        // again before its first store's state is read.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        menu.findViewById(R.id.select_menu_cancel_btn).performClick();
        filter.findViewById(R.id.pick_condition_store_layout).performClick();
        list = (ListView) shadowOf(HomeSupport.app()).getLatestPopupWindow().getContentView().findViewById(R.id.select_menu_listview);
        // isState is the tick flag of a store in the menu.
        assertEquals(true, ((Store) list.getAdapter().getItem(0)).isState());
    }

    /** Today's profit: 143.07 from the orders, less the rent of 3500.00 recorded in the bookkeeping today (seed). */
    @Test
    public void marginShowsTodaysProfit() throws Exception {
        MarginActivity screen = open(MarginActivity.class);
        // 143.07 − 3500.00 = −3356.93, shown with two decimals.
        awaitText(screen, R.id.margin_totla_value, "-3356.93");
    }

    @Test
    public void materialShowsTodaysCosts() throws Exception {
        MaterialActivity screen = open(MaterialActivity.class);
        // 333.93 = 260.00 ware costs + 73.93 trade costs. The two parts are read once the total is
        // there.
        awaitText(screen, R.id.material_totla_value, "333.93");
        assertEquals("260.00", text(screen, R.id.material_value));
        assertEquals("73.93", text(screen, R.id.material_transaction_value));
    }

    @Test
    public void postageSumsTheShippedOrders() throws Exception {
        Bundle extras = new Bundle();
        // datatype and storeids are passed as strings, both "0".
        extras.putString("datatype", "0");
        extras.putString("storeids", "0");
        EmailMatericalActivity screen = open(EmailMatericalActivity.class, extras);
        // The 3 shipped orders carry 30.00 postage in all, so the average is 30.00 / 3 = 10.00.
        awaitText(screen, R.id.email_materical_total_orders, "3");
        assertEquals("30.00", text(screen, R.id.email_materical_total_email_cost));
        assertEquals("10.00", text(screen, R.id.email_materical_average_for_orders));
    }

    @Test
    public void transactionCostsAndTheirBreakdown() throws Exception {
        TransactionCostActivity costs = open(TransactionCostActivity.class);
        awaitText(costs, R.id.transaction_totla_value, "73.93");

        Bundle extras = new Bundle();
        extras.putString("datatype", "0");
        extras.putString("storeids", "0");
        final TransactionDetailActivity detail = open(TransactionDetailActivity.class, extras);
        final ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.transaction_detail_listview);
        // The detail list must reach four cost groups before group 0 child 0 is read.
        await("four cost groups", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getExpandableListAdapter().getGroupCount() == 4;
            }
        });
        // 支付宝费用 of the first store (T01: 1% of 178.00)
        TransactionItemModel alipay = (TransactionItemModel) list.getExpandableListAdapter().getChild(0, 0);
        assertEquals("示例旗舰店", alipay.getName());
        // 1% of 178.00 is 1.78, which the model holds as "178" in hundredths.
        assertEquals("178", alipay.getPay());
    }
}
