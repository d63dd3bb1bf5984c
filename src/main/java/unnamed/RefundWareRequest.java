/*
 * Builds the paged request for refund amounts per goods item from the visit, store nickname, date
 * type, special id, page and token. getParams returns the map.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * 按商品统计退款金额接口（分页）
 */
public class RefundWareRequest extends BaseRequest {

    public RefundWareRequest(Context context, String visitId, String nickName,
                             String dateType, String begin, String end, String specialId, String page) {
        super(context, "http://oa.service.example/dsb/appApi/appN_refund/refund_item", 116);

        params.put("visit_id", visitId);
        params.put("nick_name", nickName);
        params.put("date_type", dateType);
        // begin and end are included only when dateType equals "defined"; otherwise neither key is
        // put.
        if ("defined".equals(dateType)) {
            params.put("begin", begin);
            params.put("end", end);
        }
        params.put("special_id", specialId);
        params.put("page", page);
        params.put("token", getToken());
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
