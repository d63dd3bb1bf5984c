/*
 * Builds signed HTTP requests for a backend API from one shared instance and hands each reply,
 * keyed by an integer result tag, to a single registered HttpCallback. A typical public method
 * refreshes the version and token fields and fills a LinkedHashMap in a fixed order. signParams
 * hashes that map into a signature, the signature is added under "sign", and buildUrl encodes
 * everything into a query string. sendRequest, sendJson, sendGet or sendPost then puts a Volley
 * request on the queue, tagged with the most recent Context. Every reply flows through onSuccess
 * or onError to the listener, and server errors are also posted back through reportError; the one
 * polling call uses an AsyncTask with HttpURLConnection instead. Call getInstance first and
 * setVolleyHttpListener before sending, because replies that arrive with no listener are only
 * logged.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.BaseResultModel;
import com.qualerix.ecbao.core.model.MaterialModel;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the request queue and the mutable state that each call overwrites: last signature, version
 * and token. Callers tell the replies apart only by the result tag passed to the listener.
 */
public class VolleyHttpManager {

	/**
	 * Log tag used for every AppLog call in this class, including the error-classification
	 * messages.
	 */
	private static String logTag = "VolleyHttpManager";

	/**
	 * Volatile so the double-checked locking in getInstance never sees a half-built instance.
	 */
	private static volatile VolleyHttpManager instance = null;

	/**
	 * Cancellation tag attached to every queued request; getInstance replaces it with the caller's
	 * Context on every call, so it always holds the latest Context.
	 */
	private static Object requestTag = "default";

	/**
	 * Single Volley queue created once in the constructor; every request type in this class goes
	 * through it except the SyncTask poll.
	 */
	private RequestQueue requestQueue;

	/**
	 * The only receiver of results; a later setVolleyHttpListener call replaces it, so only one
	 * screen gets callbacks at a time.
	 */
	private HttpCallback volleyListener;

	/**
	 * Set only in the constructor, so it keeps the Context from the very first getInstance call
	 * even when later calls pass a different one.
	 */
	private static Context appContext;

	/**
	 * Query fragment reportError and getStateByPolling prepend before the signature value.
	 */
	private static String signParam = "&sign=";

	/**
	 * Query fragment that sends the fixed system value "andN", the same value the map-based calls
	 * put under "system".
	 */
	private static String systemParam = "&system=andN";

	/**
	 * Query fragment reportError puts in front of the version value.
	 */
	private static String versionParam = "&version=";

	/**
	 * Query fragment getStateByPolling puts in front of the token value.
	 */
	private static String tokenParam = "&token=";

	private RequestHelper unusedEc = null;

	/**
	 * Most recent polling task; kept so the next poll can flag it and drop its result.
	 */
	private SyncTask syncTask;

	/**
	 * When non-empty, addSessionCookie sends it as the JSESSIONID cookie value.
	 */
	private String sessionId = null;

	/**
	 * Last computed signature; each request method overwrites it just before adding it to its own
	 * parameters.
	 */
	private String sign = null;

	/**
	 * App version string, re-read from AppInfo by most request methods before they build
	 * parameters.
	 */
	private String version = null;

	/**
	 * Session token, re-read through getToken by most request methods; it is the empty string when
	 * the user has none.
	 */
	private String token = null;

	/**
	 * When a date_type argument equals this value, the home and report calls also send begin and
	 * end dates.
	 */
	private String definedDateType = "defined";

