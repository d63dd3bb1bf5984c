/*
 * Runs a form that records one bill entry in mode 1 or 2, gathering amount, category, date, store,
 * supplier, express and note into a BillDraft and sending them as a SaveAccountRequest through
 * VolleyHttpManager. Each picker is an activity started for result with request code 1 to 4, and
 * onActivityResult passes its JSON result to a deal method that updates both the label and the
 * draft. The amount field suppresses the soft keyboard, and only CaculatoreDialog's completion
 * callback stores an amount in the draft. initView must run before initData, and an account type
 * set before the draft exists is held until initData applies it. A save that the server answers
 * with state 300 resets the form through clearDatas.
 */
package com.qualerix.ecbao.ui.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.AccoutTypeModel;
import com.qualerix.ecbao.core.model.BillHomeDataModel;
import com.qualerix.ecbao.core.model.CategoryMain;
import com.qualerix.ecbao.core.model.CategoryModel;
import com.qualerix.ecbao.core.model.ExpresListModel;
import com.qualerix.ecbao.core.model.StoreDetailModel;
import com.qualerix.ecbao.core.model.SupplierListModel;
import com.qualerix.ecbao.ui.activity.bill.BillManagerActivity;
import com.qualerix.ecbao.ui.activity.bill.BillTypeListActivity;
import com.qualerix.ecbao.ui.activity.bill.ExpressListActivity;
import com.qualerix.ecbao.ui.activity.bill.SupplierActivity;
import com.qualerix.ecbao.ui.activity.store.StorePickActivity;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.ui.widget.dialog.BaseDialog;
import com.qualerix.ecbao.ui.widget.dialog.CaculatoreDialog;
import com.qualerix.ecbao.ui.widget.dialog.TipDialog;
import com.qualerix.ecbao.ui.widget.popupWindow.common.TimePopupHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BillDraft;
import unnamed.DateUtils;
import unnamed.DialogUtil;
import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.LoginManager;
import unnamed.AppLog;
import unnamed.SaveAccountRequest;
import unnamed.StringUtils;
import unnamed.UserAnalyticsManager;
import unnamed.VolleyHttpManager;

/**
 * Serves as the click listener for every form control and as the HttpCallback for its own save
 * requests, whose replies arrive keyed by the tag that commit sets.
 */
public class BillFragment extends BaseFragment implements View.OnClickListener, HttpCallback {

    private static final String TAG = "BillsHomeFragment";

    /**
     * The same key carries the mode in the fragment arguments and in the extras sent to
     * BillTypeListActivity.
     */
    private static final String MODEL = "model";
    private String title = "自记账";
    /**
     * Form mode, read from the arguments in initData. Value 2 selects the second amount colour,
     * and the value goes into the save request as a string.
     */
    private int mCurrent_Model = 1;
    private Button mSaveAndAgainBtn;
    private Button mSaveBtn;
    private TextView mStoreSelectTv;
    private TextView mSupplierSelectTv;
    private TextView mailSelectTv;
    private EditText mTotalVualeTv;
    private TextView mCategoryLieBieTv;
    private RelativeLayout mLieBieLayout;
    private EditText mBeiZhuEt;
    private TextView mDatePickTv;
    private CaculatoreDialog mCaculatoreDialog;
    private BillFragmentCallBack callBack;

    private TimePopupHelper timePopupHelper;

    public static final int CATEGORY_ZHI_CHU = 1;
    public static final int CATEGORY_SHOU_RU = 2;

    private Date mSaveDate;
    private TipDialog mTipDialog;
    /**
     * Holds every choice that commit sends. It stays null until initData runs, which is how
     * setmAccoutTypeSelect knows to defer, and clearDatas replaces it with an empty draft.
     */
    private BillDraft mSaveDatas = null;
    /**
     * Mirrors the amount text and seeds each new calculator dialog. commit overwrites it with the
     * draft's amount before sending.
     */
    private String mTotolMoney = "0";
    private User user = null;
    /**
     * Store scope sent with the save. It is "0" after a reset, and otherwise comes from whichever
     * of the store pick or the account type was applied last.
     */
    private String special_id = "0";
    private String note = "";
    private String mSupplierID = "";
    private String mExpressID = "";
    /**
     * Id of the chosen account type. It stays "0" until setmAccoutTypeSelect runs, and clearDatas
     * sets it back to "0".
     */
    private String mAccoutType = "0";
    /**
     * Account type received while mSaveDatas was still null, kept until initData can apply it.
     */
    private AccoutTypeModel mPendingAccoutType = null;

