/*
 * Mirrors the company delete request for providers. It fills the inherited params map with visit
 * id, provider id, version and token and returns that same map from getParams, with no system
 * field.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class DeleteProviderRequest extends BaseRequest{

    /**
     * 删除供应商接口
     */
    public DeleteProviderRequest(Context context, String visitId,
                                 String providerId ) {
        super(context, "http://oa.service.example/dsb/appApi/app_provider_api/provider_delete", 138);

        params.put("visit_id", visitId);
        params.put("provider_id", providerId);
        params.put("version", getVersion());
        params.put("token", getToken());
    }


    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