	/**
	 * Returns the shared instance and, as a side effect, makes the given Context the tag for every
	 * request queued after this call. cancelAll() therefore cancels only requests queued since the
	 * same Context last called here.
	 */
	public static VolleyHttpManager getInstance(Context context) {
		// 任意请求都带入当前context，以便随时取消
		requestTag = context;
		// The unsynchronized check skips locking once the instance exists; the second check inside
		// the lock stops two threads from both constructing it.
		if (null == instance) {
			synchronized (VolleyHttpManager.class) {
				if (null == instance) {
					instance = new VolleyHttpManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Runs once; it captures the first Context as appContext and reads the version from it.
	 */
	private VolleyHttpManager(Context context) {
		appContext = context;
		version = AppInfo.getVersion(context);

		// The queue is built from the application context, so the queue does not depend on the
		// Activity passed in staying alive.
		requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		requestQueue.start();
	}

	/**
	 * Adds the session id to the Cookie header in the given map and keeps any cookies already
	 * there. For example, with sessionId "abc" and an existing Cookie "x=1", the header becomes
	 * "JSESSIONID=abc; x=1". A null or empty sessionId leaves the map unchanged.
	 */
	public final void addSessionCookie(Map<String, String> headers) {
		String sessionId = this.sessionId;
		if (sessionId != null && sessionId.length() > 0) {
			final String JSESSION_ID = "JSESSIONID";
			final String COOKIE_KEY = "Cookie";
			StringBuilder builder = new StringBuilder();
			builder.append(JSESSION_ID).append("=").append(sessionId);
			// The session cookie goes first and the existing cookie string follows after "; ", so
			// no earlier cookie is lost.
			if (headers.containsKey(COOKIE_KEY)) {
				builder.append("; ").append(headers.get(COOKIE_KEY));
			}
			headers.put(COOKIE_KEY, builder.toString());
		}
	}

	/** 把参数编码后拼接到url上 */
	private String buildUrl(String url, Map<String, String> params) {
		StringBuilder urlbuilder = new StringBuilder(url);
		boolean isfirst = true;
		for (String paramName : params.keySet()) {
			String value = params.get(paramName);

			if (isfirst) {
				// The first pair starts with "?" only when the URL has no "?" after its first
				// character; otherwise it joins an existing query with "&".
				if (urlbuilder.indexOf("?") < 1) {
					urlbuilder.append("?");
					appendEncodedParam(urlbuilder, paramName, value);
				} else {
					urlbuilder.append("&");
					appendEncodedParam(urlbuilder, paramName, value);
				}
				isfirst = false;
			} else {
				urlbuilder.append("&");
				appendEncodedParam(urlbuilder, paramName, value);
			}
		}

		// The fully built URL is what callers receive and send.
		String loggerUrl = urlbuilder.toString();
		AppLog.e(logTag, url);

		return loggerUrl;
	}

	/**
	 * Queues a plain GET whose body is delivered as a String under resultTag. Failures are
	 * classified and logged by onErrorAnalyse before the listener hears of them.
	 */
	private void sendGet(final int resultTag, final String url) {
		// 0 = GET
		StringRequest loginResquest = new StringRequest(0, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				onSuccess(resultTag, response);
				AppLog.e(logTag, response.toString());
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(HttpError error) {
				onErrorAnalyse(url, error);
				onError(resultTag, error);
			}
		});
		// Volley retry policy: 500000 ms socket timeout, one retry, backoff multiplier 1.0, so a
		// retry waits just as long.
		loginResquest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
		// Tagging with the current Context lets cancelAll() drop this request.
		loginResquest.setTag(requestTag);
		requestQueue.add(loginResquest);
	}

	/**
	 * Same as sendGet but sends method 1 (POST) and supplies the given map as the form body.
	 * Callers pass a URL already built from the same map, so the parameters travel both in the
	 * query and in the body.
	 */
	private void sendPost(final int resultTag, final String url, final Map<String, String> params) {
		// 1 = POST
		StringRequest loginResquest = new StringRequest(1, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						onSuccess(resultTag, response);
						AppLog.e(logTag, response.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(HttpError error) {
						onErrorAnalyse(url, error);
						onError(resultTag, error);
					}
				}) {
			// Volley calls this to build the form body; the caller's map is returned as is, so the
			// sign entry added earlier is included.
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		loginResquest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
		loginResquest.setTag(requestTag);
		requestQueue.add(loginResquest);
	}

	/**
	 * Background fetch used only by getStateByPolling. It reads a whole response body off the main
	 * thread and reports it under result tag 14 unless a newer poll has replaced it.
	 */
	public class SyncTask extends AsyncTask<String, Integer, String> {
		/**
		 * Set by the next poll to silence this task; once true, its result is dropped in
		 * onPostExecute.
		 */
		private boolean overWrite = false;

		/**
		 * Opens params[0] with a 2-second connect and read timeout and joins all response lines
		 * into one String. readLine strips line breaks, so a multi-line body comes back as a
		 * single line. Returns null after any IOException, including a timeout.
		 */
		protected String fetch(String... params) {
			String result = null;
			HttpURLConnection conn = null;
			try {
				URL url = new URL(params[0]);
				conn = (HttpURLConnection) url.openConnection();
				// Timeouts are in milliseconds, so a slow server fails after about two seconds
				// instead of blocking the task.
				conn.setConnectTimeout(2000);
				conn.setReadTimeout(2000);
				InputStream in;
				in = conn.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				StringBuilder sb = new StringBuilder();
				String s = "";
				while ((s = reader.readLine()) != null) {
					sb.append(s);
				}
				result = sb.toString();
				reader.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The connection is released whether the read succeeded or threw.
				if (conn != null) {
					conn.disconnect();
				}
			}
			return result;
		}

		/**
		 * Turns the fetched body into a listener callback: null becomes onError with no error
		 * object, anything else becomes onSuccess, both under tag 14. Listeners must accept a null
		 * HttpError for this tag.
		 */
		protected void onFetched(String pResult) {
			AppLog.e(logTag, pResult + "!");
			if (null == pResult) {
				onError(14, null);
			} else {
				onSuccess(14, pResult);
			}
		}

		/**
		 * AsyncTask runs this on a worker thread; only the fetch happens here, and no listener is
		 * touched.
		 */
		@Override
		protected String doInBackground(String... params) {
			return fetch(params);
		}

		/**
		 * Runs on the UI thread after doInBackground. The overWrite check makes sure only the
		 * newest poll reaches the listener.
		 */
		@Override
		protected void onPostExecute(String result) {
			if (!overWrite) {
				onFetched(result);
			}
		}

		/**
		 * Call before the task finishes to discard its result; calling it after onPostExecute has
		 * run has no effect.
		 */
		public void setOverWrite(boolean pOverWrite) {
			this.overWrite = pOverWrite;
		}
	}

	/**
	 * Computes the request signature: every name and value is concatenated in iteration order,
	 * with no separators, a fixed suffix is appended, and the result goes through
	 * HashUtil.md5Signature. For {phone=123, from=reset} the hashed text is "phone123fromreset"
	 * plus the suffix. The order of puts therefore changes the signature, and a null value is
	 * concatenated as "null".
	 */
	private String signParams(Map<String, String> params) {

		String paramStr = "";
		// Callers run this before putting "sign" into the map, so the signature never covers
		// itself. A map that already holds a sign entry gets that old value hashed in as well.
		for (String paramName : params.keySet()) {
			paramStr += paramName + params.get(paramName);
		}
		// The suffix is a fixed string shared by the server side. Any change here has to match it,
		// or every signed call will be rejected.
		paramStr += "SIGN_SALT_PLACEHOLDER";
		if (StringUtils.isNotBlank(paramStr)) {
			paramStr = HashUtil.md5Signature(paramStr);
		} else {
			paramStr = "";
		}
		AppLog.e(logTag + ":After sign：", paramStr);
		return paramStr;
	}

	/**
	 * With a non-null map, this sends a POST with that map as the form body and delivers the raw
	 * String. With null, it sends a JsonObjectRequest with no body, which Volley sends as GET, and
	 * delivers the parsed JSONObject. Listeners therefore receive a String or a JSONObject
	 * depending on which form the caller chose.
	 */
	private void sendRequest(final int resultTag, final String url, final Map<String, String> params) {
		// Most query-style callers pass null here and rely on the URL alone, while the login and
		// store-edit calls pass their map so it is also posted.
		if (null != params) {
			// 1 = POST
			StringRequest loginResquest = new StringRequest(1, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							onSuccess(resultTag, response);
							AppLog.e(logTag, response.toString());
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(HttpError error) {
					onErrorAnalyse(url, error);
					onError(resultTag, error);
				}
			}) {
				// Supplies the caller's map, sign included, as the POST form fields.
				@Override
				protected Map<String, String> getParams() {
					return params;
				}
			};
			// Same long timeout and single retry as the other request helpers.
			loginResquest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
			loginResquest.setTag(requestTag);
			requestQueue.add(loginResquest);

		} else {
			// A null request body makes Volley choose GET; every parameter must already be in the
			// URL.
			JsonObjectRequest jsonRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					onSuccess(resultTag, response);
					AppLog.e(logTag, response.toString());
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(HttpError error) {
					onErrorAnalyse(url, error);
					onError(resultTag, error);
					AppLog.e(logTag, error.toString());
				}
			});
			// Tagged like the POST branch so cancelAll() covers both forms.
			jsonRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
			jsonRequest.setTag(requestTag);
			requestQueue.add(jsonRequest);
		}
	}

	/**
	 * Cancels every queued or in-flight request whose tag is the Context from the latest
	 * getInstance call. Requests queued under an earlier Context are not affected.
	 */
	public void cancelAll() {
		requestQueue.cancelAll(requestTag);
	}

	/**
	 * Cancels by an explicit tag, for example a Context that is no longer the current one.
	 */
	public void cancelAll(Object tag) {
		requestQueue.cancelAll(tag);
	}

	/**
	 * Returns the single callback that onSuccess and onError forward to.
	 */
	public HttpCallback getVolleyHttpListener() {
		return volleyListener;
	}

	/**
	 * Replaces any earlier listener; replies still in flight are then delivered to the new one.
	 */
	public void setVolleyHttpListener(HttpCallback volleyListener) {
		this.volleyListener = volleyListener;
	}

	/**
	 * Classifies a failure by its cause and logs it. Only server errors go on to reportError. The
	 * checks run in order: no connection or unknown host, then server error, then timeout, then
	 * anything else. It returns 1 in every case.
	 */
	public int onErrorAnalyse(String errorUrl, HttpError error) {
		// Connectivity failures come first, so they are never posted back to the error-feedback
		// endpoint.
		if ((error.getCause() instanceof NoConnectionError) || error.getCause() instanceof UnknownHostException) {
			AppLog.e(logTag, "网络请求失败，没有联网或者地址错误（host）");
		} else if (error.getCause() instanceof ServerError || error instanceof ServerErrorResponse) {
			AppLog.e(logTag, "服务器错误：" + error);
			reportError(errorUrl, error);
		} else if (error.getCause() instanceof TimeoutError) {
			AppLog.e(logTag, "网络请求失败，超时");
		} else {
			AppLog.e(logTag, "网络请求失败，错误未知");
		}
		// The return value carries no information; all branches return 1.
		return 1;
	}

	/** 取出错误的状态码或描述文字 */
	private String describeError(HttpError error) {
		// Picks the most specific text available for a failure report, in this order: HTTP status
		// code, message, localized message, the cause's toString, and finally the error's class. A
		// reply with status 500 yields "500".
		if (error.networkResponse != null) {
			return String.valueOf(error.networkResponse.statusCode);
		} else if (StringUtils.isNotBlank(error.getMessage())) {
			return error.getMessage();
		} else if (StringUtils.isNotBlank(error.getLocalizedMessage())) {
			return error.getLocalizedMessage();
		} else if (error.getCause() != null && StringUtils.isNotBlank(error.getCause().toString())) {
			return error.getCause().toString();
		} else {
			return error.getClass().toString();
		}
	}

	/**
	 * Posts one server failure to the feedback endpoint with the user, device id, app version,
	 * failing URL and error text, signed the same way as normal calls. It also refreshes the
	 * shared version and token fields as a side effect.
	 */
	private void reportError(String errorUrl, HttpError error) {
		final String visitId = DataManager.getInstance(appContext).getUser().getVisit_id();
		final String nickName = DataManager.getInstance(appContext).getUser().getNick();
		final String errorContent = describeError(error);

		final String udid;
		// A stored device id wins; UdidUtils is asked only when the settings hold a blank one.
		String u = DataManager.getInstance(appContext).getSystemSettingManager().getUdid();
		if (StringUtils.isNotBlank(u)) {
			udid = u;
		} else {
			udid = UdidUtils.getUdid(appContext);
		}
		// getToken may send a non-finishing Activity back to login when the token is blank; in
		// that case the report goes out with an empty token.
		this.version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);
		// The signature is built by hand as name+value pairs in exactly the order the server
		// expects. Reordering these pieces changes the hash.
		final String sign = HashUtil.md5Signature("visit_id" + visitId + "user_name" + nickName + "systemandN" + "version"
				+ version + "round" + udid + "error_url" + errorUrl + "error_content" + errorContent
				+ "SIGN_SALT_PLACEHOLDER");

		// This query-string form is only written to the log; the request below sends the same
		// values as POST form fields.
		final String rObject = "http://oa.shopkeeper.example/dsb/appApi/app_static/app_error_feedback_api" + "?visit_id="
				+ visitId + "&user_name=" + nickName + systemParam + versionParam + version + "&round=" + udid
				+ "&error_url=" + errorUrl + "&=error_content" + errorContent + signParam + sign;

		AppLog.e(logTag, rObject);
		// 1 = POST
		StringRequest loginResquest = new StringRequest(1,
				"http://oa.shopkeeper.example/dsb/appApi/app_static/app_error_feedback_api",
				new Response.Listener<String>() {
					// Both callbacks are empty, so a failed report never calls onErrorAnalyse
					// again and cannot start a chain of reports.
					@Override
					public void onResponse(String response) {
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(HttpError error) {
			}
		}) {
			// The HashMap order does not matter here because the signature was already computed
			// above.
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("visit_id", visitId);
				params.put("user_name", nickName);
				params.put("system", "andN");
				params.put("version", version);
				params.put("round", udid);
				params.put("error_url", errorUrl);
				params.put("error_content", errorContent);
				params.put("sign", sign);
				return params;
			}
		};
		// No retry policy is set, so Volley's default applies; the tag still lets cancelAll() drop
		// the report.
		loginResquest.setTag(requestTag);
		requestQueue.add(loginResquest);

	}

