/*
 * Builds the parameters for the operating-flow summary of one user between two dates. It adds the
 * app version, a fixed system value and the login token, and getParams returns the filled map.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class OperateWaterRequest extends BaseRequest {

    /**
     * 运营流水：start_time 到 end_time（yyyyMMdd，不含）按月、按日汇总
     */
    public OperateWaterRequest(Context context, String visitId, String startTime, String endTime, String userId) {
        super(context, "http://oa.service.example/dsb/appApi/appN_account_opers/operate_water", 127);
        params.put("visit_id",visitId);
        params.put("start_time",startTime);
        params.put("end_time",endTime);
        params.put("user_id",userId);
        params.put("version", getVersion());
        // system is a constant, sent with the same value on every call.
        params.put("system", "and");
        params.put("token", getToken());
    }
    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
