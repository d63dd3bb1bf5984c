/*
 * Loads cost-setting data for several screens. Each load shows a waiting dialog, calls a
 * FinanceRequest method with a String callback, closes the dialog on both fail and success, and
 * parses the JSON body. A "state" of "200" leads to a Gson-parsed list for the screen's showData,
 * any other state to its no-data view, and a caught exception to exceptionError. Each method casts
 * the stored activity to the screen it serves, so it must be called only from a presenter built
 * with that screen.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.ui.activity.newcostsetting.activity.AccessoriesSettingActivity;
import com.qualerix.ecbao.ui.activity.newcostsetting.activity.CommissionSettingActivity;
import com.qualerix.ecbao.ui.activity.newcostsetting.activity.CostSettingDetailActivity;
import com.qualerix.ecbao.ui.activity.newcostsetting.activity.GoodsCostActivity;
import com.qualerix.ecbao.ui.activity.newcostsetting.activity.SearchActivity;
import com.qualerix.ecbao.ui.activity.newcostsetting.bean.GiftBean;
import com.qualerix.ecbao.ui.activity.newcostsetting.bean.ItemInfo;
import com.qualerix.ecbao.ui.activity.newcostsetting.bean.ShopInfo;
import com.qualerix.ecbao.ui.activity.newcostsetting.bean.SkuInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class CostSettingPresenter {
    /**
     * Shared by every load, and each method casts it to its own concrete screen type.
     */
    Activity activity;
    public CostSettingPresenter(Activity activity){
        this.activity=activity;
    }

    /**
     * 获取赠品列表
     * @param userId
     * @param shopId
     */
    public void getAccessoriesList(String userId,String shopId) {
        WaitingDialogUtil.showWaittingDialog(activity);
        final AccessoriesSettingActivity accessoriesActivity = (AccessoriesSettingActivity) activity;
        FinanceRequest.getIns().getAccessoriesList(userId, shopId, new Callback<String>() {
            @Override
            public boolean fail(String o, String s) {
                // A failed request only closes the dialog and returns false, so the screen gets
                // none of showData, noData or exceptionError.
                WaitingDialogUtil.closeWaittingDialog();
                return false;
            }

            @Override
            public void successful(String o, String s) {
                WaitingDialogUtil.closeWaittingDialog();
                try {
                    // An empty body does nothing beyond closing the dialog and leaves the screen
                    // unchanged.
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject json = new JSONObject(s);
                        // getString turns a numeric state into text, so both "200" and 200 match
                        // here.
                        if (json.getString("state").equals("200")) {
                            LogUtil.w("COST", json.getString("data"));
                            // The anonymous TypeToken subclass keeps the generic type
                            // List<GiftBean>, so Gson builds typed elements instead of maps.
                            List<GiftBean> giftList = new Gson().fromJson(json.getString("data"), new TypeToken<List<GiftBean>>() {
                            }.getType());
                            accessoriesActivity.showData(giftList);
                        }else {
                            accessoriesActivity.noData();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing lands here, including a missing "state" or
                    // "data" key or malformed JSON.
                    accessoriesActivity.exceptionError();
                    e.printStackTrace();
                }
            }

        }, String.class);
    }

    /**
     * 获取佣金列表数据
     * @param userId
     * @param shopId
     */
    public void getCommissionList(String userId,String shopId) {
        // The cast runs before the dialog is shown, so a wrong screen type fails without opening
        // the dialog.
        final CommissionSettingActivity commissionActivity = (CommissionSettingActivity) activity;
        WaitingDialogUtil.showWaittingDialog(activity);
        FinanceRequest.getIns().getCommissionList(userId, shopId, new Callback<String>() {
            @Override
            public boolean fail(String o, String s) {
                WaitingDialogUtil.closeWaittingDialog();
                return false;
            }

            @Override
            public void successful(String o, String s) {
                WaitingDialogUtil.closeWaittingDialog();
                try {
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject json = new JSONObject(s);
                        if (json.getString("state").equals("200")) {
                            LogUtil.w("COST", json.getString("data"));
                            // Here data is an object, and its "seller_plus_ary" field holds the
                            // shop list. optJSONObject gives null if data is not an object, and
                            // the resulting NullPointerException is caught below.
                            JSONObject dataJson = json.optJSONObject("data");
                            List<ShopInfo> shopList = new Gson().fromJson(dataJson.getString("seller_plus_ary"), new TypeToken<List<ShopInfo>>() {
                            }.getType());
                            commissionActivity.showData(shopList);
                        } else {
                            commissionActivity.noData();
                        }
                    }
                } catch (Exception e) {
                    commissionActivity.exceptionError();
                    e.printStackTrace();
                }
            }

        }, String.class);
    }

    /**
     * 获取商品SKU列表
     * @param userId
     * @param itemId
     * @param pageIndex
     */
    public void getGoodsSkuList(String userId,String itemId,String pageIndex){
        WaitingDialogUtil.showWaittingDialog(activity);
        final CostSettingDetailActivity detailActivity = (CostSettingDetailActivity) activity;
        FinanceRequest.getIns().getGoodsSkuList(userId, itemId, pageIndex, new Callback<String>() {
            @Override
            public boolean fail(String o, String s) {
                WaitingDialogUtil.closeWaittingDialog();
                return false;
            }

            @Override
            public void successful(String o, String s) {
                WaitingDialogUtil.closeWaittingDialog();
                try {
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject json = new JSONObject(s);
                        if (json.getString("state").equals("200")) {
                            // Here data is re-parsed from its string form, and the SKU list is
                            // read from its "list" field.
                            JSONObject data = new JSONObject(json.getString("data"));
                            LogUtil.w("COST", data.getString("list"));
                            List<SkuInfo> skuList = new Gson().fromJson(data.getString("list"), new TypeToken<List<SkuInfo>>() {
                            }.getType());
                            detailActivity.showData(skuList);
                        }else {
                            detailActivity.noData();
                        }
                    }
                } catch (Exception e) {
                    detailActivity.exceptionError();
                    e.printStackTrace();
                }
            }

        }, String.class);
    }

    /**
     * 获取商品成本列表数据
     * @param userId
     * @param shopId
     * @param title
     * @param isOnsale
     * @param isSet
     * @param orderRule
     */
    public void loadGoodsSettingList(String userId, String shopId, String title, String isOnsale, String isSet, String orderRule, String pageIndex,final GoodsListMode currentState) {
        // Serves two screens: NORMAL routes results to GoodsCostActivity and any other mode to
        // SearchActivity. currentState is also sent with the request.
        WaitingDialogUtil.showWaittingDialog(activity);
        FinanceRequest.getIns().loadGoodsSettingList(userId, shopId, title, isOnsale, isSet, orderRule, pageIndex,currentState, new Callback<String>() {
            @Override
            public boolean fail(String o, String s) {
                WaitingDialogUtil.closeWaittingDialog();
                return false;
            }

            @Override
            public void successful(String o, String s) {
                // The dialog closes first, so every branch below, including the catch, runs with
                // it already gone.
                WaitingDialogUtil.closeWaittingDialog();
                try {
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject json = new JSONObject(s);
                        if (json.getString("state").equals("200")) {
                            JSONObject data = new JSONObject(json.getString("data"));
                            LogUtil.w("COST", data.getString("list"));
                            List<ItemInfo> itemList = new Gson().fromJson(data.getString("list"), new TypeToken<List<ItemInfo>>() {
                            }.getType());
                            // Each branch casts at the point of use, so the mode must match the
                            // screen that built this presenter; e.g. SEARCH from GoodsCostActivity
                            // throws ClassCastException.
                            if(currentState == GoodsListMode.NORMAL)
                                ((GoodsCostActivity)activity).showData(itemList);
                            else
                                ((SearchActivity)activity).showData(itemList);

                        } else {
                            if(currentState == GoodsListMode.NORMAL)
                                ((GoodsCostActivity)activity).showNoDataViews();
                            else
                                ((SearchActivity)activity).showNoDataViews();
                        }
                    } else if (currentState == GoodsListMode.NORMAL) {
                        // A failed request passes a blank body.
                        ((GoodsCostActivity)activity).exceptionError();
                    } else {
                        ((SearchActivity)activity).exceptionError();
                    }
                } catch (Exception e) {
                    // Unlike the other loads, a caught exception here also shows a network-error
                    // toast before calling exceptionError.
                    ToastUtil.show("网络异常");
                    if(currentState == GoodsListMode.NORMAL)
                        ((GoodsCostActivity)activity).exceptionError();
                    else
                        ((SearchActivity)activity).exceptionError();
                    e.printStackTrace();
                }
            }
        }, String.class);
    }

    /**
     * Sets the same price on every SKU in place and returns the same list instance; an empty list
     * comes back unchanged.
     */
    public List<SkuInfo> setBatchOneParValue(List<SkuInfo> mList, String val) {
        for (int i = 0; i < mList.size(); i++) {
            SkuInfo skuInfo = mList.get(i);
            skuInfo.setSet_price(val);
        }
        return mList;
    }
}