	/**
	 * Forwards a failure to the listener with the tag of the call that failed. Without a listener
	 * the failure is only logged.
	 */
	public void onError(int resultTag, HttpError error) {
		AppLog.v(logTag, "网络请求失败");
		if (null != volleyListener) {
			volleyListener.onHttpResponseFail(resultTag, error);
		}
	}

	/**
	 * Forwards a parsed reply, which may be a String, JSONObject or Bitmap, to the listener under
	 * its tag.
	 */
	public void onSuccess(int resultTag, Object response) {
		// response.toString() is called before the listener check, so this method needs a non-null
		// response.
		AppLog.v(logTag, response.toString());

		if (null != volleyListener) {
			volleyListener.onHttpResponse(resultTag, response);
		}
	}

	// ********************** Volley Push ***********************//

	public void sendSmsCode(String phone, boolean isRegister) {

		// isRegister chooses the "from" value the server uses to tell sign-up codes from
		// password-reset codes.
		String type = "";
		if (isRegister) {
			type = "register";
		} else {
			type = "reset";
		}
		// Refreshed before it is put into the map so the signed version matches the one that is
		// sent.
		version = AppInfo.getVersion(appContext);

		// LinkedHashMap keeps the put order, which both signParams and buildUrl depend on.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("phone", phone);
		params.put("from", type);
		params.put("system", "andN");
		params.put("version", version);
		// Signed before "sign" is added, so the signature covers only phone, from, system and
		// version.
		sign = signParams(params);
		params.put("sign", sign);
		// Tag 0 identifies the SMS-code reply in the listener.
		final int resultTag = 0;
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_login_v2/phoneCheck", params);

		// A non-null map makes this a POST whose parameters appear in both the URL and the body.
		sendRequest(resultTag, url, params);
	}

	/**
	 * Sends the received SMS code for checking, using the same from values as sendSmsCode; the
	 * reply comes back under tag 4 as a String.
	 */
	public void commitCode(String phone, String code, boolean isRegister) {

		String type = "";
		if (isRegister) {
			type = "register";
		} else {
			type = "reset";
		}
		version = AppInfo.getVersion(appContext);

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("phone", phone);
		params.put("code", code);
		params.put("from", type);
		params.put("system", "andN");
		params.put("version", version);
		sign = signParams(params);
		params.put("sign", sign);

		// Tag 4 marks the code-check reply.
		final int resultTag = 4;
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_login_v2/codeCheck", params);

		sendRequest(resultTag, url, params);
	}

	/**
	 * Registers an account with a hashed password and shop details; the reply is a String under
	 * tag 2.
	 */
	public void register(String phone, String password, String registerId, String shopName, String userName) {

		// The plain password is never sent; it is replaced by the MD5 of the password plus a fixed
		// suffix before signing.
		password = HashUtil.md5Signature(password + "PASSWORD_SALT_PLACEHOLDER");
		version = AppInfo.getVersion(appContext);

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("phone", phone);
		params.put("password", password);
		params.put("register_id", registerId);
		params.put("shop_name", shopName);
		params.put("user_name", userName);
		params.put("system", "andN");
		params.put("version", version);
		sign = signParams(params);
		params.put("sign", sign);

		// Tag 2 marks the registration reply.
		final int resultTag = 2;
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_login_v2/register_v2", params);

		sendRequest(resultTag, url, params);
	}

	/**
	 * Logs in with phone and hashed password and delivers the reply as a String under tag 1.
	 */
	public void loginByPhone(String userName, String password) {
		password = HashUtil.md5Signature(password + "PASSWORD_SALT_PLACEHOLDER");

		// Unlike the other login-flow calls, no system or version entry is added, so only phone
		// and password are signed.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("phone", userName);
		params.put("password", password);
		sign = signParams(params);
		params.put("sign", sign);

		// Tag 1 distinguishes phone login from loginByOthers, which uses the same endpoint with
		// tag 7.
		final int resultTag = 1;
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_login_v2/login", params);

		sendRequest(resultTag, url, params);
	}

