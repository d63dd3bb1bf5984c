/*
 * Backend stand-in (test scope): endpoints of the bills and cost settings, Volley GET requests that read
 * {"state":..,"message":..,"data":..} (state 200 = data, 300 = saved, 121 = not logged in):
 * bills (saved in cents, listed by month, totals of a month and account book), account books, income/expense
 * categories, express companies and bill suppliers of oa.service.example; the goods cost per ware and per SKU,
 * fittings and store commissions of oa.shopkeeper.example (the same paths on api.example for the newer
 * cost-setting screens); and the daily operation figures of the operation log.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves bill, account-book, category, express-company, supplier, goods-cost, fitting and
 * store-commission requests against an in-memory Store: register binds each path to a handler that
 * reads parameters through req.str, checks that the records it touches carry the caller's
 * visit_id, and reads or mutates JSON records in named collections. Every handler replies through
 * state, which wraps a state code, the message under both "message" and "msg", and data (an empty
 * object when null). Money is stored as strings of whole cents, which cents builds from a yuan
 * text; monthly totals are summed from those strings. Seeded bills and operation days get their
 * "date" from "days_ago" in dated, so the handlers that read bills by date call it before
 * filtering. Product lists are paged 20 rows at a time by pageOf.
 */
public class BillEndpoints implements Endpoints {
    private static final String ACCOUNT = "/dsb/appApi/appN_account_opers/";
    private static final String OPERS = "/dsb/appN_opers/";
    private static final String COMPANY = "/dsb/appApi/app_company_api/";
    private static final String PROVIDER = "/dsb/appApi/app_provider_api/";
    private static final String FINANCE = "/dsb/appApi/appN_finance_opers";
    private static final String GIFT = "/dsb/appApi/appN_gift_opers/";
    private static final String COMMISSION = "/dsb/appApi/appN_commisionSet";
    private static final int PAGE = 20;

