/*
 * Request that reports one use of an app feature. The constructor fills the inherited params map
 * with the visit, user, feature, phone, system and version values, and getParams hands that same
 * map to the request.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * 功能使用统计：记录用户用到了 APP 的哪个功能
 */
public class AnalyticsRequest extends BaseRequest {

    public AnalyticsRequest(Context context, String visitId, String userId, String functionName, String phone, String system) {
        super(context, "http://oa.service.example/dsb/appApi/app_static/app_function_analytics", 0);
        params.put("visit_id", visitId);
        params.put("user_id", userId);
        params.put("function_name", functionName);
        params.put("phone", phone);
        params.put("system", system);
        params.put("version", getVersion());
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
