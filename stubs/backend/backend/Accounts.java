/*
 * Backend stand-in (test scope): accounts shared by the endpoint classes' handlers: users, their companies, login sessions,
 * SMS codes the server issues and checks, and the user/login payloads the app reads.
 * Collections: users, companies, departments, sessions, sms_codes, vips, special_vips, product_trials, third_accounts
 * (a user's bound third-party sign-in accounts: type, auth_id, user_id).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;
import java.util.UUID;

public final class Accounts {
    /** The app hashes some passwords as md5(password + this) before sending them (VolleyHttpManager). */
    static final String PASSWORD_SALT = "PASSWORD_SALT_PLACEHOLDER";
    private static final Random RANDOM = new Random();

    private Accounts() {
    }

    public static JsonObject user(Store store, String id) {
        return Api.blank(id) ? null : store.byId("users", id);
    }

    public static JsonObject userByPhone(Store store, String phone) {
        return Api.blank(phone) ? null : store.first("users", "phone", phone.trim());
    }

    /** The company whose visit_id (= its id) is given, or null. */
    public static JsonObject company(Store store, String visitId) {
        return Api.blank(visitId) ? null : store.byId("companies", visitId);
    }

    public static boolean passwordMatches(JsonObject user, String given) {
        String stored = Store.text(user, "password");
        if (stored == null || given == null) return false;
        return stored.equals(given) || BackendServer.md5(stored + PASSWORD_SALT).equalsIgnoreCase(given);
    }

    /**
     * The user as the app's User bean reads it: the record plus user_id, company_name, company and the token of the
     * user's session (the app sends it on its requests). The account password stays on the server (no reached screen
     * reads it back).
     */
    public static JsonObject userPayload(Store store, JsonObject user) {
        JsonObject payload = user.deepCopy();
        payload.remove("demo");
        payload.remove("password");
        payload.addProperty("user_id", Store.text(user, "id"));
        if (!payload.has("name")) payload.addProperty("name", Store.text(user, "nick"));
        JsonObject company = company(store, Store.text(user, "visit_id"));
        if (company != null) {
            payload.addProperty("company_name", Store.text(company, "company_name"));
            payload.add("company", companyInfo(company));
        }
        JsonObject department = store.byId("departments", Store.text(user, "department_id"));
        if (department != null) payload.addProperty("dept_name", Store.text(department, "name"));
        JsonObject vip = store.first("vips", "user_id", Store.text(user, "id"));
        if (vip != null) payload.add("vip", vip.deepCopy());
        JsonObject session = store.first("sessions", "user_id", Store.text(user, "id"));
        if (session != null) payload.addProperty("token", Store.text(session, "token"));
        return payload;
    }

    /** The company as the app's CompanyInfoBean reads it. */
    public static JsonObject companyInfo(JsonObject company) {
        JsonObject info = new JsonObject();
        info.addProperty("company_name", Store.text(company, "company_name"));
        info.addProperty("shop_limit", Store.text(company, "shop_limit"));
        info.addProperty("visit_id", Store.text(company, "id"));
        return info;
    }

    /**
     * The login payload (LoginInfoBean): user, company ({} for a user in no company), the user's VIP record
     * (null when none) and the company's trial.
     */
    public static JsonObject loginInfo(Store store, JsonObject user) {
        JsonObject info = new JsonObject();
        info.add("user", userPayload(store, user));
        JsonObject company = company(store, Store.text(user, "visit_id"));
        info.add("company", company == null ? new JsonObject() : companyInfo(company));
        JsonObject vip = store.first("vips", "user_id", Store.text(user, "id"));
        info.add("vip", vip == null ? null : vip.deepCopy());
        JsonObject trial = activeTrial(store, Store.text(user, "visit_id"));
        info.addProperty("version", company == null || !company.has("version") ? 0 : company.get("version").getAsInt());
        info.addProperty("version_flag", company == null ? "0" : Store.text(company, "version_flag"));
        info.addProperty("is_trial", trial == null ? 0 : 1);
        info.addProperty("trial_end_date", trial == null ? "" : Store.text(trial, "endDate"));
        return info;
    }

    private static JsonObject activeTrial(Store store, String visitId) {
        for (JsonObject trial : store.where("product_trials", "visitId", visitId)) {
            if ("0".equals(Store.text(trial, "isOverdue"))) return trial;
        }
        return null;
    }

    /** specialUser/getVipInfo data: the user's special VIP and the company's product trial, {} when none. */
    public static JsonObject vipInfo(Store store, String userId, String visitId) {
        JsonObject info = new JsonObject();
        JsonObject trial = Api.blank(visitId) ? null : store.first("product_trials", "visitId", visitId);
        JsonObject vip = Api.blank(userId) ? null : store.first("special_vips", "userId", userId);
        info.add("productTrial", trial == null ? new JsonObject() : trial.deepCopy());
        info.add("specialUserVip", vip == null ? new JsonObject() : vip.deepCopy());
        return info;
    }

    public static void startSession(Store store, JsonObject user) {
        String id = Store.text(user, "id");
        store.remove("sessions", "user_id", id);
        JsonObject session = new JsonObject();
        session.addProperty("user_id", id);
        session.addProperty("visit_id", Store.text(user, "visit_id"));
        session.addProperty("since", Api.now());
        session.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        store.insert("sessions", session);
    }

    /** Starts the user's session and gives the login payload (loginInfo), whose user carries the session's token. */
    public static JsonObject logIn(Store store, JsonObject user) {
        startSession(store, user);
        return loginInfo(store, user);
    }

    public static boolean hasSession(Store store, String userId) {
        return !Api.blank(userId) && store.first("sessions", "user_id", userId) != null;
    }

    public static void endSessions(Store store, String userId) {
        store.remove("sessions", "user_id", userId);
    }

    /** Issues a new 6-digit code for the phone and business (register, reset, bind ...), replacing older ones. */
    public static String issueCode(Store store, String phone, String biz) {
        for (JsonObject old : store.where("sms_codes", "phone", phone)) {
            if (biz.equals(Store.text(old, "biz"))) store.remove("sms_codes", old);
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", phone);
        sms.addProperty("biz", biz);
        sms.addProperty("code", code);
        sms.addProperty("verified", false);
        sms.addProperty("time", Api.now());
        store.insert("sms_codes", sms);
        System.out.println("[backend] SMS to " + phone + ": " + code + " (" + biz + ")");
        return code;
    }

    /** True when the code was issued to the phone (for biz, or any biz when null); marks it verified. */
    public static boolean checkCode(Store store, String phone, String biz, String code) {
        if (Api.blank(phone) || Api.blank(code)) return false;
        for (JsonObject sms : store.where("sms_codes", "phone", phone.trim())) {
            if ((biz == null || biz.equals(Store.text(sms, "biz"))) && code.trim().equals(Store.text(sms, "code"))) {
                sms.addProperty("verified", true);
                return true;
            }
        }
        return false;
    }

    /** Uses up a verified code of the phone for biz (any biz when null): true when there was one. */
    public static boolean takeVerified(Store store, String phone, String biz) {
        if (Api.blank(phone)) return false;
        List<JsonObject> codes = store.where("sms_codes", "phone", phone.trim());
        for (JsonObject sms : codes) {
            if ((biz == null || biz.equals(Store.text(sms, "biz"))) && "true".equals(Store.text(sms, "verified"))) {
                store.remove("sms_codes", sms);
                return true;
            }
        }
        return false;
    }

    /** A new user record (no company yet). */
    public static JsonObject createUser(Store store, String phone, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone.trim());
        user.addProperty("password", password);
        user.addProperty("nick", phone.trim());
        user.addProperty("name", phone.trim());
        user.addProperty("visit_id", "");
        user.addProperty("is_admin", "0");
        user.addProperty("is_init_pwd", "3");
        user.addProperty("gmtCreate", Api.now());
        return store.insert("users", user);
    }

    public static int memberCount(Store store, String visitId) {
        return store.where("users", "visit_id", visitId).size();
    }
}