	/**
	 * Logs in with a shop name, user name and hashed password against the same endpoint as
	 * loginByPhone. The reply comes under tag 7.
	 */
	public void loginByOthers(String visitId, String userName, String password) {
		password = HashUtil.md5Signature(password + "PASSWORD_SALT_PLACEHOLDER");

		Map<String, String> params = new LinkedHashMap<String, String>();
		// The visitId argument is sent under the shop_name key.
		params.put("shop_name", visitId);
		params.put("user_name", userName);
		params.put("password", password);
		sign = signParams(params);
		params.put("sign", sign);

		// Tag 7 lets the listener tell this reply from a phone login.
		final int resultTag = 7;
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_login_v2/login", params);

		sendRequest(resultTag, url, params);
	}

	/**
	 * Logs in to the demo account, using the device id as the "rand" value; the reply comes under
	 * tag 6.
	 */
	public void loginTasteDemo() {
		version = AppInfo.getVersion(appContext);

		String udid = UdidUtils.getUdid(appContext);

		// When no device id is available, UdidUtils.getUdidByMan supplies one instead.
		if (null == udid || "".equals(udid)) {
			udid = UdidUtils.getUdidByMan();
		}

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("system", "andN");
		params.put("version", version);
		params.put("rand", udid);
		sign = signParams(params);
		params.put("sign", sign);

		// Tag 6 marks the demo-login reply.
		final int resultTag = 6;
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_login_v2/demo_login", params);

		sendRequest(resultTag, url, params);
	}

	/**
	 * Sets a new password for a phone number after the code check, with the password hashed as in
	 * register; the reply comes under tag 5.
	 */
	public void retrievePassWord(String phone, String password, String registerId) {

		password = HashUtil.md5Signature(password + "PASSWORD_SALT_PLACEHOLDER");

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("phone", phone);
		params.put("password", password);
		params.put("register_id", registerId);
		sign = signParams(params);
		params.put("sign", sign);

		// Tag 5 marks the reset-password reply.
		final int resultTag = 5;
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_login_v2/reset_password", params);

		sendRequest(resultTag, url, params);
	}

	/**
	 * Starts a background poll for sync state and reports it under tag 14 through SyncTask instead
	 * of the Volley queue. A poll still running is flagged so that only this newest one reaches
	 * the listener.
	 */
	public void getStateByPolling(String syncId) {
		this.token = getToken(appContext);

		version = AppInfo.getVersion(appContext);

		// The signature covers visit_id and token in this order plus the fixed suffix, built by
		// hand instead of through signParams.
		this.sign = HashUtil.md5Signature("visit_id" + syncId + "token" + token + "SIGN_SALT_PLACEHOLDER");
		// syncId and token are joined into the URL without URL encoding.
		String url = "http://oa.shopkeeper.example/dsb/appApi/appShopFrontPage/getSyncData?visit_id=" + syncId + tokenParam
				+ token + signParam + sign;
		// Flagging the old task before replacing the reference is what stops an older poll
		// finishing late and overwriting newer state.
		if (null != syncTask) {
			syncTask.setOverWrite(true);
		}
		// A new task is needed each time because an AsyncTask can be executed only once.
		syncTask = new SyncTask();
		syncTask.execute(url);
	}

	/** M 首页部分 */

	/** 首页Home */

	public void getStoreDetailData(String visitId, boolean isSwitch) {
		// Version and token are read fresh so the signed values match the current session.
		version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);
		// The boolean is sent as the text "true" or "false".
		params.put("main", String.valueOf(isSwitch));
		params.put("version", version);
		params.put("system", "andN");
		params.put("token", token);

		this.sign = signParams(params);
		params.put("sign", sign);

		// Tag 11 is shared with getStoreManagerData, so the listener cannot tell these two replies
		// apart by tag.
		final int resultTag = 11;
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_shopManage", params);

