/*
 * Holds a URL and method for RequestConfig.newCall. Builder defaults to GET, and post switches it
 * to POST without keeping the body passed in.
 */
package unnamed;

/**
 * A request of the baselibrary transport for RequestConfig.newCall: URL and method.
 */
public class RequestEntity {

	final String url;
	final String method;

	private RequestEntity(String url, String method) {
		this.url = url;
		this.method = method;
	}

	public static class Builder {
		private String url;
		private String method = "GET";

		public Builder url(String url) {
			this.url = url;
			return this;
		}

		public Builder post(RequestMethod body) {
			method = "POST";
			return this;
		}

		public RequestEntity build() {
			return new RequestEntity(url, method);
		}
	}
}
