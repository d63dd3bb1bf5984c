/*
 * Robolectric tests of the store screens: the bound and expired lists with their swipe menus for
 * renaming and deleting, the add-store platform lists, the authorisation and binding web pages,
 * the older manager and grid screens, and the store picker. Each test starts logged in as admin,
 * opens a screen with HomeSupport.open or builds one with HomeSupport.controller from an explicit
 * Intent, then checks views, the next started Intent, the last toast or the rows the backend's
 * store holds. Swipe-menu buttons are pressed through tapMenu, which calls the list's private item
 * listener by reflection instead of simulating a swipe. Several tests remove rows from the
 * backend's stores table before or after opening a screen, so the screen and the server disagree
 * in a controlled way.
 */
package com.qualerix.ecbao;

import static com.qualerix.ecbao.HomeSupport.await;
import static com.qualerix.ecbao.HomeSupport.awaitRows;
import static com.qualerix.ecbao.HomeSupport.lastToast;
import static com.qualerix.ecbao.HomeSupport.nextStarted;
import static com.qualerix.ecbao.HomeSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.BindPlantformModel;
import com.qualerix.ecbao.core.model.StoreDetailModel;
import com.qualerix.ecbao.ui.activity.newstorebind.activity.AddStoreActivity;
import com.qualerix.ecbao.ui.activity.newstorebind.activity.AutherAndOrderWebActivity;
import com.qualerix.ecbao.ui.activity.newstorebind.activity.StoreBindActivity;
import com.qualerix.ecbao.ui.activity.store.BindStoreWebActivity;
import com.qualerix.ecbao.ui.activity.store.StoreGridActivity;
import com.qualerix.ecbao.ui.activity.store.StoreManagerActivity;
import com.qualerix.ecbao.ui.activity.store.StorePickActivity;
import com.qualerix.testsupport.BackendRule;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import unnamed.AuthOrderJsBridge;

