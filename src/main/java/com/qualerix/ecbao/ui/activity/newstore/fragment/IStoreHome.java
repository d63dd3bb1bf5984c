package com.qualerix.ecbao.ui.activity.newstore.fragment;

import com.qualerix.ecbao.ui.activity.newstore.view.chart.ChartData;

public interface IStoreHome {
    void loadHeadData();
    void loadBottomData();
    /**
     * @param chartdata      bean对象
     * @param shopid         店铺id
     * @param startdate      开始日期
     * @param enddate        结束日期
     * @param top10          是否是今日订单
     */
    void loadProfitData(ChartData chartdata,String shopid, String startdate, String enddate, String returnstarttime, String returnendtime, String top10);
}
