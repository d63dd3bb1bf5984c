package unnamed;

/**
 * Client of the baselibrary and HRM transports: turns a built request into an HttpTask that is ready
 * to be enqueued.
 */
public class RequestConfig {

	public HttpTask newCall(RequestEntity request) {
		return new HttpTask(request.method, request.url, null, null, null);
	}

	public HttpTask newCall(Request request) {
		return new HttpTask(request.method, request.url, null, request.headers, null);
	}
}
