/*
 * Fetches company directory data from one OA endpoint: each method packs its arguments into a map,
 * which BaseParamBuilder signs under the method name before HttpManager posts it and passes the
 * answer text to the callback.
 */
package unnamed;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.net.HttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 公司通讯录：同事列表、部门列表和公司架构
 */
public class CompanyApi extends BaseApi {
    private static final String URL = "http://oa.example/oa/ApiMobile/index";
    private static CompanyApi instance;

    /**
     * Creates the instance on first use; later calls return the same one.
     */
    public static CompanyApi getIns() {
        if (instance == null) {
            instance = new CompanyApi();
        }
        return instance;
    }

    /**
     * 公司（或某个部门，deptId 为 "0" 或空时全公司）的同事，keyword 按名字筛选
     */
    public void getCompanyUserList(String visitId, String deptId, String keyword, Callback<String> callback, Class<String> clazz) {
        Map<String, Object> params = new HashMap<>();
        params.put("visit_id", visitId);
        // deptId is passed through unchecked, so "0" and empty reach the server exactly as given.
        params.put("dept_id", deptId);
        params.put("keyword", keyword);
        HttpManager.getDefault().post(URL, new BaseParamBuilder().getBaseParams(params, "Company/user_list"), null, callback, clazz);
    }

    /**
     * 公司的部门列表（每个部门带人数）
     */
    public void getCompanyInfo(String visitId, Callback<String> callback, Class<String> clazz) {
        Map<String, Object> params = new HashMap<>();
        params.put("visit_id", visitId);
        HttpManager.getDefault().post(URL, new BaseParamBuilder().getBaseParams(params, "Company/dept_list"), null, callback, clazz);
    }

    /**
     * 公司架构：管理员、未分配部门的成员和部门树（部门和成员节点）
     */
    public void getCompanyInfoNew(String visitId, String deptId, Callback<String> callback, Class<String> clazz) {
        Map<String, Object> params = new HashMap<>();
        params.put("visit_id", visitId);
        params.put("dept_id", deptId);
        // Same endpoint and visit id as getCompanyInfo; only the method name and the added dept_id
        // differ.
        HttpManager.getDefault().post(URL, new BaseParamBuilder().getBaseParams(params, "Company/structure"), null, callback, clazz);
    }
}
