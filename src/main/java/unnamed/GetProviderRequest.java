/*
 * Collects the provider name and phone with the nick name, visit id, version and token into the
 * inherited params map, as the provider counterpart of GetCompanyRequest. getParams returns that
 * map.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class GetProviderRequest extends BaseRequest {

    /**
     * 获取供应商接口
     */
    public GetProviderRequest(Context context, String visitId,
                              String nickName, String providerName, String providerPhone
    ) {
        super(context, "http://oa.service.example/dsb/appApi/app_provider_api/get_app_provider_api", 122);

        params.put("visit_id", visitId);
        params.put("nick_name", nickName);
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
