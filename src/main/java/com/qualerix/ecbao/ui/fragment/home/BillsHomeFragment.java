/*
 * Drives the bookkeeping home screen. A header shows income, expense, stock and sales totals
 * fetched from the server. Below it, an expense or income tab holds a child BillFragment placed in
 * R.id.bill_content. Each onResume sends a bill request for today and for the ledger in
 * mAccoutType_id; onHttpResponse parses request 120 into BillHomeDataModel, rebuilds the ledger
 * lists and refreshes the header. The toolbar title opens a ledger chooser, and onActivityResult
 * stores the chosen ledger, which the next resume then requests. switchModel reads mCurrent_Model
 * and mAccoutType each time it builds a child fragment.
 */
package com.qualerix.ecbao.ui.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.AccoutTypeModel;
import com.qualerix.ecbao.core.model.BillHomeDataModel;
import com.qualerix.ecbao.ui.activity.OldMainActivity;
import com.qualerix.ecbao.ui.activity.bill.BillDetailListActivity;
import com.qualerix.ecbao.ui.activity.bill.BillManagerActivity;
import com.qualerix.ecbao.ui.activity.user.AccoutTypeListActivity;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.ui.widget.popupWindow.ExpandMenuListPopupWindow;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountTypeComparator;
import unnamed.BillDataRequest;
import unnamed.DateUtils;
import unnamed.DialogUtil;
import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.NumberTextFormatter;

