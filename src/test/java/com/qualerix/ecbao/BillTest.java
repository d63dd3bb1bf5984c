/*
 * Drives the bill home screen against a seeded backend. Each test logs in the admin through
 * BillStockSupport.login and opens BillHomeActivity with openHome, which waits until the month
 * totals have loaded. It then works the form fragment held in R.id.bill_content. Pickers started
 * for a result, such as the category list and the book list, are launched as separate activities,
 * and their result intents are handed back to home by hand. Saved bills are checked by polling
 * backend.store() for the row with the test's note, because requests are answered off the main
 * thread.
 */
package com.qualerix.ecbao;

import static com.qualerix.ecbao.BillStockSupport.await;
import static com.qualerix.ecbao.BillStockSupport.clickBook;
import static com.qualerix.ecbao.BillStockSupport.clickText;
import static com.qualerix.ecbao.BillStockSupport.idle;
import static com.qualerix.ecbao.BillStockSupport.lastToast;
import static com.qualerix.ecbao.BillStockSupport.launch;
import static com.qualerix.ecbao.BillStockSupport.login;
import static com.qualerix.ecbao.BillStockSupport.nextStarted;
import static com.qualerix.ecbao.BillStockSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.qualerix.ecbao.ui.activity.bill.BillHomeActivity;
import com.qualerix.ecbao.ui.activity.bill.BillManagerActivity;
import com.qualerix.ecbao.ui.activity.bill.BillTypeListActivity;
import com.qualerix.ecbao.ui.activity.user.AccoutTypeListActivity;
import com.qualerix.testsupport.BackendRule;
import com.qualerix.testsupport.SettledBackendRule;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** The account-book home: the month's totals, and recording a bill with the form of its expense tab. */
@RunWith(RobolectricTestRunner.class)
public class BillTest {
    /**
     * backend.store() is read after each save to find the row the form filed, and before a refused
     * save to count the company's bills.
     */
    @Rule
    public BackendRule backend = new SettledBackendRule();

