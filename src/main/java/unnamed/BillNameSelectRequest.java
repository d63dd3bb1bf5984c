/*
 * Fills the inherited params map for selecting bill names by date and special id for one user, and
 * getParams returns that map. System is sent as andN and no token is added.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class BillNameSelectRequest extends BaseRequest {

    public BillNameSelectRequest(Context context, String visitId, String type, String specialId, String userId) {
        super(context, "http://oa.service.example/dsb/appApi/appN_account_opers/bill_name_select", 130);
        params.put("visit_id",visitId);
        params.put("date",type);
        params.put("special_id", specialId);
        params.put("version", getVersion());
        params.put("system", "andN");
        params.put("user_id", userId);
    }
    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
