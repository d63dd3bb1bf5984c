/*
 * Fills the inherited params map for the bill detail call with the visit id, bill id, version,
 * system marker and token, and exposes that map unchanged through getParams.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class BillDetailRequest extends BaseRequest {
    public BillDetailRequest(Context context, String visitId,  String billId) {
        super(context, "http://oa.service.example/dsb/appApi/appN_account_opers/bill_detail", 128);
        params.put("visit_id",visitId);
        params.put("bill_id",billId);
        params.put("version", getVersion());
        params.put("system", "and");
        params.put("token", getToken());
    }
    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
