/*
 * Holds the server base addresses and the relative endpoint paths that model classes append to
 * them, grouped by feature under the existing headings. As interface fields they are all
 * implicitly public static final constants, so an implementing class such as BaseModel reads them
 * without a prefix.
 */
package com.qualerix.ecbao.model.base;

public interface IBaseModel {
    String BaseUrl = "http://203.0.113.1:30001/mytaoke/";
    /**
     * Ends with a slash while every path below starts without one, so plain concatenation joins
     * them with a single slash.
     */
    String ErpUrl = "http://erp.example/erp/";

    //采购
    String productList = "apiGoods/Goods/localListByApp";
    String supplierList = "apiGoods/Supplier/simpleList";
    String getpurcharseList = "apiGoods/Purchase/listApp";
    String genetePurcharse = "apiGoods/Purchase/create";
    String exportWahouseShow = "apiGoods/Purchase/editView";
    String exportWahouse = "apiGoods/Purchase/putInView";
    String checkWahouse = "apiGoods/Purchase/edit";
    String deletePurcharse = "apiGoods/Purchase/delete";
    String getSellScale = "apiGoods/Goods/getSellScale";
    String purcharOrderDetail = "apiGoods/Purchase/purchaseViewApp";
    String getStoreList = "apiGoods/Goods/getStoreList";

    //库存
    String proSearch = "apiManage/GoodsStock/getGoodsStockList";
    String Warehouse = "apiManage/Entrepot/listNoSplit";
    String StockSearch = "apiManage/GoodsStock/entrepotSearchAmount";
    String warehourseWaring = "apiManage/GoodsAlert/abnormalList";
    String warehouseDetail = "apiManage/GoodsStock/getGoodsDetail";
    //盘点
    String InventoryList = "apiGoods/Inventory/listApp";
    String InventoryProList = "apiGoods/Inventory/goodsListApp";
    String createInventory = "apiGoods/Inventory/create";
    String viewInventoryOrder = "apiGoods/Inventory/view";
    String editInventory = "apiGoods/Inventory/edit";
    String delInventory = "apiGoods/Inventory/delete";

    //分析
    String analysisTable = "apiGoods/Goods/analysisTable";

    //待发货核对运单
    String waybilllist = "apiCall/Lanshou/complete";
}
