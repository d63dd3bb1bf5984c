/*
 * Sends attendance and appeal requests. Most methods start from params(), add their own keys and
 * pass the map with an api method name to post(). post() wraps the map with
 * CommonParams.getBaseParams and posts it to BuildConfig.JAVA_DO_API. Replies arrive at the
 * caller's callback as a String. Each call builds its own map, so no state is shared between
 * requests.
 */
package com.qualerix.hrm.library.model;

import com.google.gson.Gson;
import com.my.baselibrary.net.HttpManager;
import com.my.baselibrary.net.ResultCallback;
import com.qualerix.hrm.library.BuildConfig;
import com.qualerix.hrm.library.bean.FlowInfoBean;
import com.qualerix.hrm.library.bean.MultipleBean;
import com.qualerix.hrm.library.core.CommonParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Company attendance, the attendance calendar, field signs and appeals: signed calls to the hrm
 * api.
 */
public class FieldPersonnelModel implements IFieldPersonnelModel {

    /**
     * Holds the base keys shared by most calls: companyId, userId and the "APP" source marker. A
     * new map is made each time, so callers can add keys without touching another request.
     */
    private Map<String, Object> params(String companyId, String userId) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("companyId", companyId);
        paramMap.put("userId", userId);
        paramMap.put("from", "APP");
        return paramMap;
    }

    /**
     * The single send path for this class: the method name selects the api action, and the reply
     * is delivered to the callback as a String.
     */
    private void post(Map<String, Object> paramMap, String method, ResultCallback<String> callback) {
        HttpManager.getDefault().post(BuildConfig.JAVA_DO_API, new CommonParams().getBaseParams(paramMap, method), null, callback, String.class);
    }

    @Override
    public void companySignCountByDay(String companyId, String userId, String signDate, ResultCallback<String> callback) {
        Map<String, Object> paramMap = params(companyId, userId);
        // Each company count call adds only its date or month key, and the status where needed, on
        // top of the base keys.
        paramMap.put("signDate", signDate);
        post(paramMap, "attendanceCount/companySignCountByDay", callback);
    }

    @Override
    public void companySignCountByMonth(String companyId, String userId, String signMonth, ResultCallback<String> callback) {
        Map<String, Object> paramMap = params(companyId, userId);
        paramMap.put("signMonth", signMonth);
        post(paramMap, "attendanceCount/companySignCountByMonth", callback);
    }

    @Override
    public void companySignResultListByDay(String companyId, String userId, String signDate, String signStatus, ResultCallback<String> callback) {
        Map<String, Object> paramMap = params(companyId, userId);
        paramMap.put("signDate", signDate);
        paramMap.put("signStatus", signStatus);
        post(paramMap, "attendanceCount/companySignResultListByDay", callback);
    }

    @Override
    public void myCalendarList(String companyId, String userId, String signMonth, String day, ResultCallback<String> callback) {
        Map<String, Object> paramMap = params(companyId, userId);
        paramMap.put("signMonth", signMonth);
        paramMap.put("day", day);
        post(paramMap, "attendanceCount/myCalendarList", callback);
    }

    @Override
    public void signInOutSide(String companyId, String userId, String ruleId, String address, String signTime, String longitude,
                              String latitude, String remark, String fileIds, ResultCallback<String> callback) {
        Map<String, Object> paramMap = params(companyId, userId);
        // Coordinates, time and picture ids go out as strings exactly as given; nothing here
        // checks or converts them.
        paramMap.put("ruleId", ruleId);
        paramMap.put("address", address);
        paramMap.put("signTime", signTime);
        paramMap.put("longitude", longitude);
        paramMap.put("latitude", latitude);
        paramMap.put("remark", remark);
        paramMap.put("fileIds", fileIds);
        post(paramMap, "attendanceRule/signInOutSide", callback);
    }

    @Override
    public void addFlowInfo(String userId, String flowTplId, FlowInfoBean bean, List<MultipleBean> list, ResultCallback<String> callback) {
        // Built without params(), so an appeal carries no companyId. It sends only the userId, the
        // template id, the two JSON strings and the source marker.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("flowTplId", flowTplId);
        // The appeal form and its list are sent as JSON text made by Gson, not as nested map
        // entries.
        paramMap.put("flowInfo", new Gson().toJson(bean));
        paramMap.put("multiple", new Gson().toJson(list));
        paramMap.put("from", "APP");
        post(paramMap, "flow/addFlowInfo", callback);
    }

    @Override
    public void signMonthCountTable(String companyId, String userId, String signMonth, int page, int pageSize, ResultCallback<String> callback) {
        Map<String, Object> paramMap = params(companyId, userId);
        paramMap.put("signMonth", signMonth);
        // The page number goes out under the key "pageNum", next to the page size.
        paramMap.put("pageNum", page);
        paramMap.put("pageSize", pageSize);
        post(paramMap, "attendanceCount/signMonthCountTable", callback);
    }
}
