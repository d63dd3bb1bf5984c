/*
 * Builds parameter maps for user account and company operations and hands each to the shared
 * HttpManager, so no method returns a value and every outcome reaches the caller only through the
 * passed Callback. Requests go to one of three bases: the dsb and oa calls send a HashMap wrapped
 * by BaseParamBuilder with a method path to a fixed URL, while the ecbao calls append a path to
 * ecbaoApiUrl and send a LinkedHashMap straight through postEcbaoNew. The class keeps no
 * per-request state; its static fields are shared by the single instance that getIns returns.
 */
package unnamed;

import android.text.TextUtils;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.net.HttpManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UserApi3 {
    /**
     * Set by getIns on its first call and reused afterwards; the implicit public constructor still
     * lets callers create extra instances.
     */
    private static UserApi3 instance;
    /**
     * Fixed endpoint for the BaseParamBuilder calls; the operation is chosen by the method path
     * handed to getBaseParams, never by changing this URL.
     */
    private static String dsbApiUrl = "http://203.0.113.10:30002/dsb/api.do";
    /**
     * Used only by createCompanyApplication and delApplication; newCreateCompany and
     * selectCompanyList post to dsbApiUrl even though their paths also start with company/.
     */
    private static String oaApiUrl = "http://203.0.113.10:30002/oa/api.do";
    /**
     * Ends in a slash because each ecbao call appends a bare path such as user/login directly onto
     * it.
     */
    private static String ecbaoApiUrl = "http://oa.shop-service.example/dsb/appApi/";
    /**
     * 第三方登录发送短信验证码
     *
     * @param phone  手机号
     * @param type   短信业务标识
     * @param result 封装的回调结果
     */
    public void LoginSendMsg(String phone, String type, Callback<String> result) {
        // LinkedHashMap keeps put order, so postEcbaoNew receives type before phone.
        Map<String, Object> map = new LinkedHashMap<>();
        // Lower-cases the business flag, e.g. "ABC" becomes "abc"; a null type throws
        // NullPointerException here, before any request is made.
        map.put("type", type.toLowerCase());
        map.put("phone", phone);
        // Every postEcbaoNew call in this class passes null, String.class, null and true in these
        // same positions, so the response type is always String regardless of the caller.
        HttpManager.getDefault().postEcbaoNew(ecbaoApiUrl + "user/thirdLoginSendMsg", map, null, result, String.class, null, true);
    }


    /**
     * Creates the instance only while the field is still null, then returns the same object on
     * every later call.
     */
    public static UserApi3 getIns() {
        if (instance == null) {
            instance = new UserApi3();
        }
        return instance;
    }

    /**
     * 绑定手机号
     *
     * @param phone  手机号
     * @param result 封装的回调结果
     */
    public void bindMobile(String phone, String vcode, String oauthId, String oauthName, Callback<String> result, Class<String> responseEntityClass) {
        // Key order does not matter here, since the map is handed to BaseParamBuilder together
        // with the method path rather than posted as is.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("phone", phone);
        map.put("vcode", vcode);
        map.put("oauthId", oauthId);
        map.put("oauthName", oauthName);
        // Uses the five-argument post with null as its third argument; the company calls use a
        // four-argument post without that slot.
        HttpManager.getDefault().post(dsbApiUrl, new BaseParamBuilder().getBaseParams(map, "specialUser/bindMobile"), null, result, responseEntityClass);
    }

    /**
     * 绑定第三方用户
     *
     * @param auth_id 用户id
     * @param type    授权账号的类别
     * @param result  封装的回调结果
     */
    public void bindUser(String auth_id, String nick, String phone, String type, Callback<String> result) {
        // Keys go out in the order auth_id, nick, phone, type.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("auth_id", auth_id);
        map.put("nick", nick);
        map.put("phone", phone);
        // Same lower-casing as LoginSendMsg, so a null type fails before sending.
        map.put("type", type.toLowerCase());
        HttpManager.getDefault().postEcbaoNew(ecbaoApiUrl + "user/bindUser", map, null, result, String.class, null, true);
    }

    /**
     * 校验手机验证码
     *
     * @param phone  手机号
     * @param vcode  验证码
     * @param result 封装的回调结果
     */
    public void checkVerificationCode(String phone, String vcode, Callback<String> result, Class<String> responseEntityClass) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("phone", phone);
        map.put("vcode", vcode);
        // Unlike checkVerificationCode on ecbao paths, the code here is sent under the key vcode,
        // not code.
        HttpManager.getDefault().post(dsbApiUrl, new BaseParamBuilder().getBaseParams(map, "specialUser/checkVerificationCode"), null, result, responseEntityClass);
    }

    /**
     * 添加公司时生成申请记录
     *
     * @param visit_id    用户visit_id
     * @param userId      业务用户userId
     * @param remark      申请原因说明
     * @param userName    业务用户name
     * @param visitName   用户name
     * @param result      封装的回调结果
     * @param entityClass 返回值实体类
     */
    public void createCompanyApplication(String visit_id, String userId, String remark, String userName, String visitName, Callback<String> result, Class<String> entityClass) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("visit_id", visit_id);
        map.put("userId", userId);
        map.put("remark", remark);
        map.put("userName", userName);
        map.put("visitName", visitName);
        // Goes to oaApiUrl and uses the four-argument post, with no null placeholder before
        // result.
        HttpManager.getDefault().post(oaApiUrl, new BaseParamBuilder().getBaseParams(map, "company/createCompanyApplication"), result, entityClass);
    }

    /**
     * 撤销公司申请
     *
     * @param visit_id    用户visit_id
     * @param userId      业务用户userId
     * @param result      封装的回调结果
     * @param entityClass 返回值实体类
     */
    public void delApplication(String visit_id, String userId, Callback<String> result, Class<String> entityClass) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("visit_id", visit_id);
        map.put("userId", userId);
        // Sends only the two ids; which application is revoked is left to the server to derive
        // from them.
        HttpManager.getDefault().post(oaApiUrl, new BaseParamBuilder().getBaseParams(map, "company/delApplication"), result, entityClass);
    }

    /**
     * 修改用户信息
     *
     * @param user_id 用户id
     * @param visit_id    用户访问id
     * @param key    要修改的字段
     * @param value  修改后的值
     */
    public void editInfo(String user_id, String visit_id, String key, String value, Callback<String> result) {
        // Changes one field per call: key names the field and value carries its new content, sent
        // as two separate entries.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("user_id", user_id);
        map.put("visit_id", visit_id);
        map.put("key", key);
        map.put("value", value);
        HttpManager.getDefault().postEcbaoNew(ecbaoApiUrl + "user/editInfo", map, null, result, String.class, null, true);
    }

    /**
     * 修改登录密码
     *
     * @param user_id 用户id
     * @param visit_id    用户访问id
     * @param newPwd 新密码
     * @param oldPwd 原始密码
     */
    public void editPassword(String user_id, String visit_id, String newPwd, String oldPwd, Callback<String> result) {
        // Sends both the new and the old password, in the order user_id, visit_id, newPwd, oldPwd.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("user_id", user_id);
        map.put("visit_id", visit_id);
        map.put("newPwd", newPwd);
        map.put("oldPwd", oldPwd);
        HttpManager.getDefault().postEcbaoNew(ecbaoApiUrl + "user/editPassword", map, null, result, String.class, null, true);
    }

    /**
     * 忘记密码验证码校验
     *
     * @param code   验证码
     * @param phone  用户手机号
     */
    public void forgetPasswordCheck(String code, String phone, Callback<String> result) {
        // Checks the code sent by sendCode; keys go out as code then phone.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("code", code);
        map.put("phone", phone);
        HttpManager.getDefault().postEcbaoNew(ecbaoApiUrl + "user/forgetPasswordCheck", map, null, result, String.class, null, true);
    }

    /**
     * 获取用户信息
     * @param user_id 用户id
     * @param visit_id    用户访问id
     */
    public void getInfo(String user_id, String visit_id, Callback<String> result) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("user_id", user_id);
        map.put("visit_id", visit_id);
        // The two ids identify the session; postEcbaoNew receives user_id before visit_id.
        HttpManager.getDefault().postEcbaoNew(ecbaoApiUrl + "user/getInfo", map, null, result, String.class, null, true);
    }

    /**
     * 获取会员信息
     *
     * @param userId 业务用户ID
     * @param visitId    用户访问id
     * @param result 封装的回调结果
     */
    public void getUserVIPMessage(String userId, String visitId, Callback<String> result, Class<String> responseEntityClass) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        map.put("visitId", visitId);
        // Posts to a literal URL equal to dsbApiUrl's initial value, so reassigning dsbApiUrl does
        // not redirect this call; keys are camel-case userId and visitId, unlike the ecbao calls.
        HttpManager.getDefault().post("http://203.0.113.10:30002/dsb/api.do", new BaseParamBuilder().getBaseParams(map, "specialUser/getVipInfo"), result, responseEntityClass);
    }

    /**
     * 发送手机验证码
     *
     * @param phone   手机号
     * @param bizType 业务标识
     * @param result  封装的回调结果
     */
    public void getVerificationCode(String phone, String bizType, Callback<String> result, Class<String> responseEntityClass) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("phone", phone);
        map.put("bizType", bizType);
        // bizType is passed unchanged, whereas the ecbao calls lower-case their type value.
        HttpManager.getDefault().post(dsbApiUrl, new BaseParamBuilder().getBaseParams(map, "specialUser/getVerificationCode"), null, result, responseEntityClass);
    }

    /**
     * 用户登陆
     *
     * @param phone    手机号
     * @param password 登陆密码
     * @param result   封装的回调结果
     */
    public void login(String phone, String password, Callback<String> result, Class<String> responseEntityClass) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("phone", phone);
        map.put("password", password);
        // Sends phone and password to specialUser/login on the dsb endpoint; loginNew does the
        // same through the ecbao path.
        HttpManager.getDefault().post(dsbApiUrl, new BaseParamBuilder().getBaseParams(map, "specialUser/login"), null, result, responseEntityClass);
    }

    /**
     * 退出登录
     *
     * @param user_id 用户id
     * @param visit_id    用户访问id
     */
    public void loginInvalid(String user_id, String visit_id, Callback<String> result) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("user_id", user_id);
        map.put("visit_id", visit_id);
        HttpManager.getDefault().postEcbaoNew(ecbaoApiUrl + "user/loginInvalid", map, null, result, String.class, null, true);
    }

    /**
     * 新账号登录
     *
     * @param phone 手机号
     * @param password   密码
     */
    public void loginNew(String phone, String password, Callback<String> result) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // Password is put first, so the map order is password then phone, the reverse of the
        // parameter order.
        map.put("password", password);
        map.put("phone", phone);
        HttpManager.getDefault().postEcbaoNew(ecbaoApiUrl + "user/login", map, null, result, String.class, null, true);
    }

    /**
     * 免密码登录
     *
     * @param phone   手机号
     * @param result 封装的回调结果
     */
    public void loginWithOutPwd(String phone, Callback<String> result, Class<String> responseEntityClass) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("phone", phone);
        // Only the phone entry is sent; no password or code goes into the map.
        HttpManager.getDefault().post(dsbApiUrl, new BaseParamBuilder().getBaseParams(map, "specialUser/loginWithoutPwd"), null, result, responseEntityClass);
    }

    /**
     * 创建公司
     *
     * @param userId      业务用户ID
     * @param companyName 公司名称
     * @param phone       公司联系电话
     * @param result      封装的回调结果
     * @param entityClass 返回值实体类
     */
    public void newCreateCompany(String userId, String companyName, String phone, Callback<String> result, Class<String> entityClass) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        map.put("companyName", companyName);
        map.put("phone", phone);
        // Path is under company/ but the request goes to dsbApiUrl, not oaApiUrl.
        HttpManager.getDefault().post(dsbApiUrl, new BaseParamBuilder().getBaseParams(map, "company/createCompany"), result, entityClass);
    }

    /**
     * 用户登陆
     *
     * @param oauthId    授权id
     * @param oauthName 授权昵称
     * @param result   封装的回调结果
     */
    public void oauthLogin(String oauthId, String oauthName, Callback<String> result, Class<String> responseEntityClass) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("oauthId", oauthId);
        map.put("oauthName", oauthName);
        // Sends only the third-party id and name, with no phone or password.
        HttpManager.getDefault().post(dsbApiUrl, new BaseParamBuilder().getBaseParams(map, "specialUser/oauthLogin"), null, result, responseEntityClass);
    }

    /**
     * 用户注册
     *
     * @param phone    注册手机号
     * @param password 密码
     * @param result   封装的回调结果
     */
    public void registUser(String phone, String password, Callback<String> result, Class<String> responseEntityClass) {
        // Passes null for oauthId, oauthName and logo, which the full overload leaves out, so only
        // phone and password are sent.
        registUser(phone, password, null, null, null, result, responseEntityClass);
    }

    /**
     * 用户注册
     *
     * @param phone     注册手机号
     * @param password  密码
     * @param oauthId   第三方id
     * @param oauthName 第三方名称
     * @param result    封装的回调结果
     */
    public void registUser(String phone, String password, String oauthId, String oauthName, String logo, Callback<String> result, Class<String> responseEntityClass) {
        // phone and password are always put, even when null, since HashMap accepts null values;
        // only the three optional keys are filtered.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("phone", phone);
        map.put("password", password);
        // TextUtils.isEmpty is true for both null and "", so e.g. oauthId "" with logo "a" yields
        // a map of phone, password and logo only.
        if (!TextUtils.isEmpty(oauthId)) {
            map.put("oauthId", oauthId);
        }
        if (!TextUtils.isEmpty(oauthName)) {
            map.put("oauthName", oauthName);
        }
        if (!TextUtils.isEmpty(logo)) {
            map.put("logo", logo);
        }
        HttpManager.getDefault().post(dsbApiUrl, new BaseParamBuilder().getBaseParams(map, "specialUser/registUser"), null, result, responseEntityClass);
    }

    /**
     * 注册验证码校验
     *
     * @param code   验证码
     * @param phone  用户手机号
     */
    public void registerCheck(String code, String phone, Callback<String> result) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("code", code);
        map.put("phone", phone);
        // Verifies the code sent by registerSendMsg; keys go out as code then phone.
        HttpManager.getDefault().postEcbaoNew(ecbaoApiUrl + "user/registerCheck", map, null, result, String.class, null, true);
    }

    /**
     * 新账号注册
     *
     * @param password 密码
     * @param phone   手机号
     */
    public void registerNew(String password, String phone, Callback<String> result) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("password", password);
        map.put("phone", phone);
        // Same key order as loginNew: password before phone.
        HttpManager.getDefault().postEcbaoNew(ecbaoApiUrl + "user/register", map, null, result, String.class, null, true);
    }

    /**
     * 注册发送短信验证码
     *
     * @param phone   手机号
     */
    public void registerSendMsg(String phone, Callback<String> result) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("phone", phone);
        // Sends only phone; registerCheck later submits the received code for it.
        HttpManager.getDefault().postEcbaoNew(ecbaoApiUrl + "user/registerSendMsg", map, null, result, String.class, null, true);
    }

    /**
     * 重置登录密码
     *
     * @param password 密码
     * @param user_id    用户id
     * @param visit_id    用户访问id
     */
    public void resetPassword(String password, String user_id, String visit_id, Callback<String> result) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // Unlike editPassword, no old password is sent; keys go out as password, user_id,
        // visit_id.
        map.put("password", password);
        map.put("user_id", user_id);
        map.put("visit_id", visit_id);
        HttpManager.getDefault().postEcbaoNew(ecbaoApiUrl + "user/resetPassword", map, null, result, String.class, null, true);
    }

    /**
     * 搜索目标公司
     *
     * @param companyName 搜索关键字
     * @param result      封装的回调结果
     * @param entityClass 返回值实体类
     */
    public void selectCompanyList(String companyName, Callback<String> result, Class<String> entityClass) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("companyName", companyName);
        // companyName is sent as given, with no trimming or empty check, so "" is posted as is.
        HttpManager.getDefault().post(dsbApiUrl, new BaseParamBuilder().getBaseParams(map, "company/selectCompanyList"), result, entityClass);
    }

    /**
     * 忘记密码发送短信验证码
     *
     * @param phone   手机号
     */
    public void sendCode(String phone, Callback<String> result) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("phone", phone);
        // Posts to forgetPasswordSendMsg; forgetPasswordCheck submits the code that follows.
        HttpManager.getDefault().postEcbaoNew(ecbaoApiUrl + "user/forgetPasswordSendMsg", map, null, result, String.class, null, true);
    }

    /**
     * 第三方登录
     *
     * @param auth_id 用户第三方id
     * @param type    授权账号的类别
     * @param result  封装的回调结果
     */
    public void thirdLogin(String auth_id, String type, Callback<String> result) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("auth_id", auth_id);
        // type is lower-cased like the other third-party calls; keys go out as auth_id then type.
        map.put("type", type.toLowerCase());
        HttpManager.getDefault().postEcbaoNew(ecbaoApiUrl + "user/thirdLogin", map, null, result, String.class, null, true);
    }

    /**
     * 第三方登录验证码校验
     *
     * @param phone   手机号
     * @param code   验证码
     */
    public void thirdLoginCheck(String phone, String code, Callback<String> result) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("phone", phone);
        map.put("code", code);
        // Keys go out as phone then code, the reverse of forgetPasswordCheck and registerCheck.
        HttpManager.getDefault().postEcbaoNew(ecbaoApiUrl + "user/thirdLoginCheck", map, null, result, String.class, null, true);
    }

    /**
     * 第三方登录后再注册
     *
     * @param auth_id 用户id
     * @param nick 用户昵称
     * @param password   用户登录密码
     * @param phone   用户手机号
     * @param type 授权账号的类别
     */
    public void thirdRegister(String auth_id, String nick, String password, String phone, String type, Callback<String> result) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("auth_id", auth_id);
        map.put("nick", nick);
        map.put("password", password);
        map.put("phone", phone);
        // Lower-cased last, after auth_id, nick, password and phone have been put.
        map.put("type", type.toLowerCase());
        HttpManager.getDefault().postEcbaoNew(ecbaoApiUrl + "user/thirdRegister", map, null, result, String.class, null, true);
    }

    /**
     * 更新用户信息
     *
     * @param phone    手机号
     * @param password 登陆密码
     * @param result   封装的回调结果
     */
    public void updateUserInfo(String phone, String password, Callback<String> result, Class<String> responseEntityClass) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("phone", phone);
        map.put("password", password);
        // Same map shape as login, phone and password, but sent with the path
        // specialUser/updateUserInfo.
        HttpManager.getDefault().post(dsbApiUrl, new BaseParamBuilder().getBaseParams(map, "specialUser/updateUserInfo"), null, result, responseEntityClass);
    }
}
