/*
 * Sends the app's server calls through one shared Volley queue and hands each result to a single
 * listener, marked with an integer code that is fixed per method. Most request methods build a
 * signature with MD5Utils over parameter names and values joined with no separators in a fixed
 * order, plus a constant suffix. They append that signature to the query or form body, tag the
 * request and queue it; Volley later calls onSuccess or onError with the method's code. The
 * singleton is built once, but each getInstance call replaces the static tag that cancelAll()
 * matches. The binding-state lookup skips Volley and runs an AsyncTask that reads the reply with
 * HttpURLConnection and reports code 13.
 */
package com.qualerix.ecbao.core.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.qualerix.ecbao.utils.EcBaoLogger;
import com.qualerix.ecbao.utils.MD5Utils;
import com.qualerix.ecbao.utils.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @descrip:整个应用网络操作的来源
 */

public class VolleyHttpManager {

    /**
     * COOKIE_KEY and SESSION_COOKIE are read by addSessionCookie when it builds or extends the
     * Cookie header of a request.
     */
    private static final String COOKIE_KEY = "Cookie";
    private static final String SET_COOKIE_KEY = "Set-Cookie";
    private static final String SESSION_COOKIE = "JSESSIONID";

    private static String LogTAG = "VolleyHttpManager";
    /**
     * Declared volatile so the double-checked locking in getInstance cannot hand another thread a
     * reference to an instance whose constructor has not finished.
     */
    private static volatile VolleyHttpManager volleyHttpManager = null;
    /**
     * The one receiver for every callback. Setting a new listener replaces the old one, so replies
     * to requests started earlier reach whichever listener is set when they arrive, with the code
     * of the method that sent them.
     */
    private VolleyHttpListener volleyHttpListener;
    /**
     * Static application context, set only in the constructor. It is used by showToast and to
     * re-read the app version before signing, and it does not tie the singleton to any Activity.
     */
    private static Context mContext;
    /**
     * Session id that addSessionCookie puts in front of any existing Cookie header as
     * JSESSIONID=<id>. It is used only when it is non-null and non-empty.
     */
    private String smsCookie = null;
    private RequestQueue requestQueue;
    private static final String NETERROR = "网络出现问题，请检查您的网络是否连接";
    private static final int milltime = 120000;
    /**
     * Tag stamped on every queued request. It starts as the string "default" and is replaced by
     * the context passed to each getInstance call; cancelAll() with no argument cancels by the
     * current value.
     */
    private static Object TAG = "default";

    /**
     * Query fragments appended after a method's own parameters. Each begins with & so it can
     * follow an existing parameter. VOLLEY_SYSTEM carries its value, while the others are followed
     * by the version, token or signature.
     */
    private static String VOLLEY_SIGN = "&sign=";
    private static String VOLLEY_SYSTEM = "&system=andN";
    private static String VOLLEY_VERSION = "&version=";
    private static String VOLLEY_TOKEN = "&token=";

    /**
     * The binding-state task started by getStateForBinding. It is kept so that the next lookup can
     * flag it, which makes its late result get dropped instead of reported.
     */
    private ImportTask importTask;//从服务器获取
    /**
     * Last signature computed by any method. Each method reads it right after computing it, or
     * copies it into a final local when the value is needed later on Volley's thread.
     */
    private String sign = null;
    private String VERSION = null;
    private Object commissionDatas;


    /**
     * Private, so instances come only from getInstance. The queue is built from the application
     * context, so the singleton keeps no reference to the Activity that created it.
     */
    private VolleyHttpManager(Context context) {
        mContext = context.getApplicationContext();
        // Version read once here. Most signing methods read it again before hashing, so that the
        // hashed value and the query value come from the same read.
        VERSION = Utils.getVersion(context);
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        // Volley.newRequestQueue already starts the queue. start() stops any running dispatchers
        // first and then launches new ones, so this call leaves a single set of dispatchers
        // running.
        requestQueue.start();
    }


    public static VolleyHttpManager getInstance(Context context) {
        // Runs on every call, even after the singleton exists. The caller's context becomes the
        // tag for all requests queued from now on, and it is the target of the no-argument
        // cancelAll().
        TAG = context;
        // Double-checked locking: the unsynchronized test skips the lock once the instance exists.
        // The second test inside the lock stops two threads that both saw null from building two
        // queues. Only the first caller's context is used to construct.
        if (volleyHttpManager == null) {
            synchronized (VolleyHttpManager.class) {
                if (volleyHttpManager == null) {
                    volleyHttpManager = new VolleyHttpManager(context);
                }
            }
        }
        return volleyHttpManager;
    }

    /**
     * Logs the failure and passes it on with the caller's code. The error can be null when the
     * binding task (code 13) got no body, so listeners must accept a null VolleyError for that
     * code.
     */
    public void onError(int index, VolleyError error) {
        EcBaoLogger.v(LogTAG, "网络请求失败");
        if (volleyHttpListener != null) {
            volleyHttpListener.onHttpResponseFail(index, error);
        }
    }

    /**
     * The result is logged with toString() before it is dispatched, so o must be non-null. It is a
     * String, JSONObject or Bitmap depending on the request method behind the code.
     */
    public void onSuccess(int index, Object o) {
        EcBaoLogger.v(LogTAG, o.toString());
        if (volleyHttpListener != null) {
            volleyHttpListener.onHttpResponse(index, o);
        }
    }

    public VolleyHttpListener getVolleyHttpListener() {
        return volleyHttpListener;
    }

