/*
 * Prepares one page of the bill list call. The constructor writes caller values plus version,
 * system marker and token into the inherited params map, which getParams returns as is.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class BillListRequest extends BaseRequest {
    /**
     * 接口 ：分页接口
     */
    public BillListRequest(Context context, String visitId, String billType, String type, String specialId, String page, String userId) {
        super(context, "http://oa.service.example/dsb/appApi/appN_account_opers/bill_list", 125);
        params.put("visit_id",visitId);
        // The key names differ from the parameter names here: billType is sent as account_type and
        // type as date.
        params.put("account_type",billType);
        params.put("date",type);
        params.put("special_id", specialId);
        params.put("page", page);
        params.put("version", getVersion());
        params.put("system", "and");
        params.put("token", getToken());
        params.put("user_id", userId);
    }
    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
