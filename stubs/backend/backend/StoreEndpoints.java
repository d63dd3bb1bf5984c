/*
 * Backend stand-in (test scope): endpoints of the stores: the store home figures and trend chart, the bound and
 * expired store lists with rename and delete, the platforms a company can authorise (some must be ordered first),
 * the authorisation and ordering pages with their form posts (a store is bound / a platform ordered for real), and
 * the old store screens (store manager list, platform grid, bind statistics).
 *
 * stores (seed.json + seed-stores.json): {visit_id, shop_name, plat_from, special_id, status, bind_date, expire_date};
 *   plat_from is a platform code of unnamed.PlatformType ("1" 淘宝, "7" 京东, "13" 天猫 ...; the seed's "taobao"/"jd"/
 *   "tmall" are read as 1/7/13); a store whose expire_date lies before today is expired.
 * platforms: {plat_from, name, need_order (true: the company must order it before it can authorise shops), open}.
 * plat_orders: {visit_id, plat_from, date}.  bind_stats: what BindStoreRequest reports.
 * The figures come from the stored orders (HomeEndpoints helpers).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

public class StoreEndpoints implements Endpoints {
    private static final String AUTHOR = "/dsb/appApi/AppAuthor";
    private static final String CHECK_KEY = "bind_success";

    @Override
    public void register(Routes routes) {
        // ---- store home (StoreHomeImpl through ShopProfitRequest): figures of today, yesterday, 7 days, a month
        routes.on("/dsb/appApi/appShopFrontPage/index", (req, store) -> {
            String visitId = req.str("visit_id");
            List<JsonObject> orders = HomeEndpoints.orders(store, visitId);
            boolean seesMoney = mayUse(store, req.str("user_id"), "142");
            boolean seesProfit = mayUse(store, req.str("user_id"), "147");
            LocalDate today = LocalDate.now();
            LocalDate[][] ranges = {{today, today}, {today.minusDays(1), today.minusDays(1)},
                    {today.minusDays(6), today}, {today.minusMonths(1).plusDays(1), today}};
            JsonArray result = new JsonArray();
            for (LocalDate[] r : ranges) {
                List<JsonObject> paid = HomeEndpoints.filter(HomeEndpoints.inRange(orders, r[0], r[1]), HomeEndpoints::valid);
                JsonObject row = new JsonObject();
                row.addProperty("total_order_num", String.valueOf(paid.size()));
                row.addProperty("sales_payment", seesMoney ? String.valueOf(HomeEndpoints.sum(paid, o -> HomeEndpoints.num(o, "payment"))) : "**");
                row.addProperty("total_profit", seesProfit ? String.valueOf(HomeEndpoints.sum(paid, HomeEndpoints::profit)) : "**");
                row.addProperty("customer_num", String.valueOf(buyers(paid)));
                result.add(row);
            }
            return result(result);
        });
        // trend chart: type 1 = profit, 2 = sales, one point (yuan) per day of the range
        routes.on("/dsb/appApi/appShopProfit/tendencyChart", (req, store) -> {
            List<JsonObject> orders = HomeEndpoints.filter(HomeEndpoints.stores(store, req, HomeEndpoints.orders(store, req.str("visit_id"))), HomeEndpoints::valid);
            LocalDate from = HomeEndpoints.day(req.str("start_time"));
            LocalDate to = HomeEndpoints.day(req.str("end_time"));
            if (to.isBefore(from)) return state("300", "结束日期早于开始日期", null);
            boolean profit = "1".equals(req.str("type"));
            JsonArray points = new JsonArray();
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                List<JsonObject> day = HomeEndpoints.inRange(orders, d, d);
                long fen = profit ? HomeEndpoints.sum(day, HomeEndpoints::profit) : HomeEndpoints.sum(day, o -> HomeEndpoints.num(o, "payment"));
                JsonObject point = new JsonObject();
                point.addProperty("date", d.format(DateTimeFormatter.ofPattern("MM-dd")));
                point.addProperty("money", fen / 100f);
                points.add(point);
            }
            return result(points);
        });
        // the figures above the chart: the range's total, and yesterday up to this time / all day for comparison
        routes.on("/dsb/appApi/appShopProfit/index", (req, store) -> {
            Figures f = figures(store, req, HomeEndpoints::profit);
            List<JsonObject> paid = f.paid;
            JsonObject profit = new JsonObject();
            profit.addProperty("total_profit", String.valueOf(f.total));
            profit.addProperty("percent", f.percent());
            profit.addProperty("current_profit", String.valueOf(f.yesterdayNow));
            profit.addProperty("yesterday_profit", String.valueOf(f.yesterday));
            profit.addProperty("sales_payment", String.valueOf(HomeEndpoints.sum(paid, o -> HomeEndpoints.num(o, "payment") - HomeEndpoints.num(o, "refund"))));
            profit.addProperty("cost_payment", String.valueOf(HomeEndpoints.sum(paid, o -> HomeEndpoints.trade(o) + HomeEndpoints.material(o))));
            profit.addProperty("bill_income", String.valueOf(bills(store, req, "2")));
            profit.addProperty("bill_cost", String.valueOf(bills(store, req, "1")));
            return result(profit);
        });
        routes.on("/dsb/appApi/appShopSalesPayment/index", (req, store) -> {
            Figures f = figures(store, req, o -> HomeEndpoints.num(o, "payment"));
            List<JsonObject> paid = f.paid;
            long buyers = buyers(paid);
            long items = 0;
            for (JsonObject o : paid) for (JsonObject item : HomeEndpoints.items(o)) items += HomeEndpoints.num(item, "num");
            JsonObject sales = new JsonObject();
            sales.addProperty("sales_payement", String.valueOf(f.total));
            sales.addProperty("percent", f.percent());
            sales.addProperty("current_payement", String.valueOf(f.yesterdayNow));
            sales.addProperty("yesterday_payement", String.valueOf(f.yesterday));
            sales.addProperty("order_num", String.valueOf(paid.size()));
            sales.addProperty("sales_num", String.valueOf(items));
            sales.addProperty("customer_num", String.valueOf(buyers));
            sales.addProperty("customer_price", String.valueOf(buyers == 0 ? 0 : f.total / buyers));
            return result(sales);
        });

        // ---- bound / expired stores (StoreBindRepository)
        routes.on("/appApi/boundSpecialList/index", (req, store) -> {
            JsonArray bound = new JsonArray();
            JsonArray expired = new JsonArray();
            for (JsonObject s : store.where("stores", "visit_id", req.str("visit_id"))) {
                JsonObject row = storeRow(s);
                (expired(s) ? expired : bound).add(row);
            }
            JsonObject result = new JsonObject();
            result.add("special_bound_list", bound);
            result.add("special_expired_list", expired);
            return result(result);
        });
        routes.on("/appApi/appShopInfo/deleteSpecial", (req, store) -> {
            JsonObject s = companyStore(store, req.str("visit_id"), req.str("special_id"));
            if (s == null) return state("300", "店铺不存在", null);
            store.remove("stores", s);
            return state("200", "删除成功", null);
        });
        routes.on("/appApi/appShopInfo/editShopName", (req, store) -> {
            String name = req.str("special_name");
            if (Api.blank(name)) return state("300", "店铺名称不能为空", null);
            JsonObject s = store.byId("stores", req.str("id"));
            if (s == null || !req.str("visit_id", "").equals(Store.text(s, "visit_id"))) return state("300", "店铺不存在", null);
            s.addProperty("shop_name", name.trim());
            return state("200", "修改成功", null);
        });

        // ---- platforms to add a store from (NetAddStoreApi): authorise directly, or order first
        routes.on("/dsb/appApi/boundSpecialList/platFromList", (req, store) -> {
            String visitId = req.str("visit_id");
            JsonArray authority = new JsonArray();
            JsonArray order = new JsonArray();
            for (JsonObject p : store.all("platforms")) {
                if (!open(p)) continue;
                String code = Store.text(p, "plat_from");
                JsonObject row = new JsonObject();
                row.addProperty("plat_from", Integer.parseInt(code));
                row.addProperty("name", Store.text(p, "name"));
                row.addProperty("plat_icon", "");
                row.addProperty("logo", "");
                row.addProperty("tag", code);
                row.addProperty("plat_shop_bound_num", String.valueOf(boundCount(store, visitId, code)));
                row.addProperty("url", authorUrl(visitId, code));
                row.addProperty("url2", "");
                (mustOrder(store, visitId, p) ? order : authority).add(row);
            }
            JsonObject result = new JsonObject();
            result.add("plat_authority_list", authority);
            result.add("plat_order_list", order);
            return result(result);
        });

        // ---- the authorisation and ordering pages (AutherAndOrderWebActivity, store.BindStoreWebActivity)
        routes.on(AUTHOR, (req, store) -> {
            JsonObject p = platform(store, req.str("plat_from"));
            if (p == null) return page("授权失败", "<p>不支持的平台</p>", false);
            if (mustOrder(store, req.str("visit_id"), p)) return page("请先订购", "<p>" + Store.text(p, "name") + "需要先订购才能授权店铺。</p>", false);
            return page("授权" + Store.text(p, "name") + "店铺",
                    "<form method=\"post\" action=\"" + AUTHOR + "/submit\">"
                            + hidden("visit_id", req.str("visit_id")) + hidden("plat_from", Store.text(p, "plat_from"))
                            + "<p>店铺名称 <input name=\"shop_name\"></p><p><button type=\"submit\">授权</button></p></form>", null);
        });
        routes.on(AUTHOR + "/submit", (req, store) -> {
            String visitId = req.str("visit_id");
            JsonObject p = platform(store, req.str("plat_from"));
            String name = req.str("shop_name");
            if (p == null || Accounts.company(store, visitId) == null) return page("授权失败", "<p>不支持的平台或公司</p>", false);
            if (mustOrder(store, visitId, p)) return page("授权失败", "<p>请先订购该平台</p>", false);
            if (Api.blank(name)) return page("授权失败", "<p>请填写店铺名称</p>", false);
            String code = Store.text(p, "plat_from");
            JsonObject s = null;
            for (JsonObject existing : store.where("stores", "visit_id", visitId)) {
                if (code.equals(plat(existing)) && name.trim().equals(Store.text(existing, "shop_name"))) s = existing;
            }
            if (s == null) {
                s = new JsonObject();
                s.addProperty("visit_id", visitId);
                s.addProperty("shop_name", name.trim());
                s.addProperty("plat_from", code);
                s.addProperty("special_id", "s" + (1000 + store.nextId("stores")));
                s.addProperty("status", 1);
                s.addProperty("bind_date", LocalDate.now().toString());
                store.insert("stores", s);
            }
            // a new authorisation (or a renewed one of an expired store) runs for a year
            s.addProperty("expire_date", LocalDate.now().plusYears(1).toString());
            return page("授权成功", "<p>" + name.trim() + " 已绑定。</p><p><a id=\"done\" href=\"" + AUTHOR + "/" + CHECK_KEY + "\">完成</a></p>", true);
        });
        routes.on(AUTHOR + "/" + CHECK_KEY, (req, store) -> page("授权成功", "<p>店铺已绑定</p>", true));
        routes.on(AUTHOR + "/order", (req, store) -> {
            JsonObject p = platform(store, req.str("plat_from"));
            if (p == null) return page("订购失败", "<p>不支持的平台</p>", false);
            return page("订购" + Store.text(p, "name"), "<form method=\"post\" action=\"" + AUTHOR + "/order/submit\">"
                    + hidden("visit_id", req.str("visit_id")) + hidden("plat_from", Store.text(p, "plat_from"))
                    + "<p><button type=\"submit\">订购</button></p></form>", null);
        });
        routes.on(AUTHOR + "/order/submit", (req, store) -> {
            String visitId = req.str("visit_id");
            JsonObject p = platform(store, req.str("plat_from"));
            if (p == null || Accounts.company(store, visitId) == null) return page("订购失败", "<p>不支持的平台或公司</p>", false);
            if (ordered(store, visitId, Store.text(p, "plat_from")) == null) {
                JsonObject o = new JsonObject();
                o.addProperty("visit_id", visitId);
                o.addProperty("plat_from", Store.text(p, "plat_from"));
                o.addProperty("date", LocalDate.now().toString());
                store.insert("plat_orders", o);
            }
            return page("订购成功", "<p>" + Store.text(p, "name") + " 已订购，可以授权店铺了。</p>", true);
        });

        // ---- old store screens (VolleyHttpManager): store list with today's figures, rename, delete, platform grid
        routes.on("/dsb/appApi/appN_shopManage", (req, store) -> {
            String visitId = req.str("visit_id");
            LocalDate today = LocalDate.now();
            List<JsonObject> todays = HomeEndpoints.filter(HomeEndpoints.inRange(HomeEndpoints.orders(store, visitId), today, today), HomeEndpoints::valid);
            JsonArray rows = new JsonArray();
            for (JsonObject s : store.where("stores", "visit_id", visitId)) {
                String sid = Store.text(s, "special_id");
                List<JsonObject> mine = HomeEndpoints.filter(todays, o -> sid.equals(Store.text(o, "special_id")));
                JsonObject row = new JsonObject();
                row.addProperty("special_id", sid);
                row.addProperty("shop_name", Store.text(s, "shop_name"));
                row.addProperty("plat_from", plat(s));
                row.addProperty("name", platformName(store, plat(s)));
                row.addProperty("is_expired", expired(s) ? "1" : "0");
                row.addProperty("xiaoshou", String.valueOf(HomeEndpoints.sum(mine, o -> HomeEndpoints.num(o, "payment"))));
                row.addProperty("lirun", String.valueOf(HomeEndpoints.sum(mine, HomeEndpoints::profit)));
                rows.add(row);
            }
            return HomeEndpoints.state(200, "", rows);
        });
        // rename and delete answer 300 on success (the screens treat 300 as done)
        routes.on("/dsb/appApi/appN_shop_opers/update", (req, store) -> {
            JsonObject s = companyStore(store, req.str("visit_id"), req.str("special_id"));
            if (s == null) return HomeEndpoints.state(404, "店铺不存在", null);
            if (Api.blank(req.str("shop_name"))) return HomeEndpoints.state(400, "店铺名称不能为空", null);
            s.addProperty("shop_name", req.str("shop_name").trim());
            return HomeEndpoints.state(300, "修改成功", null);
        });
        routes.on("/dsb/appApi/appN_shop_opers/delete", (req, store) -> {
            JsonObject s = companyStore(store, req.str("visit_id"), req.str("special_id"));
            if (s == null) return HomeEndpoints.state(404, "店铺不存在", null);
            store.remove("stores", s);
            return HomeEndpoints.state(300, "删除成功", null);
        });
        routes.on("/dsb/appApi/appN_shopEmpower_index", (req, store) -> {
            String visitId = req.str("visit_id");
            JsonObject platforms = new JsonObject();
            JsonArray bound = new JsonArray();
            for (JsonObject p : store.all("platforms")) {
                String code = Store.text(p, "plat_from");
                JsonObject row = new JsonObject();
                row.addProperty("id", code);
                row.addProperty("name", Store.text(p, "name"));
                row.addProperty("url", open(p) && !mustOrder(store, visitId, p) ? authorUrl(visitId, code) : "#");
                row.addProperty("url2", "");
                row.addProperty("check_url", CHECK_KEY);
                platforms.add(code, row);
                long n = boundCount(store, visitId, code);
                if (n > 0) {
                    JsonObject count = new JsonObject();
                    count.addProperty("plat_from", code);
                    count.addProperty("num", String.valueOf(n));
                    bound.add(count);
                }
            }
            JsonObject data = new JsonObject();
            data.add("author_emnu", platforms);
            data.add("bind_static_ary", bound);
            return HomeEndpoints.state(200, "", data);
        });
        // BindStoreRequest: a new user's store binding, reported once ("1" bound / "0" left without a match)
        routes.on("/dsb/appApi/app_static/bind_shop_count", (req, store) -> {
            JsonObject stat = new JsonObject();
            stat.addProperty("visit_id", req.str("visit_id"));
            stat.addProperty("phone", req.str("phone"));
            stat.addProperty("has_bind", req.str("has_bind"));
            stat.addProperty("time", Api.now());
            store.insert("bind_stats", stat);
            return HomeEndpoints.state(200, "", null);
        });
    }

    // ------------------------------------------------------------------------------------------------ helpers

    /** {"state":"200","message":..,"data":{"result":..}} as the dsb/appApi store callers read it. */
    private static JsonObject result(Object result) {
        JsonObject data = new JsonObject();
        data.add("result", Api.tree(result));
        return state("200", "", data);
    }

    private static JsonObject state(String state, String message, JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", state);
        reply.addProperty("message", message);
        reply.add("data", data == null ? new JsonObject() : data);
        return reply;
    }

    /** An HTML page; done = true/false tells the app's bridge (window.app) how the action ended. */
    private static Reply page(String title, String body, Boolean done) {
        String script = done == null ? "" : "<script>if (window.app) { app.popViewControllerCompletion(" + done + "); }</script>";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + script + "</body></html>";
        return Reply.bytes("text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + (value == null ? "" : value) + "\">";
    }

    private static String authorUrl(String visitId, String code) {
        return "http://oa.store-app.example" + AUTHOR + "?visit_id=" + visitId + "&plat_from=" + code;
    }

    private static JsonObject storeRow(JsonObject s) {
        JsonObject row = Api.pick(s, "id", "special_id", "shop_name", "visit_id");
        row.addProperty("plat_from", plat(s));
        row.addProperty("special_icon", "");
        row.addProperty("is_expired", expired(s) ? "1" : "0");
        row.addProperty("expired", Store.text(s, "expire_date"));
        row.addProperty("gmtCreate", Store.text(s, "bind_date"));
        return row;
    }

    /** The platform code of a store: numeric codes as they are, the seed's names mapped. */
    static String plat(JsonObject s) {
        String p = Store.text(s, "plat_from");
        if ("taobao".equals(p)) return "1";
        if ("jd".equals(p)) return "7";
        if ("tmall".equals(p)) return "13";
        return p;
    }

    static boolean expired(JsonObject s) {
        String date = Store.text(s, "expire_date");
        return date != null && LocalDate.parse(date).isBefore(LocalDate.now());
    }

    private static JsonObject companyStore(Store store, String visitId, String specialId) {
        for (JsonObject s : store.where("stores", "special_id", specialId)) {
            if (Store.text(s, "visit_id").equals(visitId)) return s;
        }
        return null;
    }

    private static long boundCount(Store store, String visitId, String code) {
        return HomeEndpoints.count(store.where("stores", "visit_id", visitId), s -> code.equals(plat(s)) && !expired(s));
    }

    private static JsonObject platform(Store store, String code) {
        return code == null ? null : store.first("platforms", "plat_from", code.trim());
    }

    private static String platformName(Store store, String code) {
        JsonObject p = platform(store, code);
        return p == null ? HomeEndpoints.platformName(code) : Store.text(p, "name");
    }

    private static boolean open(JsonObject p) {
        return !"false".equals(Store.text(p, "open"));
    }

    private static JsonObject ordered(Store store, String visitId, String code) {
        for (JsonObject o : store.where("plat_orders", "visit_id", visitId)) {
            if (code.equals(Store.text(o, "plat_from"))) return o;
        }
        return null;
    }

    private static boolean mustOrder(Store store, String visitId, JsonObject p) {
        return "true".equals(Store.text(p, "need_order")) && ordered(store, visitId, Store.text(p, "plat_from")) == null;
    }

    /** Admins see every figure; other users need the permit (e.g. 142 sales, 147 profit). */
    private static boolean mayUse(Store store, String userId, String permit) {
        JsonObject user = Accounts.user(store, userId);
        if (user == null) return false;
        if ("1".equals(Store.text(user, "is_admin"))) return true;
        String permits = Store.text(user, "permit");
        return permits != null && java.util.Arrays.asList(permits.split(",")).contains(permit);
    }

    private static long buyers(List<JsonObject> orders) {
        java.util.Set<String> buyers = new java.util.HashSet<>();
        for (JsonObject o : orders) buyers.add(Store.text(o, "buyer_nick"));
        return buyers.size();
    }

    /** The bills (BillEndpoints) in the range: type "1" expenses (price), type "2" income (price_d), in fen. */
    private static long bills(Store store, Request req, String type) {
        LocalDate from = HomeEndpoints.day(req.str("start_time"));
        LocalDate to = HomeEndpoints.day(req.str("end_time"));
        long total = 0;
        for (JsonObject bill : store.where("bills", "visit_id", req.str("visit_id"))) {
            if (!type.equals(Store.text(bill, "type")) || Store.text(bill, "date") == null) continue;
            LocalDate d = HomeEndpoints.day(Store.text(bill, "date"));
            if (!d.isBefore(from) && !d.isAfter(to)) total += HomeEndpoints.num(bill, "1".equals(type) ? "price" : "price_d");
        }
        return total;
    }

    /** A value summed over the range, and over yesterday (until this time of day, and all day). */
    private static Figures figures(Store store, Request req, java.util.function.ToLongFunction<JsonObject> value) {
        List<JsonObject> orders = HomeEndpoints.filter(HomeEndpoints.stores(store, req, HomeEndpoints.orders(store, req.str("visit_id"))), HomeEndpoints::valid);
        Figures f = new Figures();
        f.paid = HomeEndpoints.inRange(orders, HomeEndpoints.day(req.str("start_time")), HomeEndpoints.day(req.str("end_time")));
        f.total = HomeEndpoints.sum(f.paid, value);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        List<JsonObject> y = HomeEndpoints.inRange(orders, yesterday, yesterday);
        LocalTime now = LocalTime.now();
        f.yesterday = HomeEndpoints.sum(y, value);
        f.yesterdayNow = HomeEndpoints.sum(HomeEndpoints.filter(y, o -> !HomeEndpoints.created(o).toLocalTime().isAfter(now)), value);
        return f;
    }

    private static class Figures {
        List<JsonObject> paid;
        long total, yesterday, yesterdayNow;

        /** The change against yesterday at this time, in percent with one decimal. */
        String percent() {
            if (yesterdayNow == 0) return "0";
            return String.valueOf(Math.round((total - yesterdayNow) * 1000.0 / yesterdayNow) / 10.0);
        }
    }
}
