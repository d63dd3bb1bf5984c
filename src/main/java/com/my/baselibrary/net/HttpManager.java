/*
 * Singleton facade that turns url, parameter and header maps into string maps and hands them to an
 * HttpRequest for JSON GET and POST, uploads and multipart posts. Requests from the plain get and
 * post paths go through createRequest and stay in a shared static list until remove is called, so
 * cancel and cancelAll can switch off their callbacks. The signed Ecbao variants and the uploads
 * build their request directly and never enter that list. The class also keeps the network and
 * token status, with a 5-second guard against repeated token-invalid reports.
 */
package com.my.baselibrary.net;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.my.baselibrary.manage.datamanage.DataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AppLog;
import unnamed.HashUtil;
import unnamed.HttpRequest;
import unnamed.HttpTask;
import unnamed.LoginHelper;
import unnamed.Md5Utils;
import unnamed.ProgressAsyncTask;
import unnamed.Request;
import unnamed.RequestConfig;
import unnamed.RequestEntity;
import unnamed.RequestMethod;
import unnamed.TextUtil;

public class HttpManager {
    private static String TAG = "HttpManager";

    public static final String AUTH_URL = "http://192.168.1.12:8080/auth/postAuth";

    public static String serverIP = "http://203.0.113.10:7010/";
    private static final HttpManager instance = new HttpManager();
    /**
     * Shared by every request started through createRequest. Iterate it only inside
     * synchronized(requests): the synchronized wrapper locks single calls but not iteration.
     */
    private static final List<NetRequest> requests = Collections.synchronizedList(new LinkedList<NetRequest>());
    private String appHost;
    /**
     * Time of the last accepted TOKEN_INVALID. It starts at 0, so the first TOKEN_INVALID report
     * always passes the 5-second check.
     */
    private long lastTokenSetTime;
    private ArrayList<String> xmppServers = new ArrayList();
    private Set<ProgressAsyncTask> calls = Collections.synchronizedSet(new HashSet());

    /**
     * 当前网络状态信息
     * 网络断开或者Token值认证不过
     */
    private NetStatus netState = NetStatus.NET_WORK_OK;

    /**
     * Registers the new request in requests before returning it. It stays there until remove is
     * called, which is what lets cancel reach it.
     */
    private <T> NetRequest createRequest(String serviceUrl) {
        NetRequest request = new HttpRequest<>(serviceUrl);
        requests.add(request);
        return request;
    }

    /**
     * Concatenates each key with its value (null adds nothing) in the map's own iteration order,
     * appends a fixed suffix and MD5-hashes the result. For example, {a=1, b=null} hashes "a1b"
     * followed by the suffix. The same entries iterated in another order give another signature.
     */
    private String buildSign(Map<String, Object> params) {
        String paramssign = "";
        String sign = "";
        Iterator KeyString = params.keySet().iterator();
        while (KeyString.hasNext()) {
            String key = (String) KeyString.next();
            Object value = params.get(key);
            paramssign = paramssign + key + (value == null ? "" : value.toString());
        }
        sign = new StringBuilder(String.valueOf(sign)).append(paramssign).append("ecbao").toString();
        if (TextUtil.isNotBlank(sign))
            return HashUtil.md5Signature(sign);
        return "";
    }

    /**
     * 获得HttpManager的单例对象
     */
    public static HttpManager getDefault() {
        return instance;
    }

    /**
     * 取消指定标签的网络请求
     */
    public void cancel(Object tag) {
        // Cancelling only clears the callback flag. The request is neither stopped nor removed
        // from the list.
        synchronized (requests) {
            for (NetRequest request : requests) {
                if ((request.getTag() != null) && (request.getTag().equals(tag))) {
                    request.setIsCallBackNeed(false);
                }
            }
        }
    }

    public void cancelAll() {
        synchronized (requests) {
            for (NetRequest request : requests) {
                request.setIsCallBackNeed(false);
            }
        }
    }

    /**
     * Builds a form-type POST entity for FileUrl and passes it to RequestConfig.newCall.
     */
    public void downloadFile(ProgressCallback call, String FileUrl) {
        RequestConfig requestConfig = new RequestConfig();
        RequestMethod.MethodBuilder builder = new RequestMethod.MethodBuilder();
        builder.setType(RequestMethod.TYPE_FORM);
        RequestMethod method = builder.build();
        RequestEntity.Builder builder1 = new RequestEntity.Builder();

        RequestEntity request = builder1.url(FileUrl)
                .post(method)
                .build();
        requestConfig.newCall(request);
    }

