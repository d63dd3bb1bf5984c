/*
 * Drives a form for entering one bill in either of two modes (mCurrent_Model 1 or 2), each keeping
 * its own BillInfo draft behind one shared set of views. initView finds the views, creates both
 * drafts and, when the arguments carry CATEGORY_TYPE, preloads that mode's draft from an existing
 * bill before requesting both category lists. The category, store, date and calculator pickers
 * each write into the draft of the mode active when they return, and changeZhichu or changeShouru
 * copies a draft back into the views. commit validates the active draft, then creates or updates
 * the bill depending on whether it has a bill id. onHttpResponse fills the category lists, clears
 * the draft after a successful save and may open the web bill list, which finishes the host
 * activity.
 */
package com.qualerix.ecbao.ui.fragment.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.beans.Store;
import com.qualerix.ecbao.core.beans.StoreDataBean;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.qualerix.ecbao.core.model.CategoryMain;
import com.qualerix.ecbao.core.model.CategoryModel;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.MainWebActivity;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.ui.widget.dialog.CaculatoreDialog;
import com.qualerix.ecbao.ui.widget.dialog.LoadingProgressDialog;
import com.qualerix.ecbao.ui.widget.dialog.TipDialog;
import com.qualerix.ecbao.ui.widget.popupWindow.CategorySelectPopupWindow;
import com.qualerix.ecbao.ui.widget.popupWindow.MenuStorePopupWindow;
import com.qualerix.ecbao.ui.widget.popupWindow.common.TimePopupHelper;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BillInfo;
import unnamed.JsonModelParser;
import unnamed.DateUtils;
import unnamed.DebugLog;
import unnamed.HttpError;
import unnamed.LoginManager;
import unnamed.StringUtils;
import unnamed.UserManager;
import unnamed.VolleyHttpManager;

/**
 * Registered as the toolbar listener in onCreateView, so toolbar taps arrive in the on*Listener
 * methods near the end; only the right text does anything.
 */
public class BillsFragment extends BaseFragment implements CommonToolbarListener
{

	/**
	 * Returned by getTitle and replaced by setTitle; the toolbar title is set from its own literal
	 * in onCreateView, not from this field.
	 */
	private String title = "自记账";

	private static final String TAG = "BillsFragment";
	/**
	 * These two values are the only ones mCurrent_Model takes, and they are the case labels in
	 * clearDatas.
	 */
	private static final int CATEGORY_ZHI_CHU = 1;
	private static final int CATEGORY_SHOU_RU = 2;
	
	/**
	 * 参数键
	 * 
	 */
	public static String TOTAL_MONEY = "total";
	/**
	 * Argument keys read by initView when an existing bill is opened for editing; a STORE_ID value
	 * of "0" selects all stores instead of one store.
	 */
	public static String CATEGORY_BIG_ID = "category_big_id";
	public static String CATEGORY_SMALL_ID = "category_small_id";
	public static String CATEGORY_BIG_NAME = "category_big_name";
	public static String CATEGORY_SMALL_NAME = "category_small_name";
	public static String STORE_ID = "store";
	public static String STORE_ALL = "store";
	public static String BEI_ZHU = "bei_zhu";
	/**
	 * Only the first 10 characters of this value are kept, so a shorter string makes substring
	 * throw.
	 */
	public static String DATE_TIME = "date";
	public static String CATEGORY_TYPE = "type";
	public static String BILL_ID = "bill_id";
	/**
	 * Set only in the editing branches of initView; while cate_id_small is non-null the category
	 * responses look both ids up in the fetched lists, and that lookup calls equals on
	 * cate_id_big, so it must be non-null too.
	 */
	private String cate_id_big;
	private String cate_id_small;
	private String store_id;

	private CommonToolBar commonToolBar;
	/**
	 * Shown while category or save requests are pending and dismissed by the first response or
	 * failure that arrives.
	 */
	private LoadingProgressDialog loadingDialog;

	/**
	 * 支出Layout
	 */
	private LinearLayout mZhiChuLayout;
	/**
	 * 收入Layout
	 */
	private LinearLayout mShouRuLayout;

	/**
	 * 支出指示view
	 */
	private View mZhiTagView;

	/**
	 * 收入指示view.
	 */
	private View mShouTagView;

	/**
	 * 记账Layout
	 */
	private LinearLayout mAcountLayout;

	/**
	 * 总金额Tv
	 */
	EditText mTotalVualeTv;

	/**
	 * 类别选择Layout
	 */
	private RelativeLayout mLieBieLayout;
	
	/**
	 * Serves as the anchor of the time popup, and its height is part of the store popup's vertical
	 * offset.
	 */
	private RelativeLayout mDateLayout;


	/**
	 * 类别图标
	 */
	private ImageView mLieBieSelectIv;

	/**
	 * 类别值Tv
	 */
	TextView mCategoryLieBieTv;
	
	/**
	 * 时间选择Tv
	 */
	TextView mDatePickTv;

	/**
	 * 门店选择Layout
	 */
	private RelativeLayout mStoreSelectLayout;

	/**
	 * 门店值Tv
	 */
	TextView mStoreSelectTv;

	/**
	 * 备注Tv
	 */
	EditText mBeiZhuEt;

	/**
	 * 记账人Tv
	 */
	private TextView mBillWriterTv;

	/**
	 * 保存并再记按钮
	 */
	private Button mSaveAndAgainBtn;

	/**
	 * 保存按钮
	 */
	private Button mSaveBtn;

	/**
	 * 支出类别子类列表
	 */
	ArrayList<CategoryMain> mZhiCategory = null;

