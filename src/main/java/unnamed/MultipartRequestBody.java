package unnamed;

/**
 * Body of a multipart request, described by its content type.
 */
public class MultipartRequestBody {

	public static final String FORM = "multipart/form-data";

	private final String type;

	private MultipartRequestBody(String type) {
		this.type = type;
	}

	public static class Builder {
		private String type = FORM;

		public Builder setType(String type) {
			this.type = type;
			return this;
		}

		public MultipartRequestBody build() {
			return new MultipartRequestBody(type);
		}
	}
}
