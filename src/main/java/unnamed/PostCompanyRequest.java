/*
 * Holds only the visit id and token in the inherited params map for the company post call, and
 * getParams returns that map.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class PostCompanyRequest extends BaseRequest{

    public PostCompanyRequest(Context context, String visitId
    ) {
        super(context, "http://oa.service.example/dsb/appApi/app_company_api/post_app_company_api", 123);

        params.put("visit_id", visitId);
        params.put("token", getToken());
    }


    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
