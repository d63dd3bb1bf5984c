/*
 * Robolectric tests drive the stock-count screens against a backend whose store the tests seed and
 * read back. Each test logs in, launches the count list and clicks a row. It then relaunches the
 * intent that the click started, because started activities are only recorded and not run. The
 * firstRow helper waits for the single seeded count, checks its warehouse and binds that row by
 * hand so its views can be clicked. Assertions read both the widgets and the backend store, where
 * status "2" marks a finished count.
 */
package com.qualerix.ecbao;

import static com.qualerix.ecbao.BillStockSupport.await;
import static com.qualerix.ecbao.BillStockSupport.lastToast;
import static com.qualerix.ecbao.BillStockSupport.launch;
import static com.qualerix.ecbao.BillStockSupport.login;
import static com.qualerix.ecbao.BillStockSupport.nextStarted;
import static com.qualerix.ecbao.BillStockSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualerix.ecbao.bean.ProducListSkuBean;
import com.qualerix.ecbao.ui.activity.stock.activity.InventoryDetailActivity;
import com.qualerix.ecbao.ui.activity.stock.activity.InventoryOrderListActivity;
import com.qualerix.ecbao.ui.activity.stock.activity.NewBuildPurchaseOrderActivity;
import com.qualerix.ecbao.ui.activity.stock.adapter.InventoryAdapter;
import com.qualerix.ecbao.ui.activity.stock.adapter.ProductExpandableAdapter3;
import com.qualerix.testsupport.BackendRule;
import com.qualerix.testsupport.SettledBackendRule;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;

