/*
 * Robolectric tests of the store home, its profit and sales trend screen and its quick-menu grid.
 * Each test starts logged in as admin, opens a screen through HomeSupport.open, then checks views,
 * the backend's stored rows or its recorded requests. Shown values arrive after the screen opens,
 * so checks on them are conditions handed to await rather than one-off assertions right after
 * opening. The quick-menu tests first save the default entry list into the phone's ShopIndexDao
 * database, and shownEntries counts the rows flagged IsShow=1 to tell how many entries the store
 * home shows. ProfitActivity receives the int extras bekey and when, whose value pairs 0/0 and 1/2
 * match the cases the test comments describe.
 */
package com.qualerix.ecbao;

import static com.qualerix.ecbao.HomeSupport.await;
import static com.qualerix.ecbao.HomeSupport.awaitRows;
import static com.qualerix.ecbao.HomeSupport.open;
import static com.qualerix.ecbao.HomeSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.home.TodayOrdersActivity;
import com.qualerix.ecbao.ui.activity.newstore.activity.ProfitActivity;
import com.qualerix.ecbao.ui.activity.newstore.activity.StoreBindActivity;
import com.qualerix.ecbao.ui.activity.newstore.bean.ShopIndexDataList;
import com.qualerix.testsupport.BackendRule;

import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ShopIndexDao;

