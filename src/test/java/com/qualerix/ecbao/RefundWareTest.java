/*
 * Checks the refund and ware analysis screens against the seed in the class comment. An admin logs
 * in before each test, and each screen is opened with range extras built by range. The tests wait
 * for a title, a label or a row count and then read model objects straight from the list adapters.
 * Each test opens its own screen, so the tests do not depend on one another.
 */
package com.qualerix.ecbao;

import static com.qualerix.ecbao.HomeSupport.await;
import static com.qualerix.ecbao.HomeSupport.awaitRows;
import static com.qualerix.ecbao.HomeSupport.awaitTitle;
import static com.qualerix.ecbao.HomeSupport.open;
import static com.qualerix.ecbao.HomeSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.qualerix.ecbao.core.model.RefundWareModel;
import com.qualerix.ecbao.core.model.RefundWareSkuModel;
import com.qualerix.ecbao.core.model.WareAnalyseSkuModel;
import com.qualerix.ecbao.core.model.WareSaleDetailModel;
import com.qualerix.ecbao.ui.activity.home.RefundActivity;
import com.qualerix.ecbao.ui.activity.home.RefundOrdersActivity;
import com.qualerix.ecbao.ui.activity.home.RefundWareDetailActivity;
import com.qualerix.ecbao.ui.activity.home.RefundWareListActivity;
import com.qualerix.ecbao.ui.activity.home.WareAnalyseActivity;
import com.qualerix.ecbao.ui.activity.home.WareAnalyseDetailActivity;
import com.qualerix.ecbao.ui.activity.home.WareAnalyseSearchActivity;
import com.qualerix.ecbao.ui.activity.home.WareSaleDetailActivity;
import com.qualerix.testsupport.BackendRule;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Refunds and ware analysis on the seed: today T04 refunds one 双肩包 (199.00); in the last 7 days T07 also refunds one
 * 纯棉T恤 (白色 M); today's sold wares are 纯棉T恤 x2, 运动鞋 x1, 双肩包 x1.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundWareTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        // Logging in here means every test opens its screen already signed in.
        HomeSupport.loginAsAdmin();
    }

    /**
     * Builds the extras these screens read: datatype "0" matches today's figures and "1" the last
     * 7 days in the tests below, with empty from and end times and storeids "0".
     */
    private static Bundle range(String dataType) {
        Bundle extras = new Bundle();
        extras.putString("datatype", dataType);
        extras.putString("fromtime", "");
        extras.putString("endtime", "");
        extras.putString("storeids", "0");
        return extras;
    }

    /** The store chart gives today's total; the ware tab lists the refunded ware. */
    @Test
    public void refundAmountByStoreThenByWare() throws Exception {
        final RefundActivity screen = open(RefundActivity.class);
        await("refund total", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "199.00".equals(text(screen, R.id.refund_totla_value));
            }
        });
        // A non-zero width shows the ware tab has been laid out before it is clicked.
        assertTrue(screen.findViewById(R.id.refund_content_by_list_btn).getWidth() > 0);
        screen.findViewById(R.id.refund_content_by_list_btn).performClick();
        awaitRows(screen, R.id.refund_by_order_listview, 1);
        RefundWareModel ware = (RefundWareModel) ((ListView) screen.findViewById(R.id.refund_by_order_listview)).getAdapter().getItem(0);
        assertEquals("双肩包", ware.getTitle());
        // 19900 is the same 199.00 in hundredths.
        assertEquals("19900", ware.getSum());
    }

    @Test
    public void refundOrdersListTodaysRefundedOrder() throws Exception {
        RefundOrdersActivity screen = open(RefundOrdersActivity.class, range("0"));
        // The title carries the order count in brackets, 1 for T04.
        awaitTitle(screen, "退款订单(1)");
    }

    /** From the refunded wares of 7 days to one ware's refunds per SKU. */
    @Test
    public void refundedWaresAndOneWaresSkus() throws Exception {
        RefundWareListActivity list = open(RefundWareListActivity.class, range("1"));
        // Two refunded wares over 7 days: the backpack from T04 and the T-shirt from T07.
        awaitRows(list, R.id.ware_refund_detail_listview, 2);

        Bundle extras = range("1");
        extras.putString("item_id", "w1001");
        RefundWareDetailActivity detail = open(RefundWareDetailActivity.class, extras);
        awaitRows(detail, R.id.ware_analyse_detail_listview, 1);
        // Ware w1001 is the T-shirt, and its single refunded SKU is 白色 M with a sum of 1.
        RefundWareSkuModel sku = (RefundWareSkuModel) ((ListView) detail.findViewById(R.id.ware_analyse_detail_listview)).getAdapter().getItem(0);
        assertEquals("白色 M", sku.getProperties_name());
        assertEquals("1", sku.getSum());
        assertEquals("纯棉T恤", text(detail, R.id.ware_analyse_detail_ware_name));
    }

    /** Wares sold today, most sold first. */
    @Test
    public void wareAnalyseListsTodaysWaresBySales() throws Exception {
        WareAnalyseActivity screen = open(WareAnalyseActivity.class);
        // Three wares were sold today, and the first row is the T-shirt with 2 sold.
        awaitRows(screen, R.id.ware_analyse_listview, 3);
        WareSaleDetailModel top = (WareSaleDetailModel) ((ListView) screen.findViewById(R.id.ware_analyse_listview)).getAdapter().getItem(0);
        assertEquals("纯棉T恤", top.getTitle());
        assertEquals("2", top.getTotal_num());
        assertEquals("示例旗舰店", top.getShop_name());

        View search = screen.findViewById(R.id.ware_analyse_right_search);
        assertTrue(search.getWidth() > 0);
        search.performClick();
        // The search click starts WareAnalyseSearchActivity, read back through nextStarted.
        assertEquals(WareAnalyseSearchActivity.class.getName(), HomeSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void wareSearchFindsWareByTitle() throws Exception {
        WareAnalyseSearchActivity screen = open(WareAnalyseSearchActivity.class, range("1"));
        // Four wares appear over the 7 days before any filter is applied.
        awaitRows(screen, R.id.ware_analyse_search_listview, 4);
        EditText input = (EditText) screen.findViewById(R.id.ware_analyse_search_input);
        input.setText("运动鞋");
        input.requestFocus();
        shadowOf(screen).setCurrentFocus(input);
        // Focus is set on the view and on the shadow activity before the IME search action, which
        // narrows the list to the one matching ware.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitRows(screen, R.id.ware_analyse_search_listview, 1);
        assertEquals("运动鞋", ((WareSaleDetailModel) ((ListView) screen.findViewById(R.id.ware_analyse_search_listview))
                .getAdapter().getItem(0)).getTitle());
    }

    /** 纯棉T恤 in 7 days: 5 of 白色 M (T01, T07) and 1 of 黑色 L (T05). */
    @Test
    public void wareDetailSplitsSalesPerSku() throws Exception {
        Bundle extras = range("1");
        extras.putString("item_id", "w1001");
        WareAnalyseDetailActivity screen = open(WareAnalyseDetailActivity.class, extras);
        awaitRows(screen, R.id.ware_analyse_detail_listview, 2);
        ListView list = (ListView) screen.findViewById(R.id.ware_analyse_detail_listview);
        // The larger sale comes first: 5 of 白色 M, then 1 of 黑色 L.
        assertEquals("5", ((WareAnalyseSkuModel) list.getAdapter().getItem(0)).getSku_sale_num());
        assertEquals("1", ((WareAnalyseSkuModel) list.getAdapter().getItem(1)).getSku_sale_num());
    }

    @Test
    public void wareSalesPerShop() throws Exception {
        WareSaleDetailActivity screen = open(WareSaleDetailActivity.class, range("0"));
        // With datatype "0", one row is expected for each of the three wares sold today.
        awaitRows(screen, R.id.ware_sale_detail_listview, 3);
    }
}
