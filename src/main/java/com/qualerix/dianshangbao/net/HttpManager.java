/*
 * Runs the app's HTTP requests through one shared instance. Each request method turns the caller's
 * maps into string maps, may add an MD5 sign parameter and default headers, and passes the work to
 * a new HttpRequestCall. Calls made through get, post and getEcbao go into a static synchronized
 * list, so cancel and cancelAll can turn off their callbacks by tag. postEcbao, postEcbaoNew and
 * the upload methods keep no entry in that list. The instance also holds a throttled network/token
 * state flag, reads the stored user token, and returns fixed server addresses.
 */
package com.qualerix.dianshangbao.net;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.qualerix.ecbao.core.data.DataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.MultipartRequestBody;
import unnamed.NetClient;
import unnamed.HttpRequest;
import unnamed.DebugLog;
import unnamed.Md5Util;
import unnamed.HttpTask;
import unnamed.HttpRequestCall;
import unnamed.LoginHelper;
import unnamed.LogUtil;
import unnamed.HashUtil;
import unnamed.StringUtil;

/**
 * 封装的网络层
 * 
 */
public class HttpManager {
	private static String logTag = "HttpManager";
	/**
	 * Eager single instance handed out by getDefault; netState and xmppServers live on it, so
	 * every caller of getDefault shares them.
	 */
	private static final HttpManager instance = new HttpManager();
	private ArrayList<String> xmppServers = new ArrayList<>();
	public static final String AUTH_URL = "http://192.168.1.12:8080/auth/postAuth";

	public static String serverUrl = "http://203.0.113.10:7010/";

	/**
	 * Static and shared by all instances; entries leave only through remove, so cancel and
	 * cancelAll flag every call still present here, whatever its state.
	 */
	private static final List<HttpCall> calls = Collections.synchronizedList(new LinkedList<HttpCall>());

	private String baseUrl;

	private Set<HttpTask> activeCalls = Collections.synchronizedSet(new HashSet<HttpTask>());
	/**
	 * 是服务端不正常还是token失效
	 */

	public static enum NetState {
		TOKEN_INVALID, NET_WORK_ERROR, NET_WORK_OK
	}

	public NetState getNetBrokOrTokenInvalidInfo() {
		return netState;
	}

	/**
	 * Starts as NET_WORK_OK and changes only through setNetBrokOrTokenInvalidInfo.
	 */
	private NetState netState = NetState.NET_WORK_OK;
	/**
	 * Milliseconds of the last accepted TOKEN_INVALID; it starts at zero, so the first
	 * TOKEN_INVALID always passes the 5000 ms check.
	 */
	private long lastTokenInvalidTime;

	public static HttpManager getDefault() {
		return instance;
	}

	/**
	 * Creates a call for tag and registers it in calls so cancel(tag) can reach it; the main get
	 * method takes this path.
	 */
	private <T> HttpCall createRequest(String tag) {
		HttpRequestCall call = new HttpRequestCall<>(tag);
		calls.add(call);
		return call;
	}

	/**
	 * Produces the sign value for getEcbao and postEcbao; keys follow the map's own iteration
	 * order, so a HashMap gives no fixed order.
	 */
	private String signParams(Map<String, Object> mParams) {
		String sign = "";
		StringBuilder str = new StringBuilder();
		String signT = "";
		for (String key : mParams.keySet()) {
			// Key and value are joined with nothing between them, and null becomes empty. Example:
			// {a=1, b=null} in that order gives a1b; the fixed suffix is then appended and the
			// whole string is MD5-hashed.
			str.append(key + "" + (mParams.get(key) == null ? "" : mParams.get(key).toString()));
			DebugLog.w("nets", str.toString());
		}
		signT = str.toString() + "ecbao";
		if (StringUtil.isNotBlank(signT)) {

			sign = HashUtil.md5Signature(signT);
		}
		LogUtil.e(logTag + ":BEFORE sign：", signT);
		LogUtil.e(logTag + ":After sign：", sign);

		return sign;
	}
	// URL的key排序
	private String signSortedParams(Map<String, ?> mParams) {
		String sign = "";

		StringBuilder str = new StringBuilder();
		String signT = "";
        Set<String> keys = mParams.keySet();
        List<String> list = new ArrayList<>(keys);
        // Sorting by String natural order makes the result independent of map order; pairs are
        // written key=value with no separator, and a null value becomes the text null. Example:
        // {b=2, a=1} gives a=1b=2 plus the suffix.
        Collections.sort(list);
        int size = list.size();
        for( int i = 0 ;i<size;i++){
			str.append(list.get(i) + "=" + mParams.get(list.get(i)));
		}
		signT = str.toString() + "ecbao";
		if (StringUtil.isNotBlank(signT)) {

			sign = HashUtil.md5Signature(signT);
		}
		LogUtil.e(logTag + ":BEFORE sign：", signT);
		LogUtil.e(logTag + ":After sign：", sign);

		return sign;
	}