    @Override
    public void register(Routes routes) {
        // ---------------------------------------------------------------- bills
        // save_account: a new bill (no bill_id) or an edit; price in yuan, kept in cents
        routes.on(ACCOUNT + "save_account", (req, store) -> {
            if (company(store, req) == null) return state(121, "请先登录", null);
            String type = req.str("bill_type");
            if (!"1".equals(type) && !"2".equals(type)) return state(400, "请选择收支类型", null);
            long cents = cents(req.str("price"));
            if (cents <= 0) return state(400, "请输入金额", null);
            JsonObject cate = store.byId("bill_categories", req.str("cate"));
            if (cate == null || !type.equals(text(cate, "bill_type"))) return state(400, "请选择类别", null);
            JsonObject bill;
            if (Api.blank(req.str("bill_id")) || "0".equals(req.str("bill_id"))) {
                bill = new JsonObject();
                bill.addProperty("visit_id", req.str("visit_id"));
                bill.addProperty("gmtCreate", Api.now());
                store.insert("bills", bill);
            } else {
                bill = bill(store, req);
                if (bill == null) return state(400, "账单不存在", null);
            }
            bill.addProperty("type", type);
            bill.addProperty("cate_type", text(cate, "parent_id"));
            bill.addProperty("cate", text(cate, "id"));
            bill.addProperty("name", text(cate, "name"));
            bill.addProperty("price", "1".equals(type) ? String.valueOf(cents) : "0");
            bill.addProperty("price_d", "2".equals(type) ? String.valueOf(cents) : "0");
            bill.addProperty("date", day(req.str("date")) + Api.now().substring(10));
            bill.addProperty("special_id", Api.blank(req.str("special_id")) ? "0" : req.str("special_id"));
            bill.addProperty("account_type", Api.blank(req.str("account_type")) ? "0" : req.str("account_type"));
            bill.addProperty("supplier_id", req.str("supplier_id", ""));
            bill.addProperty("express_id", req.str("express_id", ""));
            bill.addProperty("note", req.str("note", ""));
            bill.addProperty("oper_id", req.str("nick_name", ""));
            bill.addProperty("gmtModified", Api.now());
            return state(300, "保存成功", null);
        });
        routes.on(ACCOUNT + "bill_detail", (req, store) -> {
            JsonObject bill = bill(store, req);
            if (bill == null) return state(400, "账单不存在", null);
            JsonObject list = bill.deepCopy();
            list.addProperty("provider_id", text(bill, "supplier_id"));
            list.addProperty("provider_name", text(store.byId("bill_providers", text(bill, "supplier_id")), "provider_name"));
            list.addProperty("company_id", text(bill, "express_id"));
            list.addProperty("company_name", text(store.byId("express_companies", text(bill, "express_id")), "company_name"));
            JsonObject shops = new JsonObject();
            for (String shop : text(bill, "special_id").split(",")) {
                JsonObject s = store.first("stores", "special_id", shop.trim());
                if (s != null) shops.addProperty(shop.trim(), text(s, "shop_name"));
            }
            list.add("shop_name_ary", shops);
            JsonObject menu = new JsonObject();
            for (JsonObject c : categories(store, req.str("visit_id"), text(bill, "type"), "0")) {
                menu.addProperty(text(c, "id"), text(c, "name"));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.add("cate_type_menu", menu);
            return state(200, "", data);
        });
        routes.on(OPERS + "delete_bill", (req, store) -> {
            JsonObject bill = bill(store, req);
            if (bill == null) return state(400, "账单不存在", null);
            store.remove("bills", bill);
            return state(200, "删除成功", null);
        });
        // bill_list: account_type = account book ("-1" every book); 20 bills a page, newest first, grouped by
        // month with the month's expense (sum_price) and income (sum_priced)
        routes.on(ACCOUNT + "bill_list", (req, store) -> {
            dated(store);
            String book = req.str("account_type", "-1");
            List<JsonObject> bills = new ArrayList<>();
            for (JsonObject b : store.where("bills", "visit_id", req.str("visit_id"))) {
                if ("-1".equals(book) || book.equals(text(b, "account_type"))) bills.add(b);
            }
            bills.sort((a, b) -> (text(b, "date") + text(b, "gmtCreate")).compareTo(text(a, "date") + text(a, "gmtCreate")));
            int page = Math.max(1, (int) number(req.str("page", "1")));
            int from = (page - 1) * PAGE;
            if (from >= bills.size()) {
                return page == 1 ? state(201, "暂无账单", null) : state(200, "", new JsonObject());
            }
            Map<String, JsonObject> months = new LinkedHashMap<>();
            for (JsonObject b : bills.subList(from, Math.min(bills.size(), from + PAGE))) {
                String month = text(b, "date").substring(0, 7);
                JsonObject group = months.get(month);
                if (group == null) {
                    group = new JsonObject();
                    long pay = 0, income = 0;
                    for (JsonObject m : bills) {
                        if (!text(m, "date").startsWith(month)) continue;
                        pay += (long) number(text(m, "price"));
                        income += (long) number(text(m, "price_d"));
                    }
                    group.addProperty("sum_price", pay);
                    group.addProperty("sum_priced", income);
                    group.addProperty("start_time", month + "-01");
                    group.addProperty("end_time", lastDay(month));
                    group.add("list", new JsonArray());
                    months.put(month, group);
                }
                group.getAsJsonArray("list").add(Api.pick(b, "id", "date", "name", "price", "price_d"));
                JsonObject row = group.getAsJsonArray("list").get(group.getAsJsonArray("list").size() - 1).getAsJsonObject();
                row.addProperty("id", text(b, "id"));
                row.addProperty("bill_type", text(b, "type"));
            }
            JsonObject data = new JsonObject();
            for (Map.Entry<String, JsonObject> e : months.entrySet()) data.add(e.getKey(), e.getValue());
            return state(200, "", data);
        });
        // bill_data: the month of "date" in account book account_id: income (sum_price), expense (sum_priced),
        // stock value of the company (stock_data) and the month's balance (sale), all in cents; plus the books
        routes.on(ACCOUNT + "bill_data", (req, store) -> {
            dated(store);
            String visit = req.str("visit_id");
            String month = day(req.str("date")).substring(0, 7);
            String book = req.str("account_id", "0");
            long income = 0, pay = 0;
            for (JsonObject b : store.where("bills", "visit_id", visit)) {
                if (!book.equals(text(b, "account_type")) || !text(b, "date").startsWith(month)) continue;
                income += (long) number(text(b, "price_d"));
                pay += (long) number(text(b, "price"));
            }
            BigDecimal stock = BigDecimal.ZERO;
            for (JsonObject s : store.where("stocks", "visit_id", visit)) {
                stock = stock.add(BigDecimal.valueOf(number(text(s, "cost"))).multiply(BigDecimal.valueOf(number(text(s, "amount")))));
            }
            JsonObject result = new JsonObject();
            result.addProperty("sum_price", income);
            result.addProperty("sum_priced", pay);
            result.addProperty("stock_data", stock.multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.HALF_UP).longValue());
            result.addProperty("sale", income - pay);
            result.add("bill_type_list", books(store, visit));
            JsonObject data = new JsonObject();
            data.add("result", result);
            return state(200, "", data);
        });
        // operation log: per month and day the orders, takings, profit and brushing cost between start_time and
        // end_time (yyyyMMdd or yyyy-MM-dd, end excluded)
        routes.on(ACCOUNT + "operate_water", (req, store) -> {
            dated(store);
            String from = day(req.str("start_time"));
            String to = day(req.str("end_time"));
            Map<String, JsonObject> months = new LinkedHashMap<>();
            List<JsonObject> days = new ArrayList<>(store.where("operate_days", "visit_id", req.str("visit_id")));
            days.sort((a, b) -> text(b, "date").compareTo(text(a, "date")));
            for (JsonObject d : days) {
                String date = text(d, "date");
                if (date.compareTo(from) < 0 || date.compareTo(to) >= 0) continue;
                String month = date.substring(0, 7);
                JsonObject group = months.get(month);
                if (group == null) {
                    group = new JsonObject();
                    group.addProperty("year", date.substring(0, 4));
                    group.addProperty("start_time", month + "-01");
                    group.addProperty("sum_all_profit", 0);
                    group.addProperty("sum_do_order_input", 0);
                    group.add("list", new JsonObject());
                    months.put(month, group);
                }
                JsonObject row = Api.pick(d, "order_num", "all_price", "all_profit", "do_order_input");
                group.getAsJsonObject("list").add(date.substring(8, 10), row);
                group.addProperty("sum_all_profit", (long) number(text(group, "sum_all_profit")) + (long) number(text(d, "all_profit")));
                group.addProperty("sum_do_order_input", (long) number(text(group, "sum_do_order_input")) + (long) number(text(d, "do_order_input")));
            }
            JsonObject data = new JsonObject();
            for (Map.Entry<String, JsonObject> e : months.entrySet()) data.add(e.getKey(), e.getValue());
            return state(200, "", data);
        });

        // ---------------------------------------------------------------- account books
        routes.on(ACCOUNT + "bill_name_select", (req, store) -> {
            JsonObject data = new JsonObject();
            data.add("list", books(store, req.str("visit_id")));
            return state(200, "", data);
        });
        routes.on(ACCOUNT + "bill_name_save", (req, store) -> {
            String visit = req.str("visit_id");
            String name = req.str("bill_name", "").trim();
            if (name.isEmpty()) return state(400, "请输入账户名称", null);
            String id = req.str("bill_name_id", "0");
            for (JsonObject b : store.where("bill_books", "visit_id", visit)) {
                if (name.equals(text(b, "name")) && !id.equals(text(b, "id"))) return state(400, "账本名称已存在", null);
            }
            JsonObject book;
            if (Api.blank(id) || "0".equals(id)) {
                book = new JsonObject();
                book.addProperty("visit_id", visit);
                book.addProperty("plat_from", "0");
                book.addProperty("gmtCreate", Api.now());
                store.insert("bill_books", book);
            } else {
                book = store.byId("bill_books", id);
                if (book == null || !visit.equals(text(book, "visit_id"))) return state(400, "账本不存在", null);
            }
            book.addProperty("name", name);
            book.addProperty("special_id", Api.blank(req.str("special_id")) ? "0" : req.str("special_id"));
            book.addProperty("gmtModified", Api.now());
            return state(300, "保存成功", null);
        });
        // deleting a book moves its bills to the default book ("0")
        routes.on(ACCOUNT + "delete_bill_name", (req, store) -> {
            JsonObject book = store.byId("bill_books", req.str("bill_name_id"));
            if (book == null || !req.str("visit_id", "").equals(text(book, "visit_id"))) return state(400, "账本不存在", null);
            for (JsonObject b : store.where("bills", "account_type", text(book, "id"))) {
                if (text(book, "visit_id").equals(text(b, "visit_id"))) b.addProperty("account_type", "0");
            }
            store.remove("bill_books", book);
            return state(200, "删除成功", null);
        });

        // ---------------------------------------------------------------- categories
        // appN_moneyClass: the big categories of bill_type with their small ones under "data"
        routes.on("/dsb/appApi/appN_moneyClass", (req, store) -> {
            JsonArray list = new JsonArray();
            for (JsonObject big : categories(store, req.str("visit_id"), req.str("bill_type"), "0")) {
                JsonObject main = new JsonObject();
                main.addProperty("id", text(big, "id"));
                main.addProperty("name", text(big, "name"));
                main.addProperty("type", text(big, "id"));
                JsonArray small = new JsonArray();
                for (JsonObject c : categories(store, req.str("visit_id"), req.str("bill_type"), text(big, "id"))) {
                    small.add(Api.pick(c, "id", "name"));
                    JsonObject last = small.get(small.size() - 1).getAsJsonObject();
                    last.addProperty("id", text(c, "id"));
                }
                main.add("data", small);
                list.add(main);
            }
            return state(200, "", list);
        });
        routes.on(OPERS + "save_cate", (req, store) -> {
            String error = checkCategory(store, req, null);
            if (error != null) return state(400, error, null);
            JsonObject c = new JsonObject();
            c.addProperty("visit_id", req.str("visit_id"));
            c.addProperty("bill_type", req.str("bill_type"));
            c.addProperty("parent_id", req.str("cate_type"));
            c.addProperty("name", req.str("name").trim());
            store.insert("bill_categories", c);
            return state(300, "添加成功", null);
        });
        routes.on(OPERS + "update_cate", (req, store) -> {
            JsonObject c = store.byId("bill_categories", req.str("cate_id"));
            if (c == null || !req.str("visit_id", "").equals(text(c, "visit_id"))) return state(400, "类别不存在", null);
            String error = checkCategory(store, req, text(c, "id"));
            if (error != null) return state(400, error, null);
            c.addProperty("parent_id", req.str("cate_type"));
            c.addProperty("name", req.str("name").trim());
            for (JsonObject b : store.where("bills", "cate", text(c, "id"))) {
                b.addProperty("cate_type", text(c, "parent_id"));
                b.addProperty("name", text(c, "name"));
            }
            return state(300, "修改成功", null);
        });
        routes.on(OPERS + "delete_cate", (req, store) -> {
            JsonObject c = store.byId("bill_categories", req.str("cate_id"));
            if (c == null || !req.str("visit_id", "").equals(text(c, "visit_id"))) return state(400, "类别不存在", null);
            if (!store.where("bills", "cate", text(c, "id")).isEmpty()) return state(400, "该类别下已有账单，不能删除", null);
            store.remove("bill_categories", c);
            return state(300, "删除成功", null);
        });

        // ---------------------------------------------------------------- express companies
        routes.on(COMPANY + "post_app_company_api", (req, store) -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : store.where("express_companies", "visit_id", req.str("visit_id"))) {
                JsonObject bean = Api.pick(c, "company_name", "phone", "address");
                bean.addProperty("id", text(c, "id"));
                list.add(bean);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return state(200, "", data);
        });
        routes.on(COMPANY + "get_app_company_api", (req, store) -> {
            String error = checkNamed(store, req, "express_companies", "company_name", "company_name", null);
            if (error != null) return state(400, error, null);
            JsonObject c = new JsonObject();
            c.addProperty("visit_id", req.str("visit_id"));
            c.addProperty("nick_name", req.str("nick_name", ""));
            store.insert("express_companies", c);
            c.addProperty("company_name", req.str("company_name").trim());
            c.addProperty("phone", req.str("phone", ""));
            c.addProperty("address", req.str("address", ""));
            return state(300, "添加成功", null);
        });
        routes.on(COMPANY + "company_update", (req, store) -> {
            JsonObject c = owned(store, req, "express_companies", "company_id");
            if (c == null) return state(400, "快递公司不存在", null);
            String error = checkNamed(store, req, "express_companies", "company_name", "company_name", text(c, "id"));
            if (error != null) return state(400, error, null);
            c.addProperty("company_name", req.str("company_name").trim());
            c.addProperty("phone", req.str("phone", ""));
            c.addProperty("address", req.str("address", ""));
            return state(300, "修改成功", null);
        });
        routes.on(COMPANY + "company_delete", (req, store) -> {
            JsonObject c = owned(store, req, "express_companies", "company_id");
            if (c == null) return state(400, "快递公司不存在", null);
            store.remove("express_companies", c);
            return state(300, "删除成功", null);
        });

