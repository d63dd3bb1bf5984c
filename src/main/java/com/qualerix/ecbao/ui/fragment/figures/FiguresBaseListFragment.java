/*
 * An abstract base fragment for figure lists. It inflates one layout that holds a pull-to-load
 * list, a time chooser bar, a store chooser bar, an empty-state image and a footer of up to four
 * totals. onCreateView reads the store list from DataManager and then calls initView, which binds
 * every view, so the setters here only work after the view exists. Clicking a chooser bar opens a
 * popup. The popup's callbacks write mSelectFromTime, mSelectEndTime or mRequestStores and then
 * make mPtrFrame refresh or load more. requestData turns these selections into the protected
 * mRequest* fields for subclasses to read.
 */
package com.qualerix.ecbao.ui.fragment.figures;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.beans.Store;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.ui.widget.popupWindow.common.SelectMenuPopupWindow;
import com.qualerix.ecbao.ui.widget.popupWindow.common.TimePickPopupWindow;
import com.bigkoo.pickerview.TimePopupWindow;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Date;

import unnamed.AppLog;
import unnamed.StringUtils;
import unnamed.NumberTextFormatter;
import unnamed.DateUtils;

/**
 * Handles clicks itself because initView registers this fragment as the click listener for both
 * chooser bars.
 */
