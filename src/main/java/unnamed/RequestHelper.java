/*
 * Sends HTTP calls through one Volley RequestQueue and reports each outcome to a ResponseListener.
 * Each send method stores its listener in the shared listener field, builds a StringRequest or
 * JsonObjectRequest through the create helpers, tags it with the static tag and queues it. The
 * Volley callbacks then pass through onSuccess or onError to whichever listener is stored when the
 * answer arrives, which is the one given to the latest send call. getInstance keeps the first
 * instance it builds in a static field.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Response.ErrorListener;
import unnamed.Response.Success;

public class RequestHelper<T> {
    private static RequestHelper instance = null;
    private static Context context = null;
    private static Object tag = "default";// 请求的标签
    private static String signKey = "&sign=";
    private static String systemKey = "&system=andN";
    private static String versionKey = "&version=";
    private static String tokenKey = "&token=";

    private String sign = null;
    private String version = null;
    private String token = null;

    private RequestQueue requestQueue;
    /**
     * Every send call overwrites this field, so answers to earlier requests still in flight also
     * reach the newest listener.
     */
    ResponseListener listener;

    public RequestHelper(Context context) {
        this.context = context;
        version = AppInfo.getVersion(this.context);
        // The queue is built on the application context rather than on the context passed in.
        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this.context.getApplicationContext());

        requestQueue.start();
    }

    private com.android.volley.toolbox.JsonObjectRequest createJsonRequest(final int requestCode, String url) {
        com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(url, null,
                new Success<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The body must carry a state readable as int and a message readable
                            // as string. For example, {"state":1,"message":"ok"} calls onSuccess
                            // with 1, ok and the whole object. A missing or unreadable key lands
                            // in the catch and is reported through onError with a null HttpError.
                            onSuccess(requestCode, response.getInt("state"), response.getString("message"), response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(requestCode, e.getMessage(), null);
                        }
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(HttpError error) {
                onError(requestCode, "", error);
            }
        });
        // Sets a timeout of 500 * 1000 = 500000 ms, with one retry and a backoff multiplier of
        // 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(500 * 1000, 1, 1.0f));
        return request;
    }

    private com.android.volley.toolbox.StringRequest createStringRequest(final int requestCode, String url, final Map<String, String> params) {
        com.android.volley.toolbox.StringRequest request = null;
        // A non-null map selects POST with the map as the form body, and null selects GET with no
        // body. Either way the raw string is passed on unparsed, with state 0 and an empty
        // message.
        if (params != null) {
            request = new com.android.volley.toolbox.StringRequest(com.android.volley.toolbox.StringRequest.Method.POST, url,
                    new Success<String>() {
                        @Override
                        public void onResponse(String response) {
                            onSuccess(requestCode, 0, "", response);

                        }
                    }, new ErrorListener() {
                @Override
                public void onErrorResponse(HttpError error) {
                    onError(requestCode, "", error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };
        } else {
            request = new com.android.volley.toolbox.StringRequest(com.android.volley.toolbox.StringRequest.Method.GET, url,
                    new Success<String>() {
                        @Override
                        public void onResponse(String response) {
                            onSuccess(requestCode, 0, "", response);

                        }
                    }, new ErrorListener() {
                @Override
                public void onErrorResponse(HttpError error) {
                    onError(requestCode, "", error);
                }
            });
        }

        return request;
    }

    private static String appendParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        // Uses & when the URL already has a query. For example, base with {page=2} becomes
        // base?page=2: each pair ends in &, and setLength cuts off the last one.
        builder.append(url.contains("?") ? "&" : "?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue())).append('&');
        }
        builder.setLength(builder.length() - 1);
        return builder.toString();
    }

    public static RequestHelper getInstance(Context context) {
        // Locking on the class builds at most one instance; once it exists, the context given in
        // later calls is ignored.
        synchronized (RequestHelper.class) {
            if (instance == null) {
                instance = new RequestHelper(context);
            }
        }
        return instance;
    }

    public void onError(int tag, String message, HttpError error) {
        // With no listener set, the result is dropped.
        if (listener != null) {
            listener.onResponseFail(tag, message, error);
        }
    }

    public void onSuccess(int tag, int state, String message, Object response) {
        if (listener != null) {
            listener.onResponseSuccess(tag, state, message, response);
        }
    }

    public void sendGsonRequestByGet(final int requestCode, String url, Map<String, String> params, ResponseListener listener) {
        this.listener = listener;
        // The map is passed unchanged, so a non-null map yields a POST request and a null map a
        // GET.
        com.android.volley.toolbox.StringRequest request = createStringRequest(requestCode, url,params);
        request.setTag(tag);
        requestQueue.add(request);
    }

    public void sendJsonObjectRequestByGet(final int requestCode, String url, Map<String, String> params, ResponseListener listener) {
        com.android.volley.toolbox.JsonObjectRequest request = null;
        this.listener = listener;
        // The parameters go into the URL query, and the JSON request carries a null body.
        request = createJsonRequest(requestCode, appendParams(url, params));
        request.setTag(tag);
        requestQueue.add(request);
    }

    public void sendStringRequestByGet(final int requestCode, String url, Map<String, String> params, ResponseListener listener) {
        com.android.volley.toolbox.StringRequest request = null;
        this.listener = listener;
        // Once the parameters are in the URL, passing null for the map selects the GET branch of
        // createStringRequest.
        request = createStringRequest(requestCode, appendParams(url, params),null);
        request.setTag(tag);
        requestQueue.add(request);
    }

    public void sendStringRequestByPost(final int requestCode, String url, Map<String, String> params, ResponseListener listener) {
        com.android.volley.toolbox.StringRequest request = null;
        this.listener = listener;
        // A non-null map is posted as a form body; a null map falls back to GET.
        request = createStringRequest(requestCode, url,params);
        request.setTag(tag);
        requestQueue.add(request);
    }

}
