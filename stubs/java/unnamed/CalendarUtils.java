/*
 * Stand-in for part of the calendar library com.ldf.calendar (obfuscated and not served by any
 * registry; these classes of it sit in the package unnamed): the days marked on the calendar and
 * the days shown as picked at start, both keyed by CalendarDate.toString(), shared by all pages.
 */
package unnamed;

import java.util.HashMap;

public final class CalendarUtils {

    private static HashMap<String, String> markData = new HashMap<String, String>();
    private static HashMap<String, String> initData = new HashMap<String, String>();

    private CalendarUtils() {
    }

    public static HashMap<String, String> loadMarkData() {
        return markData;
    }

    public static void saveMarkData(HashMap<String, String> data) {
        markData = data;
    }

    public static HashMap<String, String> loadInitData() {
        return initData;
    }

    public static void saveInitData(HashMap<String, String> data) {
        initData = data;
    }
}