	/**
	 * 收入类别子类列表
	 */
	ArrayList<CategoryMain> mShouCategory = null;

	/**
	 * 当前是支出还是收入模块.
	 * 
	 * mCurrent_Model 1 为支出模块，mCurrent_Model 2 为收入模块
	 */
	int mCurrent_Model = 1;

	/**
	 * 支出页面的存储数据.
 	 */
	BillInfo mZhiChuDatas = null;

	/**
	 * 收入页面的数据存储.
	 */
	BillInfo mShouRuDtas = null;

	/**
	 * 总金额值
	 */
	String mTotolMoney = "0";
	
	/**
	 * Read once in initView; commit reads the visit id and user name from it, so a save requires
	 * it to be non-null.
	 */
	User user = null;
	
	
	/**
	 * Kept between taps so a second tap on the date row closes the open popup instead of opening
	 * another one.
	 */
	private TimePopupHelper timePopupHelper;
	
	// 统一使用门店管理类获取
	private StoreDataBean storeDataBean = null;
	/**
	 * Filled only when the store map is non-empty and otherwise left null, which is why the
	 * store-matching loops in initView test it for null.
	 */
	private ArrayList<Store> storeArrayList = null;
	
	/**
	 * Creates the fragment with no arguments, so initView opens an empty new bill in mode 1.
	 */
	public static BillsFragment newInstance()
	{
		BillsFragment fragment = new BillsFragment();
		return fragment;
	}

	/**
	 * Stores only "title" in the arguments; with no CATEGORY_TYPE, initView still treats this as a
	 * new bill.
	 */
	public static BillsFragment newInstance(String title)
	{
		BillsFragment fragment2 = new BillsFragment();

		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		fragment2.setArguments(bundle);

		return fragment2;
	}

	/**
	 * The toolbar must be initialised before getCommonToolBar is called, and the listener is
	 * attached before initView so that toolbar clicks are routed here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// With a null parent the attachToRoot flag has no effect, so the inflated root is returned
		// as-is for the fragment to attach.
		View layoutView = inflater.inflate(R.layout.fragment_bills, null, true);
		initCommonToolBar(layoutView);
		commonToolBar = getCommonToolBar();
		commonToolBar.closeLeftImageView();
		commonToolBar.setTitle("自记账");
		commonToolBar.setmListener(this);
		initView(layoutView);
		commonToolBar.setrightTitle(getResources().getString(R.string.bill_history));
		return layoutView;
	}

	/**
	 * 初始化View
	 * 
	 */
	private void initView(View layoutView)
	{
		mZhiChuLayout = (LinearLayout) layoutView.findViewById(R.id.bill_zhichu_layout);
		mShouRuLayout = (LinearLayout) layoutView.findViewById(R.id.bill_shouru_layout);
		mZhiTagView = layoutView.findViewById(R.id.bill_zhichu_tag_view);
		mShouTagView = layoutView.findViewById(R.id.bill_shouru_tag_view);
		mTotalVualeTv = (EditText) layoutView.findViewById(R.id.bill_acount_tv);
		// Opens the calculator on ACTION_UP and returns false, so the EditText still receives the
		// touch for focus and cursor placement.
		mTotalVualeTv.setOnTouchListener(new View.OnTouchListener()
        {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1)
			{
				if (arg1.getAction() == MotionEvent.ACTION_UP)
				{
					showCaculatordialog();
				}
				return false;
			}
		});
		mLieBieLayout = (RelativeLayout) layoutView.findViewById(R.id.bill_leibie_layout);
		mLieBieSelectIv = (ImageView) layoutView.findViewById(R.id.bill_liebie_select_iv);
		mCategoryLieBieTv = (TextView) layoutView.findViewById(R.id.bill_liebie_tv);

		mDateLayout = (RelativeLayout) layoutView.findViewById(R.id.bill_date_layout);
		mDatePickTv = (TextView) layoutView.findViewById(R.id.bill_date_tv);
		
		mStoreSelectLayout = (RelativeLayout) layoutView.findViewById(R.id.bill_select_store_layout);
		mStoreSelectTv = (TextView) layoutView.findViewById(R.id.bill_select_stores_tv);
		mBeiZhuEt = (EditText) layoutView.findViewById(R.id.bill_bei_zhu_tv);
		mBillWriterTv = (TextView) layoutView.findViewById(R.id.bill_writer_tv);
		mSaveAndAgainBtn = (Button) layoutView.findViewById(R.id.bill_save_and_agin_btn);
		mSaveBtn = (Button) layoutView.findViewById(R.id.bill_save_btn);
		mAcountLayout = (LinearLayout) layoutView.findViewById(R.id.bill_acount_layout);

		// onClickView has no case for the amount field's id, so the calculator is opened only by
		// the touch listener above.
		mTotalVualeTv.setOnClickListener(this);
		mZhiChuLayout.setOnClickListener(this);
		mShouRuLayout.setOnClickListener(this);
		mLieBieLayout.setOnClickListener(this);
		mDateLayout.setOnClickListener(this);
		mStoreSelectLayout.setOnClickListener(this);
		mSaveAndAgainBtn.setOnClickListener(this);
		mSaveBtn.setOnClickListener(this);

		// 隐藏输入法
		hideSoftInputMethod(mTotalVualeTv);
		
		mDatePickTv.setText(DateUtils.dateFormatYYYYmmdd(new Date(System.currentTimeMillis())));
		
		// Both drafts start with today's date, so switching to the other mode never shows a blank
		// date; the editing branches below may overwrite it.
		mShouRuDtas = new BillInfo();
		mShouRuDtas.setmSaveDate(DateUtils.dateFormatYYYYmmdd(new Date(System.currentTimeMillis())));
		mZhiChuDatas = new BillInfo();
		mZhiChuDatas.setmSaveDate(DateUtils.dateFormatYYYYmmdd(new Date(System.currentTimeMillis())));
		
