/*
 * Holds the parameters for deleting one bill name by its id, together with version, the andN
 * system marker and the token, all kept in the inherited params map returned by getParams.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class DeleteBillNameRequest extends BaseRequest {
    public DeleteBillNameRequest(Context context, String visitId, String billNameId) {
        super(context, "http://oa.service.example/dsb/appApi/appN_account_opers/delete_bill_name", 131);
        params.put("visit_id",visitId);
        params.put("bill_name_id",billNameId);
        params.put("version", getVersion());
        params.put("system", "andN");
        params.put("token", getToken());
    }
    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
