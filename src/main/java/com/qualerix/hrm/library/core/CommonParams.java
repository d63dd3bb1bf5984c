/*
 * Builds the form parameters for an API request: the argument map is turned into JSON, signed
 * together with the method name through Httpmanagers, and packed with the method and signature
 * into a new string map.
 */
package com.qualerix.hrm.library.core;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppLog;

public class CommonParams {
    /**
     * 获取基础的请求参数集合
     */
    public Map<String, String> getBaseParams(Map<String, Object> m, String method) {
        Gson gson = new Gson();
        String postParam = gson.toJson(m);
        String digest = Httpmanagers.getDefault().getHttpSign(method, postParam);
        Map<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put("sign", digest);
        params.put("param", postParam);
        // Logs the full parameter map, including the signature and JSON, at warning level.
        AppLog.w("post_params", "base_urlhttps://hrm.example/hrm/api.do--" + params.toString());
        return params;
    }

    /**
     * 获取基础的请求参数集合 新版
     */
    public Map<String, String> getNewBaseParams(Map<String, Object> m, String method) {
        Gson gson = new Gson();
        String postParam = gson.toJson(m);
        String digest = Httpmanagers.getDefault().getHttpSign(method, postParam);
        Map<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put("sign", digest);
        // The newer format sends the JSON under "args" instead of "param" and adds the current
        // time in milliseconds, which is set after signing and so is not part of the signature
        // input.
        params.put("args", postParam);
        params.put("time", String.valueOf(System.currentTimeMillis()));
        return params;
    }
}