		// Fetched once here; popouStoreMenu repeats the empty check before it opens the store
		// list.
		storeDataBean = UserManager.getInstance(getActivity()).getStoreManager().getStores();
		if (storeDataBean != null && storeDataBean.getStoreMap() != null
				&& storeDataBean.getStoreMap().size() > 0)
		{
			storeArrayList = storeDataBean.getStoreArrayList();
		}
		else
		{
			Toast.makeText(getActivity(), getActivity().getString(R.string.store_is_null), Toast.LENGTH_SHORT).show();
		}
		
		Bundle bundle = getArguments();
		// A missing bundle or a blank CATEGORY_TYPE means a new bill in mode 1; a non-numeric type
		// makes Integer.valueOf throw, and any number other than 1 or 2 falls through to the final
		// else branch.
		if(bundle == null || !StringUtils.isNotBlank(bundle.getString(CATEGORY_TYPE))){
			changeZhichu();
		}else if (Integer.valueOf(bundle.getString(CATEGORY_TYPE)) == 1) {
			// The incoming amount is divided by 100 before formatting, so "12345" becomes 123.45
			// and is then passed to deaResult.
			double total=Double.valueOf(bundle.getString(TOTAL_MONEY));
			mZhiChuDatas.setmTotolMoney(StringUtils.deaResult(total/100));
			mZhiChuDatas.setmSaveDate(bundle.getString(DATE_TIME).substring(0, 10));
			mZhiChuDatas.setmBeizhu(bundle.getString(BEI_ZHU));
			// Builds a category holding a single subcategory from the bundle, so flag 0 points at
			// it and the label can show its name before the real lists arrive; the type is set
			// from the big id.
			CategoryMain mainCategory = new CategoryMain();
			mainCategory.setId(bundle.getString(CATEGORY_BIG_ID));
			mainCategory.setType(bundle.getString(CATEGORY_BIG_ID));
			ArrayList<CategoryModel> categoryModels = new ArrayList<CategoryModel>();
			CategoryModel categoryModel = new CategoryModel();
			categoryModel.setId(bundle.getString(CATEGORY_SMALL_ID));
			categoryModel.setName(bundle.getString(CATEGORY_SMALL_NAME));
			categoryModels.add(categoryModel);
			mainCategory.setData(categoryModels);
			mZhiChuDatas.setmCategoryDatas(mainCategory);
			mZhiChuDatas.setFlag(0);
			mZhiChuDatas.setBillId(bundle.getString(BILL_ID));
			// A store id of "0" marks all stores; otherwise the id is matched against each store's
			// special id, the last match wins, and with no match the store stays null, so
			// checkDataIsComplete will ask the user for a store.
			if (bundle.getString(STORE_ID) != null && bundle.getString(STORE_ID).equals("0")){
				mZhiChuDatas.setIsAllStore(true);
			}else{
			for (int i = 0; storeArrayList != null && i < storeArrayList.size(); i++)
			{
				if(storeArrayList.get(i).getSpecial_id().equals(bundle.getString(STORE_ID))){
					mZhiChuDatas.setmSaveStore(storeArrayList.get(i));
				}
			}
			}
			// changeZhichu already sets mode 1; the ids are saved afterwards so the category
			// responses can replace the single-entry category with the matching full list entry
			// and index.
			changeZhichu();
			mCurrent_Model = 1;
			cate_id_big = bundle.getString(CATEGORY_BIG_ID);
			cate_id_small = bundle.getString(CATEGORY_SMALL_ID);
			store_id = bundle.getString(STORE_ID); 
		}  else if (Integer.valueOf(bundle.getString(CATEGORY_TYPE)) == 2) {
			// Mirrors the mode 1 branch for mShouRuDtas, except that the big category name is also
			// copied into the category.
			double total=Double.valueOf(bundle.getString(TOTAL_MONEY));
			mShouRuDtas.setmTotolMoney(StringUtils.deaResult(total/100));
			mShouRuDtas.setmSaveDate(bundle.getString(DATE_TIME).substring(0, 10));
			mShouRuDtas.setmBeizhu(bundle.getString(BEI_ZHU));
			CategoryMain mainCategory = new CategoryMain();
			mainCategory.setId(bundle.getString(CATEGORY_BIG_ID));
			mainCategory.setName(bundle.getString(CATEGORY_BIG_NAME));
			mainCategory.setType(bundle.getString(CATEGORY_BIG_ID));
			ArrayList<CategoryModel> categoryModels = new ArrayList<CategoryModel>();
			CategoryModel categoryModel = new CategoryModel();
			categoryModel.setId(bundle.getString(CATEGORY_SMALL_ID));
			categoryModel.setName(bundle.getString(CATEGORY_SMALL_NAME));
			categoryModels.add(categoryModel);
			mainCategory.setData(categoryModels);
			mShouRuDtas.setmCategoryDatas(mainCategory);
			mShouRuDtas.setFlag(0);
			mShouRuDtas.setBillId(bundle.getString(BILL_ID));
			if (bundle.getString(STORE_ID) != null && bundle.getString(STORE_ID).equals("0")){
			mShouRuDtas.setIsAllStore(true);
			}else{
			for (int i = 0; storeArrayList != null && i < storeArrayList.size(); i++)
			{
				if(storeArrayList.get(i).getSpecial_id().equals(bundle.getString(STORE_ID))){
					mShouRuDtas.setmSaveStore(storeArrayList.get(i));
				}
			}
			}
			changeShouru();
			mCurrent_Model = 2;
			cate_id_big = bundle.getString(CATEGORY_BIG_ID);
			cate_id_small = bundle.getString(CATEGORY_SMALL_ID);
			store_id = bundle.getString(STORE_ID); 
		} else {
			changeZhichu();
		}
		
