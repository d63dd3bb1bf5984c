/*
 * Collects the fields for saving a bill name into the inherited params map and returns that map
 * from getParams. Unlike BillDataRequest, it sends system as andN and adds no token.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class BillNameSaveRequest extends BaseRequest {
    public BillNameSaveRequest(Context context, String visitId, String dateType, String specialId, String billNameId, String billName) {
        super(context, "http://oa.service.example/dsb/appApi/appN_account_opers/bill_name_save", 129);
        params.put("visit_id",visitId);
        // dateType is sent under the key date.
        params.put("date",dateType);
        params.put("special_id", specialId);
        params.put("bill_name_id",billNameId);
        params.put("bill_name", billName);
        params.put("version", getVersion());
        params.put("system", "andN");
    }
    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