	public String getAppwap() {

		// Returns the fixed second address whenever serverUrl is non-empty, and baseUrl with a
		// trailing slash only when it is empty.
		if (!TextUtils.isEmpty(serverUrl)) {
			return "http://203.0.113.10:8010/";
		} else {
			return baseUrl + "/";
		}
	}

	/**
	 * Hashes "method" + method + "param" + build + fixed suffix and lower-cases it. Example:
	 * method x and build y hash methodxparamy followed by the suffix.
	 */
	public String getHttpSign(String method, String build) {

		StringBuffer s = new StringBuffer();
		s.append("method");
		s.append(method);
		s.append("param");
		s.append(build);
		String sign = "";

		try {
			String signT = "";
			signT = s.append("ecbao").toString();
			if (signT != null && !"".equals(signT)) {
				sign = Md5Util.md5(signT).toLowerCase();
			}
		} catch (Exception e) {
		}
		return sign;
	}

	public void getEcbao(String url, Map<String, Object> params, Map<?, ?> headers, Callback callback, Class clazz, String tag) {
		Map<String, String> map = new HashMap<String, String>();
		// Writes sign into the caller's map, so params must be non-null and mutable. The sign is
		// computed before it is stored, so it is not part of its own input unless the map already
		// holds a sign key from an earlier call.
		params.put("sign", signParams(params));
		DebugLog.w("getparam_", params.toString());
		Map<String, String> mapDefault = new HashMap<String, String>(); // 增加默认的头
		mapDefault.put("User-Agent", "android");
		mapDefault.put("Accept", "application/json; q=0.5");
		if (headers != null)
			mapDefault.putAll((Map) headers);
		Map<?, ?> mMap = mapDefault;
		if (mMap != null) {
			for (Map.Entry<?, ?> entry : mMap.entrySet()) {
				// Null header values are sent as the literal text null.
				map.put(entry.getKey().toString(), entry.getValue() == null ? "null" : entry.getValue().toString());
			}
		}
		HttpRequestCall call = new HttpRequestCall<>(tag);
		// Registering in calls is what lets cancel(tag) silence this request's callback.
		calls.add(call);
		call.getJson(url, params, map, callback, clazz);
	}
	public void getEcbao(String url, Map<String, Object> params, Map<?, ?> headers, Callback callback, Class clazz, String tag, boolean isEncode) {
		DebugLog.w("httpget", url);
		Map<String, String> map = new HashMap<String, String>();
		if (isEncode)
			params.put("sign", signParams(params));
		DebugLog.w("httpget_", params.toString() + "---" + url);
		Map<String, String> mapDefault = new HashMap<String, String>(); // 增加默认的头
		mapDefault.put("User-Agent", "android");
		mapDefault.put("Accept", "application/json; q=0.5");
		if (headers != null)
			mapDefault.putAll((Map) headers);
		Map<?, ?> mMap = mapDefault;
		if (mMap != null) {
			for (Map.Entry<?, ?> entry : mMap.entrySet()) {
				map.put(entry.getKey().toString(), entry.getValue() == null ? "null" : entry.getValue().toString());
			}
		}
		HttpRequestCall call = new HttpRequestCall<>(tag);
		calls.add(call);
		call.getJson(url, params, map, callback, clazz);
	}

	

