/*
 * Shows a full-width quick-filter dialog where the user picks a set of stores and a time
 * condition, and hands the result to a ConditionPickCallBack. The time condition is either one of
 * five preset ranges or an explicit from/end date pair. The constructor takes the store list (or
 * loads it from DataManager) and any earlier dates and preset; onCreate then inflates the layout,
 * wires the clicks, builds the comma-joined store id string and paints the starting state. Preset
 * labels toggle mCrrentTime through setClickLayout, the store row opens a SelectMenuPopupWindow
 * whose callback replaces the selected stores, and the date rows open a TimePopupHelper whose
 * result fills saveFromDate or saveEndDate. Confirm forwards everything to the listener only when
 * stores are chosen and either a preset or both dates are set.
 */
package com.qualerix.ecbao.ui.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.beans.Store;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.widget.popupWindow.common.SelectMenuPopupWindow;
import com.qualerix.ecbao.ui.widget.popupWindow.common.TimePopupHelper;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.bigkoo.pickerview.TimePopupWindow;

import java.util.ArrayList;
import java.util.Date;

import unnamed.AppInfo;
import unnamed.DateUtils;
import unnamed.AppLog;
import unnamed.StringUtils;

/**
 * 快速筛选控件
 */
public class PickConditionDialog extends BaseDialog implements View.OnClickListener, CommonToolbarListener {

    /**
     * TIME_NONE means no preset is active; each of the other five values maps to one preset text
     * view through getTimeTextView and is passed to the callback as mPickType.
     */
    public final static int TIME_NONE = -2;
    public final static int TIME_YESTODAY = -1;
    public final static int TIME_TODAY = 0;
    public final static int TIME_WEEKEND = 1;
    public final static int TIME_MONTH = 2;
    public final static int TIME_QUATER = 3;
    //获取当前屏幕的大小
    private int mScreenHeight;


    private ConditionPickCallBack listener;
    private Context mContext;
    private View mParentView;
    private CommonToolBar commonToolBar;
    private TextView mTodayTv;
    private TextView mYesTodayTv;
    private TextView mWeekDayTv;
    private TextView mMonthDayTv;
    private TextView mQuaterTv;
    private TextView mStoreNameTv;
    private TextView mFromTimeTv;
    private TextView mEndTimeTv;
    private SelectMenuPopupWindow menuPopupWindow;
    private RelativeLayout mStoreLayout, mFromTimeLayout, mEndTimeLayout;
    /**
     * Holds the active preset or TIME_NONE; it starts from the constructor's tType and
     * setClickLayout toggles it on each preset tap.
     */
    private int mCrrentTime = TIME_TODAY;

    /**
     * Set from the constructor or by the date picker; confirm may use them in place of a preset
     * only when both are non-null.
     */
    private Date saveFromDate = null;
    private Date saveEndDate = null;
    private TimePopupWindow.Type type = TimePopupWindow.Type.YEAR_MONTH_DAY;
    private TimePopupHelper mPikcHelper;
    /**
     * Static, so it is shared by every instance of the dialog; initTime rewrites it each time a
     * dialog is created, and the from-date picker opens on it when no from date is saved.
     */
    private static Date defaultDate = null;
    private Button mIKnowBtn;
    private View mMenuView;
    private int mScreenWidth;


    public interface ConditionPickCallBack {
        void confirmListener(ArrayList<Store> mStoreList, String mRequestStore, int mPickType, Date mFromDate, Date mEndDate);
    }

    public PickConditionDialog(Context context, ArrayList<Store> storeList, View parentView, Date pickFromTime, Date pickEndTime, int tType) {
        super(context);
        mContext = context;
        mParentView = parentView;
        // The end date is copied only when a from date is given, so a lone end date passed in is
        // dropped.
        if (pickFromTime != null) {
            saveFromDate = pickFromTime;
            saveEndDate = pickEndTime;
            mCrrentTime = tType;
        } else {
            mCrrentTime = tType;
        }
        // The context is cast to Activity here and in initWindow, so the dialog must be built with
        // an Activity context or the cast throws.
        mScreenHeight = AppInfo.getScreenHeightPixelsByDisplay((Activity) mContext);
        if (storeList != null) {
            mStoreDatas = storeList;
        } else {
            mStoreDatas = DataManager.getInstance(mContext).getStoreManager().getStoreArrayList();

        }
        // Both fields now point to the same list, so the size check in showSelectStorePopou holds
        // until the store popup's callback replaces mSelectStoreDatas.
        mSelectStoreDatas = mStoreDatas;

    }

