/*
 * Tests for stock query, stock detail and stock warnings. The query, detail and warning screens
 * are driven against the seeded backend, with BillStockSupport helpers for login, launching,
 * looper waits and text search. Every test first calls login(true) and launches
 * StockQuerryActivity. It then waits on the main looper until the summary cells or the list are
 * filled, reads figures through summary(), and follows the intent that a click records into the
 * next screen. Expected numbers are sums over the seed described in the comments.
 */
package com.qualerix.ecbao;

import static com.qualerix.ecbao.BillStockSupport.await;
import static com.qualerix.ecbao.BillStockSupport.findText;
import static com.qualerix.ecbao.BillStockSupport.launch;
import static com.qualerix.ecbao.BillStockSupport.login;
import static com.qualerix.ecbao.BillStockSupport.nextStarted;
import static com.qualerix.ecbao.BillStockSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.qualerix.ecbao.ui.activity.stock.activity.StockDetailActivity;
import com.qualerix.ecbao.ui.activity.stock.activity.StockQuerryActivity;
import com.qualerix.ecbao.ui.activity.stock.activity.StockWarningActivity;
import com.qualerix.ecbao.ui.activity.stock.adapter.StockWarningAdapter;
import com.qualerix.ecbao.ui.activity.stock.adapter.ProductAdapter;
import com.qualerix.testsupport.BackendRule;
import com.qualerix.testsupport.SettledBackendRule;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Stock query over every warehouse, one product's stock per warehouse, and the stock warnings. */
@RunWith(RobolectricTestRunner.class)
public class StockQueryTest {
    /**
     * A SettledBackendRule, held through its BackendRule type.
     */
    @Rule
    public BackendRule backend = new SettledBackendRule();

    /** The number under a summary cell's title. */
    private static String summary(View root, String title) {
        // The title's TextView and the R.id.num view share a parent, so the figure is found next
        // to its title; a missing title throws NullPointerException, so callers wait for it first.
        TextView description = findText(root, title);
        return ((TextView) ((ViewGroup) description.getParent()).findViewById(R.id.num)).getText().toString();
    }

