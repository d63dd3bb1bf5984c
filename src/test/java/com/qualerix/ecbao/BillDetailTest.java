/*
 * Tests the bill screens against a SettledBackendRule backend whose store the tests read and write
 * directly to check what the app sent. Each test logs in with login(true), launches a screen and
 * polls with await until the network answer has filled it. The list test checks bills grouped by
 * month with their sums, and checks that tapping a bill starts the edit screen with its id. The
 * edit and delete tests change bill 1 or remove bill 2 and then inspect the store. The last test
 * inserts a day row for today and reads it back from the operation log.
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

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.qualerix.ecbao.ui.activity.bill.BillDetailListActivity;
import com.qualerix.ecbao.ui.activity.bill.BillManagerActivity;
import com.qualerix.ecbao.ui.activity.bill.BillModifyActivity;
import com.qualerix.ecbao.ui.fragment.bill.model.BillParentModel;
import com.qualerix.ecbao.ui.fragment.bill.model.OperateDetailModel;
import com.qualerix.ecbao.ui.fragment.bill.model.OperateParentModel;
import com.qualerix.testsupport.BackendRule;
import com.qualerix.testsupport.SettledBackendRule;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/** Bills by month, one bill's edit and delete, and the operation log of the month. */
@RunWith(RobolectricTestRunner.class)
public class BillDetailTest {
    @Rule
    public BackendRule backend = new SettledBackendRule();

    private static String today(String pattern) {
        // Reads the clock at call time, and Locale.ROOT keeps the digits and separators
        // locale-neutral. "yyyy-MM" gives a four-digit year, a dash and a two-digit month.
        return new SimpleDateFormat(pattern, Locale.ROOT).format(Calendar.getInstance().getTime());
    }

    private BillModifyActivity openBill(String id) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("id", id);
        final BillModifyActivity bill = launch(BillModifyActivity.class, extras);
        await("bill " + id, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The edit screen loads the bill over the network, and a non-empty amount field
                // marks that the load has finished.
                return text(bill, R.id.bill_acount_tv).length() > 0;
            }
        });
        return bill;
    }

    @Test
    public void billsAreListedByMonthAndOpenForEditing() throws Exception {
        login(true);
        BillDetailListActivity list = launch(BillDetailListActivity.class, (Bundle) null);
        final ListView months = (ListView) list.findViewById(R.id.bill_detail_listView);
        await("months", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for exactly two month groups, the current month first.
                return months.getAdapter() != null && months.getAdapter().getCount() == 2;
            }
        });
        BillParentModel thisMonth = (BillParentModel) months.getAdapter().getItem(0);
        assertEquals(today("yyyy-MM"), thisMonth.getTime());
        assertEquals(2, thisMonth.getList().size());
        // Model amounts are in cents, the same unit the edit test finds in the store, where 3600.5
        // is saved as 360050.
        assertEquals(350000, thisMonth.getSum_price());
        assertEquals(1280000, thisMonth.getSum_priced());
        assertEquals(1, ((BillParentModel) months.getAdapter().getItem(1)).getList().size());

        // Builds the first month's row straight from the adapter, outside any layout, to reach its
        // nested list of bills.
        View row = months.getAdapter().getView(0, null, months);
        ListView bills = (ListView) row.findViewById(R.id.bill_children_listView);
        // Clicking the first bill row must start BillModifyActivity with that bill's id in the
        // "id" extra.
        bills.performItemClick(bills.getAdapter().getView(0, null, bills), 0, 0);
        Intent started = nextStarted();
        assertEquals(BillModifyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(thisMonth.getList().get(0).getId(), started.getStringExtra("id"));
    }

    @Test
    public void editedAmountIsSavedInCents() throws Exception {
        login(true);
        final BillModifyActivity bill = openBill("1");
        // Saving 3600.5 below must store 360050, the typed value times 100.
        assertEquals("3500", text(bill, R.id.bill_acount_tv));
        // the category row is laid out where it can be tapped
        assertTrue(bill.findViewById(R.id.bill_leibie_layout).getHeight() > 0);
        ((EditText) bill.findViewById(R.id.bill_acount_tv)).setText("3600.5");
        bill.findViewById(R.id.bill_save_btn).performClick();
        // The screen finishes only after the save, so finishing is the signal to read the store.
        await("saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bill.isFinishing();
            }
        });
        JsonObject saved = backend.store().byId("bills", 1);
        assertEquals("360050", Store.text(saved, "price"));
        // The test never touches the category, and the save must still carry cate 11.
        assertEquals("11", Store.text(saved, "cate"));
    }

    @Test
    public void deletedBillIsGone() throws Exception {
        login(true);
        final BillModifyActivity bill = openBill("2");
        bill.findViewById(R.id.bill_delete_btn).performClick();
        await("deleted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bill.isFinishing();
            }
        });
        assertEquals("删除成功", lastToast());
        // byId gives null for a removed row, so null shows that the delete reached the backend.
        assertNull(backend.store().byId("bills", 2));
    }

    @Test
    public void operationLogShowsTheDaysOfTheMonth() throws Exception {
        login(true);
        // The day row is inserted before the manager screen opens, so the log request finds it.
        JsonObject day = new JsonObject();
        day.addProperty("visit_id", "1001");
        day.addProperty("date", today("yyyy-MM-dd"));
        day.addProperty("order_num", 5);
        day.addProperty("all_price", 150000);
        day.addProperty("all_profit", 40000);
        day.addProperty("do_order_input", 1000);
        backend.store().insert("operate_days", day);

        BillManagerActivity manager = launch(BillManagerActivity.class, (Bundle) null);
        // the log's tab is laid out where a finger reaches it
        assertTrue(manager.findViewById(R.id.bill_detail_modeify_btn).getWidth() > 0);
        // The click comes after the width check, so a tab squeezed to zero width fails before it
        // is pressed.
        manager.findViewById(R.id.bill_detail_modeify_btn).performClick();
        await("operation log", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ExpandableListView log = (ExpandableListView) manager.findViewById(R.id.operate_water_listView);
                // The view is looked up again on each poll because it may appear only after the
                // tab switch. Exactly one group means only the current month is listed.
                return log != null && log.getExpandableListAdapter() != null && log.getExpandableListAdapter().getGroupCount() == 1;
            }
        });
        ExpandableListView log = (ExpandableListView) manager.findViewById(R.id.operate_water_listView);
        OperateParentModel month = (OperateParentModel) log.getExpandableListAdapter().getGroup(0);
        assertEquals(today("yyyy-MM"), month.getTime());
        OperateDetailModel todays = null;
        for (OperateDetailModel d : month.getLists()) {
            // Days are compared as the two-digit "dd" string, so getDay must return a zero-padded
            // value such as "07".
            if (today("dd").equals(d.getDay())) todays = d;
        }
        // If no day matched, todays is still null and this read fails the test.
        assertEquals(5, todays.getOrder_num());
        // The profit comes back as inserted, 40000, so the log passes the value through unscaled.
        assertEquals(40000, todays.getAll_profit());
    }
}