	public void postEcbao(String url, Map<String, Object> params, Map<?, ?> headers, Callback callback, Class clazz, String tag) {
		Map<String, String> map = new HashMap<String, String>();
		params.put("sign", signParams(params));
		DebugLog.w("httppost_", params.toString());
		Map<String, String> mapDefault = new HashMap<String, String>(); // 增加默认的头
		mapDefault.put("User-Agent", "android");
		mapDefault.put("Accept", "application/json; q=0.5");
		if (headers != null)
			mapDefault.putAll((Map) headers);
		Map<?, ?> mMap = mapDefault;
		if (mMap != null) {
			for (Map.Entry<?, ?> entry : mMap.entrySet()) {
				map.put(entry.getKey().toString(), entry.getValue() == null ? "null" : entry.getValue().toString());
			}
		}
		HttpRequestCall call = new HttpRequestCall<>(tag);
		// This call is not added to calls, so cancel and cancelAll do not affect it.
		call.postJson(url, params, map, callback, clazz);
	}

	public void postEcbao(String url, Map<String, Object> params, Map<?, ?> headers, Callback callback, Class clazz, String tag, boolean isEncode) {
		Map<String, String> map = new HashMap<String, String>();
		if (isEncode)
			params.put("sign", signParams(params));
		DebugLog.w("netpost_", params.toString() + "---" + url);
		Map<String, String> mapDefault = new HashMap<String, String>(); // 增加默认的头
		mapDefault.put("User-Agent", "android");
		mapDefault.put("Accept", "application/json; q=0.5");
		if (headers != null)
			mapDefault.putAll((Map) headers);
		Map<?, ?> mMap = mapDefault;
		if (mMap != null) {
			for (Map.Entry<?, ?> entry : mMap.entrySet()) {
				map.put(entry.getKey().toString(), entry.getValue() == null ? "null" : entry.getValue().toString());
			}
		}
		HttpRequestCall call = new HttpRequestCall<>(tag);
		call.postJson(url, params, map, callback, clazz);
	}


	public void postEcbaoNew(String url, Map params, Map<?, ?> headers, Callback callback, Class clazz, String tag, boolean isEncode) {
		Map<String, String> map = new HashMap<String, String>();
		if (isEncode)
			params.put("sign", signSortedParams(params));
		DebugLog.w("netpost_", params.toString() + "---" + url);
		Map<String, String> mapDefault = new HashMap<String, String>(); // 增加默认的头
		mapDefault.put("User-Agent", "android");
		mapDefault.put("Accept", "application/json; q=0.5");
		if (headers != null)
			mapDefault.putAll((Map) headers);
		Map<?, ?> mMap = mapDefault;
		if (mMap != null) {
			for (Map.Entry<?, ?> entry : mMap.entrySet()) {
				map.put(entry.getKey().toString(), entry.getValue() == null ? "null" : entry.getValue().toString());
			}
		}
		HttpRequestCall call = new HttpRequestCall<>(tag);
		// Like postEcbao, this call is not kept in calls.
		call.postJson(url, params, map, callback, clazz);
	}

	/**
	 * 取消指定TAG的网络请求
	 * 
	 * @param tag
	 */

	public void cancel(Object tag) {
		// Iteration holds the list's own lock, as a synchronizedList requires while other threads
		// add or remove. Matching calls are only flagged, not removed.
		synchronized (calls) {
			for (HttpCall call : calls) { // 概率不大，但还是要检查是否为NULL（.equals）
				// Calls whose tag is null are skipped, so cancel(null) flags nothing.
				if (call.getTag() != null && call.getTag().equals(tag)) {
					call.setIsCallBackNeed(false);
				}
			}
		}
	}

	/**
	 * 取消所有的网络请求
	 */
	public void cancelAll() {
		synchronized (calls) {
			for (HttpCall call : calls) {
				call.setIsCallBackNeed(false);
			}
		}
	}

	/**
	 * The only place entries leave calls; nothing in this class calls it.
	 */
	public void remove(HttpCall call) {
		calls.remove(call);
	}

	public void downloadFile(ProgressCallback callback, String url) {
		// Builds a POST to url whose multipart form body has no parts, and passes it to a new
		// NetClient's newCall.
		NetClient httpClient = new NetClient();

		MultipartRequestBody.Builder formBody = new MultipartRequestBody.Builder().setType(MultipartRequestBody.FORM);

		MultipartRequestBody requestBody = formBody.build();
		httpClient.newCall(new HttpRequest.Builder().url(url).post(requestBody).build());

	}