		user = UserManager.getInstance(getActivity()).getUser();
		VolleyHttpManager httpManager = getVolleyHttpManager();
		// Only with a non-empty user name are the writer label shown, both category lists
		// requested (types 1 and 2) and the loading dialog created; otherwise loadingDialog stays
		// null.
		if (user != null && user.getUser_name() != null && !"".equals(user.getUser_name()))
		{
			mBillWriterTv.setText(getResources().getString(R.string.bill_writer) + user.getUser_name());
			httpManager.getCategoryList(user.getVisit_id(), String.valueOf(1));
			httpManager.getCategoryList(user.getVisit_id(), String.valueOf(2));
			loadingDialog = new LoadingProgressDialog(getActivity());
			loadingDialog.show();
		}
	}

	/**
	 * 切换到支出模块
	 * 
	 */
	private void changeZhichu()
	{
		mCurrent_Model = 1;

		if (mZhiChuDatas.getmBeizhu() != null)
		{
			mBeiZhuEt.setText(mZhiChuDatas.getmBeizhu());
		}
		else
		{
			mBeiZhuEt.setText("");
		}

		if (mZhiChuDatas.getmSaveDate() != null)
		{
			mDatePickTv.setText(mZhiChuDatas.getmSaveDate());
		}
		else
		{
			mDatePickTv.setText(DateUtils.dateFormatYYYYmmdd(new Date(System.currentTimeMillis())));
		}

		if (mZhiChuDatas.isAllStore())
		{
			mStoreSelectTv.setText(getResources().getString(R.string.bill_choose_store_all));
		}
		else if (mZhiChuDatas.getmSaveStore() != null)
		{
			mStoreSelectTv.setText(mZhiChuDatas.getmSaveStore().getShop_name());
		}
		else
		{
			mStoreSelectTv.setText("");
		}

		// When the category and its data list are non-null, the flag must be a valid index into
		// the list; a null entry at that index shows an empty label.
		if (mZhiChuDatas.getmCategoryDatas() != null && mZhiChuDatas.getmCategoryDatas().getData() != null
				&& mZhiChuDatas.getmCategoryDatas().getData().get(mZhiChuDatas.getFlag()) != null)
		{
			mCategoryLieBieTv.setText(mZhiChuDatas.getmCategoryDatas().getData().get(mZhiChuDatas.getFlag()).getName());
		}
		else
		{
			mCategoryLieBieTv.setText("");
		}

		// Only a stored amount resyncs mTotolMoney; when the draft has none, the field shows "0"
		// but mTotolMoney keeps its previous value, and the calculator opens with that value.
		if (mZhiChuDatas.getmTotolMoney() != null)
		{
			mTotalVualeTv.setText(mZhiChuDatas.getmTotolMoney());
			mTotalVualeTv.setSelection(mZhiChuDatas.getmTotolMoney().length());
			mTotolMoney = mZhiChuDatas.getmTotolMoney();
		}
		else
		{
			mTotalVualeTv.setText("0");
		}

		// The indicator under the mode 1 tab and the orange amount colour mark which draft is
		// being edited.
		mZhiTagView.setVisibility(View.VISIBLE);
		mShouTagView.setVisibility(View.GONE);
		mTotalVualeTv.setTextColor(getResources().getColor(R.color.ec_orange));
	}

	/**
	 * 切换到收入模块
	 * 
	 */
	private void changeShouru()
	{
		mCurrent_Model = 2;

		if (mShouRuDtas.getmBeizhu() != null)
		{
			mBeiZhuEt.setText(mShouRuDtas.getmBeizhu());
		}
		else
		{
			mBeiZhuEt.setText("");
		}

		if (mShouRuDtas.getmSaveDate() != null)
		{
			mDatePickTv.setText(mShouRuDtas.getmSaveDate());
		}
		else
		{
			mDatePickTv.setText(DateUtils.dateFormatYYYYmmdd(new Date(System.currentTimeMillis())));
		}

		if (mShouRuDtas.isAllStore())
		{
			mStoreSelectTv.setText(getResources().getString(R.string.bill_choose_store_all));
		}
		else if (mShouRuDtas.getmSaveStore() != null)
		{
			mStoreSelectTv.setText(mShouRuDtas.getmSaveStore().getShop_name());
		}
		else
		{
			mStoreSelectTv.setText("");
		}

		if (mShouRuDtas.getmCategoryDatas() != null && mShouRuDtas.getmCategoryDatas().getData() != null
				&& mShouRuDtas.getmCategoryDatas().getData().get(mShouRuDtas.getFlag()) != null)
		{
			mCategoryLieBieTv.setText(mShouRuDtas.getmCategoryDatas().getData().get(mShouRuDtas.getFlag()).getName());
		}
		else
		{
			mCategoryLieBieTv.setText("");
		}

		if (mShouRuDtas.getmTotolMoney() != null)
		{
			mTotalVualeTv.setText(mShouRuDtas.getmTotolMoney());
			mTotalVualeTv.setSelection(mShouRuDtas.getmTotolMoney().length());
			mTotolMoney = mShouRuDtas.getmTotolMoney();
		}
		else
		{
			mTotalVualeTv.setText("0");
		}

		mZhiTagView.setVisibility(View.GONE);
		mShouTagView.setVisibility(View.VISIBLE);
		mTotalVualeTv.setTextColor(getResources().getColor(R.color.ec_green));
	}

	/**
	 * 打开类别选择框
	 * 
	 */
	private void popouCategoryLeibie()
	{

		// Both lists must have loaded, even though only one is shown; until then a network-error
		// toast is shown instead.
		if (mZhiCategory != null && mShouCategory != null)
		{
			double pharentHeight;
			try
			{
				// The cast fails when the host is not MainActivity, and the catch then derives the
				// height from the form's own layouts.
				pharentHeight = ((MainActivity) getActivity()).getBottom() + commonToolBar.getHeight();
			}
			catch (Exception e)
			{
				pharentHeight = mAcountLayout.getHeight() + mZhiChuLayout.getHeight() + commonToolBar.getHeight();
			}

			CategorySelectPopupWindow mCategorySelectPopupWindow = null;
			// The popup is sized from the parent height and from the combined height of the amount
			// row and the mode tabs above the category row.
			double selectHeight = mAcountLayout.getHeight() + mZhiChuLayout.getHeight();
			if (mCurrent_Model == CATEGORY_ZHI_CHU)
			{
				mCategorySelectPopupWindow = new CategorySelectPopupWindow(getActivity(), mZhiCategory, pharentHeight,
						selectHeight, mCurrent_Model);
			}
			else
			{
				mCategorySelectPopupWindow = new CategorySelectPopupWindow(getActivity(), mShouCategory, pharentHeight,
						selectHeight, mCurrent_Model);
			}
			mCategorySelectPopupWindow.setmSelectCallBack(new CategorySelectPopupWindow.SelectCallBack()
			{
				// Reads mCurrent_Model when a choice is made, not when the popup opened, and
				// stores the chosen category together with the index of the chosen subcategory.
				public void getValue(CategoryMain categorys, CategoryModel category, int flag)
				{
					if (mCurrent_Model == CATEGORY_ZHI_CHU)
					{
						mZhiChuDatas.setmCategoryDatas(categorys);
						mZhiChuDatas.setFlag(flag);
					}
					else
					{
						mShouRuDtas.setmCategoryDatas(categorys);
						mShouRuDtas.setFlag(flag);
					}
					mCategoryLieBieTv.setText(category.getName());
				}
			});
			mCategorySelectPopupWindow.showAsDropDown(commonToolBar);
		}
		else
		{
			Toast.makeText(getActivity(), getResources().getString(R.string.http_error_text), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 打开门店选择框
	 * 
	 */
	private void popouStoreMenu()
	{
		
		// Uses the same height fallback as the category popup; the store list's offset adds the
		// category and date rows plus 7.
		double pharentHeight;
		try
		{
			pharentHeight = ((MainActivity) getActivity()).getBottom() + commonToolBar.getHeight();
		}
		catch (Exception e)
		{
			pharentHeight = mAcountLayout.getHeight() + mZhiChuLayout.getHeight() + commonToolBar.getHeight();
		}
		
		double selectHeight = mAcountLayout.getHeight() + mZhiChuLayout.getHeight() + mLieBieLayout.getHeight()
				+ mDateLayout.getHeight()+7;
		if (storeDataBean == null || storeDataBean.getStoreMap() == null
				|| storeDataBean.getStoreMap().size() <= 0)
		{
			Toast.makeText(getActivity(), getActivity().getString(R.string.store_is_null), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		MenuStorePopupWindow storePopuMenu = new MenuStorePopupWindow(getActivity(), storeArrayList,
				pharentHeight, selectHeight);
		// The label is always set from store.getShop_name(), so this callback requires a non-null
		// store even when isAll is true.
		storePopuMenu.setMenuInterface(new MenuStorePopupWindow.Interface()
		{
			@Override
			public void getValue(Store store, boolean isAll)
			{
				if (mCurrent_Model == CATEGORY_ZHI_CHU)
				{
					mZhiChuDatas.setIsAllStore(isAll);
					mZhiChuDatas.setmSaveStore(store);
				} else
				{
					mShouRuDtas.setIsAllStore(isAll);
					mShouRuDtas.setmSaveStore(store);
				}
				mStoreSelectTv.setText(store.getShop_name());
			}
		});
		storePopuMenu.showAsDropDown(commonToolBar);
	}

	/**
	 * Tapping the tab that is already active does nothing, so the fields are not rewritten from
	 * the draft.
	 */
	@Override
	public void onClickView(View v)
	{
		switch (v.getId())
		{
			case R.id.bill_zhichu_layout:
			{
				if (mCurrent_Model != CATEGORY_ZHI_CHU)
				{
					changeZhichu();
				}
				break;
			}
			case R.id.bill_shouru_layout:
			{
				if (mCurrent_Model != CATEGORY_SHOU_RU)
				{
					changeShouru();
				}
				break;
			}
			case R.id.bill_leibie_layout:
			{
				popouCategoryLeibie();
				break;
			}
			case R.id.bill_date_layout:
			{
				popouTimePick();
				break;
			}
			case R.id.bill_select_store_layout:
			{
				popouStoreMenu();
				break;
			}
			case R.id.bill_save_and_agin_btn:
			{
				commit(true);
				break;
			}
			case R.id.bill_save_btn:
			{
				commit(false);
				break;
			}
		}
	}

	/**
	 * 数据非空判断
	 * 
	 * @return
	 */
	private boolean checkDataIsComplete()
	{
		boolean canCommit = false;
		if (mCurrent_Model == 1)
		{
			if (mZhiChuDatas == null)
			{

			}
			else if (mZhiChuDatas.getmCategoryDatas() == null || mZhiChuDatas.getFlag() == -1)
			{
				Toast.makeText(getActivity(), getResources().getString(R.string.bill_tip_please_choose_category),
						Toast.LENGTH_SHORT).show();
			}
			else if (mZhiChuDatas.getmSaveStore() == null && mZhiChuDatas.isAllStore() == false)
			{
				Toast.makeText(getActivity(), getResources().getString(R.string.bill_tip_please_choose_store),
						Toast.LENGTH_SHORT).show();
			}
			else if (mZhiChuDatas.getmTotolMoney() == null || "0".equals(mZhiChuDatas.getmTotolMoney()))
			{
				Toast.makeText(getActivity(), getResources().getString(R.string.bill_tip_please_input_money),
						Toast.LENGTH_SHORT).show();
			}
			else if (mZhiChuDatas.getmTotolMoney().length() > 10)
			{
				// mTipDialog must already exist here; commit creates it before calling this
				// method.
				mTipDialog.show(getResources().getString(R.string.bill_tip),
						getResources().getString(R.string.bill_tip_many_money),
						getResources().getString(R.string.bill_tip_ok));
			}
			else if (mZhiChuDatas.getmTotolMoney() != null)
			{
				canCommit = true;
			}
		}
		else
		{
			if (mShouRuDtas == null)
			{

			}
			else if (mShouRuDtas.getmCategoryDatas() == null || mShouRuDtas.getFlag() == -1)
			{
				Toast.makeText(getActivity(), getResources().getString(R.string.bill_tip_please_choose_category),
						Toast.LENGTH_SHORT).show();
			}
			else if (mShouRuDtas.getmSaveStore() == null && mShouRuDtas.isAllStore() == false)
			{
				Toast.makeText(getActivity(), getResources().getString(R.string.bill_tip_please_choose_store),
						Toast.LENGTH_SHORT).show();
			}
			else if (mShouRuDtas.getmTotolMoney() == null || "0".equals(mShouRuDtas.getmTotolMoney()))
			{
				Toast.makeText(getActivity(), getResources().getString(R.string.bill_tip_please_input_money),
						Toast.LENGTH_SHORT).show();
			}
			else if (mShouRuDtas.getmTotolMoney().length() > 10)
			{
				mTipDialog.show(getResources().getString(R.string.bill_tip),
						getResources().getString(R.string.bill_tip_many_money),
						getResources().getString(R.string.bill_tip_ok));
			}
			else if (mShouRuDtas.getmTotolMoney() != null)
			{
				canCommit = true;
			}
		}

		return canCommit;
	}

	/**
	 * Recreated on each commit before validation, because checkDataIsComplete shows it for amounts
	 * longer than 10 characters.
	 */
	TipDialog mTipDialog;

	/**
	 * 提交记账
	 */
	private void commit(boolean isCommitAndAgain)
	{

		mTipDialog = new TipDialog(getActivity());
		mTipDialog.setDialogClickListener(new TipDialog.TipDialogCallback()
		{
			@Override
			public void sureCallback()
			{
				mTipDialog.dismiss();
			}
		});
		if (checkDataIsComplete())
		{

			VolleyHttpManager httpManager = getVolleyHttpManager();
			String visitId = "";
			String categoryType = "";
			String categoryID = "";
			String userName = "";
			String totalValue = "";
			String chargeDate = "";
			String chargeShopId = "";
			String plat_from = "";
			String remark = "";
			String bills = "";
			String billId = "";
			
			if (mCurrent_Model == 1)
			{
				visitId = user.getVisit_id();
				categoryType = mZhiChuDatas.getmCategoryDatas().getType();
				categoryID = mZhiChuDatas.getmCategoryDatas().getData().get(mZhiChuDatas.getFlag()).getId();
				userName = user.getUser_name();
				totalValue = mZhiChuDatas.getmTotolMoney();
				chargeDate = mZhiChuDatas.getmSaveDate();
				// All stores are sent as "0" for both the shop id and plat_from; otherwise both
				// come from the chosen store, which validation has ensured is non-null.
				if (mZhiChuDatas.isAllStore()) {
					chargeShopId = "0";
					plat_from = "0";
				} else {
					chargeShopId = mZhiChuDatas.getmSaveStore().getSpecial_id();
					plat_from = mZhiChuDatas.getmSaveStore().getPlat_from();
				}
				// The remark field is copied into the draft only at this point, just before it is
				// sent.
				mZhiChuDatas.setmBeizhu(mBeiZhuEt.getText().toString());
				remark = StringUtils.textIsNull(mZhiChuDatas.getmBeizhu(), "");
				bills = String.valueOf(mCurrent_Model);
				billId = mZhiChuDatas.getBillId();
			}
			else
			{
				visitId = user.getVisit_id();
				categoryType = mShouRuDtas.getmCategoryDatas().getType();
				categoryID = mShouRuDtas.getmCategoryDatas().getData().get(mShouRuDtas.getFlag()).getId();
				userName = user.getUser_name();
				totalValue = mShouRuDtas.getmTotolMoney();
				chargeDate = mShouRuDtas.getmSaveDate();
				if (mShouRuDtas.isAllStore()) {
					chargeShopId = "0";
					plat_from = "0";
				} else {
					chargeShopId = mShouRuDtas.getmSaveStore().getSpecial_id();
					plat_from = mShouRuDtas.getmSaveStore().getPlat_from();
				}
				mShouRuDtas.setmBeizhu(mBeiZhuEt.getText().toString());
				remark = StringUtils.textIsNull(mShouRuDtas.getmBeizhu(), "");
				bills = String.valueOf(mCurrent_Model);
				billId = mShouRuDtas.getBillId();
			}
			
			// A draft with a bill id came from an existing bill through the arguments, so it is
			// updated; one without a bill id is created as a new bill.
			if (billId == null || "".equals(billId)) {
				httpManager.commitBills(isCommitAndAgain, visitId, categoryType, categoryID, userName, totalValue, chargeDate,
						chargeShopId, plat_from, remark, bills);
			} else {
				httpManager.updateBills(isCommitAndAgain, billId, visitId, categoryType, categoryID, userName, totalValue, chargeDate,
						chargeShopId, plat_from, remark, bills);
			}
			
			// A new loading dialog is shown only if one was created earlier in initView and is not
			// currently showing.
			if (loadingDialog != null && loadingDialog.isShowing() == false)
			{
				loadingDialog = new LoadingProgressDialog(getActivity());
				loadingDialog.show();
			}
			// The draft is cleared by the success responses (17 and 18), so a failed save keeps
			// the form as entered.
		}
	}

	/**
	 * 提交数据后清空数据.
	 */
	private void clearDatas(int currentModel)
	{
		switch (currentModel)
		{
			case CATEGORY_ZHI_CHU:
			{
				mZhiChuDatas = new BillInfo();
				mZhiChuDatas.setmSaveDate(DateUtils.dateFormatYYYYmmdd(new Date(System.currentTimeMillis())));
				mTotolMoney = "0";
				changeZhichu();
				break;
			}
			case CATEGORY_SHOU_RU:
			{
				mShouRuDtas = new BillInfo();
				mShouRuDtas.setmSaveDate(DateUtils.dateFormatYYYYmmdd(new Date(System.currentTimeMillis())));
				mTotolMoney = "0";
				changeShouru();
				break;
			}
		}
	}

	@Override
	public void onHttpResponse(int mWhat, Object mData)
	{
		// Every response, whatever its code, dismisses the loading dialog first, so with two
		// category requests pending the first response hides it.
		super.onHttpResponse(mWhat, mData);
		if (loadingDialog != null && loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
		}
		int state = 0;
		JSONArray requestData = null;
		JSONObject jsonResponse;
		switch (mWhat)
		{
			// Request code 15 fills the mode 1 category list; state 121 sends the user to login,
			// state 200 supplies the data array, and a parse error leaves the list unchanged.
			case 15:
			{
				try
				{
					jsonResponse = new JSONObject(mData.toString());
					if (jsonResponse.getInt("state") == 121)
					{
						LoginManager.getInstance().returnToLogin(getActivity());
					}
					else
					{
						state = jsonResponse.getInt("state");
						if (state == 200)
						{
							requestData = jsonResponse.optJSONArray("data");
						}
					}
				}
				catch (JSONException e)
				{
					requestData = null;
					e.printStackTrace();
					DebugLog.e(TAG, String.valueOf(requestData) + "-------------");
				}

				if (requestData != null && requestData.length() > 0)
				{
					// When editing, this finds the entry whose id equals cate_id_big and, within
					// it, the index of cate_id_small, then stores both in the draft in place of
					// the one-entry category built in initView; with no match the draft keeps that
					// category. The views are not re-rendered because the label already shows the
					// bundle's subcategory name.
					mZhiCategory = JsonModelParser.parseJsonCategoryLists(requestData);
					if(cate_id_small != null){
					for (int i = 0; i < mZhiCategory.size(); i++)
					{
						if(cate_id_big.equals(mZhiCategory.get(i).getId())){
							for (int j = 0; j < mZhiCategory.get(i).getData().size(); j++)
							{
								if(cate_id_small.equals(mZhiCategory.get(i).getData().get(j).getId())){
									mZhiChuDatas.setmCategoryDatas(mZhiCategory.get(i));
									mZhiChuDatas.setFlag(j);
								}
							}
						}else{
							continue;
						}
					}
					}
				}
				break;
			}
			// Same handling as request code 15, but it fills mShouCategory and updates
			// mShouRuDtas.
			case 16:
			{
				try
				{
					jsonResponse = new JSONObject(mData.toString());
					if (jsonResponse.getInt("state") == 121)
					{
						LoginManager.getInstance().returnToLogin(getActivity());
					}
					else
					{
						state = jsonResponse.getInt("state");
						if (state == 200)
						{
							requestData = jsonResponse.optJSONArray("data");
						}
					}
				}
				catch (JSONException e)
				{
					requestData = null;
					e.printStackTrace();
					DebugLog.e(TAG, String.valueOf(requestData) + "-------------");
				}
				if (requestData != null && requestData.length() > 0)
				{
					mShouCategory = JsonModelParser.parseJsonCategoryLists(requestData);
					if(cate_id_small != null){
						for (int i = 0; i < mShouCategory.size(); i++)
						{
							if(cate_id_big.equals(mShouCategory.get(i).getId())){
								for (int j = 0; j < mShouCategory.get(i).getData().size(); j++)
								{
									if(cate_id_small.equals(mShouCategory.get(i).getData().get(j).getId())){
										mShouRuDtas.setmCategoryDatas(mShouCategory.get(i));
										mShouRuDtas.setFlag(j);
									}
								}
							}else{
								continue;
							}
						}
						}
				}
				break;
			}
			// On state 300 this toasts success and clears the current mode's draft, leaving the
			// form open for another bill; any other state shows a save-error toast and keeps the
			// draft.
			case 18:
			{
				try
				{
					jsonResponse = new JSONObject(mData.toString());
					if (jsonResponse.getInt("state") == 121)
					{
						LoginManager.getInstance().returnToLogin(getActivity());
					}
					else
					{
						state = jsonResponse.getInt("state");
						if (state == 300)
						{
							Toast.makeText(getActivity(), getResources().getString(R.string.bill_save_success),
									Toast.LENGTH_LONG).show();
							clearDatas(mCurrent_Model);
						}
						else
						{
							Toast.makeText(getActivity(), getResources().getString(R.string.bill_save_error),
									Toast.LENGTH_LONG).show();
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
			}
			// On state 300 this clears the draft and then opens the web bill list, which finishes
			// the host activity; any other state keeps the draft and shows an error.
			case 17:
			{
				try
				{
					jsonResponse = new JSONObject(mData.toString());
					if (jsonResponse.getInt("state") == 121)
					{
						LoginManager.getInstance().returnToLogin(getActivity());
					}
					else
					{
						state = jsonResponse.getInt("state");
						if (state == 300)
						{
							clearDatas(mCurrent_Model);
							skipToH5();
						}
						else
						{
							Toast.makeText(getActivity(), getResources().getString(R.string.bill_save_error),
									Toast.LENGTH_LONG).show();
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
			}
		}
	}

	/**
	 * The drafts are left untouched on failure, so the user can simply retry the save.
	 */
	@Override
	public void onHttpResponseFail(int mWhat, HttpError mError)
	{
		super.onHttpResponseFail(mWhat, mError);
		if (loadingDialog != null && loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
		}
		Toast.makeText(getActivity(), getResources().getString(R.string.http_error_text), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public boolean onLeftImageListener()
	{
		return false;
	}

	@Override
	public boolean onLeftTextListener()
	{
		return false;
	}

	@Override
	public boolean onRightImageListener()
	{
		return false;
	}

	/**
	 * The right text (the bill history label set in onCreateView) opens the web bill list and
	 * finishes the host activity.
	 */
	@Override
	public boolean onRightTextListener()
	{
		skipToH5();
		return false;
	}

	@Override
	public String getTitle()
	{
		return title;
	}

	@Override
	public void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * 打开时间选择框
	 */
	private void popouTimePick()
	{
		if (timePopupHelper != null && timePopupHelper.isShow())
		{
			timePopupHelper.close();
		}
		else
		{
			Date date = new Date(System.currentTimeMillis());
			timePopupHelper = new TimePopupHelper(getActivity(),mDateLayout , date);
			timePopupHelper.startPopou(1);
			// The callback writes the chosen text into the draft of the mode active at selection
			// time, and the draft keeps it exactly as given.
			timePopupHelper.setmInterface(new TimePopupHelper.Interface()
			{
				@Override
				public void getTime(String time)
				{

					if (mCurrent_Model == CATEGORY_ZHI_CHU)
					{
						mZhiChuDatas.setmSaveDate(time);
					}
					else
					{
						mShouRuDtas.setmSaveDate(time);
					}
					mDatePickTv.setText(time);
					timePopupHelper.close();
				}

			});
		}

	}

	/**
	 * Kept so that a second touch while the dialog is open dismisses it.
	 */
	private CaculatoreDialog mCaculatoreDialog;

	/**
	 * 打开计算器对话框
	 */
	final void showCaculatordialog()
	{
		if (mCaculatoreDialog != null && mCaculatoreDialog.isShowing())
		{
			mCaculatoreDialog.dismiss();
		}
		else
		{
			mCaculatoreDialog = new CaculatoreDialog(getActivity(), R.style.EcDialogStyle, mTotolMoney);
			mCaculatoreDialog.setmCallback(new CaculatoreDialog.CaculatoreCallback()
			{
				@Override
				public void sureCallback(String num)
				{
					mTotolMoney = num;
					if (mCurrent_Model == CATEGORY_ZHI_CHU)
					{
						mZhiChuDatas.setmTotolMoney(mTotolMoney);
					}
					else
					{
						mShouRuDtas.setmTotolMoney(mTotolMoney);
					}
					mCaculatoreDialog.dismiss();
					mTotalVualeTv.setText(mTotolMoney);
					mTotalVualeTv.setSelection(mTotolMoney.length());
				}
			});
			mCaculatoreDialog.show();
		}
	}

	/**
	 * 隐藏输入法
	 * 
	 * @param editText
	 */
	public void hideSoftInputMethod(EditText editText)
	{
		this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		int currentVersion = android.os.Build.VERSION.SDK_INT;
		String methodName = null;
		if (currentVersion >= 16)
		{
			methodName = "setShowSoftInputOnFocus";
		}
		else if (currentVersion >= 14)
		{
			methodName = "setSoftInputShownOnFocus";
		}
		// Below API 14, or when the method lookup fails, the field falls back to TYPE_NULL input;
		// other reflection errors are only logged.
		if (methodName == null)
		{
			editText.setInputType(InputType.TYPE_NULL);
		}
		else
		{
			Class<EditText> cls = EditText.class;
			Method setShowSoftInputOnFocus;
			try
			{
				setShowSoftInputOnFocus = cls.getMethod(methodName, Boolean.TYPE);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(editText, false);
			}
			catch (NoSuchMethodException e)
			{
				editText.setInputType(InputType.TYPE_NULL);
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (InvocationTargetException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Needs a non-null current user for the visit_id query parameter; the host activity is
	 * finished after the web page is started, so this form closes.
	 */
	private void skipToH5(){
		User user = UserManager.getInstance(getActivity()).getUser();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("url", "file:///android_asset/www/chargeList.html?visit_id=" + user.getVisit_id());
		intent.putExtras(bundle);
		intent.setClass(getActivity(), MainWebActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
		getActivity().finish();
	}
}
