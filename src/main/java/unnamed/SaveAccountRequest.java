/*
 * Collects one account entry into the inherited params map and returns that map from getParams.
 * Required fields always go in, while note, store id and express id are added only when
 * StringUtils.isNotBlank accepts them.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class SaveAccountRequest extends BaseRequest {

    /**
     * 接口 ：save_account
     */
    public SaveAccountRequest(Context context, String visitId, String cateType, String cate, String nickName, String price, String createTime, String specialId,
                              String note, String billId, String billType,String accountType,String storeId,String expressId) {
        super(context, "http://oa.service.example/dsb/appApi/appN_account_opers/save_account", 17);

        params.put("visit_id",visitId);
        params.put("cate_type",cateType);
        params.put("cate",cate);
        params.put("nick_name",nickName);
        params.put("price", price);
        // createTime is sent under the key date.
        params.put("date", createTime);
        params.put("special_id", specialId);
        params.put("plat_from", "0");
        params.put("bill_id", billId);
        params.put("bill_type", billType);
        params.put("version", getVersion());
        params.put("system", "and");
        params.put("token", getToken());
        params.put("account_type", accountType);

        // When isNotBlank rejects a value, its key is absent from the map rather than sent empty.
        if (StringUtils.isNotBlank(note)){
            params.put("note",note);
        }
        if (StringUtils.isNotBlank(storeId)){
            // storeId travels under the key supplier_id.
            params.put("supplier_id",storeId);
        }
        if (StringUtils.isNotBlank(expressId)){
            params.put("express_id",expressId);
        }

    }


    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
