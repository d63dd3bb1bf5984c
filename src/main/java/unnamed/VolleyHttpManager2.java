/*
 * Signs and queues requests described by BaseRequest objects on one Volley RequestQueue. The
 * signing send methods hash the request's keys and values into a sign and put it back into that
 * same params map. buildUrl then turns the map into a query string, and a helper creates, tags and
 * enqueues the Volley request. The callbacks only log, so no result reaches the caller, and
 * sendPostRequest skips signing and discards both outcomes. The sign field is overwritten by each
 * signing call.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

import unnamed.Response.ErrorListener;
import unnamed.Response.Success;

public class VolleyHttpManager2 {
    /**
     * Holds the application context, not the context passed to getInstance.
     */
    private static Context context;
    private static Object tag = "default";// 请求的标签
    private static String logTag = "VolleyHttpManager";
    private static volatile VolleyHttpManager2 instance = null;
    private RequestQueue requestQueue;
    private String sign = "";

    private VolleyHttpManager2(Context context) {
        this.context = context.getApplicationContext();
        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this.context.getApplicationContext());
        requestQueue.start();
    }

    /**
     * 签名 生成
     */
    private String createSign(Map<String, String> map) {
        String beforeSign = "";
        String afterSign = "";
        // Keys and values are joined with no separator in the map's iteration order, so the sign
        // depends on that order. For example, {a=1, b=2} iterated a then b gives a1b2SIGN_SALT
        // before HashUtil.md5Signature. A null value is concatenated as the text null.
        for (String key : map.keySet()) {
            beforeSign += key + map.get(key);
        }
        beforeSign += "SIGN_SALT";
        if (StringUtils.isNotBlank(beforeSign)) {
            afterSign = HashUtil.md5Signature(beforeSign);
        }
        AppLog.e(logTag + ":After sign：", afterSign);
        return afterSign;
    }

    private StringBuilder appendParam(StringBuilder urlSb, String key,
                                      String value) {
        try {
            // URLEncoder applies form encoding, so a space becomes +. A null key or value throws
            // NullPointerException here and stops the whole send.
            urlSb.append(URLEncoder.encode(key, "UTF-8"));
            urlSb.append("=");
            urlSb.append(URLEncoder.encode(value, "UTF-8"));
            return urlSb;
        } catch (UnsupportedEncodingException ex) {
            // Every Java platform is required to support UTF-8, so this branch is not expected to
            // run.
            throw new RuntimeException("VM does not support UTF-8 encoding");
        }
    }

    private void addStringGetRequest(int httpResultTag, String url) {
        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(
                com.android.volley.toolbox.StringRequest.Method.GET, url,
                new Success<String>() {
                    @Override
                    public void onResponse(String response) {
                        AppLog.e(logTag, response.toString());
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(HttpError error) {
                AppLog.e(logTag, error.toString());
            }
        });
        // Sets a 500 * 1000 ms timeout, which is 500 s, with one retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500 * 1000, 1, 1.0f));
        stringRequest.setTag(tag);
        requestQueue.add(stringRequest);
    }

    private void addSilentPostRequest(String url, final Map<String, String> params) {
        // Both callbacks are empty, so the outcome of this POST is neither reported nor logged.
        com.android.volley.toolbox.StringRequest silentPost = new com.android.volley.toolbox.StringRequest(
                com.android.volley.toolbox.StringRequest.Method.POST, url,
                new Success<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(HttpError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        silentPost.setRetryPolicy(new DefaultRetryPolicy(500 * 1000, 1, 1.0f));
        silentPost.setTag(tag);
        requestQueue.add(silentPost);
    }

    private void addPostRequest(int httpResultTag, String url,
                                final Map<String, String> params) {
        // When called from sendPostRequestForString, the URL already carries the query from
        // buildUrl, so the parameters go out both in the query and in the form body.
        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(
                com.android.volley.toolbox.StringRequest.Method.POST, url,
                new Success<String>() {
                    @Override
                    public void onResponse(String response) {
                        AppLog.e(logTag, response.toString());
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(HttpError error) {
                AppLog.e(logTag, error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500 * 1000, 1, 1.0f));
        stringRequest.setTag(tag);
        requestQueue.add(stringRequest);
    }

    private String buildUrl(String url, Map<String, String> params) {
        StringBuilder urlSb = new StringBuilder(url);
        boolean appendQuerySeparator = true;
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (appendQuerySeparator) {
                // A ? at index 0 counts as absent, because only an index of 1 or more selects &.
                // For example, base with {page=2, sign=x} becomes base?page=2&sign=x, and an empty
                // map leaves the URL unchanged.
                if (urlSb.indexOf("?") < 1) {
                    urlSb = appendParam(urlSb.append("?"), key, value);
                } else {
                    urlSb = appendParam(urlSb.append("&"), key, value);
                }
                appendQuerySeparator = false;
            } else {
                urlSb = appendParam(urlSb.append("&"), key, value);
            }
        }
        String paramUrl = urlSb.toString();
        // Logs the URL without its query.
        AppLog.e(logTag, url);
        return paramUrl;
    }

    private void addJsonObjectGetRequest(int httpResultTag, String url) {
        com.android.volley.toolbox.JsonObjectRequest jsonObject = new com.android.volley.toolbox.JsonObjectRequest(url, null,
                new Success<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppLog.e(logTag, response.toString());
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(HttpError error) {
                AppLog.e(logTag, error.toString());
            }
        });
        jsonObject.setRetryPolicy(new DefaultRetryPolicy(500 * 1000, 1, 1.0f));
        jsonObject.setTag(tag);
        requestQueue.add(jsonObject);
    }

    public static VolleyHttpManager2 getInstance(Context context) {
        // The tag is replaced on every call, even when the instance already exists, so requests
        // queued afterwards carry the latest caller's context text.
        tag = String.valueOf(context);
        // The volatile field lets the unlocked first check see a fully built instance, and the
        // check inside the lock stops a second construction.
        if (instance == null) {
            synchronized (VolleyHttpManager2.class) {
                if (instance == null) {
                    instance = new VolleyHttpManager2(context);
                }
            }
        }
        return instance;
    }

    public void sendGetRequest(BaseRequest baseRequestData) {
        // Signing must come before the put, or the sign would be part of its own input. The put
        // changes the request object's own map, because the request classes return their stored
        // map from getParams.
        sign = createSign(baseRequestData.getParams());
        baseRequestData.getParams().put("sign", sign);
        String url = buildUrl(baseRequestData.getUrl(),
                baseRequestData.getParams());
        addStringGetRequest(baseRequestData.getHttpResultTag(), url);
    }

    public void sendGetRequestForJsonObject(BaseRequest baseRequestData) {
        sign = createSign(baseRequestData.getParams());
        baseRequestData.getParams().put("sign", sign);
        String url = buildUrl(baseRequestData.getUrl(),
                baseRequestData.getParams());
        addJsonObjectGetRequest(baseRequestData.getHttpResultTag(), url);
    }

    /**
     * Takes the same path as sendGetRequest.
     */
    public void sendGetRequestForString(BaseRequest baseRequestData) {
        sign = createSign(baseRequestData.getParams());
        baseRequestData.getParams().put("sign", sign);
        String url = buildUrl(baseRequestData.getUrl(),
                baseRequestData.getParams());
        addStringGetRequest(baseRequestData.getHttpResultTag(), url);
    }

    public void sendPostRequest(BaseRequest baseRequestData) {
        // Unlike the other send methods, this adds no sign and builds no query.
        AppLog.e(logTag, baseRequestData.getUrl());
        addSilentPostRequest(baseRequestData.getUrl(),
                baseRequestData.getParams());
    }

    public void sendPostRequestForString(BaseRequest baseRequestData) {
        // The sign is computed first and then included in both the built URL and the posted map.
        sign = createSign(baseRequestData.getParams());
        baseRequestData.getParams().put("sign", sign);
        String url = buildUrl(baseRequestData.getUrl(),
                baseRequestData.getParams());

        addPostRequest(baseRequestData.getHttpResultTag(), url,
                baseRequestData.getParams());
    }

}
