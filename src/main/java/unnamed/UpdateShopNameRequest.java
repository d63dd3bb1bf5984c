/*
 * Builds the request that renames a shop from oldName to newName for a login. The constructor puts
 * these, the app version and the token into the inherited params map, and getParams returns it.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class UpdateShopNameRequest extends BaseRequest {

    /**
     * 修改商家名 接口
     */
    public UpdateShopNameRequest(Context context, String visitId, String loginName, String oldName, String newName) {
        super(context, "http://oa.service.example/dsb/appApi/app_user_api/update_shop_name", 118);

        params.put("visit_id", visitId);
        params.put("login_name", loginName);
        params.put("old_name", oldName);
        params.put("new_name", newName);
        params.put("version", getVersion());
        params.put("token", getToken());
    }


    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
