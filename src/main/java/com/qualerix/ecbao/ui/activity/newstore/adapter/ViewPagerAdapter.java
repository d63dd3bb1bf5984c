/*
 * Pages through store figures for four periods (today, yesterday, last seven days, last month),
 * using page views supplied by the caller. The constructor turns each ShopDataStaticModel into a
 * bean of four grid cells, sales, profit, order count and customers, or builds placeholder "--"
 * cells when no models are given. instantiateItem attaches a page, labels it, binds the bean with
 * the same index and installs a click listener. That listener sends users without the BI feature
 * to a purchase flow and otherwise opens detail screens, some behind permission checks. Each check
 * reads the current user from DataManager at call time.
 */
package com.qualerix.ecbao.ui.activity.newstore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.chart.activity.OrderActivity;
import com.qualerix.ecbao.ui.activity.newstore.activity.ProfitActivity;
import com.qualerix.ecbao.ui.activity.newstore.bean.BaseShopDataBean;
import com.qualerix.ecbao.ui.activity.newstore.bean.ShopDataStaticModel;
import com.qualerix.ecbao.ui.activity.newstore.view.GridForStoreViewLine;
import com.qualerix.ecbao.ui.activity.vip.VipPurchaseWebActivity;
import com.qualerix.ecbao.ui.widget.chart.GridLineEntity;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtil;
import unnamed.DateUtils;
import unnamed.NumberTextFormatter;
import unnamed.ToastUtil;

/**
 * <li>Description: ViewPager 适配器
 */
public class ViewPagerAdapter extends PagerAdapter {
    /**
     * Holds one bean per page, index 0 to 3, filled once by the constructor; instantiateItem reads
     * it by page position, so the page count must not exceed the number of beans built. With two
     * models, for instance, only two beans exist and page 2 throws IndexOutOfBoundsException.
     */
    private List<BaseShopDataBean> shopDataList = new ArrayList<BaseShopDataBean>();
    /**
     * Both fields are reassigned on every instantiateItem call and so point at the views of the
     * most recently attached page; the click listener uses the captured page index instead.
     */
    private GridForStoreViewLine lineView;
    private TextView rangeView;
    private List<View> pageViews;
    private Activity activity;

    private String[] tags = {"7", "8"};

    public ViewPagerAdapter(List<View> list, Activity activity, List<ShopDataStaticModel> listdata) { //构造函数传递一个List<View>
        super();
        this.pageViews = list;
        this.activity = activity;
        setShopStaticData(listdata);
    }

    /**
     * 店铺数据没返回的时候，展示的内容
     */
    private List<GridLineEntity> emptyLines() {
        // Uses the same cell order as buildLines, so a placeholder page lines up with a filled
        // one; only the customer cell gets false.
        List<GridLineEntity> gridLineEntities = new ArrayList<GridLineEntity>();
        //销售额
        gridLineEntities.add(new GridLineEntity("销售额", "--", true));
        //利润
        gridLineEntities.add(new GridLineEntity("利润", "--", true));
        //总订单数
        gridLineEntities.add(new GridLineEntity("总订单数", "--", true));
        //客户数
        gridLineEntities.add(new GridLineEntity("客户数", "--", false));

        return gridLineEntities;
    }

    private List<GridLineEntity> buildLines(ShopDataStaticModel staticModel) {
        // Each cell's text comes from showDataByPermission with type 1 to 4 in cell order, and its
        // flag comes from hasAnyPermission: sales and order count check code "142", profit checks
        // "147", and customers always get false.
        List<GridLineEntity> gridLineEntities = new ArrayList<GridLineEntity>();
        //销售额
        gridLineEntities.add(new GridLineEntity("销售额", showDataByPermission(staticModel, "147", "142", tags, 1), hasAnyPermission(new String[]{"142"})));
        //利润
        gridLineEntities.add(new GridLineEntity("利润", showDataByPermission(staticModel, "147", "142", tags, 2), hasAnyPermission(new String[]{"147"})));
        //总订单数
        gridLineEntities.add(new GridLineEntity("总订单数", showDataByPermission(staticModel, "142", "147", tags, 3), hasAnyPermission(new String[]{"142"})));
        //客户数
        gridLineEntities.add(new GridLineEntity("客户数", showDataByPermission(staticModel, "142", "147", tags, 4), false));

        return gridLineEntities;
    }