	/**
	 * The shorter get and post overloads fill the missing headers, clazz and tag with null and end
	 * in the six-argument form.
	 */
	public void get(String url, Map<?, ?> params, Map<?, ?> headers, Callback callback) {
		this.get(url, params, headers, callback, null, null);
	}

	public void get(String url, Map<?, ?> params, Map<?, ?> headers, Callback callback, String tag) {
		this.get(url, params, headers, callback, null, tag);
	}

	public <T> void get(String url, Map<?, ?> params, Map<?, ?> headers, Callback callback, Class<T> clazz) {
		this.get(url, params, headers, callback, clazz, null);
	}

	public <T> void get(String url, Map<?, ?> params, Map<?, ?> headers, Callback callback, Class<T> clazz, String tag) {

		StringBuilder sb = new StringBuilder();
		sb.append(url);
		sb.append(":?");
		Map<String, String> map = new HashMap<String, String>();
		if (params != null) {
			for (Map.Entry<?, ?> entry : params.entrySet()) {
				// Null values become empty strings both in the request map and in the log line.
				map.put(entry.getKey().toString(), entry.getValue() == null ? "" : entry.getValue().toString());
				sb.append(entry.getKey().toString());
				sb.append("=");
				sb.append(entry.getValue() == null ? "" : entry.getValue().toString());
				sb.append("--");
			}
		}
		Map<String, String> mapHeads = new HashMap<String, String>();
		if (headers != null) {
			for (Map.Entry<?, ?> entry : headers.entrySet()) {
				mapHeads.put(entry.getKey().toString(), entry.getValue() == null ? "" : entry.getValue().toString());
				sb.append(entry.getKey().toString());
				sb.append("=");
				sb.append(entry.getValue() == null ? "" : entry.getValue().toString());
				sb.append("--");
			}

		}
		// Dispatched through createRequest, so the call is registered; the log line is written
		// after dispatch.
		HttpCall call = createRequest(tag);
		call.getJson(url, map, mapHeads, callback, clazz);
		// Drops the last two characters: the trailing "--", or ":?" when there were no entries.
		// Example: url u with {a=1} logs u:?a=1, and with no entries logs u.
		sb.setLength(sb.length() - 2);
		Log.i("net_rs_get", sb.toString());
	}

	public void get(String url, Map<?, ?> params, Callback callback) {

		this.get(url, params, null, callback, null, null);
	}

	public void get(String url, Map<?, ?> params, Callback callback, String tag) {

		this.get(url, params, null, callback, null, tag);
	}

	public <T> void get(String url, Map<?, ?> params, Callback callback, Class<T> clazz) {
		this.get(url, params, null, callback, clazz, null);
	}

	public <T> void get(String url, Map<?, ?> params, Callback callback, Class<T> clazz, String tag) {
		this.get(url, params, null, callback, clazz, tag);
	}

	public <T> void post(String url, Map<?, ?> params, Callback<T> callback, Class<T> clazz) {

		this.post(url, params, null, callback, clazz, null);
	}

	public <T> void post(String url, Map<?, ?> params, Callback<T> callback, Class<T> clazz, String tag) {

		this.post(url, params, null, callback, clazz, tag);
	}

	public void post(String url, Map<?, ?> params, Callback callback) {
		this.post(url, params, null, callback, null, null);
	}

	public void post(String url, Map<?, ?> params, Callback callback, String tag) {

		this.post(url, params, null, callback, null, tag);
	}

	public void post(String url, Map<?, ?> params, Map<?, ?> headers, Callback callback) {
		this.post(url, params, headers, callback, null, null);
	}

	public <T> void post(String url, Map<?, ?> params, Map<?, ?> headers, Callback<T> callback, Class<T> clazz) {

		this.post(url, params, headers, callback, clazz, null);
	}

	public void post(String url, Map<?, ?> params, Map<?, ?> headers, Callback callback, String tag) {

		this.post(url, params, headers, callback, null, tag);
	}

