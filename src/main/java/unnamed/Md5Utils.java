package unnamed;

import java.util.regex.Pattern;

/**
 * Md5Util as the baselibrary and HRM screens name it, with their extra checks.
 */
public class Md5Utils extends Md5Util {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean checkEmaile(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/** Distance in metres between two points given as longitude and latitude in degrees. */
	public static long getDistance(double lng1, double lat1, double lng2, double lat2) {
		double rLat1 = Math.toRadians(lat1);
		double rLat2 = Math.toRadians(lat2);
		double a = Math.pow(Math.sin((rLat2 - rLat1) / 2), 2)
				+ Math.cos(rLat1) * Math.cos(rLat2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return Math.round(2 * 6378137.0 * Math.asin(Math.sqrt(a)));
	}

	/** The text without characters outside the Basic Multilingual Plane (emoji), trimmed. */
	public static String stringFilter(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (!Character.isSurrogate(c)) {
				sb.append(c);
			}
		}
		return sb.toString().trim();
	}
}