    /**
     * Codes the listener receives: 0 SMS code, 1 login, 2 register, 4 code check, 5 password
     * reset, 10 home, 11 store management, 12 bundled goods, 13 binding state, 15 or 16
     * categories, 17 or 18 bill save, 21 face upload, 22 face URL, 23 face image, 24 to 35
     * commission, fitting, ware and report calls.
     */
    public void setVolleyHttpListener(VolleyHttpListener volleyHttpListener) {
        this.volleyHttpListener = volleyHttpListener;
    }

    public void sendSmsCode(final String moblie) {

        // The hash input is each key followed by its value, then the suffix. For example, moblie
        // "123" hashes the string "zc_tel123ecbao".
        sign = MD5Utils.md5Signature("zc_tel" + moblie + "ecbao");
        // Copied into a final local because getParams runs later on a Volley network thread. By
        // then another call may have overwritten the shared sign field with a different request's
        // signature.
        final String reqSign = sign;
        String url = "http://www.ecbao.cn:80/dsb/appN_login_opers/check?";
        // HTTP_REQ only feeds the log. The request itself posts to the bare path and sends the
        // phone number and signature in the form body.
        final String HTTP_REQ = url + "zc_tel=" + moblie + VOLLEY_SIGN + sign;

        EcBaoLogger.e(LogTAG, HTTP_REQ);
        // Because this is a POST, Volley calls getParams and sends the returned map as a
        // URL-form-encoded body. Its reply arrives as a raw string with code 0.
        StringRequest request = new StringRequest(Request.Method.POST, "http://www.ecbao.cn:80/dsb/appN_login_opers/check",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        onSuccess(0, s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError(0, volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("zc_tel", moblie);
                map.put("sign", reqSign);
                return map;

            }
        };

        // Tagging with the current TAG lets cancelAll() drop this request before its callback
        // fires if the tagged caller cancels.
        request.setTag(TAG);
        requestQueue.add(request);

    }

    public void login(final String shop_name, final String user_name, final String password) {
        // Signs shop_name, user_name and password in that order, and then posts the same three
        // values with the signature as form fields. The reply string reports code 1.
        sign = MD5Utils.md5Signature("shop_name" + shop_name + "user_name" + user_name + "password" + password + "ecbao");
        final String reqSign = sign;
        // Only the logged text masks the password as ***. The real password leaves the device in
        // the POST body built by getParams.
        String url = "http://www.ecbao.cn:80/dsb/appN_login/login?shop_name=" + shop_name + "&user_name=" + user_name + "&password=***" + VOLLEY_SIGN + sign;
        EcBaoLogger.v(LogTAG, "登录" + url);
        StringRequest request = new StringRequest(Request.Method.POST, "http://www.ecbao.cn:80/dsb/appN_login/login",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        EcBaoLogger.e(LogTAG, s.toString());
                        onSuccess(1, s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError(1, volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("shop_name", shop_name);
                map.put("user_name", user_name);
                map.put("password", password);
                map.put("sign", reqSign);
                return map;
            }
        };
        request.setTag(TAG);
        requestQueue.add(request);
    }


    public void register(final String shop_name, final String user_name, final String password, final String phone, final
    String email) {
        // This string is built only for logging, and before the signature exists, so it carries no
        // sign parameter. The actual values go in the POST body below.
        String url = "http://www.ecbao.cn:80/dsb/appN_login/register?shop_name=" + shop_name + "&user_name=" + user_name + "&password=***" + "&phone=" + phone + "&email=" + email;
        EcBaoLogger.v(LogTAG, "注册" + url);
        // Hash order is shop_name, user_name, password, phone, email, then the suffix. This
        // matches the keys put into the form map, and the reply reports code 2.
        sign = MD5Utils.md5Signature("shop_name" + shop_name + "user_name" + user_name + "password" + password + "phone" + phone + "email" + email + "ecbao");
        final String reqSign = sign;
        StringRequest request = new StringRequest(Request.Method.POST, "http://www.ecbao.cn:80/dsb/appN_login/register",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        onSuccess(2, s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError(2, volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("shop_name", shop_name);
                map.put("user_name", user_name);
                map.put("password", password);
                map.put("phone", phone);
                map.put("email", email);
                map.put("sign", reqSign);
                return map;
            }
        };

        request.setTag(TAG);
        requestQueue.add(request);
    }


    public void requestUpdatePassWord(final String phoneNumber, final String verficationCode) {
        // Checks a verification code for a phone number. It signs zc_tel and then code, posts both
        // with the signature as form fields, and reports code 4.
        sign = MD5Utils.md5Signature("zc_tel" + phoneNumber + "code" + verficationCode + "ecbao");
        final String reqSign = sign;
        String url = "http://www.ecbao.cn:80/dsb/appN_login_opers/check_yzm?zc_tel=" + phoneNumber + "&code=" + verficationCode + VOLLEY_SIGN + sign;
        EcBaoLogger.e(LogTAG, url);
        StringRequest request = new StringRequest(Request.Method.POST, "http://www.ecbao.cn:80/dsb/appN_login_opers/check_yzm",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        onSuccess(4, s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError(4, volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("zc_tel", phoneNumber);
                map.put("code", verficationCode);
                map.put("sign", reqSign);
                return map;
            }
        };
        request.setTag(TAG);
        requestQueue.add(request);
    }


    public void updatePassWord(final String mobile, final String verficationCode, final String userPassword) {
        // Hash order is zc_tel, pwd_reset, code. This is the same order in which getParams fills
        // the form map, and the reply string reports code 5.
        sign = MD5Utils.md5Signature("zc_tel" + mobile + "pwd_reset" + userPassword + "code" + verficationCode + "ecbao");
        final String reqSign = sign;
        String url = "http://www.ecbao.cn:80/dsb/appN_login_opers/reset_password?mobile=" + mobile + "&pwd_reset" + userPassword + "&vcode=" + verficationCode;
        StringRequest request = new StringRequest(Request.Method.POST, "http://www.ecbao.cn:80/dsb/appN_login_opers/reset_password",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        onSuccess(5, s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError(5, volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("zc_tel", mobile);
                map.put("pwd_reset", userPassword);
                map.put("code", verficationCode);
                map.put("sign", reqSign);
                return map;
            }
        };
        request.setTag(TAG);
        requestQueue.add(request);
    }

    /**
     * @param id
     * @param nick_name
     * @discription:Home页面的数据
     */
    public void getHomeData(String id, String nick_name, String begintime, String endTime, String special_id, String
            refresh, String message_version,String token) {
        // Re-read before signing so the version in the hash and the version appended through
        // VOLLEY_VERSION are the same value.
        VERSION = Utils.getVersion(mContext);
        String nick_name_encode = null;
        try {
            // Only the query carries the UTF-8 encoded nickname; both hash strings below use the
            // raw nick_name. A null nick_name makes URLEncoder throw before any request is built.
            nick_name_encode = URLEncoder.encode(nick_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = null;
        // A null or empty endTime selects the form with no endTime pair. Otherwise endTime goes
        // right after beginTime, in both the hash input and the query, so the two orders stay
        // aligned in each branch.
        if (endTime == null || "".equals(endTime)) {
            // Logs the exact string that is fed to the hash in this branch, using the VOLLEY_SIGN
            // text as the log tag.
            EcBaoLogger.e(VOLLEY_SIGN, "visit_id" + id + "nick_name" + nick_name + "beginTime" + begintime + "special_id" + special_id + "refresh" + refresh + "version" + VERSION + "plat_fromandNmessage_version" + message_version+"token"+token + "ecbao");
            sign = MD5Utils.md5Signature("visit_id" + id + "nick_name" + nick_name + "beginTime" + begintime +
                    "special_id" + special_id + "refresh" + refresh + "version" + VERSION + "plat_fromandNmessage_version" + message_version+"token"+token + "ecbao");
            url = "http://www.ecbao.cn:80/dsb/appN_index?visit_id=" + id + "&nick_name=" + nick_name_encode + "&beginTime=" + begintime + "&special_id=" + special_id
                    + "&refresh=" + refresh + VOLLEY_VERSION + VERSION + "&plat_from=andN&message_version=" + message_version + VOLLEY_TOKEN + token + VOLLEY_SIGN + sign;
        } else {
            EcBaoLogger.e(VOLLEY_SIGN, "visit_id" + id + "nick_name" + nick_name + "beginTime" + begintime +"endTime"+ endTime + "special_id" + special_id + "refresh" + refresh + "version" + VERSION + "plat_fromandNmessage_version" + message_version+"token"+token + "ecbao");
            sign = MD5Utils.md5Signature("visit_id" + id + "nick_name" + nick_name + "beginTime" + begintime +"endTime"+ endTime  +
                    "special_id" + special_id + "refresh" + refresh + "version" + VERSION + "plat_fromandNmessage_version" + message_version+"token"+token + "ecbao");
            url = "http://www.ecbao.cn:80/dsb/appN_index?visit_id=" + id + "&nick_name=" + nick_name_encode + "&beginTime=" + begintime +"&endTime="+ endTime +"&special_id=" + special_id
                    + "&refresh=" + refresh + VOLLEY_VERSION + VERSION + "&plat_from=andN&message_version=" + message_version + VOLLEY_TOKEN + token + VOLLEY_SIGN + sign;
        }
        EcBaoLogger.v(LogTAG, "主页数据：" + url);
        // Passing a null body makes Volley's JsonObjectRequest send a GET. The parsed JSON object
        // goes to the listener with code 10, and a parse failure arrives through onError instead.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                onSuccess(10, jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError(10, volleyError);
            }
        });
        jsonObjectRequest.setTag(TAG);
        requestQueue.add(jsonObjectRequest);
    }


    public void getStoreManagerData(String visit_id, boolean main) {
        VERSION = Utils.getVersion(mContext);
        // The boolean main is joined in as "true" or "false" in both hash and query. The hash ends
        // with the system key and value that VOLLEY_SYSTEM adds to the query, followed by the
        // suffix.
        sign = MD5Utils.md5Signature("visit_id" + visit_id + "main" + main + "version" + VERSION + "systemandNecbao");
        String url = "http://www.ecbao.cn:80/dsb/appN_shopManage?visit_id=" + visit_id + "&main=" + main + VOLLEY_VERSION + VERSION + VOLLEY_SYSTEM + VOLLEY_SIGN + sign;
        EcBaoLogger.e(LogTAG, url);
        // A GET request (null body) whose parsed JSON reply reports code 11.
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                onSuccess(11, jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError(11, volleyError);
            }
        });
        request.setTag(TAG);
        requestQueue.add(request);
    }


    //bill_type为"1"时回调标识为15，否则为16
    public void getCategoryList(String visit_id, String bill_type) {
        VERSION = Utils.getVersion(mContext);
        // Listeners tell the two category lists apart only by this code. Because equals is called
        // on bill_type, a null value throws here before anything is signed or queued.
        int typeTag = bill_type.equals("1") ? 15 : 16;
        sign = MD5Utils.md5Signature("visit_id" + visit_id + "bill_type" + bill_type + "version" + VERSION + "systemandNecbao");
        String url = "http://www.ecbao.cn:80/dsb/appN_moneyClass?visit_id=" + visit_id + "&bill_type=" + bill_type + VOLLEY_VERSION + VERSION + VOLLEY_SYSTEM + VOLLEY_SIGN + sign;
        EcBaoLogger.e(LogTAG, url);
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // typeTag is captured when the call is made, so each reply reports its own code
                // even if another category request with the other bill_type is in flight.
                onSuccess(typeTag, jsonObject);
                EcBaoLogger.e(LogTAG, jsonObject.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError(typeTag, volleyError);
            }
        });
        request.setTag(TAG);
        requestQueue.add(request);
    }


