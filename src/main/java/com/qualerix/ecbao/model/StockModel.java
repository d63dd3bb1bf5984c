/*
 * Implements the stock requests by copying each call's arguments into a LinkedHashMap under
 * snake_case keys. It then hands that map, an endpoint path and the caller's callback to a send
 * method inherited from BaseModel. StockModel declares no fields and builds a fresh map per call,
 * so the methods can be called in any order. Most use sendPostRequest, while delInventory and
 * viewInventory use sendGetRequest. wayBillDeal alone uses sendPostRequestNew, after JSON-encoding
 * its id list with Gson. Values are stored as given, null included, since LinkedHashMap accepts
 * null values.
 */
package com.qualerix.ecbao.model;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.model.base.BaseModel;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

public class StockModel extends BaseModel implements IStockModel {

    /**
     * Takes offset before limit, while the other paged methods take limit then offset. The keys
     * are named, so only positional callers need to watch this order.
     */
    @Override
    public void analysisTable(String visitId, String userId, String specialId, String sellTime, String offset, String limit, Callback<String> callback) {

        // A raw LinkedHashMap keeps keys in insertion order, so the parameters follow the order of
        // the put calls below; every method repeats this pattern.
        Map params = new LinkedHashMap();

        params.put("visit_id", visitId);

        params.put("user_id", userId);

        params.put("special_id", specialId);

        params.put("sell_time", sellTime);

        params.put("offset", offset);

        params.put("limit", limit);

        sendPostRequest("apiGoods/Goods/analysisTable", params, callback);
    }

    /**
     * add_sku, del_sku and edit_sku go into the map as the caller's own objects, unconverted, so
     * their wire form is decided by the inherited send method. purchase_id travels under the plain
     * key id.
     */
    @Override
    public void checkPurcharse(String visitId, Object add_sku, Object del_sku, Object edit_sku,String entrepot_id, String purchase_id,String note,Callback<String> callback) {

        Map params = new LinkedHashMap();

        params.put("visit_id", visitId);

        params.put("add_sku", add_sku);

        params.put("del_sku", del_sku);

        params.put("edit_sku", edit_sku);

        params.put("entrepot_id", entrepot_id);

        params.put("id", purchase_id);

        params.put("note",note);

        sendPostRequest("apiGoods/Purchase/edit", params, callback);
    }


    /**
     * status is forwarded as a string with no check. skuList, like the other Object lists, is
     * stored unconverted.
     */
    @Override
    public void createInventory(String visitId, String entrepotId, String note, Object skuList, String status, Callback<String> callback) {

        Map params = new LinkedHashMap();

        params.put("visit_id", visitId);

        params.put("entrepot_id", entrepotId);

        params.put("note", note);

        params.put("sku_list", skuList);

        params.put("status", status);

        sendPostRequest("apiGoods/Inventory/create", params, callback);
    }

    /**
     * Uses sendGetRequest rather than the POST path most methods use, and sends the parameter
     * named id under the key inventory_id.
     */
    @Override
    public void delInventory(String visitId, String id, Callback<String> callback) {

        Map params = new LinkedHashMap();

        params.put("visit_id", visitId);

        params.put("inventory_id", id);

        sendGetRequest("apiGoods/Inventory/delete", params, callback);
    }

    /**
     * Sends the purchase id under the plain key id, through a POST.
     */
    @Override
    public void deletePurchase(String visitId, String id, Callback<String> callback) {

        Map params = new LinkedHashMap();

        params.put("visit_id", visitId);

        params.put("id", id);

        sendPostRequest("apiGoods/Purchase/delete", params, callback);
    }


    /**
     * Sends three sku collections, add_sku_list, del_sku_list and edit_sku_list, in one request,
     * with doneStatus under done_status.
     */
    @Override
    public void editInventory(String visitId, String inventoryId, Object addSkuList, Object delSkuList, Object editSkuList, String doneStatus, Callback<String> callback) {

        Map params = new LinkedHashMap();

        params.put("visit_id", visitId);

        params.put("inventory_id", inventoryId);

        params.put("add_sku_list", addSkuList);

        params.put("del_sku_list", delSkuList);

        params.put("edit_sku_list", editSkuList);

        params.put("done_status", doneStatus);

        sendPostRequest("apiGoods/Inventory/edit", params, callback);
    }

    /**
     * Posts visit_id and id to Purchase/putInView. exportWahouseShow below sends the same two keys
     * to Purchase/editView, so the path is the only difference between them.
     */
    @Override
    public void exportWahouseDetail(String visitId, String id, Callback<String> callback) {

        Map params = new LinkedHashMap();

        params.put("visit_id", visitId);

        params.put("id", id);

        sendPostRequest("apiGoods/Purchase/putInView", params, callback);
    }

