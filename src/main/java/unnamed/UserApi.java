/*
 * Builds and sends requests for accounts, company membership and attendance rules. Each method
 * fills a fresh map with its arguments under fixed keys. All but loginStatic then pass that map,
 * with an action name such as User/login, to BaseParamBuilder.getBaseParams and post the result to
 * one shared endpoint through HttpManager.getDefault(). The caller's callback and class go
 * straight to the post call. loginStatic instead posts its ordered map directly to a separate
 * statistics path through postEcbao, and getUserInfo also reads the stored user from DataManager.
 */
package unnamed;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.net.HttpManager;
import com.qualerix.ecbao.core.data.DataManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用户请求
 */
public class UserApi extends BaseApi {
    /**
     * Holds the single shared instance; getIns fills it on its first call and returns the same
     * object on every later call.
     */
    private static UserApi instance;

    /**
     * The constructor runs only while no instance is stored, so every caller that goes through
     * this method shares one object.
     */
    public static UserApi getIns() {
        if (instance == null) {
            instance = new UserApi();
        }
        return instance;
    }

    /**
     * 登录
     * 手机+密码
     *
     * @param phone    手机号
     * @param password 密码
     * @param callback 请求的回调函数
     * @param tClass   反解析
     */
    public void Login(String phone, String password, Callback<String> callback, Class<String> tClass) {
        // Login, LoginByOrthers and LoginNew all use the User/login action. This variant puts
        // empty strings under shop_name and user_name, so all four keys are sent and only phone
        // and password come from the arguments.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("shop_name", "");
        stringObjectMap.put("user_name", "");
        stringObjectMap.put("phone", phone);
        stringObjectMap.put("password", password);
        HttpManager.getDefault().post("http://oa.shop.example/oa/ApiMobile/index",
                new BaseParamBuilder().getBaseParams(stringObjectMap, "User/login"), null, callback, tClass);
    }

    /**
     * 登录
     * 旺铺账号/会员名+密码
     *
     * @param shop_name 店铺的名字
     * @param user_name 用户名
     * @param password  密码
     */
    public void LoginByOrthers(String shop_name, String user_name, String password, Callback<String> callback, Class<String> tClass) {
        // No phone key is put here, so this login request differs from Login only in the shop and
        // user names it carries. The action is still User/login.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("shop_name", shop_name);
        stringObjectMap.put("user_name", user_name);
        stringObjectMap.put("password", password);
        HttpManager.getDefault().post("http://oa.shop.example/oa/ApiMobile/index",
                new BaseParamBuilder().getBaseParams(stringObjectMap, "User/login"), null, callback, tClass);
    }

    /**
     * 登录
     * 手机+密码
     *
     * @param phone    手机号
     * @param password 密码
     * @param from_oa  类型
     */
    public void LoginNew(String phone, String password, String from_oa, Callback<String> callback, Class<String> tClass) {
        // Sends phone, password and from_oa. Unlike Login, it leaves out the shop_name and
        // user_name keys entirely instead of sending them empty.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("phone", phone);
        stringObjectMap.put("password", password);
        stringObjectMap.put("from_oa", from_oa);
        HttpManager.getDefault().post("http://oa.shop.example/oa/ApiMobile/index",
                new BaseParamBuilder().getBaseParams(stringObjectMap, "User/login"), null, callback, tClass);
    }

    /**
     * 登录
     *
     * @param phone    手机号
     */
    public void LoginNewNoPassword(String phone, String from_oa, Callback<String> callback, Class<String> tClass) {
        // No password goes into the map. The request goes to the separate User/login_admin action
        // and is identified only by phone and from_oa.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("phone", phone);
        stringObjectMap.put("from_oa", from_oa);
        HttpManager.getDefault().post("http://oa.shop.example/oa/ApiMobile/index",
                new BaseParamBuilder().getBaseParams(stringObjectMap, "User/login_admin"), null, callback, tClass);
    }

    /**
     * 增加公司简称
     */
    public void addCompany(String company_name, String user_name, String user_id,
                           Callback<String> callback, Class<String> tClass) {
        // Posts to Company/add, the same action createCompany uses. This variant also sends
        // user_name, while createCompany sends only user_id and company_name.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("company_name", company_name);
        stringObjectMap.put("user_name", user_name);
        stringObjectMap.put("user_id", user_id);
        HttpManager.getDefault().post("http://oa.shop.example/oa/ApiMobile/index",
                new BaseParamBuilder().getBaseParams(stringObjectMap, "Company/add"), null, callback, tClass);
    }