		// Null params makes this a GET carrying every value in the URL and delivers a JSONObject.
		sendRequest(resultTag, url, null);
	}

	/**
	 * Loads home-page data in refresh or load-more mode; the mode decides both the refresh value
	 * and the result tag. The reply is a JSONObject.
	 */
	public void getHomeData(String pVisitId, String pUserId, String lastStamp, boolean refresh, String pMessageVersion,
			String params) {

		version = AppInfo.getVersion(appContext);

		this.token = getToken(appContext);

		final int resultTag;
		final String url;
		String type = "";

		// A refresh sends "1" and later uses tag 10; anything else sends "2" and uses tag 19.
		if (refresh) {
			type = "1";
		} else {
			type = "2";
		}

		// The stored device id is read directly and sent as "round" only when it is not blank, so
		// the signed fields change with it.
		String udid = DataManager.getInstance(appContext).getSystemSettingManager().getUdid();
		version = AppInfo.getVersion(appContext);
		token = getToken(appContext);
		Map<String, String> params1 = new LinkedHashMap<String, String>();
		params1.put("visit_id", pVisitId);
		// The lastStamp argument is sent under the nick_name key.
		params1.put("nick_name", lastStamp);
		params1.put("refresh", type);
		// Skipping a blank id keeps an empty round out of both the signature and the URL.
		if (StringUtils.isNotBlank(udid)) {
			params1.put("round", udid);
		}
		params1.put("version", version);
		params1.put("system", "andN");
		params1.put("message_version", pMessageVersion);
		params1.put("token", this.token);
		params1.put("user_id", pUserId);

		this.sign = signParams(params1);
		params1.put("sign", sign);

		url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_index_v2/index_2_2", params1);

		// Separate tags let the listener replace the list on refresh and append to it otherwise.
		if (refresh) {
			resultTag = 10;
		} else {
			resultTag = 19;
		}

		// Sent as a GET; the result arrives as a JSONObject.
		sendRequest(resultTag, url, null);
	}

	/**
	 * Saves one price for an item's stock through a signed GET; the reply is a JSONObject under
	 * tag 29.
	 */
	public void commitWareByMany(String visitId,String specialId, String numIid,String price) {

		version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);
		// The specialId argument is sent under the nick_name key.
		params.put("nick_name", specialId);
		params.put("num_iid", numIid);
		params.put("price", price);
		params.put("token", token);
		this.sign = signParams(params);
		params.put("sign", sign);

		// Tag 29 marks the single-price stock save.
		final int resultTag = 29;
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_finance_opers/save_stock", params);

		sendRequest(resultTag, url, null);

	}

	/**
	 * Saves a per-SKU stock list as a single string parameter; the reply comes under tag 30.
	 */
	public void commitWareCustom(String visitId,String specialId, String numIid,String stockList) {

		version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);
		params.put("nick_name", specialId);
		params.put("num_iid", numIid);
		params.put("stock_list", stockList);
		params.put("token", token);
		this.sign = signParams(params);
		params.put("sign", sign);

		// Tag 30 separates this from the single-price save.
		final int resultTag = 30;
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_finance_opers/save_stock_mul", params);

		sendRequest(resultTag, url, null);

	}

	/**
	 * Renames a shop through a POST and delivers the reply as a String under tag 42.
	 */
	public void retrieveStoreName(String visitId, String specialId, String shopName) {
		version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);
		params.put("special_id", specialId);
		params.put("shop_name", shopName);
		params.put("version", version);
		params.put("system", "andN");
		params.put("token", token);

		this.sign = signParams(params);
		params.put("sign", sign);

		final int resultTag = 42;
		// The URL is used without buildUrl, so the parameters travel only in the POST body.
		final String url = "http://oa.shopkeeper.example/dsb/appApi/appN_shop_opers/update";

		// The non-null map selects the POST branch of sendRequest.
		sendRequest(resultTag, url, params);
	}

	/**
	 * Deletes a shop through a POST that carries only the body, like retrieveStoreName; the reply
	 * comes under tag 43.
	 */
	public void deleteStore(String visitId, String specialId) {
		version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);
		params.put("special_id", specialId);
		params.put("version", version);
		params.put("system", "andN");
		params.put("token", token);

		this.sign = signParams(params);
		params.put("sign", sign);

		final int resultTag = 43;
		// The endpoint goes to sendRequest directly; the signed map is the form body.
		sendRequest(resultTag, "http://oa.shopkeeper.example/dsb/appApi/appN_shop_opers/delete", params);
	}

	/**
	 * Fetches shop authorization data with just visit_id and token signed; the reply comes under
	 * tag 12.
	 */
	public void getBundling(String visitId) {
		this.version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);

		this.version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);
		params.put("token", token);

		this.sign = signParams(params);
		params.put("sign", sign);

		// Tag 12 marks this JSONObject reply.
		final int resultTag = 12;
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_shopEmpower_index", params);
		sendRequest(resultTag, url, null);
	}

	/**
	 * Loads store-management data with the same endpoint and tag as getStoreDetailData, plus a
	 * user_id entry.
	 */
	public void getStoreManagerData(String visitId, String userId, boolean isSwitch) {
		version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);
		params.put("main", String.valueOf(isSwitch));
		params.put("version", version);
		params.put("system", "andN");
		params.put("token", token);
		params.put("user_id", userId);

		this.sign = signParams(params);
		params.put("sign", sign);

		// Tag 11 is shared with getStoreDetailData.
		final int resultTag = 11;
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_shopManage", params);

		sendRequest(resultTag, url, null);
	}

	/**
	 * Requests a user's data by id as an unsigned GET and reports under tag 22. The error path
	 * skips onErrorAnalyse, so server errors here are not reported back.
	 */
	public void getFaceUrl(long pUserId) {
		final String url = "http://oa.shopkeeper.example/dsb/appApi/appN_index_v2/index_2_2?userId=" + pUserId;
		AppLog.v(logTag, "获取图片url" + url);
		JsonObjectRequest jsonRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				onSuccess(22, response);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(HttpError error) {
				onError(22, error);
			}

		});

		// No retry policy is set, so Volley's default timeout and retries apply.
		jsonRequest.setTag(requestTag);
		requestQueue.add(jsonRequest);
	}

	public void getUserFace(String url) {
		AppLog.v(logTag, "获取头像图片" + url);
		// Passing 0 for maximum width and height makes Volley decode the image at full size, and
		// RGB_565 uses two bytes per pixel. The Bitmap goes to the listener under tag 23.
		ImageRequest requset = new ImageRequest(url, new Response.Listener<Bitmap>() {

			@Override
			public void onResponse(Bitmap response) {
				onSuccess(23, response);
			}
		}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(HttpError error) {
				onError(23, error);
			}
		});
		requset.setTag(requestTag);
		requestQueue.add(requset);
	}

	/** M 商品部分 */

	/** 进销存list商品状态审批 */
	public void getWareDatas(String visitId, String isInit, String page, String approveStatus, String specialId,
			String userId) {
		// Fetches the paged inventory list filtered by approval status and shop; the reply comes
		// under tag 28.
		this.version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);
		params.put("is_init", isInit);
		params.put("page", page);
		params.put("approve_status", approveStatus);
		params.put("special_id", specialId);
		params.put("token", token);
		params.put("user_id", userId);

		this.sign = signParams(params);
		params.put("sign", sign);

		// Tag 28 is also used by getWareDatasBySearch on the same endpoint.
		final int resultTag = 28;
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_finance_opers", params);
		sendRequest(resultTag, url, null);
	}

	/** 进销存进入商品详情 */
	public void getWareSkuDetail(String visitId, String num_iid) {
		// Fetches one item's SKU details for editing, keyed by num_iid; the reply comes under tag
		// 31.
		this.version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);
		params.put("num_iid", num_iid);
		params.put("token", token);

		this.sign = signParams(params);
		params.put("sign", sign);

		// Tag 31 marks the SKU-detail reply.
		final int resultTag = 31;
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_finance_opers/update_item_init", params);
		sendRequest(resultTag, url, null);
	}

	/** 进销存搜索商品状态审批 */
	public void getWareDatasBySearch(String visitId, String page, String keyWord, String userId) {
		// Searches the inventory list by keyword. It uses the same endpoint and tag 28 as
		// getWareDatas, so the listener handles both the same way.
		this.version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);
		params.put("page", page);
		params.put("keyword", keyWord);
		params.put("token", token);
		params.put("user_id", userId);

		this.sign = signParams(params);
		params.put("sign", sign);

		// Sharing tag 28 means a search reply and a list reply cannot be told apart by tag.
		final int resultTag = 28;
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_finance_opers", params);
		sendRequest(resultTag, url, null);
	}

	/**
	 * Lists gift records for a visit; the reply comes under tag 26.
	 */
	public void getFittingLists(String pVisitId) {
		version = AppInfo.getVersion(appContext);
		token = getToken(appContext);

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", pVisitId);
		params.put("token", token);

		this.sign = signParams(params);
		params.put("sign", sign);
		// Tag 26 marks the gift-list reply.
		final int resultTag = 26;
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_gift_opers/record", params);
		sendRequest(resultTag, url, null);
	}

	/**
	 * Saves a gift rule with its title, gift id, way, price and conditions; the reply comes under
	 * tag 27.
	 */
	public void commitFittings(String pVisitId, String pNickName, String pTitle, String pGiveId, String pGiveWay,
			String pPrice, String pConditions) {
		version = AppInfo.getVersion(appContext);
		token = getToken(appContext);

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", pVisitId);
		params.put("nick_name", pNickName);
		params.put("title", pTitle);
		params.put("give_id", pGiveId);
		params.put("give_way", pGiveWay);
		params.put("price", pPrice);
		params.put("conditions", pConditions);
		params.put("token", token);

		this.sign = signParams(params);
		params.put("sign", sign);
		// Tag 27 marks the gift-save reply.
		final int resultTag = 27;
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_gift_opers/up_in_oper", params);
		sendRequest(resultTag, url, null);
	}
	
	/**
	 * Returns the stored token, or "" when it is blank. In that case, if the context is an
	 * Activity that is not finishing, it also asks LoginManager to return to the login screen.
	 * Callers go on and send the request with the empty token.
	 */
	public String getToken(Context context) {
		String token = DataManager.getInstance(context).getUser().getToken();
		if (StringUtils.isBlank(token)) {
			// The finishing check avoids starting navigation from an Activity that is already
			// closing.
			if (context instanceof Activity && !((Activity) context).isFinishing()) {
				LoginManager.getInstance().returnToLogin((Activity) context);
			}
			// Returning "" instead of null keeps URLEncoder in buildUrl from failing on the token
			// value.
			return "";
		}
		return token;
	}

	/**
	 * Appends one UTF-8, form-encoded name=value pair to the builder and returns that same
	 * builder.
	 */
	private StringBuilder appendEncodedParam(StringBuilder urlbuilder, String keyParam, String valueParam) {
		try {
			urlbuilder.append(URLEncoder.encode(keyParam, "UTF-8"));
			urlbuilder.append("=");
			urlbuilder.append(URLEncoder.encode(valueParam, "UTF-8"));
			return urlbuilder;
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this only turns a checked exception into
			// an unchecked one.
			throw new RuntimeException("VM does not support UTF-8 encoding");
		}
	}

	/** M 商品绩效管理 */

	public void getCommissionDatas(String visitId, String userId) {
		// Fetches commission settings for a user; the reply comes under tag 24.
		version = AppInfo.getVersion(appContext);
		token = getToken(appContext);

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);
		params.put("token", token);
		params.put("user_id", userId);

		this.sign = signParams(params);
		params.put("sign", sign);

		// Tag 24 marks the commission-list reply.
		final int resultTag = 24;
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_commisionSet", params);
		sendRequest(resultTag, url, null);
	}

	/**
	 * Saves commission settings; the whole setting string is sent under special_plus and the reply
	 * comes under tag 25.
	 */
	public void setCommission(String visitId, String commissionSetting) {
		version = AppInfo.getVersion(appContext);
		token = getToken(appContext);

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);
		// The setting string is signed and URL-encoded as one value.
		params.put("special_plus", commissionSetting);
		params.put("token", token);

		this.sign = signParams(params);
		params.put("sign", sign);

		// Tag 25 marks the commission-save reply.
		final int resultTag = 25;
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_commisionSet/save_seller_plus", params);
		sendRequest(resultTag, url, null);
	}

	/**
	 * Signs a prepared request and returns its full URL without sending it, for callers that load
	 * the URL themselves. The request's own map is changed: the sign entry is added to it.
	 */
	public String getMessageDatail(BaseRequest requsetParams) {
		this.sign = signParams(requsetParams.getParams());
		// Signing the same request again would include this sign entry in the next signature.
		requsetParams.getParams().put("sign", sign);
		final String url = buildUrl(requsetParams.getUrl(), requsetParams.getParams());
		return url;
	}

	/**
	 * Fetches the monthly shipping report; endTime is optional and is left out of both the
	 * signature and the URL when blank. The reply comes under tag 37.
	 */
	public void getMonthSendFiguresData(String visitId, String beginTime, String endTime, String specialId, String page) {
		this.version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);
		params.put("beginTime", beginTime);
		// A blank end date means the key is not sent at all, instead of being sent empty.
		if (StringUtils.isNotBlank(endTime)) {
			params.put("endTime", endTime);
		}
		params.put("special_id", specialId);
		params.put("page", page);
		params.put("version", version);
		params.put("token", token);

		this.sign = signParams(params);
		params.put("sign", sign);
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_report_form_v2/send_month", params);
		// Tag 37 marks the monthly shipping report.
		sendRequest(37, url, null);
	}

	// 销售info图表查询
	public void getWareSaleFiguresData(String visitId, String beginTime, String endTime, String specialId, String page) {
		// Sales report query with the same optional endTime rule; the reply comes under tag 35.
		this.version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);
		params.put("beginTime", beginTime);
		if (StringUtils.isNotBlank(endTime)) {
			params.put("endTime", endTime);
		}

		params.put("special_id", specialId);
		params.put("page", page);
		params.put("version", version);
		params.put("token", token);
		this.sign = signParams(params);
		params.put("sign", sign);
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_report_form_v2/item_report", params);
		// Tag 35 marks the sales report.
		sendRequest(35, url, null);
	}

	/**
	 * Fetches orders waiting to ship, signed over visit_id and token only; the reply comes under
	 * tag 38.
	 */
	public void getFiguresWaiteSendDatas(String visitId) {
		this.version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);

		params.put("token", token);
		this.sign = signParams(params);
		params.put("sign", sign);
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_report_form_v2/wait_send_order", params);
		// Tag 38 marks the waiting-to-ship report.
		sendRequest(38, url, null);
	}

	// 采购info图表查询
	public void getWarePurchaseFiguresData(String visitId, String beginTime, String endTime, String specialId, String page) {

		// Purchase report query with the optional endTime; the reply comes under tag 39.
		this.version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);
		params.put("beginTime", beginTime);
		if (StringUtils.isNotBlank(endTime)) {
			params.put("endTime", endTime);
		}

		params.put("special_id", specialId);
		params.put("page", page);
		params.put("version", version);
		params.put("token", token);
		this.sign = signParams(params);
		params.put("sign", sign);
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_report_form_v2/item_purchase", params);
		// Tag 39 marks the purchase report.
		sendRequest(39, url, null);
	}

	// 毛利info图表查询
	public void getMarginFiguresData(String visitId, String beginTime, String endTime, String specialId) {

		// Profit report query; it has no page or version entry, unlike the other report calls. The
		// reply comes under tag 40.
		this.version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);
		params.put("beginTime", beginTime);
		if (StringUtils.isNotBlank(endTime)) {
			params.put("endTime", endTime);
		}

		params.put("special_id", specialId);
		params.put("token", token);
		this.sign = signParams(params);
		params.put("sign", sign);
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_report_form_v2/profit_list", params);
		// Tag 40 marks the profit report.
		sendRequest(40, url, null);
	}

	/** M 交易部分 */

	public void getRefundOrderLists(BaseRequest requsetParams) {
		// Signs the request's own map, adds sign to it, builds the URL and sends a GET whose tag
		// comes from the request object.
		this.sign = signParams(requsetParams.getParams());
		requsetParams.getParams().put("sign", sign);
		final String url = buildUrl(requsetParams.getUrl(), requsetParams.getParams());

		// sendJson delivers a JSONObject under the request's tag.
		sendJson(requsetParams.getHttpResultTag(), url);
	}

	/**
	 * Same sign, build and GET flow as getRefundOrderLists, with the tag taken from the request.
	 */
	public void getRefundWareLists(BaseRequest requsetParams) {
		this.sign = signParams(requsetParams.getParams());
		requsetParams.getParams().put("sign", sign);
		final String url = buildUrl(requsetParams.getUrl(), requsetParams.getParams());

		sendJson(requsetParams.getHttpResultTag(), url);
	}

	/**
	 * Same flow as getRefundOrderLists for refund item details.
	 */
	public void getRefundWareDetail(BaseRequest requsetParams) {
		this.sign = signParams(requsetParams.getParams());
		requsetParams.getParams().put("sign", sign);
		final String url = buildUrl(requsetParams.getUrl(), requsetParams.getParams());

		sendJson(requsetParams.getHttpResultTag(), url);
	}

	/**
	 * Same flow as getRefundOrderLists for a store's orders.
	 */
	public void getOrderForStore(BaseRequest requsetParams) {

		this.sign = signParams(requsetParams.getParams());
		requsetParams.getParams().put("sign", sign);
		final String url = buildUrl(requsetParams.getUrl(), requsetParams.getParams());

		sendJson(requsetParams.getHttpResultTag(), url);
	}

	/**
	 * GET helper that is identical to the null-params branch of sendRequest: it delivers a
	 * JSONObject, classifies failures and reports server errors.
	 */
	private void sendJson(final int resultTag, final String url) {
		// The null body makes Volley send this as GET.
		JsonObjectRequest jsonRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				onSuccess(resultTag, response);
				AppLog.e(logTag, response.toString());
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(HttpError error) {
				onErrorAnalyse(url, error);
				onError(resultTag, error);
				AppLog.e(logTag, error.toString());
			}
		});
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
		jsonRequest.setTag(requestTag);
		requestQueue.add(jsonRequest);
	}

	/**
	 * Generic entry point for request objects whose reply is JSON: sign, build the URL, then GET
	 * through sendJson.
	 */
	public void sendGetRequestForJsonObject(BaseRequest requsetParams) {
		this.sign = signParams(requsetParams.getParams());
		requsetParams.getParams().put("sign", sign);
		final String url = buildUrl(requsetParams.getUrl(), requsetParams.getParams());

		sendJson(requsetParams.getHttpResultTag(), url);
	}

	/**
	 * Same as sendGetRequestForJsonObject but through sendGet, so the listener receives the raw
	 * String.
	 */
	public void sendGetRequestForString(BaseRequest requsetParams) {
		this.sign = signParams(requsetParams.getParams());
		requsetParams.getParams().put("sign", sign);
		final String url = buildUrl(requsetParams.getUrl(), requsetParams.getParams());

		sendGet(requsetParams.getHttpResultTag(), url);
	}

	/**
	 * Signs and builds the URL like the GET variants, then POSTs the same map as the body.
	 */
	public void sendPostRequestForString(BaseRequest requsetParams) {
		this.sign = signParams(requsetParams.getParams());
		requsetParams.getParams().put("sign", sign);
		final String url = buildUrl(requsetParams.getUrl(), requsetParams.getParams());

		// The map passed on is the request's own map, sign included, so the body matches the query
		// string.
		sendPost(requsetParams.getHttpResultTag(), url, requsetParams.getParams());
	}

	/** M 首页Home 交易排行 */
	public void getHomeTransactionPageData(String visitId, String nickName, String dateType, String dateStart, String dateEnd,
			String dataCategory, String shopId, String lineShopId) {

		// Fetches home transaction rankings; the reply comes under tag 102.
		this.version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);
		params.put("nick_name", nickName);
		params.put("date_type", dateType);
		// begin and end are added only for the custom date type. The call on dateType requires it
		// to be non-null.
		if (dateType.equals(definedDateType)) {
			params.put("begin", dateStart);
			params.put("end", dateEnd);
		}
		params.put("data_category", dataCategory);
		params.put("special_id", shopId);
		params.put("line_shop_id", lineShopId);
		params.put("token", token);

		this.sign = signParams(params);
		params.put("sign", sign);
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_tabPage/trade_index", params);
		// Tag 102 marks transaction rankings.
		sendRequest(102, url, null);
	}

	/** M 首页Home 库存成本 */
	public void getHomeMaterialPageData(String visitId, String nickName, String dateType, String dateStart, String dateEnd,
			String dataCategory, String shopId) {

		// Fetches home inventory-cost data, with no line_shop_id; the reply comes under tag 104.
		this.version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);
		params.put("nick_name", nickName);
		params.put("date_type", dateType);
		if (dateType.equals(definedDateType)) {
			params.put("begin", dateStart);
			params.put("end", dateEnd);
		}
		params.put("data_category", dataCategory);
		params.put("special_id", shopId);
		params.put("token", token);

		this.sign = signParams(params);
		params.put("sign", sign);
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_tabPage/cost", params);
		// Tag 104 marks inventory-cost data.
		sendRequest(104, url, null);
	}

	/** M 首页Home 毛利数据 */
	public void getHomeMarginPageData(String visitId, String nickName, String dateType, String dateStart, String dateEnd,
			String dataCategory, String shopId, String lineShopId) {

		// Fetches home profit data; the reply comes under tag 101.
		this.version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);
		params.put("nick_name", nickName);
		params.put("date_type", dateType);
		if (dateType.equals(definedDateType)) {
			params.put("begin", dateStart);
			params.put("end", dateEnd);
		}
		params.put("data_category", dataCategory);
		params.put("special_id", shopId);
		params.put("line_shop_id", lineShopId);
		params.put("token", token);

		this.sign = signParams(params);
		params.put("sign", sign);
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_tabPage/profit_index", params);
		// Tag 101 marks home profit data.
		sendRequest(101, url, null);
	}

	/** M 首页Home 商品销售 */
	public void getHomeWareSaleLists(String visitId, String nickName, String dateType, String dateStart, String dateEnd, String keyword,
			String sourceId, String pageStr, String sortMethod) {

		// Fetches the paged item-sales list, with an optional date range and an optional search
		// term; the reply comes under tag 105.
		this.version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);
		params.put("nick_name", nickName);
		params.put("date_type", dateType);
		if (dateType.equals(definedDateType)) {
			params.put("begin", dateStart);
			params.put("end", dateEnd);
		}
		// A blank keyword leaves search out entirely, so it is not part of the signature.
		if (StringUtils.isNotBlank(keyword)) {
			params.put("search", keyword);
		}
		params.put("special_id", sourceId);
		params.put("page", pageStr);
		params.put("token", token);
		this.sign = signParams(params);
		params.put("sign", sign);
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_item/item_list", params);

		// Tag 105 marks the item-sales list.
		sendRequest(105, url, null);
	}

	/** M 首页Home 待发货拆单 */
	public void getHomeDeliveryGoodsPageData(String visitId, String nickName, String orderStatus, String sourceId, int page) {
		// Fetches orders waiting for split shipping; the reply comes under tag 107.
		this.version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);
		params.put("nick_name", nickName);
		params.put("order_status", orderStatus);
		params.put("special_id", sourceId);
		// The int page is turned into text before it is signed and encoded.
		params.put("page", String.valueOf(page));
		params.put("token", token);

		this.sign = signParams(params);
		params.put("sign", sign);
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_order/unfill_order", params);
		// Tag 107 marks this order list.
		sendRequest(107, url, null);
	}

	/** 首页页面 简化销售额排行榜 */
	public void getHomeSalePageData(String visitId, String nickName, String dateType, String dateStart, String dateEnd, String dataCategory,
			String shopId, String lineShopId) {
		// Fetches the simple sales ranking for the home page; the reply comes under tag 100.
		version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);
		params.put("nick_name", nickName);
		params.put("date_type", dateType);
		if (dateType.equals(definedDateType)) {
			params.put("begin", dateStart);
			params.put("end", dateEnd);
		}
		params.put("data_category", dataCategory);
		params.put("special_id", shopId);
		params.put("line_shop_id", lineShopId);
		params.put("token", token);
		this.sign = signParams(params);
		params.put("sign", sign);
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_tabPage/sale_index", params);
		// Tag 100 marks the sales ranking.
		sendRequest(100, url, null);
	}

	/**
	 * M 首页订单数据请求
	 */
	public void getHomeOrderPageData(String visitId, String nickName, String orderType, String dateStart, String dateEnd,
			String orderStatus, String sourceId, String pageStr, String token) {

		// The method parameter named token is a search term here; this.token receives the session
		// token from getToken.
		this.version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);
		params.put("nick_name", nickName);
		params.put("date_type", orderType);
		if (orderType.equals(definedDateType)) {
			params.put("begin", dateStart);
			params.put("end", dateEnd);
		}
		params.put("order_status", orderStatus);
		params.put("special_id", sourceId);
		params.put("page", pageStr);
		// The token argument is sent as "search" only when it is not blank.
		if (StringUtils.isNotBlank(token)) {
			params.put("search", token);
		}
		// this.token is used on purpose so the session token, not the search text, goes under
		// "token".
		params.put("token", this.token);

		this.sign = signParams(params);
		params.put("sign", sign);
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_order/order_list", params);
		// Tag 106 marks the home order list.
		sendRequest(106, url, null);
	}

	/**
	 * Fetches transaction detail rows for a shop and date range; the reply comes under tag 109.
	 */
	public void getHomeTransactionDetailData(String visitId, String nickName, String dateType, String dateStart, String dateEnd,
			String shopId, String lineShopId) {

		this.version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);
		params.put("nick_name", nickName);
		params.put("date_type", dateType);
		if (dateType.equals(definedDateType)) {
			params.put("begin", dateStart);
			params.put("end", dateEnd);
		}
		params.put("special_id", shopId);
		params.put("token", token);

		this.sign = signParams(params);
		params.put("sign", sign);
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_transaction_cost/transaction_info_list", params);
		// Tag 109 marks transaction details.
		sendRequest(109, url, null);
	}

	/**
	 * Fetches analysis for one item over a date range; the reply comes under tag 108.
	 */
	public void getHomeWareAnalyseDetailData(String visitId, String nickName, String itemId, String dateType, String dateStart,
			String dateEnd) {
		this.version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);
		params.put("nick_name", nickName);
		params.put("item_id", itemId);
		params.put("date_type", dateType);
		if (dateType.equals(definedDateType)) {
			params.put("begin", dateStart);
			params.put("end", dateEnd);
		}
		params.put("token", token);

		this.sign = signParams(params);
		params.put("sign", sign);
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_item/item_info", params);
		// Tag 108 marks item analysis.
		sendRequest(108, url, null);
	}

	/**
	 * Fetches paged inventory-cost rows per order for a shop and user; the reply comes under tag
	 * 110.
	 */
	public void getCheckWareMaterialPageData(String visitId, String nickName, String dateType, String dateStart,
			String dateEnd, String shopId, String pageStr, String userId) {
		this.version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);
		params.put("nick_name", nickName);
		params.put("date_type", dateType);
		if (dateType.equals(definedDateType)) {
			params.put("begin", dateStart);
			params.put("end", dateEnd);
		}
		params.put("special_id", shopId);
		params.put("page", pageStr);
		params.put("token", token);
		params.put("user_id", userId);

		this.sign = signParams(params);
		params.put("sign", sign);
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_finance_opers/items_finance_of_order", params);
		// Tag 110 marks this cost list.
		sendRequest(110, url, null);
	}

	/** ============ M 首页Home Figure部分 ============== */

	/**
	 * M 获取图表 日报请求
	 */
	public void getDayFiguresData(String visitId, String dayStart, String dayEnd, String sourceId, String pageValue) {
		// Fetches the daily profit report with an optional end day; the reply comes under tag 33.
		version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);
		params.put("beginTime", dayStart);
		if (StringUtils.isNotBlank(dayEnd)) {
			params.put("endTime", dayEnd);
		}
		params.put("special_id", sourceId);
		params.put("page", pageValue);
		params.put("version", version);
		params.put("token", token);

		this.sign = signParams(params);
		params.put("sign", sign);
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_report_form_v2/profit_day", params);
		// Tag 33 marks the daily report.
		sendRequest(33, url, null);
	}

	/**
	 * 获取图表 日发货info表
	 */
	public void getDaySendFiguresData(String visitId, String dayStart, String dayEnd, String sourceId, String pageValue) {
		// Fetches the daily shipping report with an optional end day; the reply comes under tag
		// 36.
		this.version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", visitId);
		params.put("beginTime", dayStart);
		if (StringUtils.isNotBlank(dayEnd)) {
			params.put("endTime", dayEnd);
		}
		params.put("special_id", sourceId);
		params.put("page", pageValue);
		params.put("version", version);
		params.put("token", token);

		this.sign = signParams(params);
		params.put("sign", sign);
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_report_form_v2/send_day", params);
		// Tag 36 marks the daily shipping report.
		sendRequest(36, url, null);
	}

	/**
	 * M 商品月报Info图 获取商品数据
	 */
	public void getMonthFiguresData(String pVisitId, String monthStart, String monthEnd, String sourceId) {
		// Fetches the monthly item sales report, without page or version entries; the reply comes
		// under tag 34.
		this.version = AppInfo.getVersion(appContext);
		this.token = getToken(appContext);
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("visit_id", pVisitId);
		params.put("beginTime", monthStart);
		if (StringUtils.isNotBlank(monthEnd)) {
			params.put("endTime", monthEnd);
		}
		params.put("special_id", sourceId);
		params.put("token", token);
		this.sign = signParams(params);
		params.put("sign", sign);
		final String url = buildUrl("http://oa.shopkeeper.example/dsb/appApi/appN_report_form_v2/month_sales_report", params);
		// Tag 34 marks the monthly sales report.
		sendRequest(34, url, null);
	}

	// =======================================================================================
	public <T> void sendGsonRequest(Class<T> clazz, final int resultTag, final String url, final Map<String, String> params) {
		// Neither branch passes results to the listener: both callbacks only write a separator
		// line to the log, and no retry policy is set. With params, the request gets a null type
		// and posts the map; without params, it parses into BaseResultModel<MaterialModel>.
		if (null != params) {
			GsonRequest<T> request = new GsonRequest<T>(url, null, new Response.Listener<T>() {
				@Override
				public void onResponse(T response) {
					AppLog.e(logTag, "--------------------");
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(HttpError error) {
					AppLog.e(logTag, "--------------------");
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					return params;
				}
			};
			request.setTag(requestTag);
			requestQueue.add(request);
		} else {
			// The anonymous TypeToken subclass keeps the generic argument so the JSON parser can
			// read it at runtime.
			GsonRequest<T> request = new GsonRequest<T>(url, new TypeToken<BaseResultModel<MaterialModel>>() {
			}.getType(), new Response.Listener<T>() {
				@Override
				public void onResponse(T response) {
					AppLog.e(logTag, "--------------------");
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(HttpError error) {
					AppLog.e(logTag, "--------------------");
				}
			});
			request.setTag(requestTag);
			requestQueue.add(request);
		}
	}

	/** 收支类别列表（BillsFragment）：支出回调 15，收入回调 16 */
	public void getCategoryList(String visitId, String billType) {
		// billType "1" makes the list arrive under tag 15; any other value, null included, uses
		// tag 16.
		sendGetRequestForJsonObject(new MoneyClassRequest(appContext, billType, visitId, "1".equals(billType) ? 15 : 16));
	}

	/** 保存新账单（BillsFragment），andAgain 决定回调标识为 17 或 18 */
	public void commitBills(boolean andAgain, String visitId, String cateType, String cate, String nickName,
			String price, String date, String specialId, String platFrom, String note, String billType) {
		// A new bill is an update with an empty bill id, so both paths share the same request
		// building.
		updateBills(andAgain, "", visitId, cateType, cate, nickName, price, date, specialId, platFrom, note, billType);
	}

	/** 修改账单（BillsFragment），andAgain 决定回调标识为 17 或 18 */
	public void updateBills(boolean andAgain, String billId, String visitId, String cateType, String cate, String nickName,
			String price, String date, String specialId, String platFrom, String note, String billType) {
		// The three trailing literal arguments are fixed values passed to SaveAccountRequest;
		// their meaning is defined there.
		SaveAccountRequest request = new SaveAccountRequest(appContext, visitId, cateType, cate, nickName, price, date,
				specialId, note, billId, billType, "0", "", "");
		// plat_from is added after construction but before sendGetRequestForJsonObject signs the
		// map, so it is still covered by the signature.
		request.getParams().put("plat_from", platFrom);
		// andAgain false gives tag 17 and true gives tag 18, so the listener can tell a plain save
		// from save-and-add-another.
		request.setHttpResultTag(!andAgain ? 17 : 18);
		sendGetRequestForJsonObject(request);
	}

}
