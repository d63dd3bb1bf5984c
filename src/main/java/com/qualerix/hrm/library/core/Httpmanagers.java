/*
 * A process-wide singleton that turns loosely typed parameter and header maps into string maps and
 * hands them to HttpRequest for JSON GET/POST, multipart upload or binary download. Every get
 * overload ends in the six-argument get, which registers its HttpRequest in the shared
 * synchronized queue so that cancel(tag) and cancelAll can switch off its callback. Posts, uploads
 * and the signed getEcbao/postEcbao calls build an HttpRequest directly and never enter that
 * queue. The instance also holds a debounced network/token state flag, and it hands out the user
 * token, the XMPP server list and signatures made by hashing request data with a fixed key.
 */
package com.qualerix.hrm.library.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.my.baselibrary.manage.datamanage.DataManager;
import com.my.baselibrary.net.NetRequest;
import com.my.baselibrary.net.ProgressCallback;
import com.my.baselibrary.net.ResultCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import unnamed.ProgressAsyncTask;
import unnamed.HttpRequest;
import unnamed.AppLog;
import unnamed.HashUtil;
import unnamed.LoginManager;
import unnamed.StringUtils;
import unnamed.Md5Utils;
import unnamed.RequestMethod;
import unnamed.RequestConfig;
import unnamed.Request;

/**
 * 网络请求类
 */
public class Httpmanagers {
	public static final String BASEURL = "http://www.oa-platform.example/oa/index.php";
	public static final String UPLOADURL = "http://203.0.113.2/oa/index.php?m=&c=ApiMobile&a=index";

	private static String LogTAG = "HttpManager";

	/**
	 * 单例
	 */
	private static final Httpmanagers mHttpManager = new Httpmanagers();
	/**
	 * 请求管理者
	 */
	private static final List<NetRequest> rsRequestQueue = Collections.synchronizedList(new LinkedList<NetRequest>());

	/**
	 * The three values held by mLoginState: token rejected, network failure, or normal.
	 */
	public enum NetWorkError {
		TOKEN_INVALID, NET_WORK_ERROR, NET_WORK_OK;
	}

	/**
	 * Public, static and not final, so any caller can change it; getServerIP returns it, and
	 * getAppwap only checks whether it is empty.
	 */
	public static String testServerIP = "http://203.0.113.217:7010/";

	/**
	 * 接口地址
	 */
	public static final String BASEURLPOST_LOGIN = "https://hr-platform.example/hrm/api.do";
	public static final String BASEURLPOST_API = "https://hr-platform.example/hrm/api.do";

	/**
	 * 图片上传接口
	 */
	public static final String iconImageHost = "http://192.168.1.12:8080/auth/postAuth";

	/**
	 * 系统请求类型
	 */
	public static final String httpuploadtype = "1";

	/**
	 * APPWAP地址
	 */
	private String appwap;
	/**
	 * 公共密钥
	 */
	private static final String httpkey = "YOUR_SIGN_KEY";
	/**
	 * 获取XMPPServer地址
	 */
	private ArrayList<String> xmppServerList = new ArrayList<String>();

	/**
	 * 延迟添加Json任务集合
	 */
	private Set<ProgressAsyncTask> delayJsonPostQueue = Collections.synchronizedSet(new HashSet<ProgressAsyncTask>());

	/**
	 * 获取Http访问通道，并加入请求队列
	 * 
	 * @param tag
	 * @return
	 */
	private <T> NetRequest getClient(String tag) {
		// Queued so that cancel(tag) can find the request later; entries stay in rsRequestQueue
		// until remove is called.
		final HttpRequest<T> client = new HttpRequest<T>(tag);
		rsRequestQueue.add(client);
		return client;
	}

	/**
	 * The instance is created when the class loads, so every caller shares the same queue and
	 * login state.
	 */
	public static Httpmanagers getDefault() {
		return mHttpManager;
	}

	/**
	 * Appends URL-encoded name, '=', URL-encoded value to the same builder and returns it. The
	 * catch turns the checked exception into a RuntimeException; Java requires every VM to support
	 * UTF-8.
	 */
	private StringBuilder encode(StringBuilder url, String pN, String pV) {
		try {
			url.append(URLEncoder.encode(pN, UTF_8));
			url.append(EQUAL);
			url.append(URLEncoder.encode(pV, UTF_8));
			return url;
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("VM does not support " + UTF_8
					+ " encoding");
		}
	}

