/*
 * Drives the purchase order screens after a login through clicks, focus callbacks and activity
 * results, then checks the adapters' data and what the backend store holds. The list tests rely on
 * two seeded orders, newest first. The put-in screen is launched with the intent that the list
 * started from the first row's status view. A new order gets its warehouse from a dialog grid and
 * its goods from SelectProductActivity, whose result is passed back with receiveResult; scanning
 * is played by returning a CaptureActivity result. Several tests call getChildView and the field
 * focus listeners directly to replay the adapter's field handling, so the order of those calls is
 * part of what they test.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.qualerix.ecbao.bean.ProducListSkuBean;
import com.qualerix.ecbao.bean.ProductListBean;
import com.qualerix.ecbao.ui.activity.stock.activity.NewBuildPurchaseOrderActivity;
import com.qualerix.ecbao.ui.activity.stock.activity.PurchaseOrderActivity;
import com.qualerix.ecbao.ui.activity.stock.activity.PurchaseOrderDetailActivity;
import com.qualerix.ecbao.ui.activity.stock.activity.SelectProductActivity;
import com.qualerix.ecbao.ui.activity.stock.adapter.ProductExpandableAdapter3;
import com.qualerix.ecbao.ui.activity.stock.adapter.ProductSelectAdapter;
import com.qualerix.ecbao.ui.activity.stock.adapter.PurchaseOrderAdapter;
import com.qualerix.testsupport.BackendRule;
import com.qualerix.testsupport.SettledBackendRule;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;

/** Purchase orders: the list, one order's detail, a new order, putting an order into its warehouse. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    @Rule
    public BackendRule backend = new SettledBackendRule();

    /**
     * Returns the amount of the first stock row for SKU 50021 in the given warehouse, or 0 when
     * there is no such row. A 0 therefore means either no row or an empty stock.
     */
    private int mugsIn(String entrepot) {
        for (JsonObject s : backend.store().where("stocks", "sku_id", "50021")) {
            if (entrepot.equals(Store.text(s, "entrepot_id"))) return s.get("amount").getAsInt();
        }
        return 0;
    }

    /**
     * Waits until the list has the two seeded orders, then returns the adapter so callers can read
     * its datas.
     */
    private PurchaseOrderAdapter openList(final PurchaseOrderActivity list) throws Exception {
        final RecyclerView recycler = (RecyclerView) list.findViewById(R.id.order_recyclerview);
        await("purchase orders", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recycler.getAdapter().getItemCount() == 2;
            }
        });
        return (PurchaseOrderAdapter) recycler.getAdapter();
    }

    /**
     * Builds and binds a fresh holder with view type 0 for the given position, independent of the
     * RecyclerView's layout. Clicks on the holder's views reach the listeners bound for that
     * position.
     */
    private RecyclerView.ViewHolder row(PurchaseOrderActivity list, PurchaseOrderAdapter adapter, int position) {
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.order_recyclerview);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(recycler, 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /** The first purchase order's put-in screen, opened from the list, once its goods are listed. */
    private ExpandableListView openPutInGoods() throws Exception {
        login(true);
        PurchaseOrderActivity list = launch(PurchaseOrderActivity.class, (Bundle) null);
        PurchaseOrderAdapter adapter = openList(list);
        // Clicking the first row's status view starts the put-in screen; nextStarted hands over
        // the very intent the list built, extras included.
        row(list, adapter, 0).itemView.findViewById(R.id.purchase_order_status).performClick();
        NewBuildPurchaseOrderActivity putIn = launch(NewBuildPurchaseOrderActivity.class, nextStarted());
        final ExpandableListView goods = (ExpandableListView) putIn.findViewById(R.id.daily_list_view);
        await("order goods", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A single group means the order's goods have arrived in the adapter.
                return goods.getExpandableListAdapter().getGroupCount() == 1;
            }
        });
        return goods;
    }

    @Test
    public void puttingAnOrderInRaisesTheStock() throws Exception {
        login(true);
        PurchaseOrderActivity list = launch(PurchaseOrderActivity.class, (Bundle) null);
        PurchaseOrderAdapter adapter = openList(list);
        // newest first: the mug order of yesterday, not yet in the warehouse
        assertEquals("CG202402010002", adapter.datas.get(0).getCgid());
        // "0" marks the order as not yet put in; the end of the test expects the stored order to
        // read "1".
        assertEquals("0", adapter.datas.get(0).getIs_put_it());
        row(list, adapter, 0).itemView.findViewById(R.id.purchase_order_status).performClick();
        Intent started = nextStarted();
        assertEquals(NewBuildPurchaseOrderActivity.class.getName(), started.getComponent().getClassName());
        // The list opens the put-in screen with type 2; the new-order tests launch the same
        // activity with type 0.
        assertEquals(2, started.getIntExtra("type", 0));

        final NewBuildPurchaseOrderActivity putIn = launch(NewBuildPurchaseOrderActivity.class, started);
        final ProductExpandableAdapter3 goods = (ProductExpandableAdapter3)
                ((ExpandableListView) putIn.findViewById(R.id.daily_list_view)).getExpandableListAdapter();
        await("order goods", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The result list can be null before the goods load, hence the null check ahead of
                // the size.
                return goods.getResultProduct() != null && goods.getResultProduct().size() == 1;
            }
        });
        assertEquals("上海主仓", text(putIn, R.id.whouse_name));
        assertEquals(30, goods.getResultProduct().get(0).getSku_list().get(0).getStock_amount());
        // The order carries 30 mugs and warehouse 1 holds 150, so after putting in the expected
        // stock is 150 + 30 = 180.
        assertEquals(150, mugsIn("1"));

        // generate_order sends the put-in, and the screen finishing is used as the sign that the
        // request has completed.
        putIn.findViewById(R.id.generate_order).performClick();
        await("put in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return putIn.isFinishing();
            }
        });
        assertEquals("操作成功", lastToast());
        assertEquals(180, mugsIn("1"));
        // The stored purchase with id 2 is expected to carry the put-in flag now.
        assertEquals("1", Store.text(backend.store().byId("purchases", 2), "is_put_it"));
    }

    /** A count of 1 typed over with 0 shows 1 again on leaving the field, so a total typed next gives its unit price. */
    @Test
    public void zeroTypedOverACountOfOneShowsOne() throws Exception {
        final ExpandableListView goods = openPutInGoods();
        // Builds the single SKU row of the mug order with no view to reuse.
        android.view.View sku = goods.getExpandableListAdapter().getChildView(0, 0, true, null, goods);
        EditText count = (EditText) sku.findViewById(R.id.pro_num);
        // Each value is set and then focus is dropped, so the leave-field handler runs once after
        // "1" and again after "0"; the field is expected to end at "1".
        for (String typed : new String[]{"1", "0"}) {
            count.setText(typed);
            count.getOnFocusChangeListener().onFocusChange(count, false);
        }
        assertEquals("1", count.getText().toString());
        EditText total = (EditText) sku.findViewById(R.id.pro_price);
        // Focus goes to the total before its text is set, as when a user types; with the count
        // back at 1, a total of 12 divides to a unit price of 12.0.
        total.getOnFocusChangeListener().onFocusChange(total, true);
        total.setText("12");
        assertEquals("12.0", ((EditText) sku.findViewById(R.id.unitprice)).getText().toString());
    }

    @Test
    public void detailShowsTheOrderedAndThePutInGoods() throws Exception {
        login(true);
        PurchaseOrderActivity list = launch(PurchaseOrderActivity.class, (Bundle) null);
        PurchaseOrderAdapter adapter = openList(list);
        // Clicking the whole second row, the older order, opens its detail screen, while the
        // status view opens put-in.
        row(list, adapter, 1).itemView.performClick();
        Intent started = nextStarted();
        assertEquals(PurchaseOrderDetailActivity.class.getName(), started.getComponent().getClassName());

        final PurchaseOrderDetailActivity detail = launch(PurchaseOrderDetailActivity.class, started);
        await("order detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the warehouse name is filled in, and only then compares the other
                // labels.
                return text(detail, R.id.house_name).length() > 0;
            }
        });
        assertEquals("上海主仓", text(detail, R.id.house_name));
        assertEquals("供应商：华东服饰加工厂", text(detail, R.id.supplier_name));
        assertEquals("备注：春季补货", text(detail, R.id.purchase_remark));
    }

    @Test
    public void newOrderWithPickedGoodsIsStored() throws Exception {
        login(true);
        Bundle extras = new Bundle();
        extras.putInt("type", 0);
        // Type 0 opens the screen for a brand new order.
        final NewBuildPurchaseOrderActivity order = launch(NewBuildPurchaseOrderActivity.class, extras);

        // the warehouse picker
        order.findViewById(R.id.select_stock).performClick();
        // The picker is the newest AlertDialog, and it is ready once its grid lists both
        // warehouses.
        await("warehouse picker", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d.isShowing() && ((GridView) d.findViewById(R.id.shop_list_view)).getAdapter().getCount() == 2;
            }
        });
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        GridView warehouses = (GridView) picker.findViewById(R.id.shop_list_view);
        // Clicks position 1, id 1, the second warehouse, and the confirm view then applies the
        // choice; the stored order later expects entrepot_id "2".
        warehouses.performItemClick(warehouses.getAdapter().getView(1, null, warehouses), 1, 1);
        picker.findViewById(R.id.bottom_deal_twos).performClick();
        assertEquals("广州分仓", text(order, R.id.whouse_name));

        // the goods picker
        order.findViewById(R.id.select_product_views).performClick();
        // The goods picker is started for a result; the same intent launches SelectProductActivity
        // here and later pairs the result with the request in receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(SelectProductActivity.class.getName(), pick.intent.getComponent().getClassName());
        SelectProductActivity select = launch(SelectProductActivity.class, pick.intent);
        final RecyclerView goods = (RecyclerView) select.findViewById(R.id.order_recyclerview);
        await("goods to pick", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter may not be set until the goods load, so it is null-checked before
                // its count.
                return goods.getAdapter() != null && goods.getAdapter().getItemCount() == 3;
            }
        });
        // The third product is the backpack; selection and amounts are set on its beans directly,
        // with 12 × 60 = 720 as the total.
        ProductListBean bags = ((ProductSelectAdapter) goods.getAdapter()).datas.get(2);
        assertEquals("帆布双肩包", bags.getTitle());
        bags.setSelect(true);
        ProducListSkuBean black = bags.getSku_list().get(0);
        black.setStock_amount(12);
        black.setUnit_price("60");
        black.setTotal_price("720");
        // Confirming sets RESULT_OK and a result intent, which is then delivered to the order
        // screen as if the user had returned from the picker.
        select.findViewById(R.id.generate_order).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        shadowOf(order).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());

        ((EditText) order.findViewById(R.id.edit_text)).setText("补背包");
        // Sends the order, and the screen finishing marks the point where it has been stored.
        order.findViewById(R.id.generate_order).performClick();
        await("order stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order.isFinishing();
            }
        });
        // The new purchase is found by its typed note; exactly one must exist, in warehouse 2, and
        // not yet put in.
        List<JsonObject> purchases = backend.store().where("purchases", "note", "补背包");
        assertEquals(1, purchases.size());
        assertEquals("2", Store.text(purchases.get(0), "entrepot_id"));
        assertEquals("0", Store.text(purchases.get(0), "is_put_it"));
        // Its lines are found by the purchase's id, and exactly one line is expected, for SKU
        // 50031 with 12 pieces.
        List<JsonObject> lines = backend.store().where("purchase_items", "purchase_id", Store.text(purchases.get(0), "id"));
        assertEquals(1, lines.size());
        assertEquals("50031", Store.text(lines.get(0), "sku_id"));
        assertEquals("12", Store.text(lines.get(0), "stock_amount"));
        // ordering alone does not change the stock
        assertEquals(8, backend.store().first("stocks", "sku_id", "50031").get("amount").getAsInt());
    }

    @Test
    public void orderWithoutWarehouseOrGoodsIsNotSent() throws Exception {
        login(true);
        Bundle extras = new Bundle();
        extras.putInt("type", 0);
        NewBuildPurchaseOrderActivity order = launch(NewBuildPurchaseOrderActivity.class, extras);
        // With no goods picked, the click only raises a toast, and the store still holds the two
        // seeded purchases for visit 1001.
        order.findViewById(R.id.generate_order).performClick();
        assertEquals("请选择商品", lastToast());
        assertTrue(backend.store().where("purchases", "visit_id", "1001").size() == 2);
    }

    /** A camera request the system breaks off (an empty answer) opens no scanner. */
    @Test
    public void interruptedCameraRequestOpensNoScanner() throws Exception {
        login(true);
        Bundle extras = new Bundle();
        extras.putInt("type", 0);
        NewBuildPurchaseOrderActivity order = launch(NewBuildPurchaseOrderActivity.class, extras);
        // Without a granted camera permission, the click leads to a permission request, which the
        // next line takes off the shadow's queue.
        order.findViewById(R.id.saoma_view_s).performClick();
        shadowOf(order).getNextStartedActivityForResult();   // the system's permission request
        // An empty grantResults array is the answer the system gives for a broken-off request; the
        // assertion expects nothing to be started after it.
        order.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[0]);
        assertNull(shadowOf(order).getNextStartedActivityForResult());
    }

    @Test
    public void scannedBarcodeAddsItsGoods() throws Exception {
        login(true);
        // The camera permission is granted up front, so the scan click starts the scanner
        // directly.
        shadowOf(BillStockSupport.app()).grantPermissions(Manifest.permission.CAMERA);
        Bundle extras = new Bundle();
        extras.putInt("type", 0);
        NewBuildPurchaseOrderActivity order = launch(NewBuildPurchaseOrderActivity.class, extras);
        order.findViewById(R.id.saoma_view_s).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        // what the scanner hands back for a decoded barcode: the caller's extras plus the code
        Intent decoded = new Intent().putExtras(scan.intent.getExtras())
                .putExtra("result_type", 1).putExtra("result_string", "6901000000021");
        // Delivering the decoded result is expected to open a dialog listing the one product that
        // matches the barcode.
        shadowOf(order).receiveResult(scan.intent, Activity.RESULT_OK, decoded);
        await("scanned goods", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d.isShowing()
                        && ((ExpandableListView) d.findViewById(R.id.daily_list_view)).getExpandableListAdapter().getGroupCount() == 1;
            }
        });
        AlertDialog scanned = ShadowAlertDialog.getLatestAlertDialog();
        android.view.View close = scanned.findViewById(R.id.del_img);
        // The close mark must be shown and have a non-zero width and height, which means the
        // dialog's layout gave it room.
        assertTrue("the scan dialog's close mark has a size", close.isShown() && close.getWidth() > 0 && close.getHeight() > 0);
        ExpandableListView found = (ExpandableListView) scanned.findViewById(R.id.daily_list_view);
        android.view.View sku = found.getExpandableListAdapter().getChildView(0, 0, true, null, found);
        // Two increase clicks, with a rebind onto the same view between them, are expected to
        // leave 2 pieces on the SKU.
        sku.findViewById(R.id.increase_img).performClick();
        sku = found.getExpandableListAdapter().getChildView(0, 0, true, sku, found);
        sku.findViewById(R.id.increase_img).performClick();
        // bottom_deal_one confirms the dialog and moves the scanned product into the order's own
        // list.
        scanned.findViewById(R.id.bottom_deal_one).performClick();
        ProductExpandableAdapter3 goods = (ProductExpandableAdapter3)
                ((ExpandableListView) order.findViewById(R.id.daily_list_view)).getExpandableListAdapter();
        assertEquals(1, goods.getResultProduct().size());
        assertEquals("陶瓷马克杯", goods.getResultProduct().get(0).getTitle());
        assertEquals("50021", goods.getResultProduct().get(0).getSku_list().get(0).getSku_id());
        assertEquals(2, goods.getResultProduct().get(0).getSku_list().get(0).getStock_amount());
    }

    /** With a comma as the device's decimal separator, a unit price worked out from a typed total binds again. */
    @Test
    public void unitPriceFromATotalBindsAgainWhereTheDecimalSeparatorIsAComma() throws Exception {
        final ExpandableListView goods = openPutInGoods();
        // The default locale is saved and restored in finally, so the German setting does not leak
        // into other tests.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            android.view.View sku = goods.getExpandableListAdapter().getChildView(0, 0, true, null, goods);
            EditText total = (EditText) sku.findViewById(R.id.pro_price);
            total.getOnFocusChangeListener().onFocusChange(total, true);
            total.setText("45");   // 30 mugs
            total.getOnFocusChangeListener().onFocusChange(total, false);
            // Rebinding onto the same view shows what the adapter now writes back from the SKU's
            // data; the assertion expects 45 / 30 = 1.5 in point form, even though German
            // formatting writes a comma.
            sku = goods.getExpandableListAdapter().getChildView(0, 0, true, sku, goods);
            assertEquals("1.5", ((EditText) sku.findViewById(R.id.unitprice)).getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** A total field rebound while it has focus and then left no longer writes the next SKU's total into its own SKU. */
    @Test
    public void totalFieldLeftAfterARebindKeepsTheNextSkuOutOfItsOwn() throws Exception {
        login(true);
        Bundle extras = new Bundle();
        extras.putInt("type", 0);
        NewBuildPurchaseOrderActivity order = launch(NewBuildPurchaseOrderActivity.class, extras);
        order.findViewById(R.id.select_product_views).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
        SelectProductActivity select = launch(SelectProductActivity.class, pick.intent);
        final RecyclerView picked = (RecyclerView) select.findViewById(R.id.order_recyclerview);
        await("goods to pick", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picked.getAdapter() != null && picked.getAdapter().getItemCount() == 3;
            }
        });
        // Every T-shirt size gets 2 × 30 = 60, then the second size's total is set to 80, so a
        // value carried over from the second SKU would show in the first.
        ProductListBean shirts = ((ProductSelectAdapter) picked.getAdapter()).datas.get(0);
        shirts.setSelect(true);
        for (ProducListSkuBean size : shirts.getSku_list()) {
            size.setStock_amount(2);
            size.setUnit_price("30");
            size.setTotal_price("60");
        }
        shirts.getSku_list().get(1).setTotal_price("80");
        select.findViewById(R.id.generate_order).performClick();
        shadowOf(order).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());

        ExpandableListView list = (ExpandableListView) order.findViewById(R.id.daily_list_view);
        ProductExpandableAdapter3 goods = (ProductExpandableAdapter3) list.getExpandableListAdapter();
        android.view.View row = goods.getChildView(0, 0, false, null, list);
        EditText total = (EditText) row.findViewById(R.id.pro_price);
        // The first SKU's total gains focus, the count is raised and the row is rebound while the
        // field still has focus, and then focus is lost. The same view is then bound to SKU 1, and
        // the first SKU's unit price must still be 30.
        total.getOnFocusChangeListener().onFocusChange(total, true);
        row.findViewById(R.id.increase_img).performClick();
        goods.getChildView(0, 0, false, row, list);
        total.getOnFocusChangeListener().onFocusChange(total, false);
        goods.getChildView(0, 1, true, row, list);
        assertEquals("30", goods.getResultProduct().get(0).getSku_list().get(0).getUnit_price());
    }
}
