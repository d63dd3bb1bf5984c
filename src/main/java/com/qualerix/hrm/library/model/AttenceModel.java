/*
 * Builds a parameter map for each attendance query and adds the source marker. The map is wrapped
 * with CommonParams.getBaseParams under the api method name and posted to BuildConfig.JAVA_DO_API.
 * The reply reaches the callback as a String.
 */
package com.qualerix.hrm.library.model;

import com.my.baselibrary.net.HttpManager;
import com.my.baselibrary.net.ResultCallback;
import com.qualerix.hrm.library.BuildConfig;
import com.qualerix.hrm.library.core.CommonParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Attendance statistics of one user: signed calls to the hrm api.
 */
public class AttenceModel implements IAttenceModel {

    @Override
    public void signRecordCountByMonth(String companyId, String month, String humanId, String userId, ResultCallback<String> callback) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("companyId", companyId);
        paramMap.put("searchMonth", month);
        // The humanId argument goes out under the key "empIds".
        paramMap.put("empIds", humanId);
        paramMap.put("userId", userId);
        // Every request in this class marks its source as "APP".
        paramMap.put("from", "APP");
        HttpManager.getDefault().post(BuildConfig.JAVA_DO_API, new CommonParams().getBaseParams(paramMap, "attendanceCount/signRecordCountByMonth"), null, callback, String.class);
    }

    @Override
    public void signResultDetail(String companyId, String month, String userId, String signStatus, ResultCallback<String> callback) {
        // A fresh HashMap is made for each call, so the parameters of one request never carry into
        // another.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("companyId", companyId);
        paramMap.put("searchMonth", month);
        paramMap.put("userId", userId);
        paramMap.put("signStatus", signStatus);
        paramMap.put("from", "APP");
        HttpManager.getDefault().post(BuildConfig.JAVA_DO_API, new CommonParams().getBaseParams(paramMap, "attendanceCount/signResultDetail"), null, callback, String.class);
    }
}
