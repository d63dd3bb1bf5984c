/*
 * Lazily created singleton that builds attendance requests. Each method puts companyId, userId and
 * a fixed "from" value of APP into a parameter map, lets CommonParams.getBaseParams wrap it
 * together with a method path, and posts the result through the shared HttpManager to one
 * endpoint. Replies come back as strings through the caller's ResultCallback. The three calls
 * differ only in their method path and, for signing, in the extra rule and location fields.
 */
package com.qualerix.hrm.library.attence.http;

import com.qualerix.hrm.library.core.CommonParams;
import com.my.baselibrary.net.HttpManager;
import com.my.baselibrary.net.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class AttenceApi {
    private static AttenceApi instance;
    /**
     * Created on the first call. The object has no fields of its own, so every caller shares the
     * same stateless helper.
     */
    public static AttenceApi getIns() {
        if (instance == null) {
            instance = new AttenceApi();
        }
        return instance;
    }

    //获取打卡规则
    public void getAttenceRule(String companyId, String userId, String staffCode, final ResultCallback<String> callback, Class<String> entityClass) {

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("companyId", companyId);
        paramMap.put("userId", userId);
        paramMap.put("from", "APP");
        // The method path picks the server-side action, and all three requests go to the same
        // endpoint.
        Map<String, String> contentMap = new CommonParams().getBaseParams(paramMap, "attendanceRule/getSignRuleForApp");

        HttpManager.getDefault().post("https://api.example/hrm/api.do", contentMap, null, callback, entityClass);
    }

    //获取签到记录
    public void getAttenceHistory(String companyId, String userId, String staffCode, final ResultCallback<String> callback, Class<String> entityClass) {

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("companyId", companyId);
        paramMap.put("userId", userId);
        paramMap.put("from", "APP");
        Map<String, String> contentMap = new CommonParams().getBaseParams(paramMap, "attendanceRule/getSignRecords");
        HttpManager.getDefault().post("https://api.example/hrm/api.do", contentMap, null, callback, entityClass);
    }

    //签到
    public void signInOrOut(String companyId, String userId, String ruleId, String address, String longitude, String latitude, String signType, String staffCode, final ResultCallback<String> callback, Class<String> entityClass) {

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("companyId", companyId);
        paramMap.put("userId", userId);
        paramMap.put("ruleId", ruleId);
        paramMap.put("address", address);
        paramMap.put("longitude", longitude);
        paramMap.put("latitude", latitude);
        // Coordinates and sign type are sent as the strings the caller passes in, without any
        // checks here.
        paramMap.put("signType", signType);
        paramMap.put("from", "APP");
        Map<String, String> contentMap = new CommonParams().getBaseParams(paramMap, "attendanceRule/signInOrOut");
        HttpManager.getDefault().post("https://api.example/hrm/api.do", contentMap, null, callback, entityClass);

    }
}
