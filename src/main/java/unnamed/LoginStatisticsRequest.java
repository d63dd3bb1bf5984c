/*
 * Builds a login statistics report. The constructor fills the inherited params map with the user,
 * date, time, version and system values plus a fixed tag of app_login, and getParams hands that
 * same map back.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * 登录统计: reports a login (who, when, app version, system) to the same statistics endpoint as
 * UserApi.loginStatic.
 */
public class LoginStatisticsRequest extends BaseRequest {

    public LoginStatisticsRequest(Context context, String visitId, String nick, String date, String time,
                                  String version, String phone, String system) {
        super(context, "http://oa.shop.example/dsb/appApi/ajyDataStatistics/ajyUserMessage", 0);
        params.put("visit_id", visitId);
        params.put("nick", nick);
        params.put("date", date);
        params.put("time", time);
        params.put("version", version);
        params.put("phone", phone);
        params.put("system", system);
        params.put("tag", "app_login");
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
