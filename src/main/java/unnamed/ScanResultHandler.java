package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qualerix.dianshangbao.chat.GroupChatActivity;
import com.qualerix.dianshangbao.chat.group.manage.GroupChatManager;
import com.qualerix.dianshangbao.ui.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles a scanned code. The screens that open the scanner pass their own "location"; for any
 * location but 0 the code is handed back to them through UpdateNotifier with the location as the
 * code, and each screen acts on its own value. Location 0 is the scan from the home '+' menu: a
 * group card ("aj_technology,type=group,groupid=..,groupname=..", see GroupCodeDialog) opens that
 * group chat, a web address opens in the web page, anything else is shown as text.
 */
public class ScanResultHandler {

    private static final String APP_CODE_PREFIX = "aj_technology";

    private Activity activity;

    public ScanResultHandler(Activity activity) {
        this.activity = activity;
    }

    public void scanDeal(int location, String result) {
        if (location != 0) {
            UpdateNotifier.getIns().notifyUpdate(result, location);
            return;
        }
        if (result == null) {
            return;
        }
        if (result.startsWith(APP_CODE_PREFIX + ",")) {
            Map<String, String> values = parseAppCode(result);
            if ("group".equals(values.get("type")) && StringUtils.isNotBlank(values.get("groupid"))) {
                String roomId = values.get("groupid");
                GroupChatManager.getIns().joinRoom(roomId);
                Bundle bundle = new Bundle();
                bundle.putString("avatarurl", "");
                bundle.putString("nickName", values.get("groupname"));
                bundle.putString("distance", "");
                bundle.putString("roomid", roomId);
                Intent intent = new Intent(activity, GroupChatActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                return;
            }
        }
        if (result.startsWith("http://") || result.startsWith("https://")) {
            WebViewActivity.launch(activity, result, "扫描结果");
            return;
        }
        ToastUtil.show("扫描结果：" + result);
    }

    /**
     * "aj_technology,type=group,groupid=12" gives {type=group, groupid=12}.
     */
    private static Map<String, String> parseAppCode(String code) {
        Map<String, String> values = new HashMap<String, String>();
        for (String pair : code.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return values;
    }
}