	public String getServerIP() {
		return testServerIP;
	}

	/**
	 * Appends each map entry as a query pair, in the map's iteration order. For example, url "a/b"
	 * with {x=1, y=2} gives "a/b?x=1&y=2", and url "a?m=1" with {x=1} gives "a?m=1&x=1".
	 */
	private String getRequestUrl(String url, Map<String, String> params) {

		StringBuilder requestUrl = new StringBuilder(url);

		boolean isFirstRequest = true;
		for (String key : params.keySet()) {
			String value = params.get(key);

			// 第一个参数
			if (isFirstRequest) {

				// URL中已包含'?'符号，则直接用'&'拼接
				if (!(requestUrl.indexOf(QUESTION_MARK) < 1)) {
					requestUrl = encode(requestUrl.append(AMPERSAND), key,
							value);
					isFirstRequest = false;

					// URL中不包含'?'符号，则需要先拼接'?'
				} else {
					requestUrl = encode(requestUrl.append(QUESTION_MARK), key,
							value);
					isFirstRequest = false;
				}

				// 不是第一个参数，直接拼'&'分割
			} else {
				requestUrl = encode(requestUrl.append(AMPERSAND), key, value);
			}
		}

		// 返回
		return requestUrl.toString();
	}

	/**
	 * MD5校验
	 * 
	 * @param params
	 * @return
	 */
	private String getSign(Map<String, Object> params) {
		// Concatenates key then value text for each entry in the map's iteration order, with null
		// values as empty text, then appends httpkey and hashes the result. For {a=1, b=null} the
		// hashed input is "a1b" followed by the key, so the digest depends on entry order.
		String sign = "";

		for (String key : params.keySet())
			sign += key + (params.get(key) == null ? "" : params.get(key).toString());

		sign += httpkey;

		if (StringUtils.isNotBlank(sign))
			sign = HashUtil.md5Signature(sign);
		else
			sign = "";

		return sign;
	}

	/**
	 * Hashes "method"+m+"param"+p+key and lowercases it. Any exception leaves the result as the
	 * empty string, and the value is logged either way.
	 */
	public String getHttpSign(String m, String p) {
		String sign = "";
		try {
			sign = Md5Utils.md5("method" + m + "param" + p + httpkey)
					.toLowerCase();
		} catch (Exception e) {

		}
		Log.i("sign", sign);
		return sign;
	}

	/**
	 * GET
	 * 
	 * @param url
	 * @param params
	 * @param listener
	 */
	public void get(final String url, final Map<?, ?> params,
			final ResultCallback listener) {
		get(url, params, null, listener, null, null);
	}

	/**
	 * The shorter get and post overloads only fill the missing headers, clazz or tag with null
	 * before delegating to the six-argument versions.
	 */
	public <T> void get(final String url, final Map<?, ?> params,
			final ResultCallback listener, final Class<T> clazz) {
		get(url, params, null, listener, clazz, null);
	}

	public void get(final String url, final Map<?, ?> params,
			final ResultCallback listener, final String tag) {
		get(url, params, null, listener, null, tag);
	}

	public <T> void get(final String url, final Map<?, ?> params,
			final ResultCallback listener, final Class<T> clazz, final String tag) {
		get(url, params, null, listener, clazz, tag);
	}

	/**
	 * POST
	 * 
	 * @param url
	 * @param params
	 * @param listener
	 */
	public void post(final String url, final Map<?, ?> params,
			final ResultCallback listener) {
		post(url, params, null, listener, null, null);
	}

	public <T> void post(final String url, final Map<?, ?> params,
			final ResultCallback<T> listener, final Class<T> clazz) {
		post(url, params, null, listener, clazz, null);
	}

	public void post(final String url, final Map<?, ?> params,
			final ResultCallback listener, final String tag) {
		post(url, params, null, listener, null, tag);
	}

	public <T> void post(final String url, final Map<?, ?> params,
			final ResultCallback<T> listener, final Class<T> clazz,
			final String tag) {
		post(url, params, null, listener, clazz, tag);
	}

	/**
	 * UpFile
	 * 
	 * @param tag
	 * @param headers
	 * @param params
	 * @param fileName 文件名
	 * @param bitmap
	 * @param progressCallBack
	 * @param clazz
	 */
	public <T> void uploadFile(String tag, Map<String, String> headers,
			Map<String, String> params, String fileName, Bitmap bitmap,
			ProgressCallback<T> progressCallBack, Class<T> clazz) {
		// The tag goes to uploadFile, not to the constructor, and the request is not queued, so
		// cancel(tag) does not reach uploads.
		new HttpRequest<T>(null).uploadFile(progressCallBack, tag, params,
				headers, fileName, bitmap, clazz);
	}

