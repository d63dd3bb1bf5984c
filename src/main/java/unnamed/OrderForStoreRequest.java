/*
 * Builds the per-store order count request from the visit, store nickname, date type, order state,
 * special id and login token. getParams returns the map as filled.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * 店铺订单统计接口
 */
public class OrderForStoreRequest extends BaseRequest {

    public OrderForStoreRequest(Context context, String visitId, String nickName,
                                String dateType, String begin, String end, String orderState, String specialId) {
        super(context, "http://oa.service.example/dsb/appApi/appN_order/shop_order_count", 111);

        params.put("visit_id", visitId);
        params.put("nick_name", nickName);
        params.put("date_type", dateType);
        // begin and end are sent only for the "defined" date type; for any other type, null
        // included, the range keys are left out.
        if ("defined".equals(dateType)) {
            params.put("begin", begin);
            params.put("end", end);
        }
        params.put("order_state", orderState);
        params.put("special_id", specialId);
        params.put("token", getToken());
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
