/*
 * Builds the request that changes a supplier's name and phone. The constructor fills the inherited
 * params map with the ids, the new values, the app version and the token, and getParams returns
 * that same map.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class UpdateProviderRequest extends BaseRequest {

    /**
     * 修改供应商接口
     */
    public UpdateProviderRequest(Context context, String visitId,
                                 String providerId, String providerName, String providerPhone) {
        super(context, "http://oa.service.example/dsb/appApi/app_provider_api/provider_update", 135);

        params.put("visit_id", visitId);
        params.put("provider_id", providerId);
        params.put("provider_name", providerName);
        params.put("provider_phone", providerPhone);
        params.put("version", getVersion());
        params.put("token", getToken());
    }


    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