    /**
     * Each shorter get overload fills the missing headers, class or serviceUrl with null and ends
     * in the seven-argument get.
     */
    public void get(String url, Map<?, ?> params, ResultCallback callback) {
        get(url, params, null, callback);
    }

    public <T> void get(String url, Map<?, ?> params, ResultCallback callback, Class<T> aClass) {
        get(url, params, null, callback, aClass);
    }

    public <T> void get(String url, Map<?, ?> params, ResultCallback callback, Class<T> aClass, String serviceUrl) {
        get(url, params, null, callback, aClass, serviceUrl);
    }

    public void get(String url, Map<?, ?> params, ResultCallback callback, String serviceUrl) {
        get(url, params, null, callback, null, serviceUrl);
    }

    public void get(String url, Map<?, ?> params, Map<?, ?> headers, ResultCallback callback) {
        get(url, params, headers, callback, null, null);
    }

    public <T> void get(String url, Map<?, ?> params, Map<?, ?> headers, ResultCallback callback, Class<T> clazz) {
        get(url, params, headers, callback, clazz, null);
    }

    /**
     * Keys and values are converted with toString, with null values sent as "", and a debug line
     * of key=value-- pairs is built alongside. A null key throws NullPointerException.
     */
    public <T> void get(String url, Map<?, ?> params, Map<?, ?> headers, ResultCallback callback, Class<T> clazz, String serviceUrl) {
        StringBuilder debugLog = new StringBuilder();
        debugLog.append(url);
        debugLog.append(":?");
        Map<String, String> paramsMap = new HashMap();
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                paramsMap.put(entry.getKey().toString(), entry.getValue() == null ? "" : entry.getValue().toString());

                debugLog.append(entry.getKey().toString());
                debugLog.append("=");
                debugLog.append(entry.getValue() == null ? "" : entry.getValue().toString());
                debugLog.append("--");
            }
        }
        Map<String, String> headersMap = new HashMap();
        if (headers != null) {
            for (Map.Entry<?, ?> entry : headers.entrySet()) {
                headersMap.put(entry.getKey().toString(), entry.getValue() == null ? "" : entry.getValue().toString());
                debugLog.append(entry.getKey().toString());
                debugLog.append("=");
                debugLog.append(entry.getValue() == null ? "" : entry.getValue().toString());
                debugLog.append("--");
            }
        }
        NetRequest request = createRequest(serviceUrl);
        request.getJson(url, paramsMap, headersMap, callback, clazz);
        // Drops the last two characters. "u:?k=v--" becomes "u:?k=v", while with no params or
        // headers "u:?" becomes "u".
        debugLog.setLength(debugLog.length() - 2);
        Log.i("net_rs_get", debugLog.toString());
    }

    public void get(String url, Map<?, ?> params, Map<?, ?> headers, ResultCallback callback, String serviceUrl) {
        get(url, params, headers, callback, null, serviceUrl);
    }

    /**
     * Returns the fixed host whenever serverIP is non-empty. appHost is only used once serverIP is
     * set to null or empty, and it stays null unless assigned.
     */
    public String getAppwap() {
        if (!TextUtils.isEmpty(serverIP))
            return "http://203.0.113.10:8010/";
        return this.appHost + "/";
    }

    /**
     * Adds a sign entry to the caller's own map, so data must be non-null and writable, and any
     * existing sign entry is itself part of the hash. The default User-Agent and Accept headers
     * are set first, so caller headers with the same names replace them. Null header values become
     * the text "null".
     */
    public void getEcbao(String url, Map<String, Object> data, Map<?, ?> headers, ResultCallback callback, Class aclass, String serviceUrl) {
        data.put("sign", buildSign(data));
        AppLog.w("getparam_", data.toString());
        Map<String, String> local = new HashMap<>();
        local.put("User-Agent", "android");
        local.put("Accept", "application/json; q=0.5");
        if (headers != null)
            local.putAll((Map) headers);
        Map<String, String> headersMap = new HashMap();
        if (local != null) {
            for (Map.Entry<?, ?> entry : local.entrySet()) {
                headersMap.put(entry.getKey().toString(), entry.getValue() == null ? "null" : entry.getValue().toString());
            }
        }
        // Built directly, not through createRequest, so cancel and cancelAll never reach it.
        NetRequest request = new HttpRequest<>(serviceUrl);
        request.getJson(url, (Map) data, headersMap, callback, aclass);
    }

    /**
     * Hashes "method", the action, "param", the data and the fixed suffix, then lower-cases the
     * hex. Any exception yields an empty result.
     */
    public String getHttpSign(String action, String data) {
        String httpsign = "";
        try {
            httpsign = Md5Utils.md5("method" + action + "param" + data + "ecbao");
            httpsign = httpsign.toLowerCase();
        } catch (Exception localException) {
        }
        return httpsign;
    }

    public NetStatus getNetBrokOrTokenInvalidInfo() { return this.netState; }

    public String getServerIP() { return serverIP; }

    /**
     * A blank stored token sends an Activity context back to login and returns "". Other contexts
     * just receive the empty token.
     */
    public String getToken(Context context) {
        String token = DataManager.getInstance(context).getUser().getToken();
        if (TextUtil.isBlank(token)) {
            if (context instanceof Activity) {
                LoginHelper.getInstance().returnToLogin((Activity) context);
            }
            token = "";
        }
        return token;
    }

    /**
     * Adds the fixed server once and returns the live list, so changes made by a caller show up in
     * later calls.
     */
    public ArrayList<String> getXmppServer() {
        if (!this.xmppServers.contains("203.0.113.20"))
            this.xmppServers.add("203.0.113.20");
        return this.xmppServers;
    }

    public void init(Context context) {
    }

    /**
     * Each shorter post overload fills the missing headers, class or serviceUrl with null and ends
     * in the six-argument post.
     */
    public void post(String url, Map<?, ?> params, ResultCallback callback) {
        post(url, params, null, callback);
    }

    public <T> void post(String url, Map<?, ?> params, ResultCallback<T> callback, Class<T> aClass) {
        post(url, params, null, callback, aClass);
    }

    public <T> void post(String url, Map<?, ?> params, ResultCallback<T> callback, Class<T> aClass, String serviceUrl) {
        post(url, params, null, callback, aClass, serviceUrl);
    }

    public void post(String url, Map<?, ?> params, ResultCallback callback, String serviceUrl) {
        post(url, params, null, callback, null, serviceUrl);
    }

    public void post(String url, Map<?, ?> params, Map<?, ?> headers, ResultCallback callback) {
        post(url, params, headers, callback, null, null);
    }

    public <T> void post(String url, Map<?, ?> params, Map<?, ?> headers, ResultCallback<T> callback, Class<T> aClass) {
        post(url, params, headers, callback, aClass, null);
    }

    /**
     * Works like the full get, except that null param and header values are sent as "null" while
     * the debug log shows them empty. With no entries, "u--->" is cut to "u--".
     */
    public void post(String url, Map<?, ?> params, Map<?, ?> headers, ResultCallback callback, Class aclass, String serviceUrl) {
        StringBuilder debugLog = new StringBuilder();
        debugLog.append(url);
        debugLog.append("--->");
        Map<String, String> paramsMap = new HashMap();
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                paramsMap.put(entry.getKey().toString(), entry.getValue() == null ? "null" : entry.getValue().toString());

                debugLog.append(entry.getKey().toString());
                debugLog.append("=");
                debugLog.append(entry.getValue() == null ? "" : entry.getValue().toString());
                debugLog.append("--");
            }
        }
        Map<String, String> headersMap = new HashMap();
        if (headers != null) {
            for (Map.Entry<?, ?> entry : headers.entrySet()) {
                debugLog.append(entry.getKey().toString());
                debugLog.append("=");
                debugLog.append(entry.getValue() == null ? "" : entry.getValue().toString());
                debugLog.append("--");

                headersMap.put(entry.getKey().toString(), entry.getValue() == null ? "null" : entry.getValue().toString());
            }
        }
        NetRequest request = createRequest(serviceUrl);
        request.postJson(url, paramsMap, headersMap, callback, aclass);
        debugLog.setLength(debugLog.length() - 2);
        Log.i("net_rs_post", debugLog.toString());
    }

    public void post(String url, Map<?, ?> params, Map<?, ?> headers, ResultCallback callback, String serviceUrl) {
        post(url, params, headers, callback, null, serviceUrl);
    }

    /**
     * Same signing and header merge as getEcbao, sent with postJson. The sign entry is written
     * into the caller's form map.
     */
    public void postEcbao(String url, Map<String, Object> form, Map<?, ?> headers, ResultCallback callback, Class aclass, String serviceUrl) {
        form.put("sign", buildSign(form));
        AppLog.w("httppost_", form.toString());
        Map<String, String> local = new HashMap<>();
        local.put("User-Agent", "android");
        local.put("Accept", "application/json; q=0.5");
        if (headers != null)
            local.putAll((Map) headers);
        Map<String, String> headersMap = new HashMap();
        if (local != null) {
            for (Map.Entry<?, ?> entry : local.entrySet()) {
                headersMap.put(entry.getKey().toString(), entry.getValue() == null ? "null" : entry.getValue().toString());
            }
        }
        NetRequest request = new HttpRequest<>(serviceUrl);
        request.postJson(url, (Map) form, headersMap, callback, aclass);
    }

    /**
     * 删除内存当中的请求
     */
    public void remove(NetRequest request) {
        // The only way an entry leaves the static list. cancel and cancelAll leave entries in
        // place.
        requests.remove(request);
    }

    /**
     * Ignores a repeat of the current state, and ignores TOKEN_INVALID within 5000 ms of the last
     * accepted one. For example, with TOKEN_INVALID at 0 ms, NET_WORK_OK at 1000 ms and
     * TOKEN_INVALID at 3000 ms, the last report is dropped (3000 < 5000) and the state stays
     * NET_WORK_OK.
     */
    public void setNetBrokOrTokenInvalidInfo(NetStatus tokenInvalid) {
        if (this.netState == tokenInvalid)
            return;
        if ((System.currentTimeMillis() - this.lastTokenSetTime < 5000L) && (tokenInvalid == NetStatus.TOKEN_INVALID)) {
            Log.i("用户Token超时", "5000毫秒内被重复设置多次");
            return;
        }
        this.netState = tokenInvalid;
        if (tokenInvalid == NetStatus.TOKEN_INVALID)
            this.lastTokenSetTime = System.currentTimeMillis();
    }

    /**
     * Each upload uses a new HttpRequest built with null and never registered, so cancel cannot
     * reach it.
     */
    public <T> void uploadFile(String url, Map<String, String> form, Map<String, String> headers, String serviceUrl, Bitmap bitmap, ProgressCallback<T> callback, Class<T> clazz) {
        new HttpRequest<>(null).uploadFile(callback, url, headers, form, serviceUrl, bitmap, clazz);
    }

    public <T> void uploadFile(String url, Map<String, String> form, Map<String, String> headers, String serviceUrl, File uploadFile, ProgressCallback<T> callback, Class<T> clazz) {
        new HttpRequest<>(null).uploadFile(callback, url, headers, form, serviceUrl, uploadFile, clazz);
    }

    public <T> void uploadFiles(String url, Map<String, String> form, Map<String, String> headers, Map<String, Object> fileForm, ProgressCallback<T> callback, Class<T> clazz) {
        new HttpRequest<>(null).uploadFiles(callback, url, headers, form, fileForm, clazz);
    }

    /**
     * Multipart POST of the files (under their keys) and the form fields; the answer reaches the
     * callback on the main thread: onResponse(body) on a 2xx answer, else onError.
     */
    public static void postAsyn(String url, Callback callback, File file, String fileKey, Param... params) {
        // Wraps the single file and key in one-element arrays.
        postAsyn(url, callback, new File[]{file}, new String[]{fileKey}, params);
    }

    /**
     * fileKeys needs at least as many entries as files, otherwise an
     * ArrayIndexOutOfBoundsException is thrown. A repeated file key or param key keeps only its
     * last value, and the LinkedHashMaps keep insertion order.
     */
    public static void postAsyn(String url, final Callback callback, File[] files, String[] fileKeys, Param... params) {
        Map<String, String> form = new LinkedHashMap<>();
        for (Param param : params) {
            form.put(param.key, param.value);
        }
        Map<String, Object> fileMap = new LinkedHashMap<>();
        for (int i = 0; i < files.length; i++) {
            fileMap.put(fileKeys[i], files[i]);
        }
        // This Request object is only handed to onError; the upload itself goes through HttpTask.
        final Request request = new Request.Builder().url(url).post(null).build();
        new HttpTask("POST", url, form, null, fileMap).enqueue(new HttpTask.Listener() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onResult(int status, String body, Exception error) {
                // The branch depends only on error being non-null. The status argument is not read
                // in this listener.
                if (error != null) {
                    callback.onError(request, error);
                } else {
                    callback.onResponse(body);
                }
            }
        });
    }

    public interface Callback<T> {
        void onError(Request request, Exception e);

        void onResponse(T response);
    }

    /**
     * Key and value pair that postAsyn copies into its form map.
     */
    public static class Param {
        final String key;
        final String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * 网络状态枚举
     */
    public static enum NetStatus {
        TOKEN_INVALID, NET_WORK_ERROR, NET_WORK_OK;

        private NetStatus() {
        }
    }
}
