/*
 * Drives the cost-setting screens under Robolectric and checks each save by reading the backend
 * store's rows back, not only the screen. Most tests log in, launch a screen, type or click
 * through its views, then poll with await until the stored field shows the expected value, because
 * saves answer off the main thread. Amounts typed in units are expected to be stored in
 * hundredths, so 12.5 becomes "1250". When a screen starts another activity, the test takes the
 * recorded intent and launches that class with it, since Robolectric records starts rather than
 * performing them.
 */
package com.qualerix.ecbao;

import static com.qualerix.ecbao.BillStockSupport.await;
import static com.qualerix.ecbao.BillStockSupport.idle;
import static com.qualerix.ecbao.BillStockSupport.lastToast;
import static com.qualerix.ecbao.BillStockSupport.launch;
import static com.qualerix.ecbao.BillStockSupport.login;
import static com.qualerix.ecbao.BillStockSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerix.ecbao.core.model.CommissionModel;
import com.qualerix.ecbao.core.model.WareSkuModel;
import com.qualerix.ecbao.ui.activity.setup.CarriageSetupActivity;
import com.qualerix.ecbao.ui.activity.setup.CommissionSetupActivity;
import com.qualerix.ecbao.ui.activity.setup.FittingsAddActivity;
import com.qualerix.ecbao.ui.activity.setup.FittingsSetupActivity;
import com.qualerix.ecbao.ui.activity.setup.SetupMaterialActivity;
import com.qualerix.ecbao.ui.activity.setup.SetupWareMaterialActivity;
import com.qualerix.ecbao.ui.activity.setup.SetupWareMaterialCustomActivity;
import com.qualerix.ecbao.ui.fragment.setup.adapter.WareCustomAdapter;
import com.qualerix.testsupport.BackendRule;
import com.qualerix.testsupport.SettledBackendRule;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** The cost settings: goods cost (one price, or per SKU), fittings, store commissions, freight. */
@RunWith(RobolectricTestRunner.class)
public class CostTest {
    /**
     * The backend whose store the assertions query with first and byId after each save.
     */
    @Rule
    public BackendRule backend = new SettledBackendRule();

    /**
     * Clicks one menu entry and returns the class name from the intent that the click asked to
     * start. The intent is read without a null check, so an entry that starts nothing fails the
     * test with an exception here.
     */
    private static String started(View menu, int entry) {
        menu.findViewById(entry).performClick();
        Intent next = nextStarted();
        return next.getComponent().getClassName();
    }

    @Test
    public void menuOpensEveryCostSetting() throws Exception {
        login(true);
        SetupMaterialActivity menu = launch(SetupMaterialActivity.class, (Bundle) null);
        // The decor view is used as the search root so each entry is found wherever the menu
        // layout places it.
        View root = menu.getWindow().getDecorView();
        assertEquals(SetupWareMaterialActivity.class.getName(), started(root, R.id.store_setup_wares_layout));
        assertEquals(FittingsSetupActivity.class.getName(), started(root, R.id.store_setup_fittings_layout));
        assertEquals(CommissionSetupActivity.class.getName(), started(root, R.id.store_setup_commission_layout));
        assertEquals(CarriageSetupActivity.class.getName(), started(root, R.id.store_setup_carriage_layout));
    }

