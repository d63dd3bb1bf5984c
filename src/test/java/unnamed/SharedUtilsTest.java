/*
 * Exercises the shared helpers under Robolectric. It checks how ScanResultHandler routes a scan by
 * its location code, how TipViewManager swaps a list for a network placeholder and back, and that
 * a TipDialogs timeout callback runs on the main looper. It also checks DateUtils and DateUtil
 * month and day arithmetic across year ends, and the InputValidator checks used by the login and
 * register inputs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qualerix.dianshangbao.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The shared rules the screens rest on: scan routing, list placeholders, date ranges, input checks. */
@RunWith(RobolectricTestRunner.class)
public class SharedUtilsTest {

    @Test
    public void aStockScreenScanComesBackToItsListenerWithItsLocation() {
        // Each entry holds the notified object and its code, so the test can check both.
        final List<Object[]> received = new ArrayList<>();
        UpdateNotifier.UpdateListener listener = new UpdateNotifier.UpdateListener() {
            @Override
            public void NotifyInterface(Object obj, int code) {
                received.add(new Object[]{obj, code});
            }
        };
        // The notifier is a shared instance, so the listener is removed in the finally block and
        // cannot receive notifications in later tests.
        UpdateNotifier.getIns().addNotifyInterface(listener);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).create().get();
            // location 4 is the inventory list's scan, as InventoryOrderListActivity puts it in the intent
            new ScanResultHandler(activity).scanDeal(4, "6901234567892");
            // Idling the main looper delivers any notification that was posted to it rather than
            // sent directly.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, received.size());
            // The listener receives the scanned code itself, with the scan's location as its code.
            assertEquals("6901234567892", received.get(0)[0]);
            assertEquals(4, received.get(0)[1]);
        } finally {
            UpdateNotifier.getIns().removeNotifyInterface(listener);
        }
    }

    @Test
    public void aHomeScanOfAWebAddressOpensTheWebPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Location 0 is the home scan; a web address there starts WebViewActivity with the address
        // in the "url" extra.
        new ScanResultHandler(activity).scanDeal(0, "https://m.example.com/invite?id=7");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.example.com/invite?id=7", next.getStringExtra("url"));
    }

    @Test
    public void theNetworkPlaceholderReplacesTheListAndATapRestoresItAndRetries() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        LinearLayout root = new LinearLayout(activity);
        ListView listView = new ListView(activity);
        // The list fills the root by weight, so the placeholder can take its place in the same
        // parent.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        activity.setContentView(root);
        final List<View> retries = new ArrayList<>();
        TipViewManager manager = new TipViewManager(activity);

        manager.showNetworkBadView(activity, listView, new TipViewManager.RetryListener() {
            @Override
            public void removeNetworkListener(View view) {
                retries.add(view);
            }
        });
        // Showing the placeholder hides the list and adds the tip view after it, giving the root
        // two children.
        assertEquals(View.GONE, listView.getVisibility());
        assertEquals(2, root.getChildCount());
        View tip = root.getChildAt(1);

        // A tap on the tip removes it, shows the list again and calls the retry listener exactly
        // once.
        tip.performClick();
        assertEquals(View.VISIBLE, listView.getVisibility());
        assertEquals(1, root.getChildCount());
        assertEquals(1, retries.size());

        // removing a placeholder that is not shown leaves the list as it is
        manager.removeNoDataTipView(listView);
        assertEquals(View.VISIBLE, listView.getVisibility());
    }

    /** A short tip's timeout callback runs on the main thread, so it may update the screen. */
    @Test
    public void aShortTipsTimeoutCallbackRunsOnTheMainThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        final List<Boolean> onMain = Collections.synchronizedList(new ArrayList<Boolean>());
        // A duration of 0 makes the tip time out at once, so only the callback's thread is under
        // test.
        TipDialogs.showShortTipDialog(activity, 0, "保存成功", new TipDialogs.TimeoutCallback() {
            @Override
            public void onDo() {
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
            }
        });
        // This polls for up to 200 rounds of 25 ms, about 5 s, idling the main looper each round
        // so that a callback posted there can run.
        for (int i = 0; i < 200 && onMain.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This requires exactly one call, made on the main looper.
        assertEquals(Collections.singletonList(true), onMain);
    }

    @Test
    public void billPagesStepByWholeMonthsAndDateChecksCrossYears() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // OperateWaterFragment asks for [first day of the month, first day of the next month)
        assertEquals("2024-02-01", DateUtils.dateFormatYYYYmmdd(DateUtils.getFirstDayOfMonth(day.parse("2024-02-15"))));
        // For 2024-02-15 the range ends on the first day of the next month, 2024-03-01.
        assertEquals("2024-03-01", DateUtils.dateFormatYYYYmmdd(DateUtils.getAfterDayOfMonthFirst(day.parse("2024-02-15"))));
        // load-more walks back over the new year
        assertEquals("2023-12-01", DateUtils.dateFormatYYYYmmdd(DateUtils.getPreviousMonthFirst(day.parse("2024-01-31"))));
        // 2024 is a leap year, so February has 29 days.
        assertEquals(29, DateUtils.getDaysOfMonth(2024, 2));
        // FilterDialog refuses a begin date after the end date
        assertEquals(1, DateUtils.compare_date("2024-03-02", "2024-03-01"));
        // Equal dates compare as 0, so FilterDialog accepts a single-day range.
        assertEquals(0, DateUtils.compare_date("2024-03-01", "2024-03-01"));
        // birthday countdown across the new year
        assertEquals(3, DateUtil.daysBetween("2024-12-30", "2025-01-02"));
        // Leading zeros are dropped, so "03-05" reads as March 5.
        assertEquals("3月5日", DateUtil.StringToDateNoZero("03-05"));
    }

    @Test
    public void loginAndRegisterInputsAreChecked() {
        // Eleven digits starting with 1 pass; the next two cases fail on ten digits and on a
        // leading 2.
        assertTrue(InputValidator.isMobileNum("13800138000"));
        assertFalse(InputValidator.isMobileNum("1380013800"));
        assertFalse(InputValidator.isMobileNum("23800138000"));
        assertTrue(InputValidator.onlyIsNum("204816"));
        assertFalse(InputValidator.onlyIsNum("20481a"));
        assertTrue(InputValidator.numAndAbc("abc123"));
        // An underscore is neither a letter nor a digit, so the input is refused.
        assertFalse(InputValidator.numAndAbc("abc_123"));
        // Chinese characters mixed with digits pass; a punctuation mark fails.
        assertTrue(InputValidator.hanAndNum("小宝店01"));
        assertFalse(InputValidator.hanAndNum("小宝店!"));
        assertFalse(InputValidator.hanAndNum(""));
    }
}
