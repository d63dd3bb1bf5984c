/*
 * Keeps one daily, one weekly and one monthly work report, selected by report type 1, 2 or 3, in
 * memory fields backed by a SharedPreferences file for the current account. setWorkReportBean
 * fills the matching field and writes the serialized bean with a synchronous commit.
 * getWorkReportBeanByType returns the in-memory bean and falls back to deserializing the stored
 * string when the field is null. clearWorkReport drops one type from both places, and logout wipes
 * the whole file and forgets the preferences handle.
 */
package com.qualerix.ecbao.core.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualerix.ecbao.core.beans.WorkReportBean;
import com.qualerix.ecbao.core.data.impl.DataCenter;

import java.io.IOException;

public class WorkReportManager extends DataCenter<WorkReportBean> {

    private static final String DAILY_REPORT = "daily_report";
    private static final String WEEK_REPORT = "week_report";
    private static final String MONTH_REPORT = "month_report";

    private static final String WORK_REPORT_PREFERENCE = "WORK_REPORT_PREFERENCE";
    /**
     * Opened lazily by getSharedPreferences and set back to null by logout.
     */
    private SharedPreferences sharedPreferences;

    private WorkReportBean dailyReportBean;
    private WorkReportBean weekReportBean;
    private WorkReportBean monthReportBean;
    private Context context;

    public WorkReportManager(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Any type other than 1, 2 or 3 (for example 0 or 7) falls back to the daily key.
     */
    private String getReportTypeSpKey(int reportType) {
        String key;
        switch (reportType) {
            case 1:
                key = DAILY_REPORT;
                break;
            case 2:
                key = WEEK_REPORT;
                break;
            case 3:
                key = MONTH_REPORT;
                break;
            default:
                key = DAILY_REPORT;
                break;
        }
        return key;
    }

    private WorkReportBean getWorkReportBeanFromSP(int reportType) {//读取工作报告
        String reportString = getSharedPreferences().getString(getReportTypeSpKey(reportType), null);
        WorkReportBean resultBean = null;
        try {
            // If deserialization throws IOException or ClassNotFoundException, the stack trace is
            // printed and null is returned.
            resultBean = deSerialization(reportString);
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return resultBean;
    }

    private void setWorkReportBeanToSp(WorkReportBean workReportBean) {//保存工作报告
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        try {
            editor.putString(getReportTypeSpKey(workReportBean.getReportType()), serialize(workReportBean)).commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Types other than 1 to 3 clear nothing.
     */
    public void clearWorkReport(int reportType) {//清除工作报告
        switch (reportType) {
            case 1:
                dailyReportBean = null;
                getSharedPreferences().edit().remove(DAILY_REPORT).commit();
                break;
            case 2:
                weekReportBean = null;
                getSharedPreferences().edit().remove(WEEK_REPORT).commit();
                break;
            case 3:
                monthReportBean = null;
                getSharedPreferences().edit().remove(MONTH_REPORT).commit();
                break;
        }
    }

    public SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            // The file name ends with the account id read at the first call, so each account keeps
            // its own reports.
            sharedPreferences = context.getSharedPreferences(WORK_REPORT_PREFERENCE + getCurrentAcountId(), Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public WorkReportBean getWorkReportBeanByType(int reportType) {
        WorkReportBean resultBean = null;
        switch (reportType) {
            case 1:
                resultBean = dailyReportBean;
                break;
            case 2:
                resultBean = weekReportBean;
                break;
            case 3:
                resultBean = monthReportBean;
                break;
            default:
                resultBean = dailyReportBean;
                break;
        }
        // A bean loaded from preferences is not stored in the field, so each call reads storage
        // again until setWorkReportBean fills it.
        if (resultBean == null) {
            resultBean = getWorkReportBeanFromSP(reportType);
        }
        return resultBean;
    }

    @Override
    public void logout() {
        // The file is cleared before the handle is dropped, so the next getSharedPreferences call
        // opens the file for whichever account is current then.
        getSharedPreferences().edit().clear().commit();
        dailyReportBean = null;
        weekReportBean = null;
        monthReportBean = null;
        sharedPreferences = null;
    }

    public void setWorkReportBean(WorkReportBean bean) {
        switch (bean.getReportType()) {
            case 1:
                dailyReportBean = bean;
                break;
            case 2:
                weekReportBean = bean;
                break;
            case 3:
                monthReportBean = bean;
                break;
        }
        // A bean of type 5 is not cached in any field but is still saved under the daily key,
        // overwriting the stored daily report.
        setWorkReportBeanToSp(bean);
    }

}
