package unnamed;

import com.android.volley.VolleyError;

/**
 * HttpError for an error answer of the server (Volley's ServerError).
 */
public class ServerErrorResponse extends HttpError {

	public ServerErrorResponse(VolleyError cause) {
		super(cause);
	}
}
