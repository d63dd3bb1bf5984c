/*
 * Backend stand-in (test scope): the ERP endpoints of the stock screens (StockModel, http://erp.example/erp/...):
 * warehouses, suppliers, goods with their SKUs, stock per SKU and warehouse, purchase orders (putting one into a
 * warehouse raises the stock), inventory counts (finishing one sets the stock to the counted amounts), stock
 * warnings against each SKU's limits, the sales analysis of the stores, and the parcel pickups by waybill number.
 * Replies are {"code":..,"message":..,"data":..}; "204" means nothing found.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StockEndpoints implements Endpoints {
    private static final String ERP = "/erp/";

    @Override
    public void register(Routes routes) {
        // ---- warehouses, suppliers, stores
        routes.on(ERP + "apiManage/Entrepot/listNoSplit", (req, store) -> {
            JsonArray list = new JsonArray();
            for (JsonObject e : store.where("entrepots", "visit_id", req.str("visit_id"))) list.add(entrepotBean(e));
            return list.size() == 0 ? reply("204", "暂无仓库", null) : reply("200", "", list);
        });
        routes.on(ERP + "apiGoods/Supplier/simpleList", (req, store) -> {
            JsonArray list = new JsonArray();
            for (JsonObject s : store.where("suppliers", "visit_id", req.str("visit_id"))) {
                JsonObject bean = new JsonObject();
                bean.addProperty("supplier_id", text(s, "id"));
                bean.addProperty("supplier_name", text(s, "supplier_name"));
                bean.addProperty("status", num(s, "status"));
                list.add(bean);
            }
            return list.size() == 0 ? reply("204", "暂无供应商", null) : reply("200", "", list);
        });
        routes.on(ERP + "apiGoods/Goods/getStoreList", (req, store) -> {
            JsonArray list = new JsonArray();
            for (JsonObject s : store.where("stores", "visit_id", req.str("visit_id"))) {
                JsonObject bean = new JsonObject();
                bean.addProperty("shop_name", text(s, "shop_name"));
                bean.addProperty("special_id", text(s, "special_id"));
                list.add(bean);
            }
            return list.size() == 0 ? reply("204", "暂无店铺", null) : reply("200", "", list);
        });

        // ---- goods to pick (purchase) and goods of a warehouse to count (inventory)
        routes.on(ERP + "apiGoods/Goods/localListByApp", (req, store) -> {
            List<JsonObject> goods = page(findGoods(store, req.str("visit_id"), req.str("keyword")), req);
            if (goods.isEmpty()) return reply("204", "暂无商品", null);
            JsonArray list = new JsonArray();
            for (JsonObject g : goods) list.add(productBean(store, g, null));
            return reply("200", "", listData(list));
        });
        routes.on(ERP + "apiGoods/Inventory/goodsListApp", (req, store) -> {
            String entrepot = req.str("entrepot_id");
            if (all(entrepot)) return reply("403", "请选择仓库", null);
            List<JsonObject> goods = page(findGoods(store, req.str("visit_id"), req.str("keyword")), req);
            if (goods.isEmpty()) return reply("204", "暂无商品", null);
            JsonArray list = new JsonArray();
            for (JsonObject g : goods) list.add(productBean(store, g, entrepot));
            return reply("200", "", listData(list));
        });

        // ---- stock query
        routes.on(ERP + "apiManage/GoodsStock/getGoodsStockList", (req, store) -> {
            String entrepot = req.str("entrepot_id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : findGoods(store, req.str("visit_id"), req.str("keyword"))) {
                int amount = 0;
                BigDecimal value = BigDecimal.ZERO;
                for (JsonObject s : stocksOf(store, g, entrepot)) {
                    amount += num(s, "amount");
                    value = value.add(cost(s).multiply(BigDecimal.valueOf(num(s, "amount"))));
                }
                JsonObject bean = new JsonObject();
                bean.addProperty("pic_url", text(g, "pic_url"));
                bean.addProperty("num_iid", text(g, "id"));
                bean.addProperty("title", text(g, "title"));
                bean.addProperty("visit_id", text(g, "visit_id"));
                bean.addProperty("outer_id", text(g, "outer_id"));
                bean.addProperty("sum_price", money(value));
                bean.addProperty("stock_amount", String.valueOf(amount));
                rows.add(bean);
            }
            List<JsonObject> shown = page(rows, req);
            if (shown.isEmpty()) return reply("204", "暂无库存", null);
            JsonArray list = new JsonArray();
            for (JsonObject r : shown) list.add(r);
            return reply("200", "", listData(list));
        });
        routes.on(ERP + "apiManage/GoodsStock/entrepotSearchAmount", (req, store) -> {
            String visit = req.str("visit_id");
            String entrepot = req.str("entrepot_id");
            int amount = 0;
            BigDecimal value = BigDecimal.ZERO;
            List<String> goodsWithStock = new ArrayList<>();
            for (JsonObject s : store.where("stocks", "visit_id", visit)) {
                if (!all(entrepot) && !entrepot.equals(text(s, "entrepot_id"))) continue;
                amount += num(s, "amount");
                value = value.add(cost(s).multiply(BigDecimal.valueOf(num(s, "amount"))));
                JsonObject sku = store.first("goods_skus", "sku_id", text(s, "sku_id"));
                String goods = text(sku, "num_iid");
                if (num(s, "amount") > 0 && goods != null && !goodsWithStock.contains(goods)) goodsWithStock.add(goods);
            }
            if (store.where("stocks", "visit_id", visit).isEmpty()) return reply("204", "暂无库存", null);
            JsonObject total = new JsonObject();
            total.addProperty("stock_amount", String.valueOf(amount));
            total.addProperty("sum_price", money(value));
            total.addProperty("goods_amount", String.valueOf(goodsWithStock.size()));
            total.addProperty("alert_amount", String.valueOf(warnings(store, visit, "0", entrepot, "", "0").size()));
            return reply("200", "", total);
        });
        routes.on(ERP + "apiManage/GoodsStock/getGoodsDetail", (req, store) -> {
            JsonObject g = store.byId("goods", req.str("goods_id"));
            if (g == null || !req.str("visit_id", "").equals(text(g, "visit_id"))) return reply("204", "商品不存在", null);
            String entrepot = req.str("entrepot_id");
            boolean merge = "1".equals(req.str("merge_entrepot"));
            int amount = 0;
            BigDecimal value = BigDecimal.ZERO;
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject e : store.where("entrepots", "visit_id", text(g, "visit_id"))) {
                String eid = text(e, "id");
                if (!all(entrepot) && !entrepot.equals(eid)) continue;
                String key = merge ? "all" : eid;
                JsonObject group = groups.get(key);
                if (group == null) {
                    group = new JsonObject();
                    group.addProperty("entrepot_name", merge ? "全部仓库" : text(e, "entrepot_name"));
                    group.addProperty("total_stock_amount", "0");
                    group.addProperty("total_sum_price", "0");
                    group.add("list", new JsonArray());
                    groups.put(key, group);
                }
                for (JsonObject sku : store.where("goods_skus", "num_iid", text(g, "id"))) {
                    JsonObject s = stock(store, eid, text(sku, "sku_id"));
                    int skuAmount = num(s, "amount");
                    BigDecimal skuValue = cost(s).multiply(BigDecimal.valueOf(skuAmount));
                    JsonObject child = null;
                    for (JsonElement c : group.getAsJsonArray("list")) {
                        if (text(sku, "properties_name").equals(text(c.getAsJsonObject(), "properties_name"))) child = c.getAsJsonObject();
                    }
                    if (child == null) {
                        child = new JsonObject();
                        child.addProperty("properties_name", text(sku, "properties_name"));
                        child.addProperty("single_stock_amount", "0");
                        child.addProperty("single_sum_price", "0");
                        group.getAsJsonArray("list").add(child);
                    }
                    child.addProperty("single_stock_amount", String.valueOf(Integer.parseInt(text(child, "single_stock_amount")) + skuAmount));
                    child.addProperty("single_sum_price", money(new BigDecimal(text(child, "single_sum_price")).add(skuValue)));
                    group.addProperty("total_stock_amount", String.valueOf(Integer.parseInt(text(group, "total_stock_amount")) + skuAmount));
                    group.addProperty("total_sum_price", money(new BigDecimal(text(group, "total_sum_price")).add(skuValue)));
                    amount += skuAmount;
                    value = value.add(skuValue);
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("title", text(g, "title"));
            info.addProperty("pic_url", text(g, "pic_url"));
            info.addProperty("outer_id", text(g, "outer_id"));
            info.addProperty("stock_amount", String.valueOf(amount));
            info.addProperty("sum_price", money(value));
            JsonArray skuList = new JsonArray();
            for (JsonObject group : groups.values()) skuList.add(group);
            JsonObject data = new JsonObject();
            data.add("goodsList", info);
            data.add("skuList", skuList);
            return reply("200", "", data);
        });

        // ---- stock warnings: alert_type 0 all, 1 below the lower limit, 2 above the upper limit;
        // way_amount_flag 1 counts the goods of purchase orders not yet put in as stock
        routes.on(ERP + "apiManage/GoodsAlert/abnormalList", (req, store) -> {
            List<JsonObject> rows = page(warnings(store, req.str("visit_id"), req.str("alert_type"), req.str("entrepot_id"),
                    req.str("keyword"), req.str("way_amount_flag")), req);
            if (rows.isEmpty()) return reply("204", "暂无预警", null);
            JsonArray list = new JsonArray();
            for (JsonObject r : rows) list.add(r);
            return reply("200", "", listData(list));
        });

        // ---- purchase orders
        routes.on(ERP + "apiGoods/Purchase/listApp", (req, store) -> {
            dated(store, "purchases");
            String visit = req.str("visit_id");
            String supplier = req.str("supplier_id");
            String entrepot = req.str("entrepot_id");
            String keyword = req.str("keyword");
            String status = req.str("stock_status");
            Date[] range = range(req.str("purchase_time"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : store.where("purchases", "visit_id", visit)) {
                if (!all(supplier) && !supplier.equals(text(p, "supplier_id"))) continue;
                if (!all(entrepot) && !entrepot.equals(text(p, "entrepot_id"))) continue;
                if ("1".equals(status) && !"1".equals(text(p, "is_put_it"))) continue;
                if ("2".equals(status) && "1".equals(text(p, "is_put_it"))) continue;
                if (!inRange(text(p, "gmtCreate"), range)) continue;
                if (!Api.blank(keyword) && !matchesPurchase(store, p, keyword.trim())) continue;
                rows.add(p);
            }
            Collections.reverse(rows);
            List<JsonObject> shown = page(rows, req);
            if (shown.isEmpty()) return reply("204", "暂无采购单", null);
            JsonArray list = new JsonArray();
            for (JsonObject p : shown) {
                JsonObject bean = Api.pick(p, "cgid", "gmtCreate", "supplier_id", "note", "is_put_it", "rkid");
                bean.addProperty("id", text(p, "id"));
                bean.addProperty("supplier", text(store.byId("suppliers", text(p, "supplier_id")), "supplier_name"));
                bean.addProperty("entrepot_name", text(store.byId("entrepots", text(p, "entrepot_id")), "entrepot_name"));
                list.add(bean);
            }
            return reply("200", "", listData(list));
        });
        routes.on(ERP + "apiGoods/Purchase/create", (req, store) -> {
            String visit = req.str("visit_id");
            JsonObject entrepot = store.byId("entrepots", req.str("entrepot_id"));
            if (entrepot == null || !visit.equals(text(entrepot, "visit_id"))) return reply("400", "请选择仓库", null);
            JsonArray products = array(req.str("sku_list"));
            if (products.size() == 0) return reply("400", "请选择商品", null);
            JsonObject p = new JsonObject();
            p.addProperty("visit_id", visit);
            p.addProperty("supplier_id", all(req.str("supplier_id")) ? "0" : req.str("supplier_id"));
            p.addProperty("entrepot_id", text(entrepot, "id"));
            p.addProperty("note", req.str("note", ""));
            p.addProperty("gmtCreate", Api.now());
            p.addProperty("is_put_it", "0");
            p.addProperty("rkid", "");
            store.insert("purchases", p);
            p.addProperty("cgid", "CG" + day(new Date()) + text(p, "id"));
            int lines = addLines(store, "purchase_items", "purchase_id", text(p, "id"), products);
            if (lines == 0) {
                store.remove("purchases", p);
                return reply("400", "请填写采购数量", null);
            }
            return reply("201", "采购单" + text(p, "cgid") + "已生成", null);
        });
        routes.on(ERP + "apiGoods/Purchase/editView", (req, store) -> {
            JsonObject p = purchase(store, req);
            if (p == null) return reply("204", "采购单不存在", null);
            return reply("200", "", purchaseBean(store, p, false));
        });
        routes.on(ERP + "apiGoods/Purchase/putInView", (req, store) -> {
            JsonObject p = purchase(store, req);
            if (p == null) return reply("204", "采购单不存在", null);
            return reply("200", "", purchaseBean(store, p, true));
        });
        routes.on(ERP + "apiGoods/Purchase/purchaseViewApp", (req, store) -> {
            JsonObject p = purchase(store, req);
            if (p == null) return reply("204", "采购单不存在", null);
            return reply("200", "", purchaseBean(store, p, "1".equals(req.str("type"))));
        });
        // put a purchase order into its warehouse: apply the edited, removed and added lines, then add every
        // line's amount to the stock of the chosen warehouse
        routes.on(ERP + "apiGoods/Purchase/edit", (req, store) -> {
            JsonObject p = purchase(store, req);
            if (p == null) return reply("204", "采购单不存在", null);
            if ("1".equals(text(p, "is_put_it"))) return reply("400", "该采购单已入库", null);
            String pid = text(p, "id");
            if (!Api.blank(req.str("entrepot_id"))) {
                JsonObject entrepot = store.byId("entrepots", req.str("entrepot_id"));
                if (entrepot == null || !text(p, "visit_id").equals(text(entrepot, "visit_id"))) return reply("400", "请选择仓库", null);
                p.addProperty("entrepot_id", text(entrepot, "id"));
            }
            editLines(store, "purchase_items", "purchase_id", pid, array(req.str("edit_sku")), "stock_amount");
            for (JsonElement id : array(req.str("del_sku"))) removeLine(store, "purchase_items", "purchase_id", pid, id.getAsString());
            addLines(store, "purchase_items", "purchase_id", pid, array(req.str("add_sku")));
            for (JsonObject line : store.where("purchase_items", "purchase_id", pid)) {
                int amount = num(line, "stock_amount");
                if (amount <= 0) continue;
                JsonObject s = stockFor(store, text(p, "visit_id"), text(p, "entrepot_id"), text(line, "sku_id"));
                BigDecimal price = price(line);
                int old = num(s, "amount");
                BigDecimal value = cost(s).multiply(BigDecimal.valueOf(Math.max(old, 0))).add(price.multiply(BigDecimal.valueOf(amount)));
                s.addProperty("amount", old + amount);
                if (old + amount > 0) s.addProperty("cost", money(value.divide(BigDecimal.valueOf(Math.max(old, 0) + amount), 2, RoundingMode.HALF_UP)));
                line.addProperty("put_amount", amount);
            }
            if (req.str("note") != null) p.addProperty("note", req.str("note"));
            p.addProperty("is_put_it", "1");
            p.addProperty("rkid", "RK" + day(new Date()) + pid);
            p.addProperty("put_time", Api.now());
            return reply("200", "入库成功", null);
        });
        routes.on(ERP + "apiGoods/Purchase/delete", (req, store) -> {
            JsonObject p = purchase(store, req);
            if (p == null) return reply("204", "采购单不存在", null);
            if ("1".equals(text(p, "is_put_it"))) return reply("400", "已入库的采购单不能删除", null);
            store.remove("purchase_items", "purchase_id", text(p, "id"));
            store.remove("purchases", p);
            return reply("201", "删除成功", null);
        });

        // ---- inventory counts: status "1" counting, "2" finished (the counted amounts became the stock)
        routes.on(ERP + "apiGoods/Inventory/listApp", (req, store) -> {
            dated(store, "inventories");
            String entrepot = req.str("entrepot_id");
            String status = req.str("status");
            String keyword = req.str("keyword");
            Date[] range = range(req.str("inventory_time"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject i : store.where("inventories", "visit_id", req.str("visit_id"))) {
                if (!all(entrepot) && !entrepot.equals(text(i, "entrepot_id"))) continue;
                if (!all(status) && !status.equals(text(i, "status"))) continue;
                if (!inRange(text(i, "gmtCreate"), range)) continue;
                if (!Api.blank(keyword) && !text(i, "note").contains(keyword.trim())
                        && !text(store.byId("entrepots", text(i, "entrepot_id")), "entrepot_name").contains(keyword.trim())) continue;
                rows.add(i);
            }
            Collections.reverse(rows);
            List<JsonObject> shown = page(rows, req);
            if (shown.isEmpty()) return reply("204", "暂无盘点单", null);
            JsonArray list = new JsonArray();
            for (JsonObject i : shown) {
                JsonObject bean = Api.pick(i, "gmtCreate", "note", "status");
                bean.addProperty("id", text(i, "id"));
                bean.addProperty("entrepot_name", text(store.byId("entrepots", text(i, "entrepot_id")), "entrepot_name"));
                list.add(bean);
            }
            return reply("200", "", listData(list));
        });
        routes.on(ERP + "apiGoods/Inventory/create", (req, store) -> {
            String visit = req.str("visit_id");
            JsonObject entrepot = store.byId("entrepots", req.str("entrepot_id"));
            if (entrepot == null || !visit.equals(text(entrepot, "visit_id"))) return reply("400", "请选择仓库", null);
            JsonArray products = array(req.str("sku_list"));
            if (products.size() == 0) return reply("400", "请选择商品", null);
            JsonObject i = new JsonObject();
            i.addProperty("visit_id", visit);
            i.addProperty("entrepot_id", text(entrepot, "id"));
            i.addProperty("note", req.str("note", ""));
            i.addProperty("gmtCreate", Api.now());
            i.addProperty("status", "1");
            store.insert("inventories", i);
            addLines(store, "inventory_items", "inventory_id", text(i, "id"), products);
            if ("2".equals(req.str("status"))) finishInventory(store, i);
            return reply("201", "盘点单已保存", null);
        });
        routes.on(ERP + "apiGoods/Inventory/edit", (req, store) -> {
            JsonObject i = inventory(store, req);
            if (i == null) return reply("204", "盘点单不存在", null);
            if ("2".equals(text(i, "status"))) return reply("400", "盘点单已完成", null);
            String iid = text(i, "id");
            editLines(store, "inventory_items", "inventory_id", iid, array(req.str("edit_sku_list")), "num_modified");
            for (JsonElement id : array(req.str("del_sku_list"))) removeLine(store, "inventory_items", "inventory_id", iid, id.getAsString());
            addLines(store, "inventory_items", "inventory_id", iid, array(req.str("add_sku_list")));
            if ("2".equals(req.str("done_status"))) finishInventory(store, i);
            return reply("205", "盘点单已保存", null);
        });
        routes.on(ERP + "apiGoods/Inventory/view", (req, store) -> {
            JsonObject i = inventory(store, req);
            if (i == null) return reply("204", "盘点单不存在", null);
            JsonObject bean = new JsonObject();
            bean.addProperty("id", text(i, "id"));
            bean.addProperty("entrepot_id", text(i, "entrepot_id"));
            bean.addProperty("entrepot_name", text(store.byId("entrepots", text(i, "entrepot_id")), "entrepot_name"));
            bean.addProperty("note", text(i, "note"));
            bean.add("list", lineProducts(store, store.where("inventory_items", "inventory_id", text(i, "id")), false));
            return reply("200", "", bean);
        });
        routes.on(ERP + "apiGoods/Inventory/delete", (req, store) -> {
            JsonObject i = inventory(store, req);
            if (i == null) return reply("204", "盘点单不存在", null);
            store.remove("inventory_items", "inventory_id", text(i, "id"));
            store.remove("inventories", i);
            return reply("200", "删除成功", null);
        });

        // ---- sales analysis of the stores (special_id: comma separated shop ids, empty = all; sell_time: a
        // period id of R.array.orderdate or "yyyy.MM.dd-yyyy.MM.dd")
        routes.on(ERP + "apiGoods/Goods/getSellScale", (req, store) -> {
            List<JsonObject> totals = salesTotals(store, req);
            if (totals.isEmpty()) return reply("204", "暂无销售", null);
            long all = 0, top = 0;
            for (int k = 0; k < totals.size(); k++) {
                long n = num(totals.get(k), "total_num");
                all += n;
                if (k < 10) top += n;
            }
            BigDecimal topScale = BigDecimal.valueOf(top * 100).divide(BigDecimal.valueOf(all), 2, RoundingMode.HALF_UP);
            JsonObject bean = new JsonObject();
            bean.addProperty("top10_scale", topScale.stripTrailingZeros().toPlainString());
            bean.addProperty("other_scale", BigDecimal.valueOf(100).subtract(topScale).stripTrailingZeros().toPlainString());
            return reply("200", "", bean);
        });
        routes.on(ERP + "apiGoods/Goods/analysisTable", (req, store) -> {
            List<JsonObject> shown = page(salesTotals(store, req), req);
            if (shown.isEmpty()) return reply("204", "暂无销售", null);
            JsonArray list = new JsonArray();
            for (JsonObject r : shown) list.add(r);
            return reply("200", "", listData(list));
        });

        // ---- parcel pickups: the waybill numbers handed to the collector
        routes.on(ERP + "apiCall/Lanshou/complete", (req, store) -> {
            JsonArray ids = array(req.str("out_ids"));
            if (ids.size() == 0) return reply("400", "请先扫描运单号", null);
            if (Api.blank(req.str("collector"))) return reply("400", "揽件人不能为空", null);
            int added = 0, repeated = 0;
            for (JsonElement id : ids) {
                String outId = id.getAsString().trim();
                if (outId.isEmpty()) continue;
                boolean seen = false;
                for (JsonObject w : store.where("waybill_pickups", "out_id", outId)) {
                    if (req.str("visit_id", "").equals(text(w, "visit_id"))) seen = true;
                }
                if (seen) {
                    repeated++;
                    continue;
                }
                JsonObject w = new JsonObject();
                w.addProperty("visit_id", req.str("visit_id"));
                w.addProperty("out_id", outId);
                w.addProperty("collector", req.str("collector"));
                w.addProperty("collector_mobile", req.str("collector_mobile"));
                w.addProperty("time", Api.now());
                store.insert("waybill_pickups", w);
                added++;
            }
            return reply("200", "揽件成功" + added + "单" + (repeated > 0 ? "，" + repeated + "单已揽件" : ""), null);
        });
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject reply(String code, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("data", data == null ? new JsonObject() : data);
        return reply;
    }

    private static JsonObject listData(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", list.size());
        return data;
    }

    /** Empty, "0" or "-1": no filter. */
    private static boolean all(String value) {
        return value == null || value.trim().isEmpty() || "0".equals(value.trim()) || "-1".equals(value.trim());
    }

    private static String text(JsonObject record, String field) {
        String text = Store.text(record, field);
        return text == null ? "" : text;
    }

    private static int num(JsonObject record, String field) {
        String text = Store.text(record, field);
        if (text == null || text.trim().isEmpty()) return 0;
        try {
            return new BigDecimal(text.trim()).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static BigDecimal decimal(String text) {
        try {
            return text == null || text.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static JsonArray array(String json) {
        if (json == null || json.trim().isEmpty() || "null".equals(json.trim())) return new JsonArray();
        JsonElement e = JsonParser.parseString(json);
        return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** limit rows of page offset (1 = first page). */
    private static List<JsonObject> page(List<JsonObject> rows, Request req) {
        int limit = Math.max(1, (int) decimal(req.str("limit", "20")).longValue());
        int pageNo = Math.max(1, (int) decimal(req.str("offset", "1")).longValue());
        int from = (pageNo - 1) * limit;
        if (from >= rows.size()) return new ArrayList<>();
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + limit)));
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(date);
    }

    /** A period id (0 today, 1 yesterday, 2 last 7 days, 3 last month, 4 last 3 months) or "yyyy.MM.dd-yyyy.MM.dd". */
    static Date[] range(String value) {
        if (value == null || value.trim().isEmpty()) return null;
        Calendar from = Calendar.getInstance();
        Calendar to = Calendar.getInstance();
        String v = value.trim();
        switch (v) {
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
                String[] parts = v.split("-");
                if (parts.length != 2) return null;
                try {
                    SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd", Locale.ROOT);
                    from.setTime(f.parse(parts[0].trim()));
                    to.setTime(f.parse(parts[1].trim()));
                } catch (ParseException e) {
                    return null;
                }
        }
        return new Date[]{startOfDay(from), endOfDay(to)};
    }

    private static Date startOfDay(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static Date endOfDay(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTime();
    }

    private static boolean inRange(String time, Date[] range) {
        if (range == null) return true;
        if (time == null || time.length() < 10) return false;
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(time.substring(0, 10));
            return !d.before(new Date(range[0].getTime() - 1)) && !d.after(range[1]);
        } catch (ParseException e) {
            return false;
        }
    }

    private static JsonObject entrepotBean(JsonObject e) {
        JsonObject bean = new JsonObject();
        bean.addProperty("entrepot_id", text(e, "id"));
        bean.addProperty("entrepot_name", text(e, "entrepot_name"));
        return bean;
    }

    /** Goods of the company whose title, code or one SKU code contains the keyword (a scanned barcode). */
    private static List<JsonObject> findGoods(Store store, String visit, String keyword) {
        String k = keyword == null ? "" : keyword.trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : store.where("goods", "visit_id", visit)) {
            boolean hit = k.isEmpty() || text(g, "title").contains(k) || text(g, "outer_id").contains(k);
            for (JsonObject sku : store.where("goods_skus", "num_iid", text(g, "id"))) {
                if (text(sku, "outer_id").contains(k)) hit = true;
            }
            if (hit) found.add(g);
        }
        return found;
    }

    private static JsonObject stock(Store store, String entrepotId, String skuId) {
        for (JsonObject s : store.where("stocks", "sku_id", skuId)) {
            if (entrepotId.equals(text(s, "entrepot_id"))) return s;
        }
        return null;
    }

    private static JsonObject stockFor(Store store, String visit, String entrepotId, String skuId) {
        JsonObject s = stock(store, entrepotId, skuId);
        if (s == null) {
            s = new JsonObject();
            s.addProperty("visit_id", visit);
            s.addProperty("entrepot_id", entrepotId);
            s.addProperty("sku_id", skuId);
            s.addProperty("amount", 0);
            JsonObject sku = store.first("goods_skus", "sku_id", skuId);
            s.addProperty("cost", text(sku, "cost_price").isEmpty() ? "0" : text(sku, "cost_price"));
            store.insert("stocks", s);
        }
        return s;
    }

    private static List<JsonObject> stocksOf(Store store, JsonObject goods, String entrepotId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject sku : store.where("goods_skus", "num_iid", text(goods, "id"))) {
            for (JsonObject s : store.where("stocks", "sku_id", text(sku, "sku_id"))) {
                if (all(entrepotId) || entrepotId.equals(text(s, "entrepot_id"))) result.add(s);
            }
        }
        return result;
    }

    private static BigDecimal cost(JsonObject stock) {
        return decimal(Store.text(stock, "cost"));
    }

    /** A product with its SKUs to pick; with a warehouse each SKU carries its current stock there (num_history). */
    private static JsonObject productBean(Store store, JsonObject g, String entrepotId) {
        JsonObject bean = new JsonObject();
        bean.addProperty("num_iid", text(g, "id"));
        bean.addProperty("outer_id", text(g, "outer_id"));
        bean.addProperty("pic_url", text(g, "pic_url"));
        bean.addProperty("title", text(g, "title"));
        bean.addProperty("visit_id", text(g, "visit_id"));
        bean.addProperty("mold", text(g, "mold").isEmpty() ? "0" : text(g, "mold"));
        JsonArray skus = new JsonArray();
        for (JsonObject sku : store.where("goods_skus", "num_iid", text(g, "id"))) {
            JsonObject s = new JsonObject();
            s.addProperty("sku_id", text(sku, "sku_id"));
            s.addProperty("num_iid", text(g, "id"));
            s.addProperty("outer_id", text(sku, "outer_id"));
            s.addProperty("properties_name", text(sku, "properties_name"));
            s.addProperty("unit_price", text(sku, "cost_price"));
            s.addProperty("mold", bean.get("mold").getAsString());
            if (entrepotId != null) {
                JsonObject st = stock(store, entrepotId, text(sku, "sku_id"));
                s.addProperty("num_history", num(st, "amount"));
                s.addProperty("is_exist", st == null ? "0" : "1");
            }
            skus.add(s);
        }
        bean.add("sku_list", skus);
        return bean;
    }

    private static boolean matchesPurchase(Store store, JsonObject p, String keyword) {
        if (text(p, "cgid").contains(keyword) || text(p, "note").contains(keyword)) return true;
        if (text(store.byId("suppliers", text(p, "supplier_id")), "supplier_name").contains(keyword)) return true;
        for (JsonObject line : store.where("purchase_items", "purchase_id", text(p, "id"))) {
            JsonObject g = store.byId("goods", text(line, "num_iid"));
            if (text(g, "title").contains(keyword) || text(line, "outer_id").contains(keyword)) return true;
        }
        return false;
    }

    private static JsonObject purchase(Store store, Request req) {
        dated(store, "purchases");
        JsonObject p = store.byId("purchases", req.str("id"));
        return p != null && req.str("visit_id", "").equals(text(p, "visit_id")) ? p : null;
    }

    private static JsonObject inventory(Store store, Request req) {
        dated(store, "inventories");
        JsonObject i = store.byId("inventories", req.str("inventory_id"));
        return i != null && req.str("visit_id", "").equals(text(i, "visit_id")) ? i : null;
    }

    private static BigDecimal price(JsonObject line) {
        BigDecimal unit = decimal(Store.text(line, "unit_price"));
        if (unit.signum() == 0 && num(line, "stock_amount") > 0) {
            unit = decimal(Store.text(line, "total_price")).divide(BigDecimal.valueOf(num(line, "stock_amount")), 2, RoundingMode.HALF_UP);
        }
        return unit;
    }

    /** The order's lines grouped by product; putIn: the amounts put into the warehouse (none before that). */
    private static JsonObject purchaseBean(Store store, JsonObject p, boolean putIn) {
        List<JsonObject> lines = store.where("purchase_items", "purchase_id", text(p, "id"));
        if (putIn && !"1".equals(text(p, "is_put_it"))) lines = new ArrayList<>();
        int amount = 0;
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject line : lines) {
            int n = putIn ? num(line, "put_amount") : num(line, "stock_amount");
            amount += n;
            sum = sum.add(price(line).multiply(BigDecimal.valueOf(n)));
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("id", text(p, "id"));
        bean.addProperty("cgid", putIn ? text(p, "rkid") : text(p, "cgid"));
        bean.addProperty("supplier_id", text(p, "supplier_id"));
        bean.addProperty("supplier_name", text(store.byId("suppliers", text(p, "supplier_id")), "supplier_name"));
        bean.addProperty("entrepot_id", text(p, "entrepot_id"));
        bean.addProperty("entrepot_name", text(store.byId("entrepots", text(p, "entrepot_id")), "entrepot_name"));
        bean.addProperty("sumAmount", String.valueOf(amount));
        bean.addProperty("sumPrice", money(sum));
        bean.addProperty("note", text(p, "note"));
        bean.addProperty("cg_date", text(p, "gmtCreate"));
        bean.add("goods_list", lineProducts(store, lines, putIn));
        return bean;
    }

    /** Lines (one per SKU, "id" = line id) grouped under their product. */
    private static JsonArray lineProducts(Store store, List<JsonObject> lines, boolean putIn) {
        Map<String, JsonObject> products = new LinkedHashMap<>();
        for (JsonObject line : lines) {
            String numIid = text(line, "num_iid");
            JsonObject product = products.get(numIid);
            if (product == null) {
                JsonObject g = store.byId("goods", numIid);
                product = new JsonObject();
                product.addProperty("num_iid", numIid);
                product.addProperty("outer_id", text(g, "outer_id"));
                product.addProperty("pic_url", text(g, "pic_url"));
                product.addProperty("title", text(g, "title"));
                product.addProperty("visit_id", text(g, "visit_id"));
                product.addProperty("mold", text(g, "mold").isEmpty() ? "0" : text(g, "mold"));
                product.add("sku_list", new JsonArray());
                products.put(numIid, product);
            }
            JsonObject sku = Api.pick(line, "sku_id", "num_iid", "outer_id", "properties_name", "unit_price", "total_price",
                    "num_modified", "num_history", "mold");
            sku.addProperty("id", text(line, "id"));
            if (line.has("inventory_id")) sku.addProperty("num_result", String.valueOf(num(line, "num_modified") - num(line, "num_history")));
            sku.addProperty("stock_amount", putIn ? num(line, "put_amount") : num(line, "stock_amount"));
            product.getAsJsonArray("sku_list").add(sku);
        }
        JsonArray list = new JsonArray();
        for (JsonObject product : products.values()) list.add(product);
        return list;
    }

    /** Adds the SKU rows of the given products as lines of the order; rows without an amount are skipped. */
    private static int addLines(Store store, String collection, String owner, String ownerId, JsonArray products) {
        int n = 0;
        boolean counting = "inventory_id".equals(owner);
        for (JsonElement pe : products) {
            JsonObject product = pe.getAsJsonObject();
            JsonArray skus = product.has("sku_list") && product.get("sku_list").isJsonArray() ? product.getAsJsonArray("sku_list") : new JsonArray();
            for (JsonElement se : skus) {
                JsonObject s = se.getAsJsonObject();
                if (!counting && num(s, "stock_amount") <= 0) continue;
                JsonObject line = new JsonObject();
                line.addProperty(owner, ownerId);
                line.addProperty("num_iid", text(s, "num_iid").isEmpty() ? text(product, "num_iid") : text(s, "num_iid"));
                line.addProperty("sku_id", text(s, "sku_id"));
                line.addProperty("outer_id", text(s, "outer_id"));
                line.addProperty("properties_name", text(s, "properties_name"));
                line.addProperty("mold", text(s, "mold"));
                if (counting) {
                    line.addProperty("num_history", num(s, "num_history"));
                    line.addProperty("num_modified", num(s, "num_modified"));
                } else {
                    line.addProperty("stock_amount", num(s, "stock_amount"));
                    line.addProperty("unit_price", text(s, "unit_price"));
                    line.addProperty("total_price", text(s, "total_price"));
                }
                store.insert(collection, line);
                n++;
            }
        }
        return n;
    }

    /** Edited SKU rows carry their line id; the amount field and prices are taken over. */
    private static void editLines(Store store, String collection, String owner, String ownerId, JsonArray rows, String amountField) {
        for (JsonElement re : rows) {
            JsonObject row = re.getAsJsonObject();
            JsonObject line = store.byId(collection, text(row, "id"));
            if (line == null || !ownerId.equals(text(line, owner))) continue;
            line.addProperty(amountField, num(row, amountField));
            if ("stock_amount".equals(amountField)) {
                line.addProperty("unit_price", text(row, "unit_price"));
                line.addProperty("total_price", text(row, "total_price"));
            }
        }
    }

    private static void removeLine(Store store, String collection, String owner, String ownerId, String id) {
        JsonObject line = store.byId(collection, id);
        if (line != null && ownerId.equals(text(line, owner))) store.remove(collection, line);
    }

    /** The counted amounts become the stock of the warehouse. */
    private static void finishInventory(Store store, JsonObject inventory) {
        for (JsonObject line : store.where("inventory_items", "inventory_id", text(inventory, "id"))) {
            JsonObject s = stockFor(store, text(inventory, "visit_id"), text(inventory, "entrepot_id"), text(line, "sku_id"));
            line.addProperty("num_history", num(s, "amount"));
            s.addProperty("amount", num(line, "num_modified"));
        }
        inventory.addProperty("status", "2");
        inventory.addProperty("done_time", Api.now());
    }

    /** Stock warnings of every SKU (in one or all warehouses) below its low_limit or above its up_limit. */
    private static List<JsonObject> warnings(Store store, String visit, String alertType, String entrepotId, String keyword, String wayFlag) {
        List<JsonObject> rows = new ArrayList<>();
        String k = keyword == null ? "" : keyword.trim();
        for (JsonObject e : store.where("entrepots", "visit_id", visit)) {
            String eid = text(e, "id");
            if (!all(entrepotId) && !entrepotId.equals(eid)) continue;
            for (JsonObject g : store.where("goods", "visit_id", visit)) {
                if (!k.isEmpty() && !text(g, "title").contains(k) && !text(g, "outer_id").contains(k)) continue;
                for (JsonObject sku : store.where("goods_skus", "num_iid", text(g, "id"))) {
                    int amount = num(stock(store, eid, text(sku, "sku_id")), "amount");
                    int onTheWay = wayAmount(store, eid, text(sku, "sku_id"));
                    int counted = "1".equals(wayFlag) ? amount + onTheWay : amount;
                    int low = num(sku, "low_limit");
                    int up = num(sku, "up_limit");
                    String type = null;
                    if (counted < low) type = "1";
                    else if (up > 0 && counted > up) type = "2";
                    if (type == null || (!all(alertType) && !alertType.equals(type))) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("type_desc", "1".equals(type) ? "库存不足" : "积压");
                    row.addProperty("title", text(g, "title"));
                    row.addProperty("num_iid", text(g, "id"));
                    row.addProperty("sku_id", text(sku, "sku_id"));
                    row.addProperty("properties_name", text(sku, "properties_name"));
                    row.addProperty("stock_amount", String.valueOf(amount));
                    row.addProperty("sum_way_amount", String.valueOf(onTheWay));
                    row.addProperty("low_limit", String.valueOf(low));
                    row.addProperty("up_limit", String.valueOf(up));
                    row.addProperty("entrepot_id", eid);
                    row.addProperty("entrepot_name", text(e, "entrepot_name"));
                    row.addProperty("pic_url", text(g, "pic_url"));
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** Amount of a SKU on purchase orders for the warehouse that are not yet put in. */
    private static int wayAmount(Store store, String entrepotId, String skuId) {
        int n = 0;
        for (JsonObject line : store.where("purchase_items", "sku_id", skuId)) {
            JsonObject p = store.byId("purchases", text(line, "purchase_id"));
            if (p != null && entrepotId.equals(text(p, "entrepot_id")) && !"1".equals(text(p, "is_put_it"))) n += num(line, "stock_amount");
        }
        return n;
    }

    /** Sold pieces per product of the chosen stores in the chosen period, most sold first. */
    private static List<JsonObject> salesTotals(Store store, Request req) {
        String visit = req.str("visit_id");
        String shops = req.str("special_id", "");
        List<String> shopIds = new ArrayList<>();
        for (String s : shops.split(",")) if (!all(s)) shopIds.add(s.trim());
        Date[] range = range(req.str("sell_time"));
        Map<String, JsonObject> totals = new LinkedHashMap<>();
        for (JsonObject sale : store.where("goods_sales", "visit_id", visit)) {
            String shop = text(sale, "special_id");
            if (!shopIds.isEmpty() && !shopIds.contains(shop)) continue;
            if (!inRange(saleDate(sale), range)) continue;
            String key = shop + "/" + text(sale, "num_iid");
            JsonObject row = totals.get(key);
            if (row == null) {
                JsonObject g = store.byId("goods", text(sale, "num_iid"));
                JsonObject s = store.first("stores", "special_id", shop);
                row = new JsonObject();
                row.addProperty("title", text(g, "title"));
                row.addProperty("total_num", "0");
                row.addProperty("pic_url", text(g, "pic_url"));
                row.addProperty("shop_name", text(s, "shop_name"));
                row.addProperty("num_iid", text(sale, "num_iid"));
                row.addProperty("outer_id", text(g, "outer_id"));
                row.addProperty("plat_from_pic", "");
                row.addProperty("special_id", shop);
                totals.put(key, row);
            }
            row.addProperty("total_num", String.valueOf(num(row, "total_num") + num(sale, "num")));
        }
        List<JsonObject> rows = new ArrayList<>(totals.values());
        rows.sort((a, b) -> Integer.compare(num(b, "total_num"), num(a, "total_num")));
        return rows;
    }

    /** Seeded records carry "days_ago" instead of "gmtCreate": dated that many days before today on first use. */
    private static void dated(Store store, String collection) {
        for (JsonObject r : store.all(collection)) {
            if (r.has("gmtCreate") || !r.has("days_ago")) continue;
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -num(r, "days_ago"));
            r.addProperty("gmtCreate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(c.getTime()));
        }
    }

    /** A sale's "date", or, for seeded sales, today minus its "days_ago". */
    private static String saleDate(JsonObject sale) {
        if (!text(sale, "date").isEmpty()) return text(sale, "date");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -num(sale, "days_ago"));
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
    }
}