    @Override
    public void exportWahouseShow(String visitId, String id, Callback<String> callback) {

        Map params = new LinkedHashMap();

        params.put("visit_id", visitId);

        params.put("id", id);

        sendPostRequest("apiGoods/Purchase/editView", params, callback);
    }


    /**
     * supplier_id is inserted first, ahead of visit_id, so it also comes first in the ordered map.
     */
    @Override
    public void generatePurchase(String supplierId, String visitId, String entrepotId, String note, Object skuList, Callback<String> callback) {

        Map params = new LinkedHashMap();

        params.put("supplier_id", supplierId);

        params.put("visit_id", visitId);

        params.put("entrepot_id", entrepotId);

        params.put("note", note);

        params.put("sku_list", skuList);

        sendPostRequest("apiGoods/Purchase/create", params, callback);
    }


    /**
     * limit and offset are forwarded as strings with no parsing or range check, so a non-numeric
     * value reaches the send method unchanged.
     */
    @Override
    public void getInventoryGoodsList(String visitId, String userId,  String entrepotId, String keyword, String limit, String offset,  Callback<String> callback) {
        Map params = new LinkedHashMap();

        params.put("visit_id", visitId);

        params.put("user_id", userId);

        params.put("entrepot_id", entrepotId);

        params.put("keyword", keyword);

        params.put("limit", limit);

        params.put("offset", offset);

        sendPostRequest("apiGoods/Inventory/goodsListApp", params, callback);
    }

    /**
     * inventory_time, keyword and status are forwarded as given. A null filter stays in the map as
     * a null value rather than being removed, and what happens to it next is decided by the send
     * method.
     */
    @Override
    public void getInventoryList(String visitId, String userId, String entrepot_id, String inventory_time, String keyword, String limit, String offset, String status, Callback<String> callback) {

        Map params = new LinkedHashMap();

        params.put("visit_id", visitId);

        params.put("user_id", userId);

        params.put("entrepot_id", entrepot_id);

        params.put("inventory_time", inventory_time);

        params.put("keyword", keyword);

        params.put("limit", limit);

        params.put("offset", offset);

        params.put("status", status);

        sendPostRequest("apiGoods/Inventory/listApp", params, callback);
    }


    /**
     * One of the apiManage endpoints. mergeEntrepot is sent as merge_entrepot next to entrepot_id.
     */
    @Override
    public void getProductDetail(String visitId, String user_id, String goodsId, String entrepotId, String mergeEntrepot, Callback<String> callback) {

        Map params = new LinkedHashMap();

        params.put("visit_id", visitId);

        params.put("user_id", user_id);

        params.put("goods_id", goodsId);

        params.put("entrepot_id", entrepotId);

        params.put("merge_entrepot", mergeEntrepot);

        sendPostRequest("apiManage/GoodsStock/getGoodsDetail", params, callback);
    }

    /**
     * The timeLimit parameter is sent under purchase_time, the interface's parameter name.
     * supplier_id again leads the map.
     */
    @Override
    public void getPurcharseList(String supplierId, String visitId, String userId, String entrepotId, String keyword, String limit, String offset, String timeLimit, String stock_status, Callback<String> callback) {

        Map params = new LinkedHashMap();

        params.put("supplier_id", supplierId);

        params.put("visit_id", visitId);

        params.put("user_id", userId);

        params.put("entrepot_id", entrepotId);

        params.put("keyword", keyword);

        params.put("limit", limit);

        params.put("offset", offset);

        params.put("purchase_time", timeLimit);

        params.put("stock_status", stock_status);

        sendPostRequest("apiGoods/Purchase/listApp", params, callback);
    }

    /**
     * The parameter spelled entreportId is stored under the key entrepot_id, the same key the
     * other methods use.
     */
    @Override
    public void getSearchProList(String visitId, String userId, String entreportId, String keyword, String limit, String offset, Callback<String> callback) {

        Map params = new LinkedHashMap();

        params.put("visit_id", visitId);

        params.put("user_id", userId);

        params.put("entrepot_id", entreportId);

        params.put("keyword", keyword);

        params.put("limit", limit);

        params.put("offset", offset);

        sendPostRequest("apiManage/GoodsStock/getGoodsStockList", params, callback);
    }

