/*
 * Describes an HTTP call by URL, method and headers. Builder defaults the method to GET, and build
 * passes its fields to the new Request. The headers map is shared, not copied, so headers added to
 * the same builder after build also appear in the built Request.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP request as the transports describe it: URL, method and headers. HttpUtil hands it to
 * HttpCallback.onError.
 */
public class Request {

	final String url;
	final String method;
	final Map<String, String> headers;

	private Request(Builder builder) {
		url = builder.url;
		method = builder.method;
		headers = builder.headers;
	}

	@Override
	public String toString() {
		return method + " " + url;
	}

	public static class Builder {
		private String url;
		private String method = "GET";
		/**
		 * Keeps headers in the order added; adding the same name twice keeps the later value.
		 */
		private final Map<String, String> headers = new LinkedHashMap<>();

		public Builder url(String url) {
			this.url = url;
			return this;
		}

		public Builder addHeader(String name, String value) {
			headers.put(name, value);
			return this;
		}

		public Builder post(RequestMethod body) {
			method = "POST";
			return this;
		}

		public Request build() {
			return new Request(this);
		}
	}
}
