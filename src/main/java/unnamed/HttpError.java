package unnamed;

import com.android.volley.ServerError;
import com.android.volley.VolleyError;

/**
 * The error the Volley-based managers hand to HttpCallback and ResponseListener: Volley's own error is
 * its cause, and the server's answer (networkResponse) is kept when there was one.
 */
public class HttpError extends VolleyError {

	public HttpError(VolleyError cause) {
		super(cause == null ? null : cause.networkResponse);
		initCause(cause);
	}

	public static HttpError of(VolleyError error) {
		if (error instanceof HttpError) {
			return (HttpError) error;
		}
		return error instanceof ServerError ? new ServerErrorResponse(error) : new HttpError(error);
	}
}
