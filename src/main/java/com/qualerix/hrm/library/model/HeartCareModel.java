/*
 * Sends the care and blessing requests. Each method starts from params() with the company, the
 * user and the "APP" marker, then adds its own keys. The map goes through post(), which wraps it
 * with CommonParams.getBaseParams under the api method name and posts it to
 * BuildConfig.JAVA_DO_API. Replies reach the callback as a String, and nothing is kept between
 * calls.
 */
package com.qualerix.hrm.library.model;

import com.my.baselibrary.net.HttpManager;
import com.my.baselibrary.net.ResultCallback;
import com.qualerix.hrm.library.BuildConfig;
import com.qualerix.hrm.library.core.CommonParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Birthdays, blessings, anniversaries and company care: signed calls to the hrm api.
 */
public class HeartCareModel implements IHeartCareModel {

    /**
     * Makes a new map for each call, holding the keys that every request in this class shares.
     */
    private Map<String, Object> params(String companyId, String userId) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("companyId", companyId);
        paramMap.put("userId", userId);
        paramMap.put("from", "APP");
        return paramMap;
    }

    /**
     * The one send path for this class; the method string picks the api action.
     */
    private void post(Map<String, Object> paramMap, String method, ResultCallback<String> callback) {
        HttpManager.getDefault().post(BuildConfig.JAVA_DO_API, new CommonParams().getBaseParams(paramMap, method), null, callback, String.class);
    }

    @Override
    public void getBlessings(String companyId, String userId, int page, int pageSize, ResultCallback<String> callback) {
        Map<String, Object> paramMap = params(companyId, userId);
        // Paged lists send the page number as "pageNum" together with the page size.
        paramMap.put("pageNum", page);
        paramMap.put("pageSize", pageSize);
        post(paramMap, "heartCare/getBlessings", callback);
    }

    @Override
    public void getBirthDetail(String companyId, String userId, String receiverId, ResultCallback<String> callback) {
        Map<String, Object> paramMap = params(companyId, userId);
        // The receiver goes out as "receiveUid", the same key that sendGreetings uses.
        paramMap.put("receiveUid", receiverId);
        post(paramMap, "heartCare/getBirthDetail", callback);
    }

    @Override
    public void getBlessingDetail(String companyId, String userId, String blessingId, ResultCallback<String> callback) {
        Map<String, Object> paramMap = params(companyId, userId);
        // Detail and read-mark calls send their item id under the plain key "id".
        paramMap.put("id", blessingId);
        post(paramMap, "heartCare/getBlessingDetail", callback);
    }

    @Override
    public void getAnniversaryCount(String companyId, String userId, ResultCallback<String> callback) {
        // Needs no keys beyond the base ones, as with getListBirthEmp.
        post(params(companyId, userId), "heartCare/getAnniversaryCount", callback);
    }

    @Override
    public void getAnniversaryCare(String companyId, String userId, int page, int pageSize, int year, ResultCallback<String> callback) {
        Map<String, Object> paramMap = params(companyId, userId);
        paramMap.put("pageNum", page);
        paramMap.put("pageSize", pageSize);
        paramMap.put("year", year);
        post(paramMap, "heartCare/getAnniversaryCare", callback);
    }

    @Override
    public void getmpanyCareList(String userId, String companyId, int year, int page, int pageSize, ResultCallback<String> callback) {
        // The method takes userId before companyId, while params() takes companyId first. The
        // arguments are passed in params() order, so each value lands under its own key.
        Map<String, Object> paramMap = params(companyId, userId);
        paramMap.put("year", year);
        paramMap.put("pageNum", page);
        paramMap.put("pageSize", pageSize);
        post(paramMap, "heartCare/getCompanyCareList", callback);
    }

    @Override
    public void getCompanyCareDetail(String userId, String companyId, String careId, String shareUrl, ResultCallback<String> callback) {
        Map<String, Object> paramMap = params(companyId, userId);
        paramMap.put("id", careId);
        // shareUrl is passed through to the server unchanged.
        paramMap.put("shareUrl", shareUrl);
        post(paramMap, "heartCare/getCompanyCareDetail", callback);
    }

    @Override
    public void sendGreetings(String companyId, String userId, String receiverId, String fileIds, String content, String sendType,
                              ResultCallback<String> callback) {
        Map<String, Object> paramMap = params(companyId, userId);
        paramMap.put("receiveUid", receiverId);
        // fileIds is one string of uploaded picture ids, sent as given. content and sendType are
        // not checked here.
        paramMap.put("fileIds", fileIds);
        paramMap.put("content", content);
        paramMap.put("sendType", sendType);
        post(paramMap, "heartCare/sendGreetings", callback);
    }

    @Override
    public void updateCareIsread(String companyId, String userId, String careId, ResultCallback<String> callback) {
        Map<String, Object> paramMap = params(companyId, userId);
        paramMap.put("id", careId);
        post(paramMap, "heartCare/updateCareIsread", callback);
    }

    @Override
    public void getListBirthEmp(String companyId, String userId, ResultCallback<String> callback) {
        post(params(companyId, userId), "heartCare/getListBirthEmp", callback);
    }
}