    /**
     * 完善昵称
     */
    public void addName(String user_id, String name, Callback<String> callback, Class<String> tClass) {
        // Builds the same two keys and uses the same UserApply/add_name action as
        // perfectedNickName, so the two methods send identical requests for identical arguments.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("user_id", user_id);
        stringObjectMap.put("name", name);
        HttpManager.getDefault().post("http://oa.shop.example/oa/ApiMobile/index",
                new BaseParamBuilder().getBaseParams(stringObjectMap, "UserApply/add_name"), null, callback, tClass);
    }

    /**
     * 同意加入
     *
     * @param user_id   user_id
     * @param visit_id  visit_id
     * @param apply_id  apply_id
     * @param author_id author_id
     * @param msg_id    msg_id
     */
    public void agreeJoin(String user_id, String visit_id, String apply_id, String author_id, String msg_id,
                          Callback<String> callback, Class<String> tClass) {
        // Carries the same five keys as refuseJoin. Only the action name, UserApply/agree_join
        // here, differs, so the server can tell an approval from a refusal by that name alone.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("user_id", user_id);
        stringObjectMap.put("visit_id", visit_id);
        stringObjectMap.put("apply_id", apply_id);
        stringObjectMap.put("author_id", author_id);
        stringObjectMap.put("msg_id", msg_id);
        HttpManager.getDefault().post("http://oa.shop.example/oa/ApiMobile/index",
                new BaseParamBuilder().getBaseParams(stringObjectMap, "UserApply/agree_join"), null, callback, tClass);
    }

    /**
     * 申请加入公司
     *
     * @param visit_id  visit_id公司编号
     * @param user_id   user_id user_id
     * @param remark    remark 备注
     */
    public void applyCompany(String visit_id, String user_id, String remark, Callback<String> callback, Class<String> tClass) {
        // Sends the company number, the applicant and a free-text remark to UserApply/join.
        // cancleCompany uses the UserApply/cancel_join action with an id and user_id.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("visit_id", visit_id);
        stringObjectMap.put("user_id", user_id);
        stringObjectMap.put("remark", remark);
        HttpManager.getDefault().post("http://oa.shop.example/oa/ApiMobile/index",
                new BaseParamBuilder().getBaseParams(stringObjectMap, "UserApply/join"), null, callback, tClass);
    }

    /**
     * 绑定第三方注册
     *
     * @param phone    手机号
     * @param from     app_id   app_id 第三方的账号id
     * @param code     验证码
     */
    public void bindPhone(String phone, String from, String code, Callback<String> callback, Class<String> tClass) {
        // Posts phone, from and a verification code to User/code_check. getCode posts the same
        // phone and from keys, without a code, to User/phone_check.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("phone", phone);
        stringObjectMap.put("from", from);
        stringObjectMap.put("code", code);
        HttpManager.getDefault().post("http://oa.shop.example/oa/ApiMobile/index",
                new BaseParamBuilder().getBaseParams(stringObjectMap, "User/code_check"), null, callback, tClass);
    }

    /**
     * 取消加入
     *
     * @param id id
     * @param user_id user_id
     */
    public void cancleCompany(String id, String user_id, Callback<String> callback, Class<String> tClass) {
        // Sends the application id under the plain key id, together with user_id, to
        // UserApply/cancel_join.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("id", id);
        stringObjectMap.put("user_id", user_id);
        HttpManager.getDefault().post("http://oa.shop.example/oa/ApiMobile/index",
                new BaseParamBuilder().getBaseParams(stringObjectMap, "UserApply/cancel_join"), null, callback, tClass);
    }

    /**
     * 创建公司
     *
     * @param userId     userId
     * @param companyName companyName
     */
    public void createCompany(String userId, String companyName, Callback<String> callback, Class<String> tClass) {
        // Takes camelCase arguments but puts them under the snake_case keys user_id and
        // company_name, the same keys addCompany sends to Company/add.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("user_id", userId);
        stringObjectMap.put("company_name", companyName);
        HttpManager.getDefault().post("http://oa.shop.example/oa/ApiMobile/index",
                new BaseParamBuilder().getBaseParams(stringObjectMap, "Company/add"), null, callback, tClass);
    }