    /**
     * 判断用户是否有权限
     *
     * @param permitone 权限一
     * @param permittwo 权限二
     */

    private boolean hasPermission(String permitone, String permittwo, String[] permits) {
        // Returns true as soon as the user holds any code in permits, and otherwise only for an
        // admin. A stored user is required here, since a null user throws NullPointerException.
        User user = DataManager.getInstance(AijuApplication.getInstance()).getUser();

        for (int i = 0; i < permits.length; i++) {
            if (user.isHasPermit(permits[i])) {
                return true;
            }
        }

        return user.isAdmin();
    }

    /**
     * 判断用户是否有一个权限
     */

    private boolean hasAnyPermission(String[] permits) {
        // Admins pass before any code is checked; a non-admin with an empty array always gets
        // false.
        User user = DataManager.getInstance(AijuApplication.getInstance()).getUser();

        if (user.isAdmin()) {//如果是管理员
            return true;
        }
        for (int i = 0; i < permits.length; i++) {
            if (user.isHasPermit(permits[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断用户是否有对应权限 有则展示 无则隐藏 客户数
     */
    public String customernumberByPermission(String data, String[] permits) {
        // Returns data unchanged for an admin or for a holder of any listed code, and "--"
        // otherwise, including for a non-admin given an empty array.
        User user = DataManager.getInstance(AijuApplication.getInstance()).getUser();
        if (user.isAdmin()) {
            return data;//如果是管理员
        } else {
            if (permits.length > 0) {
                for (int i = 0; i < permits.length; i++) {
                    if (user.isHasPermit(permits[i])) {
                        return data;
                    }
                }
            }
            return "--";
        }

    }

    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView(pageViews.get(arg1));
    }

    @Override
    public void finishUpdate(View arg0) {

    }

    @Override
    public int getCount() {
        // A null page list counts as zero pages.
        return null != pageViews ? pageViews.size() : 0;
    }

    @Override
    public Object instantiateItem(View arg0, int arg1) {
        ((ViewPager) arg0).addView(pageViews.get(arg1), 0);
        // Adding the new page at child index 0 puts it first among the pager's children, so these
        // pager-wide lookups, which search children in order, find this page's line and range
        // views before those of pages already attached.
        lineView = (GridForStoreViewLine) arg0.findViewById(R.id.line);
        rangeView = (TextView) arg0.findViewById(R.id.range);
        // Two columns by two rows fit the four cells built per bean.
        lineView.setColumn(2);
        lineView.setRow(2);

        // Positions 0 to 3 get the matching label and bean; any other position keeps what the
        // layout defines.
        switch (arg1) {
            case 0:
                rangeView.setText("今日数据");

                lineView.setData(shopDataList.get(0).getData());

                break;
            case 1:
                rangeView.setText("昨日数据");
                lineView.setData(shopDataList.get(1).getData());

                break;
            case 2:
                rangeView.setText("近七天数据");
                lineView.setData(shopDataList.get(2).getData());

                break;
            case 3:
                rangeView.setText("近一个月数据");
                lineView.setData(shopDataList.get(3).getData());

                break;
            default:
                break;
        }

        lineView.setOnItemClick(new GridForStoreViewLine.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // The host activity must be MainActivity, or this cast throws ClassCastException;
                // when its fragment reports the BI feature unused, admins open the purchase page
                // and other users only see a toast.
                if (!((MainActivity) activity).getOamainfragment().getisUse()) {//是否使用BI分析了 如果没有使用 跳转购买页面
                    if (DataManager.getInstance(activity).getUser().isAdmin()) {
                        Intent intent = new Intent(activity, VipPurchaseWebActivity.class);
                        intent.putExtra("buy", "value");
                        activity.startActivity(intent);
                    } else {
                        ToastUtil.show("请联系管理员购买");
                    }

                } else {
                    switch (position) {
                        case 0://第一个销售额
                            // The sales cell opens ProfitActivity with bekey 1 only for an admin
                            // or a holder of code "507"; when carries the page index.
                            if (hasPermission("147", "142", new String[]{"507"})) {
                                Intent intent = new Intent(activity, ProfitActivity.class);
                                intent.putExtra("bekey", 1);
                                intent.putExtra("when", arg1);
                                activity.startActivity(intent);
                            }

                            break;
                        case 1://第二个利润
                            // The profit cell opens ProfitActivity with bekey 0 and no permission
                            // check.
                            Intent intent = new Intent(activity, ProfitActivity.class);
                            intent.putExtra("bekey", 0);
                            intent.putExtra("when", arg1);
                            activity.startActivity(intent);
                            break;
                        case 2://第三个数量

                            // Taps on the order count cell are ignored.
                            break;
                        case 3://第四个客户数
                            // The customer cell needs an admin or code "509", and it opens
                            // OrderActivity with a date range and a dateStatus equal to the page
                            // index as a string.
                            if (hasPermission("147", "142", new String[]{"509"})) {
                                Intent orderIntent = new Intent(activity, OrderActivity.class);
                                Bundle orderExtras = new Bundle();
                                orderExtras.putInt("from", 0);
                                // Start and end default to today, which page 0 keeps; page 1 sets
                                // both to getSpecifiedDate(1), page 2 moves only the start to
                                // getDateBeforeToString(6), and page 3 moves only the start to
                                // getMonthByMM(-1).
                                String begin = DateUtils.getCurrentData();
                                String end = DateUtils.getCurrentData();
                                String status = "0";
                                if (arg1 == 0) {// 今天数据
                                    begin = DateUtils.getCurrentData();
                                    status = "0";
                                } else if (arg1 == 1) {// 昨日数据
                                    end = DateUtils.getSpecifiedDate(1);
                                    status = "1";
                                    begin = end;
                                } else if (arg1 == 2) {// 7天数据
                                    begin = DateUtil.getDateBeforeToString(6);
                                    status = "2";
                                } else if (arg1 == 3) {// 近一个月的数据
                                    begin = DateUtils.getMonthByMM(-1);
                                    status = "3";
                                }
                                orderExtras.putString("start_time", begin);
                                orderExtras.putString("end_time", end);
                                orderExtras.putString("dateStatus", status);
                                orderIntent.putExtras(orderExtras);
                                activity.startActivity(orderIntent);
                            }

                            break;
                        default:
                            break;
                    }
                }
            }
        });

        // The page view itself is the key object, which isViewFromObject then matches by identity.
        return pageViews.get(arg1);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, so restoreState has nothing to restore.
        return null;
    }

    @Override
    public void startUpdate(View arg0) {

    }

    /**
     * 设置图表数据
     *
     * @param listdata
     */
    public void setShopStaticData(List<ShopDataStaticModel> listdata) {
        // Appends to shopDataList rather than replacing it, so a second call leaves the earlier
        // beans at indexes 0 to 3. Only the first four models are used, each tagged with its index
        // as a string; a null or empty list yields four placeholder beans.
        if (null != listdata && listdata.size() > 0) {
            for (int i = 0; i < listdata.size(); i++) {
                if (i == 0) {
                    BaseShopDataBean shopDataBean = new BaseShopDataBean();
                    shopDataBean.setTag("0");
                    List<GridLineEntity> gridLineEntities = buildLines(listdata.get(0));//今日数据
                    shopDataBean.setData(gridLineEntities);
                    shopDataList.add(shopDataBean);
                } else if (i == 1) {
                    BaseShopDataBean shopDataBean = new BaseShopDataBean();
                    shopDataBean.setTag("1");
                    List<GridLineEntity> gridLineEntities = buildLines(listdata.get(1));//昨日数据
                    shopDataBean.setData(gridLineEntities);
                    shopDataList.add(shopDataBean);
                } else if (i == 2) {
                    BaseShopDataBean shopDataBean = new BaseShopDataBean();
                    shopDataBean.setTag("2");
                    List<GridLineEntity> gridLineEntities = buildLines(listdata.get(2));//七天数据
                    shopDataBean.setData(gridLineEntities);
                    shopDataList.add(shopDataBean);
                } else if (i == 3) {
                    BaseShopDataBean shopDataBean = new BaseShopDataBean();
                    shopDataBean.setTag("3");
                    List<GridLineEntity> gridLineEntities = buildLines(listdata.get(3));//近一个月数据
                    shopDataBean.setData(gridLineEntities);
                    shopDataList.add(shopDataBean);
                }
            }
        } else {
            for (int i = 0; i < 4; i++) {
                if (i == 0) {
                    BaseShopDataBean shopDataBean = new BaseShopDataBean();
                    shopDataBean.setTag("0");
                    List<GridLineEntity> gridLineEntities = emptyLines();
                    shopDataBean.setData(gridLineEntities);
                    shopDataList.add(shopDataBean);
                } else if (i == 1) {
                    BaseShopDataBean shopDataBean = new BaseShopDataBean();
                    shopDataBean.setTag("1");
                    List<GridLineEntity> gridLineEntities = emptyLines();
                    shopDataBean.setData(gridLineEntities);
                    shopDataList.add(shopDataBean);
                } else if (i == 2) {
                    BaseShopDataBean shopDataBean = new BaseShopDataBean();
                    shopDataBean.setTag("2");
                    List<GridLineEntity> gridLineEntities = emptyLines();
                    shopDataBean.setData(gridLineEntities);
                    shopDataList.add(shopDataBean);
                } else if (i == 3) {
                    BaseShopDataBean shopDataBean = new BaseShopDataBean();
                    shopDataBean.setTag("3");
                    List<GridLineEntity> gridLineEntities = emptyLines();
                    shopDataBean.setData(gridLineEntities);
                    shopDataList.add(shopDataBean);
                }
            }
        }
    }

    /**
     * 展示盈利 和销售额的数据
     */
    public String showDataByPermission(ShopDataStaticModel model, String permitone, String permittwo, String[] permits, int type) {
        // type picks the field: 1 sales, 2 profit, 3 order count, 4 customers, and anything else
        // gives "--", as does a null model. Sales and profit values containing "**" are returned
        // as they are. Otherwise the text must be an int: "12345" is parsed to 12345 and handed to
        // newFormatBigNumberDividedBy100, while "12.5" throws NumberFormatException. Order and
        // customer counts are returned unformatted.
        int data = 0;

        if (null != model) {
            if (type == 2) {
                if (model.getTotal_profit().contains("**")) { //如果返回 ** 直接展示
                    return model.getTotal_profit();
                }

                data = (Integer.valueOf(model.getTotal_profit()));
                return NumberTextFormatter.newFormatBigNumberDividedBy100(data);
            } else if (type == 1) {
                if (model.getSales_payment().contains("**")) { //如果返回 ** 直接展示
                    return model.getSales_payment();
                }
                data = (Integer.valueOf(model.getSales_payment()));

                return NumberTextFormatter.newFormatBigNumberDividedBy100(data);
            } else if (type == 3) { //总订单数
                return model.getTotal_order_num();
            } else if (type == 4) { //客户数
                return model.getCustomer_num();
            } else {
                return "--";
            }
        } else {
            return "--";
        }

    }

    /**
     * 展示盈利 和销售额的数据
     *
     * @param data      要展示的数据
     * @param permitone 权限一
     * @param permittwo 权限二
     */
    public String showDataByPermissions(String data, String permitone, String permittwo, String[] permits, int type) {
        // Returns data for a holder of any listed code, then for an admin, then for a user holding
        // both permitone and permittwo, and "--" for everyone else. For example, a non-admin
        // holding only "142", called with "147", "142" and an empty array, gets "--".
        User user = DataManager.getInstance(AijuApplication.getInstance()).getUser();

        for (int i = 0; i < permits.length; i++) {
            if (user.isHasPermit(permits[i])) {
                return data;
            }
        }

        if (user.isAdmin()) {//如果是管理员
            return data;
        } else {
            if (user.isHasPermit(permitone) && user.isHasPermit(permittwo)) {
                return data;
            }
            return "--";
        }

    }

}