/**
 * Stores of company 1001 in the seed: 示例旗舰店 (淘宝), 示例京东店 (京东) and the expired 示例蘑菇街店 (蘑菇街, ordered);
 * 贝贝网 must be ordered before shops can be authorised.
 */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        // Every test here runs as the admin of company 1001.
        HomeSupport.loginAsAdmin();
    }

    /** Taps the swipe menu button of a row, as the user's swipe and tap would. */
    private static void tapMenu(SwipeMenuListView list, int position, int index) throws Exception {
        // mOnMenuItemClickListener is a private field of the swipe-menu library's list; if the
        // library renames it, getDeclaredField throws NoSuchFieldException and every menu test
        // fails.
        Field f = SwipeMenuListView.class.getDeclaredField("mOnMenuItemClickListener");
        f.setAccessible(true);
        ((SwipeMenuListView.OnMenuItemClickListener) f.get(list)).onMenuItemClick(position, null, index);
        // Lets work posted by the listener, such as showing its dialog, run before
        // ShadowDialog.getLatestDialog is read.
        HomeSupport.idle();
    }

    /**
     * Returns the first stores row whose special_id matches, or null once it is removed, which the
     * delete tests wait for.
     */
    private JsonObject store(String specialId) {
        return backend.store().first("stores", "special_id", specialId);
    }

    @Test
    public void boundAndExpiredStoresAreListedApart() throws Exception {
        StoreBindActivity screen = open(StoreBindActivity.class);
        // Two bound stores fill bind_list, and the single expired one is counted separately in its
        // own list.
        awaitRows(screen, R.id.bind_list, 2);
        assertEquals(1, HomeSupport.rows(screen, R.id.expiredListView));

        // the expired store is authorised again from its row's button
        ListView expired = (ListView) screen.findViewById(R.id.expiredListView);
        // Skips the list's header views to reach the first data row's re-authorise button.
        View again = expired.getChildAt(expired.getHeaderViewsCount()).findViewById(R.id.re_authorization);
        // A positive width shows the button was laid out and visible, not merely present.
        assertTrue(again.getWidth() > 0);
        again.performClick();
        Intent web = nextStarted();
        assertEquals(AutherAndOrderWebActivity.class.getName(), web.getComponent().getClassName());
        // The url extra must match exactly, including company 1001's visit_id.
        assertEquals("http://oa.store-app.example/dsb/appApi/AppAuthor?visit_id=1001&plat_from=4", web.getStringExtra("url"));
    }

    @Test
    public void renameABoundStore() throws Exception {
        StoreBindActivity screen = open(StoreBindActivity.class);
        awaitRows(screen, R.id.bind_list, 2);
        // Row 0, button 0 opens the rename dialog for the first bound store.
        tapMenu((SwipeMenuListView) screen.findViewById(R.id.bind_list), 0, 0);
        // Final so the await condition below can read whether the dialog is still showing.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.shop_editext)).setText("旗舰店新名字");
        dialog.findViewById(R.id.sure).performClick();
        await("renamed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Requires both the renamed backend row and the closed dialog, so the wait covers
                // the whole round trip to the server and back.
                return "旗舰店新名字".equals(Store.text(store("s1001"), "shop_name")) && !dialog.isShowing();
            }
        });
        // Checked after the wait, once the success answer has been handled.
        assertEquals("修改成功", lastToast());
    }

    /** A store deleted meanwhile on the server: the rename dialog closes with the server's message. */
    @Test
    public void renameOfAStoreGoneFromTheServerShowsItsMessage() throws Exception {
        StoreBindActivity screen = open(StoreBindActivity.class);
        awaitRows(screen, R.id.bind_list, 2);
        // The row is removed after the list has loaded, so the screen still shows s1001 while the
        // server no longer has it.
        backend.store().remove("stores", "special_id", "s1001");
        tapMenu((SwipeMenuListView) screen.findViewById(R.id.bind_list), 0, 0);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.shop_editext)).setText("旗舰店新名字");
        dialog.findViewById(R.id.sure).performClick();
        await("dialog closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !dialog.isShowing();
            }
        });
        // The toast carries the server's message rather than a local one.
        assertEquals("店铺不存在", lastToast());
    }

    /** A blank name is refused on the phone: nothing is sent. */
    @Test
    public void blankStoreNameIsRefused() throws Exception {
        StoreBindActivity screen = open(StoreBindActivity.class);
        awaitRows(screen, R.id.bind_list, 2);
        tapMenu((SwipeMenuListView) screen.findViewById(R.id.bind_list), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The name field is left as it is before confirming, so it is blank.
        dialog.findViewById(R.id.sure).performClick();
        // Checked immediately without await, because the refusal happens locally.
        assertEquals("店铺名不能为空", lastToast());
        // Every recorded request is scanned, with the request itself as the failure message, to
        // prove no editShopName call went out.
        for (String request : backend.server().requests()) {
            assertTrue(request, !request.contains("editShopName"));
        }
    }

    @Test
    public void deleteABoundStore() throws Exception {
        StoreBindActivity screen = open(StoreBindActivity.class);
        awaitRows(screen, R.id.bind_list, 2);
        // Row 1, button 1: delete for the second bound store, s1002.
        tapMenu((SwipeMenuListView) screen.findViewById(R.id.bind_list), 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirmation dialog's sure button sends the delete.
        dialog.findViewById(R.id.sure).performClick();
        await("deleted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return store("s1002") == null;
            }
        });
        // The first store must still exist, so only the chosen row was deleted.
        assertNotNull(store("s1001"));
    }

    /** Deleting the last store leaves the "no store" tip and no row of the deleted store. */
    @Test
    public void deleteTheLastStore() throws Exception {
        // With s1001 and s1003 removed, only s1002 remains as a single bound row.
        backend.store().remove("stores", "special_id", "s1001");
        backend.store().remove("stores", "special_id", "s1003");
        final StoreBindActivity screen = open(StoreBindActivity.class);
        awaitRows(screen, R.id.bind_list, 1);
        // Row 0 is now s1002, and button 1 deletes it.
        tapMenu((SwipeMenuListView) screen.findViewById(R.id.bind_list), 0, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        await("no store left", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The bind list turning GONE marks the empty state once the last store is gone
                // from the server.
                return store("s1002") == null && screen.findViewById(R.id.bind_list).getVisibility() == View.GONE;
            }
        });
    }

    /** Platforms to authorise directly and platforms to order first; authorising opens the platform's page. */
    @Test
    public void addStoreOffersPlatforms() throws Exception {
        AddStoreActivity screen = open(AddStoreActivity.class);
        // Four platforms to authorise in the bottom list and one to order first in the top list.
        awaitRows(screen, R.id.add_bottom_listview, 4);
        assertEquals(1, HomeSupport.rows(screen, R.id.add_top_listview));

        ListView authority = (ListView) screen.findViewById(R.id.add_bottom_listview);
        // getAdapter on a list with headers includes them in its positions, so the header count is
        // the position of the first data row.
        int first = authority.getHeaderViewsCount();
        authority.getAdapter().getView(first, null, authority).findViewById(R.id.order).performClick();
        Intent web = nextStarted();
        assertEquals(AutherAndOrderWebActivity.class.getName(), web.getComponent().getClassName());
        // The key extra 授权 is the same value the bridge test passes to AuthOrderJsBridge.
        assertEquals("授权", web.getStringExtra("key"));
        assertEquals("http://oa.store-app.example/dsb/appApi/AppAuthor?visit_id=1001&plat_from=1", web.getStringExtra("url"));
    }

    /** The authorisation page opens in the WebView; the page's "done" call closes the screen with a toast. */
    @Test
    public void authorisationPageReportsBackThroughTheBridge() throws Exception {
        // The screen is built from its own Intent with key and url extras, the same shape
        // addStoreOffersPlatforms saw it started with.
        Intent intent = new Intent(HomeSupport.app(), AutherAndOrderWebActivity.class);
        intent.putExtra("key", "授权");
        intent.putExtra("url", "http://oa.store-app.example/dsb/appApi/AppAuthor?visit_id=1001&plat_from=13");
        // controller creates the activity around this exact Intent rather than opening it through
        // open.
        AutherAndOrderWebActivity screen = HomeSupport.controller(AutherAndOrderWebActivity.class, intent).get();
        // On start the WebView has loaded exactly the url extra.
        assertEquals("http://oa.store-app.example/dsb/appApi/AppAuthor?visit_id=1001&plat_from=13",
                shadowOf((android.webkit.WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
        // The bridge is constructed by hand and its completion called with true, as the page's
        // script would; the toast and finish are asserted right after with no wait.
        new AuthOrderJsBridge(screen, "授权").popViewControllerCompletion(true);
        assertEquals("授权成功", lastToast());
        assertTrue(screen.isFinishing());
    }

    /** A link to another site opens in the page without the app's bridge; the authorisation site's pages keep it. */
    @Test
    public void otherSitesOpenWithoutTheBridge() throws Exception {
        Intent intent = new Intent(HomeSupport.app(), AutherAndOrderWebActivity.class);
        intent.putExtra("key", "授权");
        intent.putExtra("url", "http://oa.store-app.example/dsb/appApi/AppAuthor?visit_id=1001&plat_from=13");
        AutherAndOrderWebActivity screen = HomeSupport.controller(AutherAndOrderWebActivity.class, intent).get();
        WebView web = (WebView) screen.findViewById(R.id.webView);
        // Calls the installed WebViewClient as a link tap would; for a page on another site the
        // screen loads the url itself.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/help.html");
        assertEquals("https://www.example.com/help.html", shadowOf(web).getLastLoadedUrl());
        // No JavaScript interface named app is present while that other site is shown.
        assertNull(shadowOf(web).getJavascriptInterface("app"));
        // A url under the authorisation path brings the app interface back.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://oa.store-app.example/dsb/appApi/AppAuthor/order?visit_id=1001&plat_from=13");
        assertNotNull(shadowOf(web).getJavascriptInterface("app"));
    }

    /** Old store screens: the list puts the expired store last; the platform grid counts the bound stores. */
    @Test
    public void storeManagerListAndPlatformGrid() throws Exception {
        StoreManagerActivity manager = open(StoreManagerActivity.class);
        // Three rows: the two bound stores and the expired one.
        awaitRows(manager, R.id.store_manager_listview, 3);
        ListView list = (ListView) manager.findViewById(R.id.store_manager_listview);
        // Position 2 is the last row, and its is_expired is the string 1.
        assertEquals("1", ((StoreDetailModel) list.getAdapter().getItem(2)).getIs_expired());

        StoreGridActivity grid = open(StoreGridActivity.class);
        // Six platforms in the grid; the first one counts a single bound store.
        awaitRows(grid, R.id.gridview, 6);
        BindPlantformModel first = (BindPlantformModel) ((GridView) grid.findViewById(R.id.gridview)).getAdapter().getItem(0);
        assertEquals(1, first.getNum());
    }

    /**
     * Old grid: a platform opens its binding page; when the page reaches the check key (its "完成" link), a newly
     * registered user's binding is reported to the server.
     */
    @Test
    public void bindAStoreInTheWebPage() throws Exception {
        // The flags are set before the grid opens: newly registered, has a bound store, and the
        // binding not yet reported, which is the state in which reaching the check page should
        // report it.
        DataManager data = DataManager.getInstance(HomeSupport.app());
        data.getUserManager().setNewRegister(true);
        data.getUserManager().setHasBindStore(true);
        data.getUserManager().setBindSuccess(false);
        StoreGridActivity grid = open(StoreGridActivity.class);
        awaitRows(grid, R.id.gridview, 6);
        GridView view = (GridView) grid.findViewById(R.id.gridview);
        // Clicking cell 0 starts BindStoreWebActivity with url and check extras.
        view.performItemClick(view.getAdapter().getView(0, null, view), 0, 0);
        Intent bind = nextStarted();
        assertEquals(BindStoreWebActivity.class.getName(), bind.getComponent().getClassName());
        String url = bind.getStringExtra("url");
        // Only the prefix is compared, since plat_from depends on the first cell's platform.
        assertTrue(url, url.startsWith("http://oa.store-app.example/dsb/appApi/AppAuthor?visit_id=1001&plat_from="));

        // The recorded Intent is replayed into a real activity so its WebView can be driven.
        BindStoreWebActivity screen = HomeSupport.controller(BindStoreWebActivity.class, bind).get();
        WebView web = (WebView) screen.findViewById(R.id.web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The check url is the url's path without its query, a slash and the check extra; loading
        // it is what the screen watches for.
        web.loadUrl(url.substring(0, url.indexOf('?')) + "/" + bind.getStringExtra("check"));
        await("binding reported", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The report shows up as a bind_stats row with has_bind 1.
                return backend.store().first("bind_stats", "has_bind", "1") != null;
            }
        });
    }

    /** A demo ("taste") account may not bind stores: tapping a platform only shows a notice. */
    @Test
    public void demoAccountCannotBindStores() throws Exception {
        // Set through the shared DataManager before the grid opens so the screen reads it on
        // start.
        DataManager.getInstance(HomeSupport.app()).getSystemSettingManager().setIsTasteLogin(true);
        StoreGridActivity grid = open(StoreGridActivity.class);
        awaitRows(grid, R.id.gridview, 6);
        GridView view = (GridView) grid.findViewById(R.id.gridview);
        view.performItemClick(view.getAdapter().getView(0, null, view), 0, 0);
        // No Intent is started for the demo account; a dialog is shown instead.
        assertNull(nextStarted());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The picker returns the tapped store to the screen that asked (bills, accounts). */
    @Test
    public void pickAStore() throws Exception {
        StorePickActivity screen = open(StorePickActivity.class);
        // Three stores, including the expired one.
        awaitRows(screen, R.id.store_pick_list_view, 3);
        ListView list = (ListView) screen.findViewById(R.id.store_pick_list_view);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(screen.isFinishing());
        // The result is a JSON string in the result extra, parsed with Gson; only the presence of
        // special_id is checked.
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JsonObject picked = new Gson().fromJson(result.getStringExtra("result"), JsonObject.class);
        assertNotNull(picked.get("special_id"));
        // The picker returns by finishing with a result, not by starting another screen.
        assertNull(nextStarted());
    }

}
