/*
 * Shows a paged list of items with their cost prices and lets the user set a cost for one item.
 * The list can be filtered by store, by cost-setup state and by on-sale state. The filters live in
 * specialId, setupTag and stateTag. loadWares turns them into request parameters, and
 * onHttpResponse handles the list answer (code 28) and the batch-cost answer (code 29). Picking
 * any filter clears the list and calls autoRefresh, which reloads from page 1. A cost edit goes
 * from the adapter callback to showPriceDialog, which shows cents as yuan, and then to
 * commitPrice, which turns the value back into cents.
 */
package com.qualerix.ecbao.ui.activity.setup;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.beans.Store;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.WareModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.dialog.EditContentDialog;
import com.qualerix.ecbao.ui.widget.popupWindow.ExpandMenuListPopupWindow;
import com.qualerix.ecbao.ui.widget.popupWindow.common.SelectMenuPopupWindow;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.my.baselibrary.manage.datamanage.beans.User;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonModelParser;
import unnamed.VolleyHttpListener;
import unnamed.VolleyHttpManager;
import unnamed.LoginHelper;
import unnamed.WareSetupAdapter;
import unnamed.Logger;
import unnamed.TipViewManager;
import unnamed.StringUtils;
import unnamed.NumberTextFormatter;
import unnamed.HttpError;

/**
 * 宝贝设置.
 */
public class SetupWareMaterialActivity extends BaseActivity implements View.OnClickListener, CommonToolbarListener, VolleyHttpListener {
    private static String TAG = "WareSetupFragment";
    private CommonToolBar commonToolBar;

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onLeftImageListener() {
        // Closes the screen. This returns false, as the other toolbar handlers do.
        finish();
        return false;
    }


    @Override
    public boolean onRightTextListener() {
        return false;
    }


    /**
     * Shown as the toolbar title by initToolBar.
     */
    private String title = "商品成本";
    /**
     * Filled by initData from the store manager. The store popup replaces it with the list it
     * returns. The isState flag on each store decides which special ids are sent to the
     * custom-setup screen.
     */
    private ArrayList<Store> stores = new ArrayList<Store>();
    /**
     * This same list object is given to the adapter and is never reassigned, only cleared and
     * appended to. Each change must be followed by notifyDataSetChanged. Adapter positions index
     * straight into it.
     */
    private ArrayList<WareModel> wares = new ArrayList<WareModel>();

    private ListView listView;

    //当前页码
    private int pageNo = 1;

    private PtrClassicFrameLayout ptrFrameLayout;
    private WareSetupAdapter wareAdapter;
    private SelectMenuPopupWindow storeMenuPopupWindow;

    private LinearLayout storeChooseLayout;
    private LinearLayout setupStateChooseLayout;
    private LinearLayout saleStateChooseLayout;


    private TextView storeTextView;
    private TextView setupStateTextView;
    private TextView saleStateTextView;
    /**
     * Set by the adapter's batch callback just before showPriceDialog. commitPrice later reads the
     * item at this index.
     */
    private int selectedPosition;
    private ExpandMenuListPopupWindow setupStatePopupWindow;
    private ExpandMenuListPopupWindow saleStatePopupWindow;
    /**
     * The index of each name equals the setupTag value it stands for: 0, 1 or 2.
     */
    private ArrayList<String> setupStateNames;
    /**
     * The index of each name equals stateTag: 0 for on sale, 1 for in stock.
     */
    private ArrayList<String> saleStateNames;
    //网络错误及无数据提示
    private TipViewManager tipViewManager;
    /**
     * When true, the next list answer replaces wares. When false it is appended, and a failed
     * answer lowers pageNo by one to undo the load-more increment.
     */
    private boolean isRefresh = true;

    //所选店铺的特征id
    private String specialId = "0";
    /**
     * Mapped to a request value by getSetupStateParam and to a label by getSetupStateText.
     */
    int setupTag = 0;
    /**
     * Mapped by getSaleStateParam and getSaleStateText.
     */
    int stateTag = 0;