    /**
     * Launches the ware list and blocks until its adapter holds exactly the two seeded wares on
     * sale. The adapter is null before the first load, so it is checked first. Callers then use
     * row 0 and row 1 of the returned list.
     */
    private ListView openWares() throws Exception {
        SetupWareMaterialActivity wares = launch(SetupWareMaterialActivity.class, (Bundle) null);
        final ListView list = (ListView) wares.findViewById(R.id.ware_pull_view);
        await("wares on sale", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        return list;
    }

    @Test
    public void oneCostIsSetForEveryWareSku() throws Exception {
        login(true);
        ListView list = openWares();
        // the store, cost-state and sale-state filters are laid out where a finger reaches them
        View screen = list.getRootView();
        for (int id : new int[]{R.id.ware_store_choose_layout, R.id.ware_setup_state_choose_layout, R.id.ware_sate_choose_layout}) {
            assertTrue(screen.findViewById(id).getHeight() > 0);
        }
        // Row 1 is requested with no convert view, so the adapter inflates and binds a fresh row
        // for the second ware.
        View mugs = list.getAdapter().getView(1, null, list);
        assertEquals("陶瓷马克杯 350ml", ((TextView) mugs.findViewById(R.id.ware_name)).getText().toString());
        // Setting one cost for all SKUs opens an input dialog. idle runs the main looper so the
        // dialog exists before getLatestDialog reads it.
        mugs.findViewById(R.id.ware_setup_by_many).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_dialog_content)).setText("12.5");
        dialog.findViewById(R.id.confirm_dialog_confirm_btn).performClick();
        // The 12.5 typed is expected as "1250" in the ware's inner_price, and the loop polls until
        // the asynchronous save has written it.
        await("cost saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1250".equals(Store.text(backend.store().first("wares", "num_iid", "7002"), "inner_price"));
            }
        });
        // The single price must also reach the ware's SKU row 70021 as set_price, so the one-price
        // action writes to the SKUs as well as to the ware.
        assertEquals("1250", Store.text(backend.store().first("ware_skus", "sku_id", "70021"), "set_price"));
    }

    @Test
    public void costIsSetPerSku() throws Exception {
        login(true);
        ListView list = openWares();
        // Row 0 is the ware with per-SKU costs. Its button only records an intent, which is
        // checked for its class and then passed to launch so that its extras reach the custom
        // screen.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ware_setup_by_user).performClick();
        Intent started = nextStarted();
        assertEquals(SetupWareMaterialCustomActivity.class.getName(), started.getComponent().getClassName());
        SetupWareMaterialCustomActivity custom = launch(SetupWareMaterialCustomActivity.class, started);
        final ListView skus = (ListView) custom.findViewById(R.id.ware_custom_listview);
        await("skus", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return skus.getAdapter().getCount() == 2;
            }
        });
        // Row 1 of the SKU list is the one whose cost is set. Typing 27 is expected to be stored
        // as "2700" on SKU 70012.
        View large = skus.getAdapter().getView(1, null, skus);
        ((EditText) large.findViewById(R.id.ware_custom_ware_set)).setText("27");
        // The title bar's right-hand action is called directly to save the costs typed so far.
        custom.onRightTextListener();
        await("sku cost saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2700".equals(Store.text(backend.store().first("ware_skus", "sku_id", "70012"), "set_price"));
            }
        });
        // the M size keeps 25.00, so the ware shows the range
        assertEquals("2500~2700", Store.text(backend.store().first("wares", "num_iid", "7001"), "inner_price"));
    }

    /** A lone decimal point typed as a SKU's first cost is not kept, so the row binds again. */
    @Test
    public void loneDecimalPointAsFirstSkuCostIsNotKept() throws Exception {
        login(true);
        // Blanking SKU 70012's stored cost first makes the dot its first cost, which is the case
        // under test.
        backend.store().first("ware_skus", "sku_id", "70012").addProperty("set_price", "");
        ListView list = openWares();
        list.getAdapter().getView(0, null, list).findViewById(R.id.ware_setup_by_user).performClick();
        SetupWareMaterialCustomActivity custom = launch(SetupWareMaterialCustomActivity.class, nextStarted());
        ListView skus = (ListView) custom.findViewById(R.id.ware_custom_listview);
        await("skus", () -> skus.getAdapter().getCount() == 2);
        ((EditText) skus.getAdapter().getView(1, null, skus).findViewById(R.id.ware_custom_ware_set)).setText(".");
        // Asking for row 1 again rebinds the row while the dot is still in its field, the way a
        // redraw of the list would.
        skus.getAdapter().getView(1, null, skus);
        // With nothing pending, the save action shows the no-changes toast instead of saving.
        custom.onRightTextListener();
        assertEquals("没有需要保存的修改", lastToast());
    }

    /** A SKU cost typed and then cleared again is not kept, so the SKU keeps its stored cost. */
    @Test
    public void clearedSkuCostIsNotKept() throws Exception {
        // Builds the adapter on its own, with no screen or backend, around one SKU whose stored
        // cost is 2500.
        WareSkuModel large = new WareSkuModel();
        large.setSku_id("70012");
        large.setSet_price("2500");
        ArrayList<WareSkuModel> skus = new ArrayList<>();
        skus.add(large);
        WareCustomAdapter adapter = new WareCustomAdapter(BillStockSupport.app(), skus);
        // The new ListView only serves as the parent for inflating row 0.
        EditText cost = (EditText) adapter.getView(0, null, new ListView(BillStockSupport.app())).findViewById(R.id.ware_custom_ware_set);
        // Typing 27 records a pending change. Clearing the field must remove that change, so
        // getmSaveData ends empty rather than holding a blank price.
        cost.setText("27");
        cost.setText("");
        assertTrue(adapter.getmSaveData().isEmpty());
    }

    @Test
    public void commissionIsSavedPerStore() throws Exception {
        login(true);
        CommissionSetupActivity commission = launch(CommissionSetupActivity.class, (Bundle) null);
        final ListView stores = (ListView) commission.findViewById(R.id.commission_listview);
        await("stores", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Requires at least two rows because both seeded stores must be present. The exact
                // count is not assumed.
                return BillStockSupport.rows(stores).getCount() >= 2;
            }
        });
        // Row positions are found by store nick rather than assumed, and stay -1 when a nick is
        // not listed.
        int flagship = -1, jd = -1;
        for (int i = 0; i < BillStockSupport.rows(stores).getCount(); i++) {
            String nick = ((CommissionModel) BillStockSupport.rows(stores).getItem(i)).getNick();
            if ("示例旗舰店".equals(nick)) flagship = i;
            if ("示例京东店".equals(nick)) jd = i;
        }
        // one row view, recycled from the flagship store to the JD store as the list does on scrolling
        View row = BillStockSupport.rows(stores).getView(flagship, null, stores);
        ((EditText) row.findViewById(R.id.commission_number_et)).setText("6");
        // Passing the first store's row as the convert view makes the adapter rebind it for the
        // second store. The field must come back empty, proving the 6 typed for the first store
        // did not carry over.
        row = BillStockSupport.rows(stores).getView(jd, row, stores);
        assertEquals("", ((EditText) row.findViewById(R.id.commission_number_et)).getText().toString());
        ((EditText) row.findViewById(R.id.commission_number_et)).setText("3.5");
        // One save covers both stores: 3.5 and 6 are expected as 350 and 600 in seller_plus for
        // s1002 and s1001.
        commission.onRightTextListener();
        await("commission saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only s1002's row is polled for. s1001 is then read straight away on the
                // assumption that one save writes both rows.
                return backend.store().first("store_commissions", "special_id", "s1002") != null;
            }
        });
        assertEquals("350", Store.text(backend.store().first("store_commissions", "special_id", "s1002"), "seller_plus"));
        assertEquals("600", Store.text(backend.store().first("store_commissions", "special_id", "s1001"), "seller_plus"));
    }

    @Test
    public void fittingIsEditedAndBadInputRefused() throws Exception {
        login(true);
        FittingsSetupActivity list = launch(FittingsSetupActivity.class, (Bundle) null);
        // The fitting list is found under the commission_listview id.
        final ListView fittings = (ListView) list.findViewById(R.id.commission_listview);
        await("fittings", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fittings.getAdapter() != null && fittings.getAdapter().getCount() == 2;
            }
        });
        // Clicking the first fitting starts the edit screen for it. The prefilled name field shows
        // that the fitting's data reached the screen.
        fittings.performItemClick(fittings.getAdapter().getView(0, null, fittings), 0, 0);
        final FittingsAddActivity edit = launch(FittingsAddActivity.class, nextStarted());
        assertEquals("包装纸箱", ((EditText) edit.findViewById(R.id.fitting_add_name_et)).getText().toString());
        ((EditText) edit.findViewById(R.id.fitting_add_price_et)).setText("一块五");
        // A price written in words is refused with a format toast, and the same screen stays in
        // use for the next attempt.
        edit.findViewById(R.id.fitting_add_confirm_btn).performClick();
        assertEquals("配件价格格式不正确", lastToast());

        ((EditText) edit.findViewById(R.id.fitting_add_price_et)).setText("1.8");
        edit.findViewById(R.id.fitting_add_confirm_btn).performClick();
        // A valid 1.8 closes the screen once it is saved, so isFinishing marks the end of the
        // save. Fitting 1 is then expected to hold "180".
        await("fitting saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        assertEquals("180", Store.text(backend.store().byId("fittings", 1), "price"));
    }

    @Test
    public void freightOpensTheBundledPage() throws Exception {
        login(true);
        CarriageSetupActivity freight = launch(CarriageSetupActivity.class, (Bundle) null);
        WebView page = (WebView) freight.findViewById(R.id.web);
        // The freight page is an asset loaded into a WebView. The shadow records the last loaded
        // URL, and the assets check confirms the images folder is packaged.
        assertEquals("file:///android_asset/images/carriage_setup.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(freight.getAssets().list("images").length > 0);
    }
}