	public void post(String url, Map<?, ?> params, Map<?, ?> headers, Callback callback, Class clazz, String tag) {
		StringBuilder sb = new StringBuilder();
		sb.append(url);
		sb.append("--->");
		Map<String, String> map = new HashMap<String, String>();
		if (params != null) {
			for (Map.Entry<?, ?> entry : params.entrySet()) {
				// Null values are sent as the text null, but the log line shows them as empty.
				map.put(entry.getKey().toString(), entry.getValue() == null ? "null" : entry.getValue().toString());
				sb.append(entry.getKey().toString());
				sb.append("=");
				sb.append(entry.getValue() == null ? "" : entry.getValue().toString());
				sb.append("--");
			}
		}
		Map<String, String> mapHeads = new HashMap<String, String>();
		if (headers != null) {
			for (Map.Entry<?, ?> entry : headers.entrySet()) {
				mapHeads.put(entry.getKey().toString(), entry.getValue() == null ? "null" : entry.getValue().toString());
				sb.append(entry.getKey().toString());
				sb.append("=");
				sb.append(entry.getValue() == null ? "" : entry.getValue().toString());
				sb.append("--");
			}
		}
		HttpRequestCall call = new HttpRequestCall<>(tag);
		// Registered in calls, so this request can be cancelled by tag.
		calls.add(call);
		call.postJson(url, map, mapHeads, callback, clazz);
		// Drops the last two characters. Example: url u with no entries gives u---> and logs u--.
		sb.setLength(sb.length() - 2);
		Log.i("net_rs_post", sb.toString());
	}

	public void init(Context context) {

	}

	/**
	 * 获取当前用户的token，为空时返回登录页
	 *
	 * @param context
	 * @return
	 */
	public String getToken(Context context) {
		DataManager dataManager = DataManager.getInstance(context);
		String token = dataManager.getUser().getToken();
		// A blank token sends an Activity context back to login; either way the caller receives an
		// empty string, never null.
		if (StringUtil.isBlank(token)) {
			if (context instanceof Activity)
				LoginHelper.getInstance().returnToLogin((Activity) context);
			token = "";
		}
		return token;
	}

	public ArrayList<String> getXmppServer() {

		// The contains check adds the fixed host only once across repeated calls. The returned
		// list is the field itself, so caller changes persist.
		if (!xmppServers.contains("203.0.113.20")) {
			xmppServers.add("203.0.113.20");
		}

		return xmppServers;
	}

	/**
	 * 服务器地址
	 */

	public String getServerIP() {

		return serverUrl;
	}

	/**
	 * 底子网络token超时，或无网路的错误提示
	 * 
	 * @param netState
	 */
	public void setNetBrokOrTokenInvalidInfo(NetState netState) {
		// Repeating the current state does nothing. A TOKEN_INVALID within 5000 ms of the last
		// accepted one is only logged. Example: accepted at t=0, NET_WORK_OK at 1000,
		// TOKEN_INVALID at 3000 is dropped, and at 6000 it is accepted.
		if (this.netState != netState) {
			if (System.currentTimeMillis() - lastTokenInvalidTime < 5000 && netState == NetState.TOKEN_INVALID) {
				Log.i("用户Token超时", "5000毫秒内被重复设置多次");
			} else {
				this.netState = netState;
				if (netState == NetState.TOKEN_INVALID) {
					lastTokenInvalidTime = System.currentTimeMillis();
				}
			}
		}
	}

	public <T> void uploadFile(String url, Map<String, String> headers, Map<String, String> params, String fileName, File file, ProgressCallback<T> callback, Class<T> clazz) {
		// Created with a null tag and not kept in calls, so cancel cannot reach uploads.
		HttpRequestCall call = new HttpRequestCall<>(null);
		call.uploadFile(callback, url, params, headers, fileName, file, clazz);
	}

	public <T> void uploadFile(String url, Map<String, String> headers, Map<String, String> params, String fileName, Bitmap bitmap, ProgressCallback<T> callback, Class<T> clazz) {
		HttpRequestCall call = new HttpRequestCall<>(null);
		call.uploadFile(callback, url, params, headers, fileName, bitmap, clazz);
	}

	public <T> void uploadFiles(String url, Map<String, String> headers, Map<String, String> params, Map<String, Object> fileMap, final ProgressCallback<T> callback, Class<T> clazz) {

		HttpRequestCall call = new HttpRequestCall(null);
		// fileMap values are plain Objects and are passed unchanged to
		// HttpRequestCall.uploadFiles.
		call.uploadFiles(callback, url, params, headers, fileMap, clazz);
	}

}
