/*
 * Lets the user edit one existing bill: the bill id comes from the launching intent, the bill
 * detail is fetched from the server and shown in the form, and the user can change the amount,
 * category, date, store, supplier, express company and remark, then save or delete the bill.
 * Picker screens report back through onActivityResult by request code. Each apply*Result method
 * updates both the visible label and the BillDraft, plus the id strings that are sent on save.
 * Network replies arrive at onHttpResponse and are routed by task tag: 128 fills the form, 17 is
 * the save result and 126 is the delete result. validateInput reads the category and total from
 * billForm, which fillFormFromBill or the pickers and calculator fill in.
 */
package com.qualerix.ecbao.ui.activity.bill;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.beans.Store;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.AccoutTypeModel;
import com.qualerix.ecbao.core.model.BillModifyModel;
import com.qualerix.ecbao.core.model.CateTypeModel;
import com.qualerix.ecbao.core.model.CategoryMain;
import com.qualerix.ecbao.core.model.CategoryModel;
import com.qualerix.ecbao.core.model.ExpresListModel;
import com.qualerix.ecbao.core.model.StoreDetailModel;
import com.qualerix.ecbao.core.model.SupplierListModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.store.StorePickActivity;
import com.qualerix.ecbao.ui.widget.dialog.BaseDialog;
import com.qualerix.ecbao.ui.widget.dialog.CaculatoreDialog;
import com.qualerix.ecbao.ui.widget.dialog.TipDialog;
import com.qualerix.ecbao.ui.widget.popupWindow.common.TimePopupHelper;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpCallback;
import unnamed.VolleyHttpManager;
import unnamed.BillDetailRequest;
import unnamed.SaveAccountRequest;
import unnamed.DeleteBillRequest;
import unnamed.BillDraft;
import unnamed.LoginManager;
import unnamed.DialogUtil;
import unnamed.StringUtils;
import unnamed.NumberTextFormatter;
import unnamed.DateUtils;
import unnamed.HttpError;

/**
 * Acts as its own click listener, toolbar listener and HTTP callback, so view clicks, toolbar taps
 * and request replies all come back to this one instance.
 */
public class BillModifyActivity extends BaseActivity implements View.OnClickListener, CommonToolbarListener, HttpCallback {
    /**
     * 类别父layout
     */
    private RelativeLayout categoryLayout;
    /**
     * 金额EditText
     */
    private EditText amountText;
    /**
     * 类别TextView
     */
    private TextView categoryText;
    /**
     * 回显账单中的id
     */
    private String billId = "";
    /**
     * 日期TextView
     */
    private TextView dateText;
    /**
     * 商店TextView
     */
    private TextView storeText;
    /**
     * 供应商TextView
     */
    private TextView supplierText;
    /**
     * 快递TextView
     */
    private TextView expressText;
    /**
     * 删除Button
     */
    private Button deleteButton;
    /**
     * 保存Button
     */
    private Button saveButton;
    /**
     * 日期时间选择器
     */
    private TimePopupHelper timePopupHelper;
    /**
     * 计算器
     */
    private CaculatoreDialog calculatorDialog;
    private CommonToolBar toolBar;
    /**
     * Created in submitBill before validation, because validateInput shows it when the amount is
     * too long.
     */
    private TipDialog tipDialog;
    private EditText remarkText;
    /**
     * Comma-joined shop ids from the loaded bill's shop map. "0" means none have been collected
     * yet, and "1" means the reply had no shop map. openStorePicker forwards the list only when it
     * is neither.
     */
    private String storeIds = "0";
    /**
     * Seeds the date picker; initData sets it to the current time.
     */
    private Date selectedDate;
    /**
     * Holds the selections that validateInput checks and submitBill reads: category pair, total
     * money, save date, store, supplier, express and remark. initData replaces it with a fresh
     * draft, and fillFormFromBill replaces it again.
     */
    private BillDraft billForm = null;

