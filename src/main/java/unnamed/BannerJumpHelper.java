/*
 * Routes a tapped banner entity by its jump type. Type 1 opens the url in WebViewActivity, and
 * type 2 scans the package table for the entity's packet. A positive number goes to shlGoTo, and
 * anything else is handed to openUrl. openUrl dispatches on the URI scheme, and an app scheme
 * rebuilds an entity from the query and re-enters bannerGoTo as type 2.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.qualerix.dianshangbao.baseentity.AdvertisementEntity;
import com.qualerix.dianshangbao.ui.WebViewActivity;

import java.util.Set;

public class BannerJumpHelper {
    /**
     * The three tables have five entries each; this file reads only packageNames.
     */
    public static int[] shortcutCodes = {130, 80, 131, 71, 62};
    public static String[] packageNames = {"com.zengame.ttwddz.bmh", "com.texas.poker.main", "com.zengame.jzzsy.bmh",
            "net.tshell.cow.shl", "air.com.moredoo.GameCar4Mobile.shl"};
    public static String[] activityNames = {"com.zengame.basic.MainActivity", "com.texas.poker.main.PokerSportsActivity",
            "com.zengame.basic.MainActivity", "net.tshell.cow.shl.mainActivity",
            "air.com.moredoo.GameCar4Mobile.shl.AppEntry"};

    // intentionally does nothing
    public static void shlGoTo(int shortcutCode, Context context) {
    }

    public static void bannerGoTo(final AdvertisementEntity advertisementEntity, final Context context) {
        int jumpType = advertisementEntity.getJumpType();
        // Jump type is checked before the number, so a type 1 entry with a positive number still
        // opens the web view.
        if (jumpType == 1) {
            WebViewActivity.launch(context, advertisementEntity.getUrl(), advertisementEntity.getTitle());
        } else if (jumpType == 2) {
            // The scan leaves i at the first index whose package equals getPacket(), or at
            // packageNames.length when none match; equals is called on the table entry, so a null
            // packet simply matches nothing.
            int i = 0;
            try {
                while (true) {
                    if (i >= packageNames.length) {
                        break;
                    } else if (packageNames[i].equals(advertisementEntity.getPacket())) {
                        break;
                    } else {
                        i++;
                    }
                }
            } catch (Exception ignored) {
            }
        } else if (advertisementEntity.getNumber() > 0) {
            // Only reached for jump types other than 1 and 2.
            shlGoTo(advertisementEntity.getNumber(), context);
        } else {
            // Entries with another jump type and a number of zero or less fall back to reading the
            // url.
            openUrl(advertisementEntity.getUrl(), context);
        }
    }

    @SuppressLint({"NewApi"})
    public static void openUrl(final String url, final Context context) {
        try {
            final Uri uri = Uri.parse(url);
            // getScheme is null for a URI with no scheme, and the resulting NullPointerException
            // is caught and logged by the outer handler.
            String lowerCase = uri.getScheme().toLowerCase();
            String host = uri.getHost();
            Set<String> queryParameterNames = null;
            // getQueryParameterNames throws on opaque URIs; catching Error too keeps any failure
            // here from stopping the scheme dispatch, leaving the set null.
            try {
                queryParameterNames = uri.getQueryParameterNames();
            } catch (Exception | Error ignored) {
            }
            // Any scheme beginning with http, https included, returns without further action.
            if (lowerCase.startsWith("http")) {
                return;
            }
            if (lowerCase.startsWith("activity")) {
                if (queryParameterNames != null && queryParameterNames.size() > 0) {
                    Bundle bundle = new Bundle();
                    for (String name : queryParameterNames) {
                        bundle.putString(name, uri.getQueryParameter(name));
                    }
                }
                try {
                    Class.forName(host);
                } catch (Exception ignored) {
                }
            } else if (lowerCase.startsWith("app")) {
                // A missing or non-numeric apptype makes parseInt throw, which the outer catch
                // logs, so bannerGoTo is then not called.
                bannerGoTo(new AdvertisementEntity() {
                    {
                        setDownloadUrl(uri.getQueryParameter("downloadUrl"));
                        setPacket(uri.getQueryParameter("packet"));
                        setTitle(uri.getQueryParameter("title"));
                        setApptype(Integer.parseInt(uri.getQueryParameter("apptype")));
                        setJumpType(2);
                    }
                }, context);
            }
        } catch (Exception e) {
            DebugLog.d("uri解析异常");
            e.printStackTrace();
        }
    }
}
