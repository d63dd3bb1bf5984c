/*
 * Runs one editing screen for three kinds of stock documents, chosen by the intent's "type" extra:
 * 0 builds a purchase order, 1 creates or edits an inventory count, and 2 books a purchase into a
 * warehouse. initView lays out the screen for that type and creates a StockPresenter. It then asks
 * the presenter for warehouse and supplier lists and, when editing, the existing document; results
 * return through the InventoryDetailView and PurchaseOrderView callbacks below. Products reach the
 * main list (productAdapter) in two ways: from SelectProductActivity (request 1) through
 * mergeScanResult, or by scanning. A scanned code is looked up by the presenter, shown for
 * adjustment in a dialog backed by dialogAdapter, and copied into the main list by collectProducts
 * and applyProducts. Saving serialises the main list with Gson and hands it to the presenter
 * together with the shared fields warehouseId, supplierId, orderId, billId and deletedIds; a
 * success callback closes the screen.
 */
package com.qualerix.ecbao.ui.activity.stock.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.dianshangbao.chat.manage.NotifyManage;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.bean.ProducListSkuBean;
import com.qualerix.ecbao.bean.ProductBean;
import com.qualerix.ecbao.bean.ProductListBean;
import com.qualerix.ecbao.bean.PurcharseHouseBean;
import com.qualerix.ecbao.bean.StockTotalBean;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.chart.bean.OrderSearchInfoModel;
import com.qualerix.ecbao.ui.activity.stock.adapter.ProductExpandableAdapter3;
import com.qualerix.ecbao.ui.activity.stock.customview.OrderSearchDialog;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.weidiget.NewExpandableListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.CommonDialog;
import unnamed.DialogUtil;
import unnamed.InventoryDetailView;
import unnamed.PurchaseOrderView;
import unnamed.ScanResultHandler;
import unnamed.StockPresenter;
import unnamed.ToastUtil;
import unnamed.UpdateNotifier;

public class NewBuildPurchaseOrderActivity extends BaseActivity implements View.OnClickListener, CommonToolbarListener, UpdateNotifier.UpdateListener, InventoryDetailView, PurchaseOrderView {

    private CommonToolBar commonToolBar;
    /**
     * Main product list on the screen; groups are products, children are their SKU rows.
     */
    private NewExpandableListView productListView;
    /**
     * Adapter behind the main list. The list returned by its getResultProduct is read, changed in
     * place and serialised by the merge, delete, total and save code throughout this class.
     */
    private ProductExpandableAdapter3 productAdapter;
    private TextView scanView;
    private TextView selectProductView;
    private TextView totalInfoView;
    private TextView generateOrderView;//生成订单 或者 生成入库单
    private TextView bottomDealOneView;
    private TextView bottomDealTwoView;
    /**
     * Set once in initView from the intent; it decides the layout, which total is counted, which
     * save method runs and which lookup a scanned code uses.
     */
    private int type = 0;//0采购单 1盘点单 2 入库单
    /**
     * Read from the intent and only forwarded to SelectProductActivity.
     */
    private boolean isScan = false;
    private User user;
    private StockPresenter purchasePresenter;
    private RelativeLayout selectStockLayout;//选择仓库 条
    private TextView warehouseNameView;//仓库的名字
    /**
     * "0" means a new document. For counts it decides between create and edit, and for counts and
     * receipts it is the id used to load the existing document.
     */
    private String orderId = "0";
    /**
     * Id of the loaded document, set by getInventoryDetail or getPurchaseOrder and sent by
     * checkPurchase.
     */
    private String billId = "0";
    /**
     * Note of the loaded document. checkPurchase sends this field, while the other save methods
     * read the remark box directly.
     */
    private String note = "";//备注
    private EditText remarkEditText;//备注
    private RelativeLayout supplierLayout;//选择supplier的layout
    private TextView supplierTipView;//供应商 展示地方
    /**
     * Server ids of SKU rows the user removed, sent as a JSON array by the edit and receipt saves.
     */
    private List<String> deletedIds = new ArrayList<>();
    /**
     * Last code delivered by a scan notification, used for the product lookup.
     */
    private String scannedCode = "";
    /**
     * Title suffix for the receipt screen; replaced when a warehouse is picked in the selection
     * dialog.
     */
    private String shopName = "全部仓库";
    /**
     * Self reference used by the delayed keyboard runnables in modifyProDialog.
     */
    private NewBuildPurchaseOrderActivity activity;
    private String pendingText = "";
    /**
     * Supplier chosen in the dialog or loaded with a purchase order; "0" until then and sent as is
     * by generatePurchaseOrder.
     */
    private String supplierId = "0";
    /**
     * Starts at 0 and is set to 1 in initView when an existing receipt or count is loaded, before
     * the supplier list is requested.
     */
    private int loadMode = 0;//获取供应商列表时传的参数
    /**
     * Set by whourseDialog when it has to fetch a list first, so that the list callbacks open the
     * picker on arrival.
     */
    private boolean waitingForList = false;//列表返回后是否弹出选择框
    /**
     * Empty string means no warehouse chosen; the create saves and the count product picker check
     * for that.
     */
    private String warehouseId = "";
    private ProductExpandableAdapter3 dialogAdapter;//扫码对话框中的适配器
    private ExpandableListView dialogListView;//扫码对话框中的列表

