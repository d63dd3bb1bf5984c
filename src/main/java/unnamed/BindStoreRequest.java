/*
 * Builds the bind-store statistics request: the constructor fills the inherited params map with
 * visit id, phone, bind flag, app version and token, and getParams returns that same map.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * 新注册用户绑定店铺的统计上报：has_bind 为 "1" 表示已进入/完成绑定，"0" 表示离开时未绑定
 */
public class BindStoreRequest extends BaseRequest {

    public BindStoreRequest(Context context, String visitId, String phone, String hasBind) {
        super(context, "http://oa.service.example/dsb/appApi/app_static/bind_shop_count", 12);

        params.put("visit_id", visitId);
        params.put("phone", phone);
        params.put("has_bind", hasBind);
        params.put("version", getVersion());
        params.put("token", getToken());
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
