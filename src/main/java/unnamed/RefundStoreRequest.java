/*
 * Builds the request for refund amounts per store from the visit, store nickname, date type,
 * special id and token. getParams returns the map.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * 按店铺统计退款金额接口
 */
public class RefundStoreRequest extends BaseRequest {

    public RefundStoreRequest(Context context, String visitId, String nickName,
                              String dateType, String begin, String end, String specialId) {
        super(context, "http://oa.service.example/dsb/appApi/appN_refund/refund_shop", 115);

        params.put("visit_id", visitId);
        params.put("nick_name", nickName);
        params.put("date_type", dateType);
        // The two dates go out only for "defined"; for other date types the server gets date_type
        // without a range.
        if ("defined".equals(dateType)) {
            params.put("begin", begin);
            params.put("end", end);
        }
        params.put("special_id", specialId);
        params.put("token", getToken());
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
