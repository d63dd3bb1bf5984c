/*
 * Backend stand-in (test scope): endpoints of the me tab and its screens (profile, settings, feedback, VIP orders).
 *
 * Collections: users (seed.json; profile fields nick, sex "1"/"2"/"0", birthday, email, join_date, logo),
 * feedbacks {visit_id, user_id, nick_name, content, msg_type "1" = the user's / "2" = the service's reply,
 * service_name, gmtModified}, user_configs {visit_id, user_id, config_push_all "1"/"0"},
 * vip_products {id, subject, period (months), money (yuan)} and vip_orders {user_id, code, subject, period,
 * money, status "1" 支付失败 / "2" 已支付 / other 服务过期, gmtCreate}.
 *
 * The VIP pages are a plain stand-in of the purchase site: a plan opens an order that waits for Alipay; the
 * Alipay stand-in answers unpaid, so the order stays "1" and nobody becomes VIP here.
 * about_us {page "index", app_name, intro, phone, website}: the about page NewAboutUsActivity shows.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class MeEndpoints implements Endpoints {
    private static final String USER_API = "/dsb/appApi/user/";
    private static final String OA = "/oa/ApiMobile/index";
    private static final String VIP_PAGES = "/dsb/assert/vip_m/";

    @Override
    public void register(Routes routes) {
        // ---- profile (MyUserInfomationActivity, UpdateUserInforActivity)
        routes.on(USER_API + "getInfo", (req, store) -> {
            JsonObject user = Accounts.user(store, req.str("user_id"));
            if (user == null) return Api.msg("10005", "用户不存在", null);
            return Api.msg("200", "", Accounts.loginInfo(store, user));
        });
        routes.on(USER_API + "editInfo", (req, store) -> {
            JsonObject user = Accounts.user(store, req.str("user_id"));
            if (user == null) return Api.msg("10005", "用户不存在", null);
            String key = req.str("key");
            if (!java.util.Arrays.asList("nick", "sex", "birthday", "email", "join_date", "logo").contains(key)) {
                return Api.msg("10012", "不能修改该信息", null);
            }
            user.addProperty(key, req.str("value"));
            if ("nick".equals(key)) user.addProperty("name", req.str("value"));
            return Api.msg("200", "修改成功", null);
        });
        // ---- change password (UpdatePassActivity)
        routes.on(USER_API + "editPassword", (req, store) -> {
            JsonObject user = Accounts.user(store, req.str("user_id"));
            if (user == null) return Api.msg("10005", "用户不存在", null);
            if (!Accounts.passwordMatches(user, req.str("oldPwd"))) return Api.msg("10006", "原密码错误", null);
            user.addProperty("password", req.str("newPwd"));
            return Api.msg("200", "修改成功", null);
        });
        // ---- log out (ecbao BaseActivity.loginOut)
        routes.on("oa.example", OA, "User/logout", (req, store) -> {
            Accounts.endSessions(store, req.str("user_id"));
            return Api.result("0", "退出成功", null);
        });

        // ---- notification settings (NoticeSettingActivity through NoticeSettingManager)
        routes.on("api.office.example", OA, "UserConfig/find", (req, store) -> {
            JsonObject config = config(store, req.str("visit_id"), req.str("user_id"));
            return Api.ok(config == null ? defaultConfig(req) : config.deepCopy());
        });
        routes.on("api.office.example", OA, "UserConfig/save", (req, store) -> {
            JsonObject config = config(store, req.str("visit_id"), req.str("user_id"));
            if (config == null) config = store.insert("user_configs", defaultConfig(req));
            if (!Api.blank(req.str("config_push_all"))) config.addProperty("config_push_all", req.str("config_push_all"));
            // one entry a call per list (notice type / chat / group): it replaces the stored entry of the same key
            for (String[] list : new String[][] {{"config_push", "type"}, {"config_push_im", "im_no"}, {"config_push_im_group", "roomName"}}) {
                if (!req.json.has(list[0]) || !req.json.get(list[0]).isJsonObject()) continue;
                JsonObject entry = req.json.getAsJsonObject(list[0]);
                JsonArray stored = config.getAsJsonArray(list[0]);
                for (int i = stored.size() - 1; i >= 0; i--) {
                    if (String.valueOf(Store.text(entry, list[1])).equals(Store.text(stored.get(i).getAsJsonObject(), list[1]))) stored.remove(i);
                }
                stored.add(entry);
            }
            return Api.result("0", "设置成功", null);
        });

        // ---- feedback (SuggestionActivity): Volley GET, answers {state, message, data}
        routes.on("/admin/index.php/feedback_opers/app_feedback", (req, store) -> {
            if (Api.blank(req.str("content"))) return Api.state(301, "反馈内容不能为空", null);
            JsonObject feedback = new JsonObject();
            feedback.addProperty("visit_id", req.str("visit_id"));
            feedback.addProperty("user_id", req.str("user_id"));
            feedback.addProperty("nick_name", req.str("nick_name"));
            feedback.addProperty("content", req.str("content"));
            feedback.addProperty("msg_type", "1");
            feedback.addProperty("gmtModified", Api.now());
            store.insert("feedbacks", feedback);
            return Api.state(300, "提交成功", null);
        });
        routes.on("/admin/index.php/feedback_opers/app_feedback_list", (req, store) -> {
            JsonArray list = new JsonArray();
            for (JsonObject f : store.where("feedbacks", "user_id", req.str("user_id"))) {
                if (req.str("visit_id") == null || req.str("visit_id").equals(Store.text(f, "visit_id"))) {
                    list.add(Api.pick(f, "msg_type", "content", "gmtModified", "nick_name", "service_name"));
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return Api.state(200, "", data);
        });

        // ---- my VIP orders (MyVipServicesActivity): method vip_order/order_list, args {user_id}
        routes.on("/dsb/api_pay/index", "vip_order/order_list", (req, store) -> {
            JsonArray orders = new JsonArray();
            for (JsonObject o : store.where("vip_orders", "user_id", req.str("user_id"))) {
                orders.add(Api.pick(o, "code", "subject", "period", "money", "status", "gmtCreate"));
            }
            return Api.state(200, "", orders);
        });

        // ---- VIP purchase pages (VipPurchaseWebActivity's web view)
        routes.on(VIP_PAGES + "index.html", (req, store) -> {
            StringBuilder page = new StringBuilder("<h3>会员服务</h3><ul>");
            for (JsonObject p : store.all("vip_products")) {
                page.append("<li><a href=\"").append(VIP_PAGES).append("buy?product_id=").append(Store.text(p, "id"))
                        .append("&user_id=").append(req.str("user_id", "")).append("\">").append(Store.text(p, "subject"))
                        .append(" ").append(Store.text(p, "period")).append("个月 ").append(Store.text(p, "money")).append("元</a></li>");
            }
            return html(page.append("</ul>").toString());
        });
        routes.on(VIP_PAGES + "buy", (req, store) -> {
            JsonObject product = store.byId("vip_products", req.str("product_id"));
            if (product == null || Accounts.user(store, req.str("user_id")) == null) return html("<p>订单创建失败</p>");
            JsonObject order = new JsonObject();
            order.addProperty("user_id", req.str("user_id"));
            order.addProperty("code", "V" + System.currentTimeMillis());
            order.addProperty("subject", Store.text(product, "subject"));
            order.addProperty("period", Store.text(product, "period"));
            order.addProperty("money", Store.text(product, "money"));
            order.addProperty("status", "1");
            order.addProperty("gmtCreate", Api.now());
            store.insert("vip_orders", order);
            return html("<p>订单 " + Store.text(order, "code") + " 已创建，请使用支付宝完成支付。</p>");
        });
        routes.on(VIP_PAGES + "vip_center.html", (req, store) -> {
            JsonObject info = Accounts.vipInfo(store, req.str("user_id"), req.str("visit_id"));
            boolean vip = info.getAsJsonObject("specialUserVip").size() > 0;
            return html(vip ? "<h3>会员中心</h3><p>会员服务生效中</p>" : "<h3>会员中心</h3><p>您还不是会员</p>");
        });
        // ---- about us (NewAboutUsActivity's web view): the stored "about_us" record and the version the app sends
        routes.on("oa.shopapp.example", "/dsb/assert/about_us/index.html", null, (req, store) -> {
            JsonObject about = store.first("about_us", "page", "index");
            if (about == null) return Reply.error(404, "no about page");
            return html("<h3>" + Store.text(about, "app_name") + "</h3><p>v" + req.str("version", "") + "</p><p>"
                    + Store.text(about, "intro") + "</p><p>客服电话：" + Store.text(about, "phone") + "</p><p>官网："
                    + Store.text(about, "website") + "</p>");
        });
    }

    private static JsonObject config(Store store, String visitId, String userId) {
        for (JsonObject c : store.where("user_configs", "user_id", userId)) {
            if (visitId == null || visitId.equals(Store.text(c, "visit_id"))) return c;
        }
        return null;
    }

    private static JsonObject defaultConfig(Request req) {
        JsonObject config = new JsonObject();
        config.addProperty("visit_id", req.str("visit_id"));
        config.addProperty("user_id", req.str("user_id"));
        config.addProperty("config_push_all", "1");
        config.add("config_push", new JsonArray());
        config.add("config_push_im", new JsonArray());
        config.add("config_push_im_group", new JsonArray());
        return config;
    }

    private static Reply html(String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
        return Reply.bytes("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
