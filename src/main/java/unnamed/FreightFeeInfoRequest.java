/*
 * Gathers the filters for one page of freight fee information into the inherited params map and
 * returns that map from getParams. A date range is added only for a custom date type.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class FreightFeeInfoRequest extends BaseRequest {

    public FreightFeeInfoRequest(Context context, String visitId, String nickName,
                                 String dateType,String begin,String end,String specialId,String page) {
        super(context, "http://oa.service.example/dsb/appApi/appN_postage/frieght_fee_info", 117);

        params.put("visit_id", visitId);
        params.put("nick_name", nickName);
        params.put("date_type", dateType);
        // begin and end are sent only when dateType is exactly "defined". For any other value they
        // are left out even if passed, and a null dateType throws NullPointerException here.
        if (dateType.equals("defined")){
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