	public <T> void uploadFile(String tag, Map<String, String> headers,
			Map<String, String> params, String fileName, File file,
			ProgressCallback<T> progressCallBack, Class<T> clazz) {
		new HttpRequest<T>(null).uploadFile(progressCallBack, tag, params,
				headers, fileName, file, clazz);
	}

	public <T> void uploadFiles(String tag, Map<String, String> headers,
			Map<String, String> params, Map<String, Object> files,
			ProgressCallback<T> progressCallBack, Class<T> clazz) {
		new HttpRequest<T>(null).uploadFiles(progressCallBack, tag, params,
				headers, files, clazz);
	}

	/**
	 * 网络连接/Token状态
	 */
	private NetWorkError mLoginState = NetWorkError.NET_WORK_OK;

	/**
	 * 状态更新时间
	 */
	private long mLoginStateUpDataTime;

	/**
	 * 网络连接失败Or用户Token失效返回信息
	 */
	public NetWorkError getNetBrokOrTokenInvalidInfo() {
		return mLoginState;
	}

	/**
	 * 网络连接失败Or用户Token失效设置信息
	 */
	public void setNetBrokOrTokenInvalidInfo(NetWorkError state) {
		// Acts only when the state actually changes. A switch to TOKEN_INVALID within 5000 ms of
		// the last recorded TOKEN_INVALID is logged and dropped, and only TOKEN_INVALID updates
		// the timestamp. Example: TOKEN_INVALID at t=0 is set, NET_WORK_OK at t=1000 is set,
		// TOKEN_INVALID at t=3000 is ignored, and at t=6000 it is set. The first one is always
		// accepted because the timestamp starts at 0.
		if (this.mLoginState != state)
			if (System.currentTimeMillis() - mLoginStateUpDataTime < 5000
					&& state == NetWorkError.TOKEN_INVALID)
				Log.i("用户Token超时", "5000毫秒内被重复设置多次");
			else {
				this.mLoginState = state;
				if (state == NetWorkError.TOKEN_INVALID)
					mLoginStateUpDataTime = System.currentTimeMillis();
			}
	}

	/*
	 * 下载文件
	 */
	public void downloadFile(ProgressCallback callback, String url) {
		// Builds a binary-type method, wraps it in a POST request to url, and starts it through
		// RequestConfig.newCall.
		RequestConfig rc = new RequestConfig();
		RequestMethod.MethodBuilder mb = new RequestMethod.MethodBuilder();
		mb.setType(RequestMethod.TYPE_BINARY);
		RequestMethod rm = mb.build();

		Request.Builder builder = new Request.Builder();
		builder.url(url).post(rm);
		Request request = builder.build();

		rc.newCall(request);
	}

	/**
	 * 获取请求APPWAP名称
	 */
	public String getAppwap() {
		// Returns a fixed address whenever testServerIP is non-empty; otherwise it returns appwap
		// with a trailing slash.
		return !TextUtils.isEmpty(testServerIP) ? "http://203.0.113.217:8010/" : appwap + "/";
	}

	/**
	 * 获取用户Token，为空时返回登录页
	 */
	public String getToken(Context context) {
		// A blank token sends an Activity caller back to login. Any blank token is returned as ""
		// rather than null.
		String token = DataManager.getInstance(context).getUser().getToken();
		if (StringUtils.isBlank(token)) {
			if (context instanceof Activity)
				LoginManager.getInstance().returnToLogin((Activity) context);

			token = "";
		}
		return token;
	}

	/**
	 * 获取XMPPServer地址
	 * 
	 * @return
	 */
	public ArrayList<String> getXmppServer() {
		// The contains check adds the fixed entry only once. The returned list is the live field,
		// so changes a caller makes to it persist.
		if (!xmppServerList.contains("203.0.113.241"))
			xmppServerList.add("203.0.113.241");

		return xmppServerList;
	}

	/**
	 * 移除请求
	 * 
	 * @param request
	 */
	public void remove(NetRequest request) {
		rsRequestQueue.remove(request);
	}

