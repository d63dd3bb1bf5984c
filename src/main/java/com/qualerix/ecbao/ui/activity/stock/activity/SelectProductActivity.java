/*
 * Lets the user pick products, and quantities for each SKU, from a paged and searchable product
 * list, then returns the picks to the calling screen as JSON. initView reads the launch extras
 * (mode, scan flag, warehouse id, order id and a JSON list of products already chosen), builds the
 * list and asks StockPresenter for page 1; each page comes back through getProductList, which also
 * drives load-more. Tapping a row puts that product into selectedProducts, removes SKUs already
 * present in the preselected list, and opens a dialog whose expandable list edits the SKUs; the
 * dialog's confirm writes the edits back into the tapped row. selectType 1 is an inventory-count
 * mode that queries by warehouse and counts num_modified instead of stock_amount. Search text,
 * scanner results and load-more all share keyword, pageNo and the adapter's datas, and the bottom
 * confirm button builds the result from those datas.
 */
package com.qualerix.ecbao.ui.activity.stock.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.bean.ProducListSkuBean;
import com.qualerix.ecbao.bean.ProductListBean;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.chart.adapter.SpacingItemDecoration;
import com.qualerix.ecbao.ui.activity.stock.adapter.ProductExpandableAdapter3;
import com.qualerix.ecbao.ui.activity.stock.adapter.ProductSelectAdapter;
import com.qualerix.ecbao.ui.activity.stock.customview.SearchLinearLayout;
import com.qualerix.ecbao.ui.widget.LoadMoreRecyclerView;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.ScanResultHandler;
import unnamed.DensityUtils;
import unnamed.ToastUtil;
import unnamed.UpdateNotifier;
import unnamed.StockPresenter;
import unnamed.ProductListView;
import unnamed.DialogUtil;
import unnamed.CommonDialog;

/**
 * Implements the search, toolbar, update-notifier and product-list-view callbacks, so this one
 * object receives every event the screen reacts to.
 */
public class SelectProductActivity extends BaseActivity implements SearchLinearLayout.SearchListener, CommonToolbarListener, UpdateNotifier.UpdateListener, ProductListView {

    /**
     * Next page to request. It starts at 1, is reset to 1 by every new search, and is advanced by
     * getProductList only when a non-empty page arrives.
     */
    private int pageNo = 1;
    /**
     * Sent as the page size with every request. getProductList treats a reply with at least this
     * many rows as a sign that another page may follow.
     */
    private int pageSize = 20;
    private CommonToolBar toolBar;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TextView confirmButton;
    private TextView scanConfirmButton;
    private TextView totalInfoText;
    /**
     * Summary text inside the product dialog. setupProductDialog binds it again each time a dialog
     * opens, and the adapter's data-change callback rewrites it.
     */
    private TextView expandTotalInfoText;
    private ExpandableListView expandListView;
    /**
     * Replaced with a new adapter every time the product dialog is set up, so it always belongs to
     * the dialog that is currently open.
     */
    private ProductExpandableAdapter3 expandAdapter;
    private TextView generateOrderButton;

    private StockPresenter presenter;
    private User user;
    private SearchLinearLayout searchLayout;
    private ProductSelectAdapter productAdapter;
    /**
     * Set to this in initView. Used by the confirm button to set the result and by the edit dialog
     * to look up the input method service.
     */
    private SelectProductActivity activityRef = null;
    /**
     * Mode from the "type" extra. 1 means inventory counting (warehouse query, num_modified
     * counts). 2 flags confirmed rows as new. Any other value uses stock_amount counts without
     * that flag.
     */
    private int selectType = 0;
    /**
     * From the "is_scan" extra. When true, the bottom bar shows two labelled buttons, and the
     * single confirm button with its summary text is never wired.
     */
    private boolean isScan = false;
    /**
     * Holds exactly the product last tapped. It is rebuilt on each tap and handed to the dialog
     * adapter as its data.
     */
    private List<ProductListBean> selectedProducts = null;
    private boolean isSearching = false;
    private String keyword = "";
    /**
     * Adapter index of the tapped row. The dialog's confirm writes the edited SKUs back at this
     * index.
     */
    private int selectedPosition = 0;
    private int checkFlag = 0;
    private String dataListJson = "";
    /**
     * Warehouse id from the "entrepot_id" extra, defaulting to "0". It is passed only to the
     * inventory query used in mode 1.
     */
    private String warehouseId = "0";
    /**
     * Order id from the optional "id" extra. In mode 1, any value other than empty or "0" makes
     * confirmed rows flagged as new.
     */
    private String orderId = "0";
    /**
     * Products parsed from the "dataList" JSON. When a product is tapped, its SKUs whose sku_id
     * appears among these products are removed before the dialog opens.
     */
    private List<ProductListBean> preselectedProducts = null;

