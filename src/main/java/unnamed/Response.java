package unnamed;

import com.android.volley.VolleyError;

/**
 * Volley's response listeners in the form this package's managers implement them: the error listener
 * receives the app's HttpError.
 */
public class Response {

	public interface Listener<T> extends com.android.volley.Response.Listener<T> {
	}

	public interface Success<T> extends com.android.volley.Response.Listener<T> {
	}

	public interface ErrorListener extends com.android.volley.Response.ErrorListener {

		void onErrorResponse(HttpError error);

		@Override
		default void onErrorResponse(VolleyError error) {
			onErrorResponse(HttpError.of(error));
		}
	}
}
