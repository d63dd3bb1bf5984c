/*
 * Creates one shared Gson on the first getIns call and returns that same instance afterwards.
 */
package unnamed;

import com.google.gson.Gson;

public class GsonHolder {
	private static Gson gson;

	public static Gson getIns() {
		if (gson == null) {
			gson = new Gson();
		}
		return gson;
	}
}
