/*
 * Provides static helpers for the order screens. One splits a semicolon-separated spec string into
 * display parts, one turns blank strings into "", and the rest build request parameter maps for
 * order lists, the freight ledger, search, single-order details and the store list. Each map
 * method returns a new LinkedHashMap, so callers get a fresh map per request with keys in
 * insertion order.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderParams {

    /**
     * 根据传过来的字符串进行划分
     */
    public static String[] filterString(String filter) {
        // Worked cases: blank input gives {"", "颜色分类"}, and "红色" gives {"红色", "颜色分类"}. "红色;" gives
        // the same pair, because String.split drops trailing empty parts. "红色;XL" gives {"红色",
        // "XL"}, and input with three parts returns all three.
        String[] data = null;
        if (StringUtils.isBlank(filter)) {
            data = new String[]{"", "颜色分类"};
            return data;
        }

        if (filter.split(";").length == 1) {
            data = new String[]{filter.split(";")[0], "颜色分类"};
            return data;
        }
        return filter.split(";");
    }

    /**
     * 判断过来的字符串是否为空，为空时返回空串
     */
    public static String judgeString(String data) {
        // Returns "" when StringUtils.isBlank reports the input blank; otherwise it returns the
        // same string instance it was given.
        String resultData = "";
        if (StringUtils.isBlank(data)) {
            resultData = "";
            return resultData;
        }
        resultData = data;
        return resultData;
    }

    /**
     * 订单信息请求参数
     */
    public static Map<String, Object> getIndexMap(String visit_id, String user_id, String special_id,
                                                  String start_time, String end_time, String order_status, String page, String page_size) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("visit_id", visit_id);
        params.put("special_id", special_id);
        params.put("start_time", start_time);
        params.put("end_time", end_time);
        params.put("order_status", order_status);
        params.put("page", page);
        params.put("page_size", page_size);
        // user_id is inserted last even though it is the second argument, so the map's iteration
        // order ends with it.
        params.put("user_id", user_id);
        return params;
    }

    /**
     * 往来列表请求参数组装
     */
    public static Map<String, Object> getFeightMap(String visit_id, String user_id, String special_id,
                                                   String start_time, String end_time, String page, String page_size) {
        // Uses the same keys and order as getIndexMap, minus order_status.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("visit_id", visit_id);
        params.put("special_id", special_id);
        params.put("start_time", start_time);
        params.put("end_time", end_time);
        params.put("page", page);
        params.put("page_size", page_size);
        params.put("user_id", user_id);
        return params;
    }

    /**
     * 搜索请求
     */
    public static Map<String, Object> getSearchMap(String visit_id, String user_id, String key_word, String type) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("visit_id", visit_id);
        params.put("key_word", key_word);
        params.put("type", type);
        params.put("user_id", user_id);
        return params;
    }

    /**
     * 获得单个订单的详情的请求参数
     */
    public static Map<String, Object> getSingleOrderDetail(String visit_id, String tid) {
        // Holds only the visit id and the order's tid, in that order.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("visit_id", visit_id);
        params.put("tid", tid);
        return params;
    }

    /**
     * 获取店铺列表
     */
    public static Map<String, Object> getStoreList(String visit_id) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("visit_id", visit_id);
        return params;
    }

}
