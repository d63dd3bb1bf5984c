/*
 * Backend stand-in (test scope): endpoints of the reports. Every report is computed from the stored
 * "orders" of the caller's company (see HomeEndpoints for its fields), filtered by the chosen stores and dates;
 * the profit statement and the margin figures add the self-recorded "bills" (BillEndpoints: type
 * "1" expense in price, "2" income in price_d). Amounts are in fen, as the app divides them by 100 (the profit
 * statement shows yuan).
 *
 * The reports speak their own order codes: status 1 待付款, 2 待发货, 5 已发货, 7 交易成功, 9 交易关闭;
 * refund_status 0 none, 3 退款中, 6 退款成功. The stored orders' codes map onto them in reportStatus/refundStatus.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ReportEndpoints implements Endpoints {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String APP_API = "/dsb/appApi/";
    private static final String FIGURES = "/dsb/appApi/appN_report_form_v2/";

    @Override
    public void register(Routes routes) {
        // ---- 订单 / 退款 / 运费明细表 (OrderActivity)
        routes.on(APP_API + "appOrder/index", (req, store) -> {
            List<JsonObject> list = newestFirst(inDates(req, shops(req, "special_id", HomeEndpoints.orders(store, req.str("visit_id")))));
            String code = req.str("order_status", "0");
            if (!"0".equals(code) && !Api.blank(code)) list = HomeEndpoints.filter(list, o -> code.equals(String.valueOf(reportStatus(o))));
            JsonObject result = pageInfo(req, list.size());
            result.addProperty("order_num", list.size());
            result.addProperty("sales_num", HomeEndpoints.sum(list, ReportEndpoints::pieces));
            result.addProperty("sales_volume", String.valueOf(HomeEndpoints.sum(list, o -> HomeEndpoints.num(o, "payment"))));
            JsonArray rows = new JsonArray();
            for (JsonObject o : page(req, list)) {
                JsonObject row = order(store, o);
                row.addProperty("speial_id", Store.text(o, "special_id"));
                row.addProperty("plat_from", platFrom(store, o));
                row.addProperty("status", reportStatus(o));
                row.addProperty("refund_status", refundStatus(o));
                rows.add(row);
            }
            result.add("order_list", rows);
            return ok(result);
        });
        routes.on(APP_API + "appRefund/index", (req, store) -> {
            List<JsonObject> list = HomeEndpoints.filter(newestFirst(inDates(req, shops(req, "special_id",
                    HomeEndpoints.orders(store, req.str("visit_id"))))), o -> refundStatus(o) != 0);
            String code = req.str("order_status", "0");
            if (!"0".equals(code) && !Api.blank(code)) list = HomeEndpoints.filter(list, o -> code.equals(String.valueOf(refundStatus(o))));
            JsonObject result = pageInfo(req, list.size());
            result.addProperty("refund_num", list.size());
            result.addProperty("refund_succ_num", HomeEndpoints.count(list, o -> refundStatus(o) == 6));
            result.addProperty("payment", String.valueOf(HomeEndpoints.sum(list, o -> HomeEndpoints.num(o, "refund"))));
            JsonArray rows = new JsonArray();
            for (JsonObject o : page(req, list)) {
                JsonObject row = order(store, o);
                row.addProperty("special_id", Store.text(o, "special_id"));
                row.addProperty("plat_from", String.valueOf(platFrom(store, o)));
                row.addProperty("status", String.valueOf(refundStatus(o)));
                rows.add(row);
            }
            result.add("order_list", rows);
            return ok(result);
        });
        routes.on(APP_API + "appLogistics/index", (req, store) -> {
            List<JsonObject> list = HomeEndpoints.filter(newestFirst(inDates(req, shops(req, "special_id",
                    HomeEndpoints.orders(store, req.str("visit_id"))))), ReportEndpoints::shipped);
            JsonObject result = pageInfo(req, list.size());
            long fees = HomeEndpoints.sum(list, o -> HomeEndpoints.num(o, "freight_pay"));
            result.addProperty("total_count", String.valueOf(list.size()));
            result.addProperty("page_size", String.valueOf(pageSize(req)));
            result.addProperty("logistics_num", String.valueOf(list.size()));
            result.addProperty("total_system_fee", String.valueOf(fees));
            result.addProperty("avg_system_fee", String.valueOf(list.isEmpty() ? 0.0 : (double) fees / list.size()));
            JsonArray rows = new JsonArray();
            for (JsonObject o : page(req, list)) rows.add(logistics(store, o));
            result.add("order_list", rows);
            return ok(result);
        });

        // ---- 搜索 (NewSearchActivity): type 1 orders, 2 refunds, 3 freight; key_word = the order number
        routes.on(APP_API + "appSearch/search", (req, store) -> {
            String type = req.str("type", "1");
            String keyword = req.str("key_word", "").trim();
            JsonArray rows = new JsonArray();
            for (JsonObject o : HomeEndpoints.orders(store, req.str("visit_id"))) {
                if (keyword.isEmpty() || !keyword.equals(Store.text(o, "tid"))) continue;
                if ("2".equals(type) && refundStatus(o) == 0) continue;
                if ("3".equals(type) && !shipped(o)) continue;
                JsonObject row = logistics(store, o);
                row.addProperty("status", String.valueOf(reportStatus(o)));
                row.addProperty("refund_status", String.valueOf(refundStatus(o)));
                row.addProperty("system_fee", HomeEndpoints.num(o, "freight_pay"));
                rows.add(row);
            }
            if (rows.size() == 0) return state("301", "没有找到相关订单", null);
            return ok(rows);
        });

        // ---- 订单详情 (SignleOrderDetailActivity)
        routes.on(APP_API + "appOrder/orderDetail", (req, store) -> {
            JsonObject o = null;
            for (JsonObject each : HomeEndpoints.orders(store, req.str("visit_id"))) {
                if (Store.text(each, "tid").equals(req.str("tid"))) o = each;
            }
            if (o == null) return state("301", "没有找到该订单", null);
            JsonObject detail = new JsonObject();
            detail.addProperty("tid", Store.text(o, "tid"));
            detail.addProperty("status", String.valueOf(reportStatus(o)));
            detail.addProperty("refund_status", String.valueOf(refundStatus(o)));
            detail.addProperty("receiver_name", Store.text(o, "receiver_name"));
            detail.addProperty("receiver_mobile", Store.text(o, "receiver_mobile"));
            detail.addProperty("receiver_phone", Store.text(o, "receiver_mobile"));
            detail.addProperty("receiver_address", Store.text(o, "address"));
            detail.addProperty("buyer_message", Store.text(o, "buyer_message"));
            detail.addProperty("created", HomeEndpoints.created(o).format(TIME));
            detail.addProperty("pay_time", payTime(o));
            detail.addProperty("gmtModified", HomeEndpoints.created(o).format(TIME));
            detail.addProperty("sync_time", Api.now());
            JsonObject item = new JsonObject();
            item.addProperty("post_fee", HomeEndpoints.num(o, "freight_pay"));
            item.addProperty("sales_num", String.valueOf(pieces(o)));
            item.addProperty("sum_payment", HomeEndpoints.num(o, "payment"));
            JsonArray ext = new JsonArray();
            for (JsonObject it : HomeEndpoints.items(o)) {
                JsonObject row = itemRow(o, it);
                row.addProperty("price", String.valueOf(HomeEndpoints.num(it, "price")));
                ext.add(row);
            }
            item.add("item_ext_list", ext);
            item.add("stock_list", new JsonArray());
            JsonArray items = new JsonArray();
            items.add(item);
            detail.add("item", items);
            return ok(detail);
        });

        // ---- 销售表 / 订单表 (SaleActivity): summary + the daily series of page page_index
        routes.on(APP_API + "appSalesReport/index", (req, store) -> {
            LocalDate[] range = dates(req, "start_date", "end_date");
            List<JsonObject> list = HomeEndpoints.filter(HomeEndpoints.inRange(shops(req, "shop_id",
                    HomeEndpoints.orders(store, req.str("visit_id"))), range), HomeEndpoints::valid);
            int page = intParam(req, "page_index", 1);
            JsonObject result = new JsonObject();
            result.addProperty("sales_payement", String.valueOf(HomeEndpoints.sum(list, o -> HomeEndpoints.num(o, "payment"))));
            result.addProperty("sales_order_num", String.valueOf(list.size()));
            result.addProperty("sales_num", String.valueOf(HomeEndpoints.sum(list, ReportEndpoints::pieces)));
            result.addProperty("customer_num", String.valueOf(customers(list)));
            result.addProperty("sync_time", Api.now());
            JsonArray series = new JsonArray();
            for (LocalDate d = range[0]; !d.isAfter(range[1]); d = d.plusDays(1)) {
                List<JsonObject> day = HomeEndpoints.inRange(list, d, d);
                long value = page == 2 ? day.size() : page == 3 ? HomeEndpoints.sum(day, ReportEndpoints::pieces)
                        : page == 4 ? customers(day) : HomeEndpoints.sum(day, o -> HomeEndpoints.num(o, "payment"));
                JsonObject point = new JsonObject();
                point.addProperty("date", d.format(DAY).substring(5));
                point.addProperty("money", value);
                series.add(point);
            }
            result.add("result_list", series);
            return ok(result);
        });
        routes.on(APP_API + "appOrderReport/index", (req, store) -> {
            LocalDate[] range = dates(req, "start_date", "end_date");
            List<JsonObject> list = HomeEndpoints.inRange(shops(req, "shop_id", HomeEndpoints.orders(store, req.str("visit_id"))), range);
            List<JsonObject> paid = HomeEndpoints.filter(list, HomeEndpoints::valid);
            List<JsonObject> refunded = HomeEndpoints.filter(list, o -> refundStatus(o) == 6);
            int page = intParam(req, "page_index", 1);
            JsonObject result = new JsonObject();
            result.addProperty("total_order_num", String.valueOf(paid.size()));
            result.addProperty("refund_succ_num", String.valueOf(refunded.size()));
            result.addProperty("sync_time", Api.now());
            JsonArray series = new JsonArray();
            for (LocalDate d = range[0]; !d.isAfter(range[1]); d = d.plusDays(1)) {
                JsonObject point = new JsonObject();
                point.addProperty("date", d.format(DAY).substring(5));
                point.addProperty("order_num", HomeEndpoints.inRange(page == 2 ? refunded : paid, d, d).size());
                series.add(point);
            }
            result.add("result_list", series);
            return ok(result);
        });

        // ---- 商品销售详情表 (ProductSaleActivity): one row per goods (item and properties), sorted and paged
        routes.on(APP_API + "appProductSale/index", (req, store) -> {
            LocalDate[] range = dates(req, "start_date", "end_date");
            List<JsonObject> list = HomeEndpoints.filter(HomeEndpoints.inRange(shops(req, "group_id",
                    HomeEndpoints.orders(store, req.str("visit_id"))), range), HomeEndpoints::valid);
            Map<String, JsonObject> goods = new LinkedHashMap<>();
            Map<String, Set<String>> orderIds = new LinkedHashMap<>();
            Map<String, Set<String>> refundIds = new LinkedHashMap<>();
            for (JsonObject o : list) {
                for (JsonObject it : HomeEndpoints.items(o)) {
                    String key = Store.text(o, "special_id") + "|" + Store.text(it, "item_id") + "|" + Store.text(it, "sku_id");
                    JsonObject row = goods.get(key);
                    if (row == null) {
                        row = new JsonObject();
                        JsonObject info = new JsonObject();
                        info.addProperty("shop_name", HomeEndpoints.shopName(store, Store.text(o, "special_id")));
                        info.addProperty("img", Store.text(it, "pic_url"));
                        info.addProperty("plat_from", String.valueOf(platFrom(store, o)));
                        info.addProperty("properties_name", Store.text(it, "properties_name"));
                        info.addProperty("title", Store.text(it, "title"));
                        info.addProperty("special_id", Store.text(o, "special_id"));
                        row.add("item_list", info);
                        row.addProperty("num_iid", Store.text(it, "item_id"));
                        row.addProperty("num", "0");
                        row.addProperty("payment", "0");
                        row.addProperty("refund_num", "0");
                        row.addProperty("refund_fee", "0");
                        goods.put(key, row);
                        orderIds.put(key, new LinkedHashSet<>());
                        refundIds.put(key, new LinkedHashSet<>());
                    }
                    long n = HomeEndpoints.num(it, "num");
                    long refundNum = HomeEndpoints.num(it, "refund_num");
                    row.addProperty("num", String.valueOf(HomeEndpoints.num(row, "num") + n));
                    row.addProperty("payment", String.valueOf(HomeEndpoints.num(row, "payment") + n * HomeEndpoints.num(it, "price")));
                    row.addProperty("pay_time", payTime(o));
                    orderIds.get(key).add(Store.text(o, "tid"));
                    if (refundNum > 0) {
                        refundIds.get(key).add(Store.text(o, "tid"));
                        row.addProperty("refund_fee", String.valueOf(HomeEndpoints.num(row, "refund_fee") + refundNum * HomeEndpoints.num(it, "price")));
                    }
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, JsonObject> e : goods.entrySet()) {
                JsonObject row = e.getValue();
                row.addProperty("order_num", String.valueOf(orderIds.get(e.getKey()).size()));
                row.addProperty("refund_num", String.valueOf(refundIds.get(e.getKey()).size()));
                JsonObject refund = new JsonObject();
                refund.addProperty("num_iid", Store.text(row, "num_iid"));
                refund.addProperty("refund_num", Store.text(row, "refund_num"));
                refund.addProperty("refund_fee", Store.text(row, "refund_fee"));
                row.add("refund_list", refund);
                rows.add(row);
            }
            String field = new String[]{"order_num", "order_num", "payment", "refund_num", "refund_fee"}[Math.max(0, Math.min(4, intParam(req, "sort_field", 1)))];
            Comparator<JsonObject> by = Comparator.comparingLong(r -> HomeEndpoints.num(r, field));
            rows.sort("1".equals(req.str("sort_order", "0")) ? by : by.reversed());
            int size = Math.max(1, intParam(req, "page_size", 10));
            int page = Math.max(1, intParam(req, "page_index", 1));
            int from = Math.min(rows.size(), (page - 1) * size);
            JsonObject result = new JsonObject();
            result.addProperty("page", page);
            result.addProperty("page_size", size);
            result.addProperty("total_count", rows.size());
            result.addProperty("sync_time", Api.now());
            result.add("order_list", HomeEndpoints.toArray(rows.subList(from, Math.min(rows.size(), from + size))));
            return ok(result);
        });

        // ---- 利润表 (ProfitCharActivity): yuan with two decimals, margin in percent
        routes.on(APP_API + "appProfit/index", (req, store) -> {
            LocalDate[] range = dates(req, "start_date", "end_date");
            List<JsonObject> list = HomeEndpoints.filter(HomeEndpoints.inRange(shops(req, "shop_id",
                    HomeEndpoints.orders(store, req.str("visit_id"))), range), HomeEndpoints::valid);
            long sales = HomeEndpoints.sum(list, o -> HomeEndpoints.num(o, "payment") - HomeEndpoints.num(o, "refund"));
            long material = HomeEndpoints.sum(list, HomeEndpoints::material);
            long trade = HomeEndpoints.sum(list, HomeEndpoints::trade);
            long billIncome = bills(store, req.str("visit_id"), req.str("shop_id", "0"), range, "2");
            long billCost = bills(store, req.str("visit_id"), req.str("shop_id", "0"), range, "1");
            long income = sales + billIncome;
            long cost = material + trade + billCost;
            JsonObject result = new JsonObject();
            result.addProperty("sales_payment", yuan(sales));
            result.addProperty("bill_income", yuan(billIncome));
            result.addProperty("raw_material", yuan(material));
            result.addProperty("transaction_cost", yuan(trade));
            result.addProperty("bill_cost", yuan(billCost));
            result.addProperty("total_income", yuan(income));
            result.addProperty("total_cost", yuan(cost));
            result.addProperty("total_profit", yuan(income - cost));
            result.addProperty("profit_margin", income == 0 ? "0.00" : String.format(Locale.US, "%.2f", (income - cost) * 100.0 / income));
            result.addProperty("sync_time", Api.now());
            return ok(result);
        });

        // ---- old figures (FiguresActivity): begin_time/end_time, special_id list, Volley {state, data:{...}}
        routes.on(FIGURES + "profit_day", (req, store) -> figuresByDay(store, req, false));
        routes.on(FIGURES + "send_day", (req, store) -> figuresByDay(store, req, true));
        routes.on(FIGURES + "month_sales_report", (req, store) -> figuresByMonth(store, req, false));
        routes.on(FIGURES + "send_month", (req, store) -> figuresByMonth(store, req, true));
        routes.on(FIGURES + "item_report", (req, store) -> wareSales(store, req));
        routes.on(FIGURES + "profit_list", (req, store) -> margins(store, req));
        routes.on(FIGURES + "item_purchase", (req, store) -> warePurchases(store, req));
    }

    // -------------------------------------------------------------------------------------------- old figures

    /** Daily rows (newest first, 10 a page) of sales (valid orders) or shipments (shipped orders). */
    private static Object figuresByDay(Store store, Request req, boolean send) {
        LocalDate[] range = figuresRange(req, false);
        List<JsonObject> list = figuresOrders(store, req, range, send);
        List<JsonObject> rows = new ArrayList<>();
        for (LocalDate d = range[1]; !d.isBefore(range[0]); d = d.minusDays(1)) {
            rows.add(figuresRow(d.format(DAY), HomeEndpoints.inRange(list, d, d)));
        }
        return Api.state(200, "", figuresData(list, range, HomeEndpoints.page(rows, req)));
    }

    /** Monthly rows (newest first) of the same figures. */
    private static Object figuresByMonth(Store store, Request req, boolean send) {
        LocalDate[] range = figuresRange(req, true);
        List<JsonObject> list = figuresOrders(store, req, range, send);
        List<JsonObject> rows = new ArrayList<>();
        for (LocalDate m = range[1].withDayOfMonth(1); !m.isBefore(range[0].withDayOfMonth(1)); m = m.minusMonths(1)) {
            LocalDate end = m.plusMonths(1).minusDays(1);
            rows.add(figuresRow(m.format(DAY).substring(0, 7), HomeEndpoints.inRange(list, m, end)));
        }
        JsonObject data = figuresData(list, range, HomeEndpoints.page(rows, req));
        if (!send) {
            // the monthly sales list is an object keyed by month (JsonModelParser.paresJsonMonthSendFiguresList)
            JsonObject byMonth = new JsonObject();
            for (JsonObject row : rows) byMonth.add(Store.text(row, "date"), row);
            data.add("list", byMonth);
        }
        return Api.state(200, "", data);
    }

    /** Goods sold in the range (valid orders), most pieces first, 10 a page: {all_num, all_sale, list:[{title, ...}]}. */
    private static Object wareSales(Store store, Request req) {
        LocalDate[] range = figuresRange(req, false);
        List<JsonObject> list = figuresOrders(store, req, range, false);
        Map<String, JsonObject> goods = new LinkedHashMap<>();
        long pieces = 0, sales = 0;
        for (JsonObject o : list) {
            for (JsonObject it : HomeEndpoints.items(o)) {
                String key = Store.text(it, "item_id") + "|" + Store.text(it, "sku_id");
                JsonObject row = goods.get(key);
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("title", Store.text(it, "title"));
                    row.addProperty("pic_url", Store.text(it, "pic_url"));
                    row.addProperty("input_str", Store.text(it, "properties_name"));
                    row.addProperty("num", "0");
                    row.addProperty("payment", "0");
                    goods.put(key, row);
                }
                long n = HomeEndpoints.num(it, "num"), pay = n * HomeEndpoints.num(it, "price");
                row.addProperty("num", String.valueOf(HomeEndpoints.num(row, "num") + n));
                row.addProperty("payment", String.valueOf(HomeEndpoints.num(row, "payment") + pay));
                pieces += n;
                sales += pay;
            }
        }
        List<JsonObject> rows = new ArrayList<>(goods.values());
        rows.sort(Comparator.comparingLong((JsonObject r) -> HomeEndpoints.num(r, "num")).reversed());
        JsonObject data = new JsonObject();
        data.addProperty("all_num", String.valueOf(pieces));
        data.addProperty("all_sale", String.valueOf(sales));
        data.addProperty("start_time", range[0].format(DAY));
        data.addProperty("end_time", range[1].format(DAY));
        data.add("list", HomeEndpoints.toArray(HomeEndpoints.page(rows, req)));
        return Api.state(200, "", data);
    }

    /**
     * Goods bought in the range: the lines of the company's purchase orders (StockEndpoints' "purchases" and
     * "purchase_items"), summed per SKU, most pieces first, 10 a page. The rows are the top-level "data" array
     * with the totals beside it: {state, data:[{title, pic_url, input_str, num, payment}], all_num, all_price};
     * payment and all_price in fen.
     */
    private static Object warePurchases(Store store, Request req) {
        LocalDate[] range = figuresRange(req, false);
        Map<String, JsonObject> goods = new LinkedHashMap<>();
        long pieces = 0, paid = 0;
        for (JsonObject p : store.where("purchases", "visit_id", req.str("visit_id"))) {
            LocalDate d = Store.text(p, "gmtCreate") != null ? HomeEndpoints.day(Store.text(p, "gmtCreate"))
                    : LocalDate.now().minusDays(HomeEndpoints.num(p, "days_ago"));
            if (d.isBefore(range[0]) || d.isAfter(range[1])) continue;
            for (JsonObject line : store.where("purchase_items", "purchase_id", Store.text(p, "id"))) {
                JsonObject row = goods.get(Store.text(line, "sku_id"));
                if (row == null) {
                    JsonObject ware = store.byId("goods", Store.text(line, "num_iid"));
                    row = new JsonObject();
                    row.addProperty("title", Store.text(ware, "title"));
                    row.addProperty("pic_url", Store.text(ware, "pic_url"));
                    row.addProperty("input_str", Store.text(line, "properties_name"));
                    row.addProperty("num", "0");
                    row.addProperty("payment", "0");
                    goods.put(Store.text(line, "sku_id"), row);
                }
                long n = HomeEndpoints.num(line, "stock_amount");
                long fen = Api.blank(Store.text(line, "total_price")) ? n * fen(Store.text(line, "unit_price"))
                        : fen(Store.text(line, "total_price"));
                row.addProperty("num", String.valueOf(HomeEndpoints.num(row, "num") + n));
                row.addProperty("payment", String.valueOf(HomeEndpoints.num(row, "payment") + fen));
                pieces += n;
                paid += fen;
            }
        }
        List<JsonObject> rows = new ArrayList<>(goods.values());
        rows.sort(Comparator.comparingLong((JsonObject r) -> HomeEndpoints.num(r, "num")).reversed());
        JsonObject reply = Api.state(200, "", HomeEndpoints.toArray(HomeEndpoints.page(rows, req)));
        reply.addProperty("all_num", String.valueOf(pieces));
        reply.addProperty("all_price", String.valueOf(paid));
        return reply;
    }

    /** Yuan text ("25.00") to fen; blank or malformed is 0. */
    private static long fen(String yuan) {
        try {
            return Api.blank(yuan) ? 0 : new java.math.BigDecimal(yuan.trim()).movePointRight(2).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Profit per store: {start_time, end_time, list:{special_id:{shop_name, sale, stock, tran_cost, profit, ...}}};
     * as on the profit statement, income (sales less refunds) adds the store's bill income (self_input) and
     * pay_out (ware and trade costs) its bill expense (self_pay).
     */
    private static Object margins(Store store, Request req) {
        LocalDate[] range = figuresRange(req, false);
        List<JsonObject> list = figuresOrders(store, req, range, false);
        JsonObject shops = new JsonObject();
        for (Map.Entry<String, List<JsonObject>> e : HomeEndpoints.perStore(store, req.str("visit_id"), list).entrySet()) {
            List<JsonObject> orders = e.getValue();
            JsonObject row = new JsonObject();
            row.addProperty("shop_name", HomeEndpoints.shopName(store, e.getKey()));
            row.addProperty("sale", String.valueOf(HomeEndpoints.sum(orders, o -> HomeEndpoints.num(o, "payment"))));
            row.addProperty("stock", String.valueOf(HomeEndpoints.sum(orders, HomeEndpoints::material)));
            row.addProperty("tran_cost", String.valueOf(HomeEndpoints.sum(orders, HomeEndpoints::trade)));
            long selfInput = bills(store, req.str("visit_id"), e.getKey(), range, "2");
            long selfPay = bills(store, req.str("visit_id"), e.getKey(), range, "1");
            long income = HomeEndpoints.sum(orders, o -> HomeEndpoints.num(o, "payment") - HomeEndpoints.num(o, "refund")) + selfInput;
            long payOut = HomeEndpoints.sum(orders, o -> HomeEndpoints.material(o) + HomeEndpoints.trade(o)) + selfPay;
            row.addProperty("profit", String.valueOf(income - payOut));
            row.addProperty("income", String.valueOf(income));
            row.addProperty("pay_out", String.valueOf(payOut));
            row.addProperty("self_pay", String.valueOf(selfPay));
            row.addProperty("self_input", String.valueOf(selfInput));
            shops.add(e.getKey(), row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("start_time", range[0].format(DAY));
        data.addProperty("end_time", range[1].format(DAY));
        data.add("list", shops);
        return Api.state(200, "", data);
    }

    /** beginTime/endTime: two dates (months), or beginTime alone as a preset (0 today, -1 yesterday, 1 week, 2 month, 3 quarter). */
    private static LocalDate[] figuresRange(Request req, boolean months) {
        String begin = req.str("beginTime", "1").trim();
        String end = req.str("endTime");
        if (!Api.blank(end) && begin.replaceAll("[^0-9]", "").length() >= 6) {
            if (months) {
                LocalDate from = HomeEndpoints.day(begin.replaceAll("[^0-9]", "").substring(0, 6) + "01");
                LocalDate to = HomeEndpoints.day(end.replaceAll("[^0-9]", "").substring(0, 6) + "01");
                return new LocalDate[]{from, to.plusMonths(1).minusDays(1)};
            }
            return new LocalDate[]{HomeEndpoints.day(begin), HomeEndpoints.day(end)};
        }
        LocalDate today = LocalDate.now();
        switch (begin) {
            case "-1":
                return new LocalDate[]{today.minusDays(1), today.minusDays(1)};
            case "0":
                return new LocalDate[]{today, today};
            case "2":
                return new LocalDate[]{today.minusMonths(1).plusDays(1), today};
            case "3":
                return new LocalDate[]{today.minusMonths(3).plusDays(1), today};
            default:
                return new LocalDate[]{today.minusDays(6), today};
        }
    }

    private static List<JsonObject> figuresOrders(Store store, Request req, LocalDate[] range, boolean send) {
        List<JsonObject> list = HomeEndpoints.inRange(shops(req, "special_id", HomeEndpoints.orders(store, req.str("visit_id"))), range);
        return HomeEndpoints.filter(list, send ? ReportEndpoints::shipped : HomeEndpoints::valid);
    }

    private static JsonObject figuresRow(String date, List<JsonObject> orders) {
        JsonObject row = new JsonObject();
        long sale = HomeEndpoints.sum(orders, o -> HomeEndpoints.num(o, "payment"));
        long cost = HomeEndpoints.sum(orders, o -> HomeEndpoints.material(o) + HomeEndpoints.trade(o));
        row.addProperty("date", date);
        row.addProperty("sale_num", String.valueOf(orders.size()));
        row.addProperty("sales", String.valueOf(sale));
        row.addProperty("num", String.valueOf(orders.size()));
        row.addProperty("sale", String.valueOf(sale));
        row.addProperty("cost", String.valueOf(cost));
        row.addProperty("profit", String.valueOf(HomeEndpoints.sum(orders, HomeEndpoints::profit)));
        return row;
    }

    private static JsonObject figuresData(List<JsonObject> orders, LocalDate[] range, List<JsonObject> rows) {
        JsonObject data = figuresRow("", orders);
        JsonObject totals = new JsonObject();
        totals.addProperty("all_num", Store.text(data, "num"));
        totals.addProperty("all_sale", Store.text(data, "sale"));
        totals.addProperty("all_cost", Store.text(data, "cost"));
        totals.addProperty("all_profit", Store.text(data, "profit"));
        totals.addProperty("start_time", range[0].format(DAY));
        totals.addProperty("end_time", range[1].format(DAY));
        totals.add("list", HomeEndpoints.toArray(rows));
        return totals;
    }

    // -------------------------------------------------------------------------------------------- helpers

    static JsonObject ok(Object result) {
        JsonObject data = new JsonObject();
        data.add("result", Api.tree(result));
        return state("200", "", data);
    }

    static JsonObject state(String state, String message, JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", state);
        reply.addProperty("message", message);
        if (data != null) reply.add("data", data);
        return reply;
    }

    /** The report code of a stored order (stored codes 0..6). */
    static int reportStatus(JsonObject o) {
        switch (HomeEndpoints.status(o)) {
            case 0:
                return 1;
            case 2:
                return 5;
            case 3:
                return 7;
            case 4:
                return 9;
            default:
                return 2;
        }
    }

    static int refundStatus(JsonObject o) {
        if (HomeEndpoints.num(o, "refund") <= 0 && HomeEndpoints.status(o) != 5) return 0;
        return HomeEndpoints.status(o) == 5 ? 3 : 6;
    }

    static boolean shipped(JsonObject o) {
        int s = HomeEndpoints.status(o);
        return (s == 2 || s == 3) && !Api.blank(Store.text(o, "company_name"));
    }

    static long pieces(JsonObject o) {
        long n = 0;
        for (JsonObject it : HomeEndpoints.items(o)) n += HomeEndpoints.num(it, "num");
        return n;
    }

    static long customers(List<JsonObject> list) {
        Set<String> buyers = new LinkedHashSet<>();
        for (JsonObject o : list) buyers.add(Store.text(o, "buyer_nick"));
        return buyers.size();
    }

    static String payTime(JsonObject o) {
        return HomeEndpoints.status(o) == 0 ? "" : HomeEndpoints.created(o).format(TIME);
    }

    /** The platform number of the order's store (the store platforms: 1 淘宝, 7 京东, 13 天猫). */
    static int platFrom(Store store, JsonObject o) {
        JsonObject shop = store.first("stores", "special_id", Store.text(o, "special_id"));
        String plat = shop == null ? "" : String.valueOf(Store.text(shop, "plat_from"));
        switch (plat) {
            case "taobao":
                return 1;
            case "jd":
                return 7;
            case "tmall":
                return 13;
            default:
                return plat.matches("\\d+") ? Integer.parseInt(plat) : 0;
        }
    }

    private static JsonObject order(Store store, JsonObject o) {
        JsonObject row = new JsonObject();
        row.addProperty("tid", Store.text(o, "tid"));
        row.addProperty("pay_time", payTime(o));
        row.addProperty("shop_name", HomeEndpoints.shopName(store, Store.text(o, "special_id")));
        List<JsonObject> items = HomeEndpoints.items(o);
        row.addProperty("img", items.isEmpty() ? "" : Store.text(items.get(0), "pic_url"));
        JsonArray list = new JsonArray();
        for (JsonObject it : items) list.add(itemRow(o, it));
        row.add("item_list", list);
        return row;
    }

    private static JsonObject logistics(Store store, JsonObject o) {
        JsonObject row = order(store, o);
        String address = Store.text(o, "address");
        int cut = address == null ? -1 : address.indexOf('市');
        row.addProperty("receiver_city", cut < 0 ? "" : address.substring(0, cut + 1));
        row.addProperty("receiver_state", cut < 0 ? "" : address.substring(0, cut + 1));
        row.addProperty("receiver_mobile", Store.text(o, "receiver_mobile"));
        row.addProperty("company_name", Store.text(o, "company_name"));
        row.addProperty("system_fee", String.valueOf(HomeEndpoints.num(o, "freight_pay")));
        row.addProperty("status", String.valueOf(reportStatus(o)));
        row.addProperty("plat_from", String.valueOf(platFrom(store, o)));
        row.addProperty("special_id", Store.text(o, "special_id"));
        row.addProperty("created", HomeEndpoints.created(o).format(TIME));
        return row;
    }

    private static JsonObject itemRow(JsonObject o, JsonObject it) {
        JsonObject row = new JsonObject();
        row.addProperty("tid", Store.text(o, "tid"));
        row.addProperty("num_iid", Store.text(it, "item_id"));
        row.addProperty("outer_id", Store.text(it, "sku_id"));
        row.addProperty("input_str", Store.text(it, "sku_id"));
        row.addProperty("title", Store.text(it, "title"));
        row.addProperty("properties_name", Store.text(it, "properties_name"));
        row.addProperty("num", String.valueOf(HomeEndpoints.num(it, "num")));
        row.addProperty("payment", String.valueOf(HomeEndpoints.num(it, "num") * HomeEndpoints.num(it, "price")));
        row.addProperty("pic_url", Store.text(it, "pic_url"));
        return row;
    }

    /** Orders of the stores in the given field ("0", blank or "all" = every store; else a comma list). */
    static List<JsonObject> shops(Request req, String field, List<JsonObject> list) {
        String ids = req.str(field, "0");
        if (Api.blank(ids) || "0".equals(ids) || "all".equals(ids)) return list;
        List<String> wanted = Arrays.asList(ids.split(","));
        return HomeEndpoints.filter(list, o -> wanted.contains(Store.text(o, "special_id")));
    }

    private static List<JsonObject> inDates(Request req, List<JsonObject> list) {
        return HomeEndpoints.inRange(list, dates(req, "start_time", "end_time"));
    }

    /** The inclusive day range of two date fields; a blank field means today. */
    static LocalDate[] dates(Request req, String from, String to) {
        LocalDate start = Api.blank(req.str(from)) ? LocalDate.now() : HomeEndpoints.day(req.str(from));
        LocalDate end = Api.blank(req.str(to)) ? LocalDate.now() : HomeEndpoints.day(req.str(to));
        return new LocalDate[]{start, end};
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparing(HomeEndpoints::created).reversed());
        return sorted;
    }

    private static int pageSize(Request req) {
        return Math.max(1, intParam(req, "page_size", 15));
    }

    private static JsonObject pageInfo(Request req, int total) {
        JsonObject result = new JsonObject();
        result.addProperty("total_count", total);
        result.addProperty("page", Math.max(1, intParam(req, "page", 1)));
        result.addProperty("page_size", pageSize(req));
        result.addProperty("sync_time", Api.now());
        return result;
    }

    private static List<JsonObject> page(Request req, List<JsonObject> list) {
        int size = pageSize(req);
        int from = Math.min(list.size(), (Math.max(1, intParam(req, "page", 1)) - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    static int intParam(Request req, String field, int fallback) {
        try {
            return Integer.parseInt(req.str(field, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Bills of company visitId dated in the range, of any of the stores ids ("0": every bill): type "1" price, "2" price_d. */
    static long bills(Store store, String visitId, String ids, LocalDate[] range, String type) {
        long total = 0;
        BillEndpoints.dated(store);
        for (JsonObject bill : store.where("bills", "visit_id", visitId)) {
            if (!type.equals(Store.text(bill, "type")) || Store.text(bill, "date") == null) continue;
            if (!"0".equals(ids) && !Api.blank(ids) && Collections.disjoint(Arrays.asList(ids.split(",")),
                    Arrays.asList(String.valueOf(Store.text(bill, "special_id")).split(",")))) continue;
            LocalDate d = HomeEndpoints.day(Store.text(bill, "date"));
            if (!d.isBefore(range[0]) && !d.isAfter(range[1])) total += HomeEndpoints.num(bill, "1".equals(type) ? "price" : "price_d");
        }
        return total;
    }

    static String yuan(long fen) {
        return String.format(Locale.US, "%.2f", fen / 100.0);
    }
}
