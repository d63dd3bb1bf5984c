/*
 * Wraps each salary-related server call as one method. Each method fills a fresh HashMap with its
 * fields and hands it, with an action name such as spwSalaryPay/checkSecondPwd, to
 * CommonParams.getBaseParams. It then posts the result to the same endpoint through
 * HttpManager.getDefault(). Every call passes null as the third post argument and returns nothing,
 * so the reply arrives only through the given ResultCallback, typed with String.class. The
 * presenters chain these calls: LoginHrm first, then a data request from its success callback.
 */
package com.qualerix.hrm.library.applicatoin.http;

import com.qualerix.hrm.library.core.CommonParams;
import com.my.baselibrary.net.HttpManager;
import com.my.baselibrary.net.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class SalaryApi {

    private static SalaryApi instance;

    /**
     * Created on the first call and returned on every later one. The class holds no other state,
     * so each request depends only on its arguments.
     */
    public static SalaryApi getIns() {
        if (instance == null) {
            instance = new SalaryApi();
        }
        return instance;
    }

    /**
     * Requests the user record under action user/getUser with flag fixed at "0". The presenters
     * treat a reply code of "0" as a successful hrm login before asking for salary data.
     */
    public void LoginHrm(String companyId, String userId, ResultCallback<String> callback, Class<String> cls) {
        Map<String, Object> datas = new HashMap<>();
        datas.put("flag", "0");
        datas.put("companyId", companyId);
        // The key is loginUserId even though the parameter is named userId, and several other
        // calls here send their user id under the same key.
        datas.put("loginUserId", userId);
        HttpManager.getDefault().post("https://hrm.example/hrm/api.do", new CommonParams().getBaseParams(datas,
                "user/getUser"), null, callback, cls);
    }

    /**
     * 检查二级密码是否正确
     *
     * @param empNo          工号
     * @param companyId      公司Id
     * @param secondaryPwd   二级密码
     * @param userId         userid
     * @param resultCallback 请求回调
     * @param responseClass  请求返回结果类
     */
    public void checkSecondPwd(String empNo, String companyId, String secondaryPwd, String userId, ResultCallback<String> resultCallback, Class<String> responseClass) {
        Map<String, Object> datas = new HashMap<>();
        //工号
        datas.put("empNo", empNo);
        //公司Id
        datas.put("companyId", companyId);
        //二级密码
        datas.put("secondaryPwd", secondaryPwd);
        //userId
        datas.put("loginUserId", userId);
        HttpManager.getDefault().post("https://hrm.example/hrm/api.do", new CommonParams().getBaseParams(datas,
                "spwSalaryPay/checkSecondPwd"), null, resultCallback,
                responseClass);
    }

    /**
     * Requests one page of payout history, with pageNum and pageSize sent exactly as the strings
     * given. SalaryPresent parses the reply's data object into HistorySalaryPayList.
     */
    public void getMyHistorySalaryPayList(String empNo, String companyId, String pageNum, String pageSize,
            String loginUserId, String phone,
            ResultCallback<String> resultCallback,
            Class<String> callBackForm) {
        Map<String, Object> datas = new HashMap<>();
        //工号
        datas.put("empNo", empNo);
        //公司id
        datas.put("companyId", companyId);
        //起始分页页码
        datas.put("pageNum", pageNum);
        //每页大小
        datas.put("pageSize", pageSize);
        //用户id
        datas.put("loginUserId", loginUserId);
        //电话
        datas.put("phone", phone);
        HttpManager.getDefault().post("https://hrm.example/hrm/api.do", new CommonParams().getBaseParams(datas,
                "spwSalaryPay/getMyHistorySalaryPayList"), null,
                resultCallback, callBackForm);
    }


    /**
     * The payout id travels under the key id. SalaryDetailPresent reads data.result of the reply
     * as a list of name/value rows.
     */
    public void getMySalaryPayForApp(String tipId, String companyId, String loginUserId, ResultCallback<String>
            resultCallback,
            Class<String> callBackForm) {
        Map<String, Object> datas = new HashMap<>();
        //发工资的id
        datas.put("id", tipId);
        //公司id
        datas.put("companyId", companyId);
        //用户id
        datas.put("loginUserId", loginUserId);
        HttpManager.getDefault().post("https://hrm.example/hrm/api.do", new CommonParams().getBaseParams(datas,
                        "spwSalaryPay/getMySalaryPayForApp"),
                null,
                resultCallback, callBackForm);
    }

    /**
     * 判断是否有二级密码
     *
     * @param empNo          工号
     * @param companyId      公司Id
     * @param userId         userid
     * @param resultCallback 请求回调
     * @param responseClass  请求返回结果类
     */
    public void isHaveSecondPwd(String empNo, String companyId, String userId, ResultCallback<String> resultCallback,
            Class<String> responseClass) {
        // The action sent is spwSalaryPay/toSetOrInputPwd, not one named after this method.
        Map<String, Object> datas = new HashMap<>();
        //工号
        datas.put("empNo", empNo);
        //公司Id
        datas.put("companyId", companyId);
        //userId
        datas.put("loginUserId", userId);
        HttpManager.getDefault().post("https://hrm.example/hrm/api.do", new CommonParams().getBaseParams(datas,
                "spwSalaryPay/toSetOrInputPwd"), null, resultCallback,
                responseClass);
    }

    /**
     * 发送短信验证码
     */
    public void sendSMSOfCheckCode(String setPhone, String phone, ResultCallback<String> resultCallback,
            Class<String> callBackForm) {
        // Sends two phone values, setPhone and phone, and no user or company fields.
        Map<String, Object> datas = new HashMap<>();
        datas.put("setPhone", setPhone);
        datas.put("phone", phone);
        HttpManager.getDefault().post("https://hrm.example/hrm/api.do", new CommonParams().getBaseParams(datas,
                "spwSalaryPay/sendSMSOfCheckCode"), null,
                resultCallback, callBackForm);
    }


    /**
     * 设置,修改二级密码
     */
    public void updateSecondaryPwd(String empId, String secondPwd, String loginUserId, ResultCallback<String>
            resultCallback, Class<String>
            callBackForm) {
        Map<String, Object> datas = new HashMap<>();
        // empId goes under the key id, and the new password under secondaryPwd, the same key
        // checkSecondPwd uses for the password being checked.
        datas.put("id", empId);
        datas.put("secondaryPwd", secondPwd);
        datas.put("loginUserId", loginUserId);
        HttpManager.getDefault().post("https://hrm.example/hrm/api.do", new CommonParams().getBaseParams(datas,
                "spwSalaryPay/updateSecondaryPwd"), null, resultCallback,
                callBackForm);

    }

    /**
     * 验证验证码
     */
    public void validateCheckCode(String phone, String checkCode, ResultCallback<String> resultCallback, Class<String> callBackForm) {
        // Sends only phone and checkCode, with no user or company fields.
        Map<String, Object> datas = new HashMap<>();
        datas.put("phone", phone);
        datas.put("checkCode", checkCode);
        HttpManager.getDefault().post("https://hrm.example/hrm/api.do", new CommonParams().getBaseParams(datas,
                "spwSalaryPay/validateCheckCode"), null, resultCallback,
                callBackForm);

    }

}
