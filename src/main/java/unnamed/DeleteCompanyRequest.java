/*
 * Builds the company delete call: visit id, company id, version and token go into the inherited
 * params map. No system field is set, unlike the bill requests.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class DeleteCompanyRequest extends BaseRequest{

    public DeleteCompanyRequest(Context context, String visitId,
                                String companyId ) {
        super(context, "http://oa.service.example/dsb/appApi/app_company_api/company_delete", 137);

        params.put("visit_id", visitId);
        params.put("company_id", companyId);
        params.put("version", getVersion());
        params.put("token", getToken());
    }


    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
