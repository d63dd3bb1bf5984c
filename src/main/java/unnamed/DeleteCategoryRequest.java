/*
 * Carries the parameters for deleting a category by cate_id, with version and the andN system
 * marker, in the inherited params map that getParams returns directly.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class DeleteCategoryRequest extends BaseRequest {
    public DeleteCategoryRequest(Context context, String visitId, String cateId) {
        super(context, "http://oa.service.example/dsb/appN_opers/delete_cate", 134);
        params.put("visit_id",visitId);
        params.put("cate_id",cateId);
        params.put("version", getVersion());
        params.put("system", "andN");
    }
    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