	public void cancelAll() {
		// Iterating a Collections.synchronizedList needs a manual lock on the list, or a
		// concurrent add/remove can throw ConcurrentModificationException. This only turns
		// callbacks off; the requests stay queued.
		synchronized (rsRequestQueue) {
			for (NetRequest request : rsRequestQueue) {
				request.setIsCallBackNeed(false);
			}
		}
	}

	public void cancel(Object tag) {
		synchronized (rsRequestQueue) {
			for (NetRequest request : rsRequestQueue) {
				// Requests without a tag are never matched, and cancel(null) matches nothing.
				if (request.getTag() != null && request.getTag().equals(tag)) {
					request.setIsCallBackNeed(false);
				}
			}
		}
	}

	public void get(final String url, final Map<?, ?> params,
			final Map<?, ?> headers, final ResultCallback listener) {
		get(url, params, headers, listener, null, null);
	}

	public <T> void get(final String url, final Map<?, ?> params,
			final Map<?, ?> headers, final ResultCallback listener,
			Class<T> clazz) {
		get(url, params, headers, listener, clazz, null);
	}

	public void get(final String url, final Map<?, ?> params,
			final Map<?, ?> headers, final ResultCallback listener, String tag) {
		get(url, params, headers, listener, null, tag);
	}

	public <T> void get(final String url, final Map<?, ?> params,
			final Map<?, ?> headers, final ResultCallback listener,
			Class<T> clazz, String tag) {
		// The log line is url + ":?" followed by "key=value--" for each param and then each
		// header, with null values logged as empty. The sent maps also turn null values into "".
		StringBuilder sb = new StringBuilder();
		sb.append(url);
		sb.append(":?");
		Map<String, String> pParams = new HashMap<String, String>();
		if (params != null) {
			Iterator<?> ite = params.entrySet().iterator();
			while (ite.hasNext()) {
				Entry<?, ?> entry = (Entry<?, ?>) ite.next();
				pParams.put(
						entry.getKey().toString(),
						entry.getValue() == null ? "" : entry.getValue()
								.toString());
				sb.append(entry.getKey().toString());
				sb.append("=");
				sb.append(entry.getValue() == null ? "" : entry.getValue()
						.toString());
				sb.append("--");
			}
		}
		Map<String, String> pHeaders = new HashMap<String, String>();
		if (headers != null) {
			Iterator<?> ite = headers.entrySet().iterator();
			while (ite.hasNext()) {
				Entry<?, ?> entry = (Entry<?, ?>) ite.next();
				pHeaders.put(
						entry.getKey().toString(),
						entry.getValue() == null ? "" : entry.getValue()
								.toString());
				sb.append(entry.getKey().toString());
				sb.append("=");
				sb.append(entry.getValue() == null ? "" : entry.getValue()
						.toString());
				sb.append("--");
			}
		}

		// Only this path goes through getClient, so only GET requests can be cancelled by tag.
		getClient(tag).getJson(url, pParams, pHeaders, listener, clazz);
		// Drops the trailing "--". With no params or headers it cuts the ":?" instead. For
		// example, url "u" with {a=1} logs "u:?a=1".
		sb.setLength(sb.length() - 2);
		Log.i("net_rs_get", sb.toString());
	}

	public void post(final String url, final Map<?, ?> params,
			final Map<?, ?> headers, final ResultCallback listener) {
		post(url, params, headers, listener, null, null);
	}

	public <T> void post(final String url, final Map<?, ?> params,
			final Map<?, ?> headers, final ResultCallback<T> listener,
			Class<T> clazz) {
		post(url, params, headers, listener, clazz, null);
	}

	public void post(final String url, final Map<?, ?> params,
			final Map<?, ?> headers, final ResultCallback listener, String tag) {
		post(url, params, headers, listener, null, tag);
	}

