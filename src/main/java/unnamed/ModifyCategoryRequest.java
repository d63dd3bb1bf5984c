/*
 * Builds a request whose inherited params map holds the visit, category id, bill type, category
 * type and name, plus getVersion() and the fixed system value andN; getParams returns that same
 * map.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class ModifyCategoryRequest extends BaseRequest {

    public ModifyCategoryRequest(Context context, String visitId, String cateId, String billType, String cateType, String cateName) {
        super(context, "http://oa.service.example/dsb/appN_opers/update_cate", 133);
        params.put("visit_id",visitId);
        params.put("cate_id",cateId);
        params.put("bill_type",billType);
        params.put("cate_type",cateType);
        params.put("name", cateName);
        params.put("version", getVersion());
        params.put("system", "andN");
    }
    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