/** Inventory counts: finishing an open count sets the stock to the counted amounts; a finished count's detail. */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest {
    /**
     * Each test gets its own backend from this rule, and backend.store() is the table store the
     * screens read and write.
     */
    @Rule
    public BackendRule backend = new SettledBackendRule();

    private RecyclerView.ViewHolder firstRow(InventoryOrderListActivity list) throws Exception {
        final RecyclerView recycler = (RecyclerView) list.findViewById(R.id.order_recyclerview);
        // Wait for exactly one listed count, since the list loads asynchronously and the cast and
        // get(0) below would fail on an empty adapter.
        await("inventory counts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recycler.getAdapter().getItemCount() == 1;
            }
        });
        InventoryAdapter adapter = (InventoryAdapter) recycler.getAdapter();
        assertEquals("广州分仓", adapter.inventories.get(0).getEntrepot_name());
        // Creating and binding a holder for position 0 by hand gives a row view with that count's
        // data and click listeners, without relying on the recycler having laid out a child.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(recycler, 0);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    @Test
    public void finishingACountSetsTheStock() throws Exception {
        login(true);
        InventoryOrderListActivity list = launch(InventoryOrderListActivity.class, (Bundle) null);
        // For the seeded open count, a click on the status view leads to the editing screen in
        // counting mode (type 1), not to the detail screen.
        firstRow(list).itemView.findViewById(R.id.inventory_status).performClick();
        Intent started = nextStarted();
        assertEquals(NewBuildPurchaseOrderActivity.class.getName(), started.getComponent().getClassName());
        // The default of 0 makes a missing extra fail here instead of passing silently.
        assertEquals(1, started.getIntExtra("type", 0));

        // The recorded intent is launched by hand, so the count screen receives exactly the extras
        // the list sent.
        final NewBuildPurchaseOrderActivity count = launch(NewBuildPurchaseOrderActivity.class, started);
        final ProductExpandableAdapter3 goods = (ProductExpandableAdapter3)
                ((ExpandableListView) count.findViewById(R.id.daily_list_view)).getExpandableListAdapter();
        await("counted goods", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The result list stays null until the goods load, so the null check must come
                // before size().
                return goods.getResultProduct() != null && goods.getResultProduct().size() == 1;
            }
        });
        ProducListSkuBean bags = goods.getResultProduct().get(0).getSku_list().get(0);
        // The recorded stock for this SKU is 8, and the count records 6, so finishing must
        // overwrite the stock with 6, not keep 8.
        assertEquals(8, bags.getNum_history());
        bags.setNum_modified(6);

        count.findViewById(R.id.bottom_deal_two).performClick();
        // Finishing closes the screen on success, so isFinishing signals that the server answered.
        await("count finished", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count.isFinishing();
            }
        });
        assertEquals("操作成功", lastToast());
        assertEquals("2", Store.text(backend.store().byId("inventories", 1), "status"));
        // The stocks row for SKU 50031 now holds the counted 6 instead of the recorded 8.
        assertEquals(6, backend.store().first("stocks", "sku_id", "50031").get("amount").getAsInt());
    }

    @Test
    public void finishedCountOpensItsDetail() throws Exception {
        login(true);
        // Marking count 1 finished and its item counted as 7 before launch makes a plain row click
        // open the read-only detail.
        backend.store().byId("inventories", 1).addProperty("status", "2");
        backend.store().byId("inventory_items", 1).addProperty("num_modified", 7);
        InventoryOrderListActivity list = launch(InventoryOrderListActivity.class, (Bundle) null);
        firstRow(list).itemView.performClick();
        Intent started = nextStarted();
        assertEquals(InventoryDetailActivity.class.getName(), started.getComponent().getClassName());

        final InventoryDetailActivity detail = launch(InventoryDetailActivity.class, started);
        final ExpandableListView goods = (ExpandableListView) detail.findViewById(R.id.daily_list_view);
        await("count detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return goods.getExpandableListAdapter().getGroupCount() == 1;
            }
        });
        assertEquals("广州分仓", text(detail, R.id.house_name));
        assertEquals(1, goods.getExpandableListAdapter().getChildrenCount(0));
        // on record 8, counted 7: the result column shows the difference
        View line = goods.getExpandableListAdapter().getChildView(0, 0, true, null, goods);
        assertEquals("8", ((TextView) line.findViewById(R.id.inventory_name_one)).getText().toString());
        assertEquals("7", ((TextView) line.findViewById(R.id.inventory_name_two)).getText().toString());
        // The difference is counted minus recorded: 7 − 8 = −1.
        assertEquals("-1", ((TextView) line.findViewById(R.id.inventory_name_three)).getText().toString());
    }

    @Test
    public void newCountNeedsAWarehouseBeforeGoods() throws Exception {
        login(true);
        Bundle extras = new Bundle();
        extras.putInt("type", 1);
        // Type 1 selects counting mode, and no warehouse is chosen yet.
        NewBuildPurchaseOrderActivity count = launch(NewBuildPurchaseOrderActivity.class, extras);
        count.findViewById(R.id.select_product_views).performClick();
        assertEquals("请先选择仓库", lastToast());
        // The toast alone is not enough: no goods picker may have been started either.
        assertNull(nextStarted());
    }

    /** A status chosen in the filter stays in force for a later search. */
    @Test
    public void statusFilterHoldsForASearch() throws Exception {
        login(true);
        // Two finished counts for warehouse 1 join the seeded open count, so the list should show
        // 3 before any filter.
        for (String note : new String[]{"月度盘点", "季度盘点"}) {
            JsonObject done = new JsonObject();
            done.addProperty("visit_id", "1001");
            done.addProperty("entrepot_id", "1");
            done.addProperty("note", note);
            done.addProperty("status", "2");
            done.addProperty("days_ago", 1);
            backend.store().insert("inventories", done);
        }
        InventoryOrderListActivity list = launch(InventoryOrderListActivity.class, (Bundle) null);
        final RecyclerView recycler = (RecyclerView) list.findViewById(R.id.order_recyclerview);
        await("3 counts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recycler.getAdapter().getItemCount() == 3;
            }
        });
        list.findViewById(R.id.ec_common_right_back).performClick();
        AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
        GridView status = (GridView) filter.findViewById(R.id.order_status_view);
        // Position 2 in the status grid selects finished counts, which should narrow the list to
        // the 2 inserted ones.
        status.performItemClick(null, 2, 2);   // 已完成
        // The status choice takes effect only when this confirm button is clicked.
        filter.findViewById(R.id.bottom_deal_twos).performClick();
        await("2 finished counts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recycler.getAdapter().getItemCount() == 2;
            }
        });
        EditText search = (EditText) list.findViewById(R.id.stock_search);
        search.setText("月度");
        // Two of the three counts have notes that contain 月度. A single result proves the search
        // kept the finished-status filter instead of resetting it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the seed's open 月度盘点 stays out
        await("1 finished 月度盘点", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recycler.getAdapter().getItemCount() == 1;
            }
        });
        assertEquals("2", ((InventoryAdapter) recycler.getAdapter()).inventories.get(0).getStatus());
    }
}
