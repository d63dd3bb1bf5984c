/*
 * Builds the form parameters for updating one courier company's id, name, phone and address. It
 * adds the app version and login token from BaseRequest, and getParams hands the filled map to the
 * request layer.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class ModifyCompanyRequest extends BaseRequest {

    /**
     * 修改快递公司接口
     */
    public ModifyCompanyRequest(Context context, String visitId,
                                String companyId, String companyName, String phone, String address) {
        super(context, "http://oa.service.example/dsb/appApi/app_company_api/company_update", 136);

        params.put("visit_id", visitId);
        params.put("company_id", companyId);
        params.put("company_name", companyName);
        params.put("phone", phone);
        params.put("address", address);
        // Version and token are read once, here in the constructor, so the request carries the
        // values current when it was built.
        params.put("version", getVersion());
        params.put("token", getToken());
    }


    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
