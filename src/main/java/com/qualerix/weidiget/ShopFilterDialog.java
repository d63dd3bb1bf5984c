/*
 * Right-aligned filter panel for choosing any number of shops, one stock status and one shelf
 * status, with the choices reported through SearchCallback. The constructor inflates the layout
 * and wires three grids, each to its own OrderSearchAdapter. initData then fills them: shops
 * arrive asynchronously from the shop-list API, while the two status lists come from string-array
 * resources, and earlier selections are pre-checked. Item clicks go through updateCheckState,
 * which edits the check flags on the adapter items. The confirm button runs submitSelection, which
 * reads those flags back into ids, calls the callback and dismisses the panel.
 */
package com.qualerix.weidiget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.chart.adapter.OrderSearchAdapter;
import com.qualerix.ecbao.ui.activity.chart.bean.OrderSearchInfoModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.ApiManager;
import unnamed.DensityUtils;
import unnamed.LogUtil;

/**
 * 门店筛选器
 */
public class ShopFilterDialog extends Dialog{
    private Context context;
    // 是否显示进货状态
    private boolean showStatus = true;
    // 门店的筛选条件
    private ExtendGridView shopListView;
    /**
     * Comma-joined special ids of the checked shops. It is rebuilt on every submit and becomes "0"
     * when only the all-shops entry is checked.
     */
    private String shopIds = "";
    private OrderSearchAdapter shopAdapter;

    // 进货状态筛选条件
    private LinearLayout orderStatusLayout;
    private ExtendGridView orderStatusGrid;
    /**
     * Set to the checked status id at submit. It is not reset first, so if no status item is
     * checked, the value from the previous submit is reported again.
     */
    private String statusId = "";
    private OrderSearchAdapter statusAdapter;

    // 点击按钮
    private RelativeLayout cancelButton, confirmButton;

    private int orderType = 0;
    /**
     * These date values and pageIndex only appear in the log line written by submitSelection.
     */
    private String dateBeginText = "", dateEndText = "";
    // 只用于日志输出
    private int pageIndex = 1;

    // 回调
    private SearchCallback callBack;
    private TextView beginDate,endDate;
    // 屏幕的宽高
    private int displayWidth = DensityUtils.getDisplaywidthPixels(), displayHeight = DensityUtils.getDisplayheightPixels();
    private TextView tipOne,tipTwo,tipThree;
    private RelativeLayout dateLayout;

    // 在架状态的筛选条件
    private ExtendGridView timeGrid;
    private OrderSearchAdapter shelvesAdapter;
    /**
     * Works like statusId, but for the shelf grid.
     */
    private String shelvesId = "";


    /**
     * The content view has to be set before initViews, because every findViewById call there needs
     * the inflated layout.
     */
    public ShopFilterDialog(Context context){
        super(context, R.style.DialogPrompt);
        this.context = context;
        setContentView(R.layout.ordersearchpupwindow);
        initViews();
    }