    //提交账单，andAgain决定回调标识为17或18
    public void commitBills(boolean andAgain, String visit_id, String cate_type, String cate, String nick_name,
                            String price, String date, String special_id, String plat_from, String note, String bill_type) {
        VERSION = Utils.getVersion(mContext);
        // For example, andAgain false gives 17 and true gives 18. The flag changes only the
        // reported code, never the request that is sent.
        int typeTag = !andAgain ? 17 : 18;
        String nick_name_encode = null;
        try {
            nick_name_encode = URLEncoder.encode(nick_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = null;
        // A null or empty note leaves the note pair out of both the hash and the query. Otherwise
        // note sits between plat_from and bill_type in both, and only the query copy is encoded.
        if (note == null || "".equals(note)) {
            sign = MD5Utils.md5Signature("visit_id" + visit_id + "cate_type" + cate_type + "cate" + cate + "nick_name" + nick_name
                    + "price" + price + "date" + date + "special_id" + special_id + "plat_from" + plat_from + "bill_type" + bill_type
                    + "version" + VERSION + "systemandNecbao");

            url = "http://www.ecbao.cn:80/dsb/appN_opers/save_bill?visit_id=" + visit_id + "&cate_type=" + cate_type +
                    "&cate=" + cate + "&nick_name=" + nick_name_encode + "&price=" + price + "&date=" + date +
                    "&special_id=" + special_id + "&plat_from=" + plat_from + "&bill_type=" + bill_type + VOLLEY_VERSION + VERSION +
                    VOLLEY_SYSTEM + VOLLEY_SIGN + sign;
        } else {
            String note_encode = null;
            try {
                note_encode = URLEncoder.encode(note, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            sign = MD5Utils.md5Signature("visit_id" + visit_id + "cate_type" + cate_type + "cate" + cate + "nick_name" + nick_name
                    + "price" + price + "date" + date + "special_id" + special_id + "plat_from" + plat_from + "note" + note + "" +
                    "bill_type" + bill_type + "version" + VERSION + "systemandNecbao");
            url = "http://www.ecbao.cn:80/dsb/appN_opers/save_bill?visit_id=" + visit_id + "&cate_type=" + cate_type +
                    "&cate=" + cate + "&nick_name=" + nick_name_encode + "&price=" + price + "&date=" + date +
                    "&special_id=" + special_id + "&plat_from=" + plat_from + "&note=" + note_encode + "&bill_type=" + bill_type + VOLLEY_VERSION + VERSION +
                    VOLLEY_SYSTEM + VOLLEY_SIGN + sign;
        }
        // Debug trace of the parameters. It shows the encoded nickname and leaves out note, so it
        // is not always the exact string that was hashed.
        EcBaoLogger.e(LogTAG, "visit_id" + visit_id + "cate_type" + cate_type + "cate" + cate + "nick_name" + nick_name_encode
                + "price" + price + "date" + date + "special_id" + special_id + "plat_from" + plat_from + "bill_type" + bill_type
                + "version" + VERSION + "systemandNecbao");
        EcBaoLogger.e(LogTAG, url);
        // Sent as a GET with every value in the query. The reply goes to the listener as a raw
        // string rather than parsed JSON.
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                onSuccess(typeTag, jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError(typeTag, volleyError);
            }
        });
        request.setTag(TAG);
        requestQueue.add(request);
    }


    //修改账单，andAgain决定回调标识为17或18
    public void updateBills(boolean andAgain, String bill_id, String visit_id, String cate_type, String cate, String nick_name,
                            String price, String date, String special_id, String plat_from, String note, String bill_type) {
        // Uses the same save_bill endpoint as commitBills. bill_id is added after plat_from (and
        // after note when present) and before bill_type, in the same place in both the hash and
        // the query.
        VERSION = Utils.getVersion(mContext);
        int typeTag = !andAgain ? 17 : 18;
        String nick_name_encode = null;
        try {
            nick_name_encode = URLEncoder.encode(nick_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = null;
        // The same empty-or-null note rule as commitBills applies: note is either absent from both
        // the hash and the query, or present in both, encoded only in the query.
        if (note == null || "".equals(note)) {
            sign = MD5Utils.md5Signature("visit_id" + visit_id + "cate_type" + cate_type + "cate" + cate + "nick_name" + nick_name
                    + "price" + price + "date" + date + "special_id" + special_id + "plat_from" + plat_from + "bill_id" + bill_id + "bill_type"
                    + bill_type + "version" + VERSION + "systemandNecbao");
            url = "http://www.ecbao.cn:80/dsb/appN_opers/save_bill?visit_id=" + visit_id + "&cate_type=" + cate_type +
                    "&cate=" + cate + "&nick_name=" + nick_name_encode + "&price=" + price + "&date=" + date +
                    "&special_id=" + special_id + "&plat_from=" + plat_from + "&bill_id=" + bill_id + "&bill_type=" + bill_type + VOLLEY_VERSION + VERSION +
                    VOLLEY_SYSTEM + VOLLEY_SIGN + sign;
        } else {
            String note_encode = null;
            try {
                note_encode = URLEncoder.encode(note, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            sign = MD5Utils.md5Signature("visit_id" + visit_id + "cate_type" + cate_type + "cate" + cate + "nick_name" + nick_name
                    + "price" + price + "date" + date + "special_id" + special_id + "plat_from" + plat_from + "note" + note + "bill_id" + bill_id +
                    "bill_type" + bill_type + "version" + VERSION + "systemandNecbao");
            url = "http://www.ecbao.cn:80/dsb/appN_opers/save_bill?visit_id=" + visit_id + "&cate_type=" + cate_type +
                    "&cate=" + cate + "&nick_name=" + nick_name_encode + "&price=" + price + "&date=" + date +
                    "&special_id=" + special_id + "&plat_from=" + plat_from + "&note=" + note_encode + "&bill_id=" + bill_id + "&bill_type=" + bill_type + VOLLEY_VERSION + VERSION +
                    VOLLEY_SYSTEM + VOLLEY_SIGN + sign;
        }
        EcBaoLogger.e(LogTAG, "visit_id" + visit_id + "cate_type" + cate_type + "cate" + cate + "nick_name" + nick_name_encode
                + "price" + price + "date" + date + "special_id" + special_id + "plat_from" + plat_from + "bill_type" + bill_type
                + "version" + VERSION + "systemandNecbao");
        EcBaoLogger.e(LogTAG, url);
        // typeTag from andAgain is reported for both outcomes, so an update and a new bill share
        // codes 17 and 18.
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                onSuccess(typeTag, jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError(typeTag, volleyError);
            }
        });
        request.setTag(TAG);
        requestQueue.add(request);
    }

    /**
     * Starts a plain thread that opens the given URL, reads the whole body line by line and only
     * logs it. Nothing reaches the listener, and any exception is just printed.
     */
    private void post(final String post) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(post);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Asking for the identity encoding keeps the body uncompressed, so
                    // getContentLength reports the size of the body as sent.
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.connect();
                    long dataLen = conn.getContentLength();
                    String reads = null;
                    InputStream inputStream = conn.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        reads += line + "\n";
                    }


                    EcBaoLogger.e("wewewe", reads + "------");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * @discription:获取搭售商品
     */
    public void getBundling(String id) {
        // The hash covers only visit_id and the suffix, while version and system are still
        // appended to the query. The parsed reply reports code 12.
        sign = MD5Utils.md5Signature("visit_id" + id + "ecbao");
        VERSION = Utils.getVersion(mContext);
        String url = "http://www.ecbao.cn:80/dsb/appN_shopEmpower_index?visit_id=" + id + VOLLEY_VERSION + VERSION + VOLLEY_SYSTEM + VOLLEY_SIGN + sign;
        EcBaoLogger.e(LogTAG, url);

        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                onSuccess(12, jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError(12, volleyError);
            }
        });
        request.setTag(TAG);
        requestQueue.add(request);
    }

    /**
     * @discription:请求绑定状态
     */
    public void getStateForBinding(String visit_id) {
        VERSION = Utils.getVersion(mContext);
        // The signature and URL are built here, but the fetch runs in ImportTask instead of the
        // Volley queue, so this request carries no tag and cancelAll() does not reach it.
        sign = MD5Utils.md5Signature("visit_id" + visit_id + "version" + VERSION + "systemandNecbao");
        String url = "http://www.ecbao.cn:80/dsb/app_login/author?visit_id=" + visit_id + VOLLEY_VERSION + VERSION + VOLLEY_SYSTEM + VOLLEY_SIGN + sign;
        EcBaoLogger.e(LogTAG, url);
        // A lookup that is still running is flagged so that its onPostExecute returns without a
        // callback. Only the newest task reports code 13.
        if (importTask != null) {
            importTask.setOverWrite(true);
        }
        // An AsyncTask instance can be executed only once, so every lookup needs a new task.
        importTask = new ImportTask();
        importTask.execute(url);
    }

    //获取设置比例的返回值
    public void getCommissionDatas(String visit_id) {
        VERSION = Utils.getVersion(mContext);
        // Signed over visit_id alone. The version is read but not sent, and the parsed reply
        // reports code 24.
        sign = MD5Utils.md5Signature("visit_id" + visit_id + "ecbao");
        String url = "http://www.ecbao.cn:80/dsb/appN_commisionSet?visit_id=" + visit_id + VOLLEY_SIGN + sign;
        EcBaoLogger.e(LogTAG, url);
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                onSuccess(24, jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError(24, volleyError);
            }
        });
        request.setTag(TAG);
        requestQueue.add(request);
    }


    /**
     * @discription:设置佣金比例
     */
    public void setCommission(String visit_id, String special_plus) {
        VERSION = Utils.getVersion(mContext);
        // special_plus is hashed and sent as given, without URL encoding, so callers must pass
        // text that is already valid in a query. The reply reports code 25.
        sign = MD5Utils.md5Signature("visit_id" + visit_id + "special_plus" + special_plus + "ecbao");
        String url = "http://www.ecbao.cn:80/dsb/appN_commisionSet/save_seller_plus?visit_id=" + visit_id + "&special_plus=" + special_plus + VOLLEY_SIGN + sign;
        EcBaoLogger.e(LogTAG, url);
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                onSuccess(25, jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError(25, volleyError);
            }
        });
        request.setTag(TAG);
        requestQueue.add(request);
    }

    //获取配件销售的所有记录
    public void getFittingLists(String visit_id) {
        VERSION = Utils.getVersion(mContext);
        // Signed over visit_id alone; the parsed list of records reports code 26.
        sign = MD5Utils.md5Signature("visit_id" + visit_id + "ecbao");
        String url = "http://www.ecbao.cn:80/dsb/appN_gift_opers/record?visit_id=" + visit_id + VOLLEY_SIGN + sign;
        EcBaoLogger.e(LogTAG, url);
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                onSuccess(26, jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError(26, volleyError);
            }
        });
        request.setTag(TAG);
        requestQueue.add(request);
    }

    //提交将要销售的配件
    public void commitFittings(String visit_id, String nick_name, String title, String give_id, String give_way, String price, String conditions) {
        VERSION = Utils.getVersion(mContext);
        String title_encode = null;
        String nick_name_encode = null;
        try {
            // title and nick_name are encoded for the query only, and the hash below uses the raw
            // text. price, give_id, give_way and conditions go into the query unencoded.
            title_encode = URLEncoder.encode(title, "UTF-8");
            nick_name_encode = URLEncoder.encode(nick_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sign = MD5Utils.md5Signature("visit_id" + visit_id + "nick_name" + nick_name + "title" + title + "give_id" + give_id + "give_way" + give_way +
                "price" + price + "conditions" + conditions + "ecbao");
        String url = "http://www.ecbao.cn:80/dsb/appN_gift_opers/up_in_oper?visit_id=" + visit_id + "&nick_name=" + nick_name_encode + "&title=" + title_encode + "&give_id=" + give_id +
                "&give_way=" + give_way + "&price=" + price + "&conditions=" + conditions + VOLLEY_SIGN + sign;
        EcBaoLogger.e(LogTAG, url);
        // The parsed reply to the fitting submission reports code 27.
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                onSuccess(27, jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError(27, volleyError);
            }
        });
        request.setTag(TAG);
        requestQueue.add(request);
    }

    /**
     * @param visit_id   id
     * @param is_init    初始化
     * @param page       页码
     * @param status     状态
     * @param special_id 卖家ID
     * @discription:获取货品账务管理的列表界面
     */
    public void getWareDatas(String visit_id, String is_init, String page, String status, String special_id) {
        // The status argument is sent under the name approve_status in both the hash and the
        // query. This method does not read the version, and the reply reports code 28.
        sign = MD5Utils.md5Signature("visit_id" + visit_id + "is_init" + is_init + "page" + page + "approve_status" + status + "special_id" + special_id + "ecbao");
        String url = "http://www.ecbao.cn:80/dsb/appN_finance_opers?visit_id=" + visit_id + "&is_init=" + is_init + "&page=" + page + "&approve_status=" + status + "&special_id=" + special_id + VOLLEY_SIGN + sign;
        EcBaoLogger.e(LogTAG, url);
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                onSuccess(28, jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError(28, volleyError);
            }
        });
        request.setTag(TAG);
        requestQueue.add(request);
    }

    /**
     * @discription:扫码等方式操作商品
     */
    public void commitWareByMany(String visit_id, String user_name, String num_iid, String price) {
        VERSION = Utils.getVersion(mContext);
        String nick_name_encode = null;
        try {
            nick_name_encode = URLEncoder.encode(user_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        VERSION = Utils.getVersion(mContext);
        // user_name is hashed and sent under the key nick_name, raw in the hash and encoded in the
        // query. The reply reports code 29.
        sign = MD5Utils.md5Signature("visit_id" + visit_id + "nick_name" + user_name + "num_iid" + num_iid + "price" + price + "ecbao");
        String url = "http://www.ecbao.cn:80/dsb/appN_finance_opers/save_stock?visit_id=" + visit_id + "&nick_name=" + nick_name_encode + "&num_iid=" + num_iid + "&price=" +
                price + VOLLEY_SIGN + sign;
        EcBaoLogger.e(LogTAG, url);
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                onSuccess(29, jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError(29, volleyError);
            }
        });
        request.setTag(TAG);
        requestQueue.add(request);
    }

    /**
     * @param visit_id  id
     * @param num_iid   num_iid
     * @discription:获取单个商品的sku
     */
    public void getWareSkuDetail(String visit_id, String num_iid) {
        VERSION = Utils.getVersion(mContext);
        // The reply with the SKU details for the given num_iid reports code 31.
        sign = MD5Utils.md5Signature("visit_id" + visit_id + "num_iid" + num_iid + "num_iid" + num_iid + "ecbao");
        String url = "http://www.ecbao.cn:80/dsb/appN_finance_opers/update_item_init?visit_id=" + visit_id + "&num_iid=" + num_iid + VOLLEY_SIGN + sign;
        EcBaoLogger.e(LogTAG, url);
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                onSuccess(31, jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError(31, volleyError);
            }
        });
        request.setTag(TAG);
        requestQueue.add(request);
    }

    /**
     * @discription:自定义商品操作
     */
    public void commitWareCustom(String visit_id, String nick_name, String num_iid, String stock_list) {
        VERSION = Utils.getVersion(mContext);
        String nick_nameEncode = null;
        try {
            nick_nameEncode = URLEncoder.encode(nick_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // stock_list is hashed and sent without encoding, so it must already be valid as query
        // text. The reply reports code 30.
        sign = MD5Utils.md5Signature("visit_id" + visit_id + "nick_name" + nick_name + "num_iid" + num_iid + "stock_list" + stock_list + "ecbao");
        String url = "http://www.ecbao.cn:80/dsb/appN_finance_opers/save_stock_mul?visit_id=" + visit_id + "&nick_name=" + nick_nameEncode + "&num_iid=" + num_iid +
                "&stock_list=" + stock_list + VOLLEY_SIGN + sign;
        EcBaoLogger.e(LogTAG, url);
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                onSuccess(30, jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError(30, volleyError);
            }
        });
        request.setTag(TAG);
        requestQueue.add(request);
    }

    public void getMessageHomeDatas(String visit_id, String message_version) {
        VERSION = Utils.getVersion(mContext);
        // Signed over visit_id and message_version. The parsed reply reports code 32.
        sign = MD5Utils.md5Signature("visit_id" + visit_id + "message_version" + message_version + "ecbao");
        String url = "http://www.ecbao.cn:80/dsb/appN_message_v1/get_message_v1?visit_id=" + visit_id + "&message_version=" + message_version + VOLLEY_SIGN + sign;
        EcBaoLogger.e(LogTAG, url);
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                onSuccess(32, jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError(32, volleyError);
            }
        });
        request.setTag(TAG);
        requestQueue.add(request);
    }

    /**
     * @param visit_id   visit_id
     * @param beginTime  开始日期
     * @param enTime     结束日期
     * @param special_id special_id
     * @param page       page
     */
    public void getDayFiguresData(String visit_id, String beginTime, String enTime, String special_id, String page) {
        VERSION = Utils.getVersion(mContext);
        String url = null;
        // Only an empty string drops endTime from the hash and the query. Unlike getHomeData, null
        // is not checked here and takes this branch.
        if (!"".equals(enTime)) {
            sign = MD5Utils.md5Signature("visit_id" + visit_id + "beginTime" + beginTime + "endTime" + enTime + "special_id" +
                    special_id + "page" + page + "version" + VERSION + "ecbao");
            EcBaoLogger.e(LogTAG, "visit_id" + visit_id + "beginTime" + beginTime + "endTime" + enTime + "special_id" +
                    special_id + "page" + page + "version" + VERSION + "ecbao");
            url = "http://www.ecbao.cn:80/dsb/AppN_report_form_v2/profit_day?visit_id=" + visit_id +
                    "&beginTime=" + beginTime + "&endTime=" + enTime + "&special_id=" + special_id + "&page=" + page + VOLLEY_VERSION + VERSION + VOLLEY_SIGN + sign;

        } else {
            sign = MD5Utils.md5Signature("visit_id" + visit_id + "beginTime" + beginTime + "special_id" +
                    special_id + "page" + page + "version" + VERSION + "ecbao");
            EcBaoLogger.e(LogTAG, "visit_id" + visit_id + "beginTime" + beginTime + "special_id" +
                    special_id + "page" + page + "version" + VERSION + "ecbao");
            url = "http://www.ecbao.cn:80/dsb/AppN_report_form_v2/profit_day?visit_id=" + visit_id +
                    "&beginTime=" + beginTime + "&special_id=" + special_id +
                    "&page=" + page + VOLLEY_VERSION + VERSION + VOLLEY_SIGN + sign;
        }

        EcBaoLogger.e(LogTAG, url);
        // The parsed daily report reports code 33, for either form of the URL.
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                onSuccess(33, jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError(33, volleyError);
            }
        });
        request.setTag(TAG);
        requestQueue.add(request);
    }

    /**
     * @param visit_id   visit_id
     * @param beginTime  beginTime
     * @param enTime     enTime
     * @param special_id special_id
     */
    public void getMonthFiguresData(String visit_id, String beginTime, String enTime, String special_id) {
        VERSION = Utils.getVersion(mContext);
        // endTime is always hashed and sent here, even when empty. The version is read but is not
        // part of the hash or the query, and the reply reports code 34.
        sign = MD5Utils.md5Signature("visit_id" + visit_id + "beginTime" + beginTime + "endTime" + enTime + "special_id" +
                special_id + "ecbao");
        String url = "http://www.ecbao.cn:80/dsb/AppN_report_form_v2/month_sales_report?visit_id=" + visit_id +
                "&beginTime=" + beginTime + "&endTime=" + enTime + "&special_id=" + special_id + VOLLEY_SIGN + sign;
        EcBaoLogger.e(LogTAG, url);
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                onSuccess(34, jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError(34, volleyError);
            }
        });
        request.setTag(TAG);
        requestQueue.add(request);
    }


    /**
     * @param visit_id   visit_id
     * @param beginTime  beginTime
     * @param enTime     enTime
     * @param special_id special_id
     * @param page       page
     */
    public void getWareSaleFiguresData(String visit_id, String beginTime, String enTime, String special_id, String page) {
        VERSION = Utils.getVersion(mContext);
        String url = null;
        // The same empty-string rule as getDayFiguresData decides whether endTime appears. The
        // version is included in both the hash and the query.
        if (!"".equals(enTime)) {
            sign = MD5Utils.md5Signature("visit_id" + visit_id + "beginTime" + beginTime + "endTime" + enTime + "special_id" +
                    special_id + "page" + page + "version" + VERSION + "ecbao");
            EcBaoLogger.e(LogTAG, "visit_id" + visit_id + "beginTime" + beginTime + "endTime" + enTime + "special_id" +
                    special_id + "page" + page + "version" + VERSION + "ecbao");
            url = "http://www.ecbao.cn:80/dsb/AppN_report_form_v2/item_report?visit_id=" + visit_id +
                    "&beginTime=" + beginTime + "&endTime=" + enTime + "&special_id=" + special_id + "&page=" + page + VOLLEY_VERSION + VERSION + VOLLEY_SIGN + sign;
        } else {
            sign = MD5Utils.md5Signature("visit_id" + visit_id + "beginTime" + beginTime + "special_id" +
                    special_id + "page" + page + "version" + VERSION + "ecbao");
            EcBaoLogger.e(LogTAG, "visit_id" + visit_id + "beginTime" + beginTime + "special_id" +
                    special_id + "page" + page + "version" + VERSION + "ecbao");
            url = "http://www.ecbao.cn:80/dsb/AppN_report_form_v2/item_report?visit_id=" + visit_id +
                    "&beginTime=" + beginTime + "&special_id=" + special_id + "&page=" + page + VOLLEY_VERSION + VERSION + VOLLEY_SIGN + sign;
        }
        EcBaoLogger.e(LogTAG, url);
        // The parsed per-item sales report reports code 35.
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                onSuccess(35, jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError(35, volleyError);
            }
        });
        request.setTag(TAG);
        requestQueue.add(request);
    }

    //imageUrl String
    public void getUserFace(String imageUrl) {
        EcBaoLogger.v(LogTAG, "获取头像图片" + imageUrl);
        // Unsigned. A width and height of 0 make Volley decode the image at full size, and RGB_565
        // uses two bytes per pixel with no alpha. The decoded Bitmap goes to the listener with
        // code 23.
        ImageRequest request = new ImageRequest(imageUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                onSuccess(23, bitmap);
            }
        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError(23, volleyError);
            }
        });

        request.setTag(TAG);
        requestQueue.add(request);
    }

    //userId long
    public void getFaceUrl(long userId) {
        // Unsigned GET that carries only userId in the query. The parsed JSON reports code 22.
        String url = "http://www.ecbao.cn:80/dsb/appN_index?userId=" + userId;
        EcBaoLogger.v(LogTAG, "获取图片url" + url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                onSuccess(22, jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError(22, volleyError);
            }
        });
        jsonObjectRequest.setTag(TAG);
        requestQueue.add(jsonObjectRequest);
    }

    public void upLoadFace(long userId, File file) {

        // Unsigned upload. userId travels in params, and the file is handed to MultipartRequest
        // under the field name "file". The reply string reports code 21.
        String url = "http://www.ecbao.cn:80/photo/saveImg.do";
        EcBaoLogger.v(LogTAG, "头像上传" + url);
        Map<String, String> params = new HashMap<String, String>(0);
        params.put("userId", String.valueOf(userId));
        Log.e("upLoadFace", url);
        MultipartRequest multipartRequest = new MultipartRequest(url, "file", file, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                onSuccess(21, s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError(21, volleyError);
            }
        }, params);

        multipartRequest.setTag(TAG);
        requestQueue.add(multipartRequest);
    }

    /**
     * @param headers
     * @discription: set cookie
     */
    public final void addSessionCookie(final Map<String, String> headers) {
        // Example: with smsCookie "abc" and an existing Cookie header "x=1", the header becomes
        // "JSESSIONID=abc; x=1". With no existing header it is just "JSESSIONID=abc", and a null
        // or empty id leaves the headers untouched.
        final String sessionId = smsCookie;
        if (sessionId != null && sessionId.length() > 0) {
            final StringBuilder builder = new StringBuilder();
            builder.append(SESSION_COOKIE).append("=").append(sessionId);
            if (headers.containsKey(COOKIE_KEY)) {
                builder.append("; ").append(headers.get(COOKIE_KEY));
            }
            headers.put(COOKIE_KEY, builder.toString());
        }
    }

    /**
     * Volley compares tags by identity, so pass the same object that was TAG when the requests
     * were queued, normally the context given to getInstance.
     */
    public void cancelAll(Object tag) {
        requestQueue.cancelAll(tag);
    }

    /**
     * Cancels only requests tagged with the current TAG, which is the context from the latest
     * getInstance call. Requests queued under an earlier context keep running and still call back.
     */
    public void cancelAll() {
        requestQueue.cancelAll(TAG);
    }


    /**
     * Does nothing until the singleton has been built, because mContext is set only in the
     * constructor. A Toast must be shown from a thread with a Looper, such as the main thread.
     */
    public static void showToast(String msg) {
        if (null != mContext)
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    //通过HttpURLConnection读取结果，回调标识为13
    public class ImportTask extends AsyncTask<String, Integer, String> {
        /**
         * Set by getStateForBinding when a newer lookup replaces this one. It is checked only
         * after the download finishes, so the superseded request still runs to the end.
         */
        private boolean overWrite = false;

        @Override
        protected String doInBackground(String... args) {
            // Only the first argument is used as the URL to fetch.
            String url = args[0];
            URL mURL = null;
            String res = null;
            HttpURLConnection conn = null;
            BufferedReader br = null;
            try {
                mURL = new URL(url);
                // Opens a default GET. The lines read below are joined with no separator, so line
                // breaks in the body are lost.
                conn = (HttpURLConnection) mURL.openConnection();
                InputStream is = conn.getInputStream();
                br = new BufferedReader(
                        new InputStreamReader(is));
                String inputLine = "";
                String buf = "";
                while ((inputLine = br.readLine()) != null) {
                    buf += inputLine;
                }
                res = buf.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing the reader and disconnecting run in finally, so the connection is
                // released after both a success and an IOException.
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            // Runs on the main thread after doInBackground, so the listener is called on the same
            // thread Volley uses for its callbacks.
            EcBaoLogger.e(LogTAG, res + "!");
            // A superseded task still logs its result but returns before the listener is called.
            if (overWrite) {
                return;
            }
            if (res == null) {
                onError(13, null);
            } else {
                onSuccess(13, res);
            }
        }

        public void setOverWrite(boolean overWrite) {
            this.overWrite = overWrite;
        }
    }


}
