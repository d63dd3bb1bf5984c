/*
 * Declares the warehouse, stock, purchase, inventory, sales-analysis and pickup requests the app
 * can make. Every method returns void, takes visitId and ends with a Callback<String>, so a result
 * can only come back through that callback. Paged lists take limit and offset as strings. Edits
 * pass their sku collections as untyped Object values and leave their encoding to the
 * implementation.
 */
package com.qualerix.ecbao.model;

import com.qualerix.dianshangbao.net.Callback;

public interface IStockModel {

   void getWarehouseList(String visitId,String userId,Callback<String> callback);

    void getStoreList(String visitId,String userId,Callback<String> callback);

    void getStockList(String visitId,String userId,String entrepotId,Callback<String> callback);

    void getSearchProList(String visitId,String userId,String entrepotId,String keyword,String limit,String offset,Callback<String> callback);

    /**
     * wayAmountFlag is sent under the key way_amount_flag, next to alertType, entrepotId and
     * keyword, all going to the same abnormalList request.
     */
    void getWareWaring(String visitId,String userId,String alertType,String entrepotId,String keyword,String limit,String offset,String wayAmountFlag,Callback<String> callback);

    void getproductList(String visitId,String userId,String keyword,String limit,String offset,Callback<String> callback);

    void getInventoryList(String visitId,String userId,String entrepotId,String inventory_time,String keyword,String limit,String offset,String status,Callback<String> callback);

    void getInventoryGoodsList(String visitId,String userId,String entrepotId,String keyword,String limit,String offset,Callback<String> callback);

    void getProductDetail(String visitId,String userId,String goodsId,String entrepotId,String mergeEntrepot,Callback<String> callback);

    void deletePurchase(String visitId,String id,Callback<String> callback);

    /**
     * out_ids_list is typed Object. The implementation turns it into JSON text before sending,
     * unlike the other Object parameters here.
     */
    void wayBillDeal(String visitId, String collector, String collectorMobile, Object out_ids_list, Callback<String> callback);

    /**
     * supplierId comes before visitId here and in getPurcharseList, unlike the other methods, so
     * positional callers must not swap them.
     */
    void generatePurchase(String supplierId,String visitId,String entrepotId,String note,Object skuList,Callback<String> callback);

    void getSupplierList(String visitId,Callback<String> callback);

    void getPurcharseList(String supplierId,String visitId,String userId,String entrepotId,String keyword,String limit,String offset,String purchase_time,String stock_status,Callback<String> callback);

    void checkPurcharse(String visitId, Object addSku, Object delSku, Object editSku, String entrepotId, String id, String note, Callback<String> callback);

    /**
     * type is the only int parameter in the interface. The implementation converts it with
     * String.valueOf before sending.
     */
    void purcharseDetail(String visitId,String userId,int type,String id,Callback<String> callback);

    void getSellScale(String visitId,String userId,String specialId,String sellTime,Callback<String> callback);

    void exportWahouseShow(String visitId,String id,Callback<String> callback);

    void exportWahouseDetail(String visitId,String id,Callback<String> callback);

    void createInventory(String visitId,String entrepotId,String note,Object skuList,String status,Callback<String> callback);

    void viewInventory(String visitId,String inventoryId,Callback<String> callback);

    void editInventory(String visitId,String inventoryId,Object addSkuList,Object delSkuList,Object editSkuList,String doneStatus,Callback<String> callback);

    void delInventory(String visitId,String inventoryId,Callback<String> callback);

    void analysisTable(String visitId,String userId,String specialId,String sellTime,String offset,String limit,Callback<String>callback);

}