    /**
     * Opens every group so all SKUs are visible at once. Group clicks are consumed in
     * setupProductDialog, so this is the only place groups get expanded; any exception is printed
     * and ignored.
     */
    private void expandAllGroups() {
        try {
            for (int i = 0; i < expandAdapter.getGroupCount(); i++) {
                expandListView.expandGroup(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 商品选择dialog
     *
     * @param dialog
     * @param view
     */
    private void setupProductDialog(final DialogInterface dialog, View view) {
        // Fills the product dialog's view: the close icon dismisses it, the bottom bar is arranged
        // by isScan, and the expandable list is bound to a fresh adapter that holds
        // selectedProducts. It is called from proSelectDialog's view callback, so it runs once for
        // each dialog opened.
        view.findViewById(R.id.del_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // In scan mode only the two button labels and the summary reference are set here; no click
        // listener is attached to either button.
        if (isScan) {
            view.findViewById(R.id.bottom_one).setVisibility(View.GONE);
            view.findViewById(R.id.bottom_two).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.bottom_deal_one)).setText(getResources().getString(R.string.confirm_order));
            ((TextView) view.findViewById(R.id.bottom_deal_two)).setText(getResources().getString(R.string.confirm_order_scan));
            expandTotalInfoText = (TextView) view.findViewById(R.id.total_info);
        } else {
            view.findViewById(R.id.bottom_one).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bottom_two).setVisibility(View.GONE);
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.bottom_one);
            expandTotalInfoText = (TextView) view.findViewById(R.id.total_info);
            try {

                // Initial summary taken from the tapped product's SKU list. Each SKU with a
                // positive quantity counts as one style, and its quantity is added to the piece
                // total. Example: SKU amounts 3, 0 and 2 give 2 styles and 5 pieces.
                if (selectedProducts != null) {
                    // Outside mode 1 the quantity is stock_amount. Mode 1 uses num_modified, the
                    // counted amount, and shows the counted-summary wording instead.
                    if (selectType != 1) {
                        List<ProducListSkuBean> skuList = selectedProducts.get(0).getSku_list();
                        int styleCount = 0;
                        int productnums = 0;
                        for (int i = 0; i < skuList.size(); i++) {
                            if (skuList.get(i).getStock_amount() > 0) {
                                productnums += skuList.get(i).getStock_amount();
                                styleCount++;
                            }
                        }
                        expandTotalInfoText.setText("已选择" + styleCount + "款,共" + productnums + "件商品");
                    } else {
                        List<ProducListSkuBean> skuList = selectedProducts.get(0).getSku_list();
                        int styleCount = 0;
                        int productnums = 0;
                        for (int i = 0; i < skuList.size(); i++) {
                            if (skuList.get(i).getNum_modified() > 0) {
                                productnums += skuList.get(i).getNum_modified();
                                styleCount++;
                            }
                        }
                        expandTotalInfoText.setText("已盘点" + styleCount + "款,共" + productnums + "件商品");
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            TextView confirmText = (TextView) view.findViewById(R.id.generate_order);
            confirmText.setText(getResources().getString(R.string.confirm_order));
            confirmText.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm copies the dialog's edited SKUs back into the tapped row, marks the
                    // row selected, stores its counts, refreshes the list, and then recomputes the
                    // bottom summary over all selected rows.
                    if (selectType != 1) {
                        // When the adapter returns null, nothing is written back to the row, but
                        // the dialog is still dismissed at the end of this click.
                        List<ProductListBean> list = expandAdapter.getResultProduct();
                        if (list != null) {
                            List<ProducListSkuBean> skuList = list.get(0).getSku_list();
                            int styleCount = 0;
                            int productnums = 0;
                            for (int i = 0; i < skuList.size(); i++) {
                                if (skuList.get(i).getStock_amount() > 0) {
                                    productnums += skuList.get(i).getStock_amount();
                                    styleCount++;
                                }
                            }
                            // The style count goes into setProductnum and the piece total into
                            // setProductStyle. The bottom summary below reads them back in the
                            // same pairing, so both places must change together.
                            productAdapter.datas.get(selectedPosition).setSku_list(list.get(0).getSku_list());
                            productAdapter.datas.get(selectedPosition).setSelect(true);
                            productAdapter.datas.get(selectedPosition).setProductnum(styleCount);
                            productAdapter.datas.get(selectedPosition).setProductStyle(productnums);


                            // Only mode 2 flags the row as new on confirm. Mode 0 leaves the flag
                            // as it was.
                            if (selectType == 2) {
                                productAdapter.datas.get(selectedPosition).setNew(true);
                            }
                            productAdapter.notifyDataSetChanged();
                            recyclerView.setAdapterNotify();

                            //设置选中数量
                            int selectStyleCount = 0;
                            // Sums across every selected row, not just the one confirmed now.
                            // Example: one row with 2 styles and 5 pieces plus one with 1 style
                            // and 4 pieces shows 3 styles and 9 pieces.
                            int selectProductnums = 0;
                            List<ProductListBean> productSelectList = productAdapter.datas;
                            for (int i = 0; i < productSelectList.size(); i++) {
                                if (productSelectList.get(i).isSelect()) {
                                    selectStyleCount += productSelectList.get(i).getProductnum();
                                    selectProductnums += productSelectList.get(i).getProductStyle();
                                }
                            }
                            totalInfoText.setText("已选" + selectStyleCount + "款,共" + selectProductnums + "件");
                        }
                    } else {
                        List<ProductListBean> list = expandAdapter.getResultProduct();
                        if (list != null) {
                            // Same counting as the other branch, but the quantity is num_modified,
                            // so the row stores counted amounts rather than stock amounts.
                            List<ProducListSkuBean> skuList = list.get(0).getSku_list();
                            int styleCount = 0;
                            int productnums = 0;
                            for (int i = 0; i < skuList.size(); i++) {
                                if (skuList.get(i).getNum_modified() > 0) {
                                    productnums += skuList.get(i).getNum_modified();
                                    styleCount++;
                                }
                            }

                            productAdapter.datas.get(selectedPosition).setSku_list(list.get(0).getSku_list());
                            productAdapter.datas.get(selectedPosition).setSelect(true);
                            productAdapter.datas.get(selectedPosition).setProductnum(styleCount);
                            productAdapter.datas.get(selectedPosition).setProductStyle(productnums);

                            //有单据id时标记为new
                            if (!TextUtils.isEmpty(orderId) && !orderId.equals("0")) {
                                productAdapter.datas.get(selectedPosition).setNew(true);
                            }
                            productAdapter.notifyDataSetChanged();
                            recyclerView.setAdapterNotify();

                            //设置选中数量
                            int selectStyleCount = 0;
                            int selectProductnums = 0;
                            List<ProductListBean> productSelectList = productAdapter.datas;
                            for (int i = 0; i < productSelectList.size(); i++) {
                                if (productSelectList.get(i).isSelect()) {
                                    selectStyleCount += productSelectList.get(i).getProductnum();
                                    selectProductnums += productSelectList.get(i).getProductStyle();
                                }
                            }
                            totalInfoText.setText("已盘点" + selectStyleCount + "款,共" + selectProductnums + "件");
                        }
                    }
                    // Dismisses the dialog in every case, including when no edited result was
                    // available.
                    dialog.dismiss();
                }
            });
        }
        // Runs in both branches, so bottom_two ends up hidden even when the scan branch above made
        // it visible.
        view.findViewById(R.id.bottom_two).setVisibility(View.GONE);
        expandListView = (ExpandableListView) view.findViewById(R.id.daily_list_view);
        expandListView.setGroupIndicator(null);
        // Returning true consumes the click, so the user cannot collapse the groups that
        // expandAllGroups opened.
        expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        try {
            // Build.VERSION.SDK is the API level as a string. It is parsed here, and a parse
            // failure is only printed, leaving the over-scroll mode unchanged.
            if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
                expandListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        expandAdapter = new ProductExpandableAdapter3(SelectProductActivity.this, expandListView);
        // The mode decides which fields the adapter edits and reports, matching the stock_amount
        // or num_modified counting used in this activity.
        expandAdapter.setType(selectType);
        // The adapter's totalCount argument is passed as modifyProDialog's type. It chooses which
        // field the edit dialog changes: 1 for quantity, 2 for total price, anything else for unit
        // price.
        expandAdapter.setModifyProductListener(new ProductExpandableAdapter3.OnProductModifyListener() {
            @Override
            public void modifyProductInfo(int groupPosition, int type, String content, int totalCount) {
                modifyProDialog(groupPosition, totalCount);
            }
        });

        // Called by the adapter after its data changes. It recomputes the dialog summary from the
        // adapter's current result. Here productNum holds the style count and productStyle the
        // piece total, the reverse of the row setters' naming.
        expandAdapter.setiNotifyInterface(new ProductExpandableAdapter3.OnDataChangeListener() {
            @Override
            public void notifyMessage() {
                if (selectType != 1) {
                    List<ProductListBean> list = expandAdapter.getResultProduct();
                    // Reads the first product only, since the dialog adapter was given a list that
                    // holds just the tapped product.
                    List<ProducListSkuBean> productSkuList = list.get(0).getSku_list();
                    if (productSkuList != null && productSkuList.size() > 0) {
                        int productStyle = 0;
                        int productNum = 0;
                        for (int j = 0; j < productSkuList.size(); j++) {
                            if (productSkuList.get(j).getStock_amount() > 0) {
                                productStyle += productSkuList.get(j).getStock_amount();
                                productNum++;
                            }
                        }
                        expandTotalInfoText.setText("已选择" + productNum + "款,共" + productStyle + "件商品");
                    }
                } else {
                    List<ProductListBean> list = expandAdapter.getResultProduct();
                    List<ProducListSkuBean> productSkuList = list.get(0).getSku_list();
                    if (productSkuList != null && productSkuList.size() > 0) {
                        int productStyle = 0;
                        int productNum = 0;
                        for (int j = 0; j < productSkuList.size(); j++) {
                            if (productSkuList.get(j).getNum_modified() > 0) {
                                productStyle += productSkuList.get(j).getNum_modified();
                                productNum++;
                            }
                        }
                        expandTotalInfoText.setText("已盘点" + productNum + "款,共" + productStyle + "件商品");
                    }
                }

            }
        });
        expandListView.setAdapter(expandAdapter);
        // Data is set after the adapter is attached, and groups are expanded last, because
        // expanding needs the group count from the filled adapter.
        expandAdapter.setData(selectedProducts);
        expandAllGroups();
    }

    private void requestCameraScan() {
        // Asks for camera permission. On grant it opens the scanner with location 5 under request
        // code 0, the values that onActivityResult and NotifyInterface match on.
        setPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionListening() {
            @Override
            public void permissionDenied() {
                showNoPermissionTip("缺少权限", "该功能需要内存卡、照相机、麦克风等相关的权限，使用该功能请重新授权", false, "");
            }

            @Override
            public void permissionGranted() {
                Intent intent = new Intent(SelectProductActivity.this, CaptureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("location", 5);
                intent.putExtras(bundle);
                // Request code 0 is the only code onActivityResult handles.
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    public void NotifyInterface(Object obj, int location) {
        if (obj != null) {
            // Objects sent with any other location are ignored, as are null objects.
            if (location == 5) {
                keyword = obj.toString();
                pageNo = 1;
                isSearching = true;
                if (selectType != 1) {
                    presenter.getproductList(user.getVisit_id(), user.getUser_id(), keyword, "" + pageSize, "" + pageNo);
                } else {
                    presenter.getInventoryGoodsList(user.getVisit_id(), user.getUser_id(), warehouseId, keyword, "" + pageSize, "" + pageNo);
                }
            }
        }
    }

    @Override
    public void getChangedTextValueHaveValue(String content) {
        Log.i("TextValueHaveValue", content);
        DialogUtil.showWaittingDialog(this);
        keyword = content;
        pageNo = 1;
        isSearching = true;
        if (selectType != 1) {
            presenter.getproductList(user.getVisit_id(), user.getUser_id(), keyword, "" + pageSize, "" + pageNo);
        } else {
            presenter.getInventoryGoodsList(user.getVisit_id(), user.getUser_id(), warehouseId, keyword, "" + pageSize, "" + pageNo);
        }
    }

    @Override
    public void getChangedTextValueNoValue(String content) {
        // Only stores the keyword and sends no request. The list keeps its old rows until the next
        // load-more, which then uses this keyword together with the current pageNo.
        keyword = content;
    }

    @Override
    public void getProductList(List<ProductListBean> list) {
        if (list != null && list.size() > 0) {
            if (pageNo == 1) {
                productAdapter.setData(list);
                productAdapter.notifyDataSetChanged();
                recyclerView.setAdapterNotify();
                if (list.size() >= pageSize) {
                    recyclerView.notifyMoreFinish(true);
                } else {
                    recyclerView.notifyMoreFinish(false);
                }
            } else {
                productAdapter.addDatas(list);
                recyclerView.notifyMoreFinish(true);
                if (list.size() >= pageSize) {
                    recyclerView.notifyMoreFinish(true);
                } else {
                    recyclerView.notifyMoreFinish(false);
                }
            }
            // Advanced only after a non-empty reply, so an empty reply leaves pageNo where it was.
            pageNo++;
        } else {
            // An empty first page clears the list so that results from an earlier search do not
            // stay visible.
            if (pageNo == 1) {
                productAdapter.setData(new ArrayList<ProductListBean>());
                productAdapter.notifyDataSetChanged();
                recyclerView.setAdapterNotify();
                recyclerView.notifyMoreFinish(false);
            } else {
                recyclerView.notifyMoreFinish(false);
            }

        }

    }

    public void initView() {
        // Order matters: the waiting dialog shows first, the UpdateNotifier registration is later
        // removed in onDestroy, extras are read before any view is bound, and the first request
        // goes out only after the adapter and load-more listener exist.
        DialogUtil.showWaittingDialog(this);
        UpdateNotifier.getIns().addNotifyInterface(this);
        user = DataManager.getInstance(this).getUser();
        presenter = new StockPresenter(this);
        activityRef = this;
        // Launch extras read here: type, is_scan, isCheck, dataList, entrepot_id and the optional
        // id.
        Bundle bundle = getIntent().getExtras();
        selectType = bundle.getInt("type", 0);
        isScan = bundle.getBoolean("is_scan", false);
        checkFlag = bundle.getInt("isCheck", 0);
        dataListJson = bundle.getString("dataList");
        warehouseId = bundle.getString("entrepot_id", "0");
        if (bundle != null && bundle.containsKey("id")) {
            orderId = bundle.getString("id", "0");
        }

        AppLog.w("erp_param_", selectType + "---" + isScan + "---" + warehouseId + "---" + orderId);

        // The dataList extra is a JSON array of ProductListBean parsed with Gson. When it is
        // absent or empty, preselectedProducts stays null and no SKUs are removed when a row is
        // tapped.
        if (!TextUtils.isEmpty(dataListJson)) {
            preselectedProducts = new Gson().fromJson(dataListJson,
                    new TypeToken<List<ProductListBean>>() {
                    }.getType());
            AppLog.w("erp_data_pro", dataListJson);
        }


        // Scan mode only labels the two bottom buttons. The summary text and the result-returning
        // confirm button are set up only in the other branch.
        if (isScan) {
            findViewById(R.id.bottom_one).setVisibility(View.GONE);
            findViewById(R.id.bottom_two).setVisibility(View.VISIBLE);
            confirmButton = (TextView) findViewById(R.id.bottom_deal_one);
            confirmButton.setText(getResources().getString(R.string.confirm_order));
            scanConfirmButton = (TextView) findViewById(R.id.bottom_deal_two);
            scanConfirmButton.setText(getResources().getString(R.string.confirm_order_scan));
        } else {
            findViewById(R.id.bottom_one).setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_two).setVisibility(View.GONE);
            totalInfoText = (TextView) findViewById(R.id.total_info);
            // Starts at zero; the product dialog's confirm rewrites it after each edited row.
            totalInfoText.setText("已选0款，共0件商品");
            generateOrderButton = (TextView) findViewById(R.id.generate_order);
            generateOrderButton.setText(getResources().getString(R.string.confirm_order));
            generateOrderButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Builds the result for the caller. For each selected row it keeps the SKUs
                    // with a positive stock_amount, copies a subset of their fields into new
                    // beans, replaces the row's SKU list with those beans, and returns the rows as
                    // JSON under "result".
                    if (selectType != 1) {
                        //获取产品列表
                        List<ProductListBean> productSelectList = productAdapter.datas;

                        List<ProductListBean> productResult = new ArrayList<>();

                        if (productSelectList != null) {
                            for (int i = 0; i < productSelectList.size(); i++) {

                                //是否选中
                                if (productSelectList.get(i).isSelect()) {
                                    List<ProducListSkuBean> skulistTemp = new ArrayList<>();
                                    //已经选中的商品选择sku款式
                                    List<ProducListSkuBean> skuBeanList = productSelectList.get(i).getSku_list();
                                    // A selected row whose SKU list is null or empty is left out
                                    // of the result altogether.
                                    if (skuBeanList != null && skuBeanList.size() > 0) {
                                        for (int j = 0; j < skuBeanList.size(); j++) {
                                            //是否有商品数量的款式
                                            if (skuBeanList.get(j).getStock_amount() > 0) {
                                                ProducListSkuBean bean = new ProducListSkuBean();
                                                bean.setTotal_price(skuBeanList.get(j).getTotal_price());
                                                bean.setUnit_price(skuBeanList.get(j).getUnit_price());
                                                bean.setStock_amount(skuBeanList.get(j).getStock_amount());
                                                bean.setOuter_id(skuBeanList.get(j).getOuter_id());
                                                bean.setSku_id(skuBeanList.get(j).getSku_id());
                                                bean.setProperties_name(skuBeanList.get(j).getProperties_name());
                                                bean.setNum_iid(skuBeanList.get(j).getNum_iid());
                                                skulistTemp.add(bean);
                                            }
                                        }

                                        // This replaces the SKU list on the adapter's own bean, so
                                        // the list data itself now holds only the filtered SKUs.
                                        productSelectList.get(i).setSku_list(skulistTemp);
                                        productResult.add(productSelectList.get(i));
                                    }
                                }
                            }
                            //选中的结果字符串
                            AppLog.w("erp_data", new Gson().toJson(productResult));
                            //返回前一个activity
                            Intent intent = new Intent();
                            intent.putExtra("result", new Gson().toJson(productResult));
                            activityRef.setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        //获取产品列表
                        List<ProductListBean> productSelectList = productAdapter.datas;

                        List<ProductListBean> productResult = new ArrayList<>();

                        if (productSelectList != null) {
                            for (int i = 0; i < productSelectList.size(); i++) {

                                //是否选中
                                if (productSelectList.get(i).isSelect()) {
                                    List<ProducListSkuBean> skulistTemp = new ArrayList<>();
                                    //已经选中的商品选择sku款式
                                    List<ProducListSkuBean> skuBeanList = productSelectList.get(i).getSku_list();
                                    if (skuBeanList != null && skuBeanList.size() > 0) {
                                        for (int j = 0; j < skuBeanList.size(); j++) {
                                            //是否有盘点数量的款式
                                            if (skuBeanList.get(j).getNum_modified() > 0) {
                                                ProducListSkuBean bean = new ProducListSkuBean();
                                                bean.setTotal_price(skuBeanList.get(j).getTotal_price());
                                                bean.setUnit_price(skuBeanList.get(j).getUnit_price());
                                                bean.setStock_amount(skuBeanList.get(j).getStock_amount());
                                                bean.setOuter_id(skuBeanList.get(j).getOuter_id());
                                                bean.setSku_id(skuBeanList.get(j).getSku_id());
                                                bean.setProperties_name(skuBeanList.get(j).getProperties_name());
                                                bean.setNum_iid(skuBeanList.get(j).getNum_iid());
                                                bean.setNum_modified(skuBeanList.get(j).getNum_modified());
                                                bean.setNum_history(skuBeanList.get(j).getNum_history());
                                                skulistTemp.add(bean);
                                            }
                                        }

                                        productSelectList.get(i).setSku_list(skulistTemp);
                                        productResult.add(productSelectList.get(i));
                                    }
                                }
                            }
                            //选中的结果字符串
                            AppLog.w("erp_data", new Gson().toJson(productResult));
                            //返回前一个activity
                            Intent intent = new Intent();
                            // The caller reads the JSON from the "result" extra with RESULT_OK,
                            // and the activity finishes right after setting it.
                            intent.putExtra("result", new Gson().toJson(productResult));
                            activityRef.setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            });


        }
        toolBar = getCommonToolBar();
        toolBar.setTitle("选择商品");
        toolBar.showLeftImageView();
        toolBar.setmListener(this);
        searchLayout = (SearchLinearLayout) findViewById(R.id.searchLinearLayout);
        searchLayout.setStockSearchListener(this);


        //下拉刷新控件
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swiperefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.main_blue_dark_resh, R.color.main_blue_dark_resh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only stops the spinner and turns load-more back on; it sends no
                // new request.
                refreshLayout.setRefreshing(false);
                recyclerView.setAutoLoadMoreEnable(true);
            }
        });

        //加载更多列表
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.order_recyclerview);
        recyclerView.setHasFixedSize(true);
        //设置布局管理器
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //设置分割线间距
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dp2px(1.0F)));
        //设置item动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置适配器
        productAdapter = new ProductSelectAdapter(SelectProductActivity.this);
        productAdapter.setOnItemClickListener(new ProductSelectAdapter.OnItemClickListener() {
            // Tapping a row prepares selectedProducts and selectedPosition for the dialog, filters
            // that product's SKUs, and then opens the product dialog.
            @Override
            public void onItemClick(View view, int position) {
                if (selectType != 1) {
                    selectedProducts = new ArrayList<>();
                    // This is the adapter's own bean, so the SKU removals below also change the
                    // row shown in the list.
                    ProductListBean productListBean = productAdapter.datas.get(position);
                    AppLog.w("erp_data_pos", new Gson().toJson(productListBean));


                    List<ProductListBean> preProList = new ArrayList<>();
                    List<ProductListBean> preProResult = new ArrayList<>();
                    // Collects the preselected products whose num_iid equals the tapped product's,
                    // then removes from the tapped product every SKU whose sku_id appears in any
                    // of them. After a removal, m-- keeps the index on the element that moved
                    // down, and the labelled break ends the search for that SKU. Example: SKUs A,
                    // B, C with A and C preselected leave only B.
                    if (preselectedProducts != null && preselectedProducts.size() > 0) {
                        for (int i = 0; i < preselectedProducts.size(); i++) {
                            if (preselectedProducts.get(i).getNum_iid().equals(productListBean.getNum_iid())) {
                                preProList.add(preselectedProducts.get(i));
                            }
                        }
                        if (preProList.size() > 0) {
                            //以前修改选择过的商品
                            for (int m = 0; m < productListBean.getSku_list().size(); m++) {
                                skuCheck:
                                for (int n = 0; n < preProList.size(); n++) {
                                    for (int t = 0; t < preProList.get(n).getSku_list().size(); t++) {
                                        if (productListBean.getSku_list().get(m).getSku_id().equals(preProList.get(n).getSku_list().get(t).getSku_id())) {
                                            productListBean.getSku_list().remove(m);
                                            m--;
                                            break skuCheck;
                                        }
                                    }
                                }
                            }

                        }
                    }

                    selectedProducts.add(productListBean);
                    selectedPosition = position;
                } else {
                    selectedProducts = new ArrayList<>();
                    ProductListBean productListBean = productAdapter.datas.get(position);
                    AppLog.w("erp_data_pos", new Gson().toJson(productListBean));
                    List<ProductListBean> preProList = new ArrayList<>();
                    List<ProductListBean> preProResult = new ArrayList<>();
                    // The same removal of preselected SKUs as in the other branch, matched first
                    // by num_iid and then by sku_id.
                    if (preselectedProducts != null && preselectedProducts.size() > 0) {
                        for (int i = 0; i < preselectedProducts.size(); i++) {
                            if (preselectedProducts.get(i).getNum_iid().equals(productListBean.getNum_iid())) {
                                preProList.add(preselectedProducts.get(i));
                            }
                        }
                        if (preProList.size() > 0) {
                            //以前修改选择过的商品
                            for (int m = 0; m < productListBean.getSku_list().size(); m++) {
                                skuCheck:
                                for (int n = 0; n < preProList.size(); n++) {
                                    for (int t = 0; t < preProList.get(n).getSku_list().size(); t++) {
                                        if (productListBean.getSku_list().get(m).getSku_id().equals(preProList.get(n).getSku_list().get(t).getSku_id())) {
                                            productListBean.getSku_list().remove(m);
                                            m--;
                                            break skuCheck;
                                        }
                                    }
                                }
                            }

                        }

                        // Counting mode also drops SKUs whose is_exist is "1". SKUs with an empty
                        // is_exist are kept. k-- keeps the index on the element that moved down
                        // after a removal.
                        if (productListBean != null && productListBean.getSku_list().size() > 0) {
                            for (int k = 0; k < productListBean.getSku_list().size(); k++) {
                                if (!TextUtils.isEmpty(productListBean.getSku_list().get(k).getIs_exist())) {
                                    if (productListBean.getSku_list().get(k).getIs_exist().equals("1")) {
                                        productListBean.getSku_list().remove(k);
                                        k--;
                                    }
                                }
                            }
                        }


                    } else if (productListBean != null && productListBean.getSku_list().size() > 0) {
                        for (int k = 0; k < productListBean.getSku_list().size(); k++) {
                            if (!TextUtils.isEmpty(productListBean.getSku_list().get(k).getIs_exist())) {
                                if (productListBean.getSku_list().get(k).getIs_exist().equals("1")) {
                                    productListBean.getSku_list().remove(k);
                                    k--;
                                }
                            }
                        }
                    }
                    selectedProducts.add(productListBean);
                    selectedPosition = position;
                }
                // Opens the dialog only after selectedProducts and selectedPosition are set,
                // because setupProductDialog reads both.
                proSelectDialog();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerView.setAdapter(productAdapter);
        recyclerView.setAutoLoadMoreEnable(true);
        recyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (selectType != 1) {
                    presenter.getproductList(user.getVisit_id(), user.getUser_id(), keyword, "" + pageSize, "" + pageNo);
                } else {
                    presenter.getInventoryGoodsList(user.getVisit_id(), user.getUser_id(), warehouseId, keyword, "" + pageSize, "" + pageNo);
                }
            }
        });
        // First request for page 1 with an empty keyword, using the endpoint that matches the
        // mode.
        if (selectType != 1) {
            presenter.getproductList(user.getVisit_id(), user.getUser_id(), keyword, "" + pageSize, "" + pageNo);
        } else {
            presenter.getInventoryGoodsList(user.getVisit_id(), user.getUser_id(), warehouseId, keyword, "" + pageSize, "" + pageNo);
        }

    }


