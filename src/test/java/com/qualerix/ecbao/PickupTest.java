/*
 * Checks the parcel pickup fragment by placing it in a SetupActivity's content area and sending
 * waybill numbers to its number field as Enter key events. The tests then check the count label,
 * the last toast, the adapter's rows and the pickup records in the backend rule's store. The first
 * test types one number twice, so only two numbers are kept and the repeat raises a toast.
 * Clicking the hand-over view then clears the count and stores both pickups with the collector's
 * name and mobile. The second test sends two digits key by key and expects one row holding both
 * digits.
 */
package com.qualerix.ecbao;

import static com.qualerix.ecbao.BillStockSupport.await;
import static com.qualerix.ecbao.BillStockSupport.idle;
import static com.qualerix.ecbao.BillStockSupport.lastToast;
import static com.qualerix.ecbao.BillStockSupport.launch;
import static com.qualerix.ecbao.BillStockSupport.login;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualerix.ecbao.ui.activity.SetupActivity;
import com.qualerix.ecbao.ui.activity.stock.adapter.WayBillAdapter;
import com.qualerix.ecbao.ui.fragment.main.EmbracePartsFragment;
import com.qualerix.testsupport.BackendRule;
import com.qualerix.testsupport.SettledBackendRule;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/** Parcel pickups: waybill numbers typed in are kept on the phone, then handed over to the collector. */
@RunWith(RobolectricTestRunner.class)
public class PickupTest {
    /**
     * The assertions read the pickup records back from this rule's store after the screen's
     * requests have been answered.
     */
    @Rule
    public BackendRule backend = new SettledBackendRule();

    /**
     * Sets the whole number at once, then sends both the down and the up edge of Enter, the pair a
     * real key press gives. A listener that acts on either edge therefore sees exactly one press.
     */
    private static void enter(EditText field, String number) {
        field.setText(number);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void scannedWaybillsAreHandedOver() throws Exception {
        login(true);
        // nothing in the app opens this screen; it is shown in the empty fragment area of an app screen
        SetupActivity host = launch(SetupActivity.class, (Bundle) null);
        EmbracePartsFragment pickups = EmbracePartsFragment.newInstance("", "");
        // commitNow runs the transaction at once, so getView below already has the fragment's
        // layout; idle then lets queued work on the main looper run.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.setup_main_content, pickups).commitNow();
        idle();
        final EditText number = (EditText) pickups.getView().findViewById(R.id.waybill_number);
        final TextView total = (TextView) pickups.getView().findViewById(R.id.total_tj);

        enter(number, "SF1000000001");
        enter(number, "SF1000000002");
        // This repeats the first number, so two entries are kept and the last toast is the
        // duplicate message; the condition below needs both of these at the same time.
        enter(number, "SF1000000001");
        await("two waybills kept", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "数量总计：2".equals(total.getText().toString()) && "该运单号已存在！".equals(lastToast());
            }
        });

        // way_deal starts the hand-over; the count label only drops to zero once the answer has
        // come back, so the toast is read after that wait.
        pickups.getView().findViewById(R.id.way_deal).performClick();
        await("handed over", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "数量总计：0".equals(total.getText().toString());
            }
        });
        assertEquals("揽件成功2单", lastToast());
        // Both kept numbers must be stored under visit_id 1001; the collector name and mobile are
        // checked on the first stored row only.
        List<JsonObject> stored = backend.store().where("waybill_pickups", "visit_id", "1001");
        assertEquals(2, stored.size());
        assertEquals("张店长", Store.text(stored.get(0), "collector"));
        assertEquals("13800000001", Store.text(stored.get(0), "collector_mobile"));
    }

    @Test
    public void keyedWaybillIsKeptWhole() throws Exception {
        login(true);
        SetupActivity host = launch(SetupActivity.class, (Bundle) null);
        EmbracePartsFragment pickups = EmbracePartsFragment.newInstance("", "");
        host.getSupportFragmentManager().beginTransaction().replace(R.id.setup_main_content, pickups).commitNow();
        idle();
        EditText number = (EditText) pickups.getView().findViewById(R.id.waybill_number);
        // a scanner or hardware keyboard sends the number key by key, then Enter
        for (int key : new int[]{KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_ENTER}) {
            number.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            number.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        // The adapter is read directly, so the check does not depend on which rows the
        // RecyclerView has laid out.
        final WayBillAdapter kept = (WayBillAdapter) ((RecyclerView) pickups.getView().findViewById(R.id.waybill_recyclerview)).getAdapter();
        await("the whole number kept", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One row holding "75" shows that the 7 and the 5 built up a single number before
                // Enter, not one entry per key.
                return kept.getItemCount() == 1 && "75".equals(kept.wayBills.get(0).getOut_ids());
            }
        });
    }
}