    /**
     * Field initializers run before the constructor body, so this empty list is always replaced in
     * the constructor; mRequestStores is likewise already "" by then.
     */
    private ArrayList<Store> mStoreDatas = new ArrayList<>();
    private ArrayList<Store> mSelectStoreDatas = null;

    /**
     * Returns null for TIME_NONE or any unlisted value, so callers that act on the result must
     * pass one of the five preset constants.
     */
    public TextView getTimeTextView(int id) {

        TextView mTimeSeclectLayout = null;
        switch (id) {
            case TIME_NONE:

                break;
            case TIME_YESTODAY:

                mTimeSeclectLayout = this.mYesTodayTv;
                break;
            case TIME_TODAY:

                mTimeSeclectLayout = this.mTodayTv;
                break;
            case TIME_WEEKEND:

                mTimeSeclectLayout = this.mWeekDayTv;
                break;
            case TIME_MONTH:

                mTimeSeclectLayout = this.mMonthDayTv;
                break;
            case TIME_QUATER:

                mTimeSeclectLayout = this.mQuaterTv;
                break;
        }
        return mTimeSeclectLayout;


    }

    /**
     * Only TIME_TODAY changes the selection; any other value leaves mCrrentTime as it was.
     */
    private void chooseTime(int time) {
        if (mCrrentTime != time) {
            switch (time) {
                case TIME_TODAY:
                    mCrrentTime = TIME_TODAY;
                    break;
                default:
                    break;
            }
        }
    }

    private void initTime() {
        Date date = null;
        // The default from date is the current time minus DateUtils.getMills(7) milliseconds.
        date = new Date(System.currentTimeMillis() - DateUtils.getMills(7));
        defaultDate = date;
    }

    private void initView(View view) {
        commonToolBar = (CommonToolBar) view.findViewById(R.id.ec_common_toolbar);
        // The toolbar's right image acts as the close button; onRightImageListener dismisses the
        // dialog when it is tapped.
        commonToolBar.replaceRightImageView(R.mipmap.close_white);
        commonToolBar.showRightImageView();
        commonToolBar.setTitle("快速筛选");
        commonToolBar.setmListener(this);
        mTodayTv = (TextView) view.findViewById(R.id.pick_condition_today_text);
        mYesTodayTv = (TextView) view.findViewById(R.id.pick_condition_yestoday_text);
        mWeekDayTv = (TextView) view.findViewById(R.id.pick_condition_week_text);
        mMonthDayTv = (TextView) view.findViewById(R.id.pick_condition_month_text);
        mQuaterTv = (TextView) view.findViewById(R.id.pick_condition_quater_text);
        mStoreNameTv = (TextView) view.findViewById(R.id.pick_condition_store_tv);
        mFromTimeTv = (TextView) view.findViewById(R.id.pick_condition_from_time_tv);
        mEndTimeTv = (TextView) view.findViewById(R.id.pick_condition_end_time_tv);
        mStoreLayout = (RelativeLayout) view.findViewById(R.id.pick_condition_store_layout);
        mFromTimeLayout = (RelativeLayout) view.findViewById(R.id.pick_condition_from_time_layout);
        mEndTimeLayout = (RelativeLayout) view.findViewById(R.id.pick_condition_end_time_layout);
        mIKnowBtn = (Button) view.findViewById(R.id.pick_condition_confirm_btn);

        mTodayTv.setOnClickListener(this);
        mYesTodayTv.setOnClickListener(this);
        mWeekDayTv.setOnClickListener(this);
        mMonthDayTv.setOnClickListener(this);
        mQuaterTv.setOnClickListener(this);
        mStoreLayout.setOnClickListener(this);
        mFromTimeLayout.setOnClickListener(this);
        mEndTimeLayout.setOnClickListener(this);
        mIKnowBtn.setOnClickListener(this);


    }