    /**
     * Sends the same special_id and sell_time keys as analysisTable, but without offset or limit,
     * to Goods/getSellScale.
     */
    @Override
    public void getSellScale(String visitId, String userId, String special_id, String sell_time, Callback<String> callback) {

        Map params = new LinkedHashMap();

        params.put("visit_id", visitId);

        params.put("user_id", userId);

        params.put("special_id", special_id);

        params.put("sell_time", sell_time);

        sendPostRequest("apiGoods/Goods/getSellScale", params, callback);
    }

    @Override
    public void getStockList(String visitId, String userId, String entrepotId, Callback<String> callback) {

        Map params = new LinkedHashMap();

        params.put("visit_id", visitId);

        params.put("user_id", userId);

        params.put("entrepot_id", entrepotId);

        sendPostRequest("apiManage/GoodsStock/entrepotSearchAmount", params, callback);
    }

    /**
     * Sends the same two keys as getWarehouseList, but under the apiGoods prefix instead of
     * apiManage.
     */
    @Override
    public void getStoreList(String visitId, String userId, Callback<String> callback) {

        Map params = new LinkedHashMap();

        params.put("visit_id", visitId);

        params.put("user_id", userId);

        sendPostRequest("apiGoods/Goods/getStoreList", params, callback);

    }


    /**
     * The only method whose map holds visit_id alone.
     */
    @Override
    public void getSupplierList(String visitId, Callback<String> callback) {

        Map params = new LinkedHashMap();

        params.put("visit_id", visitId);

        sendPostRequest("apiGoods/Supplier/simpleList", params, callback);
    }

    /**
     * wayAmount is stored as way_amount_flag. The other filters are forwarded unchecked.
     */
    @Override
    public void getWareWaring(String visitId, String userId, String alert_type, String entrepotId, String keyword, String limit, String offset, String wayAmount, Callback<String> callback) {

        Map params = new LinkedHashMap();

        params.put("visit_id", visitId);

        params.put("user_id", userId);

        params.put("alert_type", alert_type);

        params.put("entrepot_id", entrepotId);

        params.put("keyword", keyword);

        params.put("limit", limit);

        params.put("offset", offset);

        params.put("way_amount_flag", wayAmount);

        sendPostRequest("apiManage/GoodsAlert/abnormalList", params, callback);
    }

    @Override
    public void getWarehouseList(String visitId, String userId, Callback<String> callback) {

        Map params = new LinkedHashMap();

        params.put("visit_id", visitId);

        params.put("user_id", userId);

        sendPostRequest("apiManage/Entrepot/listNoSplit", params, callback);
    }

    @Override
    public void getproductList(String visitId, String userId, String keyword, String limit, String offset, Callback<String> callback) {

        Map params = new LinkedHashMap();

        params.put("visit_id", visitId);

        params.put("user_id", userId);

        params.put("keyword", keyword);

        params.put("limit", limit);

        params.put("offset", offset);

        sendPostRequest("apiGoods/Goods/localListByApp", params, callback);
    }

    /**
     * The int tag becomes text through String.valueOf, so 2 is sent as "2".
     */
    @Override
    public void purcharseDetail(String visitId, String userId, int tag, String id, Callback<String> callback) {

        Map params = new LinkedHashMap();

        params.put("visit_id", visitId);

        params.put("user_id", userId);

        params.put("type", String.valueOf(tag));

        params.put("id", id);

        sendPostRequest("apiGoods/Purchase/purchaseViewApp", params, callback);
    }

    /**
     * A read through sendGetRequest, like delInventory; both send the inventory under
     * inventory_id.
     */
    @Override
    public void viewInventory(String visitId, String inventoryId, Callback<String> callback) {

        Map params = new LinkedHashMap();

        params.put("visit_id", visitId);

        params.put("inventory_id", inventoryId);

        sendGetRequest("apiGoods/Inventory/view", params, callback);
    }

    /**
     * The only method that uses sendPostRequestNew and the apiCall prefix.
     */
    @Override
    public void wayBillDeal(String visitId, String collector, String collectorMobile, Object out_ids_list, Callback<String> callback) {
        Map params = new LinkedHashMap();

        params.put("visit_id", visitId);

        params.put("collector", collector);

        params.put("collector_mobile", collectorMobile);

        // Gson serialises the list to JSON text before it goes in the map, so out_ids holds a
        // String. For example, a List of "12" and "34" becomes ["12","34"], and a null argument
        // becomes the text null.
        String outIds = new Gson().toJson(out_ids_list);

        params.put("out_ids",outIds );

        sendPostRequestNew("apiCall/Lanshou/complete", params, callback);
    }
}
