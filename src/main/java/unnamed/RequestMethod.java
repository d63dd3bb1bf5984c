/*
 * Carries only a content type string. MethodBuilder starts from the form-urlencoded default, and
 * setType replaces it, for example with TYPE_FORM for multipart or TYPE_BINARY for raw bytes.
 */
package unnamed;

/**
 * Body of a request, described by its content type.
 */
public class RequestMethod {

	public static final String DEFAULT_TYPE = "application/x-www-form-urlencoded";
	public static final String TYPE_FORM = "multipart/form-data";
	public static final String TYPE_BINARY = "application/octet-stream";

	final String type;

	private RequestMethod(String type) {
		this.type = type;
	}

	public static class MethodBuilder {
		private String type = DEFAULT_TYPE;

		public MethodBuilder setType(String type) {
			this.type = type;
			return this;
		}

		public RequestMethod build() {
			return new RequestMethod(type);
		}
	}
}
