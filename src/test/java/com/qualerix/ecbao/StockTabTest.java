/*
 * Checks who may open the stock tab's entries. openStockTab launches MainActivity and waits for
 * the home tab's store grid. It then switches to the stock tab and waits for its entry labels,
 * returning the window's decor view. The tests click entries by label after login(true) or
 * login(false), and check what nextStarted records. With login(false), the query entry must start
 * nothing and show a refusal dialog instead.
 */
package com.qualerix.ecbao;

import static com.qualerix.ecbao.BillStockSupport.await;
import static com.qualerix.ecbao.BillStockSupport.clickText;
import static com.qualerix.ecbao.BillStockSupport.findText;
import static com.qualerix.ecbao.BillStockSupport.launch;
import static com.qualerix.ecbao.BillStockSupport.login;
import static com.qualerix.ecbao.BillStockSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.stock.activity.ProuctAnalysisActivity;
import com.qualerix.ecbao.ui.activity.stock.activity.StockQuerryActivity;
import com.qualerix.testsupport.BackendRule;
import com.qualerix.testsupport.SettledBackendRule;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The stock tab of the main screen: three of its four entries open for admins or holders of a permit only. */
@RunWith(RobolectricTestRunner.class)
public class StockTabTest {
    @Rule
    public BackendRule backend = new SettledBackendRule();

    private View openStockTab() throws Exception {
        // The null bundle is cast so the call picks the launch overload that takes a Bundle.
        final MainActivity main = launch(MainActivity.class, (android.os.Bundle) null);
        // as a user would: the home tab has shown its store quick menu (read from the phone's database) first
        await("home tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // findViewById returns null until the home tab is inflated, and the adapter is set
                // later, so both are checked.
                GridView grid = (GridView) main.findViewById(R.id.storeView);
                return grid != null && grid.getAdapter() != null;
            }
        });
        main.findViewById(R.id.home_tab_stock_layout).performClick();
        await("stock tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(main.getWindow().getDecorView(), "库存查询") != null;
            }
        });
        // The decor view covers the whole window, so clickText and findText search every tab's
        // views.
        return main.getWindow().getDecorView();
    }

    @Test
    public void adminOpensStockQuery() throws Exception {
        login(true);
        View tab = openStockTab();
        clickText(tab, "库存查询");
        Intent started = nextStarted();
        // Checked before getComponent() so a missing start fails as an assertion, not as
        // NullPointerException.
        assertNotNull(started);
        assertEquals(StockQuerryActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void staffWithoutPermitIsRefusedButMayAnalyse() throws Exception {
        login(false);
        View tab = openStockTab();
        clickText(tab, "库存查询");
        // A refused entry records no start at all.
        assertNull(nextStarted());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("您没有权限操作此功能，请联系管理员开通!",
                ((TextView) dialog.findViewById(R.id.text_tip)).getText().toString());

        // The same tab view is reused after the dialog; the analysis entry needs no permit.
        clickText(tab, "商品分析表");
        assertEquals(ProuctAnalysisActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