    /**
     * The returned home has its month totals filled, so a test can read them or use the form at
     * once.
     */
    private BillHomeActivity openHome() throws Exception {
        final BillHomeActivity home = launch(BillHomeActivity.class, (Bundle) null);
        await("month totals", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // "0.00" counts as not yet loaded, so this relies on the seeded default book
                // having income; a book with none would keep "0.00" until await fails after its 60
                // second limit.
                return !"0.00".equals(text(home, R.id.bill_shou_ru));
            }
        });
        return home;
    }

    @Test
    public void homeShowsTheMonthTotalsOfTheDefaultBook() throws Exception {
        login(true);
        BillHomeActivity home = openHome();
        // seed bills of today in the default book: income 12800.00, expense 3500.00
        assertEquals("1.28万", text(home, R.id.bill_shou_ru));
        assertEquals("3500.00", text(home, R.id.bill_zhi_chu));
        // The balance is income minus expense: 12800.00 - 3500.00 = 9300.00.
        assertEquals("9300.00", text(home, R.id.bill_totla_value));
    }

    @Test
    public void expenseIsRecordedWithCategoryAmountAndNote() throws Exception {
        login(true);
        BillHomeActivity home = openHome();
        // The form is the fragment that currently sits in bill_content; on first open that is the
        // expense form.
        Fragment form = home.getSupportFragmentManager().findFragmentById(R.id.bill_content);
        View view = form.getView();
        // the income/expense tabs, the category row and the save button are laid out where a finger reaches them
        for (View v : new View[]{home.findViewById(R.id.bill_shouru_layout), view.findViewById(R.id.bill_leibie_layout),
                view.findViewById(R.id.bill_store_select_tv), view.findViewById(R.id.bill_save_btn)}) {
            // A zero width or height would mean the view is collapsed, so a click that works in
            // code could not be reached on screen.
            assertTrue(v.getWidth() > 0 && v.getHeight() > 0);
        }

        // category: the picker returns the chosen small category
        view.findViewById(R.id.bill_leibie_layout).performClick();
        // Tapping the category row starts BillTypeListActivity for a result; launching the picker
        // from that same intent gives it the extras the form sent.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(BillTypeListActivity.class.getName(), pick.intent.getComponent().getClassName());
        final BillTypeListActivity types = launch(BillTypeListActivity.class, pick.intent);
        final ListView groups = (ListView) types.findViewById(R.id.bill_type_list_view);
        await("categories", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The seeded expense categories form two groups, whose rows load asynchronously.
                return groups.getAdapter().getCount() == 2;
            }
        });
        View daily = groups.getAdapter().getView(0, null, groups);
        ListView smalls = (ListView) daily.findViewById(R.id.item_category_child_listview);
        // Child 1 of group 0 is picked; the label check below shows it reads 日常支出 > 水电, and the
        // saved bill later carries cate 12.
        smalls.performItemClick(smalls.getAdapter().getView(1, null, smalls), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());
        // The two activities are built separately, so the picker's result intent is handed back to
        // home by hand, as a real result delivery would do.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        assertEquals("日常支出 > 水电", text(home, R.id.bill_liebie_tv));

        // amount: the calculator opens on touch
        EditText amount = (EditText) view.findViewById(R.id.bill_acount_tv);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP at 0,0 opens the calculator dialog; idle lets the dialog show before
        // it is fetched as the latest one.
        amount.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        Dialog calculator = ShadowDialog.getLatestDialog();
        View keys = calculator.getWindow().getDecorView();
        // The keys give 120 + 8.5 = 128.5, and 完成 writes that sum into the amount field.
        for (String key : new String[]{"1", "2", "0", "+", "8", ".", "5", "完成"}) {
            clickText(keys, key);
        }
        assertEquals("128.5", amount.getText().toString());

        ((EditText) view.findViewById(R.id.bill_bei_zhu_tv)).setText("电费");
        view.findViewById(R.id.bill_save_btn).performClick();
        await("bill saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !backend.store().where("bills", "note", "电费").isEmpty();
            }
        });
        List<JsonObject> saved = backend.store().where("bills", "note", "电费");
        assertEquals("1", Store.text(saved.get(0), "type"));
        assertEquals("12", Store.text(saved.get(0), "cate"));
        // price is stored in hundredths: 128.5 becomes 12850.
        assertEquals("12850", Store.text(saved.get(0), "price"));
        // The default book files as account_type 0; the book-switch test below sees 1 for 旗舰店账本.
        assertEquals("0", Store.text(saved.get(0), "account_type"));
        await("bill list opened", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // nextStarted idles and pops one started intent per call, so any earlier starts
                // are skipped until the bill list shows up.
                android.content.Intent next = nextStarted();
                return next != null && BillManagerActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
    }

    @Test
    public void billWithoutCategoryIsNotSent() throws Exception {
        login(true);
        BillHomeActivity home = openHome();
        Fragment form = home.getSupportFragmentManager().findFragmentById(R.id.bill_content);
        // The count is taken before the tap, so the check compares against the seed's own bills
        // for company 1001.
        int before = backend.store().where("bills", "visit_id", "1001").size();
        form.getView().findViewById(R.id.bill_save_btn).performClick();
        // The toast is checked right after the tap, and no await is used for it.
        assertEquals("请选择收支类别", lastToast());
        // Idling lets any work the tap posted run before the bills are counted again.
        idle();
        assertEquals(before, backend.store().where("bills", "visit_id", "1001").size());
    }

    @Test
    public void chosenBookStaysWithTheOtherTab() throws Exception {
        login(true);
        BillHomeActivity home = openHome();
        // The book label starts AccoutTypeListActivity for a result; clickBook waits for its three
        // cells and picks 旗舰店账本.
        clickText(home.getWindow().getDecorView(), "默认账本");
        ShadowActivity.IntentForResult choose = shadowOf(home).getNextStartedActivityForResult();
        AccoutTypeListActivity books = launch(AccoutTypeListActivity.class, choose.intent);
        GridView grid = (GridView) books.findViewById(R.id.accout_type_gride_view);
        clickBook(grid, "旗舰店账本");
        shadowOf(home).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(books).getResultIntent());

        // the income tab shows a new form, which files its bill in the chosen book
        home.findViewById(R.id.bill_shouru_layout).performClick();
        // Switching tabs puts a new fragment in bill_content, so its view is fetched again below
        // rather than reusing the expense form's view.
        idle();
        View view = home.getSupportFragmentManager().findFragmentById(R.id.bill_content).getView();
        view.findViewById(R.id.bill_leibie_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        final BillTypeListActivity types = launch(BillTypeListActivity.class, pick.intent);
        final ListView groups = (ListView) types.findViewById(R.id.bill_type_list_view);
        await("categories", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return groups.getAdapter().getCount() == 2;
            }
        });
        ListView smalls = (ListView) groups.getAdapter().getView(0, null, groups).findViewById(R.id.item_category_child_listview);
        // Child 0 of group 0 in the income categories is picked; the saved bill shows it as cate
        // 31.
        smalls.performItemClick(smalls.getAdapter().getView(0, null, smalls), 0, 0);
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        long now = SystemClock.uptimeMillis();
        view.findViewById(R.id.bill_acount_tv).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        View keys = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A single key gives the amount 6 before 完成 closes the calculator.
        clickText(keys, "6");
        clickText(keys, "完成");
        ((EditText) view.findViewById(R.id.bill_bei_zhu_tv)).setText("补贴");
        view.findViewById(R.id.bill_save_btn).performClick();
        await("bill saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !backend.store().where("bills", "note", "补贴").isEmpty();
            }
        });
        JsonObject saved = backend.store().where("bills", "note", "补贴").get(0);
        assertEquals("31", Store.text(saved, "cate"));
        // account_type 1 shows that the book chosen before the tab switch still applies to the
        // income form.
        assertEquals("1", Store.text(saved, "account_type"));
    }
}
