/*
 * A vertical LinearLayout that shows a monthly attendance report as a table. Its fixed header row
 * and its scrolling body are two ListViews, each inside its own horizontal scroll view, and the
 * two are kept in step so the columns line up. Rows passed to setData are flattened into maps
 * keyed "1" to "13", and both adapters read cells by those same keys. Pull-to-refresh calls
 * INoticeMessage, and stopping with the footer in view shows a loading footer and calls
 * ILoadMoreData. The host ends a load with setData or loadOver, which hide the footer again.
 */
package com.qualerix.hrm.library.weiget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.bean.MonthCountListChildBean;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sysu.zyb.panellistlibrary.MyHorizontalScrollView;

public class ReportFormWeight extends LinearLayout {
    private Context mContext;

    private ListView id_lv_head;
    private ContentAdapter contentAdapter;
    private boolean isNoMoreData = false;
    /**
     * Row data shared by reference with ContentAdapter through initData, so clearing or appending
     * here changes what the body shows once the adapter is notified.
     */
    private List<Map<String, String>> contentList = new ArrayList<>();
    private MyHorizontalScrollView head_scrollview;
    private MyHorizontalScrollView content_scrollview;
    private PtrClassicFrameLayout mPtrFrame;
    private LoadMoreListViewContainer loadMoreContainer;
    /**
     * 下拉刷新
     */
    private SwipeRefreshLayout id_swiperefreshlayout;
    private Handler handler = new Handler();
    /**
     * Loading indicator inside the list footer. loadData shows it, and loadOver and setData hide
     * it.
     */
    private LinearLayout foot_lear;
    private ListView id_lv_content;
    /**
     * The rows last passed to setData. It is null until the first setData call, and initDataList
     * reads it.
     */
    private List<MonthCountListChildBean> list = null;
    /**
     * One instance serves both scroll views; it tells them apart by the view argument it receives.
     */
    private HorizontalScrollListener horizontalScrollListener = new HorizontalScrollListener();
    private VerticalScrollListener verticalScrollListener = new VerticalScrollListener();

    /**
     * Called when the user stops scrolling with the footer in view. If it is null, the footer is
     * shown but nothing is loaded.
     */
    public ILoadMoreData iLoadMoreData;
    /**
     * Called on pull-to-refresh. If it is null, the pull gesture only plays and stops the spinner.
     */
    public INoticeMessage iNoticeMessage;

    public void setNoticeMessage(INoticeMessage iNoticeMessage) {
        this.iNoticeMessage = iNoticeMessage;
    }

    public void setiLoadMoreData(ILoadMoreData iLoadMoreData) {
        this.iLoadMoreData = iLoadMoreData;
    }

    /**
     * All three constructors run initView, so the view tree exists whichever way the widget is
     * created.
     */
    public ReportFormWeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    public ReportFormWeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ReportFormWeight(Context context) {
        super(context);
        initView(context);
    }


    /**
     * Builds the table from reportlayout: sets up both scroll views, both lists, the footer and
     * the listeners, then adds the whole tree as the only child of this layout.
     */
    private void initView(Context context) {
        this.setOrientation(VERTICAL);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v1 = inflater.inflate(R.layout.reportlayout, null);
        head_scrollview = (MyHorizontalScrollView) v1.findViewById(R.id.head_scrollview);
        content_scrollview = (MyHorizontalScrollView) v1.findViewById(R.id.content_scrollview);

        head_scrollview.setHorizontalScrollBarEnabled(false);
        head_scrollview.setOverScrollMode(OVER_SCROLL_NEVER);

        content_scrollview.setHorizontalScrollBarEnabled(false);
        content_scrollview.setOverScrollMode(OVER_SCROLL_NEVER);

        id_lv_head = (ListView) v1.findViewById(R.id.id_lv_head);
        id_lv_content = (ListView) v1.findViewById(R.id.id_lv_content);

        // The footer is added before setAdapter, which older ListView versions require for
        // footers.
        LinearLayout foot_view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.load_foot, null);
        id_lv_content.addFooterView(foot_view);
        contentAdapter = new ContentAdapter(mContext, R.layout.item_content);
        id_lv_content.setAdapter(contentAdapter);