public abstract class FiguresBaseListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set to LOAD_MORE mode in initView; the store and time callbacks make it refresh or load
     * more.
     */
    protected PtrClassicFrameLayout mPtrFrame;
    protected ListView mListView;
    protected TextView mFromTimeTv, mEndTimeTv;
    protected LinearLayout mTimeChooseLayout, mStoreChooseLayout, mHomeContentLayout;
    protected SelectMenuPopupWindow menuPopupWindow;
    protected TimePickPopupWindow pickPopupWindow;
    /**
     * mStoreDatas starts as an empty list, so showSelectStorePopou can call size and toString even
     * when DataManager has no stores. mSelectStoreDatas stays null until the user confirms a store
     * selection.
     */
    private ArrayList<Store> mStoreDatas = new ArrayList<Store>(), mSelectStoreDatas = null;
    /**
     * Sent as mRequestStores by requestData whenever no store id string has been chosen.
     */
    private String DETAULT_REQUEST_STORE = "0";
    /**
     * Chooses the YEAR_MONTH picker in showTimePickPopou, and month or day formatting when a range
     * is confirmed.
     */
    private boolean isMonthFigures = false;

    /**
     * Written only by requestData; subclasses read them when building a request.
     */
    protected String mRequestBeginTime, mRequestEndTime, mRequestStores;

    //年月选择器回显
    private Date mSaveFromDate;
    /**
     * Along with mSaveFromDate, the last confirmed dates, passed to the picker so it opens
     * preselected; both are cleared when a preset tag is active.
     */
    private Date mSaveEndData;

    /**
     * DEFAULT_REQUEST_TIME is "1". mSelectFromTime holds either a preset tag such as "0" or "-1",
     * or a formatted date. mSelectEndTime is null after a preset tag and holds the formatted end
     * date after a range is chosen.
     */
    private String DEFAULT_REQUEST_TIME = String.valueOf(1), mSelectFromTime, mSelectEndTime;

    //list footview

    private LinearLayout mFirstLayout, mSecondLayout;
    private LinearLayout mThreeLayout, mFourthLayout;


    /**
     * Colour swatches of the four footer cells, set by setTotalIconColor.
     */
    private View mFirstIcon, mSecondIcon, mThreeIcon, mFourthIcon;
    private TextView mFirstNameTv, mSecondNameTv;
    private TextView mThreeNameTv, mFourthNameTv;

    /**
     * Value text of the footer cells, filled by setTotalValues or setTotalValuesForDouble.
     */
    private TextView mFirstTv, mSecondTv;
    private TextView mThreeTv, mFourthTv;

    /**
     * Stays hidden until setTimeLine is called.
     */
    private TextView mTimeLineTv;

    /**
     * Shown in place of the list by showEmpty and hidden by closeEmpty.
     */
    protected ImageView mEmptyIv;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public boolean isMonthFigures() {
        return isMonthFigures;
    }

    /**
     * The flag is read when the time popup is built and again when a range is confirmed, so
     * changing it while a popup is open changes only the formatting of that popup's result.
     */
    public void setIsMonthFigures(boolean isMonthFigures) {
        this.isMonthFigures = isMonthFigures;

    }

    /**
     * Presets a month range. It saves the dates for picker preselection and stores them as the
     * selection strings, so the next requestData uses them. It also writes both labels, so it must
     * run after initView has bound mFromTimeTv and mEndTimeTv.
     */
    public void setMonthFigureTime(Date fromDate,Date endDate){
        mSaveFromDate = fromDate;
        mSaveEndData = endDate;

        mSelectFromTime = DateUtils.dateFormatYYYYmm(fromDate);
        mSelectEndTime = DateUtils.dateFormatYYYYmm(endDate);

        mFromTimeTv.setText(DateUtils.dateFormatYYYYmm(fromDate));
        mEndTimeTv.setText(DateUtils.dateFormatYYYYmm(endDate));
        mEndTimeTv.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the image's layout space while the list is shown.
     */
    protected void closeEmpty(){
        mEmptyIv.setVisibility(View.INVISIBLE);
        mListView.setVisibility(View.VISIBLE);
    }

    protected void showEmpty(){
        mEmptyIv.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.INVISIBLE);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated without attaching; the container only supplies layout params.
        View root = inflater.inflate(R.layout.fragment_figures_base_list, container, false);
        //initDate
        if (DataManager.getInstance(getActivity()).getStoreManager().getStores() != null
                && DataManager.getInstance(getActivity()).getStoreManager().getStores().getStoreArrayList() != null) {
            // If the manager has no stores or no list, the empty initial list stays, and opening
            // the store popup shows the toast instead.
            mStoreDatas = DataManager.getInstance(getActivity()).getStoreManager().getStores().getStoreArrayList();
        }
        //initview
        initView(root);
        return root;
    }

    /**
     * 初始化fragment
     *
     * @param fragmentView
     */
    protected void initView(View fragmentView) {
        mPtrFrame = (PtrClassicFrameLayout) fragmentView.findViewById(R.id.figures_base_view_frame);
        mListView = (ListView) fragmentView.findViewById(R.id.figures_base_list_content);

        // LOAD_MORE mode plus autoLoadMore starts the first load as soon as the view is built.
        mPtrFrame.setMode(PtrFrameLayout.Mode.LOAD_MORE);
        mPtrFrame.autoLoadMore();
        mPtrFrame.setLastUpdateTimeRelateObject(this);

        mTimeChooseLayout = (LinearLayout) fragmentView.findViewById(R.id.home_time_choose_layout);
        mStoreChooseLayout = (LinearLayout) fragmentView.findViewById(R.id.home_store_choose_layout);

        mFromTimeTv = (TextView) mTimeChooseLayout.findViewById(R.id.home_time_from_tv);
        mEndTimeTv = (TextView) mTimeChooseLayout.findViewById(R.id.home_time_end_tv);

        //初始化footview
        mFirstLayout = (LinearLayout) fragmentView.findViewById(R.id.figures_sale_orders_layout);
        mSecondLayout = (LinearLayout) fragmentView.findViewById(R.id.figures_sale_acount_layout);
        mThreeLayout = (LinearLayout) fragmentView.findViewById(R.id.figures_ware_cost_layout);
        // The third and fourth footer cells start hidden; a non-blank name or value passed to the
        // setters below shows them.
        mThreeLayout.setVisibility(View.GONE);
        mFourthLayout = (LinearLayout) fragmentView.findViewById(R.id.figures_send_margin_layout);
        mFourthLayout.setVisibility(View.GONE);


        //初始化bottondata

        mFirstIcon = fragmentView.findViewById(R.id.figures_sale_orders_bottom_icon);
        mSecondIcon = fragmentView.findViewById(R.id.figures_sale_acount_bttom_icon);
        mThreeIcon = fragmentView.findViewById(R.id.figures_sale_cost_bttom_icon);
        mFourthIcon = fragmentView.findViewById(R.id.figures_sale_margin_bttom_icon);

        mFirstNameTv = (TextView) fragmentView.findViewById(R.id.figures_ware_sale_orders_name);
        mSecondNameTv = (TextView) fragmentView.findViewById(R.id.figures_ware_sale_acount_name);
        mThreeNameTv = (TextView) fragmentView.findViewById(R.id.figures_ware_cost_name);
        mFourthNameTv = (TextView) fragmentView.findViewById(R.id.figures_send_margin_name);


        mFirstTv = (TextView) fragmentView.findViewById(R.id.figures_sale_total_orders);
        mSecondTv = (TextView) fragmentView.findViewById(R.id.figures_sale_total_acount);
        mThreeTv = (TextView) fragmentView.findViewById(R.id.figures_sale_total_cost);
        mFourthTv = (TextView) fragmentView.findViewById(R.id.figures_sale_item_send_margin);

        mEmptyIv = (ImageView) fragmentView.findViewById(R.id.figures_list_empty_iv);
        mTimeLineTv = (TextView) fragmentView.findViewById(R.id.figures_time_line_tv);

        // The end label starts hidden and is shown only after a range is confirmed or
        // setMonthFigureTime is called.
        mEndTimeTv.setVisibility(View.GONE);

        mHomeContentLayout = (LinearLayout) fragmentView.findViewById(R.id.home_content_layout);

        mTimeChooseLayout.setOnClickListener(this);
        mStoreChooseLayout.setOnClickListener(this);

    }

    /**
     * Changes only the label text, not the selection strings, so requestData does not see these
     * dates.
     */
    protected void initMenuDate(String fromDate, String endDate) {
        mFromTimeTv.setText(fromDate);
        mEndTimeTv.setText(endDate);
    }

    @Override
    public void onClick(View v) {
        // Each bar works as a toggle. If no popup exists, or it is hidden, a new popup is built
        // and shown; otherwise the open popup is dismissed.
        switch (v.getId()) {
            case R.id.home_time_choose_layout:
                if (pickPopupWindow == null) {
                    showTimePickPopou();
                } else {
                    if (!pickPopupWindow.isShowing())
                        showTimePickPopou();
                    else
                        pickPopupWindow.dismiss();
                }
                break;
            case R.id.home_store_choose_layout:
                if (menuPopupWindow == null) {
                    showSelectStorePopou();
                } else {
                    if (!menuPopupWindow.isShowing())
                        showSelectStorePopou();
                    else
                        menuPopupWindow.dismiss();
                }
                break;
        }

    }

    /**
     * A new popup is built on every opening. The last confirmed selection is passed to it only
     * when it is non-empty and the same size as the full store list. For example, with 5 stores, a
     * saved selection of 5 is passed, while a saved selection of 3 is dropped and the full list is
     * passed instead.
     */
    private void showSelectStorePopou() {
        AppLog.e("mStoreDatas", mStoreDatas.toString());
        if (mStoreDatas != null && mStoreDatas.size() > 0) {
            if (mSelectStoreDatas != null && mStoreDatas.size() == mSelectStoreDatas.size() && mSelectStoreDatas.size() > 0) {
                menuPopupWindow = new SelectMenuPopupWindow(getActivity(), mSelectStoreDatas);
            } else {
                menuPopupWindow = new SelectMenuPopupWindow(getActivity(), mStoreDatas);
            }
            menuPopupWindow.setMenuInterface(new SelectMenuPopupWindow.SelectMenuInterface() {
                @Override
                public void choiceBack() {

                }

                @Override
                public void enSelectdCallBack(ArrayList<Store> selectStores, String selectStoresId) {
                    String print = "";
                    for (int i = 0; i < selectStores.size(); i++) {
                        print += selectStores.get(i) + "!!!!!";
                    }
                    Log.e("enSelectdCallBack", print);
                    mSelectStoreDatas = selectStores;
                    mRequestStores = selectStoresId;
                    mPtrFrame.autoRefresh();
                }

                @Override
                public void noSelectCallBack() {
                }
            });
            // When the popup closes, the bar returns to the menu colour and the overlay content is
            // hidden, undoing the active state set after showAsDropDown.
            menuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mStoreChooseLayout.setBackgroundColor(getResources().getColor(R.color.common_menu_bg_layout));
                    mHomeContentLayout.setVisibility(View.GONE);
                }
            });
            menuPopupWindow.showAsDropDown(mStoreChooseLayout, 0, 0);
            mStoreChooseLayout.setBackgroundColor(getResources().getColor(R.color.ec_white));
            mHomeContentLayout.setVisibility(View.VISIBLE);
        } else {
            // Shown when the store list is empty; the message asks the user to check the network
            // connection or add a store.
            Toast.makeText(getActivity(), "请检查网络连接or添加店铺！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A selection of at most two characters counts as a preset tag. In that case the saved dates
     * are cleared so the picker does not preselect an old range, and the tag is parsed as the
     * default: "-1" gives -1, while "" keeps 1. In month mode the picker is built as YEAR_MONTH
     * and the tag is not passed.
     */
    private void showTimePickPopou() {
        int defaultSelectTag = 1;
        if (mSelectFromTime != null && mSelectFromTime.length() <= 2) {
            mSaveFromDate = null;
            mSaveEndData = null;
            if (!"".equals(mSelectFromTime)) {
                defaultSelectTag = Integer.valueOf(mSelectFromTime);
            }

        }
        if (isMonthFigures) {
            pickPopupWindow = new TimePickPopupWindow(getActivity(), mTimeChooseLayout, mSaveFromDate, mSaveEndData, TimePopupWindow.Type.YEAR_MONTH);
        } else {
            pickPopupWindow = new TimePickPopupWindow(getActivity(), mTimeChooseLayout, mSaveFromDate, mSaveEndData, defaultSelectTag);
        }

        pickPopupWindow.setPikcInterface(new TimePickPopupWindow.TimePickInterface() {
            @Override
            public void choiceBack() {

            }

            @Override
            public void callBackForTag(int tag) {
                // Stores the tag as the begin time in system settings before updating the label
                // and the selection.
                DataManager.getInstance(getActivity()).getSystemSettingManager().setBeginTime(String.valueOf(tag));
                changeTimeMenu(tag);
                mSelectFromTime = String.valueOf(tag);
                mPtrFrame.autoLoadMore();
                // Clearing the end here means requestData sends a null end after a preset tag.
                // Because it runs after autoLoadMore, it only holds if that load does not read the
                // fields synchronously.
                mSelectEndTime = null;
            }

            @Override
            public void userChooseCallBack(Date mFromDate, Date mEndData) {
                // Month mode formats with dateFormatYYYYmm and day mode with dateFormatYYYYmmdd.
                // These strings are longer than the two-character preset tags, which keeps the
                // check in showTimePickPopou apart.
                if (isMonthFigures) {
                    mSelectFromTime = DateUtils.dateFormatYYYYmm(mFromDate);
                    AppLog.e("mSelectFromTime", mSelectFromTime);
                    mSelectEndTime = DateUtils.dateFormatYYYYmm(mEndData);
                    AppLog.e("mSelectFromTime", mSelectEndTime);
                } else {
                    mSelectFromTime = DateUtils.dateFormatYYYYmmdd(mFromDate);
                    AppLog.e("mSelectFromTime", mSelectFromTime);
                    mSelectEndTime = DateUtils.dateFormatYYYYmmdd(mEndData);
                    AppLog.e("mSelectFromTime", mSelectEndTime);
                }

                // Kept so the next popup opens on this range.
                mSaveFromDate = mFromDate;
                mSaveEndData = mEndData;

                if (StringUtils.isNotBlank(mSelectFromTime)) {
                    mFromTimeTv.setText(mSelectFromTime);
                }
                // The end label becomes visible only when the formatted end is non-blank.
                if (StringUtils.isNotBlank(mSelectEndTime)) {
                    mEndTimeTv.setText(mSelectEndTime);
                    mEndTimeTv.setVisibility(View.VISIBLE);
                }
                mPtrFrame.autoRefresh();
            }
        });
        pickPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTimeChooseLayout.setBackgroundColor(getResources().getColor(R.color.common_menu_bg_layout));
                mHomeContentLayout.setVisibility(View.GONE);
            }
        });
        pickPopupWindow.showAsDropDown(mTimeChooseLayout, 0, 0);
        mTimeChooseLayout.setBackgroundColor(getResources().getColor(R.color.ec_white));
        mHomeContentLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Hides the end label, since a preset has no end date, and maps the tag to a label: 0 today,
     * -1 yesterday, 1 week, 2 month, 3 quarter. Any other tag leaves the previous text.
     */
    private void changeTimeMenu(int tag) {
        if (mEndTimeTv.getVisibility() == View.VISIBLE) {
            mEndTimeTv.setVisibility(View.GONE);
        }
        switch (tag) {
            case 0:
                mFromTimeTv.setText(getResources().getString(R.string.time_pick_today_text));
                break;
            case -1:
                mFromTimeTv.setText(getResources().getString(R.string.time_pick_yestoday_text));
                break;
            case 1:
                mFromTimeTv.setText(getResources().getString(R.string.time_pick_weekend_text));
                break;
            case 2:
                mFromTimeTv.setText(getResources().getString(R.string.time_pick_month_text));
                break;
            case 3:
                mFromTimeTv.setText(getResources().getString(R.string.time_pick_quater_text));
                break;
        }
    }

    /**
     * Returns the inactive bar colour and hides the overlay content, which is the same effect the
     * dismiss listeners apply directly.
     */
    private ColorDrawable menuNotActivitied() {
        ColorDrawable common_menu_bg = new ColorDrawable(getResources().getColor(R.color.common_menu_bg_layout));
        mHomeContentLayout.setVisibility(View.GONE);
        return common_menu_bg;
    }

    /**
     * Returns the active white colour and shows the overlay content.
     */
    private ColorDrawable menuOnActivitied() {
        ColorDrawable select_common_menu_bg = new ColorDrawable(getResources().getColor(R.color.ec_white));
        mHomeContentLayout.setVisibility(View.VISIBLE);
        return select_common_menu_bg;
    }

    /**
     * 加载请求参数
     */
    protected void requestData() {

        if (StringUtils.isNotBlank(mSelectFromTime)) {
            mRequestBeginTime = mSelectFromTime;
            if (StringUtils.isNotBlank(mSelectEndTime)) {
                mRequestEndTime = mSelectEndTime;
            } else {
                mRequestEndTime = mSelectEndTime;
            }
        } else {
            mRequestBeginTime = DEFAULT_REQUEST_TIME;
            mRequestEndTime = "";
        }
        if (StringUtils.isBlank(mRequestStores)) {

            mRequestStores = DETAULT_REQUEST_STORE;
        }
    }

    /**
     * Blank names leave the old text. A non-blank third or fourth name also shows its cell, but a
     * blank one never hides it.
     */
    protected void setTotalNames(String firstName, String secondName, String threeName, String fourthName) {
        if (StringUtils.isNotBlank(firstName)) {
            mFirstNameTv.setText(firstName);
        }
        if (StringUtils.isNotBlank(secondName)) {
            mSecondNameTv.setText(secondName);
        }

        if (StringUtils.isNotBlank(threeName)) {
            mThreeNameTv.setText(threeName);
            mThreeLayout.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isNotBlank(fourthName)) {
            mFourthNameTv.setText(fourthName);
            mFourthLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Each argument is a colour value applied directly as a background, not a resource id.
     */
    protected void setTotalIconColor(int firstColor, int secondColor, int threeColor, int fourthColor) {
        mFirstIcon.setBackgroundColor(firstColor);
        mSecondIcon.setBackgroundColor(secondColor);
        mThreeIcon.setBackgroundColor(threeColor);
        mFourthIcon.setBackgroundColor(fourthColor);
    }

    /**
     * Sets each cell explicitly. A later setTotalValues call still shows or hides the third and
     * fourth cells by whether their values are blank.
     */
    protected void showBottomVisibility(boolean firstVisiblity, boolean secondVisibility, boolean threeVisibility, boolean fourthVisibility) {
        if (firstVisiblity) {
            mFirstLayout.setVisibility(View.VISIBLE);
        } else {
            mFirstLayout.setVisibility(View.GONE);
        }
        if (secondVisibility) {
            mSecondLayout.setVisibility(View.VISIBLE);
        } else {
            mSecondLayout.setVisibility(View.GONE);
        }
        if (threeVisibility) {
            mThreeLayout.setVisibility(View.VISIBLE);
        } else {
            mThreeLayout.setVisibility(View.GONE);
        }
        if (fourthVisibility) {
            mFourthLayout.setVisibility(View.VISIBLE);
        } else {
            mFourthLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each value is in cents and is divided by 100 before formatting: "12345" becomes 123.45,
     * shown after "¥ ". A non-numeric string makes Double.valueOf throw NumberFormatException. A
     * blank first or second value keeps the old text, while a blank third or fourth value hides
     * that cell.
     */
    protected void setTotalValuesForDouble(String firstValue, String secondValue, String threeValue, String fourthValue) {
        if (StringUtils.isNotBlank(firstValue)) {
            mFirstTv.setText("¥ " + NumberTextFormatter.formatFloatNumber(Double.valueOf(firstValue) / 100));
        }
        if (StringUtils.isNotBlank(secondValue)) {
            mSecondTv.setText("¥ " + NumberTextFormatter.formatFloatNumber(Double.valueOf(secondValue) / 100));
        }
        if (StringUtils.isNotBlank(threeValue)) {
            mThreeTv.setText("¥ " + NumberTextFormatter.formatFloatNumber(Double.valueOf(threeValue) / 100));
            mThreeLayout.setVisibility(View.VISIBLE);
        } else {
            mThreeLayout.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(fourthValue)) {
            mFourthTv.setText("¥ " + NumberTextFormatter.formatFloatNumber(Double.valueOf(fourthValue) / 100));
            mFourthLayout.setVisibility(View.VISIBLE);
        } else {
            mFourthLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same as setTotalValuesForDouble, except the first value is shown as given, with no currency
     * sign or division by 100.
     */
    protected void setTotalValues(String firstValue, String secondValue, String threeValue, String fourthValue) {

        if (StringUtils.isNotBlank(firstValue)) {
            mFirstTv.setText(firstValue);
        }
        if (StringUtils.isNotBlank(secondValue)) {
            mSecondTv.setText("¥ " + NumberTextFormatter.formatFloatNumber(Double.valueOf(secondValue) / 100));
        }
        if (StringUtils.isNotBlank(threeValue)) {
            mThreeTv.setText("¥ " + NumberTextFormatter.formatFloatNumber(Double.valueOf(threeValue) / 100));
            mThreeLayout.setVisibility(View.VISIBLE);
        } else {
            mThreeLayout.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(fourthValue)) {
            mFourthTv.setText("¥ " + NumberTextFormatter.formatFloatNumber(Double.valueOf(fourthValue) / 100));
            mFourthLayout.setVisibility(View.VISIBLE);
        } else {
            mFourthLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Once called, the label stays visible; nothing in this class hides it again.
     */
    protected void setTimeLine(String timeLine) {
        mTimeLineTv.setText(timeLine);
        mTimeLineTv.setVisibility(View.VISIBLE);
    }
}