public class BillsHomeFragment extends BaseFragment implements
        View.OnClickListener, CommonToolbarListener, HttpCallback {
    private OldMainActivity mActivity;
    /**
     * 支出布局
     */
    private LinearLayout mZhiChuLayout;
    /**
     * 收入布局
     */
    private LinearLayout mShouRuLayout;
    /**
     * 收入数据
     */
    private TextView mBillShou;
    /**
     * 支出数据
     */
    private TextView mBillZhi;
    /**
     * 总库存
     */
    private TextView mTotalMaterial;
    /**
     * 销售
     */
    private TextView mTotalShou;
    /**
     * 时间
     */
    private TextView mTopTimeTv;
    private CommonToolBar commonToolBar;

    /**
     * Created anew each time showSetupMenuPopou runs; its own callbacks dismiss it through this
     * field.
     */
    private ExpandMenuListPopupWindow mAccoutTypeWindow;

    private String title = "自记账";

    /**
     * Ledger names kept index-for-index with mAccoutLists by pullAccoutData, so a position picked
     * in the popup maps straight back to a model.
     */
    private ArrayList<String> mAccoutTypeLists = new ArrayList<String>();
    private List<AccoutTypeModel> mAccoutLists = new ArrayList<AccoutTypeModel>();

    /**
     * Position of the current ledger in both lists; passed to the popup as its initial selection
     * and updated from its callback.
     */
    private int mAccoutSelectIndex = 0;

    /**
     * Active tab, either CATEGORY_ZHI_CHU or CATEGORY_SHOU_RU; switchModel branches on it, so it
     * must be set before that call.
     */
    private int mCurrent_Model = 1;

    /**
     * 支出
     */
    public static final int CATEGORY_ZHI_CHU = 1;

    /**
     * 收入
     */
    public static final int CATEGORY_SHOU_RU = 2;

    private View mZhiTagView;
    private View mShouTagView;

    /**
     * 0为默认的账本
     */
    private String mAccoutType_id = "0";

    /**
     * Child fragments for the two tabs; switchModel reassigns the active one with a new instance
     * on every switch, so each field points at the most recently built instance.
     */
    private BillFragment mZhichuFragment;
    private BillFragment mShouruFragment;

    /**
     * Ledger picked in the chooser; null until the first pick, and while null the child fragments
     * are given no ledger.
     */
    private AccoutTypeModel mAccoutType = null;

    /**
     * Last successful response; changeUI reads it and is only called right after it is assigned.
     */
    private BillHomeDataModel mBillHomeData;

    /**
     * Read in initView during onCreateView, which runs before onResume, so requstData finds it
     * set.
     */
    private User user;

    private LinearLayout mOperationLayout;

    private static final String TAG = "BillsHomeFragment";

    public static BillsHomeFragment newInstance() {
        return new BillsHomeFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is cast here, so this fragment can only be attached to an OldMainActivity; any
        // other host throws ClassCastException.
        this.mActivity = (OldMainActivity) activity;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        Intent mIntent = new Intent();
        // && binds tighter than ||, so the test is (a ledger is chosen and its special_id is not
        // "1") or the id is "0". The default ledger "0" therefore opens BillManagerActivity, while
        // a chosen ledger with special_id "1" and another id opens BillDetailListActivity.
        if (mAccoutType != null && !mAccoutType.getSpecial_id().equals("1") || mAccoutType_id.equals("0")) {
            mIntent.setClass(getActivity(), BillManagerActivity.class);
        } else {
            mIntent.setClass(getActivity(), BillDetailListActivity.class);
        }
        Bundle mBundle = new Bundle();
        // Both target screens receive the current ledger id under the key "acount_type".
        mBundle.putString("acount_type", mAccoutType_id);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);

        return false;
    }

    @Override
    public boolean onLeftImageListener() {
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // A tab switches only when it is not already active, since switching builds a new child
        // fragment and would reload the same tab.
        switch (v.getId()) {
            case R.id.bill_shouru_layout:
                if (mCurrent_Model != CATEGORY_SHOU_RU) {
                    changeShouru();
                }
                break;
            case R.id.bill_zhichu_layout:
                if (mCurrent_Model != CATEGORY_ZHI_CHU) {
                    changeZhichu();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the attach flag has no effect, and the inflated layout's own root view
        // is returned.
        View view = inflater.inflate(R.layout.activity_bill_home, null, true);
        initCommonToolBar(view);
        commonToolBar = getCommonToolBar();
        commonToolBar.setmListener(this);
        commonToolBar.closeLeftImageView();
        commonToolBar.setrightTitle("明细");
        commonToolBar.showRightTextView();
        commonToolBar.setTitle("默认账本");
        commonToolBar.setTitleLoadingDrawable(R.drawable.selector_menu_tag_btn);
        commonToolBar.showTitleDrawable();
        // Both the title's drop-down icon and the title text open the ledger chooser.
        commonToolBar.titleDrawable.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectAccoutType();
            }
        });
        commonToolBar.titleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectAccoutType();
            }
        });
        commonToolBar.setmListener(this);
        commonToolBar.setNaviBg(getResources().getColor(R.color.seed_zhi_alpha));

        initView(view);

        // The two BillFragment instances created here are replaced inside switchModel, which
        // builds a fresh one for the active tab.
        mCurrent_Model = CATEGORY_ZHI_CHU;
        mZhichuFragment = BillFragment.newInstance(CATEGORY_ZHI_CHU);
        mShouruFragment = BillFragment.newInstance(CATEGORY_SHOU_RU);
        // initData runs before the first switch so the ledger lists hold the default entry;
        // changeZhichu then sets the tab highlight and calls switchModel again, installing the
        // expense tab.
        initData();
        switchModel();
        changeZhichu();
        return view;
    }

    private void initView(View view) {
        mZhiChuLayout = (LinearLayout) view.findViewById(R.id.bill_zhichu_layout);
        mShouRuLayout = (LinearLayout) view.findViewById(R.id.bill_shouru_layout);
        mBillShou = (TextView) view.findViewById(R.id.bill_shou_ru);
        mBillZhi = (TextView) view.findViewById(R.id.bill_zhi_chu);
        mTotalMaterial = (TextView) view.findViewById(R.id.bill_total_material);
        mTotalShou = (TextView) view.findViewById(R.id.bill_totla_value);
        mTopTimeTv = (TextView) view.findViewById(R.id.bill_top_time);

        mOperationLayout = (LinearLayout) view.findViewById(R.id.bill_operation_layout);

        // The header shows zero until the first response arrives.
        mBillShou.setText(NumberTextFormatter.formatAndSpannable(0.0, 12));
        mBillZhi.setText(NumberTextFormatter.formatAndSpannable(0.0, 12));
        mTotalMaterial.setText(NumberTextFormatter.formatAndSpannable(0.0, 12));
        mTotalShou.setText(NumberTextFormatter.formatAndSpannable(0.0, 12));

        mZhiTagView = view.findViewById(R.id.bill_zhichu_tag_view);
        mShouTagView = view.findViewById(R.id.bill_shouru_tag_view);

        mZhiChuLayout.setOnClickListener(this);
        mShouRuLayout.setOnClickListener(this);

        user = DataManager.getInstance(getActivity()).getUser();

    }

    /**
     * mCurrent_Model is set first because switchModel decides which child fragment to build from
     * it; the activated states and tag views mark the chosen tab.
     */
    private void changeShouru() {
        mCurrent_Model = CATEGORY_SHOU_RU;
        mZhiChuLayout.setActivated(false);
        mShouRuLayout.setActivated(true);
        mZhiTagView.setVisibility(View.GONE);
        mShouTagView.setVisibility(View.VISIBLE);
        switchModel();
    }

    private void changeZhichu() {
        mCurrent_Model = CATEGORY_ZHI_CHU;
        mZhiChuLayout.setActivated(true);
        mShouRuLayout.setActivated(false);
        mZhiTagView.setVisibility(View.VISIBLE);
        mShouTagView.setVisibility(View.GONE);
        switchModel();
    }

    /**
     * Builds a new BillFragment for the active tab, hands it the chosen ledger when one exists,
     * and places it in R.id.bill_content, so a tab change shows freshly created content.
     */
    private void switchModel() {
        if (mCurrent_Model == CATEGORY_SHOU_RU) {
            mShouruFragment = BillFragment.newInstance(CATEGORY_SHOU_RU);
            if (mAccoutType != null) {
                mShouruFragment.setmAccoutTypeSelect(mAccoutType);
            }
            switchFragment(R.id.bill_content, mShouruFragment, true);
        } else {
            mZhichuFragment = BillFragment.newInstance(CATEGORY_ZHI_CHU);
            if (mAccoutType != null) {
                mZhichuFragment.setmAccoutTypeSelect(mAccoutType);
            }
            switchFragment(R.id.bill_content, mZhichuFragment, true);
        }

    }

    /**
     * Seeds mAccoutLists with the built-in default ledger, id "0", then rebuilds the name list;
     * onHttpResponse clears the list and calls this again, so the default entry is present after
     * every refresh.
     */
    private void initData() {
        AccoutTypeModel accoutTypeModel = new AccoutTypeModel();
        accoutTypeModel.setDefault(true);
        accoutTypeModel.setId("0");
        accoutTypeModel.setName("默认账本");
        mAccoutLists.add(accoutTypeModel);
        pullAccoutData();
    }

    /**
     * Sorting comes first so the name list built next follows the same order; a new name list is
     * made each time and is picked up when the popup is next created.
     */
    private void pullAccoutData() {
        Collections.sort(mAccoutLists, new AccountTypeComparator());
        mAccoutTypeLists = new ArrayList<String>();
        for (int i = 0; i < mAccoutLists.size(); i++) {
            mAccoutTypeLists.add(i, mAccoutLists.get(i).getName());
        }
    }

    @Override
    public void onHttpResponse(int requestId, Object data) {
        // The waiting dialog is closed before the request id is checked, so it closes for any
        // response.
        DialogUtil.closeWaittingDialog();
        if (requestId == 120) {
            try {
                JSONObject result = new JSONObject(data.toString());
                if (result.getInt("state") == 200) {
                    // Expected shape: state 200, with data.result holding the home summary that
                    // Gson maps onto BillHomeDataModel.
                    JSONObject resultData = result.optJSONObject("data").getJSONObject("result");
                    Gson gson = new Gson();
                    Type type = new TypeToken<BillHomeDataModel>() {
                    }.getType();
                    mBillHomeData = gson.fromJson(resultData.toString(), type);

                    // Clearing before the rebuild keeps repeated refreshes from piling up copies
                    // of the default and server ledgers; after addAll the list is sorted again
                    // with the default included.
                    mAccoutLists.clear();

                    initData();

                    mAccoutLists.addAll(mBillHomeData.getBill_type_list());
                    pullAccoutData();

                    changeUI();

                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.http_error_text), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                // A malformed body is only logged; no toast is shown in this case.
                e.printStackTrace();
            }
        }
    }

    private void changeUI() {
        // The month label comes from the device clock, not from the response.
        mTopTimeTv.setText(DateUtils.dateFormatYYYYmm(new Date(System.currentTimeMillis())));
        // Amounts arrive in hundredths and are divided by 100.0, so 12345 is shown as 123.45;
        // sum_price fills mBillShou and sum_priced fills mBillZhi.
        mBillShou.setText(NumberTextFormatter.formatAndSpannable(mBillHomeData.getSum_price() / 100.0, 12));
        mBillZhi.setText(NumberTextFormatter.formatAndSpannable(mBillHomeData.getSum_priced() / 100.0, 12));
        mTotalMaterial.setText(NumberTextFormatter.formatAndSpannable(mBillHomeData.getStock_data() / 100.0, 12));
        mTotalShou.setText(NumberTextFormatter.formatAndSpannable(mBillHomeData.getSale() / 100.0, 12));
    }

    @Override
    public void onHttpResponseFail(int requestId, HttpError error) {
        // Any failed request closes the dialog and shows the generic error text.
        DialogUtil.closeWaittingDialog();
        Toast.makeText(getActivity(), getResources().getString(R.string.http_error_text), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on each resume refreshes the totals after returning from the chooser or a bill
        // screen, using whatever mAccoutType_id holds at that point.
        requstData();
    }

    public void onPause() {
        super.onPause();
    }

    private void requstData() {
        getVolleyHttpManager().setVolleyHttpListener(this);
        // Request parameters are the user's visit id, today's date, "0", the current ledger id and
        // the user id.
        BillDataRequest request = new BillDataRequest(getActivity(), user.getVisit_id(), DateUtils.dateFormatYYYYmmdd(new Date(
                System.currentTimeMillis())), "0", mAccoutType_id, user.getUser_id());
        getVolleyHttpManager().sendGetRequestForJsonObject(request);
        // The dialog shown here is closed by onHttpResponse or onHttpResponseFail.
        DialogUtil.showWaittingDialog(getActivity());
    }

    private void selectAccoutType() {
        Intent mIntent = new Intent();
        mIntent.setClass(getActivity(), AccoutTypeListActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("is_choose", true);
        mIntent.putExtras(mBundle);
        // Request code 1 is the one onActivityResult handles; "is_choose" set to true is passed to
        // the list screen.
        startActivityForResult(mIntent, 1);
    }

    private void showSetupMenuPopou() {
        // The popup lists mAccoutTypeLists with mAccoutSelectIndex preselected; a pick stores its
        // index, shows its name as title, takes the id from the same position in mAccoutLists and
        // refetches.
        mAccoutTypeWindow = new ExpandMenuListPopupWindow(getActivity(), mAccoutTypeLists, mAccoutSelectIndex);
        mAccoutTypeWindow.setCallback(new ExpandMenuListPopupWindow.ExpanMenuCallBack() {

            public void callbackForResult(String text, int index) {
                mAccoutSelectIndex = index;
                commonToolBar.setTitle(text);
                mAccoutType_id = mAccoutLists.get(index).getId();
                commonToolBar.titleDrawable.setActivated(false);
                requstData();
                mAccoutTypeWindow.dismiss();
            }

            public void noSelectCallBack() {
                mAccoutTypeWindow.dismiss();
            }

            public void choiceBack() {
                mAccoutTypeWindow.dismiss();
            }
        });
        mAccoutTypeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // However the popup closes, the title icon is deactivated.
            public void onDismiss() {
                commonToolBar.titleDrawable.setActivated(false);

            }
        });
        mAccoutTypeWindow.showAsDropDown(commonToolBar);
    }

    /**
     * 设置不需要弹出软键盘
     */
    public void hideSoftInputMethod(EditText editText) {
        // Keeps the soft keyboard away from editText. The window is set to keep it hidden, then
        // keyboard-on-focus is turned off through reflection using the method name for the running
        // API level. On API 15 that name is setSoftInputShownOnFocus. Below 14 no name is chosen
        // and the input type becomes TYPE_NULL instead, the same fallback used when the method is
        // not found.
        Activity activity = getActivity();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        int currentVersion = android.os.Build.VERSION.SDK_INT;
        String methodName = null;
        if (currentVersion >= 16) {
            // 4.1
            methodName = "setShowSoftInputOnFocus";
        } else if (currentVersion >= 14) {
            // 4.0
            methodName = "setSoftInputShownOnFocus";
        }

        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                // getMethod finds public methods, including inherited ones; invoking it with false
                // stops the keyboard from opening on focus.
                setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (NoSuchMethodException e) {
                editText.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; other result codes are ignored, as is any request code other
        // than 1.
        switch (resultCode) {
            case -1: {
                switch (requestCode) {
                    case 1: {
                        Bundle bundle = data.getExtras();
                        Gson gson = new Gson();
                        Type type = new TypeToken<AccoutTypeModel>() {
                        }.getType();
                        // A result of "0" leaves the current ledger and title unchanged; any other
                        // value is read by Gson as a JSON ledger.
                        if (!bundle.getString("result").equals("0")) {
                            mAccoutType = gson.fromJson(bundle.getString("result").toString(), type);
                            commonToolBar.setTitle(mAccoutType.getName());
                            // Storing the id here means the request sent by the following onResume
                            // uses the new ledger.
                            mAccoutType_id = mAccoutType.getId();
                            commonToolBar.titleDrawable.setActivated(false);
                            dealAccoutTypeSelect(mAccoutType);
                        }
                    }
                    break;
                }
            }
            break;
        }
    }

    private void dealAccoutTypeSelect(AccoutTypeModel accoutTypeModel) {
        // Ledgers whose special_id is "1" hide the operation row; all others show it.
        if (accoutTypeModel.getSpecial_id().equals("1")) {
            mOperationLayout.setVisibility(View.GONE);
        } else {
            mOperationLayout.setVisibility(View.VISIBLE);
        }

        // Only the fragment of the active tab receives the ledger. The other tab's fragment is
        // recreated later by switchModel(), which passes it the chosen ledger.
        if (mCurrent_Model == CATEGORY_SHOU_RU) {
            mShouruFragment.setmAccoutTypeSelect(accoutTypeModel);
        } else {
            mZhichuFragment.setmAccoutTypeSelect(accoutTypeModel);
        }
    }
}
