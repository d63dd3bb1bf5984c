/*
 * Backend stand-in (test scope): endpoints of the start, login, registration and company-join chain:
 * the launch ping, the session check, phone/password, account and demo logins, registration and password reset
 * with SMS codes the server issues and checks, third-party sign-in (a bound account logs in; an unbound one is
 * bound to a phone's account or registers one after an SMS check), and creating, finding and applying to companies.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class StartEndpoints implements Endpoints {
    private static final String USER_API = "/dsb/appApi/user/";

    @Override
    public void register(Routes routes) {
        // WelcomeActivity: GET .../app_static/launch?plat_from=&version=&round=<udid>
        routes.on("/dsb/appApi/app_static/launch", (req, store) -> {
            JsonObject launch = new JsonObject();
            launch.addProperty("plat_from", req.str("plat_from"));
            launch.addProperty("version", req.str("version"));
            launch.addProperty("round", req.str("round"));
            launch.addProperty("time", Api.now());
            store.insert("launches", launch);
            return Api.msg("200", "ok", null);
        });

        // ---- dsb/appApi/user/* (UserApi3, signed form fields; replies {"code":"200","msg":..,"data":..})
        routes.on(USER_API + "loginInvalid", (req, store) -> {
            JsonObject user = Accounts.user(store, req.str("user_id"));
            boolean valid = user != null && Accounts.hasSession(store, req.str("user_id"))
                    && req.str("visit_id", "").equals(Store.text(user, "visit_id") == null ? "" : Store.text(user, "visit_id"));
            return valid ? Api.msg("200", "", null) : Api.msg("5001", "登录已失效，请重新登录", null);
        });

        routes.on(USER_API + "login", (req, store) -> {
            JsonObject user = Accounts.userByPhone(store, req.str("phone"));
            if (user == null) return Api.msg("10005", "该手机号未注册", null);
            if (!Accounts.passwordMatches(user, req.str("password"))) return Api.msg("10006", "密码错误", null);
            return Api.msg("200", "登录成功", Accounts.logIn(store, user));
        });

        routes.on(USER_API + "registerSendMsg", (req, store) -> {
            String phone = req.str("phone");
            if (Api.blank(phone)) return Api.msg("10001", "手机号不能为空", null);
            if (Accounts.userByPhone(store, phone) != null) return Api.msg("10007", "该手机号已注册", null);
            Accounts.issueCode(store, phone.trim(), "register");
            return Api.msg("200", "发送成功", null);
        });

        routes.on(USER_API + "registerCheck", (req, store) ->
                Accounts.checkCode(store, req.str("phone"), "register", req.str("code"))
                        ? Api.msg("200", "验证成功", null) : Api.msg("10008", "验证码错误", null));

        routes.on(USER_API + "register", (req, store) -> {
            String phone = req.str("phone");
            if (Accounts.userByPhone(store, phone) != null) return Api.msg("10007", "该手机号已注册", null);
            if (Api.blank(req.str("password"))) return Api.msg("10001", "密码不能为空", null);
            if (!Accounts.takeVerified(store, phone, "register")) return Api.msg("10008", "请先验证手机号", null);
            JsonObject user = Accounts.createUser(store, phone, req.str("password"));
            return Api.msg("200", "注册成功", Accounts.logIn(store, user));
        });

        routes.on(USER_API + "forgetPasswordSendMsg", (req, store) -> {
            if (Accounts.userByPhone(store, req.str("phone")) == null) return Api.msg("10005", "该手机号未注册", null);
            Accounts.issueCode(store, req.str("phone").trim(), "reset");
            return Api.msg("200", "发送成功", null);
        });

        routes.on(USER_API + "forgetPasswordCheck", (req, store) -> {
            JsonObject user = Accounts.userByPhone(store, req.str("phone"));
            if (user == null) return Api.msg("10005", "该手机号未注册", null);
            if (!Accounts.checkCode(store, req.str("phone"), "reset", req.str("code"))) return Api.msg("10008", "验证码错误", null);
            JsonObject data = new JsonObject();
            data.addProperty("id", Store.text(user, "id"));
            data.addProperty("visit_id", Store.text(user, "visit_id"));
            return Api.msg("200", "验证成功", data);
        });

        routes.on(USER_API + "resetPassword", (req, store) -> {
            JsonObject user = Accounts.user(store, req.str("user_id"));
            if (user == null) return Api.msg("10005", "用户不存在", null);
            if (Api.blank(req.str("password"))) return Api.msg("10001", "密码不能为空", null);
            if (!Accounts.takeVerified(store, Store.text(user, "phone"), "reset")) return Api.msg("10008", "请先验证手机号", null);
            user.addProperty("password", req.str("password"));
            Accounts.endSessions(store, Store.text(user, "id"));
            return Api.msg("200", "设置成功", null);
        });

        // ---- third-party sign-in (AiJuLogin.oauthLogin): auth_id + type (the platform's name in lower case)
        routes.on(USER_API + "thirdLogin", (req, store) -> {
            JsonObject user = boundUser(store, req.str("type"), req.str("auth_id"));
            if (user == null) return Api.msg("1009", "该账号未绑定手机号", null);
            return Api.msg("200", "登录成功", Accounts.logIn(store, user));
        });

        routes.on(USER_API + "thirdLoginSendMsg", (req, store) -> {
            if (Api.blank(req.str("phone"))) return Api.msg("10001", "手机号不能为空", null);
            Accounts.issueCode(store, req.str("phone").trim(), "third");
            return Api.msg("200", "发送成功", null);
        });

        // 200: the phone has an account, the sign-in is bound to it (bindUser); 1011: a new account (thirdRegister)
        routes.on(USER_API + "thirdLoginCheck", (req, store) -> {
            if (!Accounts.checkCode(store, req.str("phone"), "third", req.str("code"))) return Api.msg("10008", "验证码错误", null);
            return Accounts.userByPhone(store, req.str("phone")) != null
                    ? Api.msg("200", "验证成功", null) : Api.msg("1011", "该手机号未注册，请注册", null);
        });

        routes.on(USER_API + "bindUser", (req, store) -> {
            JsonObject user = Accounts.userByPhone(store, req.str("phone"));
            if (user == null) return Api.msg("10005", "该手机号未注册", null);
            if (Api.blank(req.str("auth_id"))) return Api.msg("10001", "授权账号不能为空", null);
            if (!Accounts.takeVerified(store, req.str("phone"), "third")) return Api.msg("10008", "请先验证手机号", null);
            if (!Api.blank(req.str("nick"))) user.addProperty("nick", req.str("nick").trim());
            bind(store, req.str("type"), req.str("auth_id"), user);
            return Api.msg("200", "绑定成功", Accounts.logIn(store, user));
        });

        routes.on(USER_API + "thirdRegister", (req, store) -> {
            String phone = req.str("phone");
            if (Accounts.userByPhone(store, phone) != null) return Api.msg("10007", "该手机号已注册", null);
            if (Api.blank(req.str("auth_id"))) return Api.msg("10001", "授权账号不能为空", null);
            if (Api.blank(req.str("password"))) return Api.msg("10001", "密码不能为空", null);
            if (!Accounts.takeVerified(store, phone, "third")) return Api.msg("10008", "请先验证手机号", null);
            JsonObject user = Accounts.createUser(store, phone, req.str("password"));
            if (!Api.blank(req.str("nick"))) {
                user.addProperty("nick", req.str("nick").trim());
                user.addProperty("name", req.str("nick").trim());
            }
            bind(store, req.str("type"), req.str("auth_id"), user);
            return Api.msg("200", "注册成功", Accounts.logIn(store, user));
        });

        // ---- Volley demo ("taste") login: {"state":200,"data":<user>}
        routes.on("/dsb/appApi/appN_login_v2/demo_login", (req, store) -> {
            JsonObject demo = store.first("users", "demo", true);
            if (demo == null) return Api.state(500, "没有体验账号", null);
            Accounts.startSession(store, demo);
            return Api.state(200, "登录成功", Accounts.userPayload(store, demo));
        });

        // ---- oa/ApiMobile/index (UserApi, UserApi2: method + signed param; replies {"code":"0",..,"data":{"result":..}})
        routes.on("/oa/ApiMobile/index", "User/login", (req, store) -> {
            JsonObject user = null;
            if (!Api.blank(req.str("phone"))) {
                user = Accounts.userByPhone(store, req.str("phone"));
            } else {
                JsonObject company = store.first("companies", "company_name", req.str("shop_name"));
                String name = req.str("user_name");
                for (JsonObject u : company == null ? new java.util.ArrayList<JsonObject>()
                        : store.where("users", "visit_id", Store.text(company, "id"))) {
                    if (name != null && (name.equals(Store.text(u, "nick")) || name.equals(Store.text(u, "name"))
                            || name.equals(Store.text(u, "phone")))) {
                        user = u;
                    }
                }
            }
            if (user == null) return Api.result("10005", "用户不存在", null);
            if (!Accounts.passwordMatches(user, req.str("password"))) return Api.result("10006", "密码错误", null);
            Accounts.startSession(store, user);
            return Api.ok(Accounts.userPayload(store, user));
        });

        routes.on("/oa/ApiMobile/index", "User/update_password", (req, store) -> {
            JsonObject user = Accounts.user(store, req.str("user_id"));
            if (user == null) return Api.result("10005", "用户不存在", null);
            if (Api.blank(req.str("new_pwd"))) return Api.result("10001", "密码不能为空", null);
            if (req.str("old_pwd") != null && !Accounts.passwordMatches(user, req.str("old_pwd"))) {
                return Api.result("10006", "原密码错误", null);
            }
            user.addProperty("password", req.str("new_pwd"));
            user.addProperty("is_init_pwd", "3");
            return Api.ok(null);
        });

        // sends a code (phone, from), or with user_id + password checks the password (UserApi2.matchPassword)
        routes.on("/oa/ApiMobile/index", "User/phone_check", (req, store) -> {
            if (!Api.blank(req.str("user_id")) && req.str("password") != null) {
                JsonObject user = Accounts.user(store, req.str("user_id"));
                return user != null && Accounts.passwordMatches(user, req.str("password"))
                        ? Api.ok(null) : Api.result("10006", "密码错误", null);
            }
            String phone = req.str("phone");
            if (Api.blank(phone)) return Api.result("10001", "手机号不能为空", null);
            String from = req.str("from", "bind");
            if ("register".equals(from) && Accounts.userByPhone(store, phone) != null) {
                return Api.result("10007", "该手机号已注册", null);
            }
            Accounts.issueCode(store, phone.trim(), from);
            return Api.result("0", "发送成功", null);
        });

        routes.on("/oa/ApiMobile/index", "User/code_check", (req, store) ->
                Accounts.checkCode(store, req.str("phone"), req.str("from", "bind"), req.str("code"))
                        ? Api.ok(null) : Api.result("10008", "验证码错误", null));

        routes.on("/oa/ApiMobile/index", "User/register", (req, store) -> {
            String phone = req.str("phone");
            if (Accounts.userByPhone(store, phone) != null) return Api.result("10007", "该手机号已注册", null);
            if (!Accounts.checkCode(store, phone, "register", req.str("code"))) return Api.result("10008", "验证码错误", null);
            Accounts.takeVerified(store, phone, "register");
            JsonObject user = Accounts.createUser(store, phone, req.str("password"));
            Accounts.startSession(store, user);
            return Api.ok(Accounts.userPayload(store, user));
        });

        routes.on("/oa/ApiMobile/index", "User/reset_password", (req, store) -> {
            JsonObject user = Accounts.userByPhone(store, req.str("phone"));
            if (user == null) return Api.result("10005", "该手机号未注册", null);
            if (!Accounts.checkCode(store, req.str("phone"), "reset", req.str("code"))) return Api.result("10008", "验证码错误", null);
            Accounts.takeVerified(store, req.str("phone"), "reset");
            user.addProperty("password", req.str("password"));
            Accounts.endSessions(store, Store.text(user, "id"));
            return Api.ok(null);
        });

        // ---- dsb/api.do specialUser/* (UserApi3): codes "0" = done, 10011 = registered without company
        routes.on("/dsb/api.do", "specialUser/getVerificationCode", (req, store) -> {
            if (Api.blank(req.str("phone"))) return Api.result("10001", "手机号不能为空", null);
            Accounts.issueCode(store, req.str("phone").trim(), req.str("bizType", "default"));
            return Api.result("0", "发送成功", null);
        });

        routes.on("/dsb/api.do", "specialUser/checkVerificationCode", (req, store) ->
                Accounts.checkCode(store, req.str("phone"), null, req.str("vcode"))
                        ? Api.ok(null) : Api.result("10008", "验证码错误", null));

        routes.on("/dsb/api.do", "specialUser/registUser", (req, store) -> {
            String phone = req.str("phone");
            if (Api.blank(phone) || Api.blank(req.str("password"))) return Api.result("10001", "手机号和密码不能为空", null);
            if (Accounts.userByPhone(store, phone) != null) return Api.result("10004", "该手机号已注册", null);
            if (!Accounts.takeVerified(store, phone, null)) return Api.result("10008", "请先验证手机号", null);
            JsonObject user = Accounts.createUser(store, phone, req.str("password"));
            if (!Api.blank(req.str("logo"))) user.addProperty("logo", req.str("logo"));
            if (!Api.blank(req.str("oauthId"))) bind(store, req.str("oauthName"), req.str("oauthId"), user);
            JsonObject result = new JsonObject();
            result.addProperty("id", Store.text(user, "id"));
            result.addProperty("userId", Store.text(user, "id"));
            result.addProperty("phone", Store.text(user, "phone"));
            result.addProperty("nick", Store.text(user, "nick"));
            return Api.result("10011", "注册成功，请加入或创建公司", result);
        });

        routes.on("/dsb/api.do", "specialUser/updateUserInfo", (req, store) -> {
            JsonObject user = Accounts.userByPhone(store, req.str("phone"));
            if (user == null) return Api.result("10005", "该手机号未注册", null);
            if (!Accounts.takeVerified(store, req.str("phone"), null)) return Api.result("10008", "请先验证手机号", null);
            user.addProperty("password", req.str("password"));
            Accounts.endSessions(store, Store.text(user, "id"));
            return Api.ok(null);
        });

        // ---- companies: create, search, apply to join, withdraw the application
        routes.on("/dsb/api.do", "company/createCompany", (req, store) -> {
            JsonObject user = Accounts.user(store, req.str("userId"));
            if (user == null) return Api.result("20003", "获取用户信息失败", null);
            String name = req.str("companyName", "").trim();
            if (name.isEmpty()) return Api.result("20002", "创建公司失败", null);
            if (store.first("companies", "company_name", name) != null) return Api.result("20001", "公司名已被使用", null);
            JsonObject company = new JsonObject();
            company.addProperty("company_name", name);
            company.addProperty("phone", req.str("phone"));
            company.addProperty("shop_limit", "5");
            company.addProperty("version", 0);
            company.addProperty("version_flag", "0");
            company.addProperty("admin_id", Store.text(user, "id"));
            company.addProperty("gmtCreate", Api.now());
            store.insert("companies", company);
            JsonObject department = new JsonObject();
            department.addProperty("visit_id", Store.text(company, "id"));
            department.addProperty("name", name);
            department.addProperty("parent_id", 0);
            store.insert("departments", department);
            user.addProperty("visit_id", Store.text(company, "id"));
            user.addProperty("department_id", Store.text(department, "id"));
            user.addProperty("is_admin", "1");
            return Api.ok(Accounts.companyInfo(company));
        });

        routes.on("/dsb/api.do", "company/selectCompanyList", (req, store) -> {
            String keyword = req.str("companyName", "").trim();
            JsonArray list = new JsonArray();
            for (JsonObject company : store.all("companies")) {
                String name = Store.text(company, "company_name");
                if (!keyword.isEmpty() && name != null && name.contains(keyword)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("companyName", name);
                    item.addProperty("id", company.get("id").getAsInt());
                    item.addProperty("memberCount", Accounts.memberCount(store, Store.text(company, "id")));
                    list.add(item);
                }
            }
            return list.size() == 0 ? Api.result("20004", "没有找到公司", null) : Api.ok(list);
        });

        routes.on("/oa/api.do", "company/createCompanyApplication", (req, store) -> {
            JsonObject user = Accounts.user(store, req.str("userId"));
            JsonObject company = Accounts.company(store, req.str("visit_id"));
            if (user == null || company == null) return Api.result("010", "查询数据为空", null);
            for (JsonObject old : store.where("company_applications", "userId", Store.text(user, "id"))) {
                if ("1".equals(Store.text(old, "status"))) return Api.result("20005", "申请已存在", null);
            }
            JsonObject application = new JsonObject();
            application.addProperty("createTime", Api.now());
            application.addProperty("modifyTime", Api.now());
            application.addProperty("isDel", 0);
            application.addProperty("remark", req.str("remark"));
            application.addProperty("status", 1);
            application.addProperty("statusDesc", "待审核");
            application.addProperty("userId", user.get("id").getAsInt());
            application.addProperty("userName", req.str("userName"));
            application.addProperty("visitId", company.get("id").getAsInt());
            application.addProperty("visitName", Store.text(company, "company_name"));
            store.insert("company_applications", application);
            return Api.ok(application);
        });

        // status 1 (pending) is withdrawn: 10016; already approved: 10017; refused: 0; none: 010
        routes.on("/oa/api.do", "company/delApplication", (req, store) -> {
            JsonObject application = null;
            for (JsonObject a : store.where("company_applications", "userId", req.str("userId"))) {
                if (String.valueOf(req.str("visit_id")).equals(Store.text(a, "visitId"))) application = a;
            }
            if (application == null) return Api.result("010", "查询数据为空", null);
            String status = Store.text(application, "status");
            if ("2".equals(status)) return Api.result("10017", "申请已通过", null);
            if ("3".equals(status)) return Api.result("0", "申请已被拒绝", null);
            store.remove("company_applications", application);
            return Api.result("10016", "取消成功", null);
        });
    }

    /** The user the third-party account (type = platform name, any case) is bound to, or null. */
    private static JsonObject boundUser(Store store, String type, String authId) {
        if (Api.blank(type) || Api.blank(authId)) return null;
        for (JsonObject bound : store.where("third_accounts", "auth_id", authId.trim())) {
            if (type.trim().equalsIgnoreCase(Store.text(bound, "type"))) return Accounts.user(store, Store.text(bound, "user_id"));
        }
        return null;
    }

    /** Binds the third-party account to the user, in place of an earlier binding of that account. */
    private static void bind(Store store, String type, String authId, JsonObject user) {
        String kind = type == null ? "" : type.trim().toLowerCase(java.util.Locale.ROOT);
        for (JsonObject old : store.where("third_accounts", "auth_id", authId.trim())) {
            if (kind.equals(Store.text(old, "type"))) store.remove("third_accounts", old);
        }
        JsonObject bound = new JsonObject();
        bound.addProperty("type", kind);
        bound.addProperty("auth_id", authId.trim());
        bound.addProperty("user_id", Store.text(user, "id"));
        bound.addProperty("time", Api.now());
        store.insert("third_accounts", bound);
    }
}