    /**
     * 删除考勤组
     */
    public void delRule(String ruleId, String userId, String visitId, Callback<String> callback, Class<String> tClass) {
        // These keys are camelCase (ruleId, userId, visitId), like the other Sign/ actions and
        // unlike the snake_case user keys. This call uses the post overload without the extra null
        // argument, as getRuleData and judgeEmployeesHaveOtherRule do.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("ruleId", ruleId);
        stringObjectMap.put("userId", userId);
        stringObjectMap.put("visitId", visitId);
        HttpManager.getDefault().post("http://oa.shop.example/oa/ApiMobile/index",
                new BaseParamBuilder().getBaseParams(stringObjectMap, "Sign/removeSignRule"), callback, tClass);
    }

    /**
     * 搜索公司简称
     *
     * @param company_name 公司名称
     */
    public void findCompany(String company_name, Callback<String> callback, Class<String> tClass) {
        // Only company_name is sent; how it is matched is left to the UserApply/find action.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("company_name", company_name);
        HttpManager.getDefault().post("http://oa.shop.example/oa/ApiMobile/index",
                new BaseParamBuilder().getBaseParams(stringObjectMap, "UserApply/find"), null, callback, tClass);
    }

    /**
     * 申请公司列表
     */
    public void getApplyList(String user_id, Callback<String> callback, Class<String> tClass) {
        // Lists the applications of one user; user_id is the only key sent.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("user_id", user_id);
        HttpManager.getDefault().post("http://oa.shop.example/oa/ApiMobile/index",
                new BaseParamBuilder().getBaseParams(stringObjectMap, "UserApply/get_applylist"), null, callback, tClass);
    }

    /**
     * 发送手机验证码
     *
     * @param phone    手机号
     * @param from     app_id   app_id 第三方的账号id
     * @param callback <String>
     */
    public void getCode(String phone, String from, Callback<String> callback, Class<String> tClass) {
        // Posts phone and from to User/phone_check. bindPhone, register, retrieveParssword and
        // updatePhone send the same phone and from keys, plus a code.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("phone", phone);
        stringObjectMap.put("from", from);
        HttpManager.getDefault().post("http://oa.shop.example/oa/ApiMobile/index",
                new BaseParamBuilder().getBaseParams(stringObjectMap, "User/phone_check"), null, callback, tClass);
    }