    /**
     * Values passed to SaveAccountRequest; amount is also the starting value for the calculator
     * dialog.
     */
    private String amount = "0", cateId = "", cateType = "";
    /**
     * Current user, read in initViews and again in initData; its visit id and nick are sent with
     * the save.
     */
    private User user = null;
    /**
     * Shop id sent on save; applyStoreResult uses "0" for the all-stores choice.
     */
    private String storeId = "0";
    private String note1 = "";
    private String expressId = "";
    private String supplierId = "";
    private String accountType = "0";
    private String saveDate = "";
    /**
     * Type of the loaded bill. It decides whether price or price_d is read as the amount, and it
     * is passed to the category picker and to the save request.
     */
    String billType = "";
    /**
     * Bill detail parsed from the task 128 reply; null until that reply arrives. fillFormFromBill
     * and showBillDetail read it.
     */
    private BillModifyModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bills_detail_operate);
        initCommonToolBar();
        toolBar = getCommonToolBar();
        toolBar.setTitle("账单修改");
        toolBar.setmListener(this);
        toolBar.showLeftImageView();

        // initViews must run before initData, which writes dateText. initData must run before
        // loadBill, which sends the billId read from the intent.
        initViews();
        initData();
        loadBill();
    }

    /**
     * 向服务器获取账单信息
     */
    private void loadBill() {
        // Registers this activity as the listener before sending so the reply reaches
        // onHttpResponse; the waiting dialog is closed there or in onHttpResponseFail.
        User user = DataManager.getInstance(this).getUser();
        BillDetailRequest re = new BillDetailRequest(this, user.getVisit_id(), billId);
        getVolleyHttpManager().setVolleyHttpListener(this);
        getVolleyHttpManager().sendGetRequestForJsonObject(re);
        DialogUtil.showWaittingDialog(this);
    }

    /**
     * Applies the category picker result. A "detail" extra of "0" clears the label and both
     * category objects, so validateInput then refuses to save with the choose-category toast.
     * Otherwise "detail" is parsed as the subcategory and "main" as its parent, shown as the
     * parent name, " > ", then the child name.
     */
    private void applyCategoryResult(Intent data) {
        Bundle extras = data.getExtras();
        Gson mGson = new Gson();
        Type categoryData = new TypeToken<CategoryModel>() {
        }.getType();
        Type categoryDatas = new TypeToken<CategoryMain>() {
        }.getType();
        if (extras.getString("detail").equals("0")) {
            categoryText.setText("");
            billForm.setCategoryModel(null);
            billForm.setmCategoryDatas(null);
        } else {
            CategoryModel categoryModel = mGson.fromJson(extras
                    .getString("detail").toString(), categoryData);
            CategoryMain categoryAndConfig = mGson.fromJson(extras.getString(
                    "main").toString(), categoryDatas);

            categoryText.setText(categoryAndConfig.getName() + " > "
                    + categoryModel.getName());
            billForm.setCategoryModel(categoryModel);
            billForm.setmCategoryDatas(categoryAndConfig);

        }

    }

    /**
     * 处理商店选择结果
     */
    private void applyStoreResult(String resultString) {

        // Both "0" and "-1" mean all stores: the label is reset, the draft store is cleared and
        // storeId becomes "0".
        if (resultString.equals("0")
                || resultString.equals("-1")) {
            storeText.setText("全选店铺");
            billForm.setmSaveStore(null);
            storeId = "0";
            return;
        }
        if (!resultString.equals("-1")) {
            Gson gson = new Gson();
            Type storeDetail = new TypeToken<StoreDetailModel>() {
            }.getType();
            // Any other result is a StoreDetailModel JSON, and its special_id becomes the storeId
            // sent on save.
            StoreDetailModel tmp = (StoreDetailModel) gson.fromJson(
                    resultString, storeDetail);
            billForm.setmSaveStore(tmp);
            storeText.setText(tmp.getShop_name());
            storeId = tmp.getSpecial_id();
        }
    }

    private void submitBill(boolean isLoop) {
        // The dialog's only action is to dismiss itself; it exists so validateInput has something
        // to show.
        tipDialog = new TipDialog(this);

        tipDialog.setDialogClickListener(new BaseDialog.EcDialogClickListener() {

            @Override
            public void onClick(View view) {
                tipDialog.dismiss();

            }
        });
        // Sends nothing when validation fails; validateInput has already told the user why, by a
        // toast or the tip dialog.
        if (validateInput()) {
            amount = amountText.getText().toString().trim();
            // Category type and id come from billForm, so they reflect either the loaded bill or
            // the last category picker result.
            cateType = billForm.getmCategoryDatas().getType();
            cateId = billForm.getCategoryModel().getId();
            amount = amountText.getText().toString().trim();
            // saveDate is whatever date initData, fillFormFromBill or the date picker last put in
            // the draft.
            saveDate = billForm.getmSaveDate();
            billForm.setmBeizhu(remarkText.getText().toString().trim());
            note1 = StringUtils.textIsNull(billForm.getmBeizhu(), "");
            // A supplier or express id of "0" is sent as an empty string, the same value the
            // pickers leave when cleared.
            if (supplierId.equals("0")) {
                supplierId = "";
            }
            if (expressId.equals("0")) {
                expressId = "";
            }
            // The amount sent is the trimmed text of the amount field; billType and accountType
            // come from the loaded bill.
            SaveAccountRequest re = new SaveAccountRequest(this, user.getVisit_id(), cateType, cateId, user.getNick(), amount, saveDate, storeId, note1, billId,
                    billType, accountType, supplierId, expressId);
            // Tag 17 routes the reply to the save branch of onHttpResponse.
            re.setHttpResultTag(17);
            VolleyHttpManager volleyHttpManager = getVolleyHttpManager();
            getVolleyHttpManager().setVolleyHttpListener(this);
            volleyHttpManager.sendGetRequestForJsonObject(re);
            DialogUtil.showWaittingDialog(this);
        }
    }

    private void initData() {

        // When the intent carries no extras, billId stays empty and loadBill sends that empty id.
        if (getIntent() != null && getIntent().getExtras() != null) {
            billId = getIntent().getExtras().getString("id");

        }
        // Overwrites the date text set in initViews with the month-day format that this screen
        // also uses after loading and picking.
        dateText.setText(DateUtils
                .dateFormatMD(new Date(System.currentTimeMillis())));

        // A blank draft dated today, so the form has a save date before the bill detail arrives;
        // fillFormFromBill later replaces this draft.
        billForm = new BillDraft();
        selectedDate = new Date(System.currentTimeMillis());
        billForm.setmSaveDate(DateUtils.dateFormatYYYYmmdd(selectedDate));
        user = DataManager.getInstance(this).getUser();

    }

    /**
     * A "result" of "0" clears the supplier back to its placeholder label and empty id. Any other
     * value is parsed as a SupplierListModel JSON whose id is sent on save.
     */
    private void applySupplierResult(Intent data) {
        Bundle extras = data.getExtras();
        if (extras.getString("result").equals("0")) {
            supplierText.setText("供应商");
            billForm.setSupplier(null);
            supplierId = "";
        } else {

            Gson gson = new Gson();
            Type type = new TypeToken<SupplierListModel>() {
            }.getType();
            SupplierListModel s = gson.fromJson(extras.getString("result")
                    .toString(), type);
            supplierText.setText(s.getProvider_name());
            billForm.setSupplier(s);
            supplierId = s.getId();
        }

    }

    private void initViews() {
        amountText = (EditText) findViewById(R.id.bill_acount_tv);
        // Opens the calculator when the finger lifts; returning false lets the EditText still
        // handle the touch normally.
        amountText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        showCalculator();
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
        categoryLayout = (RelativeLayout) findViewById(R.id.bill_leibie_layout);
        categoryText = (TextView) findViewById(R.id.bill_liebie_tv);
        remarkText = (EditText) findViewById(R.id.bill_bei_zhu_tv);
        dateText = (TextView) findViewById(R.id.bill_writer_time_tv);
        storeText = (TextView) findViewById(R.id.bill_store_select_tv);
        supplierText = (TextView) findViewById(R.id.bill_supplier_select_tv);
        expressText = (TextView) findViewById(R.id.bill_mail_select_tv);
        deleteButton = (Button) findViewById(R.id.bill_delete_btn);
        saveButton = (Button) findViewById(R.id.bill_save_btn);
        amountText.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        dateText.setOnClickListener(this);
        storeText.setOnClickListener(this);
        supplierText.setOnClickListener(this);
        expressText.setOnClickListener(this);
        // The amount is entered only through the calculator, so the soft keyboard is kept away
        // from this field.
        hideSoftInputMethod(amountText);
        dateText.setText(DateUtils.dateFormatYYYYmmdd(new Date(System.currentTimeMillis())));
        user = DataManager.getInstance(this).getUser();

    }

    /**
     * Mirrors applySupplierResult for the express company: "0" clears the label and id, and
     * anything else is parsed as an ExpresListModel JSON whose id becomes expressId.
     */
    private void applyExpressResult(Intent data) {
        Bundle extras = data.getExtras();
        if (extras.getString("result").equals("0")) {
            expressText.setText("快递");
            billForm.setExpres(null);
            expressId = "";

        } else {
            Gson gson = new Gson();
            Type type = new TypeToken<ExpresListModel>() {
            }.getType();
            ExpresListModel s = gson.fromJson(extras.getString("result")
                    .toString(), type);
            expressText.setText(s.getCompany_name());
            expressId = s.getId();
            billForm.setExpres(s);
        }

    }

    /**
     * 删除账单
     */
    private void deleteBill() {
        // Sends the delete without showing a waiting dialog; onHttpResponse treats task 126 as the
        // delete result and closes the screen on success.
        DeleteBillRequest re = new DeleteBillRequest(this, DataManager.getInstance(this).getUser().getVisit_id(), billId);
        getVolleyHttpManager().sendGetRequestForJsonObject(re);
    }

    /**
     * 回显账单详情
     */
    private void fillFormFromBill() {
        //发送到服务器中的内容
        billForm = new BillDraft();
        // Rebuilds the draft from model, using placeholder objects that carry only ids for
        // express, supplier, account type and category. That is enough for validateInput, which
        // checks them for null, and for submitBill, which reads only the category type and id.
        billForm.setmSaveDate(model.getDate());
        // Express and supplier are set only when the bill has an id for them; otherwise the draft
        // keeps them null and the id fields keep their earlier values.
        if (StringUtils.isNotBlank(model.getExpress_id())) {
            ExpresListModel express = new ExpresListModel();
            express.setId(model.getExpress_id());
            billForm.setExpres(express);
            expressId = model.getExpress_id();
        }
        if (StringUtils.isNotBlank(model.getSupplier_id())) {
            SupplierListModel supplier = new SupplierListModel();
            supplier.setId(model.getSupplier_id());
            billForm.setSupplier(supplier);
            supplierId = model.getSupplier_id();
        }
        if (StringUtils.isNotBlank(model.getNote())) {
            note1 = model.getNote();
        }
        storeId = model.getSpecial_id();
        accountType = model.getAccount_type();
        AccoutTypeModel at = new AccoutTypeModel();
        at.setId(model.getAccount_type());
        billForm.setAccoutType(at);
        CategoryMain cateMain = new CategoryMain();
        cateMain.setType(model.getCate_type());
        billForm.setmCategoryDatas(cateMain);
        CategoryModel category = new CategoryModel();
        category.setId(model.getCate());
        billForm.setCategoryModel(category);
        cateType = model.getCate_type();
        cateId = model.getCate();
        saveDate = model.getDate();
        billType = model.getType();

        // Type "1" reads price and any other type reads price_d; a blank value leaves "0". The
        // stored value is in hundredths, so "12345" becomes 123.45 before formatting.
        // Double.valueOf throws NumberFormatException on non-numeric text.
        String price = "0";
        if (model.getType().equals("1")) {
            if (StringUtils.isNotBlank(model.getPrice())) {
                price = model.getPrice();
            }
        } else {
            if (StringUtils.isNotBlank(model.getPrice_d())) {
                price = model.getPrice_d();
            }
        }
        amount = NumberTextFormatter.doubleCutFilter(NumberTextFormatter
                .formatFloatNumber(Double.valueOf(price) / 100));
        // Setting the total here lets validateInput pass when a loaded bill is saved without
        // touching the calculator.
        billForm.setmTotolMoney(amount);

    }

    /**
     * 显示设置
     */
    private void showBillDetail() {
        // Fills the draft and id fields first, then shows the same model values in the views.
        fillFormFromBill();
        // 设置备注
        if (StringUtils.isNotBlank(model.getNote())) {
            remarkText.setText(model.getNote());
        }
        // 设置金额
        if (model.getType().equals("1")) {
            // Same price choice and hundredths division as fillFormFromBill; a blank price leaves
            // the amount field as it was instead of showing 0.
            if (StringUtils.isNotBlank(model.getPrice())) {
                amountText.setText(NumberTextFormatter
                        .doubleCutFilter(NumberTextFormatter
                                .formatFloatNumber(Double.valueOf(Double.valueOf(model.getPrice()) / 100))));
            }
        } else {
            if (StringUtils.isNotBlank(model.getPrice_d())) {
                amountText.setText(NumberTextFormatter.doubleCutFilter(NumberTextFormatter
                        .formatFloatNumber(Double.valueOf(Double.valueOf(model.getPrice_d()) / 100))));
            }
        }
        // 设置类别
        String cateTypeName = "";
        // Looks up the parent category name by cate_type. The last matching entry wins, and with
        // no match the label starts with " > ".
        for (int i = 0; i < model.getBigCateTypeLists().size(); i++) {
            if (model.getCate_type().equals(model.getBigCateTypeLists().get(i).getId())) {
                cateTypeName = model.getBigCateTypeLists().get(i).getName();
            }
        }
        categoryText.setText(cateTypeName + " > "
                + model.getName());
        // 设置日期
        Date date;
        try {
            // An unparsable date falls back to today for display only; the draft keeps the model's
            // raw date string.
            date = DateUtils.stringFormatDate(model.getDate());
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date(System.currentTimeMillis());
        }
        dateText.setText(DateUtils.dateFormatMD(date));
        // 设置商店
        if (model.getSpecial_id().equals("0")) {

            storeText.setText("全部店铺");
        } else {
            // Both branches start from the all-stores label. A nonzero special_id is then replaced
            // by the matching shop name, if one is in the store list built from the reply.
            storeText.setText("全部店铺");
            for (int i = 0; i < model.getmStoreLists().size(); i++) {
                if (model.getSpecial_id().equals(model.getmStoreLists().get(i).getSpecial_id())) {

                    storeText.setText(model.getmStoreLists().get(i).getShop_name());
                }
            }
        }
        // 设置供应商
        if (StringUtils.isNotBlank(model.getSupplier_id()) && !model.getSupplier_id().equals("0")) {
            // The provider name is shown only for a non-blank id other than "0"; otherwise the
            // placeholder label is restored. The express company below follows the same rule.
            supplierText.setText(model.getProvider_name());
        } else {
            supplierText.setText("供应商");
        }
        // 设置快递
        if (StringUtils.isNotBlank(model.getExpress_id()) && !model.getExpress_id().equals("0")) {
            expressText.setText(model.getCompany_name());
        } else {
            expressText.setText("快递");
        }

    }

    /**
     * Returns true only when billForm holds both category objects and a total that is not null,
     * not exactly "0" and not longer than 10 characters. For example, "12345678.90" has 11
     * characters and opens the too-much-money tip. A null billForm returns false with no message.
     * tipDialog must already exist.
     */
    private boolean validateInput() {
        // 验证是否输入完整.
        boolean isCompleted = false;
        if (billForm != null) {
            if (billForm.getmCategoryDatas() != null
                    && billForm.getCategoryModel() != null) {
                if (billForm.getmTotolMoney() != null
                        && !"0".equals(billForm.getmTotolMoney())) {
                    if (billForm.getmTotolMoney().length() > 10) {
                        tipDialog.show(
                                getResources().getString(R.string.bill_tip),
                                getResources().getString(R.string.bill_tip_many_money),
                                getResources().getString(R.string.bill_tip_ok));
                    } else {
                        isCompleted = true;
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.bill_tip_please_input_money), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.bill_tip_please_choose_category), Toast.LENGTH_SHORT).show();
            }
        }

        return isCompleted;
    }

    /**
     * 显示计算器
     */
    private void showCalculator() {
        // Acts as a toggle: a showing dialog is dismissed; otherwise a new one is created, seeded
        // with the current amount string.
        if (calculatorDialog != null && calculatorDialog.isShowing()) {
            calculatorDialog.dismiss();
        } else {
            calculatorDialog = new CaculatoreDialog(this,
                    R.style.EcDialogStyle, amount);
            calculatorDialog
                    .setmCallback(new CaculatoreDialog.CaculatorDialogCallback() {
                        @Override
                        public void onRefreshUI(String task) {
                            // Live updates change the field and amount but not the draft total, so
                            // validateInput still sees the last completed value.
                            amountText.setText(task);
                            amount = task;
                            amountText.setSelection(task.length());
                        }

                        @Override
                        public void compleCaculaotrForString(String task) {
                            // 显示一次输入值
                            remarkText.requestFocus();
                            // On completion the value also becomes the draft total that
                            // validateInput checks, and focus moves to the remark field.
                            amountText.setText(String.valueOf(task));
                            amount = String.valueOf(task);
                            amountText.setSelection(String.valueOf(task).length());
                            billForm.setmTotolMoney(String.valueOf(task));

                        }

                    });
            calculatorDialog.show();
        }

    }

    /**
     * 显示日期选择器
     */
    private void showDatePicker() {

        // The popup is created once, anchored to the category row and seeded with selectedDate;
        // later taps toggle it open or closed.
        if (timePopupHelper != null) {
            if (timePopupHelper.isShow()) {
                timePopupHelper.close();
            } else {
                timePopupHelper.startPopou(1);
            }
        } else {
            timePopupHelper = new TimePopupHelper(this, categoryLayout, selectedDate);
            timePopupHelper.startPopou(1);
            timePopupHelper.setmInterface(new TimePopupHelper.helperInterface() {

                @Override
                public void callBackForData(int typeCode, Date date, boolean isShowOtherView, String otherView) {
                    if (!StringUtils.isBlank(date.toString())) {
                        // Only type code 1, the mode opened here, updates the label in month-day
                        // form and the draft's save date.
                        if (typeCode == 1) {
                            // 选择日期
                            dateText.setText(DateUtils.dateFormatMD(date));
                            billForm.setmSaveDate(DateUtils.dateFormatYYYYmmdd(date));
                        }
                    }
                }

                @Override
                public void cancel(int typeCode) {
                }
            });

        }
    }

    /**
     * 打开供应商选择页面
     **/
    private void openSupplierPage() {
        Intent intent = new Intent();
        intent.setClass(this, SupplierActivity.class);
        // Request code 3 routes the result to applySupplierResult.
        startActivityForResult(intent, 3);

    }

    /**
     * 打开快递选择页面
     **/
    private void openExpressPage() {
        Intent intent = new Intent();
        intent.setClass(this, ExpressListActivity.class);
        // Request code 4 routes the result to applyExpressResult.
        startActivityForResult(intent, 4);

    }

    /**
     * 打开商店选择列表
     */
    private void openStorePicker() {
        Intent intent = new Intent();
        intent.setClass(this, StorePickActivity.class);// 设定要启动的页面
        // Forwards the comma-joined store ids only when the loaded bill supplied a shop map;
        // request code 1 comes back to applyStoreResult.
        if (!storeIds.equals("0") && !storeIds.equals("1")) {
            Bundle bundle = new Bundle();
            bundle.putString("store_ids", storeIds);
            intent.putExtras(bundle);

        }
        startActivityForResult(intent, 1);// 带着数据跳转页面
    }

    private void openBillTypePicker() {
        Intent intent = new Intent();
        intent.setClass(this, BillTypeListActivity.class);// 设定要启动的页面
        Bundle bundle = new Bundle();

        // The picker receives the bill's type as an int, defaulting to 1 when no type is loaded
        // yet. Integer.parseInt throws if the type is not numeric.
        bundle.putInt("model", StringUtils.isNotBlank(billType)?Integer.parseInt(billType):1);
        intent.putExtras(bundle);

        // Request code 2 routes the result to applyCategoryResult.
        startActivityForResult(intent, 2);// 带着数据跳转页面

    }

    /**
     * Stops the soft keyboard from opening when the field gains focus. API 16 and up calls
     * setShowSoftInputOnFocus(false) by reflection, and API 14 and 15 use the older
     * setSoftInputShownOnFocus name. Older devices, or a missing method, fall back to
     * InputType.TYPE_NULL. Other reflection failures are only logged.
     */
    public void hideSoftInputMethod(EditText ed) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        int currentVersion = android.os.Build.VERSION.SDK_INT;
        String methodName = null;
        if (currentVersion >= 16) {
            methodName = "setShowSoftInputOnFocus";
        } else if (currentVersion >= 14) {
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
    public boolean onLeftImageListener() {

        // The back arrow just closes the screen; nothing is saved.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker, leave the form unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1:
                        // 选择店铺
                        String storeIds = data.getStringExtra("result");
                        // A blank store result is ignored, so the current store stays selected.
                        if (StringUtils.isNotBlank(storeIds)) {
                            applyStoreResult(storeIds);
                        }
                        break;
                    case 2:
                        // 选择类别
                        applyCategoryResult(data);
                        break;
                    case 3:
                        // 选择供应商
                        applySupplierResult(data);
                        break;
                    case 4:
                        // 选择快递
                        applyExpressResult(data);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The amount field has no case here; its touch listener opens the calculator instead.
        switch (v.getId()) {
            case R.id.bill_delete_btn:
                deleteBill();
                break;
            case R.id.bill_leibie_layout:
                openBillTypePicker();
                break;
            case R.id.bill_mail_select_tv:
                openExpressPage();
                break;

            case R.id.bill_save_btn:
                submitBill(false);
                break;
            case R.id.bill_store_select_tv:
                openStorePicker();
                break;
            case R.id.bill_supplier_select_tv:
                openSupplierPage();
                break;
            case R.id.bill_writer_time_tv:
                showDatePicker();
                break;
            default:
                break;
        }

    }

    @Override
    public void onHttpResponse(int taskType, Object result) {
        // Closes the waiting dialog before handling any task.
        DialogUtil.closeWaittingDialog();
        switch (taskType) {
            case 128:
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // State 121 means the session is not logged in and sends the user to login
                    // before any parsing.
                    if (jsonObject.getInt("state") == 121) {
                        //未登录
                        LoginManager.getInstance().returnToLogin(this);
                        break;
                    }
                    // getJSONObject throws JSONException when "data" or "list" is missing, which
                    // lands in the catch below and shows the error toast.
                    if (jsonObject.getInt("state") == 200 && jsonObject.getJSONObject("data") != null) {
                        model = new BillModifyModel();
                        Gson gson = new Gson();
                        Type dataType = new TypeToken<BillModifyModel>() {
                        }.getType();
                        model = gson.fromJson(jsonObject.getJSONObject("data").getJSONObject("list").toString(), dataType);
                        // 处理店铺
                        if (jsonObject.getJSONObject("data").getJSONObject("list").optJSONObject("shop_name_ary") != null) {
                            // Each key of shop_name_ary is a shop id mapped to a shop name. Each
                            // entry becomes a Store for showBillDetail and is appended to
                            // storeIds; for example, keys 5 and 9 turn "0" into "5,9".
                            Iterator<String> shopKeys = jsonObject.getJSONObject("data").getJSONObject("list").getJSONObject("shop_name_ary")
                                    .keys();
                            while (shopKeys.hasNext()) {
                                String shopId = shopKeys.next().toString();

                                Store st = new Store();
                                st.setSpecial_id(shopId);
                                st.setShop_name(jsonObject.getJSONObject("data").getJSONObject("list").getJSONObject("shop_name_ary")
                                        .getString(shopId));
                                model.getmStoreLists().add(st);
                                if (storeIds.equals("0")) {
                                    storeIds = shopId;
                                } else {
                                    storeIds += "," + shopId;
                                }
                            }
                        }else{
                            // Without a shop map, the marker "1" stops openStorePicker from
                            // forwarding ids.
                            storeIds = "1";
                            storeText.setText("");
                        }
                        // 处理类别
                        Iterator<String> cateKeys = jsonObject.getJSONObject("data").getJSONObject("cate_type_menu").keys();
                        while (cateKeys.hasNext()) {
                            String ids = cateKeys.next().toString();
                            CateTypeModel cateTypeModel = new CateTypeModel();
                            cateTypeModel.setId(ids);
                            cateTypeModel.setName(jsonObject.getJSONObject("data").getJSONObject("cate_type_menu").getString(ids));
                            model.getBigCateTypeLists().add(cateTypeModel);
                        }
                        // Runs only after both lists are filled, so showBillDetail can resolve
                        // store and category names.
                        showBillDetail();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.bill_save_error), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(this, getResources().getString(R.string.bill_save_error), Toast.LENGTH_LONG).show();
                }
                break;
            case 17:
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // Save reply: state 300 closes the screen and any other state except 121 shows
                    // the save error; a malformed reply is only logged.
                    if (jsonObject.getInt("state") == 121) {
                        //未登录
                        LoginManager.getInstance().returnToLogin(this);
                    } else if (jsonObject.getInt("state") == 300) {
                        finish();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.bill_save_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 126:
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // Delete reply: states 300 and 200 both count as deleted and close the screen.
                    if (jsonObject.getInt("state") == 121) {
                        //未登录
                        LoginManager.getInstance().returnToLogin(this);
                    } else if (jsonObject.getInt("state") == 300 || jsonObject.getInt("state") == 200) {
                        Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(this, "删除失败，请重试", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    public void onHttpResponseFail(int taskType, HttpError error) {
        // Any failed request shows the same network error toast, whatever the task.
        Toast.makeText(this, getResources().getString(R.string.http_error_text), Toast.LENGTH_LONG).show();
        DialogUtil.closeWaittingDialog();
    }
}