        foot_lear = (LinearLayout) foot_view.findViewById(R.id.foot_lear);
        id_swiperefreshlayout = (SwipeRefreshLayout) v1.findViewById(R.id.id_swiperefreshlayout);
        // The same colour is passed twice, so the refresh spinner shows one colour throughout.
        id_swiperefreshlayout.setColorSchemeResources(R.color.main_blue_dark_resh, R.color.main_blue_dark_resh);
        id_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops the spinner at once. Any actual reload is left to the INoticeMessage
                // listener.
                id_swiperefreshlayout.setRefreshing(false);
                if (iNoticeMessage != null) {
                    iNoticeMessage.noticeMessage();
                }

            }
        });
        id_lv_content.post(new Runnable() {
            @Override
            public void run() {
            }
        });

        // The header list gets the single row of column titles built by initHeadDataList.
        HeadAdapter headAdapter = new HeadAdapter(mContext, R.layout.panel_item_head, initHeadDataList());
        id_lv_head.setAdapter(headAdapter);
        // contentList is still empty here, so the body starts with no rows and only the footer.
        contentAdapter.initData(contentList);
        contentAdapter.notifyDataSetChanged();
        // Both views share one listener, so whichever view the user drags pulls the other along.
        head_scrollview.setOnHorizontalScrollListener(horizontalScrollListener);
        content_scrollview.setOnHorizontalScrollListener(horizontalScrollListener);

        id_lv_content.setOnScrollListener(verticalScrollListener);


        addView(v1);
    }

    /**
     * 表头和内容同步横向滚动
     */
    private class HorizontalScrollListener implements MyHorizontalScrollView.a {

        @Override
        public void onHorizontalScrolled(MyHorizontalScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Mirrors the moved view's offset onto the other view. View.scrollTo fires no scroll
            // callback when the position is unchanged, so the echo from the second view stops
            // there instead of looping.
            if (view == content_scrollview) {
                head_scrollview.scrollTo(scrollX, scrollY);
            } else {
                content_scrollview.scrollTo(scrollX, scrollY);
            }
        }
    }

    private class VerticalScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView listView, int first, int count, int num) {
            // The top of the first child is read and its value discarded.
            View firstVisiableChildView = listView.getChildAt(0);
            if (firstVisiableChildView != null && listView == id_lv_content) {
                firstVisiableChildView.getTop();
            }
            // Index of the last visible row. For example, first = 10 and count = 8 give 17. It is
            // recomputed on every scroll event.
            lastItem = first + count - 1;

        }

        @Override
        public void onScrollStateChanged(AbsListView listView, int scrollState) {
            // As in onScroll, these reads have no effect on any state.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                View firstVisiableChildView = listView.getChildAt(0);
                if (firstVisiableChildView != null && listView == id_lv_content) {
                    firstVisiableChildView.getTop();
                    listView.getFirstVisiblePosition();
                }
            }
            // Swipe-refresh is turned off whenever the list is not at its first row. Otherwise a
            // downward drag in mid-list would start a refresh instead of scrolling up.
            if (listView.getFirstVisiblePosition() != 0) {
                if (id_swiperefreshlayout.isEnabled()) {
                    id_swiperefreshlayout.setEnabled(false);
                }
            }
            // Back at row 0, pull-to-refresh is allowed again.
            if (listView.getFirstVisiblePosition() == 0) {
                id_swiperefreshlayout.setEnabled(true);
            }

            if (scrollState == SCROLL_STATE_IDLE) {


                // getCount includes the footer. With 20 rows the count is 21 and the footer sits
                // at index 20, so loading starts when the footer is visible and scrolling stops.
                // Each such stop calls loadData again.
                if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {

                    loadData();

                }
            }
        }
    }

    /**
     * The loop runs once (i = 1 only), so the header has exactly one row. Its keys match the keys
     * initDataList writes, and the titles cover sequence number, name, employee number,
     * department, required and actual attendance days, field work count, leave days, trip days,
     * outing, late and early-leave hours, and working hours.
     */
    private List<Map<String, String>> initHeadDataList() {
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> map;
        for (int i = 1; i < 2; i++) {
            map = new HashMap<>();
            map.put("1", "序号");
            map.put("2", "姓名");
            map.put("3", "工号");
            map.put("4", "部门");
            map.put("5", "应出勤(天)");
            map.put("6", "实际出勤(天)");
            map.put("7", "外勤(次)");
            map.put("8", "请假(天)");
            map.put("9", "出差(天)");
            map.put("10", "外出(时)");
            map.put("11", "迟到(时)");
            map.put("12", "早退(时)");
            map.put("13", "工作时长(时)");
            list.add(map);

        }
        return list;
    }

    /**
     * Shows the footer before calling the listener, and it stays visible until loadOver or setData
     * hides it.
     */
    protected void loadData() {
        foot_lear.setVisibility(VISIBLE);
        if (iLoadMoreData != null) {
            iLoadMoreData.loadMoreData();
        }
    }

    /**
     * Builds 29 sample rows (i from 1 to 29) with the same 13 keys as real data.
     */
    private List<Map<String, String>> getDataList() {
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> map;
        for (int i = 1; i < 30; i++) {
            map = new HashMap<>();
            map.put("1", "第" + i + "行第一个");
            map.put("2", "第" + i + "行第二个");
            map.put("3", "第" + i + "行第三个");
            map.put("4", "第" + i + "行第四个");
            map.put("5", "第" + i + "行第五个");
            map.put("6", "第" + i + "行第六个");
            map.put("7", "第" + i + "行第七个");
            map.put("8", "第" + i + "行第七个");
            map.put("9", "第" + i + "行第七个");
            map.put("10", "第" + i + "行第七个");
            map.put("11", "第" + i + "行第七个");
            map.put("12", "第" + i + "行第七个");
            map.put("13", "第" + i + "行第七个");
            list.add(map);
        }
        return list;
    }

    /**
     * Set by VerticalScrollListener.onScroll.
     */
    private int lastItem;

    private void onLoad() {
    }

    /**
     * Hides the footer and redraws without touching the rows. It suits a load that brought nothing
     * new, or a caller that has already changed the data.
     */
    public void loadOver() {
        foot_lear.setVisibility(GONE);
        contentAdapter.notifyDataSetChanged();
    }

    /**
     * data must not be null, because initDataList reads its size. When isRefresh is false the
     * existing rows are replaced, and when it is true the new rows are appended after them.
     * Passing 10 rows twice with true, for example, gives 20 rows.
     */
    public void setData(List<MonthCountListChildBean> data, boolean isRefresh) {
        this.list = data;
        initDataList(isRefresh);
        foot_lear.setVisibility(GONE);
        // Hands the same contentList instance to the adapter again, so the adapter keeps reading
        // the list just rebuilt.
        contentAdapter.initData(contentList);
        contentAdapter.notifyDataSetChanged();
    }

    /**
     * Each bean becomes one map. Numeric fields become strings through "" + value, while name and
     * department are stored as returned, so a null stays null and TextView shows it as empty.
     */
    private void initDataList(boolean isRefresh) {
        if (!isRefresh) {
            contentList.clear();
        }
        Map<String, String> map;
        for (int i = 0; i < list.size(); i++) {
            map = new HashMap<>();
            map.put("1", "" + list.get(i).getNo());
            map.put("2", list.get(i).getName());
            map.put("3", "" + list.get(i).getUserNo());
            map.put("4", list.get(i).getDeptName());
            map.put("5", "" + list.get(i).getNeedDay());
            map.put("6", "" + list.get(i).getActualDay());
            map.put("7", "" + list.get(i).getOutsideDay());
            map.put("8", "" + list.get(i).getLeaveDay());
            map.put("9", "" + list.get(i).getTripDay());
            map.put("10", "" + list.get(i).getOutsideHour());
            map.put("11", "" + list.get(i).getLateHour());
            map.put("12", "" + list.get(i).getEarlyHour());
            map.put("13", "" + list.get(i).getWorkTime());
            contentList.add(map);
        }
    }

    /**
     * The base ArrayAdapter is built without a list, so getCount and getView are overridden to
     * read this adapter's own data. layoutResId is stored, but getView inflates panel_item_head
     * directly.
     */
    private class HeadAdapter extends ArrayAdapter {
        private List<Map<String, String>> data;
        private int layoutResId;

        HeadAdapter(Context context, int resource, List<Map<String, String>> data) {
            super(context, resource);
            this.data = data;
            layoutResId = resource;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Map<String, String> item = data.get(position);
            HeadHolder headHolder;
            // A new row is inflated only when there is no recycled view. The holder cached in the
            // tag then saves thirteen findViewById calls on each reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.panel_item_head, parent, false);
                headHolder = new HeadHolder(convertView);
                convertView.setTag(headHolder);
            } else {
                headHolder = (HeadHolder) convertView.getTag();
            }
            headHolder.no.setText(item.get("1"));
            headHolder.name.setText(item.get("2"));
            headHolder.userNo.setText(item.get("3"));
            headHolder.deptName.setText(item.get("4"));
            headHolder.needDay.setText(item.get("5"));
            headHolder.actualDay.setText(item.get("6"));
            headHolder.outsideDay.setText(item.get("7"));
            headHolder.leaveDay.setText(item.get("8"));
            headHolder.tripDay.setText(item.get("9"));
            headHolder.outsideHour.setText(item.get("10"));
            headHolder.lateHour.setText(item.get("11"));
            headHolder.earlyHour.setText(item.get("12"));
            headHolder.workTime.setText(item.get("13"));
            return convertView;
        }

        /**
         * Caches the thirteen cells of one header row, in the same id_tv_01 to id_tv_13 order as
         * the keys "1" to "13".
         */
        private class HeadHolder {
            TextView no;
            TextView name;
            TextView userNo;
            TextView deptName;
            TextView needDay;
            TextView actualDay;
            TextView outsideDay;
            TextView leaveDay;
            TextView tripDay;
            TextView outsideHour;
            TextView lateHour;
            TextView earlyHour;
            TextView workTime;

            public HeadHolder(View convertView) {
                no = (TextView) convertView.findViewById(R.id.id_tv_01);
                name = (TextView) convertView.findViewById(R.id.id_tv_02);
                userNo = (TextView) convertView.findViewById(R.id.id_tv_03);
                deptName = (TextView) convertView.findViewById(R.id.id_tv_04);
                needDay = (TextView) convertView.findViewById(R.id.id_tv_05);
                actualDay = (TextView) convertView.findViewById(R.id.id_tv_06);
                outsideDay = (TextView) convertView.findViewById(R.id.id_tv_07);
                leaveDay = (TextView) convertView.findViewById(R.id.id_tv_08);
                tripDay = (TextView) convertView.findViewById(R.id.id_tv_09);
                outsideHour = (TextView) convertView.findViewById(R.id.id_tv_10);
                lateHour = (TextView) convertView.findViewById(R.id.id_tv_11);
                earlyHour = (TextView) convertView.findViewById(R.id.id_tv_12);
                workTime = (TextView) convertView.findViewById(R.id.id_tv_13);
            }
        }
    }

    /**
     * Works like HeadAdapter, but its list starts empty and is replaced through initData. setData
     * instead appends into whatever list is current, which after initData is the widget's
     * contentList itself.
     */
    private class ContentAdapter extends ArrayAdapter {
        private List<Map<String, String>> data = new ArrayList<>();
        private int layoutResId;

        ContentAdapter(Context context, int resource) {
            super(context, resource);
            layoutResId = resource;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ListView wraps this adapter for the footer, so position here only covers data rows
            // and never reaches the footer index.
            Map<String, String> item = data.get(position);
            ContentHolder headHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_content, parent, false);
                headHolder = new ContentHolder(convertView);
                convertView.setTag(headHolder);
            } else {
                headHolder = (ContentHolder) convertView.getTag();
            }
            headHolder.no.setText(item.get("1"));
            headHolder.name.setText(item.get("2"));
            headHolder.userNo.setText(item.get("3"));
            headHolder.deptName.setText(item.get("4"));
            headHolder.needDay.setText(item.get("5"));
            headHolder.actualDay.setText(item.get("6"));
            headHolder.outsideDay.setText(item.get("7"));
            headHolder.leaveDay.setText(item.get("8"));
            headHolder.tripDay.setText(item.get("9"));
            headHolder.outsideHour.setText(item.get("10"));
            headHolder.lateHour.setText(item.get("11"));
            headHolder.earlyHour.setText(item.get("12"));
            headHolder.workTime.setText(item.get("13"));
            return convertView;
        }

        /**
         * Keeps the caller's list by reference without copying it, so later changes to that list
         * show after notifyDataSetChanged.
         */
        public void initData(List<Map<String, String>> data) {
            this.data = data;
        }

        /**
         * A null argument is ignored. Otherwise the rows are added to the current list, changing
         * the shared contentList when that is the list in use.
         */
        public void setData(List<Map<String, String>> data) {
            if (data != null) {
                this.data.addAll(data);
            }
        }

        /**
         * Same id-to-field mapping as HeadHolder, so header and body columns match cell for cell.
         */
        private class ContentHolder {
            TextView no;
            TextView name;
            TextView userNo;
            TextView deptName;
            TextView needDay;
            TextView actualDay;
            TextView outsideDay;
            TextView leaveDay;
            TextView tripDay;
            TextView outsideHour;
            TextView lateHour;
            TextView earlyHour;
            TextView workTime;

            public ContentHolder(View convertView) {
                no = (TextView) convertView.findViewById(R.id.id_tv_01);
                name = (TextView) convertView.findViewById(R.id.id_tv_02);
                userNo = (TextView) convertView.findViewById(R.id.id_tv_03);
                deptName = (TextView) convertView.findViewById(R.id.id_tv_04);
                needDay = (TextView) convertView.findViewById(R.id.id_tv_05);
                actualDay = (TextView) convertView.findViewById(R.id.id_tv_06);
                outsideDay = (TextView) convertView.findViewById(R.id.id_tv_07);
                leaveDay = (TextView) convertView.findViewById(R.id.id_tv_08);
                tripDay = (TextView) convertView.findViewById(R.id.id_tv_09);
                outsideHour = (TextView) convertView.findViewById(R.id.id_tv_10);
                lateHour = (TextView) convertView.findViewById(R.id.id_tv_11);
                earlyHour = (TextView) convertView.findViewById(R.id.id_tv_12);
                workTime = (TextView) convertView.findViewById(R.id.id_tv_13);
            }
        }
    }

    /**
     * Implemented by the host to react to pull-to-refresh, typically by reloading and calling
     * setData with isRefresh false.
     */
    public interface INoticeMessage {
        public void noticeMessage();
    }

    /**
     * Implemented by the host to fetch the next page. It should then call setData with isRefresh
     * true, or call loadOver, so the footer is hidden.
     */
    public interface ILoadMoreData {
        public void loadMoreData();
    }
}
