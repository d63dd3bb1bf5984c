/*
 * Prepares the delete call for a single bill id. The inherited params map gets visit id, bill id,
 * version and system and, unlike BillDetailRequest, no token.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class DeleteBillRequest extends BaseRequest {
    public DeleteBillRequest(Context context, String visitId,  String billId) {
        super(context, "http://oa.service.example/dsb/appN_opers/delete_bill", 126);
        params.put("visit_id",visitId);
        params.put("bill_id",billId);
        params.put("version", getVersion());
        params.put("system", "and");
    }
    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
