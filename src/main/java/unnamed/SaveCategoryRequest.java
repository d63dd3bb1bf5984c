/*
 * Fills the inherited params map for saving a category with bill type, category type, the category
 * name under the key name, version and the andN system marker; getParams returns that map.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class SaveCategoryRequest extends BaseRequest {

    public SaveCategoryRequest(Context context, String visitId, String billType, String cateType, String cateName) {
        super(context, "http://oa.service.example/dsb/appN_opers/save_cate", 132);
        params.put("visit_id",visitId);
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
