/*
 * Builds the money class query. Unlike its siblings, the caller supplies the result tag, and the
 * systemId argument is stored under the visit_id key.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class MoneyClassRequest extends BaseRequest {

    public MoneyClassRequest(Context context, String billType, String systemId, int httpResultTag) {
        super(context, "http://oa.service.example/dsb/appApi/appN_moneyClass", httpResultTag);

        params.put("visit_id",systemId);
        params.put("bill_type",billType);
        params.put("version", getVersion());
        params.put("system", "andN");
        params.put("token", getToken());

    }


    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
