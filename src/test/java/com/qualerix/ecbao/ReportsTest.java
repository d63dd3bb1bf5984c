package com.qualerix.ecbao;

import static com.qualerix.ecbao.HomeSupport.nextStarted;
import static com.qualerix.ecbao.HomeSupport.open;
import static com.qualerix.ecbao.HomeSupport.text;
import static com.qualerix.ecbao.ReportSupport.await;
import static com.qualerix.ecbao.ReportSupport.awaitText;
import static com.qualerix.ecbao.ReportSupport.clickRow;
import static com.qualerix.ecbao.ReportSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.chart.activity.CharActivity;
import com.qualerix.ecbao.ui.activity.chart.activity.NewSearchActivity;
import com.qualerix.ecbao.ui.activity.chart.activity.OrderActivity;
import com.qualerix.ecbao.ui.activity.chart.activity.ProductSaleActivity;
import com.qualerix.ecbao.ui.activity.chart.activity.ProfitCharActivity;
import com.qualerix.ecbao.ui.activity.chart.activity.SaleActivity;
import com.qualerix.ecbao.ui.activity.chart.activity.SignleOrderDetailActivity;
import com.qualerix.ecbao.ui.activity.chart.adapter.ProductOrderAdapter;
import com.qualerix.ecbao.ui.activity.figures.FiguresActivity;
import com.qualerix.testsupport.BackendRule;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The reports, computed by the backend stand-in from the stored orders of company 1001. Today: T01 (待发货),
 * T02 (付款成功), T03 (unpaid) and T04 (refund in progress); last 7 days (the default of the finance reports): 8 valid
 * orders for 2206.00 with 14 pieces to 4 customers, 1 refund done, income 1918.00, profit 845.63, margin 44.09 %.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    /**
     * Gives each test a fresh store; setUp's login and the inserted rows go into this instance.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        // loginAs clears the DataManager singleton, opens a backend session for user 1 and stores
        // that user, so each test starts signed in.
        ReportSupport.loginAs(backend, "1");
    }

    /**
     * A Bundle with a single int extra, the form most screens here take their report kind in.
     */
    private static Bundle extras(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    private static int groups(final OrderActivity screen) {
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.chart_list_view);
        // Returns -1 while the list has no adapter yet, so awaits keep polling instead of failing
        // on a null adapter.
        return list.getExpandableListAdapter() == null ? -1 : list.getExpandableListAdapter().getGroupCount();
    }

    @Test
    public void reportsMenuOpensTheOrderDetailReport() throws Exception {
        CharActivity menu = open(CharActivity.class);
        View root = menu.findViewById(R.id.root_view);
        assertTrue(texts(root).contains("订单明细表"));
        assertTrue(texts(root).contains("利润表"));
        // The refund-detail row opens the same OrderActivity as the order-detail report, told
        // apart only by its from extra.
        clickRow(root, "退款明细表");
        Intent next = nextStarted();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        // The from values used in this class: 0 for orders, 1 for refunds, 2 for freight.
        assertEquals(1, next.getIntExtra("from", -1));
    }

    /** Permit 142 alone shows only the shop operation reports, 147 alone only the finance reports. */
    @Test
    public void reportsMenuFollowsThePermits() throws Exception {
        User user = DataManager.getInstance(HomeSupport.app()).getUser();
        // The same user object is changed and stored again, and the menu reopened, so each permit
        // is read by a new screen.
        user.setPermit("142");
        DataManager.getInstance(HomeSupport.app()).setUser(user);
        View root = open(CharActivity.class).findViewById(R.id.root_view);
        assertTrue(texts(root).contains("订单明细表"));
        assertFalse(texts(root).contains("利润表"));

        user.setPermit("147");
        DataManager.getInstance(HomeSupport.app()).setUser(user);
        root = open(CharActivity.class).findViewById(R.id.root_view);
        assertFalse(texts(root).contains("订单明细表"));
        assertTrue(texts(root).contains("利润表"));
    }

    @Test
    public void orderAndRefundReportsListTodaysOrders() throws Exception {
        final OrderActivity orders = open(OrderActivity.class, extras("from", 0));
        await("4 orders", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return groups(orders) == 4;
            }
        });
        // Of today's four orders only T04 has a refund in progress, so the refund report lists one
        // group.
        final OrderActivity refunds = open(OrderActivity.class, extras("from", 1));
        await("1 refund", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return groups(refunds) == 1;
            }
        });
    }

    /** The report's filter offers the company's stores; choosing 示例京东店 keeps its 2 orders of today. */
    @Test
    public void orderReportFilteredByOneStore() throws Exception {
        final OrderActivity orders = open(OrderActivity.class, extras("from", 0));
        await("4 orders", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return groups(orders) == 4;
            }
        });
        // The title bar's right button opens the filter dialog, found afterwards as the latest
        // dialog.
        orders.findViewById(R.id.ec_common_right_back).performClick();
        android.app.Dialog filter = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        final android.widget.GridView shops = (android.widget.GridView) filter.findViewById(R.id.shop_list_view);
        final int stores = backend.store().where("stores", "visit_id", "1001").size();
        await("the stores", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The store grid starts with an all-stores entry, so it holds one more item than
                // the company's stores in the backend.
                return shops.getAdapter().getCount() == 1 + stores;
            }
        });
        assertTrue(texts(shops.getAdapter().getView(0, null, shops)).contains("全部店铺"));
        // Scans from position 1, past the all-stores entry, until the item showing 示例京东店; if no
        // item shows it, the scan runs past the adapter's end.
        int jd = 1;
        while (!texts(shops.getAdapter().getView(jd, null, shops)).contains("示例京东店")) jd++;
        // Selecting by position and id with no view is enough for the grid's item listener.
        shops.performItemClick(null, jd, jd);
        filter.findViewById(R.id.confirm_btn).performClick();
        await("2 orders of 示例京东店", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return groups(orders) == 2;
            }
        });
    }

    /** Reopened on a custom date range and confirmed untouched, the order report keeps that range. */
    @Test
    public void orderFilterConfirmedUntouchedKeepsItsCustomRange() throws Exception {
        // type 2 is passed with explicit start and end dates as a custom range.
        Bundle range = extras("type", 2);
        range.putString("start_time", "2024-03-01");
        range.putString("end_time", "2024-03-05");
        OrderActivity orders = open(OrderActivity.class, range);
        orders.findViewById(R.id.ec_common_right_back).performClick();
        // Confirms the filter without touching it; the second opening then shows whether that
        // confirm kept the range.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        orders.findViewById(R.id.ec_common_right_back).performClick();
        android.app.Dialog filter = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("2024-03-01", text(filter.getWindow().getDecorView(), R.id.begin_date));
        assertEquals("2024-03-05", text(filter.getWindow().getDecorView(), R.id.end_date));
    }

    /** No order of today has shipped: the freight report shows its empty state. */
    @Test
    public void freightReportWithoutShipmentsShowsTheEmptyTip() throws Exception {
        OrderActivity freight = open(OrderActivity.class, extras("from", 2));
        // With no shipped order the empty-state tip takes the list's place.
        awaitText(freight.findViewById(R.id.no_data_tip), "亲，还没有相关运费哦~");
        assertEquals(View.VISIBLE, freight.findViewById(R.id.no_data_tip).getVisibility());
    }

    @Test
    public void searchFindsAnOrderByItsNumber() throws Exception {
        NewSearchActivity search = open(NewSearchActivity.class, extras("from", 0));
        EditText input = (EditText) search.findViewById(R.id.ttt);
        input.setText("T202400002");
        // Sends the search action as the keyboard's search key would, which starts the lookup.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitText(search.findViewById(R.id.orderNumber), "T202400002");
        // T202400002 is waiting for delivery, and the header shows that status.
        assertEquals("待发货", text(search, R.id.headTime));
        assertEquals("示例京东店", text(search, R.id.storeName));
    }

    /** A refund search for an order without a refund finds nothing. */
    @Test
    public void refundSearchForAnOrderWithoutRefundFindsNothing() throws Exception {
        NewSearchActivity search = open(NewSearchActivity.class, extras("from", 1));
        EditText input = (EditText) search.findViewById(R.id.ttt);
        input.setText("T202400002");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitText(search.findViewById(R.id.no_data_lin), "亲,还没有相关退款哦~");
        // The result content is hidden while the no-refund tip is shown.
        assertEquals(View.GONE, search.findViewById(R.id.valueContent).getVisibility());
    }

    @Test
    public void singleOrderDetailShowsReceiverAndGoods() throws Exception {
        Intent intent = new Intent(HomeSupport.app(), SignleOrderDetailActivity.class);
        intent.putExtra("tid", "T202400005");
        SignleOrderDetailActivity detail = HomeSupport.controller(SignleOrderDetailActivity.class, intent).get();
        awaitText(detail.findViewById(R.id.name), "周强");
        // The goods count line is built from the order's items; T202400005 has two pieces.
        assertEquals("共2件商品， 合计： ", text(detail, R.id.sumNum));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.content_lin).getVisibility());
    }

    /** An order under refund (T202400004) shows its refund state in the header, as the order report does. */
    @Test
    public void singleOrderDetailShowsTheRefundState() throws Exception {
        Intent intent = new Intent(HomeSupport.app(), SignleOrderDetailActivity.class);
        intent.putExtra("tid", "T202400004");
        SignleOrderDetailActivity detail = HomeSupport.controller(SignleOrderDetailActivity.class, intent).get();
        awaitText(detail.findViewById(R.id.name), "孙阳");
        // The header shows the refund state rather than the order's shipping status.
        assertEquals("退款中", text(detail, R.id.headTime));
    }

    @Test
    public void goodsSalesReportSortsByTradeAmount() throws Exception {
        ProductSaleActivity screen = open(ProductSaleActivity.class);
        final ProductOrderAdapter adapter = (ProductOrderAdapter) ((RecyclerView) screen.findViewById(R.id.order_recyclerview)).getAdapter();
        await("3 goods", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The awaits pair a count of 4 with three goods and 1 with no goods, so the
                // adapter counts one row beyond the goods.
                return adapter.getItemCount() == 4;
            }
        });
        // Tapping the trade-amount header re-sorts the list, so this waits for the new first row.
        screen.findViewById(R.id.deal_money).performClick();
        await("运动鞋 first", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getItemCount() == 4 && "运动鞋".equals(adapter.getItem(0).getItem_list().getTitle());
            }
        });
        assertEquals("29900", adapter.getItem(0).getPayment());
    }

    /** Filtered to 示例蘑菇街店, which sold nothing today, the goods sales report shows no goods. */
    @Test
    public void goodsSalesReportFilteredToAStoreWithoutSales() throws Exception {
        ProductSaleActivity screen = open(ProductSaleActivity.class);
        final ProductOrderAdapter adapter = (ProductOrderAdapter) ((RecyclerView) screen.findViewById(R.id.order_recyclerview)).getAdapter();
        await("3 goods", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getItemCount() == 4;
            }
        });
        screen.findViewById(R.id.ec_common_right_back).performClick();
        android.app.Dialog filter = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        final android.widget.GridView shops = (android.widget.GridView) filter.findViewById(R.id.shop_list_view);
        await("the stores", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the last grid item shows 示例蘑菇街店, which marks the store list as
                // loaded and that store as last.
                return ReportSupport.find(shops.getAdapter().getView(shops.getAdapter().getCount() - 1, null, shops), "示例蘑菇街店") != null;
            }
        });
        int last = shops.getAdapter().getCount() - 1;
        shops.performItemClick(null, last, last);
        filter.findViewById(R.id.confirm_btn).performClick();
        await("no goods", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getItemCount() == 1;
            }
        });
    }

    /** The week's figures and the bar chart, which draws its grid behind the bars (its left edge shows above the first bar). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void salesReportShowsTheWeeksFiguresAndPagesTheChart() throws Exception {
        SaleActivity sales = open(SaleActivity.class, extras("show_type", 0));
        // The figures row shows the week's sales of 2206.00, and then the 8 orders, 14 pieces and
        // 4 customers checked next.
        awaitText(sales.findViewById(R.id.line), "2206.00");
        assertTrue(texts(sales.findViewById(R.id.line)).containsAll(java.util.Arrays.asList("8", "14", "4")));
        assertEquals("销售额", text(sales, R.id.tv_char_title));
        View chart = sales.findViewById(R.id.chartView);
        assertTrue(texts(chart).contains("676.00"));
        View page = (View) chart.getParent();
        // Exactly 720 px wide with unspecified height, so the page takes the height its content
        // asks for before it is laid out and drawn.
        page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        page.layout(0, 0, page.getMeasuredWidth(), page.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(bitmap));
        // Converts 56 dp to pixels, rounded; at density 2.0 that is 112 px from the chart's left.
        int leftEdge = (int) (56 * chart.getResources().getDisplayMetrics().density + 0.5f);
        // Two pixels below the chart's top at that offset lies the grid's left edge, above the
        // first bar, so the grid colour shows there.
        assertEquals(Color.parseColor("#D3D3D3"), bitmap.getPixel(chart.getLeft() + leftEdge, chart.getTop() + 2));
        sales.findViewById(R.id.iv_chart_right).performClick();
        awaitText(sales.findViewById(R.id.tv_char_title), "销售订单数");
        sales.findViewById(R.id.iv_chart_left).performClick();
        // Two left steps from the order-count page land on the customer-count title rather than on
        // the first page.
        sales.findViewById(R.id.iv_chart_left).performClick();
        awaitText(sales.findViewById(R.id.tv_char_title), "客户数");
    }

    @Test
    public void orderReportCountsPaidOrdersAndRefunds() throws Exception {
        SaleActivity report = open(SaleActivity.class, extras("show_type", 1));
        awaitText(report.findViewById(R.id.tv_char_title), "付款订单数");
        // The order report shows 8 paid orders and, among its figures, the 1 finished refund.
        awaitText(report.findViewById(R.id.line), "8");
        assertTrue(texts(report.findViewById(R.id.line)).contains("1"));
    }

    @Test
    public void profitStatementOfTheLastSevenDays() throws Exception {
        ProfitCharActivity profit = open(ProfitCharActivity.class);
        View container = profit.findViewById(R.id.ly_profit);
        awaitText(container, "1918.00");
        // the seeded bills of today count: an income of 12800.00 and the rent of 3500.00
        assertTrue(texts(container).contains("68.93%"));
        assertTrue(texts(container).contains("10145.63"));
    }

    @Test
    public void oldDailySalesFiguresSumTheLastSevenDays() throws Exception {
        // figures_enter picks the old figure screen: 1 daily sales here, then 6 waiting shipment,
        // 7 purchases and 8 margins.
        FiguresActivity figures = open(FiguresActivity.class, extras("figures_enter", 1));
        awaitText(figures.findViewById(R.id.figures_sale_total_orders), "8");
        assertEquals("日销售报表", HomeSupport.title(figures));
    }

    @Test
    public void oldFiguresShowTheTimeLineTheirScreenSets() throws Exception {
        FiguresActivity figures = open(FiguresActivity.class, extras("figures_enter", 1));
        // setTimeLine is private on the figures fragment, so it is called by reflection on the
        // fragment in the common content container.
        java.lang.reflect.Method setTimeLine = com.qualerix.ecbao.ui.fragment.figures.FiguresBaseListFragment.class
                .getDeclaredMethod("setTimeLine", String.class);
        setTimeLine.setAccessible(true);
        setTimeLine.invoke(figures.getSupportFragmentManager().findFragmentById(R.id.common_content), "近7天");
        assertEquals("近7天", text(figures, R.id.figures_time_line_tv));
        assertEquals(View.VISIBLE, figures.findViewById(R.id.figures_time_line_tv).getVisibility());
    }

    /** Goods bought in the last 7 days: the 2 purchase orders of company 1001 (40 T-shirts, 30 mugs), most first. */
    @Test
    public void oldWarePurchaseFiguresSumThePurchaseOrders() throws Exception {
        FiguresActivity figures = open(FiguresActivity.class, extras("figures_enter", 7));
        final android.widget.ListView list = (android.widget.ListView) figures.findViewById(R.id.figures_base_list_content);
        // The total is 40 + 30 = 70 pieces from the two purchase orders.
        awaitText(figures.findViewById(R.id.figures_sale_total_orders), "70");
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("纯棉短袖T恤", text(first, R.id.figures_ware_title));
        assertEquals("40", text(first, R.id.figures_ware_item_number));
        assertEquals("商品采购统计", HomeSupport.title(figures));
    }

    @Test
    public void oldMarginFiguresListEveryStoreWithSales() throws Exception {
        // bills as the bookkeeping saves them: an income of 150.00 for 示例旗舰店, an expense of 80.50 for two stores
        String[][] bills = {{"2", "0", "15000", "s1001"}, {"1", "8050", "0", "s1002,s1001"}};
        // Amounts are stored in hundredths: price 8050 is the 80.50 expense and price_d 15000 the
        // 150.00 income; type 2 marks income and type 1 expense.
        for (String[] b : bills) {
            JsonObject bill = new JsonObject();
            bill.addProperty("visit_id", "1001");
            bill.addProperty("type", b[0]);
            bill.addProperty("price", b[1]);
            bill.addProperty("price_d", b[2]);
            bill.addProperty("special_id", b[3]);
            // Dated today, so the bills fall inside the report's last-7-days range.
            bill.addProperty("date", java.time.LocalDate.now() + " 10:00:00");
            backend.store().insert("bills", bill);
        }
        FiguresActivity figures = open(FiguresActivity.class, extras("figures_enter", 8));
        final android.widget.ListView list = (android.widget.ListView) figures.findViewById(R.id.figures_base_list_content);
        await("2 stores", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        assertEquals("利润表", HomeSupport.title(figures));
        // 示例旗舰店: sales less refunds 922.00 and the bill income (with the seeded 12800.00 of today), ware and trade
        // costs 495.71 and the bill expense
        View first = list.getAdapter().getView(0, null, list);
        // Bill income 12800.00 + 150.00 = 12950.00; the full 80.50 expense of the two-store bill
        // is shown for this store.
        assertEquals("¥ 12950.00", text(first, R.id.margin_figures_bill_shou_ru_tv));
        assertEquals("¥ 80.50", text(first, R.id.margin_figures_bill_zhi_chu_tv));
        // Income 922.00 + 12950.00 = 13872.00 and costs 495.71 + 80.50 = 576.21, so margin
        // 13872.00 − 576.21 = 13295.79, and 13295.79 / 13872.00 gives 95.85%.
        assertEquals("¥ 13872.00", text(first, R.id.margin_figures_shou_ru_tv));
        assertEquals("¥ 576.21", text(first, R.id.margin_figures_zhi_chu_tv));
        assertEquals("¥ 13295.79", text(first, R.id.margin_figures_margin_tv));
        assertEquals("95.85%", text(first, R.id.margin_figures_margin_roate_tv));
    }

    /** Orders waiting for delivery: T01 of 示例旗舰店 and two new ones of 示例京东店; the total sums the stores. */
    @Test
    public void oldWaitingShipmentFiguresTotalTheStores() throws Exception {
        for (String tid : new String[]{"T209900001", "T209900002"}) {
            JsonObject order = new JsonObject();
            order.addProperty("visit_id", "1001");
            order.addProperty("special_id", "s1002");
            order.addProperty("tid", tid);
            // Status 1 with days_ago 0 gives orders of today waiting for delivery; the empty item
            // array suffices for this count.
            order.addProperty("status", 1);
            order.addProperty("days_ago", 0);
            order.add("items", new JsonArray());
            backend.store().insert("orders", order);
        }
        FiguresActivity figures = open(FiguresActivity.class, extras("figures_enter", 6));
        // The total is T01 plus the two inserted orders, 3 in all.
        awaitText(figures.findViewById(R.id.figures_waite_send_total_acount), "3");
        View list = figures.findViewById(R.id.figures_waite_send_content);
        assertTrue(texts(list).contains("示例京东店"));
        assertEquals("待发货订单", HomeSupport.title(figures));
    }
}