    /**
     * 详情
     */
    public void getRuleData(String ruleId, String visitId, Callback<String> callback, Class<String> tclass) {
        // The keys are put in reverse parameter order. A HashMap does not keep insertion order, so
        // the order of these puts has no effect on the map.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("visitId", visitId);
        stringObjectMap.put("ruleId", ruleId);
        HttpManager.getDefault().post("http://oa.shop.example/oa/ApiMobile/index",
                new BaseParamBuilder().getBaseParams(stringObjectMap, "Sign/ruleDetail"), callback, tclass);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(String user_id, Callback<String> callback, Class<String> tClass) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        // visit_id is not a parameter; it is read from the user stored in DataManager for the
        // application instance, so a user must already be stored. If getUser() returned null, this
        // line would throw a NullPointerException before any request is sent.
        stringObjectMap.put("visit_id", DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id());
        stringObjectMap.put("user_id", user_id);
        HttpManager.getDefault().post("http://oa.shop.example/oa/ApiMobile/index",
                new BaseParamBuilder().getBaseParams(stringObjectMap, "User/get_user"), null, callback, tClass);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfoNew(String visit_id, String user_id, Callback<String> callback, Class<String> tClass) {
        // Sends the same User/get_user request as getUserInfo, but the caller supplies visit_id,
        // so it does not depend on a stored user.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("visit_id", visit_id);
        stringObjectMap.put("user_id", user_id);
        HttpManager.getDefault().post("http://oa.shop.example/oa/ApiMobile/index",
                new BaseParamBuilder().getBaseParams(stringObjectMap, "User/get_user"), null, callback, tClass);
    }

    /**
     * 判断员工是否能添加AB角
     *
     * @param visitId    当前门店id
     * @param deptId     当前组id
     * @param ruleId     规则id
     */
    public void judgeEmployeesHaveOtherRule(String visitId, String deptId, String slaveDeptId, String ruleId, Callback<String> callback, Class<String> tclass) {
        // Sends the current group, slaveDeptId and ruleId to Sign/repeatRuleCheck. setSignRule
        // sends the same deptId and slaveDeptId keys when saving a rule.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("visitId", visitId);
        stringObjectMap.put("deptId", deptId);
        stringObjectMap.put("slaveDeptId", slaveDeptId);
        stringObjectMap.put("ruleId", ruleId);
        HttpManager.getDefault().post("http://oa.shop.example/oa/ApiMobile/index",
                new BaseParamBuilder().getBaseParams(stringObjectMap, "Sign/repeatRuleCheck"), callback, tclass);
    }

    /**
     * 登录统计
     */
    public void loginStatic(String visitId, String companyName, String userId, String nick, String phone, String tag,
                            String vipLevel, String userFrom, String equipment, String system, String version,
                            String deviceType, String classify, Callback<String> callback, Class<String> tclass) {
        // A LinkedHashMap keeps the thirteen keys in the order they are put, from visit_id to
        // classify, so any code that walks the map sees that order. The key styles are mixed:
        // visit_id, vip_level and user_from are snake_case, and the rest are camelCase.
        Map<String, Object> stringObjectMap = new LinkedHashMap<>();
        stringObjectMap.put("visit_id", visitId);
        stringObjectMap.put("companyName", companyName);
        stringObjectMap.put("userId", userId);
        stringObjectMap.put("nick", nick);
        stringObjectMap.put("phone", phone);
        stringObjectMap.put("tag", tag);
        stringObjectMap.put("vip_level", vipLevel);
        stringObjectMap.put("user_from", userFrom);
        stringObjectMap.put("equipment", equipment);
        stringObjectMap.put("system", system);
        stringObjectMap.put("version", version);
        stringObjectMap.put("deviceType", deviceType);
        stringObjectMap.put("classify", classify);
        // Unlike every other method here, the map is posted as is, with no BaseParamBuilder and no
        // action name. It goes to a separate statistics path through postEcbao, with an extra
        // trailing null argument.
        HttpManager.getDefault().postEcbao("http://oa.shop.example/dsb/appApi/ajyDataStatistics/ajyUserMessage", stringObjectMap,
                null, callback, tclass, null);
    }

    /**
     * @param user_id 用户编号
     * @param name    名字
     * @description 完善昵称
     */
    public void perfectedNickName(String user_id, String name, Callback<String> callback, Class<String> tClass) {
        // Same keys and same UserApply/add_name action as addName, so the request is identical.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("user_id", user_id);
        stringObjectMap.put("name", name);
        HttpManager.getDefault().post("http://oa.shop.example/oa/ApiMobile/index",
                new BaseParamBuilder().getBaseParams(stringObjectMap, "UserApply/add_name"), null, callback, tClass);
    }

    /**
     * 拒绝加入
     *
     * @param user_id   user_id
     * @param visit_id  visit_id
     * @param apply_id  apply_id
     * @param author_id author_id
     * @param msg_id    msg_id
     */
    public void refuseJoin(String user_id, String visit_id, String apply_id, String author_id, String msg_id,
                           Callback<String> callback, Class<String> tClass) {
        // The map is identical to the one agreeJoin builds; the UserApply/refuse action name is
        // what marks this request as a refusal.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("user_id", user_id);
        stringObjectMap.put("visit_id", visit_id);
        stringObjectMap.put("apply_id", apply_id);
        stringObjectMap.put("author_id", author_id);
        stringObjectMap.put("msg_id", msg_id);
        HttpManager.getDefault().post("http://oa.shop.example/oa/ApiMobile/index",
                new BaseParamBuilder().getBaseParams(stringObjectMap, "UserApply/refuse"), null, callback, tClass);
    }

    /**
     * 手机注册
     *
     * @param phone    手机号
     * @param password 密码
     * @param from     app_id   app_id 第三方的账号id
     * @param code     验证码
     * @param callback <String>
     */
    public void register(String phone, String password, String from, String code, Callback<String> callback, Class<String> tClass) {
        // Sends phone, password, from and code to User/register. registerNew posts to the same
        // action but puts no from key.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("phone", phone);
        stringObjectMap.put("password", password);
        stringObjectMap.put("from", from);
        stringObjectMap.put("code", code);
        HttpManager.getDefault().post("http://oa.shop.example/oa/ApiMobile/index",
                new BaseParamBuilder().getBaseParams(stringObjectMap, "User/register"), null, callback, tClass);
    }

    /**
     * 手机注册（不提交来源）
     *
     * @param phone    手机号
     * @param password 密码
     * @param code     验证码
     */
    public void registerNew(String phone, String password, String from, String code, Callback<String> callback, Class<String> tClass) {
        // Posts phone, password and code to User/register, the same action register uses; no from
        // key is put into this map.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("phone", phone);
        stringObjectMap.put("password", password);
        stringObjectMap.put("code", code);
        HttpManager.getDefault().post("http://oa.shop.example/oa/ApiMobile/index",
                new BaseParamBuilder().getBaseParams(stringObjectMap, "User/register"), null, callback, tClass);
    }

    /**
     * 重置密码
     *
     * @param phone    手机号
     * @param password 密码
     * @param from     app_id   app_id 第三方的账号id
     * @param code     验证码
     * @param callback <String>
     */
    public void retrieveParssword(String phone, String password, String from, String code, Callback<String> callback, Class<String> tClass) {
        // Sends the same four keys as register to User/reset_password, so the new password arrives
        // together with the verification code.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("phone", phone);
        stringObjectMap.put("password", password);
        stringObjectMap.put("from", from);
        stringObjectMap.put("code", code);
        HttpManager.getDefault().post("http://oa.shop.example/oa/ApiMobile/index",
                new BaseParamBuilder().getBaseParams(stringObjectMap, "User/reset_password"), null, callback, tClass);
    }

    /**
     * 设置考勤
     */
    public void setSignRule(String companyAddress, String deptId, String inAlertTime, String inTime, boolean isCover,
                            boolean isInAlert, boolean isOutAlert, String outAlertTime, String outTime, String positionLat,
                            String positionLon, String positionOffset, String userId, String visitId, String weekCycle, String isEdit,
                            String ruleId, String slaveDeptId, Callback<String> callback, Class<String> tclass) {
        // Eighteen values go into one map. The three booleans are put as Boolean objects rather
        // than strings, while isEdit arrives as a String.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("companyAddress", companyAddress);
        stringObjectMap.put("deptId", deptId);
        stringObjectMap.put("inAlertTime", inAlertTime);
        stringObjectMap.put("inTime", inTime);
        stringObjectMap.put("isCover", isCover);
        stringObjectMap.put("isInAlert", isInAlert);
        stringObjectMap.put("isOutAlert", isOutAlert);
        stringObjectMap.put("outAlertTime", outAlertTime);
        stringObjectMap.put("outTime", outTime);
        stringObjectMap.put("positionLat", positionLat);
        stringObjectMap.put("positionLon", positionLon);
        stringObjectMap.put("positionOffset", positionOffset);
        stringObjectMap.put("userId", userId);
        stringObjectMap.put("visitId", visitId);
        stringObjectMap.put("weekCycle", weekCycle);
        stringObjectMap.put("isEdit", isEdit);
        // The ruleId argument is sent under the key lastRuleId, not ruleId as in delRule and
        // getRuleData.
        stringObjectMap.put("lastRuleId", ruleId);
        stringObjectMap.put("slaveDeptId", slaveDeptId);
        HttpManager.getDefault().post("http://oa.shop.example/oa/ApiMobile/index",
                new BaseParamBuilder().getBaseParams(stringObjectMap, "Sign/createSignRule"), null, callback, tclass);
    }

    /**
     * 更新公司名字
     *
     * @param visit_id     visit_id
     */
    public void updateCompanyName(String visit_id, String company_name, Callback<String> callback, Class<String> tClass) {
        // The company is identified by visit_id, and the new name is sent under company_name to
        // Company/update.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("visit_id", visit_id);
        stringObjectMap.put("company_name", company_name);
        HttpManager.getDefault().post("http://oa.shop.example/oa/ApiMobile/index",
                new BaseParamBuilder().getBaseParams(stringObjectMap, "Company/update"), null, callback, tClass);
    }

    /**
     * 更改手机号
     *
     * @param visit_id visit_id
     * @param user_id  user_id
     * @param from     app_id
     * @param code     验证码
     */
    public void updatePhone(String visit_id, String user_id, String phone, String from, String code, Callback<String> callback, Class<String> tClass) {
        // Identifies the account by visit_id and user_id, and sends the new phone with from and
        // code to User/update_phone, the same phone, from and code keys bindPhone uses.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("visit_id", visit_id);
        stringObjectMap.put("user_id", user_id);
        stringObjectMap.put("phone", phone);
        stringObjectMap.put("from", from);
        stringObjectMap.put("code", code);
        HttpManager.getDefault().post("http://oa.shop.example/oa/ApiMobile/index",
                new BaseParamBuilder().getBaseParams(stringObjectMap, "User/update_phone"), null, callback, tClass);
    }
}