    private void initToolBar() {
        // initCommonToolBar must run before getCommonToolBar. Registering this activity as the
        // listener sends the left icon to onLeftImageListener and the search icon to
        // onRightImageListener.
        initCommonToolBar();
        commonToolBar = getCommonToolBar();
        commonToolBar.replaceRightImageView(R.mipmap.search_white_icon);
        commonToolBar.showRightImageView();
        commonToolBar.showLeftImageView();
        commonToolBar.setTitle(title);
        commonToolBar.setmListener(this);
    }


    /**
     * 提交成本
     */
    private void commitPrice(String price) {
        VolleyHttpManager volleyHttpManager = getVolleyHttpManager();
        User user = DataManager.getInstance(this).getUser();
        // An item with a blank num_iid gets no request and no local change. A price that is not a
        // number makes Double.valueOf throw NumberFormatException, and this method does not catch
        // it.
        if (StringUtils.isNotBlank(wares.get(selectedPosition).getNum_iid())) {
            // The dialog value is in yuan, and the server gets it in cents: it is multiplied by
            // 100 and rounded. For example "12.5" becomes "1250", and "12.29" becomes "1229".
            volleyHttpManager.commitWareByMany(user.getVisit_id(), user.getNick(), wares.get(selectedPosition).getNum_iid(), String.valueOf(Math.round(Double.valueOf(price) * 100)));
            // The same cents value is written into the local item so the list shows the new cost
            // without waiting for the server. Request 29 then reloads the list when the server
            // answers with state 300.
            wares.get(selectedPosition).setInner_price(String.valueOf(Math.round(Double.valueOf(price) * 100)));
            wareAdapter.notifyDataSetChanged();

        }


    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A fresh list is made on each call and the manager's stores are copied in. If the manager
        // returns null, stores stays empty and the store popup shows a toast instead of opening.
        stores = new ArrayList<Store>();
        if (DataManager.getInstance(this).getStoreManager().getStoreArrayList() != null)
            stores.addAll(DataManager.getInstance(this).getStoreManager().getStoreArrayList());

        // Built only once. The insertion order fixes the mapping between index and setupTag.
        if (setupStateNames == null || setupStateNames.size() <= 0) {
            setupStateNames = new ArrayList<String>();
            setupStateNames.add(0, getResources().getString(R.string.setup_ware_state));
            setupStateNames.add(1, getResources().getString(R.string.setup_ware_state_null));
            setupStateNames.add(2, getResources().getString(R.string.setup_ware_state_aready_set));
        }

        if (saleStateNames == null || saleStateNames.size() <= 0) {
            saleStateNames = new ArrayList<String>();
            saleStateNames.add(0, getResources().getString(R.string.setup_ware_onsale));
            saleStateNames.add(1, getResources().getString(R.string.setup_ware_instock));
        }
        // Opened from home with setup_tag_from_home "1", the screen starts at setupTag 1 and
        // updates its label. This needs setupStateTextView, so initViews must run before this
        // method.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getString("setup_tag_from_home") != null && bundle.getString("setup_tag_from_home").equals("1")) {
            setupTag = 1;
            setupStateTextView.setText(getSetupStateText());
        }

    }

    private void loadWares() {
        // No request is sent while specialId is null. Otherwise the request carries the visit id,
        // the setup state, the page, the sale state, the special id and the user id. The answer
        // comes back as request code 28.
        if (specialId != null) {
            String setup_status = getSetupStateParam();
            String sell_state = getSaleStateParam();
            VolleyHttpManager volleyHttpManager = getVolleyHttpManager();
            User user = DataManager.getInstance(this).getUser();
            volleyHttpManager.setVolleyHttpListener(this);
            // pageNo goes out as a string. For example, a second pull-up after the first page
            // sends "2".
            volleyHttpManager.getWareDatas(user.getVisit_id(), setup_status, String.valueOf(pageNo), sell_state, specialId, user.getUser_id());
        }
    }


    /**
     * 在售状态参数
     */
    private String getSaleStateParam() {
        String sata = "";

        // For example, stateTag 1 gives "instock". 0 and any value not listed give "onsale".
        switch (stateTag) {
            case 0:
                sata = "onsale";
                break;

            case 1:
                sata = "instock";
                break;
            default:
                sata = "onsale";
                break;

        }
        return sata;
    }


    /**
     * 成本设置状态参数
     */
    private String getSetupStateParam() {
        String state = "";
        // setupTag 1 and 2 are sent as "1" and "2". 0 and any value not listed are sent as "-1".
        switch (setupTag) {
            case 0:
                state = "-1";
                break;
            case 1:
                state = "1";
                break;
            case 2:
                state = "2";
                break;

            default:
                state = "-1";
                break;
        }
        return state;
    }


    private String getSetupStateText() {
        String state = "";
        // Returns the name at index setupTag for 0 to 2, and the first name otherwise.
        // setupStateNames must already be built by initData or the popup.
        switch (setupTag) {
            case 0:
                state = setupStateNames.get(setupTag);
                break;
            case 1:
                state = setupStateNames.get(setupTag);
                break;
            case 2:
                state = setupStateNames.get(setupTag);
                break;

            default:
                state = setupStateNames.get(0);
                break;
        }
        return state;
    }


    private String getSaleStateText() {
        String state = "";

        // Returns the name at index stateTag for 0 and 1, and the first name otherwise.
        // saleStateNames must already be built.
        switch (stateTag) {
            case 0:
                state = saleStateNames.get(stateTag);
                break;

            case 1:
                state = saleStateNames.get(stateTag);
                break;
            default:
                state = saleStateNames.get(0);
                break;

        }
        return state;
    }

    /**
     * 添加布局
     */
    private void initViews() {
        // initPtrView finds listView, and initAdapter then attaches the adapter to it, so this
        // order is needed.
        initPtrView();
        initAdapter();

        storeChooseLayout = (LinearLayout) findViewById(R.id.ware_store_choose_layout);
        setupStateChooseLayout = (LinearLayout) findViewById(R.id.ware_setup_state_choose_layout);
        saleStateChooseLayout = (LinearLayout) findViewById(R.id.ware_sate_choose_layout);

        storeTextView = (TextView) findViewById(R.id.ware_store_tv);
        setupStateTextView = (TextView) findViewById(R.id.ware_setup_sate_tv);
        saleStateTextView = (TextView) findViewById(R.id.ware_sate_tv);


        storeChooseLayout.setOnClickListener(this);
        setupStateChooseLayout.setOnClickListener(this);
        saleStateChooseLayout.setOnClickListener(this);

    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // The adapter gets the wares list itself, so changes made here show after
        // notifyDataSetChanged.
        wareAdapter = new WareSetupAdapter(this, wares, false);
        wareAdapter.setListenerForAdapter(new WareSetupAdapter.SetupListener() {
            @Override
            public void setupByManyListener(int position) {//批量设置

                // The position is stored in a field because the dialog's confirm callback runs
                // later and has no position of its own.
                selectedPosition = position;
                showPriceDialog();
            }

            @Override
            public void setupByUserListener(int position) {//手动设置
                // Opens the custom-setup screen with the item id and the current filters. onResume
                // reads these same keys back from this activity's own intent.
                Intent intent = new Intent();
                intent.setClass(SetupWareMaterialActivity.this, SetupWareMaterialCustomActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("num_iid", wares.get(position).getNum_iid());
                bundle.putInt("state_tag", stateTag);
                bundle.putInt("setup_tag", setupTag);
                bundle.putString("special_id_tag", specialId);
                // Slot i matches stores index i. A store that is not selected leaves a null slot,
                // and so do the slots past stores.size(). onResume compares each entry with
                // equals, so null slots match no store.
                String[] array = new String[200];//假设最多200个店铺
                for (int i = 0; i < stores.size(); i++) {
                    if (stores.get(i).isState()) {
                        array[i] = stores.get(i).getSpecial_id();
                    }
                }
                bundle.putStringArray("special_id_array_tag", array);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);


            }
        });

        listView.setAdapter(wareAdapter);
    }

    /**
     * 下拉刷新
     */
    private void initPtrView() {
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ware_setup_ptr_view);
        // Mode BOTH turns on both pull-down refresh and pull-up load-more in the handler below.
        ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
        listView = (ListView) findViewById(R.id.ware_pull_view);


        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Goes to the next page before the request. onHttpResponse and onHttpResponseFail
                // step it back if that page fails.
                pageNo++;
                loadWares();

                isRefresh = false;


            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always starts again from page 1, and the answer replaces the list
                // because isRefresh is set to true.
                pageNo = 1;
                loadWares();
                isRefresh = true;
            }
        });

        // Resistance 1.7 makes the pull heavier. A pull of 1.2 times the header height is needed
        // to start a refresh. The header closes over 200 ms and 1000 ms.
        ptrFrameLayout.setResistance(1.7f);
        ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrameLayout.setDurationToClose(200);
        ptrFrameLayout.setDurationToCloseHeader(1000);
        // With false, the refresh starts when the finger is released, not as soon as the pull
        // passes the threshold. The header stays visible while the refresh runs.
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
    }

    private void initTipView() {
        // Created only once. onHttpResponseFail uses tipViewManager without a null check, so this
        // must have run in onCreate first.
        if (tipViewManager == null) {
            tipViewManager = new TipViewManager(this);
        }

    }

    /**
     * 商品在售状态的弹窗
     */
    private void showSaleStatePopup() {
        // The same names in the same order as initData, so that a chosen position can be stored
        // straight into stateTag.
        if (saleStateNames == null || saleStateNames.size() <= 0) {
            saleStateNames = new ArrayList<String>();
            saleStateNames.add(0, getResources().getString(R.string.setup_ware_onsale));
            saleStateNames.add(1, getResources().getString(R.string.setup_ware_instock));
        }
        // A new popup is built on each opening and is given the current stateTag.
        saleStatePopupWindow = new ExpandMenuListPopupWindow(this, saleStateNames, stateTag);
        saleStatePopupWindow.setCallback(new ExpandMenuListPopupWindow.ExpanMenuCallBack() {
            @Override
            public void callbackForResult(String name, int position) {
                // The old items are cleared and the list redrawn before autoRefresh. This way
                // items from the previous filter are not shown while the new page loads through
                // onRefreshBegin.
                stateTag = position;
                saleStateTextView.setText(name);
                wares.clear();
                wareAdapter.notifyDataSetChanged();
                ptrFrameLayout.autoRefresh();
                saleStatePopupWindow.dismiss();
            }

            @Override
            public void choiceBack() {
                saleStatePopupWindow.dismiss();

            }

            @Override
            public void noSelectCallBack() {
                saleStatePopupWindow.dismiss();

            }
        });

        saleStatePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // The bar background goes back to the menu color however the popup closes. It is
                // made white while the popup is shown.
                saleStateChooseLayout.setBackground(menuBackground());
            }
        });
        saleStatePopupWindow.showAsDropDown(saleStateChooseLayout);

        saleStateChooseLayout.setBackground(whiteBackground());

    }

    /**
     * 商品成本设置的弹窗
     */
    private void showSetupStatePopup() {
        // The same names in the same order as initData, so that a chosen position maps straight
        // onto setupTag.
        if (setupStateNames == null || setupStateNames.size() <= 0) {
            setupStateNames = new ArrayList<String>();
            setupStateNames.add(0, getResources().getString(R.string.setup_ware_state));
            setupStateNames.add(1, getResources().getString(R.string.setup_ware_state_null));
            setupStateNames.add(2, getResources().getString(R.string.setup_ware_state_aready_set));
        }

        setupStatePopupWindow = new ExpandMenuListPopupWindow(this, setupStateNames, setupTag);
        setupStatePopupWindow.setCallback(new ExpandMenuListPopupWindow.ExpanMenuCallBack() {
            @Override
            public void callbackForResult(String name, int position) {
                // The new setup filter takes effect through the clear and autoRefresh steps that
                // follow.
                setupTag = position;
                setupStateTextView.setText(name);
                wares.clear();
                wareAdapter.notifyDataSetChanged();
                ptrFrameLayout.autoRefresh();
                setupStatePopupWindow.dismiss();

            }

            @Override
            public void choiceBack() {
                setupStatePopupWindow.dismiss();

            }

            @Override
            public void noSelectCallBack() {
                setupStatePopupWindow.dismiss();

            }
        });

        setupStatePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setupStateChooseLayout.setBackground(menuBackground());
            }
        });
        setupStatePopupWindow.showAsDropDown(setupStateChooseLayout);

        setupStateChooseLayout.setBackground(whiteBackground());

    }


    /**
     * 显示店铺
     */
    private void showStorePopup() {

        Logger.e("mStoreDatas", stores.toString());

        // With no stores loaded, no popup opens and a toast asks the user to check the network or
        // add a store.
        if (stores != null && stores.size() > 0) {
            storeMenuPopupWindow = new SelectMenuPopupWindow(this, stores);
            storeMenuPopupWindow.setMenuInterface(new SelectMenuPopupWindow.SelectMenuInterface() {
                @Override
                public void choiceBack() { // 自主退出
                    Log.e("choiceBack", "自主退出");

                }

                @Override
                public void enSelectdCallBack(ArrayList<Store> list, String specialIds) {
                    String names = "";
                    for (int i = 0; i < list.size(); i++) {
                        names = names + String.valueOf(list.get(i)) + "!!!!!";
                    }

                    Log.e("enSelectdCallBack", names);

                    // The popup's list replaces stores. Its state flags are what
                    // setupByUserListener later reads.
                    stores = list;


                    // The id string returned by the popup becomes the store filter for every later
                    // loadWares.
                    specialId = specialIds;
                    wares.clear();
                    wareAdapter.notifyDataSetChanged();
                    ptrFrameLayout.autoRefresh();
                    storeMenuPopupWindow.dismiss();

                }

                @Override
                public void noSelectCallBack() {
                    Log.e("noSelectCallBack", "没选择");

                }
            });
            storeMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    storeChooseLayout.setBackground(menuBackground());
                }
            });
            // The popup opens below the store bar with no offset, and the bar turns white until it
            // is dismissed.
            storeMenuPopupWindow.showAsDropDown(storeChooseLayout, 0, 0);

            storeChooseLayout.setBackground(whiteBackground());
        } else {
            Toast.makeText(this, "请检查网络连接或添加店铺！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 白背景
     */
    private ColorDrawable whiteBackground() {
        return new ColorDrawable(getResources().getColor(R.color.ec_white));
    }


    /**
     * 菜单栏背景
     */
    private ColorDrawable menuBackground() {
        return new ColorDrawable(getResources().getColor(R.color.common_menu_bg_layout));
    }


    /**
     * 修改成本价格
     */
    private void showPriceDialog() {
        // inner_price is kept in cents and may be a range written as "low~high". For example
        // "1000~2550" becomes the formatted forms of 10.0 and 25.5 joined by "~", and "1250"
        // becomes the formatted form of 12.5. A blank price shows "0.00".
        if (selectedPosition != -1) {
            // The confirm callback passes the typed text to commitPrice and then closes the
            // dialog.
            final EditContentDialog dialog = new EditContentDialog(this, true);
            dialog.setListener(new EditContentDialog.EditDialogListener() {

                @Override
                public void callbackForConfirm(String string) {
                    commitPrice(string);
                    dialog.dismiss();
                }

                @Override
                public void cancel() {
                    dialog.dismiss();
                }
            });

            String price = "0.00";

            if (StringUtils.isNotBlank(wares.get(selectedPosition).getInner_price())) {
                if (wares.get(selectedPosition).getInner_price().contains("~")) {
                    String firstPrice = wares.get(selectedPosition).getInner_price().substring(0, wares.get(selectedPosition).getInner_price().indexOf("~"));
                    String lastPrice = wares.get(selectedPosition).getInner_price().substring(wares.get(selectedPosition).getInner_price().indexOf("~") + 1, wares.get(selectedPosition).getInner_price().length());
                    Logger.e("getPrice", firstPrice + "-----------" + lastPrice);
                    String newFirstPrice = NumberTextFormatter.formatFloatNumber(Double.valueOf(firstPrice) / 100.0);
                    String newLastPrice = NumberTextFormatter.formatFloatNumber(Double.valueOf(lastPrice) / 100.0);
                    price = newFirstPrice + "~" + newLastPrice;
                } else {
                    price = NumberTextFormatter.formatFloatNumber(
                            Double.valueOf(wares.get(selectedPosition).getInner_price()) / 100.0);
                }
            }

            Logger.e("formatFloatNumber:", String.valueOf(selectedPosition) + "-----" + wares.get(selectedPosition).getInner_price());
            dialog.show("批量设置成本", price);
        }
    }


    @Override
    public void onClick(View view) {
        // Each filter bar toggles its own popup. It opens a new one when none exists or the last
        // one is hidden, and dismisses the one that is showing.
        switch (view.getId()) {

            case R.id.ware_store_choose_layout:
                if (storeMenuPopupWindow == null) {
                    showStorePopup();
                } else if (!storeMenuPopupWindow.isShowing()) {
                    showStorePopup();
                } else {
                    storeMenuPopupWindow.dismiss();
                }

                break;
            case R.id.ware_setup_state_choose_layout:

                if (setupStatePopupWindow == null) {
                    showSetupStatePopup();
                } else if (!setupStatePopupWindow.isShowing()) {
                    showSetupStatePopup();
                } else {
                    setupStatePopupWindow.dismiss();
                }

                break;

            case R.id.ware_sate_choose_layout:

                if (saleStatePopupWindow == null) {
                    showSaleStatePopup();
                } else if (!saleStatePopupWindow.isShowing()) {
                    showSaleStatePopup();
                } else {
                    saleStatePopupWindow.dismiss();
                }

                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. The views must exist before initData writes a label, the tip manager
        // is needed by the failure handler, and the first load then runs with pageNo 1 and
        // isRefresh true.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ware_setup);
        initToolBar();
        initViews();
        initData();
        initTipView();
        loadWares();

    }

    @Override
    public void onHttpResponse(int requestCode, Object result) {
        // Runs for every answer, including the batch-cost one, so the refresh header or load-more
        // footer always closes.
        ptrFrameLayout.refreshComplete();
        JSONObject resultObject;
        switch (requestCode) {
            case 28: // 商品列表
                try {
                    resultObject = new JSONObject(result.toString());
                    // State 121 sends the user to login. State 200 loads the list. Any other state
                    // shows the server message.
                    if (resultObject.getInt("state") == 121) {
                        LoginHelper.getInstance().returnToLogin(this);
                    } else if (resultObject.getInt("state") == 200 && resultObject.getJSONObject("data") != null) {
                        if (isRefresh) {
                            // A refresh replaces the whole list, while a load-more appends the
                            // next page after the items already shown.
                            wares.clear();
                            // 解析商品列表
                            wares.addAll(JsonModelParser.paresJsonWareList(resultObject.getJSONObject("data").optJSONArray("list")));
                        } else {
                            wares.addAll(JsonModelParser.paresJsonWareList(resultObject.getJSONObject("data").optJSONArray("list")));
                        }

                        wareAdapter.notifyDataSetChanged();
                        // Any network or no-data tip is removed once data has arrived.
                        if (tipViewManager != null) {
                            tipViewManager.removeNetworkTipView(listView);
                            tipViewManager.removeNoDataTipView(listView);
                        }
                    } else {
                        showCommonTipByRequestState(resultObject.getInt("state"), resultObject.getString("message"));
                        // This undoes the increment from onLoadMoreBegin. For example, pageNo 3
                        // falls back to 2, so the next pull-up asks for page 3 again.
                        if (!isRefresh) {
                            pageNo--;
                        }
                        // The no-data view appears only when nothing is listed. Its retry button
                        // calls autoRefresh, which reloads page 1.
                        if (wares.size() <= 0) {
                            initTipView();
                            tipViewManager.showNoDataView(this, R.mipmap.no_data_for_no_ware, listView, new TipViewManager.RetryListener() {
                                @Override
                                public void removeNetworkListener(View view) {
                                    ptrFrameLayout.autoRefresh();
                                }
                            });


                        }

                    }
                } catch (Exception ex) {
                    // Any exception while parsing the list answer, JSON or otherwise, ends here
                    // with a toast.
                    Toast.makeText(this, getString(R.string.http_parse_error), Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }

                break;

            case 29: // 批量设置成本
                try {
                    resultObject = new JSONObject(result.toString());
                    if (resultObject.getInt("state") == 121) {
                        LoginHelper.getInstance().returnToLogin(this);
                    } else {
                        // For the batch cost request, state 300 is the success code, not 200. On
                        // success the list is loaded again from page 1 and replaced.
                        if (resultObject.getInt("state") == 300) {
                            // The list is reset to page 1 and replaced, so the new cost comes from
                            // the server.
                            pageNo = 1;
                            isRefresh = true;
                            loadWares();
                            Toast.makeText(this, getResources().getString(R.string.setup_ware_by_many_success), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.setup_ware_by_many_error), Toast.LENGTH_SHORT).show();
                        }

                        // The server message is passed on for every state here, including success.
                        showCommonTipByRequestState(resultObject.getInt("state"), resultObject.getString("message"));
                    }
                } catch (JSONException e) {
                    // Only a JSONException is caught for the batch-cost answer.
                    Toast.makeText(this, getString(R.string.http_parse_error), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpResponseFail(int requestCode, HttpError error) {
        ptrFrameLayout.refreshComplete();
        // Only a failed list page undoes pageNo. A failed batch-cost request leaves paging alone.
        if (requestCode == 28 && !isRefresh) {
            pageNo--;
        }
        // The network error view is shown for either request. Its retry calls autoRefresh.
        tipViewManager.showNetworkBadView(this, listView, new TipViewManager.RetryListener() {
            @Override
            public void removeNetworkListener(View view) {
                ptrFrameLayout.autoRefresh();
            }
        });
    }


    /**
     * 返回界面
     */
    @Override
    public void onResume() {

        // Filters passed in special_id_tag are applied only when that value is non-empty.
        // Intent.getExtras returns a copy, so removing the key from the intent makes later resumes
        // skip this block while the local bundle keeps its values.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.getString("special_id_tag") != null && !"".equals(bundle.getString("special_id_tag"))) {

                specialId = bundle.getString("special_id_tag");
                setupTag = bundle.getInt("setup_tag");
                stateTag = bundle.getInt("state_tag");
                getIntent().removeExtra("special_id_tag");

                String[] array = bundle.getStringArray("special_id_array_tag");


                // initData also reads setup_tag_from_home again, and that can set setupTag to 1
                // after the value read above.
                if (stores == null || stores.size() <= 0) {
                    initData();
                }
                // Marks each store whose special id appears in the passed array. Stores that are
                // already marked stay marked.
                for (int i = 0; i < stores.size(); i++) {

                    for (int k = 0; array != null && k < array.length; k++) {
                        if (stores.get(i).getSpecial_id().equals(array[k])) {
                            stores.get(i).setState(true);
                        }
                    }

                }
                // The labels are brought into line with the restored tags before page 1 is loaded
                // and replaces the list.
                setupStateTextView.setText(getSetupStateText());
                saleStateTextView.setText(getSaleStateText());
                pageNo = 1;
                isRefresh = true;
                loadWares();


            }
        }
        super.onResume();

    }

    /**
     * 搜索商品
     */
    @Override
    public boolean onRightImageListener() {
        // Opens the item search screen. Like the other toolbar handlers, it returns false.
        Intent intent = new Intent();
        intent.setClass(this, SearchWareMatericalActivity.class);
        // The transition is set after startActivity here, as on the item screen.
        startActivity(intent);
        overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
        return false;
    }
}