    /**
     * 展开所有
     */
    private void expandAllGroups() {
        // Expands every group so all SKU rows stay visible; group clicks are consumed in initView,
        // so the user cannot collapse them. Errors are printed and ignored.
        try {
            for (int i = 0; i < productAdapter.getGroupCount(); i++) {
                productListView.expandGroup(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示 删除 条目的方法
     *
     * @param groupPosition
     * @param childPosition
     */
    private void showDeleteProductDialog(final int groupPosition, final int childPosition) {
        // Confirmation dialog for removing one SKU row from the main list. The positive button
        // edits the adapter's live list; the negative one only closes the dialog.
        CommonDialog dialog = new CommonDialog(NewBuildPurchaseOrderActivity.this, R.layout.delprodialog, "确定删除吗？", "确定", "取消");
        dialog.setOnDiaLogListener(new CommonDialog.DialogButtonListener() {
            @Override
            public void dialogNegativeListener(View root, DialogInterface dglg, int id) {
                dglg.dismiss();
            }

            @Override
            public void dialogPositiveListener(View root, DialogInterface dglg, int id) {
                try {
                    List<ProductListBean> alistBeen = productAdapter.getResultProduct();
                    // Only rows that already carry an id are recorded for deletion on save; rows
                    // without one are just dropped locally.
                    if (!TextUtils.isEmpty(alistBeen.get(groupPosition).getSku_list().get(childPosition).getId()))
                        deletedIds.add(alistBeen.get(groupPosition).getSku_list().get(childPosition).getId());
                    // Removes the child row but leaves its product group in place, even when that
                    // was its last SKU.
                    alistBeen.get(groupPosition).getSku_list().remove(childPosition);
                    productAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dglg.dismiss();
            }
        });
        dialog.setDialogViewListener(new CommonDialog.DialogViewListener() {
            @Override
            public void callBackDialogView(DialogInterface dlgInter, View view) {

            }
        }).setDialogInfo(0, 0, 0).showDialog();
    }

    /**
     * 绑定扫码结果弹出框的视图
     *
     * @param dlgInter
     * @param view
     */
    private void bindScanDialogView(final DialogInterface dlgInter, View view) {
        // Builds the content of the scan confirmation dialog: a close icon, the two-button bar,
        // and a second expandable list with its own adapter. This adapter is the dialogAdapter
        // that getProductList fills with the looked-up product.
        ImageView delView = (ImageView) view.findViewById(R.id.del_img);
        delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgInter.dismiss();
            }
        });
        // The dialog layout carries both button bars; this shows the two-button variant.
        view.findViewById(R.id.bottom_one).setVisibility(View.GONE);
        view.findViewById(R.id.bottom_two).setVisibility(View.VISIBLE);
        TextView confirmView = (TextView) view.findViewById(R.id.bottom_deal_one);
        confirmView.setText(getResources().getString(R.string.confirm_order));
        // Plain confirm: copies the chosen rows into the main list without reopening the camera.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定按钮 点击事件
                collectProducts(false);
                dlgInter.dismiss();
            }
        });
        TextView confirmScanView = (TextView) view.findViewById(R.id.bottom_deal_two);
        confirmScanView.setText(getResources().getString(R.string.confirm_order_scan));
        // Confirm and scan again: collectProducts(true) ends by starting the camera once more, for
        // scanning item after item.
        confirmScanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectProducts(true);
                dlgInter.dismiss();
            }
        });
        dialogListView = (ExpandableListView) view.findViewById(R.id.daily_list_view);
        dialogListView.setGroupIndicator(null);
        // Consuming group clicks keeps every group expanded in the dialog, as in the main list.
        dialogListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        try {
            // Build.VERSION.SDK is the API level as a string. setOverScrollMode exists from API 9,
            // and a parse failure is only printed.
            if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
                dialogListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A fresh adapter is created each time the dialog view is bound, so dialogAdapter always
        // refers to the dialog currently shown. It gets the screen type so its rows match the
        // mode.
        dialogAdapter = new ProductExpandableAdapter3(NewBuildPurchaseOrderActivity.this, dialogListView);
        dialogAdapter.setType(type);
        // Edits made inside the dialog go to modifyProDialog with isDialog true, so they change
        // dialogAdapter rows rather than the main list.
        dialogAdapter.setModifyProductListener(new ProductExpandableAdapter3.OnProductModifyListener() {
            @Override
            public void modifyProductInfo(int groupPosition, int childPosition, String numOiid, final int type) {
                modifyProDialog(groupPosition, childPosition, type, true);
            }
        });
        dialogListView.setAdapter(dialogAdapter);
    }

    /**
     * 合并得到的商品的处理方法
     *
     * @param result
     */
    private void mergeScanResult(String result) {
        // Parses a JSON array of products, either returned from SelectProductActivity or built
        // from a loaded document's goods list.
        List<ProductListBean> scanProductList = new Gson().fromJson(result, new TypeToken<List<ProductListBean>>() {
        }.getType());//最新录入的商品列表
        if (scanProductList != null && scanProductList.size() > 0) {
            // Merging by product id (num_iid) happens only for purchase orders and new counts.
            // Receipts and edited counts skip to the else branch and append the incoming products
            // unchanged.
            if (type == 0 || (type == 1 && orderId.equals("0"))) {
                List<ProductListBean> listBeen = productAdapter.getResultProduct();//之前的数据
                List<ProductListBean> different = new ArrayList<>();//相同的数据
                List<ProductListBean> differentScan = new ArrayList<>();
                // Pairs each existing product with the incoming product that has the same num_iid.
                // Matched incoming entries are removed, so that only new products stay in
                // scanProductList.
                if (scanProductList != null && scanProductList.size() > 0 && (listBeen != null && listBeen.size() > 0)) {
                    for (int i = 0; i < listBeen.size(); i++) {
                        for (int j = 0; j < scanProductList.size(); j++) {
                            if (listBeen.get(i).getNum_iid().equals(scanProductList.get(j).getNum_iid())) {
                                different.add(listBeen.get(i));
                                differentScan.add(scanProductList.get(j));
                                scanProductList.remove(j);//删除已经添加进去的数据
                            }
                        }
                    }
                    //先将数据合并（覆盖）
                    for (int i = 0; i < different.size(); i++) {
                        for (int j = 0; j < differentScan.size(); j++) {
                            if (different.get(i).getNum_iid().equals(differentScan.get(j).getNum_iid())) {
                                List<ProducListSkuBean> scannedList = new ArrayList<>();
                                scannedList.addAll(different.get(i).getSku_list());
                                scannedList.addAll(differentScan.get(j).getSku_list());
                                different.get(i).setSku_list(scannedList);
                            }
                        }
                    }
                }
                //剩余不同的内容
                if (scanProductList != null && scanProductList.size() > 0) {
                    if (listBeen != null && listBeen.size() > 0) {
                        for (int i = 0; i < listBeen.size(); i++) {
                            for (int j = 0; j < different.size(); j++) {
                                if (listBeen.get(i).getNum_iid().equals(different.get(j).getNum_iid())) {
                                    listBeen.get(i).setSku_list(different.get(j).getSku_list());  //最新的内容 全部给了 原始内容
                                }
                            }
                        }
                    }
                    // Appends the incoming products whose num_iid matched nothing existing.
                    listBeen.addAll(scanProductList);
                }
                //全部添加
                productAdapter.setData(listBeen);
            } else {
                productAdapter.addItemLast(scanProductList);//直接追加
                productAdapter.notifyDataSetChanged();
            }
            expandAllGroups();
            // skuCount counts SKU rows and sumTotal adds their stock_amount. For example, product
            // A with rows of 3 and 2 and product B with one row of 5 gives skuCount 3 and sumTotal
            // 10, shown as "已选3款，共10件商品".
            int skuCount = 0;
            int sumTotal = 0;
            // totalInfoView is only looked up for types 0 and 2, so count screens skip this label
            // here.
            if (totalInfoView != null) {
                List<ProductListBean> listBeen = productAdapter.getResultProduct();//之前的数据
                skuCount = 0;
                sumTotal = 0;
                if (listBeen != null && listBeen.size() > 0) {
                    for (int i = 0; i < listBeen.size(); i++) {
                        if (listBeen.get(i).getSku_list() != null && listBeen.get(i).getSku_list().size() > 0) {
                            List<ProducListSkuBean> beanList = listBeen.get(i).getSku_list();
                            for (int j = 0; j < beanList.size(); j++) {
                                sumTotal = sumTotal + beanList.get(j).getStock_amount();//直接添加 库存数量
                                skuCount++;
                            }
                        }
                    }
                }
                totalInfoView.setText("已选" + skuCount + "款，共" + sumTotal + "件商品");
            }
            // Puts focus back on the warehouse bar after the list is rebuilt.
            selectStockLayout.requestFocus();
        }
    }

    /**
     * 展示有筛选搜索的选择对话框
     *
     * @param alist
     * @param checkType  当前选中的 id
     * @param dialogType 1 为 仓库 其他 为 供应商
     */
    private void showSelectDialog(List<OrderSearchInfoModel> alist, String checkType, final int dialogType) {
        // Opens the searchable picker with the current id marked as checked. A null selection
        // changes nothing. dialogType 1 updates the warehouse id, label and shopName; any other
        // value updates the supplier label and id.
        OrderSearchDialog sosDialog = new OrderSearchDialog(this);
        sosDialog.setDataCallBack(new OrderSearchDialog.DataCallBack() {
            @Override
            public void dataCallBack(Object oib) {
                if (oib != null) {
                    OrderSearchInfoModel ib = (OrderSearchInfoModel) oib;
                    if (dialogType == 1) {
                        warehouseId = ib.getSpecial_id();
                        warehouseNameView.setText(ib.getShop_name());
                        shopName = ib.getShop_name();
                    } else {
                        supplierTipView.setText(ib.getShop_name());
                        supplierId = ib.getSpecial_id();
                    }
                }
            }
        });
        sosDialog.showDialog(alist, checkType);
    }

    /**
     * 将当前的参数进行整合 然后放置入商品的列表中
     *
     * @param result    返回的商品列表的数据
     * @param isOpenCam 是否需要扫描
     */
    private void applyProducts(List<ProductListBean> result, boolean isOpenCam) {
        // Folds the products confirmed in the scan dialog into the main list. Only the first
        // incoming product is compared: if its num_iid already exists, that product's SKU list is
        // replaced by the incoming one and nothing else is added; otherwise every incoming product
        // is appended.
        List<ProductListBean> listBeen = productAdapter.getResultProduct();//之前的数据
        int skuCount = 0;
        int sumTotal = 0;
        if (listBeen != null && listBeen.size() > 0) {
            boolean isDiffer = false;
            if (result != null && result.size() > 0) {
                for (int i = 0; i < listBeen.size(); i++) {
                    // Replacement rather than appending works because getProductList pre-fills the
                    // dialog with the existing quantities. For example, main A[red×2] plus dialog
                    // result A[red×3] becomes A[red×3].
                    if (listBeen.get(i).getNum_iid().equals(result.get(0).getNum_iid())) {
                        listBeen.get(i).setSku_list(result.get(0).getSku_list());
                        isDiffer = true;
                    }
                }
                if (!isDiffer) {
                    listBeen.addAll(result);
                }
            }
            productAdapter.setData(listBeen);
        } else {
            // With an empty main list, the incoming products become its whole content.
            listBeen.addAll(result);
            AppLog.w("erp_data_j",new Gson().toJson(listBeen));
            productAdapter.setData(listBeen);
        }
        expandAllGroups();
        // Same SKU-row count and stock_amount sum as in mergeScanResult, redone after the merge.
        if (totalInfoView != null) {
            listBeen = productAdapter.getResultProduct();//之前的数据
            skuCount = 0;
            sumTotal = 0;
            if (listBeen != null && listBeen.size() > 0) {
                for (int i = 0; i < listBeen.size(); i++) {
                    if (listBeen.get(i).getSku_list() != null && listBeen.get(i).getSku_list().size() > 0) {
                        List<ProducListSkuBean> beanList = listBeen.get(i).getSku_list();
                        for (int j = 0; j < beanList.size(); j++) {
                            sumTotal = sumTotal + beanList.get(j).getStock_amount();//直接添加 库存数量
                            skuCount++;
                        }
                    }
                }
            }
            totalInfoView.setText("已选" + skuCount + "款，共" + sumTotal + "件商品");
        }
        selectStockLayout.requestFocus();
        // Reopens the camera when the "confirm and scan" button triggered this call.
        if (isOpenCam) {
            startScan();
        }
    }

    /**
     * 选中商品，将当前的已经选中的内容，分别将 child 中的内容 重新赋值给父类 然后 添加进去
     *
     * @param isOpenCam 是否需要扫描
     */
    private void collectProducts(boolean isOpenCam) {
        // Builds the list handed to applyProducts from the dialog's rows. Purchase and receipt
        // screens keep SKUs with stock_amount above 0, and counts keep SKUs with num_modified
        // above 0. For example, dialog product A with red at 2 and blue at 0 becomes A[red 2].
        if (type != 1) {
            // Reads the adapter's productList field directly; the group objects are reused, and
            // only their sku_list is swapped for freshly built SKU beans.
            List<ProductListBean> tempSource = dialogAdapter.productList;
            List<ProductListBean> tempProducts = new ArrayList<>();
            if (tempSource != null) {
                for (int i = 0; i < tempSource.size(); i++) {
                    List<ProducListSkuBean> tempSkus = new ArrayList<>();
                    List<ProducListSkuBean> childProducts = tempSource.get(i).getSku_list();
                    // Products whose SKU list is null or empty are dropped. Products that have
                    // SKUs but none above zero are kept with an empty list.
                    if (childProducts != null && childProducts.size() > 0) {
                        for (int j = 0; j < childProducts.size(); j++) {
                            if (childProducts.get(j).getStock_amount() > 0) {
                                ProducListSkuBean skuBean = new ProducListSkuBean();
                                skuBean.setTotal_price(childProducts.get(j).getTotal_price());
                                skuBean.setUnit_price(childProducts.get(j).getUnit_price());
                                skuBean.setStock_amount(childProducts.get(j).getStock_amount());
                                skuBean.setOuter_id(childProducts.get(j).getOuter_id());
                                skuBean.setSku_id(childProducts.get(j).getSku_id());
                                skuBean.setProperties_name(childProducts.get(j).getProperties_name());
                                skuBean.setNum_iid(childProducts.get(j).getNum_iid());
                                // The purchase branch copies mold, while the count branch below
                                // copies num_modified and num_history instead.
                                skuBean.setMold(childProducts.get(j).getMold());
                                tempSkus.add(skuBean);
                            }
                        }
                        tempSource.get(i).setSku_list(tempSkus);
                        tempProducts.add(tempSource.get(i));
                    }
                }
            }
            AppLog.w("erp_data_js",new Gson().toJson(tempProducts));
            applyProducts(tempProducts, isOpenCam);
        } else {
            List<ProductListBean> tempSource = dialogAdapter.productList;
            List<ProductListBean> tempProducts = new ArrayList<>();
            if (tempSource != null) {
                for (int i = 0; i < tempSource.size(); i++) {
                    List<ProducListSkuBean> tempSkus = new ArrayList<>();
                    List<ProducListSkuBean> childProducts = tempSource.get(i).getSku_list();
                    if (childProducts != null && childProducts.size() > 0) {
                        for (int j = 0; j < childProducts.size(); j++) {
                            if (childProducts.get(j).getNum_modified() > 0 ) {//盘点数量
                                ProducListSkuBean skuBean = new ProducListSkuBean();
                                skuBean.setTotal_price(childProducts.get(j).getTotal_price());
                                skuBean.setUnit_price(childProducts.get(j).getUnit_price());
                                skuBean.setStock_amount(childProducts.get(j).getStock_amount());
                                skuBean.setOuter_id(childProducts.get(j).getOuter_id());
                                skuBean.setSku_id(childProducts.get(j).getSku_id());
                                skuBean.setProperties_name(childProducts.get(j).getProperties_name());
                                skuBean.setNum_iid(childProducts.get(j).getNum_iid());
                                skuBean.setNum_modified(childProducts.get(j).getNum_modified());
                                skuBean.setNum_history(childProducts.get(j).getNum_history());
                                tempSkus.add(skuBean);
                            }
                        }
                        tempSource.get(i).setSku_list(tempSkus);
                        tempProducts.add(tempSource.get(i));
                    }
                }
                // In the count branch applyProducts runs only when the dialog list is non-null;
                // the purchase branch calls it even with an empty list.
                applyProducts(tempProducts, isOpenCam);
            }
        }
    }

    /**
     * 保存盘点单（盘点单的保存含有 是否 最终保存的状态）
     *
     * @param isCreate 是否为新建
     * @param status   状态
     */
    private void saveInventory(boolean isCreate, int status) {
        // The status string reaches the presenter as is: initView passes 1 from the save button
        // and 2 from the finish button.
        if (isCreate) {//新建
            List<ProductListBean> listBeen = productAdapter.getResultProduct();//之前的数据
            String note = remarkEditText.getText().toString();
            String entrepotId = warehouseId;
            // A new count needs at least one product and a chosen warehouse. Each failed check
            // only shows a toast, and no request is made.
            if (listBeen != null && listBeen.size() > 0) {
                if (TextUtils.isEmpty(entrepotId)) {
                    ToastUtil.show("请选择仓库");
                } else {
                    DialogUtil.showWaittingDialog(this);
                    // The whole main list goes to the presenter as one JSON array.
                    purchasePresenter.createInventory(user.getVisit_id(), entrepotId, note, new Gson().toJson(listBeen), "" + status);
                }
            } else {
                ToastUtil.show("请选择商品");
            }
        } else {
            // Editing splits the list three ways. SKU rows of products not flagged isNew are
            // flattened into one update array, products flagged isNew go whole into the insert
            // array, and the deleted row ids form the delete array. The edit path has no warehouse
            // or empty-list check.
            List<ProductListBean> listBeen = productAdapter.getResultProduct();//之前的数据
            List<ProducListSkuBean> alistBeen = new ArrayList<>();//原始的数据
            List<ProductListBean> linsertBeen = new ArrayList<>();//列表数据
            if (listBeen != null && listBeen.size() > 0) {
                for (int i = 0; i < listBeen.size(); i++) {
                    if (!listBeen.get(i).isNew()) {
                        alistBeen.addAll(listBeen.get(i).getSku_list());
                    } else {
                        linsertBeen.add(listBeen.get(i));
                    }
                }
            }
            String result = new Gson().toJson(alistBeen);
            String insertList = new Gson().toJson(linsertBeen);
            String deleteList = new Gson().toJson(deletedIds);
            AppLog.w("erp_date_list1", result);
            AppLog.w("erp_date_list2", insertList);
            AppLog.w("erp_date_list3", deleteList);
            DialogUtil.showWaittingDialog(this);
            purchasePresenter.editInventory(user.getVisit_id(), orderId, insertList, deleteList, result, "" + status);
        }
    }

    /**
     * 生成采购单  采购单的保存
     */
    private void generatePurchaseOrder() {
        // Requires a non-empty product list and then a warehouse. The supplier is optional and
        // goes out as supplierId, which is "0" when none was chosen.
        List<ProductListBean> listBeen = productAdapter.getResultProduct();//之前的数据
        String note = remarkEditText.getText().toString();
        String entrepotId = warehouseId;
        if (listBeen != null && listBeen.size() > 0) {
            if (TextUtils.isEmpty(entrepotId)) {
                ToastUtil.show("请选择仓库");
            } else {
                DialogUtil.showWaittingDialog(this);
                purchasePresenter.generatePurchase(supplierId, user.getVisit_id(), entrepotId, note, new Gson().toJson(listBeen));
            }
        } else {
            ToastUtil.show("请选择商品");
        }
    }

    /**
     * 采购单入库的内容
     */
    private void checkPurchase() {
        // Books a purchase into stock, using the same update/insert/delete split as an edited
        // count. It checks nothing before sending, and it passes the loaded billId and note fields
        // rather than the remark box text.
        List<ProductListBean> listBeen = productAdapter.getResultProduct();//之前的数据
        List<ProducListSkuBean> alistBeen = new ArrayList<>();//原始的数据
        List<ProductListBean> linsertBeen = new ArrayList<>();//列表数据
        if (listBeen != null && listBeen.size() > 0) {
            for (int i = 0; i < listBeen.size(); i++) {
                if (!listBeen.get(i).isNew()) {
                    alistBeen.addAll(listBeen.get(i).getSku_list());
                } else {
                    linsertBeen.add(listBeen.get(i));
                }
            }
        }
        String result = new Gson().toJson(alistBeen);
        String insertData = new Gson().toJson(linsertBeen);
        String deleteList = new Gson().toJson(deletedIds);
        AppLog.w("erp_date_list1", result);
        AppLog.w("erp_date_list2", insertData);
        AppLog.w("erp_date_list3", deleteList);
        DialogUtil.showWaittingDialog(NewBuildPurchaseOrderActivity.this);
        purchasePresenter.checkPurcharse(user.getVisit_id(), insertData, deleteList, result, warehouseId, billId, note);
    }

    /**
     * 开启扫描
     */
    private void startScan() {
        // Single entry point used by the scan button and by applyProducts.
        startCaptureActivity();
    }

    /**
     * 开启扫码
     */
    private void startCaptureActivity() {
        // Asks for the camera permission first. If it is denied, an explanatory tip is shown and
        // nothing is launched.
        setPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionListening() {
            @Override
            public void permissionDenied() {
                showNoPermissionTip("缺少权限", "该功能需要内存卡、照相机、麦克风等相关的权限，使用该功能请重新授权", false, "");
            }

            @Override
            public void permissionGranted() {
                Intent intent = new Intent(NewBuildPurchaseOrderActivity.this, CaptureActivity.class);
                Bundle bundle = new Bundle();
                // Location 6 travels through the capture screen and ScanResultHandler;
                // NotifyInterface acts only on notifications of type 6.
                bundle.putInt("location", 6);
                intent.putExtras(bundle);
                // Request code 0 routes the capture result to the scan branch of onActivityResult.
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * 扫码对话框中的列表全部展开
     */
    private void expandAllDialogGroups() {
        // Keeps every product in the scan dialog expanded after getProductList sets its data;
        // errors are printed and ignored.
        try {
            for (int i = 0; i < dialogAdapter.getGroupCount(); i++) {
                dialogListView.expandGroup(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void NotifyInterface(Object object, int type) {
        // Registered with UpdateNotifier in initView. The waiting dialog is shown before the type
        // check.
        DialogUtil.showWaittingDialog(NewBuildPurchaseOrderActivity.this);
        // The parameter type shadows the field, so the screen mode is read as this.type. Purchase
        // and receipt screens look the code up in the product catalogue, and counts look it up
        // among goods of the chosen warehouse.
        if (object != null && type == 6) {//扫描到结果
            scannedCode = object.toString();
            if (this.type != 1) {
                purchasePresenter.getproductList(user.getVisit_id(), user.getUser_id(), scannedCode, "1", "1");
            } else {
                purchasePresenter.getInventoryGoodsList(user.getVisit_id(), user.getUser_id(), warehouseId, scannedCode, "1", "1");
            }
        }
    }

    @Override
    public void getInventoryDetail(PurcharseHouseBean purcharseHouseBean) {
        // Loads an existing count: its warehouse name goes to the toolbar and label, and its
        // warehouse id, bill id and note are kept. Its goods go through mergeScanResult; with type
        // 1 and orderId not "0", that takes the append branch.
        if (purcharseHouseBean != null) {
            commonToolBar.setTitleTime(purcharseHouseBean.getEntrepot_name());//仓库的名字
            warehouseNameView.setText(purcharseHouseBean.getEntrepot_name());//仓库名称
            warehouseId = purcharseHouseBean.getEntrepot_id();
            billId = purcharseHouseBean.getId();
            note = purcharseHouseBean.getNote();
            mergeScanResult(new Gson().toJson(purcharseHouseBean.getList()));
            remarkEditText.setText(purcharseHouseBean.getNote());
        }
    }

    @Override
    public void getProductList(List<ProductListBean> aProductBeen) {//手动输入及扫描 获取回来这个商品清单 然后弹出框进行操作
        // Receives the products found for a scanned code and shows them in the confirmation
        // dialog, pre-filled from matching rows already in the main list. A null result only shows
        // a toast.
        if (aProductBeen != null) {
            // The dialog is opened first because dialogAdapter is created in bindScanDialogView,
            // reached through this dialog's view callback, and is filled below.
            scanCodeDialog();  //调用 扫描 对话框 方法
            List<ProductListBean> listBeen = productAdapter.getResultProduct();//之前的数据
            List<ProductListBean> different = new ArrayList<>();//相同的数据
            if (listBeen != null && listBeen.size() > 0) {
                if (aProductBeen != null && aProductBeen.size() > 0) {
                    for (int i = 0; i < listBeen.size(); i++) {
                        // Only the first returned product is matched against the main list by
                        // num_iid.
                        if (listBeen.get(i).getNum_iid().equals(aProductBeen.get(0).getNum_iid())) {
                            different.add(listBeen.get(i));
                        }
                    }
                    if (different.size() > 0) {
                        int listSize = different.get(0).getSku_list().size();
                        int aProBeenSize = aProductBeen.get(0).getSku_list().size();
                        // A single-SKU result is treated as one more scan of that SKU. If the SKU
                        // is already in the list, its unit price and mold are copied over, and its
                        // quantity becomes the existing quantity plus one. The total is set to
                        // unit price times quantity; for example, an existing amount of 2 at unit
                        // price "10" gives amount 3 and total "30.0".
                        if (aProBeenSize <= 1) {//判断是否只是 只有一个 颜色
                            boolean isDifferent = false;//是否找到相同的属性
                            for (int i = 0; i < listSize; i++) {
                                if (different.get(0).getSku_list().get(i).getSku_id().equals(aProductBeen.get(0).getSku_list().get(0).getSku_id())) {
                                    aProductBeen.get(0).getSku_list().get(0).setUnit_price(different.get(0).getSku_list().get(i).getUnit_price());  //设置单价
                                    aProductBeen.get(0).getSku_list().get(0).setMold(different.get(0).getSku_list().get(i).getMold());//设置模具费
                                    aProductBeen.get(0).getSku_list().get(0).setStock_amount(different.get(0).getSku_list().get(i).getStock_amount()+1);//设置数量 默认累加
                                    // Double.valueOf throws on an empty or non-numeric unit price
                                    // string.
                                    double price = Double.valueOf(aProductBeen.get(0).getSku_list().get(0).getUnit_price());
                                    int count = aProductBeen.get(0).getSku_list().get(0).getStock_amount();
                                    aProductBeen.get(0).getSku_list().get(0).setTotal_price(price * count+"");
                                    isDifferent = true;
                                    break;
                                }
                            }
                            // A SKU not yet in the list starts at stock_amount 1.
                            if (!isDifferent) {//新的属性 数量为1
                                aProductBeen.get(0).getSku_list().get(0).setStock_amount(1);
                            }
                        } else {
                            //接下来就开始循环进行替换，通过上面的 listBeen 获取
                            for (int i = 0; i < listSize; i++) {
                                for (int j = 0; j < aProBeenSize; j++) {
                                    if (different.get(0).getSku_list().get(i).getSku_id().equals(aProductBeen.get(0).getSku_list().get(j).getSku_id())) {
                                        if (type != 1) {
                                            aProductBeen.get(0).getSku_list().get(j).setStock_amount(different.get(0).getSku_list().get(i).getStock_amount());//数量维持不变
                                            aProductBeen.get(0).getSku_list().get(j).setUnit_price(different.get(0).getSku_list().get(i).getUnit_price());
                                            aProductBeen.get(0).getSku_list().get(j).setTotal_price(different.get(0).getSku_list().get(i).getTotal_price());
                                            aProductBeen.get(0).getSku_list().get(j).setMold(different.get(0).getSku_list().get(i).getMold());
                                        } else {
                                            aProductBeen.get(0).getSku_list().get(j).setNum_history(different.get(0).getSku_list().get(i).getNum_history());//数量维持不变
                                            aProductBeen.get(0).getSku_list().get(j).setNum_modified(different.get(0).getSku_list().get(i).getNum_modified());//数量维持不变
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                dialogAdapter.setData(aProductBeen);
            } else {
                dialogAdapter.setData(aProductBeen);
            }
            expandAllDialogGroups();
        } else {
            ToastUtil.show("没有扫描到结果!");
        }

    }

    @Override
    public void getPurcharseOrderRet(String retBill) {
        // Success callback shared by the save paths. It shows a toast, fires NotifyManage's update
        // notification and closes the screen.
        ToastUtil.show("操作成功");
        NotifyManage.getIns().notifyUpdate();
        finish();
    }

    @Override
    public void getPurchaseOrder(PurcharseHouseBean purcharseHouseBean) {
        // Loads an existing purchase document: warehouse and supplier ids and names, bill id and
        // note, then its goods_list through mergeScanResult.
        if (purcharseHouseBean != null) {
            commonToolBar.setTitleTime(purcharseHouseBean.getEntrepot_name());//仓库的名字
            warehouseNameView.setText(purcharseHouseBean.getEntrepot_name());//仓库名称
            warehouseId = purcharseHouseBean.getEntrepot_id();
            supplierId = purcharseHouseBean.getSupplier_id();
            supplierTipView.setText(purcharseHouseBean.getSupplier_name());
            billId = purcharseHouseBean.getId();
            note = purcharseHouseBean.getNote();
            mergeScanResult(new Gson().toJson(purcharseHouseBean.getGoods_list()));
            remarkEditText.setText(purcharseHouseBean.getNote());
        }
    }

    @Override
    public void getSearchProList(List<ProductBean> pBeen) {

    }

    @Override
    public void getStockList(StockTotalBean stockTotalBean) {

    }

    /**
     * Supplier
     *
     * @param whouseBeen
     */
    @Override
    public void getSupplierList(List<OrderSearchInfoModel> whouseBeen) {
        // Caches the supplier list for later pickers. It opens the picker only when whourseDialog
        // is waiting for this list.
        supplierList = whouseBeen;
        if (waitingForList) {
            showSelectDialog(supplierList, supplierId, 2);
        }
    }

    @Override
    public void getWareNoData() {

    }

    @Override
    public void getWarehouseList(List<OrderSearchInfoModel> whouseBeen) {
        // Caches the warehouse list; it opens the picker only when whourseDialog set
        // waitingForList.
        warehouseList = whouseBeen;
        if (waitingForList) {
            showSelectDialog(warehouseList, warehouseId, 1);
        }
    }

    /**
     * Both lists stay null until the presenter answers, and whourseDialog then fetches them on
     * demand.
     */
    private List<OrderSearchInfoModel> warehouseList;
    private List<OrderSearchInfoModel> supplierList;

    public void initView() {
        // The waiting dialog is shown before the initial presenter requests made at the end of
        // this method.
        DialogUtil.showWaittingDialog(NewBuildPurchaseOrderActivity.this);
        // Registers for scan notifications; onDestroy removes the registration.
        UpdateNotifier.getIns().addNotifyInterface(this);
        activity = this;
        user = DataManager.getInstance(this).getUser();
        purchasePresenter = new StockPresenter(this);
        Bundle bundle = getIntent().getExtras();
        // The extras bundle is read here for type and is_scan. The id extra is applied only when
        // present, so orderId otherwise stays "0".
        type = bundle.getInt("type", 0);
        isScan = bundle.getBoolean("is_scan", false);
        if (bundle != null && bundle.containsKey("id")) {
            orderId = bundle.getString("id", "0");
        }
        AppLog.w("erp_da", type + "---" + isScan + "----" + orderId);
        commonToolBar = getCommonToolBar();
        commonToolBar.showLeftImageView();
        commonToolBar.setmListener(this);
        selectStockLayout = (RelativeLayout) findViewById(R.id.select_stock);
        selectStockLayout.requestFocus();
        supplierLayout = (RelativeLayout) findViewById(R.id.supplier_li);
        supplierTipView = (TextView) findViewById(R.id.supplier_tip);//supplier 文本
        // Purchase order: warehouse bar visible, single-button bar, and a totals label that starts
        // at zero.
        if (type == 0) {//采购单
            commonToolBar.setTitle("新建采购单");
            selectStockLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_one).setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_two).setVisibility(View.GONE);
            totalInfoView = (TextView) findViewById(R.id.total_info);
            totalInfoView.setText("已选0款，共0件商品");
            generateOrderView = (TextView) findViewById(R.id.generate_order);
            generateOrderView.setText(getResources().getString(R.string.generate_order));
            generateOrderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    generatePurchaseOrder();
                }
            });
        } else if (type == 1) {//盘点单
            supplierLayout.setVisibility(View.GONE);
            if (!orderId.equals("0")) {
                commonToolBar.setTitle("编辑盘点单");
                selectStockLayout.setVisibility(View.GONE);
            } else {
                commonToolBar.setTitle("新建盘点单");
                selectStockLayout.setVisibility(View.VISIBLE);
            }
            findViewById(R.id.bottom_one).setVisibility(View.GONE);
            findViewById(R.id.bottom_two).setVisibility(View.VISIBLE);
            bottomDealOneView = (TextView) findViewById(R.id.bottom_deal_one);
            bottomDealOneView.setText(getResources().getString(R.string.save_inventory));
            // Status 1 is the save action.
            bottomDealOneView.setOnClickListener(new View.OnClickListener() {//保存
                @Override
                public void onClick(View v) {
                    if (!orderId.equals("0")) {
                        saveInventory(false, 1);
                    } else {
                        saveInventory(true, 1);
                    }
                }
            });
            bottomDealTwoView = (TextView) findViewById(R.id.bottom_deal_two);
            bottomDealTwoView.setText(getResources().getString(R.string.finish_inventory));
            // Status 2 is the finish action.
            bottomDealTwoView.setOnClickListener(new View.OnClickListener() {//完成
                @Override
                public void onClick(View v) {
                    if (!orderId.equals("0")) {
                        saveInventory(false, 2);
                    } else {
                        saveInventory(true, 2);
                    }
                }
            });
        } else if (type == 2) {//入库
            // Receipt: the title shows shopName, the warehouse and supplier bars are hidden, and
            // the single button runs checkPurchase.
            commonToolBar.setTitle("采购单入库");
            commonToolBar.setTitleTime(shopName);
            selectStockLayout.setVisibility(View.GONE);
            supplierLayout.setVisibility(View.GONE);
            findViewById(R.id.bottom_one).setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_two).setVisibility(View.GONE);
            totalInfoView = (TextView) findViewById(R.id.total_info);
            warehouseNameView = (TextView) findViewById(R.id.whouse_name);
            generateOrderView = (TextView) findViewById(R.id.generate_order);
            generateOrderView.setText(getResources().getString(R.string.generate_order_house));
            generateOrderView.setOnClickListener(new View.OnClickListener() {//生成入库单
                @Override
                public void onClick(View v) {
                    checkPurchase();
                }
            });
        }
        // Both bars open the picker with the cached list, and whourseDialog fetches the list first
        // when it is missing.
        selectStockLayout.setOnClickListener(new View.OnClickListener() {//仓库
            @Override
            public void onClick(View v) {
                whourseDialog(warehouseList, warehouseId, 1);
            }
        });
        supplierLayout.setOnClickListener(new View.OnClickListener() {//供应商
            @Override
            public void onClick(View v) {
                whourseDialog(supplierList, supplierId, 2);
            }
        });
        // Looked up again for every type, so warehouseNameView exists even on purchase and count
        // screens, where the type branches above do not set it.
        warehouseNameView = (TextView) findViewById(R.id.whouse_name);
        remarkEditText = (EditText) findViewById(R.id.edit_text);
        productListView = (NewExpandableListView) findViewById(R.id.daily_list_view);
        // With focus disabled, taps on the list do not make the screen jump.
        productListView.setFocusable(false);  //点击的时候 界面不要跳
        productListView.setGroupIndicator(null);
        // Group and child clicks are consumed, so groups stay expanded and rows react only to the
        // adapter's own controls.
        productListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        productListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return true;
            }
        });
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
                productListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The main adapter has deletion enabled. Its edit callbacks use isDialog false, and its
        // delete callback goes through the confirmation dialog.
        productAdapter = new ProductExpandableAdapter3(NewBuildPurchaseOrderActivity.this, productListView);
        productAdapter.setType(type);
        productListView.setAdapter(productAdapter);
        productAdapter.setDel(true);
        productAdapter.setModifyProductListener(new ProductExpandableAdapter3.OnProductModifyListener() {
            @Override
            public void modifyProductInfo(int groupPosition, int childPosition, String numOiid, final int type) {
                modifyProDialog(groupPosition, childPosition, type, false);
            }
        });
        productAdapter.setiDelProductInterface(new ProductExpandableAdapter3.OnProductDeleteListener() {
            @Override
            public void delProduct(int groupPosition, int childPosition) {
                showDeleteProductDialog(groupPosition, childPosition);
            }
        });
        // Recomputes the totals label whenever the adapter reports a change. Purchase and receipt
        // screens sum stock_amount; counts sum num_modified under the "已盘点" label. The count
        // branch checks for a null label because totalInfoView is only looked up for types 0 and
        // 2.
        productAdapter.setiNotifyInterface(new ProductExpandableAdapter3.OnDataChangeListener() {
            @Override
            public void notifyMessage() {
                int sumTotal = 0;
                int skuCount = 0;
                if (type != 1) {
                    List<ProductListBean> listBeen = productAdapter.getResultProduct();//之前的数据
                    sumTotal = 0;
                    skuCount = 0;
                    if (listBeen != null && listBeen.size() > 0) {
                        for (int i = 0; i < listBeen.size(); i++) {
                            if (listBeen.get(i).getSku_list() != null && listBeen.get(i).getSku_list().size() > 0) {
                                List<ProducListSkuBean> beanList = listBeen.get(i).getSku_list();
                                for (int j = 0; j < beanList.size(); j++) {
                                    sumTotal = sumTotal + beanList.get(j).getStock_amount();//直接添加 库存数量
                                    skuCount++;
                                }
                            }
                        }
                    }
                    totalInfoView.setText("已选" + skuCount + "款，共" + sumTotal + "件商品");
                } else {
                    List<ProductListBean> listBeen = productAdapter.getResultProduct();//之前的数据
                    sumTotal = 0;
                    skuCount = 0;
                    if (listBeen != null && listBeen.size() > 0) {
                        for (int i = 0; i < listBeen.size(); i++) {
                            if (listBeen.get(i).getSku_list() != null && listBeen.get(i).getSku_list().size() > 0) {
                                List<ProducListSkuBean> beanList = listBeen.get(i).getSku_list();
                                for (int j = 0; j < beanList.size(); j++) {
                                    sumTotal = sumTotal + beanList.get(j).getNum_modified();//直接添加 盘点数量
                                    skuCount++;
                                }
                            }
                        }
                    }
                    if (totalInfoView != null)
                        totalInfoView.setText("已盘点" + skuCount + "款，共" + sumTotal + "件商品");
                }
            }
        });
        selectProductView = (TextView) findViewById(R.id.select_product_views);//选择商品
        selectProductView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A count must have a warehouse before products can be picked.
                if (type == 1 && TextUtils.isEmpty(warehouseId)) {
                    ToastUtil.show("请先选择仓库");
                } else {
                    // Passes the mode, warehouse, order id and the current list as JSON under
                    // "dataList" (an empty string when there is none). The result returns through
                    // request code 1 and is merged by mergeScanResult.
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("type", type);
                    bundle1.putBoolean("is_scan", isScan);
                    bundle1.putInt("isCheck", type);
                    bundle1.putString("entrepot_id", warehouseId);
                    bundle1.putString("id", orderId);
                    if (productAdapter.getResultProduct() != null && productAdapter.getResultProduct().size() > 0) {
                        bundle1.putString("dataList", new Gson().toJson(productAdapter.getResultProduct()));
                    } else {
                        bundle1.putString("dataList", "");
                    }
                    JumpToTargetActivityForResult(NewBuildPurchaseOrderActivity.this, SelectProductActivity.class, bundle1, 1);
                }
            }
        });
        scanView = (TextView) findViewById(R.id.saoma_view_s);
        scanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });
        // Initial loads: the warehouse list always, then the existing receipt, or the existing
        // count when one is being edited. loadMode is set to 1 in those two cases before the
        // supplier list is requested.
        purchasePresenter.getWarehouseList(user.getVisit_id(), user.getUser_id());
        if (type == 2) {
            purchasePresenter.exportWahouseShow(user.getVisit_id(), orderId);
            loadMode = 1;
        } else if (type == 1 && !orderId.equals("0")) {
            purchasePresenter.viewInventory(user.getVisit_id(), orderId);
            loadMode = 1;
        }
        purchasePresenter.getSupplierList(user.getVisit_id(), loadMode);
    }

    /**
     * 对商品列表中的属性进行 修改 type  1 代表 修改总数 2 代表 修改总额 3 代表 修改单价
     *
     * @param groupPosition 组的列表
     * @param childPosition 子的列表
     * @param type          修改的类型
     * @param isDialog      是否是dialog 中的
     */
    public void modifyProDialog(final int groupPosition, final int childPosition, final int type, boolean isDialog) {
        // Applies one edited value to every SKU of the group at groupPosition, not only the tapped
        // row. isDialog chooses between the scan dialog's adapter and the main adapter. The type
        // argument shadows the field and means 1 for quantity, 2 for total and any other value for
        // unit price.
        if (isDialog) {
            CommonDialog dialog = new CommonDialog(NewBuildPurchaseOrderActivity.this, R.layout.modifyprolayout, "修改信息", "确定", "取消");
            dialog.setOnDiaLogListener(new CommonDialog.DialogButtonListener() {
                @Override
                public void dialogNegativeListener(View root, DialogInterface dglg, int id) {

                }

                @Override
                public void dialogPositiveListener(View root, DialogInterface dglg, int id) {//确定按钮
                    EditText editText = (EditText) root.findViewById(R.id.pro_num);
                    // Quantity edit in the dialog: values below 1 are refused with a toast.
                    if (type == 1) {//修改 采购数量
                        String result = editText.getText().toString();
                        if (!TextUtils.isEmpty(result)) {
                            int dataStock = Integer.valueOf(result);
                            if (dataStock < 1) {
                                ToastUtil.show("至少为1");
                            } else {
                                ProductListBean alBean = (ProductListBean) dialogAdapter.getGroup(groupPosition);
                                if (alBean != null) {
                                    for (ProducListSkuBean bean : alBean.getSku_list()) {
                                        bean.setStock_amount(dataStock);
                                        if (!TextUtils.isEmpty(bean.getUnit_price())) {
                                            // When both prices are set, the total is kept and the
                                            // unit price is recomputed: total "30" at quantity 4
                                            // gives unit price "7.5".
                                            if (!TextUtils.isEmpty(bean.getTotal_price())) {
                                                bean.setUnit_price((Double.valueOf(bean.getTotal_price()) / dataStock) + "");
                                            } else {
                                                // When only the unit price is set, the total
                                                // follows: unit "10" at quantity 3 gives "30.0".
                                                bean.setTotal_price((Double.valueOf(bean.getUnit_price()) * dataStock) + "");
                                            }
                                        } else {
                                            if (!TextUtils.isEmpty(bean.getTotal_price())) {
                                                bean.setUnit_price((Double.valueOf(bean.getTotal_price()) / dataStock) + "");
                                            }
                                        }
                                    }
                                }
                                dialogAdapter.notifyDataSetChanged();
                            }
                        }

                    } else if (type == 2) {//修改 总额
                        String result = editText.getText().toString();
                        if (!TextUtils.isEmpty(result)) {
                            ProductListBean alBean = (ProductListBean) dialogAdapter.getGroup(groupPosition);
                            if (alBean != null) {
                                for (ProducListSkuBean bean : alBean.getSku_list()) {
                                    bean.setTotal_price(result);
                                    // Total edit: the unit price becomes total divided by
                                    // quantity, passed through getResultNumber; for example, total
                                    // 50 at quantity 4 gives getResultNumber(12.5). A quantity of
                                    // 0 leaves the unit price as it was.
                                    if (bean.getStock_amount() != 0) {   //采购数量不为零 的时候 才进行做处理
                                        double price = Double.valueOf(result) / bean.getStock_amount();
                                        bean.setUnit_price(dialogAdapter.getResultNumber(price) + "");
                                    }
                                }
                            }

                            dialogAdapter.notifyDataSetChanged();
                        }
                    } else {//修改 单价
                        String result = editText.getText().toString();
                        if (!TextUtils.isEmpty(result)) {
                            ProductListBean alBean = (ProductListBean) dialogAdapter.getGroup(groupPosition);
                            if (alBean != null) {
                                for (ProducListSkuBean bean : alBean.getSku_list()) {
                                    bean.setUnit_price(result);
                                    // Unit price edit: the total becomes price times quantity,
                                    // passed through getResultNumber. A quantity of 0 leaves the
                                    // total as it was.
                                    if (bean.getStock_amount() != 0) {   //采购数量不为零 的时候 才进行做处理
                                        double price = Double.valueOf(result) * bean.getStock_amount();
                                        bean.setTotal_price(dialogAdapter.getResultNumber(price) + "");
                                    }
                                }
                            }
                            dialogAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }).setDialogViewListener(new CommonDialog.DialogViewListener() {
                @Override
                public void callBackDialogView(DialogInterface dlgInter, View view) {
                    final EditText editText = (EditText) view.findViewById(R.id.pro_num);

                    //延迟弹出输入框
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            editText.requestFocus();
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(editText, 0);
                        }
                    }, 50);

                }
            }).setDialogInfo(0, 0, 0).showDialog();

        } else {
            CommonDialog dialog = new CommonDialog(NewBuildPurchaseOrderActivity.this, R.layout.modifyprolayout, "修改信息", "确定", "取消");
            dialog.setOnDiaLogListener(new CommonDialog.DialogButtonListener() {
                @Override
                public void dialogNegativeListener(View root, DialogInterface dglg, int id) {

                }

                @Override
                public void dialogPositiveListener(View root, DialogInterface dglg, int id) {//确定按钮
                    EditText editText = (EditText) root.findViewById(R.id.pro_num);
                    if (type == 1) {//修改 采购数量
                        String result = editText.getText().toString();
                        if (!TextUtils.isEmpty(result)) {
                            // Same quantity handling for the main list; this branch has no minimum
                            // check on the entered number.
                            int dataStock = Integer.valueOf(result);
                            ProductListBean alBean = (ProductListBean) productAdapter.getGroup(groupPosition);
                            if (alBean != null) {
                                for (ProducListSkuBean bean : alBean.getSku_list()) {
                                    bean.setStock_amount(dataStock);
                                    if (!TextUtils.isEmpty(bean.getUnit_price())) {
                                        if (!TextUtils.isEmpty(bean.getTotal_price())) {
                                            bean.setUnit_price((Double.valueOf(bean.getTotal_price()) / dataStock) + "");
                                        } else {
                                            bean.setTotal_price((Double.valueOf(bean.getUnit_price()) * dataStock) + "");
                                        }
                                    } else {
                                        if (!TextUtils.isEmpty(bean.getTotal_price())) {
                                            bean.setUnit_price((Double.valueOf(bean.getTotal_price()) / dataStock) + "");
                                        }
                                    }
                                }
                            }
                            productAdapter.notifyDataSetChanged();
                        }
                    } else if (type == 2) {//修改 总额
                        String result = editText.getText().toString();
                        if (!TextUtils.isEmpty(result)) {
                            ProductListBean alBean = (ProductListBean) productAdapter.getGroup(groupPosition);
                            if (alBean != null) {
                                for (ProducListSkuBean bean : alBean.getSku_list()) {
                                    bean.setTotal_price(result);
                                    if (bean.getStock_amount() != 0) {   //采购数量不为零 的时候 才进行做处理
                                        // Main-list total edit: unit price = total / quantity
                                        // through productAdapter.getResultNumber, skipped when
                                        // quantity is 0.
                                        double price = Double.valueOf(result) / bean.getStock_amount();
                                        bean.setUnit_price(productAdapter.getResultNumber(price) + "");
                                    }
                                }
                            }

                            productAdapter.notifyDataSetChanged();
                        }
                    } else {//修改 单价
                        String result = editText.getText().toString();
                        if (!TextUtils.isEmpty(result)) {
                            ProductListBean alBean = (ProductListBean) productAdapter.getGroup(groupPosition);
                            if (alBean != null) {
                                for (ProducListSkuBean bean : alBean.getSku_list()) {
                                    bean.setUnit_price(result);
                                    if (bean.getStock_amount() != 0) {   //采购数量不为零 的时候 才进行做处理
                                        // Main-list unit price edit: total = price × quantity
                                        // through productAdapter.getResultNumber, skipped when
                                        // quantity is 0.
                                        double price = Double.valueOf(result) * bean.getStock_amount();
                                        bean.setTotal_price(productAdapter.getResultNumber(price) + "");
                                    }
                                }
                            }
                            productAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }).setDialogViewListener(new CommonDialog.DialogViewListener() {
                @Override
                public void callBackDialogView(DialogInterface dlgInter, View view) {
                    final EditText editText = (EditText) view.findViewById(R.id.pro_num);
                    //延迟弹出输入框
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            editText.requestFocus();
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(editText, 0);
                        }
                    }, 50);

                }
            }).setDialogInfo(0, 0, 0).showDialog();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the two requests this screen starts. Request 0 is the capture screen: a decoded
        // string and its location go to ScanResultHandler, and a failed decode shows a toast.
        // Request 1 is the product picker, whose non-empty JSON result is merged into the main
        // list. Any exception is printed and swallowed.
        try {
            if (requestCode == 0) {// 扫描二维码回调
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        if (bundle.getInt("result_type") == 1) {//解析成功，回调
                            String resultString = bundle.getString("result_string");
                            int location = bundle.getInt("location");
                            new ScanResultHandler(this).scanDeal(location, resultString);
                        } else if (bundle.getInt("result_type") == 2) {//解析失败
                            Toast.makeText(this, "解析失败", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } else if (requestCode == 1) {
                //选择商品返回
                if (data != null && data.hasExtra("result")) {
                    String result = data.getStringExtra("result");
                    AppLog.w("erp_data_ret",result);
                    if (!TextUtils.isEmpty(result)) {
                        mergeScanResult(result);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // No view ids are handled here; every click listener is attached directly in initView.
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With ADJUST_PAN, the window pans to keep the focused input visible when the keyboard
        // opens, instead of being resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_new_build_purchase_order);
        // initView looks up views, so it has to run after setContentView.
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the addNotifyInterface call in initView.
        UpdateNotifier.getIns().removeNotifyInterface(this);
    }


    @Override
    public boolean onLeftImageListener() {
        // The back arrow closes the screen without saving.
        finish();
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

    /**
     * 对扫描的商品 进行 确认
     */
    public void scanCodeDialog() {
        // The dialog's own positive and negative listeners do nothing; its actions come from the
        // buttons wired in bindScanDialogView.
        CommonDialog dialog = new CommonDialog(NewBuildPurchaseOrderActivity.this, R.layout.productinfodialog, "", "确定", "取消");
        dialog.setOnDiaLogListener(new CommonDialog.DialogButtonListener() {
            @Override
            public void dialogNegativeListener(View root, DialogInterface dglg, int id) {

            }

            @Override
            public void dialogPositiveListener(View root, DialogInterface dglg, int id) {
            }
        });
        dialog.setDialogViewListener(new CommonDialog.DialogViewListener() {
            @Override
            public void callBackDialogView(DialogInterface dlgInter, View view) {
                bindScanDialogView(dlgInter, view);
            }
        }).setDialogInfo(0, 0, 1).showDialog();

    }

    /**
     * 进行仓库的选择
     *
     * @param alist      列表的信息
     * @param checkType  当前选中的 id
     * @param dialogType 1代表仓库 2代表供应商
     */
    public void whourseDialog(List<OrderSearchInfoModel> alist, String checkType, int dialogType) {
        // Shows the picker straight away when the list is cached. Otherwise it shows the waiting
        // dialog, sets waitingForList and requests the list, and getWarehouseList or
        // getSupplierList opens the picker when the data arrives. dialogType 1 means warehouse;
        // any other value means supplier.
        if (alist != null && alist.size() > 0) {
            showSelectDialog(alist, checkType, dialogType);
        } else {
            DialogUtil.showWaittingDialog(this);
            waitingForList = true;
            if (dialogType == 1) {
                purchasePresenter.getWarehouseList(user.getVisit_id(), user.getUser_id());
            } else {
                purchasePresenter.getSupplierList(user.getVisit_id(), loadMode);
            }
        }
    }
}
