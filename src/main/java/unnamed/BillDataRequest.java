/*
 * Builds the parameter set for the bill data call. The constructor fills the inherited params map
 * with caller values and fixed fields, and getParams returns that same map object.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class BillDataRequest extends BaseRequest {

    public BillDataRequest(Context context, String visitId, String type, String specialId, String accountId, String userId) {
        super(context, "http://oa.service.example/dsb/appApi/appN_account_opers/bill_data", 120);
        params.put("visit_id",visitId);
        // The type argument travels under the key date, not under a key named type.
        params.put("date",type);
        params.put("special_id", specialId);
        params.put("plat_from", "0");
        params.put("account_id", accountId);
        params.put("version", getVersion());
        params.put("system", "and");
        params.put("user_id", userId);
    }
    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
