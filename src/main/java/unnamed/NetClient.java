package unnamed;

/**
 * Client of the dianshangbao transport: turns a built HttpRequest into an HttpTask that is ready to
 * be enqueued.
 */
public class NetClient {

	public HttpTask newCall(HttpRequest request) {
		return new HttpTask("POST", request.url, null, null, null);
	}
}
