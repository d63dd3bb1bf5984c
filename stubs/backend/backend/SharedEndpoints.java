/*
 * Backend stand-in (test scope): endpoints of the shared layer: JPush id upload, login and function-use
 * statistics, the error feedback of the Volley layer, the store list of the filter dialogs, and the VIP information
 * every gated screen reads.
 * The seeded users have no VIP record: nothing here makes a user paid.
 */
package backend;

import com.google.gson.JsonObject;

public class SharedEndpoints implements Endpoints {
    @Override
    public void register(Routes routes) {
        // ApiManager.upLoadJPushRegisterId: user_id, registration_id, platfrom, is_test
        routes.on("/oa/ApiMobile/index", "Push/update_account", (req, store) -> {
            String userId = req.str("user_id");
            if (Accounts.user(store, userId) == null) return Api.result("10005", "用户不存在", null);
            if (Api.blank(req.str("registration_id"))) return Api.result("10001", "registration_id为空", null);
            store.remove("push_accounts", "user_id", userId);
            JsonObject account = new JsonObject();
            account.addProperty("user_id", userId);
            account.addProperty("registration_id", req.str("registration_id"));
            account.addProperty("platform", req.str("platfrom"));
            account.addProperty("is_test", req.str("is_test"));
            store.insert("push_accounts", account);
            return Api.ok(account);
        });

        // UserApi.loginStatic: a login/registration event for the statistics
        routes.on("/dsb/appApi/ajyDataStatistics/ajyUserMessage", (req, store) -> {
            JsonObject event = new JsonObject();
            for (String key : req.form.keySet()) {
                if (!"sign".equals(key)) event.addProperty(key, req.form.get(key));
            }
            event.addProperty("time", Api.now());
            store.insert("login_stats", event);
            return Api.msg("200", "ok", null);
        });

        // VolleyHttpManager.onErrorAnalyse: the app reports a failed request
        routes.on("/dsb/appApi/app_static/app_error_feedback_api", (req, store) -> {
            JsonObject report = new JsonObject();
            report.addProperty("visit_id", req.str("visit_id"));
            report.addProperty("error_url", req.str("error_url"));
            report.addProperty("time", Api.now());
            store.insert("error_reports", report);
            return Api.state(200, "ok", null);
        });

        // UserAnalyticsManager.appFunctionUserAnalytics: which function of the app a user opened (nobody reads the reply)
        routes.on("/dsb/appApi/app_static/app_function_analytics", (req, store) -> {
            JsonObject use = new JsonObject();
            for (String key : new String[]{"visit_id", "user_id", "function_name", "phone", "system", "version"}) {
                use.addProperty(key, req.str(key));
            }
            use.addProperty("time", Api.now());
            store.insert("function_stats", use);
            return Api.state(200, "ok", null);
        });

        // ApiManager.getShopList (the store filter of FilterDialog / ShopFilterDialog): the company's stores,
        // {"state":200,"data":{"result":[{special_id, shop_name}]}}
        routes.on("/dsb/appApi/appShopInfo/shopList", (req, store) -> {
            com.google.gson.JsonArray shops = new com.google.gson.JsonArray();
            for (JsonObject shop : store.where("stores", "visit_id", req.str("visit_id"))) {
                shops.add(Api.pick(shop, "special_id", "shop_name"));
            }
            JsonObject data = new JsonObject();
            data.add("result", shops);
            return Api.state(200, "", data);
        });

        // UserApi3.getUserVIPMessage: {"productTrial": {...}, "specialUserVip": {...}}, {} when there is none
        routes.on("/dsb/api.do", "specialUser/getVipInfo", (req, store) -> {
            String userId = req.str("userId");
            if (Accounts.user(store, userId) == null) return Api.result("99999", "请求失败", null);
            JsonObject reply = Api.ok(null);
            reply.add("data", Accounts.vipInfo(store, userId, req.str("visitId")));
            return reply;
        });
    }
}
