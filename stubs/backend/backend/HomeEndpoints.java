/*
 * Backend stand-in (test scope): endpoints of the home part (home dashboard, orders, sales, profit, costs, postage,
 * transaction costs, refunds, ware analysis, system messages). Every figure is computed from the stored "orders"
 * of the caller's company (visit_id), filtered by the chosen stores (special_id: "0" = all, else a comma list)
 * and the date range (date_type: 0 today, -1 yesterday, 1 last 7 days, 2 last month, 3 last 3 months,
 * "defined" = begin..end). Amounts are in fen, as the app divides them by 100.
 *
 * orders: {visit_id, special_id, tid, buyer_nick, receiver_name, receiver_mobile, address, buyer_message,
 *          status (0 待付款 1 待发货 2 已发货 3 交易完成 4 交易关闭 5 退款中 6 付款成功), created "yyyy-MM-dd HH:mm:ss"
 *          (or days_ago + time, relative to today), payment, alipay_fee, commission_fee, point_fee, freight_pay,
 *          gift_pay, company_name, refund, items:[{item_id, sku_id, properties_name, title, pic_url, num, price,
 *          cost, refund_num}]}
 * messages: {id, type, title, content, gmtCreate}; message_reads: {visit_id, message_id}.
 * Self-recorded expenses for the profit page are the stored "bills" (visit_id, type "1" = expense with price in fen,
 * date, special_id).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeEndpoints implements Endpoints {
    static final String[] STATUS = {"待付款", "待发货", "已发货", "交易完成", "交易关闭", "退款中", "付款成功"};
    static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String APP_API = "/dsb/appApi/";

    @Override
    public void register(Routes routes) {
        // ---- home (OldHomeFragment / HomeTopBar): today, yesterday, week and month figures, stores, entry tips
        routes.on(APP_API + "appN_index_v2/index_2_2", (req, store) -> {
            String visitId = req.str("visit_id");
            List<JsonObject> all = orders(store, visitId);
            LocalDate today = LocalDate.now();
            JsonObject bars = new JsonObject();
            bars.add("today", bar(store, visitId, inRange(all, today, today)));
            bars.add("yestday", bar(store, visitId, inRange(all, today.minusDays(1), today.minusDays(1))));
            bars.add("week", bar(store, visitId, inRange(all, today.minusDays(6), today)));
            bars.add("month", bar(store, visitId, inRange(all, today.minusMonths(1).plusDays(1), today)));
            JsonObject data = new JsonObject();
            data.add("data_list", bars);
            data.add("shop_list", shopList(store, visitId));
            JsonArray tips = new JsonArray();
            tips.add(tip("4", count(all, o -> status(o) == 1)));
            tips.add(tip("7", count(inRange(all, today, today), o -> num(o, "refund") > 0)));
            tips.add(tip("16", count(inRange(all, today, today), HomeEndpoints::valid)));
            data.add("tip_num_list", tips);
            data.addProperty("message_flag", unread(store, visitId).size() > 0);
            data.addProperty("shop_launch", true);
            data.addProperty("yuanliao", 0);
            data.addProperty("token", req.str("token", ""));
            data.addProperty("version_update", "0");
            data.addProperty("update_info", "");
            data.addProperty("update_data", "");
            data.addProperty("activeVersion", 0);
            return state(200, "", data);
        });
        // polling of the store data synchronisation (PollingHomeService, StoreHomeImpl): the data is in sync
        routes.on(APP_API + "appShopFrontPage/getSyncData", (req, store) -> state(300, "同步完成", null));

        // ---- orders
        routes.on(APP_API + "appN_order/order_list", (req, store) -> {
            List<JsonObject> list = byStatus(selected(store, req), req.str("order_status", "7"));
            String search = req.str("search");
            if (!Api.blank(search)) list = search(list, search.trim());
            return orderPage(store, list, "order_list", req);
        });
        routes.on(APP_API + "appN_order/unfill_order", (req, store) -> {
            List<JsonObject> list = byStatus(stores(store, req, orders(store, req.str("visit_id"))), "1");
            return orderPage(store, list, "order_list", req);
        });
        // orders per store: without a time filter the orders waiting for delivery, keyed by store
        routes.on(APP_API + "appN_report_form_v2/wait_send_order", (req, store) -> {
            JsonObject list = new JsonObject();
            int all = 0;
            for (Map.Entry<String, List<JsonObject>> e : perStore(store, req.str("visit_id"),
                    byStatus(orders(store, req.str("visit_id")), "1")).entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("num", String.valueOf(e.getValue().size()));
                row.addProperty("shop_name", shopName(store, e.getKey()));
                list.add(e.getKey(), row);
                all += e.getValue().size();
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("all_num", String.valueOf(all));
            return state(200, "", data);
        });
        routes.on(APP_API + "appN_order/shop_order_count", (req, store) -> {
            JsonArray rows = new JsonArray();
            List<JsonObject> list = byStatus(selected(store, req), req.str("order_state", "7"));
            for (Map.Entry<String, List<JsonObject>> e : perStore(store, req.str("visit_id"), list).entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("special_id", e.getKey());
                row.addProperty("shop_name", shopName(store, e.getKey()));
                row.addProperty("num", String.valueOf(e.getValue().size()));
                rows.add(row);
            }
            return state(200, "", rows);
        });

        // ---- sales, profit, costs, transaction costs: totals over the range plus a 7-day line per store
        routes.on(APP_API + "appN_tabPage/sale_index", (req, store) -> {
            List<JsonObject> list = selected(store, req);
            List<JsonObject> paid = filter(list, HomeEndpoints::valid);
            JsonObject data = new JsonObject();
            long sales = sum(paid, o -> num(o, "payment"));
            Set<String> buyers = new LinkedHashSet<>();
            Set<String> wares = new LinkedHashSet<>();
            long items = 0, refundItems = 0;
            for (JsonObject o : paid) {
                buyers.add(Store.text(o, "buyer_nick"));
                for (JsonObject item : items(o)) {
                    wares.add(Store.text(item, "item_id"));
                    items += num(item, "num");
                    refundItems += num(item, "refund_num");
                }
            }
            data.addProperty("xiaoshou", sales);
            data.addProperty("tuikuan", sum(list, o -> num(o, "refund")));
            data.addProperty("kehu", buyers.size());
            data.addProperty("kedanjia", buyers.isEmpty() ? 0 : sales / buyers.size());
            data.addProperty("item_kind_num", wares.size());
            data.addProperty("sale_item_sum", items);
            data.addProperty("refund_num", refundItems);
            data.addProperty("refund_item_sum", refundItems);
            data.addProperty("refund_order", count(list, o -> num(o, "refund") > 0));
            data.addProperty("order_num", paid.size());
            daily(store, req, data, o -> valid(o) ? num(o, "payment") : 0);
            return state(200, "", data);
        });
        routes.on(APP_API + "appN_tabPage/profit_index", (req, store) -> {
            List<JsonObject> paid = filter(selected(store, req), HomeEndpoints::valid);
            long sales = sum(paid, o -> num(o, "payment") - num(o, "refund"));
            long trade = sum(paid, HomeEndpoints::trade);
            long material = sum(paid, HomeEndpoints::material);
            long bills = ReportEndpoints.bills(store, req.str("visit_id"), req.str("special_id", "0"), range(req), "1");
            long profit = sales - trade - material - bills;
            JsonObject data = new JsonObject();
            data.addProperty("xiaoshou", sales);
            data.addProperty("jiaoyi", trade);
            data.addProperty("yuanliao", material);
            data.addProperty("jizhang", bills);
            data.addProperty("lirun", profit);
            data.addProperty("rateOfProfit", sales == 0 ? 0 : profit * 10000 / sales);
            daily(store, req, data, o -> valid(o) ? profit(o) : 0);
            return state(200, "", data);
        });
        routes.on(APP_API + "appN_tabPage/cost", (req, store) -> {
            List<JsonObject> paid = filter(selected(store, req), HomeEndpoints::valid);
            JsonObject data = new JsonObject();
            long trade = sum(paid, HomeEndpoints::trade);
            long material = sum(paid, HomeEndpoints::material);
            data.addProperty("trade", trade);
            data.addProperty("material", material);
            data.addProperty("item_cost", sum(paid, HomeEndpoints::itemCost));
            data.addProperty("gift_pay", sum(paid, o -> num(o, "gift_pay")));
            data.addProperty("commission_fee", sum(paid, o -> num(o, "commission_fee")));
            data.addProperty("freight_pay", sum(paid, o -> num(o, "freight_pay")));
            data.addProperty("point_fee", sum(paid, o -> num(o, "point_fee")));
            data.addProperty("total_cost", trade + material);
            daily(store, req, data, o -> valid(o) ? trade(o) + material(o) : 0);
            return state(200, "", data);
        });
        routes.on(APP_API + "appN_tabPage/trade_index", (req, store) -> {
            List<JsonObject> paid = filter(selected(store, req), HomeEndpoints::valid);
            JsonObject data = new JsonObject();
            data.addProperty("jiaoyi", sum(paid, HomeEndpoints::trade));
            data.addProperty("freight_pay", sum(paid, o -> num(o, "freight_pay")));
            data.addProperty("commission_fee", sum(paid, o -> num(o, "commission_fee")));
            data.addProperty("point_fee", sum(paid, o -> num(o, "point_fee")));
            daily(store, req, data, o -> valid(o) ? trade(o) : 0);
            return state(200, "", data);
        });
        // the four cost groups of the transaction cost, one row per store
        routes.on(APP_API + "appN_transaction_cost/transaction_info_list", (req, store) -> {
            Map<String, List<JsonObject>> byStore = perStore(store, req.str("visit_id"), filter(selected(store, req), HomeEndpoints::valid));
            JsonObject data = new JsonObject();
            String[][] groups = {{"alipay_fee", "alipay_fee"}, {"finance", "commission_fee"}, {"marketing_fee", "point_fee"}, {"other_fee", "freight_pay"}};
            for (String[] g : groups) {
                JsonArray rows = new JsonArray();
                for (Map.Entry<String, List<JsonObject>> e : byStore.entrySet()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("name", shopName(store, e.getKey()));
                    row.addProperty("pay", String.valueOf(sum(e.getValue(), o -> num(o, g[1]))));
                    rows.add(row);
                }
                data.add(g[0], rows);
            }
            return state(200, "", data);
        });
        // postage: shipped orders with what the seller paid for the delivery
        routes.on(APP_API + "appN_postage/frieght_fee_info", (req, store) -> {
            List<JsonObject> shipped = filter(selected(store, req), o -> valid(o) && num(o, "freight_pay") > 0);
            long freight = sum(shipped, o -> num(o, "freight_pay"));
            JsonArray list = new JsonArray();
            for (JsonObject o : page(newestFirst(shipped), req)) {
                JsonObject row = new JsonObject();
                row.addProperty("tid", Store.text(o, "tid"));
                row.addProperty("shop_name", shopName(store, Store.text(o, "special_id")));
                row.addProperty("company_name", Store.text(o, "company_name"));
                row.addProperty("date", created(o).format(TIME));
                row.addProperty("status", STATUS[status(o)]);
                row.addProperty("frieght_fee", String.valueOf(num(o, "freight_pay")));
                row.add("item_list", wareRows(o));
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("order_sum", String.valueOf(shipped.size()));
            data.addProperty("freight_sum", String.valueOf(freight));
            data.addProperty("per_fee", String.valueOf(shipped.isEmpty() ? 0 : freight / shipped.size()));
            return state(200, "", data);
        });

        // ---- wares: sales per ware (optionally searched by title) and one ware's sales per SKU
        routes.on(APP_API + "appN_item/item_list", (req, store) -> {
            Map<String, JsonObject> wares = new LinkedHashMap<>();
            String search = req.str("search");
            for (JsonObject o : filter(selected(store, req), HomeEndpoints::valid)) {
                for (JsonObject item : items(o)) {
                    if (!Api.blank(search) && !Store.text(item, "title").contains(search.trim())) continue;
                    JsonObject w = wares.get(Store.text(item, "item_id"));
                    if (w == null) {
                        w = new JsonObject();
                        w.addProperty("item_id", Store.text(item, "item_id"));
                        w.addProperty("title", Store.text(item, "title"));
                        w.addProperty("pic_url", Store.text(item, "pic_url"));
                        w.addProperty("shop_name", shopName(store, Store.text(o, "special_id")));
                        w.addProperty("total_num", 0);
                        wares.put(Store.text(item, "item_id"), w);
                    }
                    w.addProperty("total_num", num(w, "total_num") + num(item, "num"));
                }
            }
            List<JsonObject> rows = new ArrayList<>(wares.values());
            rows.sort(Comparator.comparingLong((JsonObject w) -> num(w, "total_num")).reversed());
            JsonObject data = new JsonObject();
            data.add("item_list", toArray(page(rows, req)));
            data.addProperty("total_num", rows.size());
            return state(200, "", data);
        });
        routes.on(APP_API + "appN_item/item_info", (req, store) -> {
            JsonObject detail = wareDetail(inRange(orders(store, req.str("visit_id")), range(req)), req.str("item_id"), false);
            return detail == null ? state(300, "暂无该商品的销售数据", null) : state(200, "", detail);
        });

        // ---- refunds (the *Request classes of unnamed)
        routes.on(APP_API + "appN_refund/refund_list", (req, store) -> {
            List<JsonObject> list = filter(selected(store, req), o -> num(o, "refund") > 0);
            if ("1".equals(req.str("sort_type"))) {
                list = new ArrayList<>(list);
                list.sort(Comparator.comparingLong((JsonObject o) -> num(o, "refund")).reversed());
                return orderPageSorted(store, list, "refund_list", req);
            }
            return orderPage(store, list, "refund_list", req);
        });
        routes.on(APP_API + "appN_refund/refund_item", (req, store) -> {
            Map<String, JsonObject> wares = new LinkedHashMap<>();
            long total = 0;
            for (JsonObject o : filter(selected(store, req), x -> num(x, "refund") > 0)) {
                total += num(o, "refund");
                for (JsonObject item : items(o)) {
                    if (num(item, "refund_num") <= 0) continue;
                    JsonObject w = wares.get(Store.text(item, "item_id"));
                    if (w == null) {
                        w = new JsonObject();
                        w.addProperty("item_id", Store.text(item, "item_id"));
                        w.addProperty("title", Store.text(item, "title"));
                        w.addProperty("pic_url", Store.text(item, "pic_url"));
                        w.addProperty("shop_name", shopName(store, Store.text(o, "special_id")));
                        w.addProperty("input_str", Store.text(item, "properties_name"));
                        w.addProperty("num", 0);
                        w.addProperty("sum", 0);
                        wares.put(Store.text(item, "item_id"), w);
                    }
                    w.addProperty("num", num(w, "num") + num(item, "refund_num"));
                    w.addProperty("sum", num(w, "sum") + num(item, "refund_num") * num(item, "price"));
                }
            }
            List<JsonObject> rows = new ArrayList<>(wares.values());
            rows.sort(Comparator.comparingLong((JsonObject w) -> num(w, "sum")).reversed());
            JsonObject data = new JsonObject();
            data.add("item_list", toArray(page(rows, req)));
            data.addProperty("total", String.valueOf(total));
            return state(200, "", data);
        });
        routes.on(APP_API + "appN_refund/refund_item_info", (req, store) -> {
            JsonObject detail = wareDetail(inRange(orders(store, req.str("visit_id")), range(req)), req.str("item_id"), true);
            return detail == null ? state(300, "暂无该商品的退款数据", null) : state(200, "", detail);
        });
        routes.on(APP_API + "appN_refund/refund_shop", (req, store) -> {
            List<JsonObject> refunded = filter(selected(store, req), o -> num(o, "refund") > 0);
            if (refunded.isEmpty()) return state(300, "暂无退款数据", null);
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> e : perStore(store, req.str("visit_id"), refunded).entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("shop_name", shopName(store, e.getKey()));
                row.addProperty("num", String.valueOf(sum(e.getValue(), o -> num(o, "refund"))));
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", String.valueOf(sum(refunded, o -> num(o, "refund"))));
            data.add("list", rows);
            return state(200, "", data);
        });

        // ---- system messages: list with the unread ids, one message as a page (reading it marks it read)
        routes.on("/admin/index.php/message_content/message_list", (req, store) -> {
            List<JsonObject> all = new ArrayList<>(store.all("messages"));
            all.sort(Comparator.comparing((JsonObject m) -> Store.text(m, "gmtCreate")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject m : page(all, req)) list.add(Api.pick(m, "id", "type", "title", "gmtCreate", "gmtModified"));
            JsonObject unread = new JsonObject();
            for (String id : unread(store, req.str("visit_id"))) unread.addProperty(id, "0");
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.add("state", unread);
            return state(200, "", data);
        });
        routes.on("/admin/index.php/message_content/message_unread", (req, store) -> {
            JsonObject data = new JsonObject();
            data.addProperty("num", unread(store, req.str("visit_id")).size());
            return state(200, "", data);
        });
        routes.on("/admin/index.php/message_content/get_message", (req, store) -> {
            JsonObject message = store.byId("messages", req.str("system_id"));
            if (message == null) return Reply.error(404, "no such message");
            if (!unread(store, req.str("visit_id")).isEmpty()) {
                JsonObject read = new JsonObject();
                read.addProperty("visit_id", req.str("visit_id"));
                read.addProperty("message_id", Store.text(message, "id"));
                store.insert("message_reads", read);
            }
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Store.text(message, "title")
                    + "</title></head><body><h3>" + Store.text(message, "title") + "</h3><p>" + Store.text(message, "gmtCreate")
                    + "</p><div>" + Store.text(message, "content") + "</div></body></html>";
            return Reply.bytes("text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
    }

    // ------------------------------------------------------------------------------------------------ replies

    /** The Volley appN_* reply: {"state":..,"message":..,"data":..} (the app reads "message" on errors). */
    static JsonObject state(int state, String message, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", state);
        reply.addProperty("message", message);
        reply.add("data", data == null ? new JsonObject() : Api.tree(data));
        return reply;
    }

    private static JsonObject orderPage(Store store, List<JsonObject> list, String key, Request req) {
        return orderPageSorted(store, newestFirst(list), key, req);
    }

    private static JsonObject orderPageSorted(Store store, List<JsonObject> list, String key, Request req) {
        JsonArray rows = new JsonArray();
        for (JsonObject o : page(list, req)) rows.add(orderRow(store, o));
        JsonObject data = new JsonObject();
        data.add(key, rows);
        data.addProperty("total_num", list.size());
        return state(200, "", data);
    }

    /** An order as OrdersModel reads it. */
    static JsonObject orderRow(Store store, JsonObject o) {
        JsonObject row = Api.pick(o, "tid", "buyer_nick", "receiver_name", "receiver_mobile", "address", "buyer_message");
        row.addProperty("status", STATUS[status(o)]);
        row.addProperty("shop_name", shopName(store, Store.text(o, "special_id")));
        row.addProperty("payment", String.valueOf(num(o, "payment")));
        row.addProperty("refund", String.valueOf(num(o, "refund")));
        row.addProperty("profit", String.valueOf(profit(o)));
        row.addProperty("date", created(o).format(TIME));
        row.add("item_list", wareRows(o));
        return row;
    }

    private static JsonArray wareRows(JsonObject o) {
        JsonArray wares = new JsonArray();
        for (JsonObject item : items(o)) {
            JsonObject w = Api.pick(item, "title", "pic_url");
            w.addProperty("input_str", Store.text(item, "properties_name"));
            w.addProperty("num", String.valueOf(num(item, "num")));
            wares.add(w);
        }
        return wares;
    }

    private static JsonObject bar(Store store, String visitId, List<JsonObject> list) {
        List<JsonObject> paid = filter(list, HomeEndpoints::valid);
        JsonObject bar = new JsonObject();
        bar.addProperty("xiaoshou", sum(paid, o -> num(o, "payment")));
        bar.addProperty("lirun", sum(paid, HomeEndpoints::profit));
        bar.addProperty("cost", sum(paid, o -> trade(o) + material(o)));
        bar.addProperty("dingdan", paid.size());
        return bar;
    }

    private static JsonObject tip(String id, long num) {
        JsonObject tip = new JsonObject();
        tip.addProperty("id", id);
        tip.addProperty("num", num);
        return tip;
    }

    static JsonArray shopList(Store store, String visitId) {
        JsonArray shops = new JsonArray();
        for (JsonObject s : store.where("stores", "visit_id", visitId)) {
            JsonObject shop = Api.pick(s, "special_id", "shop_name", "plat_from");
            shop.addProperty("name", platformName(Store.text(s, "plat_from")));
            shop.addProperty("logo", "");
            shops.add(shop);
        }
        return shops;
    }

    static String platformName(String platFrom) {
        if ("taobao".equals(platFrom)) return "淘宝";
        if ("tmall".equals(platFrom)) return "天猫";
        if ("jd".equals(platFrom)) return "京东";
        return platFrom == null ? "" : platFrom;
    }

    /** Totals plus today, yesterday and a line of the last 7 days (today first) for all stores and each store. */
    private static void daily(Store store, Request req, JsonObject data, java.util.function.ToLongFunction<JsonObject> value) {
        String visitId = req.str("visit_id");
        List<JsonObject> chosen = stores(store, req, orders(store, visitId));
        LocalDate today = LocalDate.now();
        data.addProperty("today", sum(inRange(chosen, today, today), value));
        data.addProperty("yesterday", sum(inRange(chosen, today.minusDays(1), today.minusDays(1)), value));
        JsonArray chart = new JsonArray();
        chart.add(line("all", chosen, value));
        for (Map.Entry<String, List<JsonObject>> e : perStore(store, visitId, chosen).entrySet()) {
            chart.add(line(e.getKey(), e.getValue(), value));
        }
        data.add("chart_list", chart);
    }

    private static JsonObject line(String specialId, List<JsonObject> list, java.util.function.ToLongFunction<JsonObject> value) {
        JsonArray values = new JsonArray();
        LocalDate today = LocalDate.now();
        for (int i = 0; i < 7; i++) values.add(String.valueOf(sum(inRange(list, today.minusDays(i), today.minusDays(i)), value)));
        JsonObject line = new JsonObject();
        line.addProperty("special_id", specialId);
        line.add("list", values);
        return line;
    }

    /** A ware's figures: sales (or refunds) per SKU, the amount and the unit price range. */
    private static JsonObject wareDetail(List<JsonObject> list, String itemId, boolean refunds) {
        Map<String, JsonObject> skus = new LinkedHashMap<>();
        JsonObject detail = null;
        long amount = 0, min = Long.MAX_VALUE, max = 0;
        for (JsonObject o : list) {
            if (refunds ? num(o, "refund") <= 0 : !valid(o)) continue;
            for (JsonObject item : items(o)) {
                if (!Store.text(item, "item_id").equals(itemId)) continue;
                long n = refunds ? num(item, "refund_num") : num(item, "num");
                if (refunds && n <= 0) continue;
                if (detail == null) {
                    detail = Api.pick(item, "title", "pic_url");
                }
                amount += n * num(item, "price");
                min = Math.min(min, num(item, "price"));
                max = Math.max(max, num(item, "price"));
                JsonObject sku = skus.get(Store.text(item, "sku_id"));
                if (sku == null) {
                    sku = Api.pick(item, "sku_id", "properties_name");
                    sku.addProperty(refunds ? "sum" : "sku_sale_num", "0");
                    skus.put(Store.text(item, "sku_id"), sku);
                }
                String key = refunds ? "sum" : "sku_sale_num";
                sku.addProperty(key, String.valueOf(num(sku, key) + n));
            }
        }
        if (detail == null) return null;
        detail.addProperty("price", String.valueOf(amount));
        detail.addProperty("cost", min == max ? String.valueOf(min) : min + "~" + max);
        JsonArray rows = new JsonArray();
        for (JsonObject s : skus.values()) rows.add(s);
        detail.add("sku_list", rows);
        return detail;
    }

    // ------------------------------------------------------------------------------------------------ orders

    static List<JsonObject> orders(Store store, String visitId) {
        return store.where("orders", "visit_id", visitId);
    }

    /** The caller's orders in the chosen stores and date range. */
    static List<JsonObject> selected(Store store, Request req) {
        return inRange(stores(store, req, orders(store, req.str("visit_id"))), range(req));
    }

    static List<JsonObject> stores(Store store, Request req, List<JsonObject> list) {
        String ids = req.str("special_id", "0");
        if (Api.blank(ids) || "0".equals(ids) || "all".equals(ids)) return list;
        List<String> wanted = Arrays.asList(ids.split(","));
        return filter(list, o -> wanted.contains(Store.text(o, "special_id")));
    }

    static List<JsonObject> byStatus(List<JsonObject> list, String code) {
        if (Api.blank(code) || "7".equals(code)) return list;
        if ("8".equals(code)) return filter(list, HomeEndpoints::valid);
        int wanted = Integer.parseInt(code.trim());
        return filter(list, o -> status(o) == wanted);
    }

    private static List<JsonObject> search(List<JsonObject> list, String keyword) {
        return filter(list, o -> {
            if (contains(o, "tid", keyword) || contains(o, "buyer_nick", keyword) || contains(o, "receiver_name", keyword)) return true;
            for (JsonObject item : items(o)) if (contains(item, "title", keyword)) return true;
            return false;
        });
    }

    private static boolean contains(JsonObject o, String field, String keyword) {
        String text = Store.text(o, field);
        return text != null && text.contains(keyword);
    }

    /** Orders grouped by store, in the order of the company's stores. */
    static Map<String, List<JsonObject>> perStore(Store store, String visitId, List<JsonObject> list) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject s : store.where("stores", "visit_id", visitId)) groups.put(Store.text(s, "special_id"), new ArrayList<>());
        for (JsonObject o : list) {
            groups.computeIfAbsent(Store.text(o, "special_id"), k -> new ArrayList<>()).add(o);
        }
        groups.values().removeIf(List::isEmpty);
        return groups;
    }

    static String shopName(Store store, String specialId) {
        JsonObject shop = store.first("stores", "special_id", specialId);
        return shop == null ? specialId : Store.text(shop, "shop_name");
    }

    static int status(JsonObject o) {
        return (int) num(o, "status");
    }

    /** Paid and not closed. */
    static boolean valid(JsonObject o) {
        int s = status(o);
        return s != 0 && s != 4;
    }

    static long itemCost(JsonObject o) {
        long cost = 0;
        for (JsonObject item : items(o)) cost += num(item, "num") * num(item, "cost");
        return cost;
    }

    static long material(JsonObject o) {
        return itemCost(o) + num(o, "gift_pay");
    }

    static long trade(JsonObject o) {
        return num(o, "alipay_fee") + num(o, "commission_fee") + num(o, "point_fee") + num(o, "freight_pay");
    }

    static long profit(JsonObject o) {
        return num(o, "payment") - num(o, "refund") - trade(o) - material(o);
    }

    static List<JsonObject> items(JsonObject o) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement items = o.get("items");
        if (items != null && items.isJsonArray()) for (JsonElement e : items.getAsJsonArray()) list.add(e.getAsJsonObject());
        return list;
    }

    static LocalDateTime created(JsonObject o) {
        String c = Store.text(o, "created");
        if (c != null) return LocalDateTime.parse(c, TIME);
        String time = Store.text(o, "time");
        return LocalDate.now().minusDays(num(o, "days_ago")).atTime(time == null ? LocalTime.NOON : LocalTime.parse(time));
    }

    // ------------------------------------------------------------------------------------------------ dates

    /** The date range of date_type / begin / end. */
    static LocalDate[] range(Request req) {
        LocalDate today = LocalDate.now();
        String type = req.str("date_type", "0").trim();
        switch (type) {
            case "-1":
                return new LocalDate[]{today.minusDays(1), today.minusDays(1)};
            case "1":
                return new LocalDate[]{today.minusDays(6), today};
            case "2":
                return new LocalDate[]{today.minusMonths(1).plusDays(1), today};
            case "3":
                return new LocalDate[]{today.minusMonths(3).plusDays(1), today};
            case "defined":
                return new LocalDate[]{day(req.str("begin")), day(req.str("end"))};
            default:
                return new LocalDate[]{today, today};
        }
    }

    /** yyyy-MM-dd, yyyyMMdd or yyyy.MM.dd. */
    static LocalDate day(String text) {
        String digits = text == null ? "" : text.replaceAll("[^0-9]", "");
        if (digits.length() < 8) return LocalDate.now();
        return LocalDate.parse(digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6, 8), DAY);
    }

    static List<JsonObject> inRange(List<JsonObject> list, LocalDate[] range) {
        return inRange(list, range[0], range[1]);
    }

    static List<JsonObject> inRange(List<JsonObject> list, LocalDate from, LocalDate to) {
        return filter(list, o -> {
            LocalDate d = created(o).toLocalDate();
            return !d.isBefore(from) && !d.isAfter(to);
        });
    }

    // ------------------------------------------------------------------------------------------------ helpers

    private static List<String> unread(Store store, String visitId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject m : store.all("messages")) {
            boolean read = false;
            for (JsonObject r : store.where("message_reads", "visit_id", visitId)) {
                if (Store.text(m, "id").equals(Store.text(r, "message_id"))) read = true;
            }
            if (!read) ids.add(Store.text(m, "id"));
        }
        return ids;
    }

    static <T> List<T> page(List<T> list, Request req) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(req.str("page", "1").trim()));
        } catch (NumberFormatException ignored) {
        }
        int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
        return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparing(HomeEndpoints::created).reversed());
        return sorted;
    }

    static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject o : list) array.add(o);
        return array;
    }

    static List<JsonObject> filter(List<JsonObject> list, java.util.function.Predicate<JsonObject> keep) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject o : list) if (keep.test(o)) result.add(o);
        return result;
    }

    static long count(List<JsonObject> list, java.util.function.Predicate<JsonObject> keep) {
        return filter(list, keep).size();
    }

    static long sum(List<JsonObject> list, java.util.function.ToLongFunction<JsonObject> value) {
        long total = 0;
        for (JsonObject o : list) total += value.applyAsLong(o);
        return total;
    }

    static long num(JsonObject o, String field) {
        String text = Store.text(o, field);
        if (Api.blank(text)) return 0;
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return Math.round(Double.parseDouble(text.trim()));
        }
    }
}