        // ---------------------------------------------------------------- bill suppliers
        routes.on(PROVIDER + "post_app_provider_api", (req, store) -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : store.where("bill_providers", "visit_id", req.str("visit_id"))) {
                JsonObject bean = Api.pick(p, "provider_name", "provider_phone");
                bean.addProperty("id", text(p, "id"));
                list.add(bean);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return state(200, "", data);
        });
        routes.on(PROVIDER + "get_app_provider_api", (req, store) -> {
            String error = checkNamed(store, req, "bill_providers", "provider_name", "provider_name", null);
            if (error != null) return state(400, error, null);
            JsonObject p = new JsonObject();
            p.addProperty("visit_id", req.str("visit_id"));
            p.addProperty("nick_name", req.str("nick_name", ""));
            store.insert("bill_providers", p);
            p.addProperty("provider_name", req.str("provider_name").trim());
            p.addProperty("provider_phone", req.str("provider_phone", ""));
            return state(300, "添加成功", null);
        });
        routes.on(PROVIDER + "provider_update", (req, store) -> {
            JsonObject p = owned(store, req, "bill_providers", "provider_id");
            if (p == null) return state(400, "供应商不存在", null);
            String error = checkNamed(store, req, "bill_providers", "provider_name", "provider_name", text(p, "id"));
            if (error != null) return state(400, error, null);
            p.addProperty("provider_name", req.str("provider_name").trim());
            p.addProperty("provider_phone", req.str("provider_phone", ""));
            return state(300, "修改成功", null);
        });
        routes.on(PROVIDER + "provider_delete", (req, store) -> {
            JsonObject p = owned(store, req, "bill_providers", "provider_id");
            if (p == null) return state(400, "供应商不存在", null);
            store.remove("bill_providers", p);
            return state(300, "删除成功", null);
        });

        // ---------------------------------------------------------------- goods cost (prices in cents)
        // wares of the stores: is_init -1 all, 0 cost not set, 1 set; approve_status onsale/instock;
        // special_id one store (empty/0/-1 all); keyword in the title
        routes.on(FINANCE, (req, store) -> {
            String init = req.str("is_init", "-1");
            String status = req.str("approve_status", "");
            String shop = req.str("special_id", "");
            String keyword = req.str("keyword", "").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject w : store.where("wares", "visit_id", req.str("visit_id"))) {
                boolean set = costSet(w);
                if ("0".equals(init) && set || "1".equals(init) && !set) continue;
                if (!Api.blank(status) && !status.equals(text(w, "approve_status"))) continue;
                if (!allShops(shop) && !shop.equals(text(w, "special_id"))) continue;
                if (!keyword.isEmpty() && !text(w, "title").contains(keyword)) continue;
                rows.add(wareBean(w));
            }
            return pageOf(rows, req.str("page", "1"), "暂无商品");
        });
        routes.on(FINANCE + "/save_stock", (req, store) -> {
            JsonObject w = ware(store, req);
            if (w == null) return state(400, "商品不存在", null);
            long price = (long) number(req.str("price"));
            if (price < 0 || Api.blank(req.str("price"))) return state(400, "成本价格不正确", null);
            w.addProperty("inner_price", String.valueOf(price));
            for (JsonObject sku : store.where("ware_skus", "num_iid", text(w, "num_iid"))) {
                sku.addProperty("set_price", String.valueOf(price));
                sku.addProperty("purse_date", Api.now());
            }
            return state(300, "设置成功", null);
        });
        // stock_list "sku_id-price,sku_id-price"; the ware's cost becomes the range of its SKU costs
        routes.on(FINANCE + "/save_stock_mul", (req, store) -> {
            JsonObject w = ware(store, req);
            if (w == null) return state(400, "商品不存在", null);
            int changed = 0;
            for (String pair : req.str("stock_list", "").split(",")) {
                int dash = pair.lastIndexOf('-');
                if (dash <= 0) continue;
                JsonObject sku = store.first("ware_skus", "sku_id", pair.substring(0, dash).trim());
                if (sku == null || !text(w, "num_iid").equals(text(sku, "num_iid"))) continue;
                sku.addProperty("set_price", String.valueOf((long) number(pair.substring(dash + 1))));
                sku.addProperty("purse_date", Api.now());
                changed++;
            }
            if (changed == 0) return state(400, "没有可保存的成本", null);
            long min = Long.MAX_VALUE, max = 0;
            for (JsonObject sku : store.where("ware_skus", "num_iid", text(w, "num_iid"))) {
                if (Api.blank(text(sku, "set_price"))) continue;
                long p = (long) number(text(sku, "set_price"));
                min = Math.min(min, p);
                max = Math.max(max, p);
            }
            w.addProperty("inner_price", min == max ? String.valueOf(max) : min + "~" + max);
            return state(300, "设置成功", null);
        });
        routes.on(FINANCE + "/update_item_init", (req, store) -> {
            JsonObject w = ware(store, req);
            if (w == null) return state(400, "商品不存在", null);
            JsonArray list = new JsonArray();
            for (JsonObject sku : store.where("ware_skus", "num_iid", text(w, "num_iid"))) {
                list.add(Api.pick(sku, "num_iid", "sku_id", "properties_name", "input_str", "purse_date", "set_price", "price"));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return state(200, "", data);
        });
        // wares sold in the period (date_type: 0 today, 1 yesterday, 2 last 7 days, 3 last month, 4 last 3 months,
        // or begin/end yyyy-MM-dd) in the chosen stores
        routes.on(FINANCE + "/items_finance_of_order", (req, store) -> {
            String[] range = period(req.str("date_type"), req.str("begin"), req.str("end"));
            List<String> shops = new ArrayList<>();
            for (String s : req.str("special_id", "").split(",")) if (!allShops(s)) shops.add(s.trim());
            List<JsonObject> rows = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (JsonObject sale : store.where("ware_sales", "visit_id", req.str("visit_id"))) {
                String date = saleDay(sale);
                if (range != null && (date.compareTo(range[0]) < 0 || date.compareTo(range[1]) > 0)) continue;
                if (!shops.isEmpty() && !shops.contains(text(sale, "special_id"))) continue;
                JsonObject w = store.first("wares", "num_iid", text(sale, "num_iid"));
                if (w == null || seen.contains(text(w, "num_iid"))) continue;
                seen.add(text(w, "num_iid"));
                rows.add(wareBean(w));
            }
            return pageOf(rows, req.str("page", "1"), "暂无商品");
        });

        // ---------------------------------------------------------------- fittings (gifts sent with orders)
        routes.on(GIFT + "record", (req, store) -> {
            JsonArray list = new JsonArray();
            for (JsonObject f : store.where("fittings", "visit_id", req.str("visit_id"))) {
                JsonObject bean = Api.pick(f, "title", "conditions", "give_way", "price");
                bean.addProperty("give_id", text(f, "id"));
                list.add(bean);
            }
            return state(200, "", list);
        });
        routes.on(GIFT + "up_in_oper", (req, store) -> {
            String title = req.str("title", "").trim();
            if (title.isEmpty()) return state(400, "请输入配件名称", null);
            if (Api.blank(req.str("price")) || number(req.str("price")) < 0) return state(400, "请输入正确的配件价格", null);
            JsonObject f;
            if (Api.blank(req.str("give_id")) || "0".equals(req.str("give_id"))) {
                f = new JsonObject();
                f.addProperty("visit_id", req.str("visit_id"));
                store.insert("fittings", f);
            } else {
                f = owned(store, req, "fittings", "give_id");
                if (f == null) return state(400, "配件不存在", null);
            }
            f.addProperty("title", title);
            f.addProperty("give_way", req.str("give_way", "3"));
            f.addProperty("price", String.valueOf((long) number(req.str("price"))));
            f.addProperty("conditions", req.str("conditions", ""));
            return state(300, "保存成功", null);
        });

        // ---------------------------------------------------------------- commission per store (percent x 100)
        routes.on(COMMISSION, (req, store) -> {
            JsonArray list = new JsonArray();
            for (JsonObject s : store.where("stores", "visit_id", req.str("visit_id"))) {
                JsonObject bean = new JsonObject();
                bean.addProperty("special_id", text(s, "special_id"));
                bean.addProperty("nick", text(s, "shop_name"));
                bean.addProperty("plat_from", text(s, "plat_from"));
                bean.addProperty("plat_icon", "");
                JsonObject c = store.first("store_commissions", "special_id", text(s, "special_id"));
                bean.addProperty("seller_plus", c == null ? "0" : text(c, "seller_plus"));
                list.add(bean);
            }
            JsonObject data = new JsonObject();
            data.add("seller_plus_ary", list);
            return state(200, "", data);
        });
        // special_plus "special_id-value,special_id-value"
        routes.on(COMMISSION + "/save_seller_plus", (req, store) -> {
            int changed = 0;
            for (String pair : req.str("special_plus", "").split(",")) {
                int dash = pair.lastIndexOf('-');
                if (dash <= 0) continue;
                String shop = pair.substring(0, dash).trim();
                JsonObject s = store.first("stores", "special_id", shop);
                if (s == null || !req.str("visit_id", "").equals(text(s, "visit_id"))) continue;
                long value = (long) number(pair.substring(dash + 1));
                if (value < 0 || value > 10000) return state(400, "佣金比例不正确", null);
                JsonObject c = store.first("store_commissions", "special_id", shop);
                if (c == null) {
                    c = new JsonObject();
                    c.addProperty("special_id", shop);
                    store.insert("store_commissions", c);
                }
                c.addProperty("seller_plus", String.valueOf(value));
                changed++;
            }
            return changed == 0 ? state(400, "没有可保存的佣金", null) : state(300, "保存成功", null);
        });
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject state(int state, String message, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", state);
        reply.addProperty("message", message);
        reply.addProperty("msg", message);
        reply.add("data", data == null ? new JsonObject() : Api.tree(data));
        return reply;
    }

    private static String text(JsonObject record, String field) {
        String text = Store.text(record, field);
        return text == null ? "" : text;
    }

    private static double number(String text) {
        try {
            return text == null || text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long cents(String yuan) {
        try {
            return new BigDecimal(yuan.trim()).multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.HALF_UP).longValue();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JsonObject company(Store store, Request req) {
        return Api.blank(req.str("visit_id")) ? null : store.byId("companies", req.str("visit_id"));
    }

    /** A date as yyyy-MM-dd from yyyy-MM-dd, yyyyMMdd or yyyy-MM-dd HH:mm:ss; today when missing. */
    private static String day(String value) {
        String v = value == null ? "" : value.trim();
        if (v.matches("\\d{8}.*")) return v.substring(0, 4) + "-" + v.substring(4, 6) + "-" + v.substring(6, 8);
        if (v.matches("\\d{4}[-.]\\d{2}[-.]\\d{2}.*")) return v.substring(0, 10).replace('.', '-');
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    private static String lastDay(String month) {
        Calendar c = Calendar.getInstance();
        c.set(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(5, 7)) - 1, 1);
        return month + "-" + String.format(Locale.ROOT, "%02d", c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private static JsonObject bill(Store store, Request req) {
        dated(store);
        JsonObject bill = store.byId("bills", req.str("bill_id"));
        return bill != null && req.str("visit_id", "").equals(text(bill, "visit_id")) ? bill : null;
    }

    private static JsonArray books(Store store, String visit) {
        JsonArray list = new JsonArray();
        for (JsonObject b : store.where("bill_books", "visit_id", visit)) {
            JsonObject bean = Api.pick(b, "name", "gmtCreate", "gmtModified", "plat_from", "special_id", "visit_id");
            bean.addProperty("id", text(b, "id"));
            list.add(bean);
        }
        return list;
    }

    private static List<JsonObject> categories(Store store, String visit, String billType, String parent) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject c : store.where("bill_categories", "visit_id", visit)) {
            if (billType.equals(text(c, "bill_type")) && parent.equals(text(c, "parent_id"))) result.add(c);
        }
        return result;
    }

    /** A small category needs a name and an existing big category of the same bill type; names are unique there. */
    private static String checkCategory(Store store, Request req, String selfId) {
        String name = req.str("name", "").trim();
        if (name.isEmpty()) return "请输入类别名称";
        JsonObject big = store.byId("bill_categories", req.str("cate_type"));
        if (big == null || !req.str("visit_id", "").equals(text(big, "visit_id")) || !"0".equals(text(big, "parent_id"))
                || !req.str("bill_type", "").equals(text(big, "bill_type"))) return "请选择类别";
        for (JsonObject c : categories(store, req.str("visit_id"), req.str("bill_type"), text(big, "id"))) {
            if (name.equals(text(c, "name")) && !text(c, "id").equals(selfId)) return "类别名称已存在";
        }
        return null;
    }

    private static String checkNamed(Store store, Request req, String collection, String field, String param, String selfId) {
        String name = req.str(param, "").trim();
        if (name.isEmpty()) return "请输入名称";
        for (JsonObject r : store.where(collection, "visit_id", req.str("visit_id"))) {
            if (name.equals(text(r, field)) && !text(r, "id").equals(selfId)) return "名称已存在";
        }
        return null;
    }

    private static JsonObject owned(Store store, Request req, String collection, String idParam) {
        JsonObject r = store.byId(collection, req.str(idParam));
        return r != null && req.str("visit_id", "").equals(text(r, "visit_id")) ? r : null;
    }

    private static boolean allShops(String shop) {
        return shop == null || shop.trim().isEmpty() || "0".equals(shop.trim()) || "-1".equals(shop.trim());
    }

    private static boolean costSet(JsonObject ware) {
        return !Api.blank(text(ware, "inner_price"));
    }

    private static JsonObject ware(Store store, Request req) {
        JsonObject w = store.first("wares", "num_iid", req.str("num_iid"));
        return w != null && req.str("visit_id", "").equals(text(w, "visit_id")) ? w : null;
    }

    private static JsonObject wareBean(JsonObject w) {
        return Api.pick(w, "num_iid", "title", "pic_url", "input_str", "price", "inner_price");
    }

    private static JsonObject pageOf(List<JsonObject> rows, String pageText, String empty) {
        int page = Math.max(1, (int) number(pageText));
        int from = (page - 1) * PAGE;
        if (rows.isEmpty()) return state(201, empty, null);
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + PAGE); i++) list.add(rows.get(i));
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", rows.size());
        return state(200, "", data);
    }

    private static String[] period(String type, String begin, String end) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        if (!Api.blank(begin) && !Api.blank(end)) return new String[]{day(begin), day(end)};
        Calendar from = Calendar.getInstance();
        Calendar to = Calendar.getInstance();
        switch (type == null ? "" : type.trim()) {
            case "0":
                break;
            case "1":
                from.add(Calendar.DAY_OF_MONTH, -1);
                to.add(Calendar.DAY_OF_MONTH, -1);
                break;
            case "2":
                from.add(Calendar.DAY_OF_MONTH, -6);
                break;
            case "3":
                from.add(Calendar.MONTH, -1);
                break;
            case "4":
                from.add(Calendar.MONTH, -3);
                break;
            default:
                return null;
        }
        return new String[]{f.format(from.getTime()), f.format(to.getTime())};
    }

    /** Seeded bills and operation days carry "days_ago" instead of "date": dated that many days before today. */
    static void dated(Store store) {
        for (String collection : new String[]{"bills", "operate_days"}) {
            for (JsonObject r : store.all(collection)) {
                if (r.has("date") || !r.has("days_ago")) continue;
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, -(int) number(text(r, "days_ago")));
                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
                r.addProperty("date", "bills".equals(collection) ? date + " 09:00:00" : date);
            }
        }
    }

    /** A sale's "date", or, for seeded sales, today minus its "days_ago". */
    private static String saleDay(JsonObject sale) {
        if (!text(sale, "date").isEmpty()) return text(sale, "date");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -(int) number(text(sale, "days_ago")));
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
    }
}
