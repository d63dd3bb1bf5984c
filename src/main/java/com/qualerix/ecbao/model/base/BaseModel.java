/*
 * Sends HTTP requests from model subclasses to endpoints under ErpUrl, which the class gets from
 * IBaseModel along with the relative paths. Each of the three protected senders builds a header
 * map, joins ErpUrl with the given path, and hands the params and callback to the shared
 * HttpManager, asking for a String response. The two POST variants log the params first. A private
 * helper can build a request signature from a parameter map.
 */
package com.qualerix.ecbao.model.base;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.net.HttpManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppLog;
import unnamed.HashUtil;
import unnamed.StringUtils;

public abstract class BaseModel implements IBaseModel {

    /**
     * Concatenates each key with its value's toString() in the map's iteration order, appends a
     * fixed salt, and hashes the result with HashUtil.md5Signature. For {a=1, b=2} iterated in
     * that order, the input is a1b2 followed by the salt. A null value throws
     * NullPointerException.
     */
    private String getSign(Map<String, Object> params) {
        String sign = "";
        for (String key : params.keySet()) {
            sign += key + params.get(key).toString();
        }
        sign += "YOUR_SIGN_SALT";

        if (StringUtils.isNotBlank(sign)) {
            sign =  HashUtil.md5Signature(sign);
        }
        return sign;
    }

    protected void sendGetRequest(String uri, Map<String, Object> params, Callback<String> callback) {
        Map<String, String> headParam = new HashMap<>();
        headParam.put("User-Agent", "User-Agent':'Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/28.0.1500.95 Safari/537.36");
        headParam.put("cookie", "cookie");
        headParam.put("X-Requested-With", "XMLHttpRequest");
        HttpManager.getDefault().getEcbao(ErpUrl + uri, params, null, callback, String.class, null, true);
    }

    protected void sendPostRequest(String uri, Map<String, Object> params, Callback<String> callback) {
        Map<String, String> headParam = new HashMap<>();
        headParam.put("User-Agent", "User-Agent':'Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/28.0.1500.95 Safari/537.36");
        headParam.put("cookie", "cookie");
        headParam.put("X-Requested-With", "XMLHttpRequest");
        // Logs the params twice: under erp_p1 as Map.toString(), and under erp_p2 as Gson JSON
        // followed by the full request URL.
        AppLog.w("erp_p1", params.toString());
        AppLog.w("erp_p2", new Gson().toJson(params) + "--------" + ErpUrl + uri);

        HttpManager.getDefault().postEcbao(ErpUrl + uri, params, null, callback, String.class, null, true);

    }

    /**
     * Same flow as sendPostRequest but for String-valued params, sent through
     * HttpManager.postEcbaoNew.
     */
    protected void sendPostRequestNew(String uri, Map<String, String> params, Callback<String> callback) {
        Map<String, String> headParam = new HashMap<>();
        headParam.put("User-Agent", "User-Agent':'Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/28.0.1500.95 Safari/537.36");
        headParam.put("cookie", "cookie");
        headParam.put("X-Requested-With", "XMLHttpRequest");
        AppLog.w("erp_p1", params.toString());
        AppLog.w("erp_p2", new Gson().toJson(params) + "--------" + ErpUrl + uri);

        HttpManager.getDefault().postEcbaoNew(ErpUrl + uri, params, null, callback, String.class, null, true);

    }

}
