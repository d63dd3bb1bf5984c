package com.qualerix.hrm.library.model;

import com.my.baselibrary.net.ResultCallback;
import com.qualerix.hrm.library.bean.FlowInfoBean;
import com.qualerix.hrm.library.bean.MultipleBean;

import java.util.List;

/**
 * Company attendance, the attendance calendar, field signs and appeals, asked of the hrm api.
 */
public interface IFieldPersonnelModel {
    /**
     * The company's counts for one day ("yyyy-MM-dd").
     */
    void companySignCountByDay(String companyId, String userId, String signDate, ResultCallback<String> callback);

    /**
     * The company's counts and per-person table for one month ("yyyy-MM").
     */
    void companySignCountByMonth(String companyId, String userId, String signMonth, ResultCallback<String> callback);

    /**
     * The people of the company with the given sign status on one day.
     */
    void companySignResultListByDay(String companyId, String userId, String signDate, String signStatus, ResultCallback<String> callback);

    /**
     * The user's month for the calendar, and the signs of one day of it.
     */
    void myCalendarList(String companyId, String userId, String signMonth, String day, ResultCallback<String> callback);

    /**
     * A field (out-of-office) sign with its place, remark and uploaded pictures.
     */
    void signInOutSide(String companyId, String userId, String ruleId, String address, String signTime, String longitude,
                       String latitude, String remark, String fileIds, ResultCallback<String> callback);

    /**
     * An appeal against a sign record.
     */
    void addFlowInfo(String userId, String flowTplId, FlowInfoBean bean, List<MultipleBean> list, ResultCallback<String> callback);

    /**
     * One page of the month's per-person report table.
     */
    void signMonthCountTable(String companyId, String userId, String signMonth, int page, int pageSize, ResultCallback<String> callback);
}
