/*
 * Builds the refund item detail request for a shop nickname and an item. The date range goes along
 * only when the range is custom.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * 退款商品详情接口（按SKU）
 */
public class WareDetailRequest extends BaseRequest {

    public WareDetailRequest(Context context, String visitId, String nickName, String itemId,
                             String dateType, String begin, String end) {
        super(context, "http://oa.service.example/dsb/appApi/appN_refund/refund_item_info", 114);

        params.put("visit_id", visitId);
        params.put("nick_name", nickName);
        params.put("item_id", itemId);
        params.put("date_type", dateType);
        // begin and end are sent only when dateType is "defined"; for any other type they are
        // dropped even if given.
        if ("defined".equals(dateType)) {
            params.put("begin", begin);
            params.put("end", end);
        }
        params.put("token", getToken());
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