    private void initViews(){
        shopListView = (ExtendGridView) findViewById(R.id.shop_list_view);
        // A transparent selector removes the grid's default press highlight.
        shopListView.setSelector(new ColorDrawable(0));
        orderStatusLayout = (LinearLayout) findViewById(R.id.order_status_li);
        // Visibility is first set here, during construction; a later setIsShowStatus call
        // updates the panel that is already shown.
        if (showStatus)
            orderStatusLayout.setVisibility(View.VISIBLE);
        else
            orderStatusLayout.setVisibility(View.GONE);

        orderStatusGrid = (ExtendGridView) findViewById(R.id.order_status_view);
        orderStatusGrid.setSelector(new ColorDrawable(0));

        timeGrid = (ExtendGridView) findViewById(R.id.time_list_view);
        timeGrid.setSelector(new ColorDrawable(0));

        cancelButton = (RelativeLayout) findViewById(R.id.cancle_btn);
        cancelButton.setOnClickListener(new ButtonClickListener());

        confirmButton = (RelativeLayout) findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(new ButtonClickListener());
        beginDate = (TextView) findViewById(R.id.begin_date);
        beginDate.setOnClickListener(new ButtonClickListener());
        endDate = (TextView) findViewById(R.id.end_date);
        endDate.setOnClickListener(new ButtonClickListener());

        tipOne = (TextView) findViewById(R.id.tip_one);
        tipTwo = (TextView) findViewById(R.id.tip_two);
        tipThree = (TextView) findViewById(R.id.tip_three);
        dateLayout = (RelativeLayout) findViewById(R.id.date_id);
        // Labels the three sections and hides the date row, so only the shop, status and shelf
        // grids are visible.
        tipOne.setText("店铺");
        tipTwo.setText("全部状态");
        tipThree.setText("在架上");
        dateLayout.setVisibility(View.GONE);
        shopAdapter = new OrderSearchAdapter(context);
        shopListView.setAdapter(shopAdapter);
        statusAdapter = new OrderSearchAdapter(context);
        orderStatusGrid.setAdapter(statusAdapter);
        shelvesAdapter = new OrderSearchAdapter(context);
        timeGrid.setAdapter(shelvesAdapter);

        shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // The click position indexes the adapter's items list directly.
                OrderSearchInfoModel model = shopAdapter.items.get(position);
                if (model != null){
                    updateCheckState(model, 1);
                    shopAdapter.notifyDataSetChanged();
                }
            }
        });

        orderStatusGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                OrderSearchInfoModel model = statusAdapter.items.get(position);
                if (model != null){
                    updateCheckState(model, 2);
                    statusAdapter.notifyDataSetChanged();
                }
            }
        });
        timeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                OrderSearchInfoModel model = shelvesAdapter.items.get(position);
                if (model != null){
                    updateCheckState(model, 3);
                    shelvesAdapter.notifyDataSetChanged();
                }
            }
        });

        // Pins the window to the right edge with a right-side animation; the attributes are
        // written back unchanged.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.RIGHT);
        dialogWindow.setWindowAnimations(R.style.AnimationRightFade);
        dialogWindow.setAttributes(lp);
    }

    /**
     * @Description 更新选中状态
     * @param model
     * @param type 1：门店选中状态；2：进货状态选中状态；其他：在架状态选中状态
     */
    private void updateCheckState(OrderSearchInfoModel model, int type){
        // Shop rules: id "0" is the all-shops entry. Picking it unchecks every other shop, and
        // picking a real shop unchecks it. Example: with [0 checked, A, B], clicking A checks A
        // and unchecks 0. Clicking A again finds no other checked item, so A stays checked.
        if (type == 1){
            if (model.getSpecial_id().equals("0")){
                for (OrderSearchInfoModel mode : shopAdapter.items) {
                    if (model.getSpecial_id().equals(mode.getSpecial_id())) {
                        mode.setCheck(true);
                    }else{
                        mode.setCheck(false);
                    }
                }
            }else{
                for (OrderSearchInfoModel mode : shopAdapter.items) {
                    if (model.getSpecial_id().equals(mode.getSpecial_id())) {
                        // The toggle is only allowed while some other item is checked, so at least
                        // one shop stays selected.
                        if (hasOtherChecked(model)){
                            mode.setCheck(!mode.getCheck());
                        }else{
                            mode.setCheck(true);
                        }

                    }else{
                        if (mode.getSpecial_id().equals("0"))
                            mode.setCheck(false);
                    }
                }
            }


        }else if(type == 2){
            // Stock status is single-select: only the clicked id stays checked.
            for (OrderSearchInfoModel mode : statusAdapter.items) {
                if (mode.getSpecial_id().equals(model.getSpecial_id())) {
                    mode.setCheck(true);
                }else{
                    mode.setCheck(false);
                }
            }
        }else{
            // Shelf status is single-select in the same way.
            for (OrderSearchInfoModel mode : shelvesAdapter.items) {
                if (mode.getSpecial_id().equals(model.getSpecial_id())) {
                    mode.setCheck(true);
                }else{
                    mode.setCheck(false);
                }
            }
        }

    }

    /**
     * @Description 判断门店是否有其他item被check
     * @param model
     * @return
     */
    private boolean hasOtherChecked(OrderSearchInfoModel model){
        // Returns true on the first checked shop whose id differs from the clicked one; shops that
        // share the clicked id are ignored.
        boolean flag = false;
        for (OrderSearchInfoModel mode : shopAdapter.items) {
            if (mode.getCheck()){
                if (!mode.getSpecial_id().equals(model.getSpecial_id())){
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * @Description 提交筛选条件，并回调
     */
    private void submitSelection(){
        try {
            // Reset before collecting, so ids from an earlier submit do not pile up.
            shopIds = "";
            for (OrderSearchInfoModel mode : shopAdapter.items) {
                if (mode.getCheck()){
                    shopIds = shopIds + mode.getSpecial_id()+",";
                }
            }

            for (OrderSearchInfoModel mode : statusAdapter.items) {
                if (mode.getCheck()){
                    statusId = mode.getSpecial_id();
                }
            }

            for (OrderSearchInfoModel mode : shelvesAdapter.items) {
                if (mode.getCheck()){
                    shelvesId = mode.getSpecial_id();
                }
            }
            if (!TextUtils.isEmpty(shopIds)){
                // Removes the trailing comma: "3,7," becomes "3,7", and "0," becomes "0".
                shopIds = shopIds.substring(0, shopIds.lastIndexOf(","));
            }
            LogUtil.w("shop",shopIds + "---" + statusId + "---" + dateBeginText + "---" + dateEndText
                    + "---" + pageIndex);
            // With no callback set, nothing is reported and the panel stays open.
            if(callBack != null){
                callBack.reportCallBack(shopIds, statusId, shelvesId);
                dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param selectedShopIds 上次选中的店铺
     * @param selectedStatus 上次选择的订单状态
     * @param selectedShelves 上次选择的在架状态
     */
    public void initData(String selectedShopIds, String selectedStatus,String selectedShelves){
        List<OrderSearchInfoModel> tempList = new ArrayList<OrderSearchInfoModel>();
        // Visit and user ids for the shop-list request come from the current user in DataManager.
        String visitId = DataManager.getInstance(context).getUser().getVisit_id();
        String userId = DataManager.getInstance(context).getUser().getUser_id();
        // 获取门店列表
        ApiManager.getIns().getShopList(visitId,userId, new Callback<String>() {
            @Override
            public void successful(String url, String json) {
                LogUtil.w("shop",json);
                try {
                    JSONObject js = new JSONObject(json);
                    String state = js.getString("state");
                    // The body is parsed only when state is "200". data is itself a JSON string
                    // that holds result, so it is parsed a second time.
                    if (state.equals("200")){
                        String data = js.getString("data");
                        JSONObject jb = new JSONObject(data);
                        String resultArr = jb.getString("result");
                        // An empty result leaves the shop grid empty, without even the all-shops
                        // entry.
                        if (!TextUtils.isEmpty(resultArr)){
                            Gson gson = new Gson();
                            List<OrderSearchInfoModel> resultData = gson
                                    .fromJson(
                                            resultArr,
                                            new TypeToken<List<OrderSearchInfoModel>>() {
                                            }.getType());

                            // A synthetic all-shops entry with id "0" is inserted at index 0
                            // below, so the "0" rules in updateCheckState apply to it.
                            OrderSearchInfoModel model = new OrderSearchInfoModel();
                            model.setSpecial_id("0");
                            model.setShop_name("全部店铺");
                            // Example: "3,7" is split into ["3","7"], and each returned shop whose
                            // id matches is checked. Empty or "0" checks the all-shops entry
                            // instead.
                            if (!TextUtils.isEmpty(selectedShopIds) && !selectedShopIds.equals("0")){
                                String[] arr = selectedShopIds.split(",");
                                for (OrderSearchInfoModel mode : resultData) {
                                    for (int i=0; i < arr.length; i++) {
                                        if (arr[i].equals(mode.getSpecial_id())){
                                            mode.setCheck(true);
                                            break;
                                        }
                                    }
                                }
                            }else{
                                model.setCheck(true);
                            }

                            resultData.add(0, model);
                            // The shop grid fills when this response arrives, which happens after
                            // initData has already returned.
                            shopAdapter.addItemLast(resultData);
                            shopAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean fail(String url, String json) {
                // On failure the shop grid stays empty.
                return false;
            }
        } , String.class);

        // 初始化状态筛选内容
        Resources resource = (Resources) context.getResources();
        // Each entry must be "id,name". Index 0 becomes the special id and index 1 the display
        // name, and an entry without a comma throws.
        String[] coststatusArr = resource.getStringArray(R.array.coststatus);
        List<OrderSearchInfoModel> arr = new ArrayList<OrderSearchInfoModel>();
        for(int i=0;i<coststatusArr.length;i++){
            OrderSearchInfoModel innerSkuModelBean = new OrderSearchInfoModel();
            innerSkuModelBean.setSpecial_id(coststatusArr[i].split(",")[0]);
            innerSkuModelBean.setShop_name(coststatusArr[i].split(",")[1]);
            // Only the entry whose id equals selectedStatus is pre-checked. If none matches,
            // nothing is checked, and submit then keeps the earlier statusId.
            if (coststatusArr[i].split(",")[0].toString().equals(selectedStatus)){
                innerSkuModelBean.setCheck(true);
            }
            arr.add(innerSkuModelBean);
        }
        // The status and shelf lists are filled synchronously, unlike the shop list.
        statusAdapter.addItemLast(arr);
        statusAdapter.notifyDataSetChanged();

        //在架的初始化条件
        String[] shelvesArr = resource.getStringArray(R.array.shelvesstatus);
        List<OrderSearchInfoModel> shelvesList = new ArrayList<OrderSearchInfoModel>();
        for (int i=0; i < shelvesArr.length; i++){
            OrderSearchInfoModel innerShelvesModel = new OrderSearchInfoModel();
            innerShelvesModel.setSpecial_id(shelvesArr[i].split(",")[0]);
            innerShelvesModel.setShop_name(shelvesArr[i].split(",")[1]);
            // The shelf list is pre-checked the same way, against selectedShelves.
            if(shelvesArr[i].split(",")[0].toString().equals(selectedShelves)){
                innerShelvesModel.setCheck(true);
            }
            shelvesList.add(innerShelvesModel);
        }
        shelvesAdapter.addItemLast(shelvesList);
        shelvesAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * @Description 点击事件
     */
    private class ButtonClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancle_btn:
                    dismiss();
                    break;

                case R.id.confirm_btn:
                    // Confirm submits the selection; the panel is dismissed only after the
                    // callback has been called.
                    submitSelection();
                    break;


                default:
                    break;
            }
        }};

    /**
     * @Description 回调接口
     */
    public interface SearchCallback {
        /**
         * shopId is the comma-joined id list (or "0"), and status and shelves are single ids.
         */
        public void reportCallBack(String shopId,String status,String shelves);
    }

    public void setCallBack(SearchCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * The layout exists from the constructor on, so this can be called at any time after
     * construction; a null argument throws when it is unboxed.
     */
    public void setIsShowStatus(Boolean isShow) {
        this.showStatus = isShow;
        orderStatusLayout.setVisibility(showStatus ? View.VISIBLE : View.GONE);
    }

    public void setOrderType(int orderTpye){
        this.orderType = orderTpye;
    }
}