	public void post(final String url, final Map<?, ?> params,
			final Map<?, ?> headers, final ResultCallback listener, Class clazz,
			String tag) {
		StringBuilder sb = new StringBuilder();
		sb.append(url);
		sb.append("--->");
		Map<String, String> pParams = new HashMap<String, String>();
		if (params != null) {
			Iterator<?> ite = params.entrySet().iterator();
			while (ite.hasNext()) {
				Entry<?, ?> entry = (Entry<?, ?>) ite.next();
				// Unlike get, a null value is sent as the text "null", while the log line still
				// shows it as empty.
				pParams.put(
						entry.getKey().toString(),
						entry.getValue() == null ? "null" : entry.getValue()
								.toString());
				sb.append(entry.getKey().toString());
				sb.append("=");
				sb.append(entry.getValue() == null ? "" : entry.getValue()
						.toString());
				sb.append("--");
			}

		}
		Map<String, String> pHeaders = new HashMap<String, String>();
		if (headers != null) {
			Iterator<?> ite = headers.entrySet().iterator();
			while (ite.hasNext()) {
				Entry<?, ?> entry = (Entry<?, ?>) ite.next();
				pHeaders.put(
						entry.getKey().toString(),
						entry.getValue() == null ? "null" : entry.getValue()
								.toString());
				sb.append(entry.getKey().toString());
				sb.append("=");
				sb.append(entry.getValue() == null ? "" : entry.getValue()
						.toString());
				sb.append("--");
			}
		}

		// 不加入请求队列
		new HttpRequest(tag).postJson(url, pParams, pHeaders, listener, clazz);
		// Same trim as in get: removes the last "--", or the "-->" arrow's last two characters
		// when both maps are empty.
		sb.setLength(sb.length() - 2);
		Log.i("net_rs_post", sb.toString());
	}

	public void getEcbao(String url, Map<String, Object> params,
			Map<?, ?> headers, ResultCallback listener, Class clazz, String tag) {

		// Writes "sign" into the caller's own map. The sign is computed before it is inserted, so
		// it does not cover itself. Reusing the same map for a second call hashes the old sign
		// value into the new one.
		params.put("sign", getSign(params));

		AppLog.w("getparam_", params.toString());

		// 固定请求头，加上传入的headers
		Map<String, String> pHeaders = new HashMap<String, String>();

		// The fixed headers go in first, so caller headers with the same key replace them.
		// String.valueOf turns null values into "null".
		pHeaders.put("User-Agent", "android");
		pHeaders.put("Accept", "application/json; q=0.5");
		if (headers != null)
			for (Entry<?, ?> entry : headers.entrySet())
				pHeaders.put(entry.getKey().toString(), String.valueOf(entry.getValue()));

		// Not queued, so cancel(tag) does not affect signed requests.
		new HttpRequest(tag).getJson(url, params, pHeaders, listener, clazz);
	}

	public void postEcbao(String url, Map<String, Object> params,
			Map<?, ?> headers, ResultCallback listener, Class clazz, String tag) {

		// Same signing as getEcbao: the caller's map gains a "sign" entry that does not include
		// itself.
		params.put("sign", getSign(params));

		AppLog.w("httppost_", params.toString());

		// 固定请求头，加上传入的headers
		Map<String, String> pHeaders = new HashMap<String, String>();

		pHeaders.put("User-Agent", "android");
		pHeaders.put("Accept", "application/json; q=0.5");
		if (headers != null)
			for (Entry<?, ?> entry : headers.entrySet())
				pHeaders.put(entry.getKey().toString(), String.valueOf(entry.getValue()));

		new HttpRequest(tag).postJson(url, params, pHeaders, listener, clazz);
	}

	/**
	 * 上传图片通用文件上传url 图片名称 图片 返回结果 clazz 上传进度&&上传结果
	 */
	private <T> void mUploadFile(final ProgressCallback<T> listener,
			final String url, final Object file, final Class<T> clazz,
			String tag) {
		// 通用头标处理
		Map headersInfo = prepareHeadersInfo();
		// 通用参数处理
		Map parasInfo = prepareParasInfo();
		// Always uploads to iconImageHost. The url argument is passed in the position other upload
		// calls use for the file name, together with the empty maps from the two prepare methods.
		new HttpRequest<T>(tag).uploadFile(listener, iconImageHost, parasInfo,
				headersInfo, url, file, clazz);
	}

	/**
	 * 网络请求头标
	 * 
	 * @return
	 */
	private Map<String, String> prepareHeadersInfo() {
		// Returns a new empty map on each call, so callers may modify it freely.
		Map<String, String> headerInfo = new HashMap<String, String>();
		return headerInfo;
	}

	/**
	 * 网络请求参数
	 * 
	 * @return
	 */
	private Map<String, String> prepareParasInfo() {
		Map<String, String> prepareInfo = new HashMap<String, String>();
		return prepareInfo;
	}

	public void init(Context context) {

	}

	/**
	 * Compile-time constants used by encode and getRequestUrl.
	 */
	private static final String UTF_8 = "UTF-8";
	private static final String AMPERSAND = "&";
	private static final String EQUAL = "=";
	private static final String QUESTION_MARK = "?";
}