    /**
     * Contract for a host listener; setCallBack stores a single instance.
     */
    public interface BillFragmentCallBack {

        public void changeBillHomeUI(BillHomeDataModel billData, List<AccoutTypeModel> types);
    }

    /**
     * Stores the mode under MODEL so that initData can read it once the view is built.
     */
    public static BillFragment newInstance(int model) {
        BillFragment baseFragment = new BillFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(MODEL, model);
        baseFragment.setArguments(bundle);
        return baseFragment;
    }

    public void setCallBack(BillFragmentCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bills, null, true);
        // initView has to run first because initData colours and fills the views that initView
        // looks up.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        if (getArguments() != null) {
            // Without arguments the mode stays at its field default of 1, and with arguments a
            // missing key also gives CATEGORY_ZHI_CHU.
            mCurrent_Model = getArguments().getInt(MODEL, CATEGORY_ZHI_CHU);
        }

        if (mCurrent_Model == 2) {
            mTotalVualeTv.setTextColor(getResources().getColor(R.color.ware_sale_detail_numbers_text));
        } else {
            mTotalVualeTv.setTextColor(getResources().getColor(R.color.ec_tab_press));
        }

        // This month-day text replaces the year-month-day text that initView wrote just before.
        mDatePickTv.setText(DateUtils.dateFormatMD(new Date(System.currentTimeMillis())));
        mSaveDatas = new BillDraft();

        // This Date object is the one handed to TimePopupHelper when it is first built, while the
        // draft keeps only the formatted string.
        mSaveDate = new Date(System.currentTimeMillis());
        mSaveDatas.setmSaveDate(DateUtils.dateFormatYYYYmmdd(mSaveDate));
        // commit reads the visit id and nick from this user.
        user = DataManager.getInstance(getActivity()).getUser();
        // A book set before the view existed is applied now.
        if (mPendingAccoutType != null) {
            setmAccoutTypeSelect(mPendingAccoutType);
        }

    }

    /**
     * 初始化控件.
     */
    private void initView(View view) {
        mTotalVualeTv = (EditText) view.findViewById(R.id.bill_acount_tv);

        // Lifting a finger opens the calculator, which is the only path that sets the draft
        // amount.
        mTotalVualeTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showCaculatordialog();
                }
                // Returning false leaves the touch unconsumed, so the EditText still handles focus
                // and clicks normally.
                return false;
            }
        });

        mLieBieLayout = (RelativeLayout) view.findViewById(R.id.bill_leibie_layout);
        mCategoryLieBieTv = (TextView) view.findViewById(R.id.bill_liebie_tv);
        mBeiZhuEt = (EditText) view.findViewById(R.id.bill_bei_zhu_tv);

        mDatePickTv = (TextView) view.findViewById(R.id.bill_writer_time_tv);

        mStoreSelectTv = (TextView) view.findViewById(R.id.bill_store_select_tv);
        mSupplierSelectTv = (TextView) view.findViewById(R.id.bill_supplier_select_tv);
        mailSelectTv = (TextView) view.findViewById(R.id.bill_mail_select_tv);

        mSaveAndAgainBtn = (Button) view.findViewById(R.id.bill_save_and_agin_btn);
        mSaveBtn = (Button) view.findViewById(R.id.bill_save_btn);

        mTotalVualeTv.setOnClickListener(this);
        mLieBieLayout.setOnClickListener(this);
        mSaveAndAgainBtn.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
        mDatePickTv.setOnClickListener(this);
        mStoreSelectTv.setOnClickListener(this);
        mSupplierSelectTv.setOnClickListener(this);
        mailSelectTv.setOnClickListener(this);

        // Called after the listeners are set so the amount field never raises the soft keyboard,
        // and entry goes through the calculator instead.
        hideSoftInputMethod(mTotalVualeTv);

        mDatePickTv.setText(DateUtils.dateFormatYYYYmmdd(new Date(System.currentTimeMillis())));
        user = DataManager.getInstance(getActivity()).getUser();
    }

    /**
     * Request code 2 routes the result to dealCateGoryPick. The mode is passed along, so the list
     * opened depends on it.
     */
    private void popouCategoryLeibie() {

        Intent mIntent = new Intent();
        mIntent.setClass(getActivity(), BillTypeListActivity.class);
        Bundle tempBundle = new Bundle();
        tempBundle.putInt(MODEL, mCurrent_Model);
        mIntent.putExtras(tempBundle);
        startActivityForResult(mIntent, 2);

    }

    /**
     * Request code 4 routes the result to dealExpressPick.
     */
    private void jumpToExpressSelect() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ExpressListActivity.class);
        startActivityForResult(intent, 4);
    }

    /**
     * Request code 3 routes the result to dealSupplierPick.
     */
    private void jumpToSupplierSelect() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SupplierActivity.class);
        startActivityForResult(intent, 3);
    }

    /**
     * Request code 1 routes the result to dealStorePick. With no account type the picker opens
     * with no extras.
     */
    private void jumpToStoreSelect() {
        if (mSaveDatas.getAccoutType() == null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), StorePickActivity.class);
            startActivityForResult(intent, 1);
        } else {
            // An account type whose special_id is "1" opens no picker at all. Any other value is
            // passed as "store_ids".
            if (!mSaveDatas.getAccoutType().getSpecial_id().equals("1")) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), StorePickActivity.class);
                if (mSaveDatas.getAccoutType() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("store_ids", mSaveDatas.getAccoutType().getSpecial_id());
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * The helper is built on the first tap, anchored to the category row and seeded with
     * mSaveDate. Later taps reuse it and toggle it, closing it if it is shown and reopening it if
     * it is not.
     */
    private void popouTimePick() {
        if (timePopupHelper != null) {
            if (timePopupHelper.isShow()) {
                timePopupHelper.close();
            } else {
                timePopupHelper.startPopou(1);
            }
        } else {
            timePopupHelper = new TimePopupHelper(getActivity(), mLieBieLayout, mSaveDate);
            timePopupHelper.startPopou(1);
            timePopupHelper.setmInterface(new TimePopupHelper.helperInterface() {

                @Override
                public void cancel(int model) {
                    AppLog.e(TAG, "cancel");
                }

                @Override
                public void callBackForData(int model, Date date1, boolean isNumberTime, String showContent) {
                    AppLog.e(TAG, "callBackForData");
                    if (!StringUtils.isBlank(date1.toString())) {
                        // Only mode 1, the mode this method opens the popup with, updates the
                        // label with month-day text and the draft with year-month-day text.
                        if (model == 1) {
                            mDatePickTv.setText(DateUtils.dateFormatMD(date1));
                            mSaveDatas.setmSaveDate(DateUtils.dateFormatYYYYmmdd(date1));
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the draft as one save request. needAgain picks the reply tag, so onHttpResponse knows
     * whether to stay on the form or open BillManagerActivity.
     */
    private void commit(boolean needAgain) {
        // The dialog is built before the check because checkDataIsComplete shows it when the
        // amount is too long.
        mTipDialog = new TipDialog(getActivity());
        mTipDialog.setDialogClickListener(new BaseDialog.EcDialogClickListener() {

            @Override
            public void onClick(View v) {
                mTipDialog.dismiss();
            }
        });

        String category;
        String category_id;
        String mCurrent_Model_String;
        String mSaveDate;

        // 检测数据是否完整
        if (checkDataIsComplete()) {

            // Both draft fields are non-null here because checkDataIsComplete returned true.
            category = mSaveDatas.getmCategoryDatas().getType();
            category_id = mSaveDatas.getCategoryModel().getId();
            // The amount sent comes from the draft, which the check above proves is set, non-zero
            // and at most 10 characters.
            mTotolMoney = mSaveDatas.getmTotolMoney();

            mSaveDate = mSaveDatas.getmSaveDate();
            // The note is read from the text box at send time, not when it is typed.
            mSaveDatas.setmBeizhu(mBeiZhuEt.getText().toString().trim());
            note = StringUtils.textIsNull(mSaveDatas.getmBeizhu(), "");
            mCurrent_Model_String = String.valueOf(mCurrent_Model);
            // When the draft has no supplier, the id field keeps its value, which dealSupplierPick
            // or clearDatas has already set to "".
            if (mSaveDatas.getSupplier() != null) {
                mSupplierID = mSaveDatas.getSupplier().getId();
            }
            if (mSaveDatas.getExpres() != null) {
                mExpressID = mSaveDatas.getExpres().getId();
            }

            SaveAccountRequest updateAccountModelHttpRequest = new SaveAccountRequest(getActivity(), user.getVisit_id(), category, category_id, user.getNick(), mTotolMoney, mSaveDate,
                    special_id, note, "0", mCurrent_Model_String, mAccoutType, mSupplierID, mExpressID);
            // Tag 18 marks save-and-again and tag 17 marks a plain save. onHttpResponse ignores
            // any other tag.
            if (needAgain) {
                updateAccountModelHttpRequest.setHttpResultTag(18);
            } else {
                updateAccountModelHttpRequest.setHttpResultTag(17);
            }
            VolleyHttpManager volleyHttpManager = getVolleyHttpManager();
            volleyHttpManager.setVolleyHttpListener(this);
            volleyHttpManager.sendGetRequestForJsonObject(updateAccountModelHttpRequest);
            // Both onHttpResponse and onHttpResponseFail close this waiting dialog.
            DialogUtil.showWaittingDialog(getActivity());
        }

    }

    /**
     * Returns true only when category, main category and a non-"0" amount of at most 10 characters
     * are all present. A null draft also gives false.
     */
    private boolean checkDataIsComplete() {
        if (mSaveDatas != null) {
            if (mSaveDatas.getmCategoryDatas() == null || mSaveDatas.getCategoryModel() == null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.bill_tip_please_choose_category), Toast.LENGTH_SHORT).show();
                return false;
            } else if (mSaveDatas.getmTotolMoney() == null || "0".equals(mSaveDatas.getmTotolMoney())) {
                Toast.makeText(getActivity(), getResources().getString(R.string.bill_tip_please_input_money), Toast.LENGTH_SHORT).show();
                return false;
            } else if (mSaveDatas.getmTotolMoney().length() > 10) {
                mTipDialog.show(getResources().getString(R.string.bill_tip), getResources().getString(R.string.bill_tip_many_money), getResources().getString(R.string.bill_tip_ok));
            } else {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void hideSoftInputMethod(EditText ed) {

        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        String methodName = null;
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            methodName = "setShowSoftInputOnFocus";
        } else if (android.os.Build.VERSION.SDK_INT >= 14) {
            // 4.0
            methodName = "setSoftInputShownOnFocus";
        }

        if (methodName == null) {
            ed.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(ed, false);
            } catch (NoSuchMethodException e) {
                // TYPE_NULL is the fallback only when the method is not found. The other
                // reflection failures are just printed.
                ed.setInputType(InputType.TYPE_NULL);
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped, so cancelling a picker leaves the form as it
        // was.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1:
                        // The store result is read straight from the intent, and an empty or null
                        // string is ignored before dealStorePick sees it.
                        String mStoreString = data.getStringExtra("result");
                        if (!TextUtils.isEmpty(mStoreString)) {
                            dealStorePick(mStoreString);
                        }
                        break;
                    case 2:
                        dealCateGoryPick(data);
                        break;
                    case 3:

                        dealSupplierPick(data);
                        break;
                    case 4:

                        dealExpressPick(data);

                        break;
                }
                break;

            default:

                break;
        }
    }

    /**
     * A result of "0" clears the supplier label, the draft and the id. Any other result is parsed
     * as SupplierListModel JSON.
     */
    private void dealSupplierPick(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle.getString("result").equals("0")) {
            mSupplierSelectTv.setText("供应商");
            mSaveDatas.setSupplier(null);
            mSupplierID = "";
        } else {
            Gson gson = new Gson();
            Type type1 = new TypeToken<SupplierListModel>() {
            }.getType();
            SupplierListModel mModel = gson.fromJson(bundle.getString("result").toString(), type1);
            mSupplierSelectTv.setText(mModel.getProvider_name());
            mSaveDatas.setSupplier(mModel);
            mSupplierID = mModel.getId();
        }
    }

    /**
     * Mirrors dealSupplierPick: "0" clears the express choice, and anything else is parsed as
     * ExpresListModel JSON.
     */
    private void dealExpressPick(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle.getString("result").equals("0")) {
            mailSelectTv.setText("快递");
            mSaveDatas.setExpres(null);
            mExpressID = "";
        } else {
            Gson gson = new Gson();
            Type type1 = new TypeToken<ExpresListModel>() {
            }.getType();
            ExpresListModel mModel = gson.fromJson(bundle.getString("result").toString(), type1);
            mailSelectTv.setText(mModel.getCompany_name());
            mExpressID = mModel.getId();
            mSaveDatas.setExpres(mModel);
        }
    }

    /**
     * Reads two JSON extras, "detail" as CategoryModel and "main" as CategoryMain. The label joins
     * them as main name, " > ", detail name, so a main named A and a detail named B shows "A > B".
     */
    private void dealCateGoryPick(Intent data) {
        Bundle bundle = data.getExtras();

        CategoryModel categoryModel;
        CategoryMain categoryMain;
        Gson gson = new Gson();
        Type type1 = new TypeToken<CategoryModel>() {
        }.getType();
        Type type2 = new TypeToken<CategoryMain>() {
        }.getType();
        // A detail of "0" leaves the earlier category choice untouched.
        if (!bundle.getString("detail").equals("0")) {
            categoryModel = gson.fromJson(bundle.getString("detail").toString(), type1);
            categoryMain = gson.fromJson(bundle.getString("main").toString(), type2);
            mCategoryLieBieTv.setText(categoryMain.getName() + " > " + categoryModel.getName());

            mSaveDatas.setCategoryModel(categoryModel);
            mSaveDatas.setmCategoryDatas(categoryMain);
        }
    }

    /**
     * "0" clears the store and resets special_id to the account type's value, or to "0" when there
     * is no account type. "-1" changes nothing, and any other value is StoreDetailModel JSON whose
     * special_id replaces the current one.
     */
    private void dealStorePick(String mStoreString) {
        StoreDetailModel detailModel;
        if (mStoreString.equals("0")) {
            mStoreSelectTv.setText("全选店铺");
            mSaveDatas.setmSaveStore(null);
            if (mSaveDatas.getAccoutType() != null) {
                special_id = mSaveDatas.getAccoutType().getSpecial_id();
            } else {
                special_id = "0";
            }
        } else if (!mStoreString.equals("-1")) {
            Gson gson = new Gson();
            Type type1 = new TypeToken<StoreDetailModel>() {
            }.getType();
            detailModel = gson.fromJson(mStoreString, type1);
            mSaveDatas.setmSaveStore(detailModel);
            mStoreSelectTv.setText(detailModel.getShop_name());
            special_id = detailModel.getSpecial_id();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.bill_save_and_agin_btn:

                commit(true);

                break;
            case R.id.bill_save_btn:

                commit(false);

                break;
            case R.id.bill_store_select_tv:

                jumpToStoreSelect();

                break;
            case R.id.bill_leibie_layout:

                popouCategoryLeibie();

                break;
            case R.id.bill_writer_time_tv:

                popouTimePick();

                break;

            case R.id.bill_mail_select_tv:
                jumpToExpressSelect();
                break;

            case R.id.bill_supplier_select_tv:
                jumpToSupplierSelect();
                break;

            default:
                break;
        }
    }

    @Override
    public void onHttpResponse(int tag, Object object) {
        DialogUtil.closeWaittingDialog();
        switch (tag) {
            case 17:
                JSONObject json;
                try {
                    json = new JSONObject(object.toString());
                    if (json.getInt("state") == 121) {
                        LoginManager.getInstance().returnToLogin(getActivity());
                    } else if (json.getInt("state") == 300) {
                        // The form is cleared before BillManagerActivity starts, so returning to
                        // this screen shows an empty draft.
                        clearDatas(mCurrent_Model);
                        UserAnalyticsManager.getInstance((getActivity().getApplicationContext())).appFunctionUserAnalytics("3");
                        Intent i = new Intent();
                        i.setClass(getActivity(), BillManagerActivity.class);
                        startActivity(i);
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.bill_save_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case 18:
                try {
                    json = new JSONObject(object.toString());
                    if (json.getInt("state") == 121) {
                        LoginManager.getInstance().returnToLogin(getActivity());
                    } else if (json.getInt("state") == 300) {
                        UserAnalyticsManager.getInstance((getActivity().getApplicationContext())).appFunctionUserAnalytics("3");
                        Toast.makeText(getActivity(), getResources().getString(R.string.bill_save_success), Toast.LENGTH_LONG).show();
                        // Save-and-again stays on the form, showing a success toast and clearing
                        // the draft for the next entry.
                        clearDatas(mCurrent_Model);
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.bill_save_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onHttpResponseFail(int tag, HttpError error) {
        DialogUtil.closeWaittingDialog();
        Toast.makeText(getActivity(), getResources().getString(R.string.http_error_text), Toast.LENGTH_LONG).show();
    }

    /**
     * Resets the form to its first state. The new draft carries today's date and nothing else,
     * which drops the account type, store, category, supplier and express along with the labels
     * and id fields.
     */
    private void clearDatas(int model) {
        mSaveDatas = new BillDraft();
        mSaveDatas.setmSaveDate(DateUtils.dateFormatYYYYmmdd(new Date(System.currentTimeMillis())));
        mTotolMoney = "0";
        mTotalVualeTv.setText("0");
        mStoreSelectTv.setText("全选店铺");
        mSupplierSelectTv.setText("供应商");
        mDatePickTv.setText(DateUtils.dateFormatMD(new Date(System.currentTimeMillis())));
        mailSelectTv.setText("快递");
        mCategoryLieBieTv.setText("");
        mBeiZhuEt.setText("");
        special_id = "0";
        note = "";
        mSupplierID = "";
        mExpressID = "";
        mAccoutType = "0";
    }

    private void showCaculatordialog() {
        // Tapping while the dialog is open closes it. Otherwise a new dialog opens, seeded with
        // the current mTotolMoney.
        if (mCaculatoreDialog != null && mCaculatoreDialog.isShowing()) {
            mCaculatoreDialog.dismiss();
            return;
        } else {
            mCaculatoreDialog = new CaculatoreDialog(getActivity(), R.style.EcDialogStyle, mTotolMoney);
            mCaculatoreDialog.setmCallback(new CaculatoreDialog.CaculatorDialogCallback() {

                @Override
                public void compleCaculaotrForString(String accoutMoney) {
                    mBeiZhuEt.requestFocus();
                    mTotalVualeTv.setText(String.valueOf(accoutMoney));
                    mTotolMoney = String.valueOf(accoutMoney);
                    mTotalVualeTv.setSelection(String.valueOf(accoutMoney).length());
                    if (mCurrent_Model == CATEGORY_ZHI_CHU) {
                        mSaveDatas.setmTotolMoney(String.valueOf(accoutMoney));
                    } else {
                        mSaveDatas.setmTotolMoney(String.valueOf(accoutMoney));
                    }

                }

                @Override
                public void onRefreshUI(String accoutMoney) {
                    mTotalVualeTv.setText(accoutMoney);
                    mTotolMoney = accoutMoney;
                    mTotalVualeTv.setSelection(accoutMoney.length());
                }
            });
            mCaculatoreDialog.show();
        }
    }

    /**
     * Applies an account type to the draft, mAccoutType and special_id. The store label shows the
     * all-stores text except for a non-default type whose special_id is "1", which leaves it
     * empty, matching jumpToStoreSelect opening no picker for that value.
     */
    public void setmAccoutTypeSelect(AccoutTypeModel accoutTypeModel) {
        // Before initData has built the draft and views, the type is only stored, and initData
        // applies it later.
        if (mSaveDatas == null) {
            mPendingAccoutType = accoutTypeModel;
            return;
        }
        mSaveDatas.setAccoutType(accoutTypeModel);
        mAccoutType = accoutTypeModel.getId();
        special_id = accoutTypeModel.getSpecial_id();
        if (accoutTypeModel.isDefault()) {
            mStoreSelectTv.setText("全选店铺");
        } else {
            if (accoutTypeModel.getSpecial_id().equals("1")) {
                mStoreSelectTv.setText("");
            } else {
                mStoreSelectTv.setText("全选店铺");
            }
        }
    }
}