    @Test
    public void queryListsStockAndOpensDetail() throws Exception {
        login(true);
        // The cast fixes which launch overload receives the null argument.
        final StockQuerryActivity query = launch(StockQuerryActivity.class, (android.os.Bundle) null);
        final RecyclerView list = (RecyclerView) query.findViewById(R.id.order_recyclerview);
        await("stock list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both the three list rows and the summary, because either can be filled
                // before the other.
                return list.getAdapter().getItemCount() == 3 && findText(query.getWindow().getDecorView(), "库存数量") != null;
            }
        });
        View root = query.getWindow().getDecorView();
        // the refreshing list takes the space left: the overview and the search bar under it keep their height
        assertTrue(query.findViewById(R.id.reviewLinearLayout).getHeight() > 0);
        assertTrue(query.findViewById(R.id.searchLinearLayout).getHeight() > 0);
        // the search bar's scan icon is laid out where it can be tapped
        assertTrue(query.findViewById(R.id.right_image).getWidth() > 0);
        // seed: T-shirt M 40 + L 6 + mugs 150 in 上海主仓, T-shirt M 12 + bags 8 in 广州分仓
        assertEquals("216", summary(root, "库存数量"));
        // Three kinds: T-shirts, mugs and bags.
        assertEquals("3", summary(root, "商品种类"));
        ProductAdapter adapter = (ProductAdapter) list.getAdapter();
        assertEquals("纯棉短袖T恤", adapter.products.get(0).getTitle());
        // 58 is the T-shirt summed over both warehouses: 40 + 6 + 12.
        assertEquals("58", adapter.products.get(0).getStock_amount());

        // Creating and binding the row by hand gives a holder whose click listener is set, without
        // relying on the RecyclerView's own layout pass.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        row.itemView.performClick();
        // The click must have recorded a start of the detail screen.
        Intent started = nextStarted();
        assertEquals(StockDetailActivity.class.getName(), started.getComponent().getClassName());

        // Launched with the recorded intent, so the detail screen gets the extras the row put in.
        final StockDetailActivity detail = launch(StockDetailActivity.class, started);
        await("stock detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-empty product name is the sign that the detail request has answered.
                return text(detail, R.id.pro_name).length() > 0;
            }
        });
        assertEquals("纯棉短袖T恤", text(detail, R.id.pro_name));
        // The same 58 the list row showed.
        assertEquals("库存 58", text(detail, R.id.pro_num));
        assertEquals("商品编号:TS-001", text(detail, R.id.pro_number));
    }

    @Test
    public void warningCellListsSkusOutsideTheirLimits() throws Exception {
        login(true);
        final StockQuerryActivity query = launch(StockQuerryActivity.class, (android.os.Bundle) null);
        await("stock summary", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(query.getWindow().getDecorView(), "库存预警") != null;
            }
        });
        // As in summary(), the cell is the title's parent view.
        View cell = (View) findText(query.getWindow().getDecorView(), "库存预警").getParent();
        assertEquals("5", ((TextView) cell.findViewById(R.id.num)).getText().toString());
        // Tapping the whole cell, not a list row, opens the warning screen.
        cell.performClick();
        Intent started = nextStarted();
        assertEquals(StockWarningActivity.class.getName(), started.getComponent().getClassName());

        StockWarningActivity warnings = launch(StockWarningActivity.class, started);
        final RecyclerView list = (RecyclerView) warnings.findViewById(R.id.order_recyclerview);
        await("warnings", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter may still be unset when polling starts.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 5;
            }
        });
        // limits 10..200 for T-shirts, 20..100 for mugs, 5..50 for bags; a shortage row shows its low limit and
        // icon, an overstock row its up limit and icon
        StockWarningAdapter adapter = (StockWarningAdapter) list.getAdapter();
        int low = 0, over = 0;
        // Binds each of the 5 positions into a fresh holder and reads that row's text and icon.
        for (int i = 0; i < 5; i++) {
            StockWarningAdapter.StockWarningViewHolder row = (StockWarningAdapter.StockWarningViewHolder) adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(row, i);
            // Collapsing whitespace lets the text be compared without depending on line breaks or
            // spacing in the layout.
            String intro = row.inroView.getText().toString().replaceAll("\\s+", " ");
            // getCreatedFromResId gives the resource the drawable was loaded from, which
            // identifies the status icon.
            int icon = shadowOf(row.statusImage.getDrawable()).getCreatedFromResId();
            // A row is counted only when its text and its icon agree; a mismatch leaves the count
            // short and fails the assertion below.
            if (intro.contains("(下限") && icon == R.mipmap.no_full) low++;
            if (intro.contains("(上限") && icon == R.mipmap.jiya_img) {
                over++;
                assertEquals("陶瓷马克杯", row.productName.getText().toString());
                // Mugs at 150 are above their upper limit of 100.
                assertEquals("上海主仓 150 (上限100) 在途数 30", intro);
            }
        }
        // 4 shortages plus 1 overstock make up the 5 rows.
        assertEquals(4, low);
        assertEquals(1, over);
    }

    /** Choosing 广州分仓 in the warehouse picker shows that warehouse's totals, not all warehouses'. */
    @Test
    public void pickedWarehouseShowsItsOwnTotals() throws Exception {
        login(true);
        final StockQuerryActivity query = launch(StockQuerryActivity.class, (android.os.Bundle) null);
        await("stock summary", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(query.getWindow().getDecorView(), "库存数量") != null;
            }
        });
        assertEquals("216", summary(query.getWindow().getDecorView(), "库存数量"));
        // The right-hand navigation button opens the warehouse picker dialog.
        query.findViewById(R.id.ec_common_navi_right).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        final GridView warehouses = (GridView) picker.findViewById(R.id.shop_list_view);
        await("warehouses", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The entries are filled by a request, so the test waits until the adapter has 3.
                return warehouses.getAdapter().getCount() == 3;
            }
        });
        // Scans the picker's views by position until one shows 广州分仓; if none does, getView
        // eventually fails with an index error.
        int gz = 0;
        while (findText(warehouses.getAdapter().getView(gz, null, warehouses), "广州分仓") == null) gz++;
        // Selects the item by position; the view argument is null and the id equals the position.
        warehouses.performItemClick(null, gz, gz);
        // Confirms the choice, which reloads the summary for the chosen warehouse.
        picker.findViewById(R.id.bottom_deal_twos).performClick();
        // seed: T-shirt M 12 + bags 8 in 广州分仓
        await("广州分仓 totals", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 12 + 8 = 20.
                return "20".equals(summary(query.getWindow().getDecorView(), "库存数量"));
            }
        });
    }
}