    /**
     * 产品信息修改Dialog
     */
    public void modifyProDialog(final int groupPosition, final int type) {
        // Edit dialog that changes every SKU of one group. Type 1 sets the quantity and recomputes
        // the total price; type 2 sets the total price and derives the unit price; any other value
        // sets the unit price and derives the total price. Empty input is rejected with a toast.
        new CommonDialog(this, R.layout.modifyprolayout, "修改信息", "确定", "取消")
                .setOnDiaLogListener(new CommonDialog.DialogButtonListener() {
                    @Override
                    public void dialogPositiveListener(View view, DialogInterface dialog, int which) {
                        EditText editText = (EditText) view.findViewById(R.id.pro_num);
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            ToastUtil.show("不能为空");
                        } else if (type == 1) {
                            int proCount = Integer.valueOf(editText.getText().toString());
                            // A quantity below 1 is rejected with a toast, and no SKU changes.
                            if (proCount < 1) {
                                ToastUtil.show("至少为1");
                            } else {
                                ProductListBean productItem = (ProductListBean) expandAdapter.getGroup(groupPosition);

                                if (productItem != null) {
                                    for (ProducListSkuBean skuListBean : productItem.getSku_list()) {
                                        skuListBean.setStock_amount(proCount);
                                        if (!TextUtils.isEmpty(skuListBean.getUnit_price())) {
                                            // The total is the unit price times the new quantity,
                                            // written with plain double formatting. Example: unit
                                            // "2.5" with quantity 4 becomes "10.0". SKUs with an
                                            // empty unit price keep their old total.
                                            skuListBean.setTotal_price("" + Double.valueOf(skuListBean.getUnit_price()) * proCount);
                                        }
                                    }
                                }
                                expandAdapter.notifyDataSetChanged();
                            }
                        } else if (type == 2) {
                            String text = editText.getText().toString();

                            ProductListBean productItem = (ProductListBean) expandAdapter.getGroup(groupPosition);

                            if (productItem != null) {
                                for (ProducListSkuBean skuListBean : productItem.getSku_list()) {
                                    skuListBean.setTotal_price(text);
                                    if (skuListBean.getStock_amount() != 0) {
                                        // The unit price is the total divided by the SKU's stock
                                        // amount and is formatted through getResultNumber.
                                        // Example: a total of 30 over 4 pieces gives 7.5 before
                                        // formatting. SKUs with an amount of 0 keep their old unit
                                        // price, which avoids division by zero.
                                        double singlePrice = Double.valueOf(text) / skuListBean.getStock_amount();
                                        skuListBean.setUnit_price("" + expandAdapter.getResultNumber(singlePrice));
                                    }
                                }
                            }
                            expandAdapter.notifyDataSetChanged();
                        } else {
                            String price = editText.getText().toString();
                            if (!TextUtils.isEmpty(price)) {
                                ProductListBean productItem = (ProductListBean) expandAdapter.getGroup(groupPosition);

                                if (productItem != null) {
                                    for (ProducListSkuBean skuListBean : productItem.getSku_list()) {
                                        skuListBean.setUnit_price(price);
                                        if (skuListBean.getStock_amount() != 0) {
                                            // The total is the entered price times the stock
                                            // amount, formatted through getResultNumber. An amount
                                            // of 0 leaves the total unchanged.
                                            double totalPrice = Double.valueOf(price) * skuListBean.getStock_amount();
                                            skuListBean.setTotal_price("" + expandAdapter.getResultNumber(totalPrice));
                                        }
                                    }
                                }
                                expandAdapter.notifyDataSetChanged();

                            }
                        }

                    }

                    @Override
                    public void dialogNegativeListener(View view, DialogInterface dialog, int which) {

                    }
                })
                .setDialogViewListener(new CommonDialog.DialogViewListener() {
                    @Override
                    public void callBackDialogView(DialogInterface dialog, View view) {
                        final EditText goodsText = (EditText) view.findViewById(R.id.pro_num);
                        /**显示软键盘*/
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                goodsText.requestFocus();
                                InputMethodManager inputManager = (InputMethodManager) activityRef.getSystemService(activityRef.INPUT_METHOD_SERVICE);
                                inputManager.showSoftInput(goodsText, 0);
                            }
                        }, 50L);
                    }
                }).setDialogInfo(0, 0, 0).showDialog();
    }

    public void proSelectDialog() {
        // The positive and negative handlers do nothing. All actions come from the views that
        // setupProductDialog wires inside the dialog layout.
        new CommonDialog(this, R.layout.productinfodialog, "", "确定", "取消")
                .setOnDiaLogListener(new CommonDialog.DialogButtonListener() {
                    @Override
                    public void dialogPositiveListener(View view, DialogInterface dialog, int which) {
                    }

                    @Override
                    public void dialogNegativeListener(View view, DialogInterface dialog, int which) {
                    }
                })
                .setDialogViewListener(new CommonDialog.DialogViewListener() {
                    @Override
                    public void callBackDialogView(DialogInterface dialog, View view) {
                        setupProductDialog(dialog, view);
                    }
                }).setDialogInfo(0, 0, 1).showDialog();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //扫描结果回调
        if (requestCode == 0) {

            if (data != null) {
                //处理扫描结果
                Bundle bundle = data.getExtras();
                if (null != bundle) {
                    if (bundle.getInt("result_type") == 1) {
                        String result = bundle.getString("result_string");
                        int location = bundle.getInt("location");
                        new ScanResultHandler(SelectProductActivity.this).scanDeal(location, result);

                    } else if (bundle.getInt("result_type") == 2) {
                        Toast.makeText(SelectProductActivity.this, "解析失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, which looks up its views with findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_product);
        this.initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registration made in initView, so UpdateNotifier stops delivering scan
        // results to this finished activity.
        UpdateNotifier.getIns().removeNotifyInterface(this);
    }

    @Override
    public boolean onLeftImageListener() {
        // The left toolbar icon closes the screen without setting a result.
        this.finish();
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
        // The right toolbar text opens ProuctAnalysisActivity.
        jumpToActivity(ProuctAnalysisActivity.class);
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void sysClickListering() {
        requestCameraScan();
    }

}
