/*
 * Collects the company name, phone and address with the user's nick name, visit id, version and
 * token into the inherited params map, which getParams returns unchanged. No system field is set.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class GetCompanyRequest extends BaseRequest {
    public GetCompanyRequest(Context context, String visitId,
                             String nickName, String companyName, String phone, String address
    ) {
        super(context, "http://oa.service.example/dsb/appApi/app_company_api/get_app_company_api", 124);

        params.put("visit_id", visitId);
        params.put("nick_name", nickName);
        params.put("company_name", companyName);
        params.put("phone", phone);
        params.put("address", address);
        params.put("version", getVersion());
        params.put("token", getToken());
    }


    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