/** The store home on the home tab, its trend screen and its quick-menu grid. */
@RunWith(RobolectricTestRunner.class)
public class StoreHomeTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        // The staff-member test logs in again on top of this admin login.
        HomeSupport.loginAsAdmin();
    }

    /**
     * Compares the view's text with equals each time the condition is evaluated, so a value that
     * arrives after opening still passes; expected is also await's first argument.
     */
    private static void awaitText(final Activity screen, final int id, final String expected) throws Exception {
        await(expected, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(screen, id));
            }
        });
    }

    /**
     * Opens a new ShopIndexDao on each call and closes it in finally, so a failing query still
     * releases the database and repeated polling never leaves connections open.
     */
    private static int shownEntries() {
        ShopIndexDao dao = new ShopIndexDao(HomeSupport.app());
        try {
            // Only rows whose IsShow column is 1 are counted, which is the set the store home
            // displays.
            return dao.getScrollData("IsShow=1").size();
        } finally {
            dao.closeDB();
        }
    }

    /** Today's profit (143.07) above the trend chart, which replaces the "no data" view. */
    @Test
    public void profitOfTodayWithTrendChart() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("bekey", 0);
        extras.putInt("when", 0);
        final ProfitActivity screen = open(ProfitActivity.class, extras);
        // The chart is checked only after the figure has appeared, so it is judged in the loaded
        // state and not in the initial layout.
        awaitText(screen, R.id.costValue, "143.07");
        await("chart", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // GONE, not INVISIBLE, is required: the no-data view must leave the layout for the
                // chart to take its place.
                return screen.findViewById(R.id.chartNoData).getVisibility() == View.GONE;
            }
        });
        assertEquals(View.VISIBLE, screen.findViewById(R.id.trend_chart).getVisibility());
        // The chart title is compared exactly, so any change to its string breaks this assertion.
        assertEquals("利润趋势图", text(screen, R.id.chartName));
    }

    /** Sales of the last 7 days (2,206.00) with their order count in the grid. */
    @Test
    public void salesOfSevenDays() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("bekey", 1);
        extras.putInt("when", 2);
        ProfitActivity screen = open(ProfitActivity.class, extras);
        // Under the default test locale the thousands separator is a comma and the decimal a
        // period; the German-locale test shows the same amount as 2.206,00.
        awaitText(screen, R.id.costValue, "2,206.00");
        GridView grid = (GridView) screen.findViewById(R.id.cost_grid);
        // Four cells in the figure grid; the test comment places the order count among them.
        assertEquals(4, grid.getAdapter().getCount());
    }

    /** On a device whose locale writes decimals with a comma, the sales show in its format. */
    @Test
    public void salesUnderACommaDecimalLocale() throws Exception {
        // The default locale is JVM-wide, so it is saved here and restored in finally; otherwise
        // later tests in the same JVM would format numbers with a decimal comma.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Bundle extras = new Bundle();
            extras.putInt("bekey", 1);
            extras.putInt("when", 2);
            // Same bekey/when pair and amount as salesOfSevenDays, with the separators swapped: a
            // period for thousands, a comma for decimals.
            awaitText(open(ProfitActivity.class, extras), R.id.costValue, "2.206,00");
        } finally {
            Locale.setDefault(before);
        }
    }

    /** The quick menu lists every entry; tapping one hides it on the store home (kept in the phone's database). */
    @Test
    public void quickMenuHidesAnEntry() throws Exception {
        ShopIndexDao dao = new ShopIndexDao(HomeSupport.app());
        // The full default entry list is written before the screen opens; the DAO is closed right
        // away because shownEntries opens its own.
        dao.save(ShopIndexDataList.getDataSource(HomeSupport.app()));
        dao.closeDB();
        // Of the saved defaults, 9 carry the shown flag; this is the baseline the tap must lower
        // by one.
        assertEquals(9, shownEntries());

        StoreBindActivity screen = open(StoreBindActivity.class);
        // The quick menu lists all 17 entries, shown or hidden, while the store home uses only the
        // 9 shown ones.
        awaitRows(screen, R.id.storeView, 17);
        GridView grid = (GridView) screen.findViewById(R.id.storeView);
        // Builds the first cell through the adapter and clicks its shop_item_li view directly.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.shop_item_li).performClick();
        await("entry hidden", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count is polled until it drops from 9 to 8, proving the hide was written to
                // the database.
                return shownEntries() == 8;
            }
        });
    }

    /** Who is no admin sees only the entries of permission 1 or of the own permit (staff 李客服: 142,24). */
    @Test
    public void quickMenuOfAStaffMemberShowsOnlyPermittedEntries() throws Exception {
        // Replaces the admin login from setUp before the entries are seeded and the screen opens.
        HomeSupport.login("13800000002", "staff123");
        ShopIndexDao dao = new ShopIndexDao(HomeSupport.app());
        dao.save(ShopIndexDataList.getDataSource(HomeSupport.app()));
        dao.closeDB();

        StoreBindActivity screen = open(StoreBindActivity.class);
        // 9 rows for this staff member against 17 for the admin.
        awaitRows(screen, R.id.storeView, 9);
        GridView grid = (GridView) screen.findViewById(R.id.storeView);
        for (int i = 0; i < 9; i++) {
            String permission = ((ShopIndexDataList) grid.getAdapter().getItem(i)).getPermission();
            // The permission is the assertion message, so a failure names the value that slipped
            // through.
            assertTrue(permission, "142".equals(permission) || "24".equals(permission));
        }
    }

    /** A paying company gets the store home with its figures and the default entries of the quick menu; 今日订单 opens today's orders. */
    @Test
    public void storeHomeOfAPayingCompany() throws Exception {
        // A special_vips row for user 1 with type 1, isOverdue 0 and remainDay 200 marks the
        // company as paying; it is inserted before MainActivity opens so the first VIP answer
        // already sees it.
        JsonObject vip = new JsonObject();
        vip.addProperty("userId", "1");
        vip.addProperty("gmtCreate", "2024-01-01 00:00:00");
        vip.addProperty("type", 1);
        vip.addProperty("isOverdue", 0);
        vip.addProperty("remainDay", 200);
        backend.store().insert("special_vips", vip);

        final MainActivity main = open(MainActivity.class);
        await("store home grid", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                GridView grid = (GridView) main.findViewById(R.id.storeView);
                // 10 cells: the 9 shown entries plus a tenth that the tap test below uses as 全部应用.
                return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() == 10
                        && main.findViewById(R.id.tip_view).getVisibility() == View.GONE;   // the VIP answer hid the tip
            }
        });
        // Opening the store home leaves the count of shown entries at the saved 9.
        assertEquals(9, shownEntries());
        assertTrue(main.findViewById(R.id.scroll).getHeight() > 0);   // not squeezed out by the hidden bind-shop overlay
        GridView grid = (GridView) main.findViewById(R.id.storeView);
        int today = 0;
        while (!"今日订单".equals(((ShopIndexDataList) grid.getAdapter().getItem(today)).getTagName())) today++;
        // Earlier started intents are cleared so the intent read next comes from this click.
        HomeSupport.drainStarted();
        // The position is passed as the id too.
        grid.performItemClick(grid.getAdapter().getView(today, null, grid), today, today);
        assertEquals(TodayOrdersActivity.class.getName(), HomeSupport.nextStarted().getComponent().getClassName());
        await("figures requested", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any request log entry containing the figures path with a 200 status ends the
                // wait.
                for (String r : backend.server().requests()) {
                    if (r.contains("appShopFrontPage/index -> 200")) return true;
                }
                return false;
            }
        });
    }

    /** A finger's tap on the store home's 全部应用 entry opens the quick menu. */
    @Test
    public void tapOnAllAppsOpensTheQuickMenu() throws Exception {
        final MainActivity main = open(MainActivity.class);
        await("store home grid", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                GridView grid = (GridView) main.findViewById(R.id.storeView);
                // Child views are counted rather than the adapter, because the touch below needs
                // laid-out cells with real bounds.
                return grid != null && grid.getChildCount() == 10;
            }
        });
        GridView grid = (GridView) main.findViewById(R.id.storeView);
        // Child 9 is the tenth and last cell.
        View entry = grid.getChildAt(9);
        // getLeft and getTop are relative to the grid, so this is the cell's centre in the grid's
        // own coordinates, where the touch events are dispatched.
        float x = entry.getLeft() + entry.getWidth() / 2f, y = entry.getTop() + entry.getHeight() / 2f;
        HomeSupport.drainStarted();
        // A down and an up at the same point 50 ms apart make a tap, driven through the grid's own
        // touch handling instead of performItemClick.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the main looper 500 ms runs work posted by the touch handling before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(StoreBindActivity.class.getName(), HomeSupport.nextStarted().getComponent().getClassName());
    }

    /** Without a paid edition the home tab shows the "buy" tip over the store home. */
    @Test
    public void storeHomeOfACompanyThatDidNotPay() throws Exception {
        // No special_vips row is inserted, unlike in the paying-company test, so the company
        // counts as not paying.
        final MainActivity main = open(MainActivity.class);
        await("vip tip", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View tip = main.findViewById(R.id.tip_view);
                // The tip must be both visible and carry a non-empty title.
                return tip != null && tip.getVisibility() == View.VISIBLE && text(main, R.id.tip_title).length() > 0;
            }
        });
    }
}
