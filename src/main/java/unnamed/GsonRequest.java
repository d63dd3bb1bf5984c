package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Volley request whose JSON answer is parsed with Gson into the given type (the text itself when no
 * type is given). It is a POST when getParams() gives parameters, else a GET.
 */
public class GsonRequest<T> extends Request<T> {

	private final Type type;
	private final Response.Listener<T> listener;

	public GsonRequest(String url, Type type, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(Method.DEPRECATED_GET_OR_POST, url, errorListener);
		this.type = type;
		this.listener = listener;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			T result = type == null ? (T) json : (T) new Gson().fromJson(json, type);
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}
}
