/*
 * Builds a request parameter map for each user, company or VIP-order operation and hands it with a
 * route string to BaseParamBuilder, then posts the result through HttpManager's default instance.
 * Most calls target one shared ApiMobile URL and are told apart by the route, while getVipOrders
 * uses a separate payment URL. Replies go straight to the caller's Callback, typed by clazz, and
 * the class keeps no per-request state.
 */
package unnamed;

import android.text.TextUtils;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.net.HttpManager;

import java.util.HashMap;
import java.util.Map;

public class UserApi2 extends BaseApi {
    /**
     * Lazily created shared instance returned by getIns.
     */
    private static UserApi2 instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static UserApi2 getIns() {
        if (instance == null) {
            instance = new UserApi2();
        }
        return instance;
    }

    /**
     * Sends phone, type as "from" and code as "password" to the User/phone_check route.
     */
    public void sendCode(String phone, String type, String code, Callback<String> callback, Class<String> clazz) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("from", type);
        params.put("password", code);
        HttpManager.getDefault().post("http://oa.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams(params, "User/phone_check"), null, callback, clazz);
    }

    /**
     * Builds the same request as sendCode: same fields, same route, same URL.
     */
    public void matchSmsCode(String phone, String type, String code, Callback<String> callback, Class<String> clazz) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("from", type);
        params.put("password", code);
        HttpManager.getDefault().post("http://oa.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams(params, "User/phone_check"), null, callback, clazz);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so in either case the map carries no old_pwd
     * key and only new_pwd is sent alongside visit_id and user_id.
     */
    public void modifyPassword(String pageType, String userId, String oldPwd, String newPwd, Callback<String> callback, Class<String> clazz) {
        Map<String, Object> params = new HashMap<>();
        params.put("visit_id", pageType);
        params.put("user_id", userId);
        if (!TextUtils.isEmpty(oldPwd)) {
            params.put("old_pwd", oldPwd);
        }
        params.put("new_pwd", newPwd);
        HttpManager.getDefault().post("http://oa.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams(params, "User/update_password"), null, callback, clazz);
    }

    /**
     * Posts to User/phone_check with visit_id and user_id in place of phone and from.
     */
    public void matchPassword(String pageType, String userId, String password, Callback<String> callback, Class<String> clazz) {
        Map<String, Object> params = new HashMap<>();
        params.put("visit_id", pageType);
        params.put("user_id", userId);
        params.put("password", password);
        HttpManager.getDefault().post("http://oa.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams(params, "User/phone_check"), null, callback, clazz);
    }

    /**
     * Sends value under the fixed field name "logo" to the User/update route.
     */
    public void modifyUserInfo(String pageType, String userId, String key, String value, Callback<String> callback, Class<String> clazz) {
        Map<String, Object> params = new HashMap<>();
        params.put("visit_id", pageType);
        params.put("user_id", userId);
        params.put("logo", value);
        HttpManager.getDefault().post("http://oa.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams(params, "User/update"), null, callback, clazz);
    }

    /**
     * app_type is always sent as the literal "1" with visit_id and user_id.
     */
    public void loginOut(String pageType, String userId, Callback<String> callback, Class<String> clazz) {
        Map<String, Object> params = new HashMap<>();
        params.put("visit_id", pageType);
        params.put("user_id", userId);
        params.put("app_type", "1");
        HttpManager.getDefault().post("http://oa.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams(params, "User/logout"), null, callback, clazz);
    }

    /**
     * Requests User/get_user for the given user_id and im_no.
     */
    public void getUserData(String pageType, String userId, String imNo, Callback<String> callback, Class<String> clazz) {
        Map<String, Object> params = new HashMap<>();
        params.put("visit_id", pageType);
        params.put("user_id", userId);
        params.put("im_no", imNo);
        HttpManager.getDefault().post("http://oa.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams(params, "User/get_user"), null, callback, clazz);
    }

    /**
     * Sends only visit_id to Company/update_logo.
     */
    public void updateCompanyLogo(String pageType, Callback<String> callback, Class<String> clazz) {
        Map<String, Object> params = new HashMap<>();
        params.put("visit_id", pageType);
        HttpManager.getDefault().post("http://oa.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams(params, "Company/update_logo"), null, callback, clazz);
    }

    /**
     * The second argument is sent as the company_name field to Company/update.
     */
    public void updateCompanyInfo(String pageType, String userId, Callback<String> callback, Class<String> clazz) {
        Map<String, Object> params = new HashMap<>();
        params.put("visit_id", pageType);
        params.put("company_name", userId);
        HttpManager.getDefault().post("http://oa.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams(params, "Company/update"), null, callback, clazz);
    }

    /**
     * Uses the payment URL and getNewBaseParams rather than getBaseParams, and sends no visit_id.
     */
    public void getVipOrders(String userId, Callback<String> callback, Class<String> clazz) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        HttpManager.getDefault().post("http://oa.example/dsb/api_pay/index", new BaseParamBuilder().getNewBaseParams(params, "vip_order/order_list"), null, callback, clazz);
    }

    /**
     * The caller's key becomes the field name, so key "nickname" with value "A" sends {visit_id,
     * user_id, nickname: "A"}. A key of "user_id" or "visit_id" replaces the value put just
     * before, because HashMap.put overwrites an existing key.
     */
    public void updateUserInfo(String pageType, String userId, String key, String value, Callback<String> callback, Class<String> clazz) {
        Map<String, Object> params = new HashMap<>();
        params.put("visit_id", pageType);
        params.put("user_id", userId);
        params.put(key, value);
        HttpManager.getDefault().post("http://oa.example/oa/ApiMobile/index", new BaseParamBuilder().getBaseParams(params, "User/update"), null, callback, clazz);
    }
}