    /**
     * Must run from onCreate, because it calls initView before updateStoreUI and updateTimeUI,
     * which write to the views that initView looks up.
     */
    private void initWindow() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popupwindow_pick_condition, null);
        initView(mMenuView);
        setContentView(mMenuView);
        Rect seeable = new Rect();
        int contentViewTop = AppInfo.getScreenHeightPixelsByDisplay((Activity) mContext);
        int windowWidth = AppInfo.getScreenWidthPixelsByDisplay((Activity) mContext);
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(seeable);
        this.getWindow().setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The 1024 size is not what ends up applied: lp is then given the visible-frame height and
        // the screen width, and setAttributes applies those values.
        this.getWindow().setLayout(1024, 1024);
        int seeableHeight = seeable.height();
        lp.height = seeable.height();
        lp.width = windowWidth;
        this.getWindow().setAttributes(lp);
        // When no id string exists yet, joins the special_id of every store whose isState() is
        // true; for stores A(true, "11"), B(false), C(true, "33") the result is "11,33".
        if (StringUtils.isBlank(mRequestStores)) {
            for (int i = 0; i < mStoreDatas.size(); i++) {
                if (mStoreDatas.get(i).isState()) {
                    if ("".equals(mRequestStores)) {
                        mRequestStores = mStoreDatas.get(i).getSpecial_id();

                    } else {
                        mRequestStores += "," + mStoreDatas.get(i).getSpecial_id();
                    }
                }
            }
        }

        // Counts over the full list, since no popup selection exists yet at this point.
        updateStoreUI(true);
        if (saveFromDate != null) {
            mFromTimeTv.setText(DateUtils.dateFormatYYYYmmdd(saveFromDate));
        }
        if (saveEndDate != null) {
            mEndTimeTv.setText(DateUtils.dateFormatYYYYmmdd(saveEndDate));
        }

        if (mCrrentTime != TIME_NONE) {
            updateTimeUI();
        }
        // Runs on every window setup, so defaultDate is refreshed each time a dialog instance is
        // created.
        initTime();
        setBackgroundFollowParent();
    }

    //更新视图
    private void updateTimeUI() {
        // Only turns the matching view on; it never clears the others, so it relies on the views
        // starting out inactive.
        switch (mCrrentTime) {
            case TIME_TODAY:
                mTodayTv.setActivated(true);
                break;
            case TIME_YESTODAY:
                mYesTodayTv.setActivated(true);
                break;
            case TIME_WEEKEND:
                mWeekDayTv.setActivated(true);
                break;
            case TIME_MONTH:
                mMonthDayTv.setActivated(true);
                break;
            case TIME_QUATER:
                mQuaterTv.setActivated(true);
                break;
        }
    }

    /**
     * isAllSelect chooses between the full list and the popup's selection. An all-selected list
     * shows "全部店铺", more than one selected shows a count, for example 3 of 5 gives "已选3家店铺", and
     * exactly one shows that shop's name. With zero selected in a non-empty list the text is left
     * as it was, while an empty list counts as all selected because 0 equals its size.
     */
    private void updateStoreUI(boolean isAllSelect) {
        ArrayList<Store> mNeedSelectStore = new ArrayList<>();
        if (isAllSelect) {
            mNeedSelectStore = mStoreDatas;
        } else {
            mNeedSelectStore = mSelectStoreDatas;
        }
        int mSelectStoreNum = 0;
        for (int i = 0; i < mNeedSelectStore.size(); i++) {
            if (mNeedSelectStore.get(i).isState()) {
                mSelectStoreNum += 1;
            }
        }
        if (mSelectStoreNum == mNeedSelectStore.size()) {
            mStoreNameTv.setText("全部店铺");
        } else {
            if (mSelectStoreNum > 1) {
                mStoreNameTv.setText("已选" + String.valueOf(mSelectStoreNum) + "家店铺");
            }

            if (mSelectStoreNum == 1) {
                for (int i = 0; i < mNeedSelectStore.size(); i++) {
                    if (mNeedSelectStore.get(i).isState()) {
                        mStoreNameTv.setText(mNeedSelectStore.get(i).getShop_name());
                    }
                }
            }
        }

    }

    private void showSelectStorePopou() {
        AppLog.e("mStoreDatas", mStoreDatas.toString());
        if (mStoreDatas != null && mStoreDatas.size() > 0) {
            // The popup is seeded with the current selection only when it has as many entries as
            // the full list; otherwise it starts from the full list and its isState() flags.
            if (mSelectStoreDatas != null && mStoreDatas.size() == mSelectStoreDatas.size()) {
                menuPopupWindow = new SelectMenuPopupWindow(mContext, mSelectStoreDatas);
            } else {
                menuPopupWindow = new SelectMenuPopupWindow(mContext, mStoreDatas);
            }
            menuPopupWindow.setMenuInterface(new SelectMenuPopupWindow.SelectMenuInterface() {
                @Override
                public void choiceBack() {
                    Log.e("choiceBack", "自主退出");
                }

                @Override
                public void enSelectdCallBack(ArrayList<Store> storeList, String specialId) {
                    String mLogStoreIds = "";
                    for (int i = 0; i < storeList.size(); i++) {
                        mLogStoreIds = mLogStoreIds + storeList.get(i) + "!!!!!";
                    }
                    Log.e("enSelectdCallBack", mLogStoreIds);
                    // The popup's list becomes the selection that confirm sends. The id string is
                    // replaced only when the popup returns a non-blank one, so a blank id keeps
                    // the earlier string.
                    mSelectStoreDatas = storeList;
                    if (StringUtils.isNotBlank(specialId)) {
                        mRequestStores = specialId;
                    }
                    updateStoreUI(false);
                }

                @Override
                public void noSelectCallBack() {
                    Log.e("noSelectCallBack", "没选择");
                }
            });
            // Drops the popup down directly under the store row with no offset.
            menuPopupWindow.showAsDropDown(mStoreLayout, 0, 0);
        } else {
            Toast.makeText(mContext, "请检查网络连接or添加店铺！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Toggles a preset and returns whether a preset is still active. For example, with TODAY
     * active, tapping TODAY clears it, sets TIME_NONE and returns false, while tapping MONTH
     * activates MONTH, deactivates TODAY and returns true. From TIME_NONE the tapped preset simply
     * becomes active.
     */
    public boolean setClickLayout(int mChooseTime) {
        boolean mIsEnble = true;
        switch (mCrrentTime) {
            case TIME_NONE:

                enableLayout(mChooseTime);
                mCrrentTime = mChooseTime;
                break;
            default:
                if (mChooseTime == mCrrentTime) {
                    disableLayout(mCrrentTime);
                    mCrrentTime = TIME_NONE;
                    mIsEnble = false;
                } else {
                    enableLayout(mChooseTime);
                    disableLayout(mCrrentTime);
                    mCrrentTime = mChooseTime;
                }

                break;
        }
        return mIsEnble;
    }

    /**
     * id must be one of the five preset constants, because getTimeTextView returns null for
     * TIME_NONE.
     */
    public void enableLayout(int id) {
        getTimeTextView(id).setActivated(true);
    }

    public void disableLayout(int id) {
        getTimeTextView(id).setActivated(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pick_condition_store_layout:
                // Tapping the store row while its popup is showing closes it; otherwise a fresh
                // popup is built each time, so it picks up the latest selection.
                if (menuPopupWindow == null) {
                    showSelectStorePopou();
                } else {
                    if (menuPopupWindow.isShowing()) {
                        menuPopupWindow.dismiss();
                    } else {
                        showSelectStorePopou();
                    }
                }
                break;
            case R.id.pick_condition_today_text:
                setClickLayout(TIME_TODAY);
                break;
            case R.id.pick_condition_yestoday_text:
                setClickLayout(TIME_YESTODAY);
                break;
            case R.id.pick_condition_week_text:
                setClickLayout(TIME_WEEKEND);
                break;
            case R.id.pick_condition_month_text:
                setClickLayout(TIME_MONTH);
                break;
            case R.id.pick_condition_quater_text:
                setClickLayout(TIME_QUATER);
                break;
            case R.id.pick_condition_from_time_layout:
                // Flag 1 marks the from date and flag 2 the end date; getPickResult uses the flag
                // to choose which text view and field to update. With no saved value, the from
                // picker opens on defaultDate and the end picker opens on the current time.
                if (saveFromDate != null) {
                    initPickHelper(saveFromDate, 1);
                } else {
                    initPickHelper(defaultDate, 1);
                }
                break;
            case R.id.pick_condition_end_time_layout:
                if (saveEndDate != null) {
                    initPickHelper(saveEndDate, 2);
                } else {
                    initPickHelper(new Date(), 2);
                }
                break;
            case R.id.pick_condition_confirm_btn:
                // There is no break after this dismiss, so the confirm check below still runs;
                // with an empty selection the listener can still be called with that empty list if
                // the other conditions hold.
                if (mSelectStoreDatas == null || mSelectStoreDatas.size() <= 0) {
                    Toast.makeText(mContext, mContext.getString(R.string.store_is_null), Toast.LENGTH_SHORT).show();
                    dismiss();
                }
                // && binds tighter than ||, so this needs a non-blank id string plus either an
                // active preset or both dates set. When any part fails, or no listener is set, the
                // tap does nothing and the dialog stays open.
                if (StringUtils.isNotBlank(mRequestStores) && (mCrrentTime != TIME_NONE || saveFromDate != null && saveEndDate != null)) {
                    if (listener != null) {

                        listener.confirmListener(mSelectStoreDatas, mRequestStores, mCrrentTime, saveFromDate, saveEndDate);
                        dismiss();
                    }
                }
                break;
        }
    }

    /**
     * The displayed format depends on type, and because type is never reassigned in this class,
     * the year-month-day format is the one used. The confirm button is made visible once both
     * dates have been picked.
     */
    private void getPickResult(int flag, Date resultDate) {
        if (!StringUtils.isBlank(resultDate.toString())) {
            if (flag == 1) {
                if (type == TimePopupWindow.Type.YEAR_MONTH) {
                    mFromTimeTv.setText(DateUtils.dateFormatYYYYmm(resultDate));
                } else {
                    mFromTimeTv.setText(DateUtils.dateFormatYYYYmmdd(resultDate));
                }
                saveFromDate = resultDate;
            }
            if (flag == 2) {

                if (type == TimePopupWindow.Type.YEAR_MONTH) {
                    mEndTimeTv.setText(DateUtils.dateFormatYYYYmm(resultDate));
                } else {
                    mEndTimeTv.setText(DateUtils.dateFormatYYYYmmdd(resultDate));
                }
                saveEndDate = resultDate;
            }
            if (saveFromDate != null && saveEndDate != null) {
                mIKnowBtn.setVisibility(View.VISIBLE);
            }
        }

    }

    public void initPickHelper(Date date, final int flag) {
        // If a picker is showing, this call just closes it and returns, so tapping either date row
        // toggles the picker. The helper is built with the date argument as its start date.
        if (mPikcHelper != null && mPikcHelper.isShow()) {
            mPikcHelper.close();
            return;
        }
        // The picker is always anchored to the end-time row, whichever date is being picked.
        mPikcHelper = new TimePopupHelper(mContext, mEndTimeLayout, date, type);
        mPikcHelper.setmInterface(new TimePopupHelper.helperInterface() {
            @Override
            public void callBackForData(int flag, Date selectDate, boolean success, String error) {
                getPickResult(flag, selectDate);
            }

            @Override
            public void cancel(int flag) {

            }
        });
        mPikcHelper.startPopou(flag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initWindow();
    }

    @Override
    public boolean onLeftImageListener() {
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        // Returns false like the other toolbar handlers, after closing the dialog.
        this.dismiss();
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

    /**
     * Comma-joined special_id values of the chosen stores; it is built in initWindow or replaced
     * by the store popup, and confirm requires it to be non-blank.
     */
    private String mRequestStores = "";
    private String DETAULT_REQUEST_STORE = "0";

    public ConditionPickCallBack getListener() {
        return listener;
    }

    /**
     * Must be set before the user taps confirm; with no listener, confirm neither reports a result
     * nor closes the dialog.
     */
    public void setListener(ConditionPickCallBack listener) {
        this.listener = listener;
    }
}
