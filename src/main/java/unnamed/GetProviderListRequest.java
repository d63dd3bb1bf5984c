/*
 * Builds the supplier-list request; the constructor fills the inherited params map with the visit
 * id and the token, and getParams returns that same map.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class GetProviderListRequest extends BaseRequest {

    /**
     * 供应商列表接口
     */
    public GetProviderListRequest(Context context, String visitId) {
        super(context, "http://oa.service.example/dsb/appApi/app_provider_api/post_app_provider_api", 121);

        params.put("visit_id", visitId);
        params.put("token", getToken());
    }


    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
